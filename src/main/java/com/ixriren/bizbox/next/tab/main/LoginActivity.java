/*
 * Runs the sign-in screen. It picks a layout and logo from the saved main display theme, connects
 * the company, employee and password fields to a login helper, and asks for permissions before
 * offering fingerprint sign-in. A login button press goes to the helper. When the button reports
 * onShrinkFinished, a progress helper is started, and it reports back through onLoginSucceeded or
 * onLoginFailed. On success the code picks a default company, may wipe the previous user's data,
 * stores two-factor device registration IDs and checks the password status before opening the main
 * screen. Fingerprint, QR authentication and QR login screens return through onActivityResult,
 * which shares the helper's LoginInfo and the auth2FaDeviceRegId field.
 */
package com.ixriren.bizbox.next.tab.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.constant.LoginConstants;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.helper.login.ConnectionSettings;
import com.ixriren.bizbox.next.common.helper.login.LoginActivityConfig;
import com.ixriren.bizbox.next.common.helper.login.LoginActivityHelper;
import com.ixriren.bizbox.next.common.helper.login.ProgressActivityHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.model.common.LoginSuccessInfo;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.action.ResultCodes;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.auth2fa.data.Auth2FaQrCodeData;
import com.ixriren.bizbox.next.tab.auth2fa.data.QRCODE_TYPE;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.http.RequestController;
import com.ixriren.bizbox.next.tab.core.http.RequestListener;
import com.ixriren.bizbox.next.tab.core.http.RequestManager;
import com.ixriren.bizbox.next.tab.core.image.LogoutRequest;
import com.ixriren.bizbox.next.tab.main.data.CompanyData;
import com.ixriren.bizbox.next.tab.main.data.LogoData;
import com.ixriren.bizbox.next.tab.main.data.PasswdStatus;
import com.ixriren.bizbox.next.tab.main.helper.LogoImageLoader;
import com.ixriren.bizbox.next.tab.main.helper.MainDataHelper;
import com.ixriren.bizbox.next.tab.organize.database.ClientInfoCache;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;
import com.ixriren.bizbox.next.tab.schedule_new.db.calendar.CalendarDatabase;
import com.ixriren.bizbox.next.tab.setting.SettingMainFragment2;
import com.ixriren.bizbox.next.tab.setting.data.MAIN_DISPLAY;
import com.ixriren.bizbox.next.tab.utils.AesKeyedCipher;
import com.ixriren.bizbox.next.tab.utils.FingerprintUtils;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;

import java.util.List;

/**
 * Acts as both the progress listener for the login request and the login button's listener, so
 * button animation callbacks and login results all land on this activity.
 */
public class LoginActivity extends Activity implements ProgressActivityHelper.ProgressListener, LoginButtonView.OnLoginButtonListener {

	private static final String logTag = "LoginActivity";

	/**
	 * Created in initLoginHelper, which onCreate runs before initViews; initViews reads its
	 * LoginInfo to decide the QR button. Most later users null-check it.
	 */
	private LoginActivityHelper loginHelper;
	/**
	 * Stays null until onShrinkFinished creates it. Back press and onDestroy cancel and disconnect
	 * it, and a second press on a ready login button cancels it.
	 */
	private ProgressActivityHelper loginRequest;
	private LoginButtonView loginButton;
	/**
	 * Holds the side requests added by startRequest. Each entry is removed when its listener
	 * reports success or error, and whatever remains is cancelled in onDestroy.
	 */
	private RequestManager networkQueue = new RequestManager();
	/**
	 * Set only by a successful QR authentication result. It is written to LoginInfo again after a
	 * login that reports isSaveLogin.
	 */
	private String auth2FaDeviceRegId = null;// QR 코드로 등록된 기기의 안전 인증 등록 ID(Auth2Fa_device_reg_id)

	/**
	 * These codes share one switch in onActivityResult with
	 * LoginActivityHelper.REQUEST_SERVER_URL, so all four values must be distinct or the switch
	 * will not compile.
	 */
	private final static int REQUEST_AUTH = 1000;// 지문 인증
	private final static int REQUEST_QRCODE_AUTH = 1001;// QR 코드 인증 (인증 성공 팝업창에서 확인 버튼을 눌렀을 때)
	private final static int REQUEST_QRCODE_LOGIN = 1002;// QR 코드 로그인

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MAIN_DISPLAY newMainDisplay = PreferenceStore.getInstance((LoginActivity.this)).getMainDisplay();

		AppLog.debug(logTag, "onCreate() MAIN_DISPLAY newMainDisplay Name:" + newMainDisplay.name() + ", Value:" + newMainDisplay.value());

		// The three white themes use the alternate layout. loadLogo repeats the same test so the
		// logo matches the chosen layout.
		if (newMainDisplay.equals(MAIN_DISPLAY.ButtonWhite) || newMainDisplay.equals(MAIN_DISPLAY.BgWhiteTango) || newMainDisplay.equals(MAIN_DISPLAY.CloudWhiteTango)) {
			this.setContentView(R.layout.activity_login_2);
		} else {
			this.setContentView(R.layout.activity_login);
		}

		// Clears any session key left from an earlier sign-in before the new attempt.
		LoginConstants.setSessionKey(null);

		BizboxNextApplication.trackScreen(this.getString(R.string.analytics_login));

		// Order matters: initViews calls loginHelper.getLoginInfo(), so the helper has to exist
		// first.
		this.initLoginHelper();
		this.initViews();

		// 앱 최초 설치 시 권한 체크 (화면 전개 시 권한 체크)
		PermissionChecker permissionChecker = new PermissionChecker(LoginActivity.this);
		permissionChecker.setPopupTitle(this.getString(R.string.permission_check_title));
		permissionChecker.setNormalNotiMessageGravity(Gravity.LEFT);
		permissionChecker.setDenyMessageGravity(Gravity.CENTER);
		permissionChecker.setInitPermission(true);
		permissionChecker.setPermissionListener(new PermissionListener() {

			@Override
			public void onPermissionGranted(List<String> permitted) {
				// Below M the grant is recorded, so the one-time notice further down is skipped on
				// later launches.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					PreferenceStore.getInstance((LoginActivity.this)).setPermissionNoti23Below(true);
				}

				// The fingerprint prompt starts only after permissions are granted, so on a first
				// launch the permission flow comes before fingerprint sign-in.
				LoginActivity.this.startAuthActivity();
			}

			@Override
			public void onPermissionDenied(List<String> denied) {

				// 권한 허용 안함 "확인" 클릭시
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// On M and above, refusing permissions closes the screen. Below M a denial
					// leaves the screen open.
					LoginActivity.this.finish();
				}
			}

		});

		// 안드로이드 M 버전 미만 권한 체크
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			boolean isPermissionNoti = PreferenceStore.getInstance((LoginActivity.this)).isPermissionNoti23Below();

			// Below M there are no runtime permissions, so a notice with a null permission list is
			// shown once, until the granted flag is stored.
			if (isPermissionNoti == false) {
				permissionChecker.setPermissions((String[]) null);
				permissionChecker.setNormalNotiMessage(this.getString(R.string.permission_first_check_23below));
				permissionChecker.check();
			}

		} else {// 안드로이드 M 버전 이상 권한 체크
			permissionChecker.setPermissions(PermissionChecker.getDefaultPermissions());
			permissionChecker.setNormalNotiMessage(this.getString(R.string.permission_first_check));
			permissionChecker.check();
		}

	}

	/**
	 * Opens the fingerprint screen only when the device can use fingerprints and the user turned
	 * the setting on. Its result returns under REQUEST_AUTH.
	 */
	private void startAuthActivity() {
		if (!FingerprintUtils.canUseFingerprint((LoginActivity.this))) {
			return;
		}

		// 지문 인증 ON 확인
		if (PreferenceStore.getInstance((LoginActivity.this)).isFingerPrint()) {
			Intent application = new Intent(IntentActions.ACTION_FINGERPRINT_AUTH);
			this.startActivityForResult(application, REQUEST_AUTH);
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		// Wraps the base context in a localized one, so resources load in the app's saved language
		// rather than the system's.
		super.attachBaseContext(BizboxNextApplication.createLocalizedContext(base));
	}

	@Override
	protected void onStart() {
		super.onStart();

		BizboxNextApplication.createLocalizedContext(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	private void initViews() {

		View qrcodeButton = this.findViewById(R.id.btn_qrcode);
		qrcodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the reader for every QR type with the device-setting flag off. Its result
				// is handled as REQUEST_QRCODE_LOGIN.
				Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_QRCODE_READER);
				intent.putExtra("extra_set_qrcode_type", QRCODE_TYPE.ALL.name());
				intent.putExtra("extra_is_use_set_device_for_login2fa", false);
				LoginActivity.this.startActivityForResult(intent, REQUEST_QRCODE_LOGIN);
			}

		});

		// The button's first visibility depends on the login info stored from earlier sessions.
		this.updateQrCodeButton(this.loginHelper.getLoginInfo());

		this.loginButton = (LoginButtonView) this.findViewById(R.id.login_btn);
		this.loginButton.setOnLoginButtonListener(this);

		this.loadLogo();
	}

	/**
	 * QR 코드 로그인 버튼의 표시 여부 업데이트
	 * @param loginInfo 이전 로그인 정보
	 */
	private void updateQrCodeButton(LoginInfo loginInfo) {
		NextSContext nextSContext = new NextSContext(this);

		boolean useTwoFactorAuthenticationYn = nextSContext.isUseTwoFactorAuthenticationYn();// 회사 2차 인증 사용 여부
		String nextSContentsUrl = nextSContext.getProtocolUrl("P417");// 프로토콜 URL
		String auth2FaDeviceRegId = (loginInfo == null) ? null : loginInfo.getAuth2FaDeviceRegId();// 등록된 기기의 안전 인증 등록 ID(Auth2Fa_device_reg_id)

		// All three conditions must hold for the button to show. For example, 2FA on with a stored
		// device ID but no P417 URL hides it.
		if (useTwoFactorAuthenticationYn && StringUtils.isNotEmpty(auth2FaDeviceRegId) && StringUtils.isNotEmpty(nextSContentsUrl)) {
			this.setQrCodeVisible(true);
		} else {
			this.setQrCodeVisible(false);
		}

	}

	/**
	 * Returns quietly when the current layout has no QR button. INVISIBLE, not GONE, keeps the
	 * button's space, so the layout does not shift when it toggles.
	 */
	private void setQrCodeVisible(boolean visible) {
		View qrcodeButton = this.findViewById(R.id.btn_qrcode);
		if (qrcodeButton == null) {
			return;
		}

		if (visible) {
			qrcodeButton.setVisibility(View.VISIBLE);
		} else {
			qrcodeButton.setVisibility(View.INVISIBLE);
		}

	}

	private void initLoginHelper() {
		EditText compUI = (EditText) this.findViewById(R.id.et_login_comp);
		this.bindClearButton(compUI, this.findViewById(R.id.iv_login_comp_cancel));

		EditText empUI = (EditText) this.findViewById(R.id.et_login_employee);
		this.bindClearButton(empUI, this.findViewById(R.id.iv_login_employee_cancel));

		EditText pwdUI = (EditText) this.findViewById(R.id.et_login_password);
		this.bindClearButton(pwdUI, this.findViewById(R.id.iv_login_password_cancel));

		// The helper receives the three fields, the error string for each, the auto-login and
		// save-ID view IDs, and MainActivity as the next screen.
		LoginActivityConfig config = new LoginActivityConfig();
		config.setMobileIdView(compUI);
		config.setMobileIdErrorRes(R.string.login_hint_company);
		config.setLoginIdView(empUI);
		config.setLoginIdErrorRes(R.string.login_hint_employee);
		config.setPasswdView(pwdUI);
		config.setPasswdErrorRes(R.string.login_hint_password);
		config.setAutoLoginViewId(R.id.login_auto);
		config.setSaveIdViewId(R.id.login_save);
		config.setNextActivityClass(MainActivity.class);
		config.setLoginInfoKey("http://gateway.example:8940/MobileGateway/Intro/GetProtocolCheck");

		this.loginHelper = new LoginActivityHelper(this, config);
	}

	private void bindClearButton(final EditText edit, final View button) {
		// Each clear button starts hidden and then follows whether its field holds any text.
		button.setVisibility(View.GONE);
		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Visibility is set only when it actually changes, which avoids redundant view
				// updates on every keystroke.
				if (s == null || s.length() < 1) {
					if (button.getVisibility() != View.GONE) {
						button.setVisibility(View.GONE);
					}
				} else {
					if (button.getVisibility() != View.VISIBLE) {
						button.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		KeyboardUtils.setDefaultEnterKeyAction(edit);
		edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// The Done key on any of the three fields submits like the login button.
				// onClickLogin ignores its view argument, so passing null is harmless.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					handled = true;
					LoginActivity.this.onClickLogin(null);
				}
				return handled;
			}
		});
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				edit.setText("");
				// 비밀번호를 지운 후, 자동 로그인 버튼 selected 해제
				if (v.getId() == R.id.iv_login_password_cancel) {
					View autoLoginButton = LoginActivity.this.findViewById(R.id.login_auto);
					if (autoLoginButton.isSelected()) {
						autoLoginButton.performClick();
					}
				}
			}
		});
	}

	private void loadLogo() {
		// A saved logo bitmap takes priority. Only when none decodes does the code fall back to a
		// bundled drawable chosen by theme.
		LogoData logoData = MainDataHelper.getLoginLogo(this);

		Bitmap logoBitmap = MainDataHelper.decodeLogoBitmap(this, logoData);
		ImageView logo = (ImageView) this.findViewById(R.id.login_logo);
		if (logoBitmap != null) {
			logo.setImageBitmap(logoBitmap);
		} else {
			MAIN_DISPLAY newMainDisplay = PreferenceStore.getInstance((LoginActivity.this)).getMainDisplay();

			if (!this.isValid(Build.MODEL)) {
				if (newMainDisplay.equals(MAIN_DISPLAY.ButtonWhite) || newMainDisplay.equals(MAIN_DISPLAY.BgWhiteTango) || newMainDisplay.equals(MAIN_DISPLAY.CloudWhiteTango)) {
					logo.setImageResource(R.drawable.img_login_logo_2);
				} else {
					logo.setImageResource(R.drawable.img_login_logo);
				}
				return;
			}

			if (newMainDisplay.equals(MAIN_DISPLAY.ButtonWhite) || newMainDisplay.equals(MAIN_DISPLAY.BgWhiteTango) || newMainDisplay.equals(MAIN_DISPLAY.CloudWhiteTango)) {
				logo.setImageResource(R.drawable.img_login_logo_white);
			} else {
				logo.setImageResource(R.drawable.img_login_logo_blue);
			}

			// Fixes the logo at 275 by 48 dp converted to pixels. At a density of 2.0 that gives
			// 550 by 96 pixels.
			ViewGroup.LayoutParams params = logo.getLayoutParams();

			params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 275, getResources().getDisplayMetrics());
			params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
			logo.setLayoutParams(params);
			logo.requestLayout();

		}
	}

	private boolean isValid(String string) {
		return true;
	}

	/**
	 * 저장된 로그인 정보를 입력창에 반영합니다.
	 * @param loginInfo 이전 로그인 정보
	 */
	private void fillLoginFields(LoginInfo loginInfo) {
		// Called only after a successful fingerprint check, to fill the fields from stored info
		// before logging in. A null info leaves the fields untouched.
		if(loginInfo == null){
			return;
		}
		EditText compUI = (EditText) this.findViewById(R.id.et_login_comp);
		if(compUI != null){
			compUI.setText(loginInfo.getMobileId());
		}

		EditText empUI = (EditText) this.findViewById(R.id.et_login_employee);
		if(empUI != null){
			empUI.setText(loginInfo.getLoginId());
		}

		EditText pwdUI = (EditText) this.findViewById(R.id.et_login_password);
		if(pwdUI != null){
			pwdUI.setText(loginInfo.getPasswd());
		}
	}

	/**
	 * 자동 로그인 버튼을 클릭했을 때 ON / OFF 상태
	 * @param view
	 */
	public void onClickAutoLogin(View view) {
		final View autoLoginButton = this.findViewById(R.id.login_auto);
		View saveIdButton = this.findViewById(R.id.login_save);
		// Turning auto login on forces save ID on. onClickSaveId keeps the reverse rule, so auto
		// login is never on while save ID is off.
		autoLoginButton.setSelected(!autoLoginButton.isSelected());// 자동 로그인
		if (autoLoginButton.isSelected()) {
			saveIdButton.setSelected(true);// 아이디 저장
		}
		// The new states are written only when the helper has LoginInfo. Otherwise only the
		// buttons change, and nothing is persisted.
		if (loginHelper != null && loginHelper.getLoginInfo() != null) {
			boolean newAutoLogin = autoLoginButton.isSelected();// 자동 로그인
			boolean newSaveId = saveIdButton.isSelected();// 아이디 저장

			LoginInfo loginInfo = loginHelper.getLoginInfo();

			loginInfo.setAutoLogin(newAutoLogin);// 자동 로그인
			loginInfo.setSaveId(newSaveId);// 아이디 저장
			loginInfo.autoLoginAndSaveIdWriteToSharedPreferences(this);

			// 자동 로그인이 ON일 때는 지문 인증을 OFF 시킨다.
			if(newAutoLogin) {
				SettingMainFragment2.setFingerprintEnabled((LoginActivity.this), loginInfo, false);// 지문 등록 OFF
			}

		}
	}

	/**
	 * 아이디 저장 버튼을 클릭했을 때 ON / OFF 상태
	 * @param view
	 */
	public void onClickSaveId(View view) {
		final View autoLoginButton = this.findViewById(R.id.login_auto);
		final View saveIdButton = this.findViewById(R.id.login_save);
		saveIdButton.setSelected(!saveIdButton.isSelected());// 아이디 저장
		// Turning save ID off also clears auto login, the reverse of the rule in onClickAutoLogin.
		if (!saveIdButton.isSelected()) {
			autoLoginButton.setSelected(false);// 자동 로그인
		}
		if (loginHelper != null && loginHelper.getLoginInfo() != null) {
			boolean newAutoLogin = autoLoginButton.isSelected();// 자동 로그인
			boolean newSaveId = saveIdButton.isSelected();// 아이디 저장

			LoginInfo loginInfo = loginHelper.getLoginInfo();

			loginInfo.setAutoLogin(newAutoLogin);// 자동 로그인
			loginInfo.setSaveId(newSaveId);// 아이디 저장
			loginInfo.autoLoginAndSaveIdWriteToSharedPreferences(this);
		}
	}


	/**
	 * 로그인 버튼 클릭 시 로그인 체크
	 * @param view
	 */
	public void onClickLogin(View view) {
		// If the button reports isReady, a press acts as a cancel: it plays the failure animation
		// and cancels any running request. Otherwise the helper's login() decides, and the button
		// animation restarts only when it returns true.
		if (this.loginButton.isReady()) {
			this.loginButton.startFailureAnimation();
			if (this.loginRequest != null) {
				this.loginRequest.onCancelClicked(null);
			}
		} else {
			if (this.loginHelper.login()) {
				this.loginButton.restart();
			}
		}

		// The keyboard is hidden in both branches, so a result or dialog is not covered.
		KeyboardUtils.setSoftInputVisible(this.getWindow(), false);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// A pending login is cancelled and its connection dropped when the user leaves with back.
		if (this.loginRequest != null) {
			this.loginRequest.onCancelClicked(null);
			this.loginRequest.disconnect();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.loginRequest != null) {
			this.loginRequest.onCancelClicked(null);
			this.loginRequest.disconnect();
		}
		// Side requests such as the one queued on a saved login are cancelled as well.
		this.cancelRequests();
	}

	@Override
	public void onLoginSucceeded(boolean isSaveLogin) {
		// Success flow: choose a default company, optionally wipe the previous user's data, store
		// settings, handle two-factor IDs, then either open the main screen or show a password
		// dialog. Every exit finishes this activity.
		this.loginButton.startCheckAnimation();

		BizboxNextApplication.trackScreen(this.getString(R.string.analytics_loginsuccess));

		NextSContext nextSContext = ((BizboxNextApplication) this.getApplicationContext()).getNextSContext();

		CompanyData defCompanyData = null;
		// The default company is the entry matching both the stored company and department
		// sequences. If compSeq is empty or nothing matches, the first entry is used; if the list
		// is empty too, a toast is shown and the screen closes.
		if (StringUtils.isNotEmpty(nextSContext.getCompSeq())) {
			List<CompanyData> companyDataList = MainDataHelper.parseCompanyList(nextSContext);
			for (CompanyData data : companyDataList) {
				if (nextSContext.getCompSeq().equals(data.getCompSeq()) && nextSContext.getDeptSeq().equals(data.getDeptSeq())) {
					defCompanyData = data;
					break;
				}
			}
		}
		if (defCompanyData == null) {
			List<CompanyData> companyDataList = MainDataHelper.parseCompanyList(nextSContext);
			defCompanyData = (companyDataList != null && companyDataList.size() > 0) ? companyDataList.get(0) : null;

			AppLog.debug(logTag, "onLoginSuccess() default_CompanyData is NULL");
		}
		if (defCompanyData == null) {
			Toast.makeText(this, "Default_CompanyData is NULL~!!", Toast.LENGTH_LONG).show();
			this.finish();
			return;
		}

		// On a saved login, the previous user's preferences, client cache, organization database
		// and calendar are cleared. The QR-registered device ID is saved after these clearing
		// steps.
		if (isSaveLogin) {
			// 자동 로그인 사용 프로토콜(P329)이 있으면 returnStampYn "12"로 요청한다.
			if (nextSContext.isProtocolUrl("P329")) {
				LoginSuccessInfo successInfo = new LoginSuccessInfo(this);
				LogoutRequest req = new LogoutRequest(this, nextSContext,
						defCompanyData, successInfo.getMobileId(), successInfo.getLoginId(), "12");

				// Goes through startRequest, so an identical request already in the queue is not
				// added twice.
				this.startRequest(req);
			}

			// 이전 로그아웃 사용자 정보 삭제
			PreferenceStore.getInstance((LoginActivity.this)).clearAll();
			ClientInfoCache.getInstance().clear();
			OrganizeHelper.getInstance((LoginActivity.this)).deleteDatabase();
			CalendarDatabase.getInstance((LoginActivity.this)).deleteAll();// 일정 달력 전체 삭제

			// 신규 등록된 기기의 안전 인증 등록 ID가 있으면 저장한다.
			this.saveAuth2FaDeviceRegId(this.auth2FaDeviceRegId);
		}

		// Language code and default company are stored, and the temporary password is cleared once
		// login completes.
		PreferenceStore.getInstance(this).setLangCode(nextSContext.getNativeLangCode());// 언어 코드를 다시 저장한다.

		PreferenceStore.getInstance(this).setDefaultCompanyData(defCompanyData);// 로그인후 그룹웨어에서 받은 회사 정보를 저장한다.

		PreferenceStore.getInstance(this).setTempLoginPassword(null);// 로그인 비밀번호는 로그인 완료후 메모리에서 삭제

		AppLog.logDebug(logTag, "onLoginSuccess() CompSeq:" + defCompanyData.getCompSeq());

		// Any logo data from the login is handed to LogoImageLoader.
		LogoData logoData = MainDataHelper.getLoginLogo(this);
		if (logoData != null) {
			LogoImageLoader imageLoader = new LogoImageLoader(this, logoData);
			imageLoader.load();
		}

		// 2FA 초기 등록 확인 (이 값이 true인 경우에만 기기 등록 ID를 로컬에 저장한다.)
		if (nextSContext.isInitAuth2FaDeviceRegConfirmYn()) {

			try {
				// 회사 2차 인증 초기 등록 암호화 ID를 복호화해서 기기의 안전 인증 등록 ID(Auth2Fa_device_reg_id)를 만든다.
				String deviceRegId = AesKeyedCipher.decrypt(nextSContext.getInitAuth2FaDeviceRegEncrypKeyIndex(), nextSContext.getInitAuth2FaDeviceRegEncrypId());

				// 로그인 유저의 초기 2차 인증 ID를 저장한다.
				this.saveAuth2FaDeviceRegId(deviceRegId);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 비밀번호 정책 체크 (버전 449 이상이고, P374 프로토콜이 있을 때)
		if (nextSContext.isSetUpVersionCheck(449) && nextSContext.isProtocolUrl("P374")) {

			String passwdStatusCode = nextSContext.getPasswdStatusCode();// 비밀번호 상태 코드

			if (StringUtils.isNotEmpty(passwdStatusCode)) {
				if (passwdStatusCode.equals(PasswdStatus.PasswdStatusCode.PASSCODE_PASS.getValue())) {// "PASSCODE_PASS"

					IntentActions.startMainActivity((LoginActivity.this), this.getIntent().getExtras());
					this.finish();

				} else {

					String passwdTitle = null;// 비밀번호 상태 제목
					String passwdContent = null;// 비밀번호 상태 내용

					// 비밀번호 상태 및 사용자 정보
					try {
						// If parsing fails or yields null, title and content stay null and fall
						// back to the defaults below.
						PasswdStatus passwdStatus = JsonUtils.fromJson(nextSContext.getPasswdStatus(), PasswdStatus.class);

						if (passwdStatus != null) {
							passwdTitle = passwdStatus.getTitle();// 비밀번호 상태 제목
							passwdContent = passwdStatus.getContent();// 비밀번호 상태 내용
						}
					} catch(Exception e) {
						e.printStackTrace();
					}

					// 제목이 없으면 상태 코드별 기본 제목
					if (StringUtils.isEmpty(passwdTitle)) {
						// For example, PASSCODE_EXPIRED with no server title takes the
						// expired-title string. A code outside the four listed keeps a null title.
						if (passwdStatusCode.equals(PasswdStatus.PasswdStatusCode.PASSCODE_CHANGE.getValue()) || passwdStatusCode.equals(PasswdStatus.PasswdStatusCode.PASSCODE_THROUGH.getValue())) {// "PASSCODE_CHANGE", "PASSCODE_THROUGH"
							passwdTitle = this.getString(R.string.password_popup_title_change);
						} else if (passwdStatusCode.equals(PasswdStatus.PasswdStatusCode.PASSCODE_INIT.getValue())) {// "PASSCODE_INIT"
							passwdTitle = this.getString(R.string.password_popup_title_init);
						} else if (passwdStatusCode.equals(PasswdStatus.PasswdStatusCode.PASSCODE_EXPIRED.getValue())) {// "PASSCODE_EXPIRED"
							passwdTitle = this.getString(R.string.password_popup_title_expired);
						}
					}

					// 내용이 없으면 상태 코드별 기본 내용
					if (StringUtils.isEmpty(passwdContent)) {
						if (passwdStatusCode.equals(PasswdStatus.PasswdStatusCode.PASSCODE_CHANGE.getValue()) || passwdStatusCode.equals(PasswdStatus.PasswdStatusCode.PASSCODE_THROUGH.getValue())) {// "PASSCODE_CHANGE", "PASSCODE_THROUGH"
							passwdContent = this.getString(R.string.password_popup_content_change);
						} else if (passwdStatusCode.equals(PasswdStatus.PasswdStatusCode.PASSCODE_INIT.getValue())) {// "PASSCODE_INIT"
							passwdContent = this.getString(R.string.password_popup_content_init);
						} else if (passwdStatusCode.equals(PasswdStatus.PasswdStatusCode.PASSCODE_EXPIRED.getValue())) {// "PASSCODE_EXPIRED"
							passwdContent = this.getString(R.string.password_popup_content_expired);
						}
					}

					// Common Dialog
					DialogHelper.showConfirmDialog((LoginActivity.this), passwdTitle, passwdContent, new ActionCallback() {

						@Override
						public void onPositive() {
							Intent application = new Intent(IntentActions.ACTION_PASSWORD_CHANGE);
							application.putExtra("extra_has_password_policy", true);// 로그인 화면에서 비밀번호 변경 화면으로 이동
							LoginActivity.this.startActivity(application);
							LoginActivity.this.finish();
						}

						@Override
						public void onNegative() {
							IntentActions.logout((LoginActivity.this), true, null);// 로그아웃

							LoginActivity.this.finish();
						}
					});

				}

			} else {// 비밀번호 상태 코드가 없다면 "PASSCODE_PASS" 라 생각하고 지나간다.

				IntentActions.startMainActivity((LoginActivity.this), this.getIntent().getExtras());
				this.finish();

			}

		} else {// 비밀번호 정책 체크 기능이 없다면 그대로 지나간다.

			IntentActions.startMainActivity((LoginActivity.this), this.getIntent().getExtras());
			this.finish();

		}
	}

	// 로그인이 성공하면 신규 등록된 기기의 안전 인증 등록 ID를 로컬에 저장한다.
	private void saveAuth2FaDeviceRegId(String newAuth2FaDeviceRegId) {
		// Does nothing without LoginInfo. Any value, including null, overwrites the stored ID, and
		// null is what a saved login passes when no QR authentication took place.
		LoginInfo loginInfo = (this.loginHelper == null) ? null : this.loginHelper.getLoginInfo();// 이전 로그인 정보
		if (loginInfo == null) {
			return;
		}

		// 안전 인증 등록 ID 설정 및 로컬에 저장
		loginInfo.setAuth2FaDeviceRegId(newAuth2FaDeviceRegId);
		loginInfo.writeToSharedPreferences(this);
	}

	@Override
	public void onLoginFailed(ProgressActivityHelper.ProgressResult result) {
		this.loginButton.startFailureAnimation();
		if (result != null) {
			// A null code becomes "". The message is looked up by code, with the server's message
			// as a fallback; an empty code leaves the message null.
			String code = (result.resultCode == null) ? "" : result.resultCode;
			String message = null;
			if (StringUtils.isNotEmpty(code)) {
				message = ResultCodes.getNetworkErrorMessage(this.getApplicationContext(), code);
				if (StringUtils.isNotEmpty(message) == false) {
					message = result.message;
				}
			}

			// 로그인 실패 에러 코드 확인
			if (isLoginErrorCode(code)) {
                // For device registration errors, closing the dialog opens QR authentication, and
                // its result returns as REQUEST_QRCODE_AUTH.
                DialogHelper.showDialog((LoginActivity.this), null, message, new DismissCallback() {

                    @Override
                    public void onDismiss() {
                        Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_QRCODE_AUTH);
						LoginActivity.this.startActivityForResult(intent, REQUEST_QRCODE_AUTH);
                    }

                });
			} else {
				DialogHelper.showDialog(this, null, message);
			}
		}
	}

	@Override
	public void onBundleReceived(Bundle savedInstanceState) {
	}

	@Override
	public void onShrinkFinished() {
		// The progress helper is built here, after the button's shrink callback, with this
		// activity as its listener for the success and failure callbacks.
		ConnectionSettings settings = new ConnectionSettings();
		settings.setTargetClass(MainActivity.class);
		settings.setPriority(R.string.login_cancel);
		String langCode = BizboxNextApplication.getSavedLanguageCode(this);
		settings.setLabel(langCode);
		this.loginRequest = new ProgressActivityHelper(this, settings, this);
		this.loginRequest.start();
	}

	@Override
	public void onCheckFinished() {
	}

	/**
	 * 수신할 request를 queue에 넣어준다.
	 *
	 * @param request
	 * @return queue에 추가되었으면 true
	 */
	public boolean startRequest(final BaseRequest request) {
		// Returns false for a missing queue, a null request or a duplicate. Otherwise it adds the
		// request and returns true.
		if (this.networkQueue == null) {
			return false;
		}

		if (request == null) {
			return false;
		}

		// The lock covers the duplicate check and the add together. The listener callbacks take
		// the same lock before removal, so a removal cannot interleave with an add. The request's
		// URL is set to this class name before the duplicate check.
		synchronized (this) {
			request.setUrl(this.getClass().getName());
			// 중복되는 request를 넣지않도록 한다.
			if (this.networkQueue.hasRequest(request)) {
				return false;
			}

			this.networkQueue.add(new RequestController(this, request, new RequestListener() {

				@Override
				public void onSuccess(BaseRequest bRequest, GatewayResponse response) {
					// Success and error both remove the finished request from the queue.
					synchronized (LoginActivity.this) {
						LoginActivity.this.onRequestDeleted(bRequest);
					}
				}

				@Override
				public void onError(BaseRequest bRequest, GatewayResponse response) {
					synchronized (LoginActivity.this) {
						LoginActivity.this.onRequestDeleted(bRequest);
					}
				}

			}));

			return true;
		}
	}

	/**
	 * request queue에서 request를 삭제한다.
	 *
	 * @param request
	 */
	public void removeRequest(final BaseRequest request) {
		if (this.networkQueue == null) {
			return;
		}

		this.networkQueue.cancelRequest(request);
	}

	/**
	 * Logs the request's pid and URL, then cancels the request in the queue.
	 */
	protected void onRequestDeleted(BaseRequest request) {
		AppLog.logDebug(LoginActivity.logTag, request.getPid() + " onDeleteNetworkHelper:" + request.getUrl());
		this.removeRequest(request);
	}

	private void cancelRequests() {
		if (this.networkQueue == null) {
			return;
		}

		this.networkQueue.cancelAll();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled. A cancelled or failed result is ignored for every request
		// code.
		if (resultCode != Activity.RESULT_OK) return;

		LoginInfo loginInfo = (this.loginHelper == null) ? null : this.loginHelper.getLoginInfo();// 이전 로그인 정보

		switch (requestCode) {

			// Results from the server-address screen are passed back to the login helper.
			case LoginActivityHelper.REQUEST_SERVER_URL:// 접속 서버 설정
				this.loginHelper.onActivityResult(requestCode, resultCode, data);
				break;

			case REQUEST_AUTH: {// 지문 인증

				if (data == null) {
					return;
				}

				// Fingerprint results are ignored below M, even when they report success.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					return;
				}

				// Only an explicit true extra_is_auth continues. The stored credentials are then
				// filled in and submitted as if the button had been pressed.
				boolean result = data.getBooleanExtra("extra_is_auth", false);
				if (!result) {
					return;
				}

				// 저장된 로그인 정보로 로그인을 시도한다.
				this.fillLoginFields(loginInfo);
				this.onClickLogin(null);// 그룹웨어 호출하는 부분

				break;
			}

			case REQUEST_QRCODE_AUTH: {// QR 코드 인증 (인증 성공 팝업창에서 확인 버튼을 눌렀을 때)

				if (data == null) {
					return;
				}

				String qrcodeType = data.getStringExtra("extra_get_qrcode_type");// 사용하지 않음
				Auth2FaQrCodeData qrcodeData = data.getParcelableExtra("extra_get_qrcode_auth");

				if (qrcodeData == null) {
					return;
				}

				// The ID is kept in the field for saving after a later saved login and written at
				// once. The QR button's visibility is then recomputed from the updated info.
				if (loginInfo != null) {
					this.auth2FaDeviceRegId = qrcodeData.getData();
					loginInfo.setAuth2FaDeviceRegId(this.auth2FaDeviceRegId);// 등록된 기기의 안전 인증 등록 ID(Auth2Fa_device_reg_id)
					loginInfo.writeToSharedPreferences(this);

					// QR 코드 로그인 버튼의 표시 여부 업데이트
					this.updateQrCodeButton(loginInfo);
				}

				break;
			}

			case REQUEST_QRCODE_LOGIN: {// QR 코드 로그인 (QR 리더기를 통해 전달받은 결과값을 처리한다.)

				if (data == null) {
					return;
				}

				String errorCode = data.getStringExtra("extra_get_error_code");
				// LOGIN0414 is one of the codes isLoginErrorCode also lists. On it the QR button
				// is hidden and the stored device ID is cleared.
				if (errorCode != null && "LOGIN0414".equals(errorCode)) {
					// QR 코드 로그인 버튼 숨기기
					this.setQrCodeVisible(false);
					// 2차 인증 기기 등록 ID 삭제 및 저장
					loginInfo.setAuth2FaDeviceRegId(null);
					loginInfo.writeToSharedPreferences(this);
				}

				break;
			}

		}

	}

	/**
	 * 로그인 실패 에러 코드 확인
	 * @param errorCode 서버에서 전달되는 에러 코드
	 * @return 기기 등록과 관련된 에러 코드이면 true
	 */
	public static final boolean isLoginErrorCode(String errorCode) {
		// True only for these four exact codes; null or any other value gives false.
		return "LOGIN0421".equals(errorCode) || "LOGIN0424".equals(errorCode) || "LOGIN0414".equals(errorCode) || "LOGIN0423".equals(errorCode);
	}

}
