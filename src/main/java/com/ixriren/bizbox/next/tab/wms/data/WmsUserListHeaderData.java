/*
 * Header row whose kind is chosen by the caller rather than fixed, with a count and a label set
 * afterwards.
 */
package com.ixriren.bizbox.next.tab.wms.data;

/**
 * Header row of the participant list. The item type is given at construction: 11 heads the
 * internal participants, 101 the external ones.
 */
public class WmsUserListHeaderData implements IWmsUserListData {

	/**
	 * No setter, so a header keeps its kind for its lifetime.
	 */
	private int itemType;
	/**
	 * 0 until setCount is called.
	 */
	private int count;
	private String typeStr;

	public WmsUserListHeaderData(int itemType) {
		this.itemType = itemType;
	}

	/**
	 * Number of rows listed under this header.
	 */
	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }

	/**
	 * Label of the filter in use (internal header only).
	 */
	public String getTypeStr() { return typeStr; }
	public void setTypeStr(String typeStr) { this.typeStr = typeStr; }

	@Override
	public int getItemType() {
		return itemType;
	}
}
