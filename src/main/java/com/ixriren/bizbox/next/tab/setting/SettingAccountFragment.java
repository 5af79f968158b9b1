/*
 * Shows the account settings list and applies the auto-login and fingerprint switches.
 * onScreenResumed reloads the login data, the fingerprint flag and the default company name into
 * fields, then setupList builds a fresh adapter whose rows createCategoryList makes from those
 * fields. A row click either opens a detail fragment in SettingMainActivity's detail frame or
 * flips a switch. A switch change is saved first and its row is redrawn only when the save
 * succeeds, after which the other switch is refreshed from stored state.
 */
package com.ixriren.bizbox.next.tab.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.setting.category.SettingCategoryAdapter;
import com.ixriren.bizbox.next.tab.setting.data.SettingCategoryData;
import com.ixriren.bizbox.next.tab.utils.FingerprintUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 계정 설정 프래그먼트
 * 
 */
public class SettingAccountFragment extends BaseFragment {

	/**
	 * Replaced on every resume; the click handler and both apply methods look rows up in it.
	 */
	private SettingCategoryAdapter categoryAdapter;
	/**
	 * Recreated on each resume; the apply methods save through it and read its auto-login value
	 * back.
	 */
	private LoginInfo loginInfo;
	private String loginId;
	/**
	 * 자동로그인 여부.
	 */
	private boolean autoLogin;
	/**
	 * 지문 인식 사용 여부.
	 */
	private boolean touchIdEnabled;
	/**
	 * 회사명
	 */
	private String compName;

	public SettingAccountFragment() {
		super();
		setFragmentTag(IntentActions.FRAGMENT_TAG_SETTING_ACCOUNT);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_setting_sub_category);
		getTitleView().setTitleText(getString(R.string.setting_account));
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
	}

	@Override
	public void onRequestStarted(BaseRequest req) {
	}

	@Override
	public void onRequestSuccess(BaseRequest req, GatewayResponse gRes) {
	}

	@Override
	public void onScreenResumed() {
		super.onScreenResumed();
		// Fields must be loaded before setupList, because createCategoryList reads loginId, autoLogin,
		// touchIdEnabled and compName when building rows.
		SettingMainFragment.clearEmptySavedPassword(getActivity(), nextSContext);
		// A fixed gateway protocol-check address is handed to LoginInfo on every resume.
		String protocolCheckUrl = "http://mobile-gateway.example:8940/BizboxMobileGateway/Intro/GetProtocolCheck";
		loginInfo = new LoginInfo(getActivity(), protocolCheckUrl);

		// A missing LoginInfo leaves the account row without info and the auto-login switch off.
		loginId = loginInfo == null ? null : loginInfo.getLoginId();
		autoLogin = loginInfo == null ? false : loginInfo.isAutoLogin();

		PreferenceStore pref = PreferenceStore.getInstance(getActivity());
		touchIdEnabled = pref.isFingerPrint();
		// An empty string is used when no default company is stored, so the company row shows no
		// info.
		compName = pref.getDefaultCompanyData() != null ? pref.getDefaultCompanyData().getCompName() : "";

		setupList();
	}

	/**
	 * 리스트를 초기화하는 함수
	 */
	private void setupList() {
		RecyclerView rvList = (RecyclerView) findView(R.id.rv_list);
		LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
		// The adapter is rebuilt each time onScreenResumed runs, so the rows reflect the values just
		// loaded.
		categoryAdapter = new SettingCategoryAdapter(createCategoryList());
		rvList.setLayoutManager(llManager);
		rvList.setAdapter(categoryAdapter);
		categoryAdapter.setOnItemClickListener(new SettingCategoryAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, SettingCategoryData data, int position) {
				if (data == null) {
					return;
				}
				SettingMainActivity mainActivity = null;
				// The navigation cases below depend on this fragment being hosted by
				// SettingMainActivity, whose detail frame receives the new fragment.
				if (getActivity() instanceof SettingMainActivity) {
					mainActivity = (SettingMainActivity) getActivity();
				}

				// Only view type 0 rows react to clicks; createCategoryList builds every row with type 0.
				if (data.getViewType() == 0) {
					switch (data.getSettingId()) {
					case ACCOUNT_SUB_ACCOUNT: {
						ProfileFragment pf = new ProfileFragment();
						mainActivity.addToDetailFrame(pf, true, pf.getFragmentTag());
						break;
					}
					case ACCOUNT_SUB_AUTOLOGIN: {
						// The field is flipped before saving, and the row's switch changes only
						// when applyTouchIdSetting reports a successful save.
						autoLogin = !autoLogin;
						if (applyTouchIdSetting(autoLogin)) {
							SettingCategoryData settingData = categoryAdapter.getCategory(position);
							settingData.setUseSwitch(autoLogin);
							categoryAdapter.updateCategory(settingData);
							categoryAdapter.notifyDataSetChanged();
						}
						break;
					}
					case ACCOUNT_SUB_TOUCH_ID: {
						// Same order as the auto-login case: flip, save through
						// applyAutoLoginSetting, then update this row only on success.
						touchIdEnabled = !touchIdEnabled;
						if (applyAutoLoginSetting(touchIdEnabled)) {
							SettingCategoryData settingData = categoryAdapter.getCategory(position);
							settingData.setUseSwitch(touchIdEnabled);
							categoryAdapter.updateCategory(settingData);
							categoryAdapter.notifyDataSetChanged();
						}
						break;
					}
					case ACCOUNT_SUB_CHANGE_PASSWORD: {
						PasswordChangeFragment pf = new PasswordChangeFragment();
						mainActivity.addToDetailFrame(pf, true, pf.getFragmentTag());
						break;
					}
					case ACCOUNT_SUB_CHANGE_DEFAULT_COMPANY: {
						Bundle args = new Bundle();
						args.putBoolean("extra_is_default_company_chagne", true);
						CompanyChangeFragment companyChangeFragment = new CompanyChangeFragment();
						companyChangeFragment.setArguments(args);
						mainActivity.addToDetailFrame(companyChangeFragment, true,
								companyChangeFragment.getFragmentTag());
						break;
					}
					default:
						break;
					}
				}

			}
		});
	}

	/**
	 * 리스트 아이템을 만드는 함수
	 */
	public List<SettingCategoryData> createCategoryList() {
		// Every row uses view type 0, so all react to clicks; the fingerprint row is added only
		// when FingerprintUtils allows it, giving five rows or four.
		List<SettingCategoryData> list = new ArrayList<SettingCategoryData>();

		SettingCategoryData data = new SettingCategoryData(0, SettingCategoryData.SETTING_ID.ACCOUNT_SUB_ACCOUNT,
				R.drawable.sett_icon_accout, getString(R.string.account), false);
		data.setHasUnderline(true);
		data.setInfo(loginId);
		list.add(data);

		data = new SettingCategoryData(0, SettingCategoryData.SETTING_ID.ACCOUNT_SUB_AUTOLOGIN,
				R.drawable.sett_icon_login_2, getString(R.string.login_auto), false);
		data.setHasUnderline(true);
		data.setUseSwitch(autoLogin);
		list.add(data);

		if (FingerprintUtils.canUseFingerprint(getActivity())) {
			data = new SettingCategoryData(0, SettingCategoryData.SETTING_ID.ACCOUNT_SUB_TOUCH_ID,
					R.drawable.sett_icon_touch, getString(R.string.setting_finger_print), false);
			data.setHasUnderline(true);
			data.setUseSwitch(touchIdEnabled);
			list.add(data);
		}

		data = new SettingCategoryData(0, SettingCategoryData.SETTING_ID.ACCOUNT_SUB_CHANGE_PASSWORD,
				R.drawable.sett_icon_password, getString(R.string.title_setting_password), true);
		data.setHasUnderline(true);
		list.add(data);

		data = new SettingCategoryData(0, SettingCategoryData.SETTING_ID.ACCOUNT_SUB_CHANGE_DEFAULT_COMPANY,
				R.drawable.sett_icon_company, getString(R.string.setting_default_company), false);
		data.setHasUnderline(true);
		data.setInfo(compName);
		list.add(data);

		return list;
	}

	/**
	 * 자동 로그인 설정을 저장하고 지문 인식 항목의 스위치를 갱신
	 * 
	 * @param isTouch
	 *            [TRUE] 자동 로그인 켬 [FALSE] 자동로그인 끔
	 */
	private boolean applyTouchIdSetting(boolean isTouch) {
		// The value is saved as the auto-login setting through SettingMainFragment.saveAutoLogin;
		// on failure nothing else changes and the caller keeps its row as it was.
		if (!SettingMainFragment.saveAutoLogin(getActivity(), loginInfo, isTouch)) {
			return false;
		}

		if (categoryAdapter != null) {
			SettingCategoryData findCategory = categoryAdapter
					.findCategory(SettingCategoryData.SETTING_ID.ACCOUNT_SUB_TOUCH_ID);
			// The fingerprint row is absent when the device cannot use fingerprints, and then only
			// the save takes effect.
			if (findCategory != null) {
				PreferenceStore pref = PreferenceStore.getInstance(getActivity());
				// The fingerprint flag is read back from PreferenceStore rather than kept from
				// memory, so the switch shows what storage now holds after the save.
				touchIdEnabled = pref.isFingerPrint();
				findCategory.setUseSwitch(touchIdEnabled);
				categoryAdapter.updateCategory(findCategory);
				categoryAdapter.notifyDataSetChanged();
			}
		}
		return true;
	}

	/**
	 * 지문 인식 사용 설정을 저장하고 자동 로그인 항목의 스위치를 갱신
	 * 
	 * @param isAutoLogin
	 *            지문 인식 사용 여부
	 */
	private boolean applyAutoLoginSetting(boolean isAutoLogin) {
		// The value is saved through SettingMainFragment.updateAutoLogin; a false result skips
		// every refresh below.
		if (!SettingMainFragment.updateAutoLogin(getActivity(), loginInfo, isAutoLogin)) {
			return false;
		}

		if (categoryAdapter != null) {
			SettingCategoryData findCategory = categoryAdapter
					.findCategory(SettingCategoryData.SETTING_ID.ACCOUNT_SUB_AUTOLOGIN);
			// The auto-login row is refreshed from loginInfo, so a null loginInfo leaves that
			// row's switch as it was.
			if (findCategory != null && loginInfo != null) {
				autoLogin = loginInfo.isAutoLogin();
				findCategory.setUseSwitch(autoLogin);
				categoryAdapter.updateCategory(findCategory);
				categoryAdapter.notifyDataSetChanged();
			}
		}
		return true;
	}
}
