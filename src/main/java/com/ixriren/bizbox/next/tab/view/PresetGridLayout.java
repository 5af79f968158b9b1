/*
 * Grid container that splits its area into colCount by rowCount equal units and sizes and places
 * each GridCellView child from that child's own row, column and span values. onMeasure and
 * onLayout each recompute the unit size from the space they get, then give every non-GONE child
 * exactly its span times the unit. animateToNextLayout rewrites each child's grid values from one
 * of two fixed preset tables, chosen by layoutMode, and plays a move-and-scale animation from the
 * old cell to the new one. The shared animation listener blocks further switches while the
 * animations run and requests a layout when one ends; that layout is what actually moves the
 * children. Every child must be a GridCellView, because measure, layout and the animation all cast
 * to it.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.StyleResources.StyleIds;

import java.util.HashMap;

public class PresetGridLayout extends ViewGroup{

	public static final String TAG = "d";

	/**
	 * Grid dimensions in units; both divide the pixel size, so they must be nonzero or measure and
	 * layout throw ArithmeticException.
	 */
	private int rowCount;
	private int colCount;
	/**
	 * Picks the preset table for the next animateToNextLayout call: 0 uses presetsMode0, 1 uses
	 * presetsMode1, and each completed call flips it.
	 */
	private int layoutMode = 0;
	/**
	 * Pixel size of one grid unit, last set by onMeasure or onLayout and reused by
	 * animateToNextLayout to turn grid moves into pixel offsets.
	 */
	private int unitWidth = 0;
	private int unitHeight = 0;
	private static final int DEFAULT_ROW_COUNT = 10;
	private static final int DEFAULT_COL_COUNT = 10;

	// 레이아웃 모드 1일 때 각 자식의 위치와 크기
	private HashMap<String, HashMap<String, Integer>> presetsMode1 =  new HashMap<String, HashMap<String,Integer>>();

	// 레이아웃 모드 0일 때 각 자식의 위치와 크기
	private HashMap<String, HashMap<String, Integer>> presetsMode0 =  new HashMap<String, HashMap<String,Integer>>();

	// 애니메이션 중에는 다음 레이아웃으로의 전환을 막고, 끝나면 다시 배치한다
	Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			// Every child's animation set shares this listener, so any start sets the flag and any
			// end clears it.
			animating = true;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationEnd(Animation animation) {
			animating = false;
			// The children already hold their new grid values, so this layout pass puts them in
			// their target cells once the animation transform is gone.
			requestLayout();
		}
	};

	public PresetGridLayout(Context context, int rowCount, int colCount) {
		super(context);
		this.rowCount = rowCount;
		this.colCount = colCount;
		initPresets();
	}

	public PresetGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Index 1 of CWidgetContainerStyle gives the row count and index 0 the column count, each
		// 10 when unset.
		final TypedArray a = context.obtainStyledAttributes(attrs, StyleIds.CWidgetContainerStyle);
		rowCount = a.getInt(1, DEFAULT_ROW_COUNT);
		colCount = a.getInt(0, DEFAULT_COL_COUNT);

		initPresets();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

		int width = right - left;		
		int height = bottom - top;
		
		// Integer division drops the remainder: width 1005 with 10 columns gives unitWidth 100 and
		// leaves 5 px unused at the right.
		unitWidth = width / colCount;
		unitHeight = height / rowCount;

		AppLog.logVerbose(TAG, "width : "+width+", height : "+height );
		AppLog.logVerbose(TAG, "unitWidth : "+unitWidth+", unitHeight : "+unitHeight);

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			GridCellView child = (GridCellView) getChildAt(i);

			// GONE children keep their grid values but take no cell.
			if (child.getVisibility() == GONE) continue;

			// Bounds are grid values times the unit size, relative to this layout: column 2 with
			// span 2 and unitWidth 100 gives left 200 and right 400.
			int childLeft = (child.getColPosition()*unitWidth);
			int childTop  = (child.getRowPosition()*unitHeight);
			int childRight = childLeft+(child.getColSize()*unitWidth);
			int childBottom = childTop+(child.getRowSize()*unitHeight);

			child.layout(childLeft, childTop, childRight, childBottom);
		}
		AppLog.logVerbose(TAG, "onLayout call");
	}

	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		// Delegates unchanged; onMeasure below measures the children itself and calls neither this
		// nor measureChildren.
		super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
		AppLog.logVerbose(TAG, "measureChild call");
	}

	@Override
	protected void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
		super.measureChildren(widthMeasureSpec, heightMeasureSpec);

		AppLog.logVerbose(TAG, "measureChildren call");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sets this layout's own measured size by View's default rule; the loop below then gives
		// each child an exact size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// Spec sizes are used whatever the spec mode, so an UNSPECIFIED spec reporting 0 gives
		// 0-pixel units.
		unitWidth  = width  / colCount;
		unitHeight = height / rowCount;

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			GridCellView child = (GridCellView) getChildAt(i);
			if (child.getVisibility() == GONE) continue;

			// 셀 크기를 EXACTLY measure spec으로 넘긴다
			child.measure(MeasureSpec.makeMeasureSpec(child.getColSize() * unitWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(child.getRowSize() * unitHeight, MeasureSpec.EXACTLY));
		}

		AppLog.logVerbose(TAG, "onMeasure call");
	}

	/**
	 * Builds seven entries in each table, keyed by child index as a string from "0" to "6". Each
	 * entry holds the four grid values that child gets in that mode.
	 */
	private void initPresets() {
		HashMap<String, Integer> preset = null;

		preset = new HashMap<String, Integer>();
		preset.put("ColPosition", 0);
		preset.put("RowPosition", 0);
		preset.put("ColSize", 2);
		preset.put("RowSize", 2);
		presetsMode1.put(Integer.toString(0), preset);

		preset = new HashMap<String, Integer>();
		preset.put("ColPosition", 2);
		preset.put("RowPosition", 0);
		preset.put("ColSize", 2);
		preset.put("RowSize", 1);
		presetsMode1.put(Integer.toString(1), preset);

		preset = new HashMap<String, Integer>();
		preset.put("ColPosition", 0);
		preset.put("RowPosition", 2);
		preset.put("ColSize", 2);
		preset.put("RowSize", 1);
		presetsMode1.put(Integer.toString(2), preset);

		preset = new HashMap<String, Integer>();
		preset.put("ColPosition", 2);
		preset.put("RowPosition", 1);
		preset.put("ColSize", 2);
		preset.put("RowSize", 2);
		presetsMode1.put(Integer.toString(3), preset);

		preset = new HashMap<String, Integer>();
		preset.put("ColPosition", 0);
		preset.put("RowPosition", 3);
		preset.put("ColSize", 2);
		preset.put("RowSize", 2);
		presetsMode1.put(Integer.toString(4), preset);

		preset = new HashMap<String, Integer>();
		preset.put("ColPosition", 2);
		preset.put("RowPosition", 3);
		preset.put("ColSize", 2);
		preset.put("RowSize", 1);
		presetsMode1.put(Integer.toString(5), preset);

		preset = new HashMap<String, Integer>();
		preset.put("ColPosition", 2);
		preset.put("RowPosition", 4);
		preset.put("ColSize", 2);
		preset.put("RowSize", 1);
		presetsMode1.put(Integer.toString(6), preset);


		preset = new HashMap<String, Integer>();
		preset.put("ColPosition", 0);
		preset.put("RowPosition", 3);
		preset.put("ColSize", 2);
		preset.put("RowSize", 2);
		presetsMode0.put(Integer.toString(0), preset);

		preset = new HashMap<String, Integer>();
		preset.put("ColPosition", 0);
		preset.put("RowPosition", 2);
		preset.put("ColSize", 1);
		preset.put("RowSize", 1);
		presetsMode0.put(Integer.toString(1), preset);

		preset = new HashMap<String, Integer>();
		preset.put("ColPosition", 1);
		preset.put("RowPosition", 2);
		preset.put("ColSize", 1);
		preset.put("RowSize", 1);
		presetsMode0.put(Integer.toString(2), preset);

		preset = new HashMap<String, Integer>();
		preset.put("ColPosition", 0);
		preset.put("RowPosition", 0);
		preset.put("ColSize", 4);
		preset.put("RowSize", 2);
		presetsMode0.put(Integer.toString(3), preset);

		preset = new HashMap<String, Integer>();
		preset.put("ColPosition", 2);
		preset.put("RowPosition", 2);
		preset.put("ColSize", 2);
		preset.put("RowSize", 2);
		presetsMode0.put(Integer.toString(4), preset);

		preset = new HashMap<String, Integer>();
		preset.put("ColPosition", 3);
		preset.put("RowPosition", 4);
		preset.put("ColSize", 1);
		preset.put("RowSize", 1);
		presetsMode0.put(Integer.toString(5), preset);

		preset = new HashMap<String, Integer>();
		preset.put("ColPosition", 2);
		preset.put("RowPosition", 4);
		preset.put("ColSize", 1);
		preset.put("RowSize", 1);
		presetsMode0.put(Integer.toString(6), preset);

	}

	/**
	 * While true, animateToNextLayout returns at once; the listener clears it when an animation
	 * ends.
	 */
	private boolean animating = false;
	
	public void animateToNextLayout() {
		// A call during a running animation returns before layoutMode flips, so repeated calls
		// cannot skip a mode.
		if(animating) return;
		
		int count = getChildCount();
		for (int i = 0; i < count; i++) {

			GridCellView child = (GridCellView) getChildAt(i);
			
			// Old values are read before the setters below overwrite them; they give the animation
			// its start point and scale base.
			int curRow = child.getRowPosition();
			int curCol = child.getColPosition();
			int curRowSize = child.getRowSize();
			int curColSize = child.getColSize();

			int toRow = 0;
			int toCol = 0;
			int toRowSize = 0;
			int toColSize = 0;

			if (child.getVisibility() == GONE) continue;

			HashMap<String, Integer> next = null;
						
			switch (layoutMode) {
			case 0:				
				// Presets are looked up by child index, so each visible child must sit at an index
				// from 0 to 6, where a preset exists.
				next = presetsMode0.get(Integer.toString(i));
				toRow = next.get("RowPosition");
				toCol = next.get("ColPosition");
				toRowSize =  next.get("RowSize"); 
				toColSize = next.get("ColSize");
				break;
			case 1:
				next = presetsMode1.get(Integer.toString(i));
				toRow = next.get("RowPosition");
				toCol = next.get("ColPosition");
				toRowSize =  next.get("RowSize"); 
				toColSize = next.get("ColSize");
				break;
			}

			// The new grid values are stored now but take effect only at the layout the listener
			// requests when the animation ends.
			child.setRowPosition(toRow);
			child.setColPosition(toCol);
			child.setRowSize(toRowSize);
			child.setColsize(toColSize);

			// Slides from the current place by the grid difference in pixels: going from column 0
			// to 2 with unitWidth 100 moves the child 200 px right.
			TranslateAnimation scaleAnim = new TranslateAnimation(
					  TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.ABSOLUTE, (toCol-curCol)*unitWidth,
					  TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.ABSOLUTE, (toRow-curRow)*unitHeight);

			float fromX = 1f;
			// Scale factors are span ratios: a column span going from 2 to 4 gives toX 2.0, so the
			// width doubles; pivot 0 relative to self anchors the growth at the top-left corner.
			float toX = ((float)toColSize) / curColSize;
			float fromY = 1f;
			float toY = ((float)toRowSize) / curRowSize;
			
			ScaleAnimation sizeAnim = new ScaleAnimation(fromX, toX, fromY, toY,
					                        ScaleAnimation.RELATIVE_TO_SELF, 0,
					                        ScaleAnimation.RELATIVE_TO_SELF, 0);

			// The true argument makes both animations share one interpolator, and the set's 1000
			// ms duration applies to both.
			AnimationSet animSet = new AnimationSet(true);
			animSet.addAnimation(sizeAnim);
            animSet.addAnimation(scaleAnim);
            animSet.setDuration(1000);
            animSet.setAnimationListener(animationListener);

            child.startAnimation(animSet);
		}

		// Flips after the loop, so the next call uses the other table.
		layoutMode = (layoutMode == 0) ? 1 : 0;
	}
}
