/*
 * Shows each fax folder as a row with its name and a check mark that follows the item's check
 * flag.
 */
package com.ixriren.bizbox.next.tab.fax.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.fax.data.FaxFolderList;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.List;

/**
 * <pre>
 * com.ixriren.bizbox.next.tab.fax.adapter
 * FaxFolderListAdapter.java
 * </pre>
 */
public class FaxFolderListAdapter extends BaseListAdapter<FaxFolderList> {

	/**
	 * 생성자
	 */
	public FaxFolderListAdapter(Context context, int resource, List<FaxFolderList> objects) {
		super(context, resource, objects);
	}

	@Override
	public void bindView(final int position, FaxFolderList f, View v, ViewGroup parent) {
		TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
		ImageView iv_check = (ImageView) v.findViewById(R.id.iv_check);
		
		// When the folder name is null or empty, the text view is not touched and keeps the text
		// it already had.
		if (StringUtils.isNotEmpty(f.getFaxFolderName())) {
			tv_name.setText(f.getFaxFolderName());
		}
		// The selected state is set on every bind from the item's check flag, so both checked and
		// unchecked rows are updated.
		iv_check.setSelected(f.isCheckItem());
	}

}
