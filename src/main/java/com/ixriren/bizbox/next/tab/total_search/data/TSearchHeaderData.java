/*
 * Header row values: title and count are fixed by the constructor, while the category type is set
 * afterwards and is 0 until setType runs.
 */
package com.ixriren.bizbox.next.tab.total_search.data;

/**
 * Group header row of the search result lists: the group's title, its result count and the
 * category it belongs to (the menu id opened by its "more" button).
 */
public class TSearchHeaderData {

	/** Row type of a header, the same value as the lists' TYPE_HEADER. */
	public static final int ITEM_TYPE_HEADER = 11;

	private String title;
	private int count;
	private int type;

	public TSearchHeaderData(String title, int count) {
		this.title = title;
		this.count = count;
	}

	public String getTitle() {
		return title;
	}

	public int getCount() {
		return count;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Always returns ITEM_TYPE_HEADER, whatever the type field holds.
	 */
	public int getItemType() {
		return ITEM_TYPE_HEADER;
	}
}
