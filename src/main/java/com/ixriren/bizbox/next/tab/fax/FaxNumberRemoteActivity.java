/*
 * Shows remote fax numbers with checkboxes and returns the checked ones as a list of FaxRecvInfo.
 * selectedNumbers is the shared state: the checkbox listener adds and removes entries, bindView
 * reads it back to restore each row's check, and goConfirm turns it into the result. The adapter
 * starts with an empty list.
 */
package com.ixriren.bizbox.next.tab.fax;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.fax.data.FaxRemoteNumberInfo;
import com.ixriren.bizbox.next.tab.fax.data.send.FaxRecvInfo;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

@Deprecated
public class FaxNumberRemoteActivity extends BaseContentActivity {
	
	private FaxRemoteNumberAdapter adapter;
	
	/**
	 * Keyed by fax number, so two rows with the same number share one checked state. The state
	 * outlives row recycling because bindView reads it back.
	 */
	private HashMap<String, FaxRemoteNumberInfo> selectedNumbers = new HashMap<String, FaxRemoteNumberInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BizboxNextApplication tApplicationData = (BizboxNextApplication) getApplicationContext();
		if (!tApplicationData.checkSessionData(this)) {
			return;
		}

		setContentView(R.layout.activity_fax_remote_faxnumber);
		adapter = new FaxRemoteNumberAdapter(this, R.layout.view_list_row_fax_remote_number, new ArrayList<FaxRemoteNumberInfo>());
		CommonSwipeListView listView = (CommonSwipeListView) findViewById(R.id.lv_fax_remote_list);
		listView.setListAdapter(adapter);
	}
	
	/**
	 * Has the single View argument of a layout click handler. An empty selection still returns
	 * RESULT_OK with an empty list.
	 */
	public void goConfirm(View v) {
		List<FaxRecvInfo> dataList = new ArrayList<FaxRecvInfo>();
		if (selectedNumbers != null && !selectedNumbers.isEmpty()) {
			FaxRemoteNumberInfo info;
			Set<String> keys = selectedNumbers.keySet();
			// The entries come out in HashMap order, not in the order they were checked or listed.
			for (String key : keys) {
				info = selectedNumbers.get(key);
				if (info == null) {
					continue;
				}
				dataList.add(info.getFaxRecvInfoInstance());
			}
		}
		
		Intent intent = new Intent();
		// Uses the same key as FaxContactViewActivity, so a caller can read either screen's result
		// the same way.
		intent.putExtra("fax_send_fax_number_list", (ArrayList)dataList);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	class FaxRemoteNumberAdapter extends BaseListAdapter<FaxRemoteNumberInfo> {
		
		public FaxRemoteNumberAdapter(Context context, int resID, List<FaxRemoteNumberInfo> objects) {
			super(context, resID, objects);
		}
		
		@Override
		public void bindView(int position, FaxRemoteNumberInfo item, View view, ViewGroup parent) {
			String name = item.getFaxName();
			String number = item.getFaxNumber();
			String company = item.getFaxCompany();
			
			TextView nameView = (TextView) view.findViewById(R.id.remote_fax_name);
			TextView numView = (TextView) view.findViewById(R.id.remote_fax_number);
			TextView cmpView = (TextView) view.findViewById(R.id.remote_fax_company);
			
			// An empty name or company hides its line. The number line stays visible even when
			// empty.
			if (name == null || name.length() == 0) {
				nameView.setText(null);
				nameView.setVisibility(View.GONE);
			}
			else {
				nameView.setText(name);
				nameView.setVisibility(View.VISIBLE);
			}
			
			if (number == null || number.length() == 0) {
				numView.setText(null);
			}
			else {
				numView.setText(number);
			}
			
			if (company == null || company.length() == 0) {
				cmpView.setText(null);
				cmpView.setVisibility(View.GONE);
			}
			else {
				cmpView.setText(company);
				cmpView.setVisibility(View.VISIBLE);
			}
			
			CheckBox cb = (CheckBox) view.findViewById(R.id.list_check);
			// The tag holds the item most recently bound to this checkbox, so the listener acts on
			// the current row item.
			cb.setTag(item);
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					Object tag = buttonView.getTag();
					if (tag == null) {
						return;
					}
					FaxRemoteNumberInfo target = (FaxRemoteNumberInfo) tag;
					String key = target.getFaxNumber();
					
					// A row without a number can still be ticked, but the tick never enters
					// selectedNumbers.
					if (key == null || key.length() == 0) {
						return;
					}
					
					if (isChecked) {
						if (!selectedNumbers.containsKey(key)) {
							selectedNumbers.put(key, target);
						}
					}
					else {
						if (selectedNumbers.containsKey(key)) {
							selectedNumbers.remove(key);
						}
					}
				}
			});
			
			// The listener is already set, so setChecked fires it. Because the state comes from
			// the map, the put or remove it triggers changes nothing.
			if (selectedNumbers.containsKey(item.getFaxNumber())) {
				cb.setChecked(true);
			}
			else {
				cb.setChecked(false);
			}
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap anywhere on the row toggles the checkbox, and the change goes through
					// the listener above.
					cb.setChecked(!cb.isChecked());
				}
			});
		}
	}
}
