/*
 * Draws a column of adapter item views, shifted by a pixel offset, behind optional shading and
 * lines. Drags feed doScroll directly. A fling or a programmatic scroll starts the Scroller, and
 * animationHandler steps it through doScroll. When a MESSAGE_SCROLL run ends, justify starts a
 * MESSAGE_JUSTIFY run to the nearest item, and that run then calls finishScrolling. currentItem
 * and scrollingOffset together define the position: doScroll moves whole items into currentItem
 * and keeps the remainder in the offset. The item column is a LinearLayout that is never added as
 * a child; it is rebuilt, laid out and drawn by hand on every onDraw.
 */
package com.ixriren.bizbox.next.common.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.ixriren.bizbox.next.common.wheel.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical picker wheel: the adapter's items in a column, the current one in the middle, moved
 * by dragging and flinging, and settling on a whole item. A cyclic wheel wraps from the last item
 * to the first. Shading (gradient colours) covers the items above and below the middle one, and
 * two lines (centre line colour) frame it.
 */
public class WheelView extends View {

	private static final int DEF_VISIBLE_ITEMS = 5;
	/**
	 * Duration in milliseconds of animated moves and of settling.
	 */
	private static final int SCROLLING_DURATION = 400;
	/**
	 * Offsets and distances this small (pixels) count as arrived.
	 */
	private static final int MIN_DELTA_FOR_SCROLLING = 1;

	/**
	 * A MESSAGE_SCROLL run ends by calling justify; a MESSAGE_JUSTIFY run ends by calling
	 * finishScrolling.
	 */
	private static final int MESSAGE_SCROLL = 0;
	private static final int MESSAGE_JUSTIFY = 1;

	private WheelViewAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	/**
	 * 0 until an item view has been measured; after that it is cached and reused.
	 */
	private int itemHeight = 0;
	private boolean cyclic = false;
	private boolean overScrollEffect = true;

	// items drawn, laid out off screen
	private LinearLayout itemsLayout;
	/**
	 * Adapter index of the first child in itemsLayout. It may be negative or past the last item;
	 * drawItems uses it to place the column.
	 */
	private int firstItem;

	// scrolling
	private int scrollingOffset;
	/**
	 * Pixels the items are shifted from rest; positive means moved down, showing earlier items
	 * above. It is kept within about half an item except where the ends of a non-cyclic wheel stop
	 * the rounding.
	 */
	private boolean isScrollingPerformed;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	/**
	 * The last Scroller Y the handler applied; each step applies only the difference.
	 */
	private int lastScrollY;
	/**
	 * Finger Y of the last applied move; it is not updated on zero-pixel moves, so small moves add
	 * up.
	 */
	private float lastTouchedY;

	// look
	private int gradientCenterColor;
	private int gradientTopColor;
	private int gradientBottomColor;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;
	private Paint centerLinePaint;

	/**
	 * Both lists are copied before notifying, so a listener may remove itself inside its callback.
	 */
	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// dragging is handled in onTouchEvent
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				// Y is negated because the handler applies lastScrollY minus currY; a downward
				// fling (positive velocity) therefore shifts the items down. The range is bounded
				// only by int.
				scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				setNextMessage(MESSAGE_SCROLL);
				return true;
			}
		});
		gestureDetector.setIsLongpressEnabled(false);
	}

	// ---- settings

	public WheelViewAdapter getAdapter() {
		return adapter;
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		// Clearing the item views stops views made by the old adapter from being recycled as
		// convertViews for the new one.
		invalidateWheel(true);
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	/** Number of items the wheel is tall; 0 or less keeps the default of 5. */
	public void setVisibleItems(int count) {
		visibleItems = count > 0 ? count : DEF_VISIBLE_ITEMS;
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		// The offset is kept, so a wheel mid-scroll does not jump.
		invalidateWheel(false);
	}

	/** Whether a wheel that does not wrap may be dragged past its first and last item. */
	public void setOverScrollEffect(boolean overScrollEffect) {
		this.overScrollEffect = overScrollEffect;
	}

	public void setGradientColors(int centerColor, int topColor, int bottomColor) {
		gradientCenterColor = centerColor;
		gradientTopColor = topColor;
		gradientBottomColor = bottomColor;
		// Each shade fades from its edge colour to the centre colour; drawShadows needs both to be
		// set.
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { gradientTopColor, gradientCenterColor });
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { gradientBottomColor, gradientCenterColor });
		invalidate();
	}

	public void setCenterLineColor(int color) {
		centerLinePaint = new Paint();
		centerLinePaint.setColor(color);
		// One density unit wide, but never under 1 px.
		centerLinePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	// ---- current item

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Moves to the item; animated, the wheel scrolls there (the shorter way round on a cyclic
	 * wheel). An index out of range wraps on a cyclic wheel and is ignored otherwise. The changing
	 * listeners are told of every item passed.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Example with 10 items: -1 becomes 9 and 23 becomes 3.
			while (index < 0) {
				index += count;
			}
			index %= count;
		}
		if (index == currentItem) {
			return;
		}
		if (animated) {
			int itemsToScroll = index - currentItem;
			if (cyclic) {
				// Steps going the other way round. Example: 10 items, current 1, target 8: direct
				// is 7, around is 10+1-8 = 3, so it scrolls -3, passing 0 and 9 to reach 8.
				int around = count + Math.min(index, currentItem) - Math.max(index, currentItem);
				if (around < Math.abs(itemsToScroll)) {
					itemsToScroll = itemsToScroll < 0 ? around : -around;
				}
			}
			scroll(itemsToScroll, SCROLLING_DURATION);
		} else {
			// A jump drops any partial offset, so the new item sits exactly in the middle.
			scrollingOffset = 0;
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	/** True while the wheel is being dragged or is still moving. */
	public boolean isScrolling() {
		return isScrollingPerformed;
	}

	/** Scrolls the wheel by a number of items over the given time (ms). */
	public void scroll(int itemsToScroll, int time) {
		// Subtracting the current offset makes the move end exactly on an item boundary.
		int distance = itemsToScroll * getItemHeight() - scrollingOffset;
		// Stops any running fling so its motion does not mix with this one.
		scroller.forceFinished(true);
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, time);
		setNextMessage(MESSAGE_SCROLL);
		startScrolling();
	}

	/** Redraws the wheel; with clearCaches its item views are built anew from the adapter. */
	public void invalidateWheel(boolean clearCaches) {
		if (clearCaches && itemsLayout != null) {
			itemsLayout.removeAllViews();
		}
		scrollingOffset = clearCaches ? 0 : scrollingOffset;
		invalidate();
	}

	public int getItemHeight() {
		if (itemHeight != 0) {
			return itemHeight;
		}
		// Falls back to the first built child, then to an equal share of the height (250 px with 5
		// visible items gives 50); that share is not cached.
		if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
			itemHeight = itemsLayout.getChildAt(0).getHeight();
			if (itemHeight != 0) {
				return itemHeight;
			}
		}
		return getHeight() / visibleItems;
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	// ---- listeners

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : new LinkedList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			// Only the first call after a stop notifies; the repeated calls from every drag move
			// do nothing.
			for (OnWheelScrollListener listener : new LinkedList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : new LinkedList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
		// Redraws even when nothing was scrolling, so a reset offset shows.
		invalidate();
	}

	// ---- layout

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// The item views must exist before measuring, since the wheel's height comes from the
		// first item's height.
		buildItems();
		// Height is unspecified so the column gets its natural height; width is capped by the
		// parent unless unconstrained.
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(widthMode == MeasureSpec.UNSPECIFIED ? 0 : widthSize, widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

		int width = widthMode == MeasureSpec.EXACTLY ? widthSize : Math.max(itemsLayout.getMeasuredWidth(), getSuggestedMinimumWidth());
		if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(width, widthSize);
		}

		View first = itemsLayout.getChildAt(0);
		int measuredItemHeight = first == null ? 0 : first.getMeasuredHeight();
		if (measuredItemHeight > 0) {
			itemHeight = measuredItemHeight;
		}
		// Example: 40 px items and 5 visible give 200 px.
		int desired = Math.max(itemHeight * visibleItems, getSuggestedMinimumHeight());
		int height = heightMode == MeasureSpec.EXACTLY ? heightSize : (heightMode == MeasureSpec.AT_MOST ? Math.min(desired, heightSize) : desired);

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		layoutItems(right - left);
	}

	private void layoutItems(int width) {
		if (itemsLayout == null) {
			return;
		}
		// An exact width makes the MATCH_PARENT items span the whole wheel.
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
	}

	/**
	 * Fills the off-screen column with the items around the current one: enough to cover the
	 * visible ones plus one on each side for the partly shown items while scrolling.
	 */
	private void buildItems() {
		if (itemsLayout == null) {
			itemsLayout = new LinearLayout(getContext());
			itemsLayout.setOrientation(LinearLayout.VERTICAL);
		}
		// Example: 5 visible gives half 3, so items current-3 to current+3 are built: the 5 shown
		// plus one partly shown on each side.
		int half = visibleItems / 2 + 1;
		// Reads the field directly (0 until measured) rather than the fallback height, and skips
		// the shift when it is 0.
		int shift = getItemHeightOrZero() == 0 ? 0 : scrollingOffset / getItemHeightOrZero();
		int first = currentItem - half - shift;
		int last = currentItem + half - shift;
		// One more item is built on the side the offset exposes: a positive offset moves items
		// down and uncovers one above.
		if (scrollingOffset > 0) {
			first--;
		} else if (scrollingOffset < 0) {
			last++;
		}

		List<View> old = new LinkedList<View>();
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			old.add(itemsLayout.getChildAt(i));
		}
		// The old children are emptied out and handed back in order as convertViews, so the
		// adapter can reuse them.
		itemsLayout.removeAllViews();
		for (int index = first; index <= last; index++) {
			View convert = old.isEmpty() ? null : old.remove(0);
			View view = itemView(index, convert);
			if (view.getLayoutParams() == null) {
				view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			itemsLayout.addView(view);
		}
		firstItem = first;
	}

	private int getItemHeightOrZero() {
		return itemHeight;
	}

	private View itemView(int index, View convertView) {
		int count = getItemsCount();
		// On a cyclic wheel every index wraps; on a non-cyclic one, indexes outside the items get
		// the adapter's empty item.
		if (count > 0 && cyclic) {
			while (index < 0) {
				index += count;
			}
			index %= count;
		}
		View view = null;
		if (adapter != null && index >= 0 && index < count) {
			view = adapter.getItem(index, convertView, itemsLayout);
		}
		if (view == null && adapter != null) {
			view = adapter.getEmptyItem(convertView, itemsLayout);
		}
		// A blank View is the last resort, so the column always gets exactly one view per index.
		if (view == null) {
			view = new View(getContext());
		}
		return view;
	}

	// ---- drawing

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getItemsCount() > 0) {
			// Rebuilt on every frame, since currentItem and the offset change while scrolling.
			buildItems();
			layoutItems(getWidth());
			drawItems(canvas);
		}
		// Drawn after the items so shading and lines lie on top.
		drawShadows(canvas);
		drawCenterLines(canvas);
	}

	private void drawItems(Canvas canvas) {
		int h = getItemHeight();
		int centerTop = (getHeight() - h) / 2;
		// Example: 250 px high, 50 px items gives centerTop 100; with currentItem 10 and firstItem
		// 7, top is -50 + offset, which puts child 3 (item 10) at 100.
		int top = centerTop - (currentItem - firstItem) * h + scrollingOffset;
		canvas.save();
		canvas.translate(0, top);
		itemsLayout.draw(canvas);
		canvas.restore();
	}

	private void drawShadows(Canvas canvas) {
		if (topShadow == null || bottomShadow == null) {
			return;
		}
		int h = getItemHeight();
		// Covers everything above and below the middle slot: (250-50)/2 = 100 px each with the
		// numbers above.
		int shadowHeight = (getHeight() - h) / 2;
		topShadow.setBounds(0, 0, getWidth(), shadowHeight);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}

	private void drawCenterLines(Canvas canvas) {
		if (centerLinePaint == null) {
			return;
		}
		int h = getItemHeight();
		int top = (getHeight() - h) / 2;
		canvas.drawLine(0, top, getWidth(), top, centerLinePaint);
		canvas.drawLine(0, top + h, getWidth(), top + h, centerLinePaint);
	}

	// ---- touch and scrolling

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			// Events are consumed even when the wheel is disabled or empty.
			return true;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchedY = event.getY();
				// A touch stops any fling or settling already in progress.
				scroller.forceFinished(true);
				clearMessages();
				if (getParent() != null) {
					// Stops scrolling parents from taking the vertical drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// The cast drops the fraction, and lastTouchedY moves only when a whole pixel was
				// applied, so slow drags are not lost.
				int distance = (int) (event.getY() - lastTouchedY);
				if (distance != 0) {
					startScrolling();
					doScroll(distance);
					lastTouchedY = event.getY();
				}
				break;
			default:
				break;
		}
		// The detector sees every event. On release it returns false unless onFling started a
		// scroll, in which case the scroll's own run ends in justify.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	/** Moves the items by delta pixels, changing the current item for each whole item passed. */
	private void doScroll(int delta) {
		int count = getItemsCount();
		int h = getItemHeight();
		if (count == 0 || h == 0) {
			return;
		}
		scrollingOffset += delta;

		// Example with h 50: an offset of 80 gives passed 1, rest 30; 30 is over 25, so the next
		// step moves one more item, passed becomes 2 and the offset ends at 80-100 = -20. That
		// rounds to the nearest item.
		int passed = scrollingOffset / h;
		int pos = currentItem - passed;
		int rest = scrollingOffset % h;
		// Remainders up to half an item are left in the offset rather than moving the item.
		if (Math.abs(rest) <= h / 2) {
			rest = 0;
		}
		if (cyclic) {
			if (rest > 0) {
				pos--;
				passed++;
			} else if (rest < 0) {
				pos++;
				passed--;
			}
			while (pos < 0) {
				pos += count;
			}
			pos %= count;
		} else {
			if (pos < 0) {
				// At an end the current item is clamped, and the surplus distance stays in the
				// offset as overscroll.
				passed = currentItem;
				pos = 0;
			} else if (pos >= count) {
				passed = currentItem - count + 1;
				pos = count - 1;
			} else if (pos > 0 && rest > 0) {
				pos--;
				passed++;
			} else if (pos < count - 1 && rest < 0) {
				pos++;
				passed--;
			}
		}

		// setCurrentItem(pos, false) resets scrollingOffset to 0, so the value is saved and
		// reduced by the whole items passed afterwards.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos, false);
		} else {
			invalidate();
		}
		scrollingOffset = offset - passed * h;

		if (!cyclic) {
			if (!overScrollEffect) {
				// no dragging past the ends
				if (currentItem == 0 && scrollingOffset > 0) {
					scrollingOffset = 0;
				} else if (currentItem == count - 1 && scrollingOffset < 0) {
					scrollingOffset = 0;
				}
			} else if (scrollingOffset > getHeight()) {
				scrollingOffset = getHeight();
			} else if (scrollingOffset < -getHeight()) {
				scrollingOffset = -getHeight();
			}
		}
	}

	/** Settles the wheel on the nearest whole item. */
	private void justify() {
		int h = getItemHeight();
		int offset = scrollingOffset;
		lastScrollY = 0;
		// A positive offset shows the previous item, which exists only when currentItem > 0; a
		// negative one needs a following item.
		boolean canMove = offset > 0 ? currentItem > 0 : currentItem < getItemsCount() - 1;
		if ((cyclic || canMove) && Math.abs(offset) > h / 2) {
			// Example with h 50: offset 30 becomes -21, which carries the items 21 px further to
			// 51, one whole item, so the earlier item settles in the middle; the extra pixel makes
			// sure the boundary is crossed.
			offset += offset < 0 ? h + 1 : -h - 1;
		}
		// Otherwise the offset alone is scrolled away, easing back to rest.
		if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
			scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
			setNextMessage(MESSAGE_JUSTIFY);
		} else {
			scrollingOffset = 0;
			finishScrolling();
		}
	}

	/**
	 * Each message advances the Scroller, applies the change through doScroll and reposts itself
	 * while the Scroller is running; the message kind decides what happens at the end.
	 */
	private final Handler animationHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = lastScrollY - currY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			// Ends the run once within MIN_DELTA_FOR_SCROLLING pixels of the target, rather than
			// waiting out the full duration.
			if (Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
				scroller.forceFinished(true);
			}
			if (!scroller.isFinished()) {
				animationHandler.sendEmptyMessage(msg.what);
			} else if (msg.what == MESSAGE_SCROLL) {
				justify();
			} else {
				scrollingOffset = 0;
				finishScrolling();
			}
		}
	};

	private void setNextMessage(int message) {
		// Keeps a single step chain running; a new scroll replaces the old one.
		clearMessages();
		animationHandler.sendEmptyMessage(message);
	}

	private void clearMessages() {
		animationHandler.removeMessages(MESSAGE_SCROLL);
		animationHandler.removeMessages(MESSAGE_JUSTIFY);
	}
}
