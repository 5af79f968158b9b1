/*
 * Draws a floating panel beside the RecyclerView's vertical scroll bar and moves it with the
 * scroll thumb. On each scroll, updateScrollBarPanel finds the thumb's middle and the child under
 * it; when the child's adapter position changes, the listener fills the panel, which is then
 * placed by the thumb. The panel is never added as a child, so dispatchDraw paints it over the
 * items, and a posted runnable hides it one second after scrolling stops.
 */
package com.ixriren.bizbox.next.tab.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 스크롤바 옆에 패널(날짜 등)을 보여주는 RecyclerView
 *
 * The panel follows the scroll thumb and the listener is told which item sits beside it; the
 * panel hides a moment after scrolling stops.
 */
public class BaseRecyclerView extends RecyclerView {

    private static final long PANEL_HIDE_DELAY = 1000L;

    public interface OnPositionChangedListener {
        void onPositionChanged(BaseRecyclerView view, int position, View scrollBarPanel);
    }

    private View scrollBarPanel;
    /**
     * The last position reported, which keeps the listener from being called again while the same
     * item stays under the thumb.
     */
    private int lastPanelPosition = NO_POSITION;
    private OnPositionChangedListener positionChangedListener;

    private final Runnable hidePanel = new Runnable() {
        @Override
        public void run() {
            if (scrollBarPanel != null) {
                scrollBarPanel.setVisibility(View.GONE);
                invalidate();
            }
        }
    };

    public BaseRecyclerView(Context context) {
        super(context);
        init();
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Each move to idle posts the hide; any other state removes a pending hide so the
                // panel stays up while scrolling.
                if (newState == SCROLL_STATE_IDLE) {
                    postDelayed(hidePanel, PANEL_HIDE_DELAY);
                } else {
                    removeCallbacks(hidePanel);
                    // the panel may have been hidden: report the item again on the next scroll
                    lastPanelPosition = NO_POSITION;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateScrollBarPanel();
            }
        });
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        this.positionChangedListener = listener;
    }

    /**
     * 스크롤바 패널 레이아웃 설정
     */
    public void setScrollBarPanel(int layoutResId) {
        // The list is passed as parent only for layout params. attachToRoot false keeps the panel
        // out of the children, which is why dispatchDraw draws it.
        scrollBarPanel = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        scrollBarPanel.setVisibility(View.GONE);
        requestLayout();
    }

    public View getScrollBarPanel() {
        return scrollBarPanel;
    }

    private void updateScrollBarPanel() {
        if (scrollBarPanel == null || positionChangedListener == null || getChildCount() == 0) {
            return;
        }
        int range = computeVerticalScrollRange();
        int extent = computeVerticalScrollExtent();
        if (range <= 0) {
            return;
        }
        int height = getMeasuredHeight();
        // The thumb size and place mirror the scroll bar. For example, height 1000, range 4000,
        // extent 1000 and offset 1500 give thumbHeight 250, thumbOffset 750*1500/3000 = 375 and
        // thumbCenter 500. When all content fits (range <= extent), the offset is 0.
        int thumbHeight = Math.round((float) height * extent / range);
        int thumbOffset = range > extent
                ? Math.round((float) (height - thumbHeight) * computeVerticalScrollOffset() / (range - extent))
                : 0;
        int thumbCenter = thumbOffset + thumbHeight / 2;

        // The item is looked up at the list's horizontal middle at the thumb's height. A gap
        // between items gives NO_POSITION, and the panel is then only moved.
        View child = findChildViewUnder(getWidth() / 2f, thumbCenter);
        int position = child == null ? NO_POSITION : getChildAdapterPosition(child);
        if (position != NO_POSITION && position != lastPanelPosition) {
            lastPanelPosition = position;
            positionChangedListener.onPositionChanged(this, position, scrollBarPanel);
            // the listener may have changed the panel's text, so it is measured again
            scrollBarPanel.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }

        int panelWidth = scrollBarPanel.getMeasuredWidth();
        int panelHeight = scrollBarPanel.getMeasuredHeight();
        // Clamped so the panel stays fully inside the list, then set against the right edge, left
        // of the scroll bar.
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

    @Override
    protected void onDetachedFromWindow() {
        // Removes a pending hide so that it does not run after detaching.
        removeCallbacks(hidePanel);
        super.onDetachedFromWindow();
    }
}
