/*
 * Lets the user pick one registered account and hands it back to the caller. It loads the same
 * account list request as the list screen into an adapter. Tapping a row sends the account as
 * JSON, and the back title button sends null. Both paths go through selectAccount, which leaves
 * this screen and then sends ACTION_ACCOUNT_SELECTED. The floating button opens the account write
 * screen.
 */
package com.ixriren.bizbox.next.tab.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.account.data.AccountListInfo;
import com.ixriren.bizbox.next.tab.account.data.BankIconFactory;
import com.ixriren.bizbox.next.tab.account.request.BankAccountSearchRequest;
import com.ixriren.bizbox.next.tab.account.response.BankAccountSearchResponse;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView.OnCommonSwipeListListener;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

public class AccountSelectFragment extends BaseFragment {
	/**
	 * Log tag used when a row is tapped.
	 */
	protected static final String TAG;

	static {
		TAG = "f";
	}
    
	private AccountSelectAdapter adapter;

	public AccountSelectFragment() {
		setFragmentTag(IntentActions.ACTION_ACCOUNT_SELECT);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		// With no valid session the fragment stops here, before the layout, the list and the
		// request are set up.
		if (!((BizboxNextApplication) getActivity().getApplicationContext()).checkSessionData(getActivity())) {
			return;
		}

		setContentView(R.layout.fragment_account_select);
        
		setupListView();

		requestAccountList();

	}

	private void setupListView() {
		adapter = new AccountSelectAdapter(getActivity(), R.layout.view_list_row_account_info, new ArrayList<AccountListInfo>());
		CommonSwipeListView listView = (CommonSwipeListView) findView(R.id.lv_account);
		listView.setListAdapter(adapter);
		
		listView.setOnCommonSwipeListListener(new OnCommonSwipeListListener() {
			
			@Override
			public void onRefresh() {
			}
			
			@Override
			public void onLoadMore() {
			}
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppLog.log(TAG, "onItemClick-------------");
				// The item is read through the parent AdapterView, so header offsets are handled
				// by the view rather than subtracted by hand as in the list screen.
				AccountListInfo data = (AccountListInfo) parent.getItemAtPosition(position);
				Bundle param = new Bundle();
				try {
					// The selected account is returned as JSON under "data"; if serialization
					// throws, the bundle is still sent without it.
					param.putString("data", JsonUtils.toJson(data));
				} catch (Exception e) {
					e.printStackTrace();
				}
				selectAccount(param);
			}
		});
		
		listView.setOnClickFloatingButton(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//등록 화면으로 이동
				Bundle param = new Bundle();
				try {
					param.putString("data_from_activity", IntentActions.ACTION_ACCOUNT_SELECT);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				AccountWriteFragment fragment = new AccountWriteFragment();
				fragment.setArguments(param);
				
				if (getActivity() instanceof SlidingContentActivity) {
					SlidingContentActivity activity = (SlidingContentActivity) getActivity();
					activity.addToDetailFrame(fragment, true, fragment.getFragmentTag());
				}
			}
		});
	}

	@Override
	public void onTitleButtonClick(int buttonPosition) {
		// Back returns a null selection; other title buttons are ignored here and not passed to
		// the base class.
		switch (buttonPosition) {
		case CommonTitleView.TYPE_BACK:
			selectAccount(null);
			break;
		default:
			break;
		}
	}

	@Override
	public void onInitData(Bundle param) {
		requestAccountList();
	}

	/**
	 * Popping the child back stack is tried first, and the activity is finished only when nothing
	 * was popped. The selection message is sent after either step, with a null bundle when the
	 * user went back.
	 */
	public void selectAccount(Bundle param){
		//돌아갈 하위 화면이 없으면 액티비티를 종료
		boolean popup = this.popChildBackStack();
		if (!popup)
			getActivity().finish();
		
		sendMessage(IntentActions.ACTION_ACCOUNT_SELECTED, param);
	}
	
	/**
	 * Sends the account search request with empty strings for all three arguments; it is used on
	 * create and on onInitData.
	 */
	private void requestAccountList() {
		BankAccountSearchRequest request = new BankAccountSearchRequest(nextSContext, "", "", "");
		requestWithProgress(request);
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		super.handleResponseWithFragment(request, response, this);
	}
	
	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		if("P133".equals(request.getPid())){
			BankAccountSearchResponse accountListResponse = (BankAccountSearchResponse) response;			
			// Clearing before addAll keeps a repeated load from duplicating rows.
			if (!adapter.isEmpty()) {
				adapter.clear();
			}
			adapter.addAll(accountListResponse.getAccountList());
			adapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * Fills the shared account row layout with icon, name, number and type only; the in-use label
	 * is left as the layout defines it.
	 */
	class AccountSelectAdapter extends BaseListAdapter<AccountListInfo> {

		public AccountSelectAdapter(Context context, int resource, List<AccountListInfo> items) {
			super(context, resource, items);
		}

		@Override
		public void bindView(int position, AccountListInfo data, View convertView, ViewGroup parent) {
			ImageView ivIcon = (ImageView) convertView.findViewById(R.id.account_icon);
			TextView ivPosition = (TextView) convertView.findViewById(R.id.account_name);
			TextView ivMonth = (TextView) convertView.findViewById(R.id.account_num);
			TextView ivDate = (TextView) convertView.findViewById(R.id.account_type);
			
			ivIcon.setImageResource(BankIconFactory.getInstance().getBankIcon(data.getCbCode()));
			ivPosition.setText(data.getCbName());
			ivMonth.setText(data.getCbNo());
			
			//개인 / 기업 설정
			if(data.getSvType().equals("1")){//개인
				ivDate.setText(getString(R.string.account_individual));
			} else {//기업
				ivDate.setText(getString(R.string.account_company));
			}
		}
	}
}
