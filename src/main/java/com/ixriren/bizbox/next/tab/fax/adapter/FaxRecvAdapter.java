/*
 * Binds received-fax rows: folder name (a default label when it is empty), the sender's number,
 * send time, an optional Base64 thumbnail and a highlight. In check mode the highlight and check
 * icon follow each item's check flag. Otherwise the highlight marks only the row that matches
 * selectedItem on both rsDate and faxKey. setPending and setThumbVisible only store flags. The
 * overridden notifyDataSetChanged posts the real refresh 100 ms later, so setSelectedItem's
 * redraw, and any other caller's, happens after a delay.
 */
package com.ixriren.bizbox.next.tab.fax.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.fax.data.FaxRecvList;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * <pre>
 * com.ixriren.bizbox.next.tab.fax.adapter
 * FaxRecvAdapter.java
 * </pre>
 */
public class FaxRecvAdapter extends BaseListAdapter<FaxRecvList> {

	/**
	 * Set through the setPending override and read on every bind.
	 */
	private boolean checkMode;
	private boolean thumbVisible;

	/**
	 * One Calendar is shared by all rows and handed to getDispSendDate for date display.
	 */
	private Calendar calendar = Calendar.getInstance();

	public FaxRecvAdapter(Context context, int resource, List<FaxRecvList> objects) {
		super(context, resource, objects);
	}

	private ArrayList<FaxRecvList> addedItems = new ArrayList<FaxRecvList>();
	private FaxRecvList selectedItem = null;

	@Override
	public void setPending(boolean _checkMode) {
		checkMode = _checkMode;
	}

	public void setThumbVisible(boolean _thumbVisible) {
		thumbVisible = _thumbVisible;
	}

	@Override
	public void bindView(int position, FaxRecvList f, View v, ViewGroup parent) {
		LinearLayout ll = (LinearLayout) v.findViewById(R.id.fax_thumb_group);
		ImageView iv_fax_thumbnail = (ImageView) v.findViewById(R.id.tv_fax_Thumbnail);
		TextView status = (TextView) v.findViewById(R.id.tv_fax_status);
		TextView boxer = (TextView) v.findViewById(R.id.tv_fax_boxName);
		TextView sender = (TextView) v.findViewById(R.id.tv_fax_sender);
		TextView time = (TextView) v.findViewById(R.id.tv_fax_time);

		// Text colour, the bold flag and the status label style are reset on every bind, so a
		// reused row view does not keep an earlier style.
		final int textColor = getContext().getResources().getColor(R.color.textcol3);
		sender.setTextColor(textColor);
		boxer.setTextColor(textColor);
		boxer.setPaintFlags(boxer.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);

		status.setBackgroundResource(R.drawable.label_blue_read);
		status.setTextAppearance(context, R.style.Label_Text_Blue_Appearance);

		boxer.setText(
				StringUtils.isEmpty(f.getFaxFolderName())
						? context.getString(R.string.fax_box_default)
						: f.getFaxFolderName()
		);
		time.setText(f.getDispSendDate(getContext(), calendar));
		String number = StringUtils.formatPhoneNumber(f.getSendFaxNumber());

		if (StringUtils.isEmpty(number)) {
			sender.setText(f.getSendFaxNumber());
		} else {
			sender.setText(number);
		}

		// 체크박스 표시 및 체크 표시
		View listBox = v.findViewById(R.id.ll_list_box);
		ImageView checkIcon = (ImageView) v.findViewById(R.id.iv_fax_check);
		if (checkMode) {
			if (f.isCheckItem()) {
				checkIcon.setVisibility(View.VISIBLE);
			} else {
				checkIcon.setVisibility(View.GONE);
			}
			listBox.setSelected(f.isCheckItem());
		} else {
			checkIcon.setVisibility(View.GONE);
			// Both keys must be non-empty on the selected item and equal to this row's. For
			// example, the same rsDate with a different faxKey leaves the row unselected.
			if (selectedItem != null && StringUtils.isNotEmpty(selectedItem.getRsDate()) && selectedItem.getRsDate().equals(f.getRsDate()) &&
					StringUtils.isNotEmpty(selectedItem.getFaxKey()) && selectedItem.getFaxKey().equals(f.getFaxKey())) {
				listBox.setSelected(true);
			} else {
				listBox.setSelected(false);
			}
		}

		// 썸네일 on/off 세팅(외부에서 지정해줌)
		if (thumbVisible) {
			ll.setVisibility(View.VISIBLE);

				try {
					// Android's Base64.decode returns an array or throws. A null or malformed
					// image string ends in the catch, which shows the placeholder shape.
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
	}

	@Override
	public void notifyDataSetChanged(){
		// The Handler is tied to the looper of the calling thread, so this has to be called from a
		// thread that has one, such as the UI thread.
		final Handler handler = new Handler();

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Calls the base class refresh, because calling this class's own method would only
				// post again.
				FaxRecvAdapter.super.notifyDataSetChanged();
			}
		}, 100);

	}

	public void addItem(FaxRecvList fax) {
		addedItems.add(fax);
	}

	public void setSelectedItem(FaxRecvList item) {
		selectedItem = item;
		notifyDataSetChanged();
	}


}
