/*
 * A generic tree node holding a payload, its parent, its child list, an expanded flag and an index
 * that is set from outside. Depth, path, sibling position and last-child status are computed on
 * each call by walking up the parent links, not stored.
 */
package com.ixriren.bizbox.next.tab.view.treeview;

import java.util.ArrayList;
import java.util.List;

public class TreeNode<T>
{
    private T data;
    private TreeNode<T> parent;
    private int index;
    private boolean expanded;
    private List<TreeNode<T>> children;

    /**
     * A non-null parent gets this node appended to its children here, so creating children in
     * order fixes their sibling order.
     */
    public TreeNode(TreeNode<T> parent, T data)
    {
        this.data = data;
        this.parent = parent;
        expanded = false;
        children = new ArrayList<TreeNode<T>>();
        if (this.parent != null)
            this.parent.addChild(this);
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public int getIndex()
    {
        return index;
    }

    public T getData()
    {
        return data;
    }

    public TreeNode<T> getParent()
    {
        return parent;
    }

    public List<TreeNode<T>> getChildren()
    {
        return children;
    }

    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }

    public boolean isExpanded()
    {
        return expanded;
    }

    public boolean isLeaf()
    {
        return children == null || children.size() <= 0;
    }

    /**
     * Skips a node already in the list; with no equals override, this means the same instance.
     */
    public void addChild(TreeNode<T> child)
    {
        if (!children.contains(child))
            children.add(child);
    }

    /**
     * The root is 0, and each step up to a parent adds one.
     */
    public int getDepth()
    {
        return parent != null ? parent.getDepth() + 1 : 0;
    }

    /**
     * Joins sibling indexes from the root down with commas: the root gives "0", and the second
     * child of the root's first child gives "0,0,1".
     */
    public String getPath()
    {
        return parent != null ? parent.getPath() + "," + getSiblingIndex() : "0";
    }

    public int getSiblingIndex()
    {
        if (parent != null) {

            return parent.getChildren().indexOf(this);
        } else
        {
            return 0;
        }
    }

    /**
     * A root counts as a last child.
     */
    public boolean isLastChild()
    {
        if (parent != null)
        {
            List<TreeNode<T>> siblings = parent.getChildren();
            return getSiblingIndex() != siblings.size() - 1 ? false : true;
        }
        else {
            return true;
        }
    }
}
