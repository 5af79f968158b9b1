/*
 * Base list adapter that shows the visible nodes of a TreeFlattener as rows and turns clicks into
 * expand, collapse and selection. Every notifyDataSetChanged first rebuilds the flattener's
 * visible list from the nodes' expanded flags and then updates the list view, so changing a flag
 * and notifying is how rows appear and disappear. Subclasses supply the views: measureRow fills a
 * row's click area and returns its height, and bindRow sizes the indent area, paints connector
 * lines into it and lets the subclass bind the rest. A TreeView must be set before any click or
 * expand call, since those read its callback and options.
 */
package com.ixriren.bizbox.next.tab.view.treeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public abstract class TreeNodeAdapter<T> extends BaseAdapter {
    protected Context          context;
    protected TreeFlattener<T> flattener;
    protected int              indentWidth;
    /**
     * This is the flattener's own visible list, not a copy, so clear() here also empties it inside
     * the flattener.
     */
    protected List<TreeNode<T>> nodes;

    protected TreeView         treeView;
    private TreeNode<T>        selectedNode;
    private boolean            selectionDisabled;

    public TreeNodeAdapter(Context context, TreeFlattener<T> flattener) {
        selectionDisabled = false;
        this.context = context;
        // setFlattener already refreshes and loads the rows.
        setFlattener(flattener);
    }

    public void setTreeView(TreeView treeView) {
        this.treeView = treeView;
    }

    public void setFlattener(TreeFlattener<T> flattener) {
        this.flattener = flattener;
        notifyDataSetChanged();
    }

    public TreeFlattener<T> getFlattener() {
        return this.flattener;
    }

    public Context getContext() {
        return this.context;
    }

    public int getCount() {
        return this.nodes != null ? this.nodes.size() : 0;
    }

    public Object getItem(int position) {
        return this.nodes != null ? this.nodes.get(position) : null;
    }

    /**
     * Linear search using equals; a node that is not shown gives 0, the same result as the first
     * row.
     */
    public int getPosition(TreeNode<T> treeNode) {
        for ( int i = 0; i < getCount(); i++ )
            if ( getItem(i).equals(treeNode) ) return i;
        return 0;
    }

    public long getItemId(int position) {
        return position;
    }

    public abstract View getView(int i, View view, ViewGroup viewgroup);

    public void addNode(TreeNode<T> node) {
        flattener.addNode(node);
    }

    public void clear() {
        if ( this.nodes != null ) {
            this.nodes.clear();
            notifyDataSetChanged();
        }
    }

    public void setSelectedNode(TreeNode<T> node) {
        selectedNode = node;
    }

    public TreeNode<T> getSelectedNode() {
        return selectedNode;
    }

    public void setSelectionDisabled(boolean flag) {
        selectionDisabled = flag;
    }

    public abstract View createNodeView(ViewGroup viewgroup, View view, TreeNode<T> node);

    /**
     * Reuses the view already in the click area as the recycled view, and then ignores what
     * createNodeView returns, so createNodeView must update the given view in place. Both measure
     * specs are 0, which is UNSPECIFIED mode, so the result is the view's natural height. Click
     * listeners are replaced on every call.
     */
    protected int measureRow(ViewHolder holder, TreeNode<T> node) {
        View nodeView;
        if ( holder.clickArea.getChildCount() > 0 ) {
            nodeView = holder.clickArea.getChildAt(0);
            createNodeView(holder.clickArea, nodeView, node);
        } else {
            nodeView = createNodeView(holder.clickArea, null, node);
            holder.clickArea.addView(nodeView);
        }
        nodeView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        attachListeners(holder.clickArea, node);
        return nodeView.getMeasuredHeight();
    }

    /**
     * Runs in a fixed order: indent and connectors first, then the subclass binds the content,
     * then it receives the current selection to show the row's state.
     */
    protected void bindRow(ViewHolder holder, TreeNode<T> node, int height, int indentWidth, int connectorColor) {
        applyLayout(holder, node, height, indentWidth, connectorColor);
        bindNode(holder, node);
        updateRowState(holder, node, indentWidth, selectedNode);
    }

    /**
     * A click notifies the callback, toggles the node when the tree view allows it
     * and selects the node; a long click is forwarded to the callback.
     */
    private void attachListeners(FrameLayout clickArea, final TreeNode<T> node) {
        // Calls the callback first, then toggles, then selects, so the callback sees the expanded
        // state from before the click.
        clickArea.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if ( treeView.getCallback() != null ) treeView.getCallback().onNodeClick(node);
                if ( treeView.isToggleOnClick() ) toggleNode(node);
                if ( !selectionDisabled ) selectedNode = node;
            }
        });
        clickArea.setLongClickable(true);
        clickArea.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                onNodeLongClick(node);
                return true;
            }
        });
    }

    /**
     * The indent width grows with depth: depth 3 with indentWidth 40 gives 120 px. A root has
     * width 0 and gets no bitmap, which also keeps Bitmap.createBitmap from being called with a
     * zero width.
     */
    private void applyLayout(ViewHolder holder, TreeNode<T> node, int height, int indentWidth, int connectorColor) {
        android.view.ViewGroup.LayoutParams p = holder.row.getLayoutParams();
        p.width = node.getDepth() * indentWidth;
        p.height = height;
        holder.row.setLayoutParams(p);
        if ( !treeView.isConnectorVisible() || p.width <= 0 ) {
            holder.row.setBackgroundColor(Color.TRANSPARENT);
            return;
        }
        Bitmap bg = drawConnectors(node, indentWidth, p.width, p.height, connectorColor);
        if ( bg != null )
            holder.row.setBackground(new BitmapDrawable(context.getResources(), bg));
        else holder.row.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Draws one row's tree lines inside the indent area. Example with indentWidth 40 at depth 2
     * (width 80): a horizontal stub runs from x 60 to 80 at mid height. A vertical line at x 60
     * runs from the top and stops at mid height if the node is its parent's last child. At x 20, a
     * full-height line is drawn only if the parent has later siblings, carrying the grandparent's
     * branch past this row.
     */
    private Bitmap drawConnectors(TreeNode<T> node, int indentWidth, int width, int height, int connectorColor) {
        Bitmap bmp = Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        Paint p = createLinePaint(connectorColor);
        int halfIndent = indentWidth / 2;
        TreeNode<T> current = node.getParent();
        TreeNode<T> branch = node;
        if ( current != null ) {
            float tempStartX = current.getDepth() * indentWidth + halfIndent;
            float tempStartY = height / 2;
            float tempStopX = width;
            float tempStopY = height / 2;
            c.drawLine(tempStartX, tempStartY, tempStopX, tempStopY, p);
        }
        while ( current != null )   {
            float startX = current.getDepth() * indentWidth + halfIndent;
            // This matches only on the first pass, when current is the direct parent.
            if ( node.getParent().equals(current) )   {
                float startY = 0.0F;
                float stopX = startX;
                float stopY = node.isLastChild() ? height / 2 : height;
                c.drawLine(startX, startY, stopX, stopY, p);
            } else if ( !branch.isLastChild() ) {
                float startY = 0.0F;
                float stopX = startX;
                float stopY = height;
                c.drawLine(startX, startY, stopX, stopY, p);
            }
            // branch is the ancestor one level below current, and decides whether current's
            // vertical line continues down past this row.
            branch = current;
            current = current.getParent();
        }

        return bmp;
    }

    private Paint createLinePaint(int connectorColor) {
        Paint linePaint;
        int lineThicknessPixels;
        linePaint = new Paint();
        linePaint.setStyle(android.graphics.Paint.Style.STROKE);
        // A 1 dp line converted to pixels.
        lineThicknessPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, getContext().getResources().getDisplayMetrics());
        // The int cast truncates, so a density of 1.5 gives a 1 px stroke.
        linePaint.setStrokeWidth(lineThicknessPixels);
        linePaint.setColor(connectorColor);
        linePaint.setAntiAlias(true);
        return linePaint;
    }

    /**
     * Unlike expandNode and collapseNode, this also flips leaves; it selects, flips, refreshes the
     * rows and then reports the new state.
     */
    public void toggleNode(TreeNode<T> node) {
        if ( !selectionDisabled ) selectedNode = node;
        node.setExpanded(!node.isExpanded());
        notifyDataSetChanged();
        if ( treeView.getCallback() != null )
            treeView.getCallback().onNodeExpandChanged(node, node.isExpanded());
    }

    public void expandNode(TreeNode<T> node) {
        setNodeExpanded(node, true);
    }

    public void collapseNode(TreeNode<T> node) {
        setNodeExpanded(node, false);
    }

    /**
     * Leaves are ignored entirely: no selection change, no refresh and no callback.
     */
    private void setNodeExpanded(TreeNode<T> node, boolean expanded) {
        if ( node.isLeaf() ) return;
        if ( !selectionDisabled ) selectedNode = node;
        node.setExpanded(expanded);
        notifyDataSetChanged();
        if ( treeView.getCallback() != null )
            treeView.getCallback().onNodeExpandChanged(node, node.isExpanded());
    }

    protected abstract void updateRowState(ViewHolder viewholder, TreeNode<T> node, int i, TreeNode<T> treenode);

    protected abstract void bindNode(ViewHolder viewholder, TreeNode<T> node);

    private void onNodeLongClick(TreeNode<T> node) {
        if ( treeView.getCallback() != null )
            treeView.getCallback().onNodeLongClick(node);
    }

    /**
     * Does nothing without a flattener, leaving the rows as they were. refresh must run before the
     * list is read so the new expanded flags show.
     */
    public void notifyDataSetChanged() {
        if ( flattener == null ) return;
        flattener.refresh();
        nodes = flattener.getVisibleNodes();
        super.notifyDataSetChanged();
    }

    /**
     * Views for one list row; measureRow and bindRow need row and clickArea set, and row must
     * already have layout params.
     */
    public static class ViewHolder {
        public LinearLayout row;
        public ImageView   iconView;
        public ImageView   toggleView;
        public FrameLayout clickArea;

        public ViewHolder() {
        }
    }
}
