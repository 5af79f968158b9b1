/*
 * Groups items of type T under a first-character label. Items are appended in order and read back
 * by index, and a null list makes add do nothing and reads return null.
 */
package com.ixriren.bizbox.next.tab.organize.data;

import java.util.ArrayList;
import java.util.List;

public class NameSet<T> {
	private String mFirstChar;
	private List<T> mList;

	public NameSet(String firstChar) {
		mFirstChar = firstChar;
		mList = new ArrayList<T>();
	}

	/**
	 * Keeps the given list object itself, so passing null turns add into a no-op and makes
	 * getListItem return null.
	 */
	public NameSet(String firstChar, List<T> list) {
		mFirstChar = firstChar ;
		mList = list;
	}

	public String getFirstChar() {
		return mFirstChar;
	}

	public void add(T t) {
		if(mList == null) {
			return;
		}

		mList.add(t);
	}

	public List<T> getList() {
		return mList;
	}

	public T getListItem(int position) {
		if(mList == null) {
			return null;
		}

		if(position < mList.size()) {
			return mList.get(position);
		}

		return null;
	}
}
