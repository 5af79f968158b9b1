/*
 * A vertical recycler list that supports item swipes through an ItemTouchHelper and also acts as a
 * nested-scrolling child. init installs a linear layout manager, a divider decoration and the
 * touch helper. setSwipeAdapter then passes that helper to the adapter, and the listener setters
 * forward to the adapter only once one is set. onTouchEvent offers each vertical drag to a
 * nested-scrolling parent before and after the list scrolls itself, using
 * NestedScrollingChildHelper for all nested-scroll calls.
 */
package com.ixriren.bizbox.next.tab.view.recyclerview;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixriren.bizbox.next.tab.view.recyclerview.swipe.DividerItemDecoration;
import com.ixriren.bizbox.next.tab.view.recyclerview.swipe.SwipeItemTouchCallback;
import com.ixriren.bizbox.next.tab.view.recyclerview.swipe.SwipeRecyclerAdapter;

public class SwipeMenuRecyclerView extends BaseRecyclerView implements NestedScrollingChild {

    private static final String TAG = "SwipeMenuRecyclerView";

    private SwipeItemTouchCallback swipeCallback;
    private ItemTouchHelper touchHelper;
    private NestedScrollingChildHelper nestedScrollHelper;
    private SwipeRecyclerAdapter swipeAdapter;


    /**
     * Filled by the helper. Given the parameter order of dispatchNestedPreScroll, this array
     * receives the view's shift in the window, and scrollOffset receives the distance the parent
     * consumed.
     */
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];
    private int lastTouchY;
    /**
     * Total distance the view has moved in the window during the current gesture. Adding it to
     * each event keeps coordinates in a stable frame while a parent moves the view.
     */
    private int totalOffsetY;


    public SwipeMenuRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        addItemDecoration(new DividerItemDecoration(getContext()));

        swipeCallback = new SwipeItemTouchCallback();
        touchHelper = new ItemTouchHelper(swipeCallback);
        // The adapter receives this helper in setSwipeAdapter, so both use the same callback for
        // swipes.
        touchHelper.attachToRecyclerView(this);

        // Replaces any helper created earlier by the lazy path in setNestedScrollingEnabled. The
        // next line then re-applies the enabled flag.
        nestedScrollHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }


    public void setSwipeAdapter(SwipeRecyclerAdapter adapter) {
        // A null adapter is ignored, and the previous adapter stays installed.
        if (adapter == null) {
            return;
        }

        this.swipeAdapter = adapter;
        this.swipeAdapter.setItemTouchHelper(touchHelper);
        setAdapter(swipeAdapter);
    }

    public SwipeRecyclerAdapter getSwipeAdapter() {
        return swipeAdapter;
    }

    public void setOnItemLongClickListener(SwipeRecyclerAdapter.ItemLongClickListener listener) {
        // The listener is dropped if no adapter is set yet, so callers must set the adapter first.
        // The same holds for the two setters below.
        if (swipeAdapter != null) {
            swipeAdapter.setLongClickListener(listener);
        }
    }

    public void setOnMenuItemClickListener(SwipeRecyclerAdapter.DeleteClickListener listener) {
        if (swipeAdapter != null) {
            swipeAdapter.setDeleteListener(listener);
        }
    }

    public void setOnItemClickListener(SwipeRecyclerAdapter.ItemClickListener listener) {
        if (swipeAdapter != null) {
            swipeAdapter.setClickListener(listener);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean result = false;
        // Works on a copy so the offset changes below do not alter the event the caller passed in.
        final MotionEvent event = MotionEvent.obtain(e);
        final int action = MotionEventCompat.getActionMasked(event);

        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture starts from an unshifted frame.
            totalOffsetY = 0;
        }

        int eventY = (int) event.getY();
        event.offsetLocation(0, totalOffsetY);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                result = super.onTouchEvent(event);
                lastTouchY = eventY;

                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up. For example, lastTouchY 500 and eventY 480
                // give a 20 px upward drag.
                int deltaY = lastTouchY - eventY;

                // The parent may take part of the drag first. If it consumed 12 of those 20 px,
                // deltaY drops to 8 for the list.
                if (dispatchNestedPreScroll(0, deltaY, scrollOffset, scrollConsumed)) {
                    deltaY -= scrollOffset[1];
                    lastTouchY = eventY - scrollConsumed[1];

                    event.offsetLocation(0, -scrollConsumed[1]);
                    totalOffsetY += scrollConsumed[1];
                }

                result = super.onTouchEvent(event);

                // Passes deltaY as the unconsumed part to the parent after the list has handled
                // the event. If the view shifts in the window, the event and the touch baseline
                // are adjusted by that shift.
                if (dispatchNestedScroll(0, scrollConsumed[1], 0, deltaY, scrollConsumed)) {
                    event.offsetLocation(0, scrollConsumed[1]);
                    totalOffsetY += scrollConsumed[1];
                    lastTouchY -= scrollConsumed[1];
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                result = super.onTouchEvent(event);
                // Ends the nested scroll so the parent does not keep treating later events as part
                // of this drag.
                stopNestedScroll();
                break;
            default:
                break;
        }


        return result;
    }

    /*
        NestedScrolling
     */

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // Creates the helper on demand, so a call made before init, such as one from a superclass
        // constructor, does not hit a null helper.
        if (nestedScrollHelper == null) {
            nestedScrollHelper = new NestedScrollingChildHelper(this);
        }
        nestedScrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
