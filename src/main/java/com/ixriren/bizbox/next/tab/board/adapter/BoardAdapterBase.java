/*
 * Base for board list adapters that adds paging and selection state on top of BaseListAdapter. It
 * holds a page counter that clear() resets to 1, a more-enabled flag, a stored fragment and a
 * selected item that subclasses read while binding rows.
 */
package com.ixriren.bizbox.next.tab.board.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.List;

public abstract class BoardAdapterBase<T> extends BaseListAdapter<T> {
	
	/**
	 * Starts false and is only stored and returned here.
	 */
	private boolean moreEnabled = false;
	
	/**
	 * Starts at 1 and goes back to 1 whenever clear() empties the list.
	 */
	private int page = 1;
	
	private BaseFragment listener;
	
	/**
	 * Null means nothing is selected, which is what hasSelectedItem reports.
	 */
	private T selectedItem;
	
	public BoardAdapterBase(Context context, int layoutResourceId) {
		super(context, layoutResourceId);
	}

	public BoardAdapterBase(Context context, int layoutResourceId, List<T> data) {
		super(context, layoutResourceId, data);
	}

	public void setMoreEnabled(boolean moreEnabled) {
		this.moreEnabled = moreEnabled;
	}
	
	public boolean isMoreEnabled() {
		return moreEnabled;
	}

	@Override
	public void clear() {
		super.clear();
		page = 1;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPage() {
		return page;
	}
	
	public void setListener(BaseFragment listener) {
		this.listener = listener;
	}
	
	public void setSelectedItem(T selectedItem) {
		this.selectedItem = selectedItem;
	}
	
	public T getSelectedItem() {
		return selectedItem;
	}
	
	public boolean hasSelectedItem() {
		return selectedItem != null;
	}
	
	@Override
	public abstract void bindView(int position, T data, View convertView,
			ViewGroup parent);

}
