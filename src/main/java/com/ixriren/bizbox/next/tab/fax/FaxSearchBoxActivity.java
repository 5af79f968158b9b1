/*
 * Shows the fax recipients passed in through the intent as a numbered, checked list and returns
 * the tapped recipient's number as the result. onCreate copies the incoming FaxRecvInfo entries
 * into the adapter, dropping incomplete entries and duplicates by fax key. Each added entry is
 * also recorded in checkedFaxInfos, which bindView reads to tick its checkbox. The cancel title
 * button finishes with RESULT_CANCELED.
 */
package com.ixriren.bizbox.next.tab.fax;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.fax.data.FaxSendRecvInfo;
import com.ixriren.bizbox.next.tab.fax.data.send.FaxRecvInfo;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * FAX 수신자 검색.
 * <p>
 *     선택한 수신자 번호를 결과로 돌려줍니다.
 * </p>
 */
@Deprecated
public class FaxSearchBoxActivity extends BaseContentActivity {

	public static final String EXTRA_FAX_SEARCH_BOX_LIST = "fax_search_box_list";                   // 선택된 팩스 리스트
	private FaxSearchBoxAdapter adapter = null;
	/**
	 * Keyed by fax key; bindView checks membership here, so a row is ticked only if its key was
	 * added.
	 */
	private HashMap<String, FaxRecvInfo> checkedFaxInfos = new HashMap<>();                         // 사용자가 선택한 수신자 리스트

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without valid session data the activity stops before any layout is set.
		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
			return;
		}
		setContentView(R.layout.activity_fax_search_fax_box);

		// 이전화면에서 넘어온 수신자 데이터
		ArrayList<FaxRecvInfo> faxLists = null;
        if(getIntent() != null) {
            faxLists = getIntent().getParcelableArrayListExtra(EXTRA_FAX_SEARCH_BOX_LIST);
        }

		adapter = new FaxSearchBoxAdapter(this, R.layout.view_list_row_fax_send_number, new ArrayList<FaxRecvInfo>());

		CommonSwipeListView listView = (CommonSwipeListView) findViewById(R.id.lv_fax_send_number);
		listView.setListAdapter(adapter);
		if (faxLists != null && !faxLists.isEmpty()) {
			for (FaxRecvInfo faxInfo : faxLists) {
				// Entries without a fax number or fax key are skipped, since the key drives both
				// duplicate detection and checked state.
				if (faxInfo == null || faxInfo.getFaxNo() == null || faxInfo.getFaxKey() == null) {
					continue;
				}
				adapter.addIfAbsent(faxInfo);
			}
			adapter.notifyDataSetChanged();
		}

		listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FaxSendRecvInfo item = (FaxSendRecvInfo) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				// The result reuses the input extra key but carries a single number string rather
				// than a list.
				intent.putExtra(EXTRA_FAX_SEARCH_BOX_LIST, item.getRecvNum());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {

			}
		});
	}

	@Override
	public void onTitleButtonClick(int itemButton) {
		// Only the cancel button is handled; other title buttons do nothing here.
		switch (itemButton) {
			case CommonTitleView.TYPE_CANCEL:
				// This cancels the result and finishes the activity.
				cancelSelection();
				break;
		}
	}

    public void cancelSelection() {
		setResult(RESULT_CANCELED);
		this.finish();
    }
	class FaxSearchBoxAdapter extends BaseListAdapter<FaxRecvInfo> {
		public FaxSearchBoxAdapter(Context context, int layoutId, List<FaxRecvInfo> values) {
			super(context, layoutId, values);
		}

		@Override
		public void bindView(int position, FaxRecvInfo item, View convertView, ViewGroup parent) {
			TextView faxNoLabel = (TextView) convertView.findViewById(R.id.tv_fax_label);
			// Labels are numbered from 1, e.g. position 0 reads the fax_recv_num string followed
			// by " 1".
			faxNoLabel.setText(getString(R.string.fax_recv_num) + " " + (position+1));

			TextView faxNo = (TextView) convertView.findViewById(R.id.tv_fax_number);
			faxNo.setText(item.getFaxNo());

			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.list_check);
			if (checkedFaxInfos.containsKey(item.getFaxKey())) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
		}

		/**
		 * Returns true only when the item was new; every added item is also marked checked.
		 */
		public boolean addIfAbsent(FaxRecvInfo item) {
			boolean added = false;
			if(item == null) {
				return added;
			}

			if (!containsFaxKey(item)) {
				add(item);
				checkedFaxInfos.put(item.getFaxKey(), item);
				added = true;
			}
			return added;
		}

		private boolean containsFaxKey(FaxRecvInfo item){

			if(item == null) {
				return false;
			}

			if(isEmpty()) {
				return false;
			}

			// Linear scan over all rows, comparing fax keys with equals; rows whose key is null
			// never match.
			String key = item.getFaxKey();
			for (int i=0; i<getCount(); i++) {
				FaxRecvInfo updatableItem = getItem(i);
				if(updatableItem.getFaxKey() != null && updatableItem.getFaxKey().equals(key)) {
					return true;
				}
			}
			return false;
		}
	}
}
