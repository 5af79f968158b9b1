/*
 * Shows every address-book group type except TOTAL as a single-choice list and returns the tapped
 * type's code under "data" with RESULT_OK; the cancel title button returns RESULT_CANCELED. The
 * incoming "data" extra names the current type, which gets the check mark. PRIVATE is used when
 * the extra is missing, empty or converts to null. The activity sends no request itself, and its
 * start and success callbacks are empty.
 */
package com.ixriren.bizbox.next.tab.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.contact.data.AddrGroupTpType;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

public class RemoteContactsWriteTypeSelectActivity extends BaseContentActivity {

	private AddrGroupTypeAdapter typeAdapter = null;
	/**
	 * Non-null once onCreate passes the session check; the adapter reads it to mark the current
	 * row.
	 */
	private AddrGroupTpType selectedType = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 로그인 세션 정보 확인
		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
			return;
		}

		setContentView(R.layout.activity_remote_contact_write_type_select);

		Intent intent = getIntent();
		if (getIntent().hasExtra("data")) {
			String strData = intent.getStringExtra("data");
			if (strData != null && strData.length() > 0) {
				selectedType = AddrGroupTpType.stringToAddGroupTpCode(strData);
			}
		}
		if (selectedType == null) {
			selectedType = AddrGroupTpType.PRIVATE;
		}

		initTypeList();
	}

	private void initTypeList() {
		// Types keep their enum declaration order; TOTAL is skipped, so it can never be returned.
		List<AddrGroupTpType> list = new ArrayList<AddrGroupTpType>();
		AddrGroupTpType[] enums = AddrGroupTpType.values();
		for (AddrGroupTpType type : enums) {
			if (type == AddrGroupTpType.TOTAL) {
				continue;
			}
			list.add(type);
		}

		// 주소록 그룹 유형 목록
		CommonSwipeListView listTypes = (CommonSwipeListView)findViewById(R.id.lv_type_select);
		typeAdapter = new AddrGroupTypeAdapter(this, R.layout.view_list_row_remote_contact_group_select, list);
		listTypes.setListAdapter(typeAdapter);

		listTypes.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				AddrGroupTpType type = (AddrGroupTpType) parent.getItemAtPosition(position);
				Intent outIntent = new Intent();
				// Returns the type's code string, the same form this activity accepts in its own
				// "data" extra.
				outIntent.putExtra("data", type.getCode());
				setResult(Activity.RESULT_OK, outIntent);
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
	public void onTitleButtonClick(int id) {
		switch (id) {
		case CommonTitleView.TYPE_CANCEL:
			cancelSelection();
			break;
		default:
			break;
		}
	}

	// 선택 없이 화면 종료
	public void cancelSelection() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		super.showRequestError(request, response, this);
	}

	@Override
	public void onRequestStarted(BaseRequest request) {}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {}

	class AddrGroupTypeAdapter extends BaseListAdapter<AddrGroupTpType> {

		public AddrGroupTypeAdapter(Context context, int resId, List<AddrGroupTpType> list) {
			super(context, resId, list);
		}

		@Override
		public void bindView(int position, AddrGroupTpType item, View v, ViewGroup parent) {
			ImageView ivCheck = (ImageView)v.findViewById(R.id.iv_check);
			TextView tvTitle = (TextView)v.findViewById(R.id.tv_name);
			// Row labels come from RemoteContactWriteActivity's static getTypeLabel.
			tvTitle.setText(RemoteContactWriteActivity.getTypeLabel(getContext(), item));

			// Identity comparison works because enum constants are singletons; only the current
			// type's row is selected.
			if (selectedType != null && selectedType == item) {
				ivCheck.setSelected(true);
			} else {
				ivCheck.setSelected(false);
			}
		}

	}
}
