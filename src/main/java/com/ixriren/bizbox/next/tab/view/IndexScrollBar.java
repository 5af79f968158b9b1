/*
 * Draws a vertical strip of index labels beside an ExpandableListView and moves the list to match
 * when the strip is touched or dragged. bindListView runs the adapter's groups through a parser
 * supplied by the caller and merges consecutive groups that share a label into one entry.
 * drawIndexes spaces the labels over the height recorded at layout and thins them when rows would
 * be shorter than MIN_ITEM_HEIGHT. scrollToY maps a touch Y to an entry and an offset within it,
 * then calls setSelection. bindListView must run before labels are drawn or touches scroll; reset
 * stops both but keeps the data.
 */
package com.ixriren.bizbox.next.tab.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.ixriren.bizbox.next.tab.utils.ImageUtils;

import java.util.ArrayList;

public class IndexScrollBar extends View {
	private final static int MIN_ITEM_HEIGHT = 30;
	private final static int PRESSED_COLOR = 0x66000000;

	Paint paint;
	Drawable originalBackground;
	/**
	 * Each entry holds a label, a start value and an end value, as built by buildIndexes.
	 */
	private ArrayList<Object[]> indexes = null;
	private int indexCount = 0; 
	private ExpandableListView listView;
	private int viewHeight = 0;
	private OnIndexCharParser parser = null;

	public IndexScrollBar(Context context) {
		super(context);
		this.initPaint(context);
	}

	public IndexScrollBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initPaint(context);
	}

	private void initPaint(Context context) {
		paint = new Paint();
		paint.setAntiAlias(true);
		// The context must be an Activity, since it is cast for the dp conversion.
		paint.setTextSize(ImageUtils.dpToPx((Activity) context, 11));
		paint.setColor(Color.GRAY);
		paint.setShadowLayer(1, 1, 1, Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setDither(true);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Height and background are captured only on a changed layout with positive height; the
		// saved background is restored when the touch ends.
		if(changed && getHeight() > 0){
			viewHeight = getHeight();
			originalBackground = getBackground();
		}
	}


	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(0, 0);

		// indexes
		this.drawIndexes(canvas);
		canvas.restore();
	}

	public void reset() {
		indexCount = 0;
	}

	public void bindListView(ExpandableListView view, OnIndexCharParser parser) {
		if (view == null) {
			throw new NullPointerException("ListView is null");
		}
		if (parser == null) {
			throw new NullPointerException("OnIndexCharParser is null");
		}
		listView = view;
		this.parser = parser;
		indexes = buildIndexes(listView.getExpandableListAdapter());
		// A missing or empty adapter yields null, which is replaced by an empty list so that
		// indexCount becomes 0.
		if (indexes == null) indexes = new ArrayList<Object[]>();
		indexCount = indexes.size();
	}

	private void drawIndexes(Canvas canvas) {

		if (indexCount < 1) return;

		Paint textPaint = paint;

		// With a height of 600 there is room for 20 rows; 50 entries are halved to 25 and then 12,
		// giving rows 50 high.
		int maxCnt = (int) Math.floor(viewHeight / MIN_ITEM_HEIGHT);
		int preCnt = indexCount;

		while(preCnt > maxCnt) {
			preCnt = preCnt / 2;
		}

		// Both divisions are integer divisions before the result is stored as a float; 50 / 12
		// gives 4, so the loop draws entries 1, 5, 9 and so on.
		float cntRate = indexCount / preCnt;
		float rowHeight = viewHeight / preCnt;

		float y = rowHeight / 2f;
		float x = this.getWidth() / 2;

		for (double i = 1; i <= indexCount; i = i + cntRate) {
			canvas.drawText(indexes.get((int) i - 1)[0].toString(), x, y, textPaint);
			y = y + rowHeight;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		// Returning true keeps later events of the gesture coming here; up and cancel restore the
		// saved background and return false.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 선택시 배경색 클릭
			setBackgroundColor(PRESSED_COLOR);
			scrollToY(y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackground(originalBackground);
			return false;
		case MotionEvent.ACTION_MOVE:
			setBackgroundColor(PRESSED_COLOR);
			scrollToY(y);
			break;
		default:

		}

		return true;
	}

	private ArrayList<Object[]> buildIndexes(ExpandableListAdapter adapter) {
		// Groups A with 2 children, A with 1 and B with 0 produce a placeholder, then {A, 0, 1}
		// and {B, 5, 1}; the placeholder is removed at the end. The start value counts group and
		// child rows before the run begins, and the end value is a group index. A group whose
		// label is null is skipped entirely, and its rows are left out of pos.
		if(adapter == null || adapter.isEmpty()) return null;
		
		ArrayList<Object[]> re = new ArrayList<Object[]>();
		String lst = "";
		int first = 0;
		String cur = "";
		int pos = 0;
		Object obj;

		for (int i = 0; i < adapter.getGroupCount(); i++) {
			obj = adapter.getGroup(i);
			cur = parser.parseIndexChar(obj);
			if (cur == null) {
				continue;
			}

			if (!cur.equals(lst)) {
				re.add(new Object[] {lst, first-1, i-1}); // index, pos Save
				first = pos+1;
				lst = cur;
			}

			pos += (adapter.getChildrenCount(i) + 1);
		}

		re.add(new Object[] {lst, first-1, adapter.getGroupCount() - 1 - 1});
		if (re.size() > 0) {
			re.remove(0);
		}

		return re;
	}

	private void scrollToY(float y) {
		if (indexCount < 1) {
			return;
		}

		// The strip is cut into indexCount equal bands, however many labels are drawn. With a
		// height of 600 and 50 entries each band is 12, so y 130 picks entry 10.
		double h = (double) viewHeight / (double) indexCount;
		int index = (int) (y / h);

		if (index >= indexes.size())
			return;

		// IndexChar
		int indexY = (int) (index * h);

		Object[] indexInfo;
		try {
			indexInfo = indexes.get(index);
		} catch (ArrayIndexOutOfBoundsException e) {
			return;
		}
		
		int s = Integer.parseInt(indexInfo[1].toString());
		int e = Integer.parseInt(indexInfo[2].toString());
		int cnt = e - s;

		// Held at 1 or more so that hItem stays finite when end is not greater than start.
		if (cnt < 1) {
			cnt = 1;
		}

		// IndexItem
		double hItem = h / (double) cnt;

		// The offset within the band adds up to cnt rows to the start; header views are added so
		// that position 0 is the first data row.
		int pos = (int) (s + (y - indexY) / hItem) + listView.getHeaderViewsCount();
		listView.setSelection(pos);
	}

	public interface OnIndexCharParser {
		/**
		 * Returns the label for a group object; returning null leaves the group out of the index.
		 */
		String parseIndexChar(Object p);
	}
}
