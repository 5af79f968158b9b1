/*
 * Turns a tree of TreeNode objects into flat lists for a list view. One list holds every node in
 * pre-order, each numbered by its position, and the other holds only the nodes reachable through
 * expanded parents. loadTree fills both lists from a root, addNode appends to both, and refresh
 * rebuilds the visible list from the expanded flags alone.
 */
package com.ixriren.bizbox.next.tab.view.treeview;

import java.util.ArrayList;
import java.util.List;

public class TreeFlattener<T> {

    private List<TreeNode<T>> visibleNodes;
    private List<TreeNode<T>> allNodes;
    private int nextIndex;

    /**
     * Clears the lists in place rather than replacing them, so a list handed out by
     * getVisibleNodes stays live after a reload.
     */
    private void reset() {
        if ( visibleNodes == null )
            visibleNodes = new ArrayList<TreeNode<T>>();
        else
            visibleNodes.clear();
        if ( allNodes == null )
            allNodes = new ArrayList<TreeNode<T>>();
        else
            allNodes.clear();
        nextIndex = 0;
    }

    public TreeFlattener() {
        reset();
    }

    public TreeFlattener(TreeNode<T> root) {
        this(root, true);
    }

    public TreeFlattener(TreeNode<T> root, boolean expandAll) {
        loadTree(root, expandAll);
    }

    public void loadTree(TreeNode<T> root, boolean expandAll) {
        reset();
        if ( root == null )
            return;
        addSubtree(root);
        collectVisible(root, expandAll);
    }

    /**
     * Appends without walking the node's children; its index continues from the last one given
     * out.
     */
    public void addNode(TreeNode<T> node) {
        if ( node == null )
            return;
        node.setIndex(nextIndex++);
        allNodes.add(node);
        visibleNodes.add(node);
    }

    public List<TreeNode<T>> getVisibleNodes() {
        return visibleNodes;
    }

    /**
     * Treats the first visible node as the root and rebuilds without forcing expansion; an empty
     * list stays empty.
     */
    public void refresh() {
        if ( visibleNodes == null || visibleNodes.isEmpty() )
            return;
        TreeNode<T> root = visibleNodes.get(0);
        clearVisible();
        collectVisible(root, false);
    }

    private void clearVisible() {
        if ( visibleNodes != null )
            visibleNodes.clear();
    }

    /**
     * Pre-order numbering over the whole tree, collapsed branches included: the root is 0, its
     * first child 1, then that child's descendants, then the second child.
     */
    private void addSubtree(TreeNode<T> node) {
        if ( node == null )
            return;
        node.setIndex(nextIndex++);
        allNodes.add(node);
        List<TreeNode<T>> children = node.getChildren();
        if ( children != null && children.size() > 0 ) {
            for ( int i = 0; i < children.size(); i++ )
                addSubtree(children.get(i));
        }
    }

    /**
     * The node itself is always added, even when collapsed, and its children follow only if it is
     * expanded. Example: an expanded root with a collapsed A (child A1) and a leaf B gives root,
     * A, B.
     */
    private void collectVisible(TreeNode<T> node, boolean expandAll) {
        if ( node == null )
            return;
        visibleNodes.add(node);
        if ( expandAll )
            node.setExpanded(true);
        if ( !node.isLeaf() && node.isExpanded() ) {
            List<TreeNode<T>> children = node.getChildren();
            for ( int i = 0; i < children.size(); i++ )
                collectVisible(children.get(i), expandAll);
        }
    }
}
