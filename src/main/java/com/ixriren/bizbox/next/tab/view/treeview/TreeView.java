/*
 * The horizontal scroller holds a single SwipeMenu list. measureChildWithMargins forces that list
 * to the larger of treeViewWidth and the visible width, which is what lets wide trees scroll
 * sideways. setAdapter links the adapter back to this view before handing it to the list. reset
 * and clearTree both return the width to the viewport and scroll back to the origin; reset also
 * drops the adapter, while clearTree keeps it and empties it. Scroll-state calls go straight to
 * the list.
 */
package com.ixriren.bizbox.next.tab.view.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import com.ixriren.bizbox.next.tab.view.CustomScrollStateListener;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenu;

/**
 * 펼치고 접을 수 있는 트리 뷰
 *
 * A list of the adapter's visible nodes inside a horizontal scroller, so deep rows wider than the
 * screen can be scrolled sideways. The adapter toggles a node when its row is tapped (unless
 * turned off) and reports taps, long taps and expand changes to the callback.
 */
public class TreeView extends HorizontalScrollView {

    public interface TreeViewCallback {
        void onNodeClick(TreeNode<?> node);

        void onNodeLongClick(TreeNode<?> node);

        void onNodeExpandChanged(TreeNode<?> node, boolean expanded);
    }

    /**
     * The only child of the scroller; every adapter and scroll-state call goes to it.
     */
    private SwipeMenu listView;
    private TreeNodeAdapter<?> adapter;
    private TreeViewCallback callback;
    /**
     * Defaults to true, so tapping a row toggles it until setNodeClickExpandEnable(false) is
     * called.
     */
    private boolean toggleOnClick = true;
    private boolean connectorVisible = true;
    /**
     * 0 means no extra width, so the list is as wide as the viewport.
     */
    private int treeViewWidth = 0;

    public TreeView(Context context) {
        super(context);
        init();
    }

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The scroller stretches its child to fill the viewport when the child would be narrower.
        setFillViewport(true);
        listView = new SwipeMenu(getContext());
        // rows draw their own connector lines, which must meet from row to row
        listView.setDivider(null);
        listView.setDividerHeight(0);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getListView() {
        return listView;
    }

    public void setAdapter(TreeNodeAdapter<?> adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            // The adapter gets its reference to this view before the list starts asking it for
            // rows.
            adapter.setTreeView(this);
        }
        // A null adapter empties the list.
        listView.setAdapter(adapter);
    }

    public TreeNodeAdapter<?> getAdapter() {
        return adapter;
    }

    public void setTreeViewCallback(TreeViewCallback callback) {
        this.callback = callback;
    }

    public TreeViewCallback getCallback() {
        return callback;
    }

    /**
     * 행을 누르면 노드를 펼치거나 접을지 설정
     */
    public void setNodeClickExpandEnable(boolean enable) {
        this.toggleOnClick = enable;
    }

    public boolean isToggleOnClick() {
        return toggleOnClick;
    }

    public boolean isConnectorVisible() {
        return connectorVisible;
    }

    /**
     * 트리 전체 너비 설정 (화면보다 좁으면 화면 너비)
     */
    public void setTreeViewWidth(int width) {
        if (width != treeViewWidth) {
            // Layout is requested only on a real change, because the new width takes effect in
            // measureChildWithMargins.
            treeViewWidth = width;
            requestLayout();
        }
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        // Visible width inside the scroller's padding.
        int viewport = MeasureSpec.getSize(parentWidthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Example: a viewport of 720 and a treeViewWidth of 1200 give a 1200 px list that scrolls
        // sideways; a treeViewWidth of 0 or 500 gives 720.
        int width = Math.max(treeViewWidth, viewport);
        // Height follows the normal rules for the child's layout params, here MATCH_PARENT.
        int heightSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingTop() + getPaddingBottom() + heightUsed, child.getLayoutParams().height);
        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
    }

    /**
     * 트리 내용을 비운다 (어댑터 분리)
     */
    public void reset() {
        // Unlike clearTree, the adapter's nodes are left alone; only this view's and the list's
        // links to it are dropped.
        this.adapter = null;
        listView.setAdapter(null);
        treeViewWidth = 0;
        // Back to the left edge, since a width of 0 may leave nothing to scroll.
        scrollTo(0, 0);
    }

    /**
     * 현재 어댑터의 노드를 모두 지운다
     */
    public void clearTree() {
        if (adapter != null) {
            // Empties the adapter in place; the list stays bound to it.
            adapter.clear();
        }
        treeViewWidth = 0;
        scrollTo(0, 0);
    }

    public void setCustomScrollStateListener(CustomScrollStateListener listener) {
        listView.setCustomScrollStateListener(listener);
    }

    public void resetScrollState() {
        listView.computeScrollY();
    }

    public boolean canComputeScrollY() {
        return listView.isScrollYComputed();
    }

    public int getComputedScrollY() {
        return listView.getComputedScrollY();
    }
}
