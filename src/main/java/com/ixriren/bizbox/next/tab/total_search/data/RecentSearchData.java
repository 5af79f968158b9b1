/*
 * Copies the keyword out of the current cursor row at construction, so the object stays valid
 * after the cursor moves or closes.
 */
package com.ixriren.bizbox.next.tab.total_search.data;

import android.database.Cursor;

import com.ixriren.bizbox.next.tab.total_search.database.RecentSearchDb;

/**
 * One saved search keyword, read from a row of the recent search table.
 */
public class RecentSearchData {

	private String text;	// 검색어

	/**
	 * Reads the row the cursor stands on.
	 */
	public RecentSearchData(Cursor c) {
		text = c.getString(c.getColumnIndex(RecentSearchDb.COLUMN_TEXT));
	}

	public String getText() {
		return text;
	}
}
