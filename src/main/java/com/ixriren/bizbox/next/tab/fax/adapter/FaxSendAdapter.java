/*
 * Binds sent-fax rows: the recipient's number, formatted when possible, a bracketed status name
 * with a failure label as fallback, send time, the subject or a no-subject label, an optional
 * Base64 thumbnail, and a highlight on the row that matches selectedItem by rsDate and faxKey.
 * Unlike the received list, setSelectedItem refreshes the list at once.
 */
package com.ixriren.bizbox.next.tab.fax.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.fax.data.FaxSendList;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.Calendar;
import java.util.List;

/**
 * <pre>
 * com.ixriren.bizbox.next.tab.fax.adapter
 * FaxSendAdapter.java
 * </pre>
 */
public class FaxSendAdapter extends BaseListAdapter<FaxSendList> {

	private boolean thumbVisible;

	private Calendar calendar = Calendar.getInstance();

	public FaxSendAdapter(Context context, int resource, List<FaxSendList> objects) {
		super(context, resource, objects);
	}

	private FaxSendList selectedItem;

	@Override
	public void bindView(int position, FaxSendList f, View v, ViewGroup parent) {

		LinearLayout ll = (LinearLayout) v.findViewById(R.id.fax_thumb_group);
		ImageView iv_fax_thumbnail = (ImageView) v.findViewById(R.id.tv_fax_Thumbnail);
		TextView time = (TextView) v.findViewById(R.id.tv_fax_time);
		TextView numberOrTitle = (TextView) v.findViewById(R.id.tv_fax_number_or_title);
		TextView sender = (TextView) v.findViewById(R.id.tv_fax_sender);
		TextView status = (TextView) v.findViewById(R.id.tv_fax_status);

		sender.setTextColor(getContext().getResources().getColor(R.color.textcol3));
		numberOrTitle.setTextColor(getContext().getResources().getColor(R.color.textcol3));

		String number = StringUtils.formatPhoneNumber(f.getRecvFaxNumber());
		if (StringUtils.isEmpty(number)) {
			sender.setText(f.getRecvFaxNumber());
		} else {
			sender.setText(number);
		}
		// A status name of "Sent" shows as "[Sent]". A null name shows the failure string in
		// brackets, but an empty name gives "[]".
		if (f.getFaxStatusName() != null) {
			status.setText("[" + f.getFaxStatusName() + "]");
		} else {
			status.setText("[" + context.getString(R.string.fax_status_fail) + "]");
		}

		time.setText(f.getDispSendDate(getContext(), calendar));

		String title = f.getSubject();

		// A null or empty subject shows the no-subject string resource.
		if (StringUtils.isNotEmpty(title)) {
			numberOrTitle.setText(title);
		} else {
			numberOrTitle.setText(R.string.fax_subject_none);
		}

		// 썸네일 on/off 세팅(외부에서 지정해줌)
		if (thumbVisible) {
			ll.setVisibility(View.VISIBLE);

			try {
				// A null or malformed Base64 string throws and falls to the catch, which shows the
				// placeholder shape.
				byte[] hImage = Base64.decode(f.getFileImage(), Base64.DEFAULT);
				if (hImage != null) {
					iv_fax_thumbnail.setImageBitmap(BitmapFactory.decodeByteArray(hImage, 0, hImage.length));
				} else {
					iv_fax_thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_fax_thumbimg_shape));
				}

			} catch (Exception e) {
				iv_fax_thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_fax_thumbimg_shape));
			}

		} else {
			ll.setVisibility(View.GONE);
		}

		View listBox = v.findViewById(R.id.ll_list_box);

		// The row is highlighted only when the selected item has a non-empty rsDate and faxKey and
		// both equal this row's values. With no selection, every row is cleared.
		if (selectedItem != null && StringUtils.isNotEmpty(selectedItem.getRsDate()) && selectedItem.getRsDate().equals(f.getRsDate()) &&
				StringUtils.isNotEmpty(selectedItem.getFaxKey()) && selectedItem.getFaxKey().equals(f.getFaxKey())) {
			listBox.setSelected(true);
		} else {
			listBox.setSelected(false);
		}
	}

	public void setThumbVisible(boolean _thumbVisible) {
		thumbVisible = _thumbVisible;
	}

	/**
	 * Passing null clears the highlight from every row on the next bind.
	 */
	public void setSelectedItem(FaxSendList item) {
		selectedItem = item;

		notifyDataSetChanged();
	}


}
