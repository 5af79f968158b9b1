/*
 * Finds the adapter positions of the first or last child that is visible, or completely visible,
 * in a RecyclerView, for vertical or horizontal layouts. Each public finder scans the layout
 * manager's attached children forwards or backwards through findOneVisibleChild. That method
 * compares each child's decorated edges with the padded viewport. The layout manager is captured
 * once at creation, so the helper must be recreated if the view's layout manager changes.
 */
package com.ixriren.bizbox.next.tab.view.recyclerview;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VisiblePositionHelper {
    final RecyclerView recyclerView;
    final RecyclerView.LayoutManager layoutManager;

    VisiblePositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Captured once. If it is null here, getItemCount returns 0, but the finder methods throw.
        this.layoutManager = recyclerView.getLayoutManager();
    }

    public static VisiblePositionHelper create(RecyclerView recyclerView) {
        if (recyclerView == null) throw new NullPointerException("Recycler View is null");
        return new VisiblePositionHelper(recyclerView);
    }

    public int getItemCount() {
        return layoutManager == null ? 0 : layoutManager.getItemCount();
    }


    /**
     * 첫번째로 보여지는 아이템의 position
     */
    public int findFirstVisibleItemPosition() {
        // Returns -1 when no child is attached. getChildAdapterPosition can also return -1 for a
        // child without a current adapter position.
        View child = findOneVisibleChild(0, layoutManager.getChildCount(), false, true);
        return child == null ? -1 : recyclerView.getChildAdapterPosition(child);
    }

    /**
     * 가장 첫번째에 있는 완전히 보여지는 아이템의 position
     */
    public int findFirstCompletelyVisibleItemPosition() {
        View child = findOneVisibleChild(0, layoutManager.getChildCount(), true, false);
        return child == null ? -1 : recyclerView.getChildAdapterPosition(child);
    }

    /**
     * 마지막으로 보여지는 아이템의 position
     */
    public int findLastVisibleItemPosition() {
        // Scans from the last child index down to 0. The end index -1 is exclusive, so with no
        // children the loop body never runs.
        View child = findOneVisibleChild(layoutManager.getChildCount() - 1, -1, false, true);
        return child == null ? -1 : recyclerView.getChildAdapterPosition(child);
    }

    /**
     * 가장 마지막에 있는 완전히 보여지는 아이템의 position
     */
    public int findLastCompletelyVisibleItemPosition() {
        View child = findOneVisibleChild(layoutManager.getChildCount() - 1, -1, true, false);
        return child == null ? -1 : recyclerView.getChildAdapterPosition(child);
    }

    /**
     * Scans child indices from fromIndex toward toIndex, excluding toIndex, and returns the first
     * child overlapping the padded viewport. When completelyVisible is true, a fully inside child
     * wins. Otherwise it falls back to the first partial child if acceptPartiallyVisible allows
     * it, or to null.
     */
    View findOneVisibleChild(int fromIndex, int toIndex, boolean completelyVisible,
                             boolean acceptPartiallyVisible) {
        OrientationHelper helper;
        if (layoutManager.canScrollVertically()) {
            helper = OrientationHelper.createVerticalHelper(layoutManager);
        } else {
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        final int start = helper.getStartAfterPadding();
        final int end = helper.getEndAfterPadding();
        // The scan direction comes from which bound is larger. For example, fromIndex 4 and
        // toIndex -1 step backwards through indices 4, 3, 2, 1, 0.
        final int next = toIndex > fromIndex ? 1 : -1;
        View partiallyVisible = null;
        for (int i = fromIndex; i != toIndex; i += next) {
            final View child = layoutManager.getChildAt(i);
            // Decorated edges include item decorations such as dividers, so a child counts as
            // visible when only its decoration is on screen.
            final int childStart = helper.getDecoratedStart(child);
            final int childEnd = helper.getDecoratedEnd(child);
            // With a viewport from 0 to 1000, a child spanning 950 to 1050 overlaps it and is
            // partly visible. It is not completely visible, because its end is past 1000.
            if (childStart < end && childEnd > start) {
                // acceptPartiallyVisible matters only on this branch. The "visible" finders pass
                // completelyVisible false, so they return the first overlapping child directly.
                if (completelyVisible) {
                    if (childStart >= start && childEnd <= end) {
                        return child;
                    } else if (acceptPartiallyVisible && partiallyVisible == null) {
                        partiallyVisible = child;
                    }
                } else {
                    return child;
                }
            }
        }
        return partiallyVisible;
    }
}
