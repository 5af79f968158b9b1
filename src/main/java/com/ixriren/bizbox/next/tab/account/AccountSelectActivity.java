/*
 * Shows a list of accounts passed in as JSON and returns the one the user taps. onCreate checks
 * the session, reads the "data" extra as a list of AccountListInfo and hands it to
 * showAccountList. A tap serializes that item back to JSON under the same "data" key, sets
 * RESULT_OK and finishes. The request callbacks do nothing, except that errors are handed to
 * showRequestError.
 */
package com.ixriren.bizbox.next.tab.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.account.data.AccountListInfo;
import com.ixriren.bizbox.next.tab.account.data.BankIconFactory;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * 계좌선택 액티비티 <br>
 * (Not Use Class)
 */
@Deprecated
public class AccountSelectActivity extends BaseContentActivity {
	
	/** 로그에 표시될 태그명 */
	protected final static String TAG = AccountSelectActivity.class.getSimpleName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ( ! ((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) return;
		
		setContentView(R.layout.fragment_account_select);
		
		// Without a "data" extra the layout stays up with no adapter attached, so the list is
		// blank.
		if ( getIntent() == null || !getIntent().hasExtra("data") ) return; //획득되는 계좌정보 없음;
		
		// A JSON parse failure is handed to AppLog and likewise leaves the list blank.
		try {
			String jsonData =  getIntent().getStringExtra("data");
			showAccountList(JsonUtils.fromJson(jsonData, new TypeReference<ArrayList<AccountListInfo>>(){}));
		} catch (Exception e) {
			AppLog.logWithException(TAG, "onCreate() Exception:", e);
		}
	}
	
	/**
	 * The adapter binds rows from the parsed list, and the click listener reads items back through
	 * the list view by position.
	 */
	private void showAccountList(ArrayList<AccountListInfo> accounts) {
		
		AccountListAdapter adapter = new AccountListAdapter(this, R.layout.view_list_row_account_info, accounts);
		ListView lv = (ListView) findViewById(R.id.lv_account);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppLog.logTrace(TAG, "onItemClick-------------");

				Intent intent = new Intent();
				try {
					// The tapped row's item is serialized, so the result has the same JSON form as
					// one input entry. If serialization fails, the intent still goes back as
					// RESULT_OK, only without a "data" extra.
					intent.putExtra("data", JsonUtils.toJson(parent.getItemAtPosition(position)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		lv.setAdapter(adapter);
	}
	
	@Override
	public void onRequestStarted(BaseRequest request) {
	}
	
	@Override
	public void onRequestSuccess(BaseRequest request, final GatewayResponse response) {
	}
	
	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		super.showRequestError(request, response, this);
	}
		
	/**
	 * Binds each AccountListInfo row: the bank icon looked up by cbCode, the bank name, the
	 * account number and a type label.
	 */
	class AccountListAdapter extends BaseListAdapter<AccountListInfo> {

		public AccountListAdapter(Context context, int layoutResourceID, List<AccountListInfo> objects) {
			super(context, layoutResourceID, objects);
		}

		@Override
		public void bindView(int position, AccountListInfo data, View view, ViewGroup parent) {

			ImageView bankIcon = (ImageView) view.findViewById(R.id.account_icon);
			TextView bankCode = (TextView) view.findViewById(R.id.account_name);
			TextView borrowNum = (TextView) view.findViewById(R.id.account_num);
			TextView svType = (TextView) view.findViewById(R.id.account_type);

			bankIcon.setImageResource(BankIconFactory.getInstance().getBankIcon(data.getCbCode()));
			bankCode.setText(data.getCbName());
			borrowNum.setText(data.getCbNo());
			// An svType of "1" shows the individual label. Any other value, including an empty
			// one, shows the company label, and a null svType throws here.
			svType.setText( data.getSvType().equals("1") ? getString(R.string.account_individual) : getString(R.string.account_company) );
		}
	}

}
