/*
 * Lists the user's registered bank accounts. On create it builds an empty adapter, wires the swipe
 * list, and sends BankAccountSearchRequest. Each success replaces the adapter contents. Tapping a
 * row starts the account detail action for a result, and the floating button adds
 * AccountWriteFragment to the detail frame. A RESULT_OK from either request code, or any
 * onInitData call, repeats the same list request.
 */
package com.ixriren.bizbox.next.tab.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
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

import java.util.ArrayList;
import java.util.List;

public class AccountInfoListFragment extends BaseFragment {

	/**
	 * Either code, returned with RESULT_OK, triggers a reload in onActivityResult2.
	 */
	private static final int REQUEST_CODE_CREATE = 1;
	private static final int REQUEST_CODE_DETAIL = 2;

	private CommonSwipeListView listView;
	private AccountInfoAdapter adapter;
	
	public AccountInfoListFragment() {
		setFragmentTag(IntentActions.ACTION_ACCOUNT_LIST);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);

		setContentView(R.layout.fragment_account_info);

		BizboxNextApplication.trackScreen(getString(R.string.analytics_acc_info));

		setupListView();

		requestAccountList();
	}

	private void setupListView() {
		// The adapter starts empty and is filled only by onRequestSuccess.
		adapter = new AccountInfoAdapter(getActivity(), R.layout.view_list_row_account_info, new ArrayList<AccountListInfo>());
		listView = (CommonSwipeListView) findView(R.id.lv_account);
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
				// Click positions count the list's header views, so they are shifted to adapter
				// indexes. For example, with one header, tapping the first account gives 1, which
				// becomes adapter index 0.
				position -= listView.getSwipeMenuListView().getHeaderViewsCount();
				AccountListInfo data = adapter.getItem(position);
				
				Intent intent = new Intent(IntentActions.ACTION_ACCOUNT_DETAIL);
				try {
					// The tapped account travels as JSON under "data"; if serialization throws,
					// the intent is still sent without it.
					intent.putExtra("data", JsonUtils.toJson(data));
				} catch (Exception e) {
					e.printStackTrace();
				}
				startActivityForResult(intent, REQUEST_CODE_DETAIL);
			}
		});
		
		listView.setOnClickFloatingButton(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//등록 화면으로 이동
				Bundle param = new Bundle();
				try {
					param.putString("data_from_activity", IntentActions.ACTION_ACCOUNT_LIST);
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

	private void requestAccountList() {
		// The first load, onInitData and returning activity results all send this same request.
		BankAccountSearchRequest request = new BankAccountSearchRequest(nextSContext, "", "", "");
		requestWithProgress(request);
	}

	@Override
	public void onInitData(Bundle param) {
		requestAccountList();
	}

	@Override
	public void onRequestStarted(BaseRequest request) {

	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// The shared handler runs first; the extra notify then redraws the list only when it is
		// still empty.
		super.handleResponseWithFragment(request, response, this);
		
		if(adapter != null && adapter.isEmpty()){
			adapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		if("P133".equals(request.getPid())){
			BankAccountSearchResponse accountListResponse = (BankAccountSearchResponse) response;			
			// Clearing before addAll makes a reload replace the rows instead of appending
			// duplicates.
			if (!adapter.isEmpty()) {
				adapter.clear();
			}
			adapter.addAll(accountListResponse.getAccountList());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		super.onActivityResult2(requestCode, resultCode, data);
		// Cancelled or failed results leave the current list as it is.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CODE_CREATE || requestCode == REQUEST_CODE_DETAIL) {
			requestAccountList();
		}
	}

	/**
	 * Binds one row of the shared account row layout: bank icon, name, number, individual or
	 * company type, and an in-use label.
	 */
	class AccountInfoAdapter extends BaseListAdapter<AccountListInfo> {

		public AccountInfoAdapter(Context context, int resource, List<AccountListInfo> items) {
			super(context, resource, items);
		}

		@Override
		public void bindView(int position, AccountListInfo data, View convertView, ViewGroup parent) {
			ImageView ivIcon = (ImageView) convertView.findViewById(R.id.account_icon);
			TextView tvAccountName = (TextView) convertView.findViewById(R.id.account_name);
			TextView tvAccountNum = (TextView) convertView.findViewById(R.id.account_num);
			TextView tvAccountType = (TextView) convertView.findViewById(R.id.account_type);
			TextView tvAccountUse = (TextView) convertView.findViewById(R.id.account_use);
			// The in-use label is forced visible because AccountSelectFragment binds the same row
			// layout without setting this view.
			tvAccountUse.setVisibility(View.VISIBLE);
			
			ivIcon.setImageResource(BankIconFactory.getInstance().getBankIcon(data.getCbCode()));
			tvAccountName.setText(data.getCbName());
			tvAccountNum.setText(data.getCbNo());
			
			// 개인 / 기업 설정
			if(data.getSvType().equals("1")){//개인
				tvAccountType.setText(R.string.account_individual);
			} else if(data.getSvType().equals("4")){//기업
				tvAccountType.setText(R.string.account_company);
			}
			
			//사용여부 설정 : true 사용, false 미사용
			tvAccountUse.setText(data.isUseYn() ? getContext().getString(R.string.account_use) : getContext().getString(R.string.account_unuse));
			// The use flag picks both the label and its colour: textcol6 when in use, textcol3
			// otherwise.
			int color = data.isUseYn() ? R.color.textcol6 : R.color.textcol3;
			tvAccountUse.setTextColor(getResources().getColor(color));
		}
	}
}
