/*
 * A ListView that draws a floating panel beside its scroll bar and records row heights. Its own
 * scroll listener, installed in init, drives everything: it records the heights of the rows on
 * screen, moves the panel while the user scrolls, schedules the hide when scrolling stops, and
 * then passes each event on to the listeners set from outside. The recorded heights are cleared
 * whenever the adapter or its data change; getComputedScrollY and getListHeight use them to work
 * out distances that ListView does not report.
 */
package com.ixriren.bizbox.next.tab.view.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixriren.bizbox.next.tab.view.OnExpandListener;

/**
 * 스크롤바 옆에 패널(날짜 등)을 보여주는 리스트 뷰
 *
 * The panel follows the scroll thumb and the listener is told which row sits beside it. The list
 * also reports its scroll state (scrolling or idle) and keeps the row heights it has laid out, so
 * callers can read the scrolled distance from the top.
 */
public class SwipeMenu extends ListView {

    /** Delay before the panel hides once scrolling has stopped. */
    private static final long PANEL_HIDE_DELAY = 1000L;

    public interface OnPositionChangedListener {
        void onPositionChanged(SwipeMenu view, int position, View scrollBarPanel);
    }

    private View scrollBarPanel;
    /**
     * -1 means nothing has been reported; the listener is called only when the row under the thumb
     * differs from this one.
     */
    private int lastPanelPosition = -1;
    private OnPositionChangedListener positionChangedListener;
    private OnScrollListener scrollListener;                 // 외부에서 설정한 스크롤 리스너
    private OnExpandListener scrollStateListener;            // 스크롤 중(true) / 정지(false)

    // heights of the rows laid out so far, by adapter position (headers included)
    private final SparseIntArray rowHeights = new SparseIntArray();
    /**
     * Set by computeScrollY and cleared on any data change; isScrollYComputed requires it.
     */
    private boolean scrollYComputed = false;
    // the panel shows beside the scroll bar while the user scrolls, not when rows are laid out
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // row heights of the old data no longer apply
            rowHeights.clear();
            scrollYComputed = false;
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final Runnable hidePanel = new Runnable() {
        @Override
        public void run() {
            if (scrollBarPanel != null) {
                scrollBarPanel.setVisibility(View.GONE);
                invalidate();
            }
        }
    };

    public SwipeMenu(Context context) {
        super(context);
        init();
    }

    public SwipeMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // super is called because setOnScrollListener is overridden to store the outside listener,
        // and this inner listener must be the one the ListView actually calls.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Saved so that onScroll can tell user scrolling from layout passes, which also
                // call onScroll.
                SwipeMenu.this.scrollState = scrollState;
                if (scrollState == SCROLL_STATE_IDLE) {
                    postDelayed(hidePanel, PANEL_HIDE_DELAY);
                } else {
                    removeCallbacks(hidePanel);
                    // the panel may have been hidden: report the row again on the next scroll
                    lastPanelPosition = -1;
                }
                if (scrollStateListener != null) {
                    // The outside listeners are told after the panel is handled; the
                    // OnExpandListener gets true for touch scrolling and fling and false for idle.
                    scrollStateListener.onExpandChanged(scrollState != SCROLL_STATE_IDLE);
                }
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Heights are recorded on every onScroll, so each row that has been on screen
                // keeps an entry.
                recordRowHeights();
                if (scrollState != SCROLL_STATE_IDLE) {
                    updateScrollBarPanel(firstVisibleItem, totalItemCount);
                }
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // kept aside: the list's own listener forwards to it
        this.scrollListener = l;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer is removed from the old adapter first, so the old adapter's later changes
        // no longer clear this list's heights.
        ListAdapter old = getAdapter();
        if (old != null) {
            old.unregisterDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
        // A new adapter starts with no known heights.
        rowHeights.clear();
        scrollYComputed = false;
        // registered on the list's adapter, which includes the header rows
        if (getAdapter() != null) {
            getAdapter().registerDataSetObserver(dataObserver);
        }
    }

    /**
     * 스크롤 상태 리스너 (스크롤 중이면 true, 멈추면 false)
     */
    public void setCustomScrollStateListener(OnExpandListener listener) {
        this.scrollStateListener = listener;
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        this.positionChangedListener = listener;
    }

    /**
     * 스크롤바 패널 레이아웃 설정
     */
    public void setScrollBarPanel(int layoutResId) {
        scrollBarPanel = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        scrollBarPanel.setVisibility(View.GONE);
        requestLayout();
    }

    public View getScrollBarPanel() {
        return scrollBarPanel;
    }

    /**
     * Finds the row beside the middle of the scroll thumb and places the panel there.
     */
    private void updateScrollBarPanel(int firstVisibleItem, int totalItemCount) {
        if (scrollBarPanel == null || positionChangedListener == null || totalItemCount <= 0) {
            return;
        }
        int range = computeVerticalScrollRange();
        int extent = computeVerticalScrollExtent();
        if (range <= 0) {
            return;
        }
        int height = getMeasuredHeight();
        // Same thumb math as the scroll bar. For example, height 1000, range 4000, extent 1000 and
        // offset 1500 give thumbHeight 250, thumbOffset 375 and thumbCenter 500.
        int thumbHeight = Math.round((float) height * extent / range);
        int thumbOffset = range > extent
                ? Math.round((float) (height - thumbHeight) * computeVerticalScrollOffset() / (range - extent))
                : 0;
        int thumbCenter = thumbOffset + thumbHeight / 2;

        // Looks for the child whose vertical span holds thumbCenter. If none does, as over a
        // divider gap, the listener is not called and the panel keeps its last text.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (thumbCenter >= child.getTop() && thumbCenter < child.getBottom()) {
                // Children run in adapter order from the first visible row, headers included, so
                // child i is at position firstVisibleItem + i.
                int position = firstVisibleItem + i;
                if (position != lastPanelPosition) {
                    lastPanelPosition = position;
                    positionChangedListener.onPositionChanged(this, position, scrollBarPanel);
                    // the listener may have changed the panel's text, so it is measured again
                    scrollBarPanel.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                }
                break;
            }
        }

        int panelWidth = scrollBarPanel.getMeasuredWidth();
        int panelHeight = scrollBarPanel.getMeasuredHeight();
        // Clamped so the panel stays inside the list, then placed against the right edge, left of
        // the scroll bar.
        int top = Math.max(0, Math.min(height - panelHeight, thumbCenter - panelHeight / 2));
        int left = getMeasuredWidth() - panelWidth - getVerticalScrollbarWidth();
        scrollBarPanel.layout(left, top, left + panelWidth, top + panelHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollBarPanel != null && scrollBarPanel.getVisibility() == View.VISIBLE) {
            canvas.save();
            canvas.translate(scrollBarPanel.getLeft(), scrollBarPanel.getTop());
            scrollBarPanel.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Keys are adapter positions, and a row seen again overwrites its older height.
     */
    private void recordRowHeights() {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            rowHeights.put(first + i, getChildAt(i).getHeight());
        }
    }

    /**
     * 스크롤 위치를 다시 계산한다 (현재 보이는 행들의 높이를 기록)
     */
    public void computeScrollY() {
        // Records the rows now on screen, since no scroll event may have come yet, for example
        // right after the first layout.
        recordRowHeights();
        scrollYComputed = true;
    }

    /**
     * True once computeScrollY has run and every row above the first visible one has been laid
     * out, so getComputedScrollY is exact.
     */
    public boolean isScrollYComputed() {
        if (!scrollYComputed || getChildCount() == 0) {
            return false;
        }
        int first = getFirstVisiblePosition();
        for (int i = 0; i < first; i++) {
            // A missing height would count as 0 in getComputedScrollY, so one gap makes the result
            // inexact.
            if (rowHeights.indexOfKey(i) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Distance in pixels the list has scrolled from its top.
     */
    public int getComputedScrollY() {
        if (getChildCount() == 0) {
            return 0;
        }
        int first = getFirstVisiblePosition();
        int y = 0;
        for (int i = 0; i < first; i++) {
            // Each row above the first visible one adds its height plus one divider;
            // SparseIntArray.get gives 0 for a row never laid out.
            y += rowHeights.get(i) + getDividerHeight();
        }
        // The first child's top is 0, or negative when the child is partly scrolled out. For
        // example, three rows of 100 above it with divider 2 and top -40 give 306 + 40 = 346.
        return y - getChildAt(0).getTop();
    }

    /**
     * Height of all rows; rows not laid out yet count with the average height of those that were.
     */
    public int getListHeight() {
        ListAdapter adapter = getAdapter();
        if (adapter == null || rowHeights.size() == 0) {
            return 0;
        }
        int count = adapter.getCount();
        int known = 0;
        int sum = 0;
        for (int i = 0; i < rowHeights.size(); i++) {
            // Keys at or beyond the adapter's count are skipped.
            if (rowHeights.keyAt(i) < count) {
                sum += rowHeights.valueAt(i);
                known++;
            }
        }
        if (known == 0) {
            return 0;
        }
        // Known heights, plus their integer average for every unknown row, plus the dividers
        // between rows. For example, 10 rows with 4 known summing 400 and divider 1 give 400 +
        // 100*6 + 9 = 1009.
        return sum + (sum / known) * (count - known) + getDividerHeight() * Math.max(0, count - 1);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes a pending hide so that it does not run on a detached view.
        removeCallbacks(hidePanel);
        super.onDetachedFromWindow();
    }
}
