/*
 * A GridView that floats a panel view beside its vertical scrollbar and keeps the panel level with
 * the thumb. The grid registers itself as its own scroll listener and forwards each callback to
 * the listener given to setOnScrollListener. In onScroll it works out the thumb centre, finds the
 * visible item under it, notifies the position listener when that item changes and places the
 * panel there. awakenScrollBars shows the panel and schedules it to hide; the hide animation sets
 * it GONE when it ends. The panel is never added as a child, so onMeasure, onLayout and
 * dispatchDraw measure, place and draw it by hand.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.GridView;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.StyleResources;

/**
 * 스크롤바 위치에 패널을 표시하는 GridView
 * 
 *
 */
public class ScrollbarPanelGridView extends GridView implements AbsListView.OnScrollListener {
    /**
     * The caller's listener; this grid itself stays registered with the superclass.
     */
    private OnScrollListener userScrollListener = null;
    /**
     * Without this listener, onScroll never repositions the panel.
     */
    private OnPositionChangedListener positionListener;
    
    private View scrollBarPanel = null;
    /**
     * Last top computed in onScroll, reused by onLayout so that a relayout keeps the panel in
     * place; it is 0 until the first scroll.
     */
    private int panelTop = 0;
    /**
     * Adapter position last reported; the listener fires only when this changes.
     */
    private int currentPosition = GridView.INVALID_POSITION;

    private Animation showAnimation = null;
    private Animation hideAnimation = null;
    private final Handler handler = new Handler();
    
    public interface OnPositionChangedListener {
        void onPositionChanged(final ScrollbarPanelGridView listView, final int firstVisibleItem, final View scrollBarPanelView);
    }
    
    /**
     * Scheduled only from awakenScrollBars, and only when a panel exists.
     */
    private final Runnable hidePanelRunnable = new Runnable() {
        @Override
        public void run() {
            if (hideAnimation != null) {
                scrollBarPanel.startAnimation(hideAnimation);
            }
        }
    };
    
    public ScrollbarPanelGridView(Context context) {
        this(context, null);
    }
    
    public ScrollbarPanelGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }
    
    public ScrollbarPanelGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        // super is needed because this class's override only stores into userScrollListener and
        // would never register the grid.
        super.setOnScrollListener(this);
        
        // Indexes 0 to 2 are positions in this array: panel layout, show animation and hide
        // animation.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleResources.StyleIds.ScrollbarPanelListView);

        // -1 means no panel layout was given, so no panel is inflated.
        int layoutResource = a.getResourceId(0, -1);
        int showAnimation = a.getResourceId(1, R.anim.scrollbar_in_animation);
        int hideAnimation = a.getResourceId(2, R.anim.scrollbar_out_animation);

        a.recycle();
        
        if (layoutResource != -1) {
            setScrollBarPanel(layoutResource);
        }
        
        final int fadeDuration = ViewConfiguration.getScrollBarFadeDuration();
        
        if (showAnimation > 0) {
            this.showAnimation = AnimationUtils.loadAnimation(getContext(), showAnimation);
        }
        if (hideAnimation > 0) {
            this.hideAnimation = AnimationUtils.loadAnimation(getContext(), hideAnimation);
            // The hide animation lasts as long as the system scrollbar fade, so the panel fades
            // with the bar.
            this.hideAnimation.setDuration(fadeDuration);
            this.hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {
                }
                
                @Override
                public void onAnimationRepeat(final Animation animation) {
                }
                
                @Override
                public void onAnimationEnd(final Animation animation) {
                    // GONE stops dispatchDraw from drawing the panel and lets awakenScrollBars
                    // show it again.
                    if (scrollBarPanel != null) {
                        scrollBarPanel.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
    
    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }
    
    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        if ((positionListener != null) && (scrollBarPanel != null) && (totalItemCount > 0)) {
            final int scrollBarWidth = getVerticalScrollbarWidth();
        
            // Thumb height is the view height times extent over range; height 1000, extent 1000
            // and range 4000 give 250.
            final int realSbHeight = Math.round((float) getMeasuredHeight()  * computeVerticalScrollExtent() / computeVerticalScrollRange());
            // The thumb top scales the offset into the free track; with the numbers above and
            // offset 1500, (1000-250)*1500/3000 gives 375.
            final int realSbTopPosition = Math.round((float) (getMeasuredHeight() - realSbHeight) * computeVerticalScrollOffset()
                    / (computeVerticalScrollRange() - computeVerticalScrollExtent()));
            
            int checkPosition = realSbTopPosition;
            
            // The check point is the thumb centre, or half of twice the scrollbar width below the
            // top when the thumb is shorter than that; in the example, 375+125 gives 500.
            final int w = scrollBarWidth * 2;
            
            if (realSbHeight >= w) {
                checkPosition += realSbHeight / 2;
            } else {
                checkPosition += w / 2;
            }
            
            for (int i = 0, len = getChildCount(); i < len; i++) {
                final View itemView = getChildAt(i);
                
                // Comparisons are strict, so a point exactly on an item boundary matches no item:
                // the listener is not called, but the panel still moves.
                if ((itemView != null) && (checkPosition > itemView.getTop()) && (checkPosition < itemView.getBottom())) {
                    if (currentPosition != i + firstVisibleItem) {
                        currentPosition = i + firstVisibleItem;
                        
                        positionListener.onPositionChanged(this, currentPosition, scrollBarPanel);
            
                        // Re-measured with the specs saved by onMeasure, so the panel's size
                        // reflects whatever the listener changed in it.
                        measureChild(scrollBarPanel, lastWidthSpec, lastHeightSpec);
                    }
                    break;
                }
            }

            // Centres the panel vertically on the check point.
            panelTop = checkPosition - scrollBarPanel.getMeasuredHeight() / 2;
            
            // Puts the panel against the right edge, just left of the scrollbar.
            final int panelLeft = getMeasuredWidth() - scrollBarPanel.getMeasuredWidth() - getVerticalScrollbarWidth(); 
            scrollBarPanel.layout(panelLeft, panelTop, panelLeft + scrollBarPanel.getMeasuredWidth(), panelTop + scrollBarPanel.getMeasuredHeight());
        }
        
        // Called on every scroll, whether or not the panel was moved.
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
    
    public void setOnPositionChangedListener(final OnPositionChangedListener listener) {
        positionListener = listener;
    }
    
    @Override
    public void setOnScrollListener(final OnScrollListener listener) {
        userScrollListener = listener;
    }
    
    public void setScrollBarPanel(final View scrollBarPanel) {
        this.scrollBarPanel = scrollBarPanel;
        // The panel starts GONE and becomes visible only through awakenScrollBars.
        this.scrollBarPanel.setVisibility(View.GONE);
        
        requestLayout();
    }
    
    public void setScrollBarPanel(final int scrollBarPanelResource) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // The grid is passed as parent for layout params only; attaching is not possible because
        // AdapterView rejects addView.
        setScrollBarPanel(inflater.inflate(scrollBarPanelResource, this, false));
    }
    
    public View getScrollBarPanel() {
        return scrollBarPanel;
    }
    
    @Override
    protected boolean awakenScrollBars(final int startDelay, final boolean invalidate) {
        final boolean remain = super.awakenScrollBars(startDelay, invalidate);
        if (remain) {
            if (scrollBarPanel != null) {
                // Shown only when it is hidden and the adapter has items; otherwise only the hide
                // timer is reset.
                if ((scrollBarPanel.getVisibility() == View.GONE) && (getCount() > 0)) {
                    scrollBarPanel.setVisibility(View.VISIBLE);
                    if (showAnimation != null) {
                        scrollBarPanel.startAnimation(showAnimation);
                    }
                }
                
                // Removing before posting restarts the countdown, so the panel hides startDelay ms
                // after the latest awaken and stays up during continuous scrolling.
                handler.removeCallbacks(hidePanelRunnable);
                handler.postAtTime(hidePanelRunnable, AnimationUtils.currentAnimationTimeMillis() + startDelay);
            }
        }
        return remain;
    }
    
    /**
     * Saved by onMeasure for the re-measure in onScroll; they stay 0 until onMeasure has run with
     * both a panel and an adapter.
     */
    private int lastWidthSpec;
    private int lastHeightSpec;

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        if ((scrollBarPanel != null) && (getAdapter() != null)) {
            lastWidthSpec = widthMeasureSpec;
            lastHeightSpec = heightMeasureSpec;
            // The panel is measured with the grid's own specs because the normal child measure
            // pass never reaches it.
            measureChild(scrollBarPanel, widthMeasureSpec, heightMeasureSpec);
        }
    }
    
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        if (scrollBarPanel != null) {
            final int panelLeft = getMeasuredWidth() - scrollBarPanel.getMeasuredWidth() - getVerticalScrollbarWidth(); 
            // Uses the panelTop saved by onScroll.
            scrollBarPanel.layout(panelLeft, panelTop, panelLeft + scrollBarPanel.getMeasuredWidth(), panelTop + scrollBarPanel.getMeasuredHeight());
        }
    }
    
    @Override
    protected void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);
        
        if ((scrollBarPanel != null) && (scrollBarPanel.getVisibility() == View.VISIBLE)) {
            // Drawn after the grid's children so it sits on top; it stays VISIBLE throughout the
            // hide animation until that animation ends.
            drawChild(canvas, scrollBarPanel, getDrawingTime());
        }
    }
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes any pending hide so it cannot run after the view leaves the window.
        handler.removeCallbacks(hidePanelRunnable);
    }
}
