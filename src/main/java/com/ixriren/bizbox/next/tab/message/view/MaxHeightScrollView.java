/*
 * Scroll view whose measured height is capped at a maximum given in dp, either from the first
 * attribute of its styleable set in XML or through setMaxHeight.
 */
package com.ixriren.bizbox.next.tab.message.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ScrollView;

import com.ixriren.bizbox.next.tab.StyleResources;

public class MaxHeightScrollView extends ScrollView
{
	@SuppressWarnings("unused")
	private static final String TAG = "MaxHeightScrollView";

	private static final int DEFAULT_MAX_HEIGHT = -1;

	// 스크롤뷰로 표시 가능한 최대 높이를 지정.
	private int maxHeight = DEFAULT_MAX_HEIGHT;
	
	public MaxHeightScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// set styleable
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleResources.StyleIds.MaxHeightScrollView);

		if (typedArray != null)
		{
			final int aN = typedArray.getIndexCount();
			for (int i = 0; i < aN; i++)
			{
				int attr = typedArray.getIndex(i);
				switch (attr)
				{
				// Index 0 is the first attribute of the styleable array, and it is read as an
				// integer dp value.
				case 0:
					setMaxHeight(typedArray.getInt(attr, 0));
					break;
				default:
					break;
				}
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The parent's height spec is discarded and replaced by an AT_MOST spec of maxHeight
		// pixels, so the view may measure shorter but is not offered more.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 스크롤뷰로 표시 가능한 최대 높이를 지정한다.
	 * 
	 * @param dp dp 단위의 최대 높이
	 */
	public void setMaxHeight(int dp)
	{
		// Converts dp to pixels using the display density and truncates the result, so 150 dp at
		// density 2.0 becomes 300 px.
		maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

}
