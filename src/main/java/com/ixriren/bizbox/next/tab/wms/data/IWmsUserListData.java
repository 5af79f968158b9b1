/*
 * Implementers report their list row kind through getItemType, as one of the four int codes
 * declared here.
 */
package com.ixriren.bizbox.next.tab.wms.data;

public interface IWmsUserListData {

	public static final int USERLIST_INTERNAL = 10;
	public static final int USERLIST_INTERNAL_HEADER = 11;
	public static final int USERLIST_EXTERNAL = 100;
	public static final int USERLIST_EXTERNAL_HEADER = 101;

	public int getItemType();
}
