/*
 * Lists fax numbers, showing each one formatted as a phone number when that works and as the raw
 * number otherwise.
 */
package com.ixriren.bizbox.next.tab.fax.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.fax.data.NoList;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.List;

/**
 * <pre>
 * com.ixriren.bizbox.next.tab.fax.adapter
 * FaxNoListAdapter.java
 * </pre>
 */
public class FaxNoListAdapter extends BaseListAdapter<NoList> {

	public FaxNoListAdapter(Context context, int resource, List<NoList> objects) {
		super(context, resource, objects);
	}

	@Override
	public void bindView(int position, NoList f, View v, ViewGroup parent) {

		ImageView iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
		TextView tv_number = (TextView) v.findViewById(R.id.tv_number);
		TextView tv_count = (TextView) v.findViewById(R.id.tv_count);

		// If formatting gives an empty result, the raw number is shown instead. The fallback is
		// the same string, even when it is also empty.
		String number = StringUtils.formatPhoneNumber(f.getFaxNo());

		if (StringUtils.isEmpty(number)) {
			tv_number.setText(f.getFaxNo());
		} else {
			tv_number.setText(number);
		}

	}

}
