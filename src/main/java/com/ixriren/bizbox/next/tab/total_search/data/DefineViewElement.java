/*
 * Display contract for search results: title, content and date built with a Context, plus raw sync
 * time.
 */
package com.ixriren.bizbox.next.tab.total_search.data;

import android.content.Context;

public interface DefineViewElement {
	public String getListTitle(Context context);

	public String getListContent(Context context);

	public String getListDate(Context context);

	public String getListSyncTime();
}
