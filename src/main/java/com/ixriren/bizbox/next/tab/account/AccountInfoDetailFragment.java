/*
 * Shows one registered account, passed in as JSON under the "data" argument, and lets the user
 * edit or delete it. On create it parses the account, wires the edit and delete buttons, and
 * requests the bank setting lists for the account's bank code. When that response arrives, one
 * BankSettingInfo is picked by the account's svType and scType pair, and its flags decide which
 * credential rows are filled and which are hidden. Responses are routed by request pid, and each
 * dialog shown here closes the fragment when it is dismissed.
 */
package com.ixriren.bizbox.next.tab.account;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.account.data.AccountListInfo;
import com.ixriren.bizbox.next.tab.account.data.BankSettingInfo;
import com.ixriren.bizbox.next.tab.account.request.AccountSeqRequest;
import com.ixriren.bizbox.next.tab.account.request.BankSettingRequest;
import com.ixriren.bizbox.next.tab.account.response.BankSettingResponse;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountInfoDetailFragment extends BaseFragment {

	/**
	 * Starts false in the constructor and is changed only through setReloadOnResume.
	 */
	private boolean reloadOnResume;

	private static final int ACTIVITY_REQUEST_EDIT = 1;
	
	/**
	 * Parsed from the arguments in onCreate2 and then read by both button handlers,
	 * showBankSettingInfo and onRequestSuccess; it stays null if "data" is absent or fails to
	 * parse.
	 */
	private AccountListInfo accountInfo;

	public void setReloadOnResume(boolean value) {
		this.reloadOnResume = value;
	}

	public AccountInfoDetailFragment() {
		this.reloadOnResume = false;

		// The same action value is passed as "data_from_activity" when the edit screen is opened
		// from this fragment.
		setFragmentTag(IntentActions.ACTION_ACCOUNT_DETAIL);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);

		setContentView(R.layout.fragment_account_info_detail);
		// A parse failure is only logged, so accountInfo keeps its previous value, null on a fresh
		// fragment.
		if (getArguments() != null && getArguments().containsKey("data")) {
			String data = getArguments().getString("data");
			try {
				accountInfo = JsonUtils.fromJson(data, AccountListInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		bindButtons();
		
		// The detail rows stay empty until the bank setting response arrives in onRequestSuccess,
		// which then calls showBankSettingInfo.
		requestAccountDetail(accountInfo.getCbCode());
	}

	/**
	 * Both buttons use the same top-button layout, so the icon and label are set through the
	 * shared common_top_icon and common_top_text ids inside each one.
	 */
	private void bindButtons() {
		View btnEdit = findView(R.id.btn_edit);
		((ImageView)btnEdit.findViewById(R.id.common_top_icon)).setImageResource(R.drawable.btn_icon_edit);
		((TextView)btnEdit.findViewById(R.id.common_top_text)).setText(R.string.account_edit);
		btnEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The edit screen gets the current account as JSON under "edit_data", plus this
				// fragment's navigator and message listener, so it reports through the same
				// channels.
				AccountWriteFragment fragment = new AccountWriteFragment();
				Bundle param = new Bundle();
				try {
					param.putString("edit_data", JsonUtils.toJson(accountInfo));
					param.putString("data_from_activity", IntentActions.ACTION_ACCOUNT_DETAIL);
				} catch (Exception e) {
					e.printStackTrace();
				}
				fragment.setArguments(param);
				fragment.setNavigator(getNavigator());
				fragment.setEventListener(getMessageListener());
				// The edit screen is switched in only when the host is a SlidingContentActivity;
				// with any other host the click does nothing.
				if (getActivity() instanceof SlidingContentActivity) {
					SlidingContentActivity activity = (SlidingContentActivity) getActivity();
					activity.switchContent(fragment, R.id.content_frame, true, fragment.getFragmentTag());
				}
			}
		});

		View btnDelete = findView(R.id.btn_delete);
		((ImageView)btnDelete.findViewById(R.id.common_top_icon)).setImageResource(R.drawable.btn_icon_del);
		((TextView)btnDelete.findViewById(R.id.common_top_text)).setText(R.string.account_delete);
		btnDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the account's sequence number; a successful delete is handled in the P135
				// branch of onRequestSuccess.
				requestAccountDelete(accountInfo.getAccountSeq());
			}
		});
	}

	/**
	 * Picks the list index from the (svType, scType) pair: ("1","1") gives 0, ("1","3") gives 1,
	 * ("4","1") gives 2 and ("4","3") gives 3. For example, a company account using fast inquiry,
	 * ("4","3"), reads entry 3, so the list needs four entries for that case.
	 */
	private void showBankSettingInfo(ArrayList<BankSettingInfo> bankInfoList) {
		BankSettingInfo bankInfo = null;
		if(accountInfo.getSvType().equals("1") && accountInfo.getScType().equals("1")){
			bankInfo = bankInfoList.get(0);
		} else if(accountInfo.getSvType().equals("1") && accountInfo.getScType().equals("3")){
			bankInfo = bankInfoList.get(1);
		} else if(accountInfo.getSvType().equals("4") && accountInfo.getScType().equals("1")){
			bankInfo = bankInfoList.get(2);
		} else if(accountInfo.getSvType().equals("4") && accountInfo.getScType().equals("3")){
			bankInfo = bankInfoList.get(3);
		}
		
		// Any other pair leaves every detail view untouched.
		if(bankInfo == null) return;

		
		TextView tvAccountCustomers = (TextView) this.findView(R.id.tv_account_customers);
		TextView tvAccountServiceType = (TextView) this.findView(R.id.tv_account_service_type);
		TextView tvInquiryType = (TextView) this.findView(R.id.tv_inquiry_type);
		TextView tvAccountNumber = (TextView) this.findView(R.id.tv_account_number);
		TextView tvAccountPassword = (TextView) this.findView(R.id.tv_account_password);
		TextView tvAccountLoginId = (TextView) this.findView(R.id.tv_account_loginid);
		TextView tvAccountLoginPw = (TextView) this.findView(R.id.tv_account_loginpw);
		TextView tvAccountRegistnum = (TextView) this.findView(R.id.tv_account_registnum);
		TextView tvAccountBusinessnum = (TextView) this.findView(R.id.tv_account_businessnum);
		
		tvAccountCustomers.setText(accountInfo.getCbName());
		//개인 / 기업 설정
		if(accountInfo.getSvType().equals("1")){//개인
			tvAccountServiceType.setText(R.string.account_individual);
		} else if(accountInfo.getSvType().equals("4")){//기업
			tvAccountServiceType.setText(R.string.account_company);
		}
		//ID 조회 / 빠른 조회 설정
		if(accountInfo.getScType().equals("1")){
			tvInquiryType.setText(R.string.account_write_id_inquiry);
		} else if (accountInfo.getScType().equals("3")){
			tvInquiryType.setText(R.string.account_write_fast_inquiry);
		}
		
		//계좌번호 / 비밀번호 / 로그인 아이디 / 로그인 비밀번호 설정
		if(bankInfo.isAccNo()){
			tvAccountNumber.setText(accountInfo.getCbNo()); 
		} else {
			this.findView(R.id.menu_account_num).setVisibility(View.GONE);
		}
		
		if(bankInfo.isAccPw()){
			tvAccountPassword.setText(accountInfo.getCbPw());
		} else {
			this.findView(R.id.menu_account_password).setVisibility(View.GONE);
		}
		
		if(bankInfo.isAccLoginId()){
			tvAccountLoginId.setText(accountInfo.getCbLoginId());
		} else {
			this.findView(R.id.menu_account_loginid).setVisibility(View.GONE);
		}
		
		if(bankInfo.isAccLoginPw()){
			tvAccountLoginPw.setText(accountInfo.getCbLoginPw());
		} else {
			this.findView(R.id.menu_account_loginpw).setVisibility(View.GONE);
		}
		
		//개인,기업(사업자)번호 설정
		if(accountInfo.getSvType().equals("1")){//개인
			if(StringUtils.isNotEmpty(accountInfo.getIdnNo())){
				tvAccountRegistnum.setText(accountInfo.getIdnNo());//주민등록번호 
			} else {
				findView(R.id.menu_account_registnum).setVisibility(View.GONE);
			}
			this.findView(R.id.menu_account_businessnum).setVisibility(View.GONE);
		} else if(accountInfo.getSvType().equals("4")){//기업
			if(StringUtils.isNotEmpty(accountInfo.getIdnNo())){
				tvAccountBusinessnum.setText(accountInfo.getIdnNo());//사업자등록번호
			} else {
				findView(R.id.menu_account_businessnum).setVisibility(View.GONE);
			}
			this.findView(R.id.menu_account_registnum).setVisibility(View.GONE);
		}
		
	}

	private void requestAccountDetail(String cb_code) {
		BankSettingRequest request = new BankSettingRequest(nextSContext, cb_code);
		requestWithProgress(request);
	}

	private void requestAccountDelete(String accountSeq) {
		AccountSeqRequest request = new AccountSeqRequest(nextSContext, accountSeq);
		requestWithProgress(request);
	}

	/**
	 * An init-data callback closes this screen instead of reloading it.
	 */
	@Override
	public void onInitData(Bundle param) {
		finishFragment();
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// For the bank setting request (P139), an attached exception's message takes precedence
		// over the gateway result message, and dismissing the error closes the screen. Errors from
		// every other pid, the delete included, go to the shared handler.
		if("P139".equals(request.getPid())) {
			String message = response.getResultMessage();
			Exception e = response.getException();
			if (e != null) {
				message = DialogHelper.getErrorMessage(getActivity(), e);
			}
			DialogHelper.showError(getActivity(), message, new DismissCallback() {
				@Override
				public void onDismiss() {
					finishFragment();
				}
			});
		} else {
			super.handleResponseWithFragment(request, response, this);
		}
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		if("P139".equals(request.getPid())){
			BankSettingResponse bankSettingResponse = (BankSettingResponse) response;
			HashMap<String, ArrayList<BankSettingInfo>> bankSettingMap = bankSettingResponse.getBankSettingMap();
			// A null or empty map means no settings for any bank, so a failure notice is shown and
			// the screen closes rather than rendering empty rows.
			if(bankSettingMap == null || bankSettingMap.isEmpty()) {
				DialogHelper.showDialog(getActivity(), null, getString(R.string.account_detail_fail), new DismissCallback() {
					@Override
					public void onDismiss() {
						finishFragment();
					}
				});
			} else {
				// The map is keyed by bank code; the account's own code selects the list that
				// showBankSettingInfo indexes into.
				showBankSettingInfo(bankSettingMap.get(accountInfo.getCbCode()));
			}
		} else if("P135".equals(request.getPid())) {
			DialogHelper.showDialog(getActivity(), null, getString(R.string.account_delete_success), new DismissCallback() {
				@Override
				public void onDismiss() {
					finishFragment();
				}
			});
		}
	}
}
