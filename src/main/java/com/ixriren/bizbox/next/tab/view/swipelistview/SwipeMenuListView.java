/*
 * Turns sideways drags on list rows into swipe-menu gestures, using the rows that SwipeMenuAdapter
 * wraps. handleDown runs once per gesture, from onInterceptTouchEvent or onTouchEvent. It records
 * the start point, closes a menu left open on another row, and picks the touched SwipeMenuLayout
 * as touchView. A sideways move past maxX sets TOUCH_STATE_X; from then on, moves and the final up
 * drive touchView while the list's own handling is cancelled. A vertical move past maxY sets
 * TOUCH_STATE_Y and leaves scrolling to the list.
 */
package com.ixriren.bizbox.next.tab.view.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * 행을 왼쪽으로 밀면 메뉴 버튼이 나타나는 리스트 뷰
 *
 * The adapter set here is wrapped: every row whose menu (built by the MenuCreator) has items is
 * put in a SwipeMenuLayout. A tap on a menu button calls the OnMenuItemClickListener with the
 * row's adapter position and the button's index; the menu closes unless the listener returns
 * true. Rows whose menu is empty are returned unwrapped.
 */
public class SwipeMenuListView extends SwipeMenu {

    /**
     * States of the current gesture: still undecided, claimed as a horizontal swipe, or left as a
     * vertical scroll.
     */
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu2 menu, int index);
    }

    public interface OnMenuItemDrawListener {
        /**
         * Called each time a row with a menu is bound, so the menu buttons can follow the row's data.
         *
         * @param view the row, a SwipeMenuLayout
         */
        void onMenuItemDraw(int position, View view, ViewGroup parent);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private int maxX;       // horizontal move that starts a swipe
    private int maxY;       // vertical move that starts a scroll

    private float downX;
    private float downY;
    /**
     * Down time of the last down handled; -1 is below any event's down time, so the first down is
     * always processed.
     */
    private long handledDownTime = -1;
    /**
     * Result of that handled down, returned again if the same down arrives a second time.
     */
    private boolean downConsumed;
    private int touchState = TOUCH_STATE_NONE;
    /**
     * Adapter position of the touched row; it is kept after a gesture, together with touchView,
     * while that row's menu stays open.
     */
    private int touchPosition = INVALID_POSITION;
    private SwipeMenuLayout touchView;

    private MenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private OnMenuItemDrawListener menuItemDrawListener;
    private OnSwipeListener swipeListener;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Both thresholds are dp values converted to pixels and truncated; for example, at density
        // 2.0, maxX is 6px and maxY is 10px.
        maxX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        maxY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null is passed through unwrapped; any other adapter gets a new wrapper on each call, so
        // its rows can carry menus.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    public void setMenuCreator(MenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnMenuItemDrawListener(OnMenuItemDrawListener listener) {
        this.menuItemDrawListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.swipeListener = listener;
    }

    /**
     * Row touches start here too, since a row that handles its own touches never passes the down
     * event to onTouchEvent; a sideways move is then taken over as a swipe.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (handleDown(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only an undecided gesture that went down on a menu row is checked; dx must pass
                // maxX and exceed dy. Returning true takes the rest of the gesture away from the
                // row's children.
                if (touchState == TOUCH_STATE_NONE && touchView != null) {
                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);
                    if (dx > maxX && dx > dy) {
                        startSwipe();
                        return true;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (handleDown(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                // Once swiping, every move drives the row and is hidden from the list by a cancel,
                // so the list neither scrolls nor keeps the row pressed.
                if (touchState == TOUCH_STATE_X) {
                    if (touchView != null) {
                        touchView.onSwipe(ev);
                    }
                    cancelListTouch(ev);
                    return true;
                }
                if (touchState == TOUCH_STATE_NONE) {
                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);
                    // The vertical test comes first, so a move past maxY makes the gesture a
                    // scroll for the rest of it; unlike in onInterceptTouchEvent, dx here need not
                    // exceed dy.
                    if (dy > maxY) {
                        touchState = TOUCH_STATE_Y;
                    } else if (dx > maxX && touchView != null) {
                        startSwipe();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The row gets the up first so it can settle open or closed, and isOpen then
                // reports that choice.
                if (touchState == TOUCH_STATE_X) {
                    if (touchView != null) {
                        touchView.onSwipe(ev);
                    }
                    if (swipeListener != null) {
                        swipeListener.onSwipeEnd(touchPosition);
                    }
                    // A row that settled closed is forgotten; one left open stays as touchView, so
                    // the next down elsewhere closes it.
                    if (touchView != null && !touchView.isOpen()) {
                        touchView = null;
                        touchPosition = INVALID_POSITION;
                    }
                    touchState = TOUCH_STATE_NONE;
                    cancelListTouch(ev);
                    return true;
                }
                // A gesture that was not a swipe just resets the state and lets the list treat the
                // up as a click or the end of a scroll.
                touchState = TOUCH_STATE_NONE;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * @return true when the touch only closed a menu left open on another row
     */
    private boolean handleDown(MotionEvent ev) {
        if (ev.getDownTime() == handledDownTime) {
            // the same down event, seen by onInterceptTouchEvent and then onTouchEvent
            return downConsumed;
        }
        handledDownTime = ev.getDownTime();
        downConsumed = false;
        // The position is computed before the fields change, so it can be compared with the row
        // that was touched before.
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        downX = ev.getX();
        downY = ev.getY();
        touchState = TOUCH_STATE_NONE;

        // A down on any other row, or on no row (INVALID_POSITION), only closes the open menu;
        // returning true means the base class never sees this down.
        if (touchView != null && touchView.isOpen() && position != touchPosition) {
            touchView.smoothCloseMenu();
            touchView = null;
            touchPosition = INVALID_POSITION;
            downConsumed = true;
            return true;
        }

        touchPosition = position;
        // getChildAt counts from the first visible row; for example, adapter position 12 with row
        // 10 first visible is child 2.
        View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        touchView = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
        if (touchView != null) {
            // The row records its own start x from this same down event.
            touchView.onSwipe(ev);
        }
        return false;
    }

    private void startSwipe() {
        touchState = TOUCH_STATE_X;
        // Stops ancestors, such as a scrolling parent, from taking the gesture over while the
        // swipe runs.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (swipeListener != null) {
            swipeListener.onSwipeStart(touchPosition);
        }
    }

    // the list itself must not scroll or click for a swipe gesture
    private void cancelListTouch(MotionEvent ev) {
        // The cancel is sent as a copy so the original event is left unchanged; the copy is
        // recycled once the base class is done with it.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void onMenuButtonClick(SwipeMenuView view, SwipeMenu2 menu, int index) {
        // The listener returns true to keep the menu open; with no listener set, the menu always
        // closes.
        boolean keepOpen = false;
        if (menuItemClickListener != null) {
            keepOpen = menuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
        }
        if (!keepOpen && view.getParent() instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) view.getParent()).smoothCloseMenu();
        }
    }

    /**
     * Wraps the caller's adapter; positions, ids and view types are those of the wrapped adapter.
     */
    private class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuView.OnMenuItemClickListener {

        private final ListAdapter adapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView may be a menu row, a bare content view from a row with no menu, or null.
            SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            // a layout whose content was handed out alone (a row with no menu) has none to reuse
            View content = adapter.getView(position, layout == null ? convertView
                    : layout.getContentView().getParent() == layout ? layout.getContentView() : null, parent);

            // A fresh menu is built on every bind, and MenuCreator is given only the menu, not the
            // position.
            SwipeMenu2 menu = new SwipeMenu2(getContext());
            if (menuCreator != null) {
                menuCreator.create(menu);
            }

            // a recycled content view may still sit in its old row layout
            if (content.getParent() instanceof ViewGroup && content.getParent() != layout) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            // With no items, the plain content is returned; if it still sits in the recycled
            // layout, it is taken out so the list can hold it directly.
            if (menu.getMenuItems().isEmpty()) {
                if (layout != null && layout.getContentView() == content) {
                    layout.removeView(content);
                }
                return content;
            }

            if (layout == null) {
                layout = new SwipeMenuLayout(getContext());
            }
            // A reused layout gets a new SwipeMenuView on every bind, and setMenuView also resets
            // any open translation.
            layout.setContentView(content);
            SwipeMenuView menuView = new SwipeMenuView(menu);
            // Stored on the menu view so a button tap reports this row's current adapter position,
            // even after the row is recycled.
            menuView.setPosition(position);
            menuView.setOnMenuItemClickListener(this);
            layout.setMenuView(menuView);

            if (menuItemDrawListener != null) {
                menuItemDrawListener.onMenuItemDraw(position, layout, parent);
            }
            return layout;
        }

        @Override
        public void onMenuItemClick(SwipeMenuView view, SwipeMenu2 menu, int index) {
            onMenuButtonClick(view, menu, index);
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
