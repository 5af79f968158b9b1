/*
 * Wraps one value of any type, set at construction and never changed because there is no setter;
 * casting it back is left to the caller.
 */
package com.ixriren.bizbox.next.tab.wms.data;

/**
 * Data of one node in the project group tree. The group is kept as an Object and callers cast
 * getInfo() back to WmsGroupListData.
 */
public class GroupProjectTreeSet {

	private Object info;

	public GroupProjectTreeSet(Object info) {
		this.info = info;
	}

	public Object getInfo() {
		return info;
	}
}
