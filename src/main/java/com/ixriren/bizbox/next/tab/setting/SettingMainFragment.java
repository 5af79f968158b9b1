/*
 * Builds and drives the main settings list, and also holds static helpers for the auto-login,
 * fingerprint and auto-sign preferences. On every resume it does one of two things. It either
 * sends an ApprovalPolicyRequest and builds the list once the P362 result says whether the mail
 * entry applies, or it builds the list at once without that entry. Taps open detail fragments
 * through SettingMainActivity, open the manual URL, or show the logout dialog. Logout goes through
 * a P329 LogoutRequest when that protocol is available, and both its success and error paths end
 * in logout().
 */
package com.ixriren.bizbox.next.tab.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.model.common.LoginSuccessInfo;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.AppInfo;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.image.LogoutRequest;
import com.ixriren.bizbox.next.tab.main.helper.MainDataHelper;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.mail_approval.request.ApprovalPolicyRequest;
import com.ixriren.bizbox.next.tab.mail_approval.response.RecipientCountResponse;
import com.ixriren.bizbox.next.tab.setting.category.SettingCategoryAdapter;
import com.ixriren.bizbox.next.tab.setting.data.SettingCategoryData;
import com.ixriren.bizbox.next.tab.utils.LinkUtils;
import com.ixriren.bizbox.next.tab.utils.NetworkUsageHistoryUtil;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

public class SettingMainFragment extends BaseFragment {

	private SettingCategoryAdapter adapter;
	/**
	 * Set by setupCategoryList and passed to MailSettingFragment as EXTRA_USE_APPROVAL_MAIL when
	 * the MAIL row is tapped.
	 */
	private boolean mailApprovalOn = false;
	
	public SettingMainFragment() {
		setFragmentTag(IntentActions.FRAGMENT_SETTING_MAIN);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		
		setContentView(R.layout.fragment_setting_main_category);
	}
	
	@Override
	public void onScreenResumed() {
		super.onScreenResumed();
		
		// The server is asked only when both P372 and P373 are available and APPROVAL_MAIL is
		// enabled; in every other case the list is built right away without the mail row. This
		// runs on each resume, so the request is sent again every time the screen returns.
		if(nextSContext.isProtocolUrl("P372") && nextSContext.isProtocolUrl("P373")) {
			if(BizboxNextApplication.isFunctionEnabled(MenuType.APPROVAL_MAIL)) {
				requestMailApproval();
			} else {
				setupCategoryListWithoutMail();
			}
		} else {
			setupCategoryListWithoutMail();
		}
	}

	@Override
	public void onTitleButtonClick(int type) {
		if(CommonTitleView.TYPE_BACK == type) {
			getActivity().finish();
		}
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
	}
	
	private void setupCategoryListWithoutMail() {
		setupCategoryList(false);
	}

	private void setupCategoryList(boolean use_eapproval_mail) {
		mailApprovalOn = use_eapproval_mail;
		
		RecyclerView rv_list = (RecyclerView) findView(R.id.rv_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		
		// The adapter is created only while null, so the first call fixes which rows exist. Later
		// calls, one per resume, still update mailApprovalOn, attach a new layout manager and
		// rebind the click listener on the same adapter.
		if (adapter == null) {
			adapter = new SettingCategoryAdapter(createCategoryList(mailApprovalOn));
		}

		rv_list.setLayoutManager(layoutManager);
		rv_list.setAdapter(adapter);
		
		adapter.setOnItemClickListener(new SettingCategoryAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, SettingCategoryData data, int position) {
				if (data == null) return;

				// activity stays null when the host is not SettingMainActivity; only the HELP and
				// LOGOUT cases do without it.
				SettingMainActivity activity = null;
				if(getActivity() instanceof SettingMainActivity) {
					activity = (SettingMainActivity)getActivity();
				}

				if (data.getViewType() == 0) {
					switch (data.getSettingId()) {
					case ACCOUNT:
						// Each detail case returns early when a fragment of the same type is
						// already shown, so repeated taps do not open it again; MESSAGE has no
						// such check and starts a new SettingCategoryFragment on every tap.
						if(activity.getDetailFragment() instanceof SettingAccountFragment) return;
						activity.initStartFragment(SettingMainFragment.this, new SettingAccountFragment());
						break;
					case DISPLAY:
						if(activity.getDetailFragment() instanceof DisplaySubCategoryFragment) return;
						activity.initStartFragment(SettingMainFragment.this, new DisplaySubCategoryFragment());
						break;
					case NOTI:
						if(activity.getDetailFragment() instanceof SettingNotiFragment) return;
						activity.initStartFragment(SettingMainFragment.this, new SettingNotiFragment());
						break;
					case GENERAL:
						if(activity.getDetailFragment() instanceof GeneralSettingFragment) return;
						activity.initStartFragment(SettingMainFragment.this, new GeneralSettingFragment());
						break;
					case CHAT:
						if(activity.getDetailFragment() instanceof ChatSettingFragment) return;
						activity.initStartFragment(SettingMainFragment.this, new ChatSettingFragment());
						break;
					case MESSAGE:
						activity.initStartFragment(SettingMainFragment.this, new SettingCategoryFragment());
						break;
					case SIGN:
						if(activity.getDetailFragment() instanceof SignSettingFragment) return;
						activity.initStartFragment(SettingMainFragment.this, new SignSettingFragment());
						break;
					case MAIL:
						if(activity.getDetailFragment() instanceof MailSettingFragment) return;
						MailSettingFragment fragment = new MailSettingFragment();
						Bundle bundle = new Bundle();
						// Carries the flag from the latest setupCategoryList call, so
						// MailSettingFragment shows its auto-approval row only after a P362
						// success with isApproverRecipient true.
						bundle.putBoolean(MailSettingFragment.EXTRA_USE_APPROVAL_MAIL, mailApprovalOn);
						fragment.setArguments(bundle);
						activity.initStartFragment(SettingMainFragment.this, fragment);
						break;
					case HELP:
						openManual();
						break;
					case VERSION:
						if(activity.getDetailFragment() instanceof AppUpdateFragment) return;
						activity.initStartFragment(SettingMainFragment.this, new AppUpdateFragment());

						break;
					case LOGOUT:
						showLogoutDialog();
						break;
					case USAGE:
						if(activity.getDetailFragment() instanceof NetworkUsageFragment) return;
						activity.initStartFragment(SettingMainFragment.this, new NetworkUsageFragment());
						break;
					default:
						break;
					}
				}
			}
		});
	}

	public List<SettingCategoryData> createCategoryList(boolean use_eapproval_mail) {
		// Rows come out in a fixed order: account, display, notification, a viewType 1 divider,
		// the grouped entries, another divider, then help, version, logout and usage. Example:
		// with TALK, MESSAGE and mail off and EAPPROVAL on, the group is [GENERAL, SIGN], giving
		// ACCOUNT, DISPLAY, NOTI, divider, GENERAL, SIGN, divider, VERSION, LOGOUT, plus HELP and
		// USAGE when their checks pass.
		List<SettingCategoryData> data = new ArrayList<>();
		
		// 계정 설정
		SettingCategoryData item = new SettingCategoryData(0, SettingCategoryData.SETTING_ID.ACCOUNT, R.drawable.sett_icon_accout, getString(R.string.setting_account), true);
		item.setHasUnderline(true);
		data.add(item);
		
		// 화면 설정
		item = new SettingCategoryData(0, SettingCategoryData.SETTING_ID.DISPLAY, R.drawable.sett_icon_main, getString(R.string.setting_display), true);
		item.setHasUnderline(true);
		data.add(item);

		item = new SettingCategoryData(0, SettingCategoryData.SETTING_ID.NOTI, R.drawable.sett_icon_noti, getString(R.string.setting_noti), true);
		// NOTI gets no underline because it is the last row before the divider.
		item.setHasUnderline(false);
		data.add(item);

		// Conditional rows are collected first so underlines can be set by final position; GENERAL
		// is always added, so this group is never empty.
		List<SettingCategoryData> collection = new ArrayList<>();
		item = new SettingCategoryData(0, SettingCategoryData.SETTING_ID.GENERAL, R.drawable.sett_icon_sett, getString(R.string.setting_general_setting), true);
		collection.add(item);

		// CHAT needs TALK enabled and the set-up version check with 1206 to pass.
		if (BizboxNextApplication.isFunctionEnabled(MenuType.TALK) && nextSContext != null && nextSContext.isSetUpVersionCheck(1206)) {
			item = new SettingCategoryData(0, SettingCategoryData.SETTING_ID.CHAT, R.drawable.talk_nom_talk, getString(R.string.setting_chat), true);
			collection.add(item);
		}
		
		if (nextSContext.isSetUpVersionCheck(0) && BizboxNextApplication.isFunctionEnabled(MenuType.MESSAGE)) {
			item = new SettingCategoryData(0, SettingCategoryData.SETTING_ID.MESSAGE, R.drawable.sett_icon_mess, getString(R.string.setting_msg), true);
			collection.add(item);
		}
		
		if (BizboxNextApplication.isFunctionEnabled(MenuType.EAPPROVAL)) {
			item = new SettingCategoryData(0, SettingCategoryData.SETTING_ID.SIGN, R.drawable.sett_icon_sign, getString(R.string.setting_sign), true);
			collection.add(item);
		}
		
		// The mail row appears only when the caller passes true, which happens only from the P362
		// approver branch.
		if (use_eapproval_mail) {
			item = new SettingCategoryData(0, SettingCategoryData.SETTING_ID.MAIL, R.drawable.sett_icon_mail, getString(R.string.setting_mail), true);
			collection.add(item);
		}
		
		if(!collection.isEmpty()) {
			data.add(new SettingCategoryData(1));
			for(int i = 0; i < collection.size(); i++) {
				item = collection.get(i);
				if(item == null) continue;
				
				// Every group row gets an underline except the last one, which sits above the next
				// divider; for [GENERAL, CHAT, SIGN], only SIGN has none.
				if(i == collection.size() - 1)  item.setHasUnderline(false);
				else item.setHasUnderline(true);
				
				data.add(item);
			}
		}

		data.add(new SettingCategoryData(1));

		if (LinkUtils.hasManualUrl(nextSContext)) {
			item = new SettingCategoryData(0, SettingCategoryData.SETTING_ID.HELP, R.drawable.sett_icon_help, getString(R.string.setting_help), true);
			item.setHasUnderline(true);
			data.add(item);
		}

		
		SettingCategoryData version = new SettingCategoryData(0, SettingCategoryData.SETTING_ID.VERSION, R.drawable.sett_icon_ver, getString(R.string.setting_app_update_check), false);
		version.setHasUnderline(true);
		// The version row carries the update-available flag and shows the installed version name
		// as its info text.
		version.setUpdate(BizboxNextApplication.isUpdateAvailable());
		String strVersionName = AppInfo.getVersionName(getActivity());
		version.setInfo(strVersionName);
		data.add(version);

		item = new SettingCategoryData(0, SettingCategoryData.SETTING_ID.LOGOUT, R.drawable.sett_icon_login, getString(R.string.logout), true);
		item.setHasUnderline(true);
		data.add(item);

		//네트워크 사용량
		if (NetworkUsageHistoryUtil.isUsageHistoryAvailable(getActivity(), nextSContext)) {
			item = new SettingCategoryData(0, SettingCategoryData.SETTING_ID.USAGE, R.drawable.sett_icon_data, getString(R.string.setting_network_uasge), true);
			item.setHasUnderline(true);
			data.add(item);
		}

		return data;
	}

	/**
	 * 자동로그인 설정을 저장한다. 자동로그인을 켜면 지문 인증은 끈다.
	 * @return context 또는 login 이 null 이면 false
	 * @see PreferenceStore#setFingerPrint(boolean)
	 */
	public static final boolean saveAutoLogin(Context context, LoginInfo login, boolean checked) {
		if(context == null) {
			return false;
		}
		if(login == null) {
			return false;
		}
		PreferenceStore prefStore = PreferenceStore.getInstance(context);
		// Turning auto login on clears fingerprint, but turning it off leaves fingerprint as it
		// was.
		if(checked) prefStore.setFingerPrint(false);
		login.setAutoLogin(checked);
		// The flag is changed on the login object and then written to shared preferences right
		// away.
		login.writeToSharedPreferences(context);	
		return true;
	}

	/** 지문 인증 설정을 저장한다. 지문 인증을 켜면 자동로그인은 끈다. */
	public static final boolean updateAutoLogin(Context context, LoginInfo login, boolean checked) {
		if(context == null) {
			return false;
		}

		if(checked) {	//지문인증은 켬, 자동로그인(PIN인증)은 끔
			// A null login is skipped, yet the fingerprint flag below is still saved and true is
			// returned; unchecking fingerprint leaves auto login unchanged.
			if(login != null) {
				login.setAutoLogin(false);
				login.writeToSharedPreferences(context);
			}
		}

		PreferenceStore prefStore = PreferenceStore.getInstance(context);
		prefStore.setFingerPrint(checked);
		return true;
	}

	/** 전자결재 비밀번호를 사용하고 자동서명이 켜져 있으나 비밀번호 값이 없을 경우는 자동서명 설정을 해제함. */
	public static final void clearEmptySavedPassword(Context context, NextSContext nextSContext) {
		if(context == null) {
			return;
		}
		if(nextSContext == null) {
			return;
		}
		PreferenceStore prefStore = PreferenceStore.getInstance(context);
		boolean prevPrefEnabled = prefStore.isAutoSign();
		// Nothing changes when isPasswordYn is false, even if auto sign is on; a null password and
		// an empty one count the same.
		if(nextSContext.isPasswordYn()) {
			String signPassword = prefStore.getSignPassword();
			if(prevPrefEnabled && (signPassword == null || signPassword.length() == 0)) {
				//자동서명을 켰으나 비밀번호가 없을 경우는 자동서명 off 시킨다.
				prefStore.setAutoSign(nextSContext, false);
			}
		}
	}

	private void openManual() {
		if(!LinkUtils.hasManualUrl(nextSContext)) {
			Toast.makeText(getContext(), "Url is null~!!", Toast.LENGTH_SHORT);
			return;
		}

		// Uses the same hasManualUrl check that decides whether the HELP row is listed, then opens
		// the session's manual URL through LinkUtils.
		LinkUtils.openUrl(getActivity(), nextSContext.getManualUrl(), null, false);
	}

	private void showLogoutDialog() {
		DialogHelper.showConfirmDialog(getActivity(), getString(R.string.noti), getString(R.string.logout_confirm),
				getString(R.string.confirm), getString(R.string.cancel), new ActionCallback() {
					@Override
					public void onPositive() {
						// With P329 available, the server is told first and the progress view
						// stays up until a response handler takes the P329 result; without it, the
						// session ends locally at once.
						if (nextSContext.isProtocolUrl("P329")) {
							LoginSuccessInfo loginInfo = new LoginSuccessInfo(getActivity());
							LogoutRequest request = new LogoutRequest(getActivity(), nextSContext, MainDataHelper.getCurrentCompany(),
									loginInfo.getMobileId(), loginInfo.getLoginId(), "12");
							requestWithProgress(request);
						} else {
							logout();
						}
					}

					@Override
					public void onNegative() {
						// Cancel only redraws the list from the adapter's current data.
						if(adapter != null)
						adapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * 로그아웃 후 데이터 처리
	 */
	private void logout() {
		// Finishes the settings activity, sets the application's NextSContext to null, then starts
		// the login activity.
		getActivity().finish();
		((BizboxNextApplication) getActivity().getApplicationContext()).setNextSContext(null);
		IntentActions.startLoginActivity(getActivity(), true, null);
	}
	
	private void requestMailApproval() {
		// Its result is handled under pid P362, which both response handlers branch on to build
		// the list with or without the mail row.
		ApprovalPolicyRequest request = new ApprovalPolicyRequest(nextSContext);
		sendRequest(true, request);
	}

	@Override
	public void onRequestStarted(BaseRequest request) {

	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// P362 results arrive here because onRequestError forwards this pid instead of handling
		// it. Only approver recipients get the mail entry.
		if ("P362".equals(request.getPid())) {
			RecipientCountResponse recipientCountResponse = (RecipientCountResponse)response;
			if (recipientCountResponse.isApproverRecipient()) {
				setupCategoryList(true);
			} else {
				setupCategoryListWithoutMail();
			}
		} else if ("P329".equals(request.getPid())) {
			hideProgress(true);
			// The token is cleared and saved before logout() so the stored context holds no token
			// after the server confirms the logout.
			nextSContext.setToken(null);
			nextSContext.writeToSharedPreferences(getContext());
			logout();
		}
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		hideProgress(false);

		if ("P329".equals(request.getPid())) {
			// A failed server logout still ends the local session through the same logout() path.
			logout();
		} else if("P362".equals(request.getPid())) {
			// Handles the P362 path that reaches onRequestError by building the list without the
			// mail entry.
			setupCategoryListWithoutMail();
		} else {
			super.handleResponseWithFragment(request, response, this);			
		}
	}
}
