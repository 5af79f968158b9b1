/*
 * Lets the user pick a bank and returns it to the caller. On create, after the session check, it
 * sends BankCodeListRequest and fills the adapter with the returned bank codes, each shown as an
 * icon and a name. Tapping a row serializes that BankCodeInfo and passes it to selectBank, and
 * back passes null. selectBank leaves this screen, then sends ACTION_BANK_SELECTED. The progress
 * indicator is driven by the request callbacks here rather than by the base class.
 */
package com.ixriren.bizbox.next.tab.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.account.data.BankCodeInfo;
import com.ixriren.bizbox.next.tab.account.data.BankIconFactory;
import com.ixriren.bizbox.next.tab.account.request.BankCodeListRequest;
import com.ixriren.bizbox.next.tab.account.response.BankCodeListResponse;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.ArrayList;

public class BankSelectFragment extends BaseFragment {
	/**
	 * Created empty in setupListView and filled when the bank code list arrives.
	 */
	private BankCodeAdapter bankAdapter;

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		// With no valid session nothing is set up and no request is sent.
		if (!((BizboxNextApplication) getActivity().getApplicationContext()).checkSessionData(getActivity())) {
			return;
		}

		setContentView(R.layout.fragment_account_select_bank);
        
		setupListView();

		requestBankList();
	}

	private void setupListView() {
		ListView listView = (ListView) findView(R.id.lv_list);
		bankAdapter = new BankCodeAdapter(getActivity(), R.layout.view_list_row_account_bank, new ArrayList<BankCodeInfo>());
		listView.setAdapter(bankAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row item is serialized as returned by the list; if serialization throws,
				// selectBank still receives the bundle without "data".
				Object data = parent.getItemAtPosition(position);
				Bundle param = new Bundle();
				try {
					param.putString("data", JsonUtils.toJson(data));
				} catch (Exception e) {
					e.printStackTrace();
				}
				selectBank(param);
			}
		});
	}

	@Override
	public void onTitleButtonClick(int buttonPosition) {
		switch (buttonPosition) {
		// Back returns a null selection; every other title button falls through to the base
		// handling.
		case CommonTitleView.TYPE_BACK:
			selectBank(null);
			break;
		default:
			super.onTitleButtonClick(buttonPosition);
			break;
		}
	}

	/**
	 * The bank list is loaded only once, in onCreate2; init-data callbacks do not reload it.
	 */
	@Override
	public void onInitData(Bundle param) {
		
	}

	/**
	 * Popping the child back stack comes first, and the activity is finished only when nothing was
	 * popped; the message is sent afterwards in both cases.
	 */
	public void selectBank(Bundle param){
		//돌아갈 하위 화면이 없으면 액티비티를 종료
		boolean popup = this.popChildBackStack();
		if (!popup)
			getActivity().finish();
		
		sendMessage(IntentActions.ACTION_BANK_SELECTED, param);
	}
	
	private void requestBankList() {
		BankCodeListRequest request = new BankCodeListRequest(nextSContext);
		requestWithProgress(request);
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
		// A progress indicator is shown as each request is sent; it is hidden in
		// onRequestSuccess or onRequestError.
		showProgress();
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// The success path calls hideProgress(true) and the error path calls hideProgress(false),
		// pairing with showProgress in onRequestStarted.
		hideProgress(true);

		if ("P138".equals(request.getPid())) {
			BankCodeListResponse bankResponse = (BankCodeListResponse) response;
			
			// Clearing before addAll makes each response replace the list rather than extend it.
			if (!bankAdapter.isEmpty()) {
				bankAdapter.clear();
			}
			
			bankAdapter.addAll(bankResponse.getBankCodeList());
			bankAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// The base error handling runs before the progress indicator is hidden.
		super.onRequestError(request, response);
		hideProgress(false);
	}
	
	
	class BankCodeAdapter extends BaseListAdapter<BankCodeInfo> {
		public BankCodeAdapter(Context context, int resource, ArrayList<BankCodeInfo> items) {
			super(context, resource, items);
		}
		
		@Override
		public void bindView(int position, BankCodeInfo data, View convertView, ViewGroup parent) {
			ImageView ivIcon = (ImageView) convertView.findViewById(R.id.bank_icon);
			TextView tvCbName = (TextView) convertView.findViewById(R.id.bank_name);
			// The icon is looked up from the bank code through the shared BankIconFactory
			// instance, as in the account rows.
			ivIcon.setImageResource(BankIconFactory.getInstance().getBankIcon(data.getCbCode()));
			tvCbName.setText(data.getCbName());
		}
	}
}
