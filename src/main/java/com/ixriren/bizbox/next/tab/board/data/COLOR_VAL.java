/*
 * Maps the color names stored in an article's etc1 to background drawables. violet and purple
 * share one drawable, and names match only in lower case.
 */
package com.ixriren.bizbox.next.tab.board.data;

import com.ixriren.bizbox.next.tab.R;

public enum COLOR_VAL {

	/**
	 * 사용색상 type<br/>
	 *
	 * etc1 참조
	 */
	gray(R.drawable.bg_bgcol_normal), 
	red(R.drawable.bg_bgcol_red), 
	orange(R.drawable.bg_bgcol_orange), 
	yellow(R.drawable.bg_bgcol_yellow), 
	green(R.drawable.bg_bgcol_green), 
	blue(R.drawable.bg_bgcol_blue), 
	navy(R.drawable.bg_bgcol_deepblue), 
	violet(R.drawable.bg_bgcol_purple), 
	purple(R.drawable.bg_bgcol_purple); // violet


	private int mResId;

	private COLOR_VAL(int resId) {
		mResId = resId;
	}

	public int getResourceId() {
		return mResId;
	}
}
