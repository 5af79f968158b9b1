/*
 * Runs a login form for an activity. The constructor takes the views from a LoginActivityConfig
 * and calls initialize, which fills the fields from stored LoginInfo and may start FCM
 * registration. login() checks the fields in order, copies them into that LoginInfo and puts its
 * bundle into the activity's own intent under "loginInfo", the key
 * ProgressActivityHelper.verifyLoginInfo requires. onActivityResult then handles the server URL
 * screen and the login progress screen: on success it saves the session and moves on, and on a
 * cancel it may close the form.
 */
package com.ixriren.bizbox.next.common.helper.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixriren.bizbox.next.common.NextApplication;
import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.helper.ActivitySetup;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.push.FcmHelper;
import com.ixriren.bizbox.next.common.model.common.DeviceInfo;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.util.StringUtils;

public class LoginActivityHelper {

	private static final String TAG = "LoginActivityHelper";
	
	public final static int REQUEST_SERVER_URL = 0;
	public final static int REQUEST_LOGIN = 1;

	public final static String EXTRA_MOBILE_SERVER_URL = "mobile_server_url";
	public final static String EXTRA_FINISH = "finish";
	
	private LoginActivityConfig config;
	
	private Activity activity = null;
	
	private LoginInfo loginInfo = null;
	private EditText mobileIdView = null;
	private EditText loginIdView = null;
	private EditText passwdView = null;
	private View autoLoginView = null;
	private View saveIdView = null;
	
	/**
	 * findViewById returns views only once the activity's layout is set, so build this after
	 * setContentView. loginIdView and passwdView are used later without null checks, so the config
	 * must supply both.
	 */
	public LoginActivityHelper(Activity activity, LoginActivityConfig config) {
		this.activity = activity;
		this.config = config;
		
		if (config.getMobileIdView() != null) {
			mobileIdView = config.getMobileIdView();
		}
		loginIdView = config.getLoginIdView();
		passwdView = config.getPasswdView();
		if (config.getAutoLoginViewId() != 0) {
			autoLoginView = activity.findViewById(config.getAutoLoginViewId());
		}
		if (config.getSaveIdViewId() != 0) {
			saveIdView = activity.findViewById(config.getSaveIdViewId());
		}
		
		initialize();
	}
	
	public void initialize() {

		ActivitySetup.setup(activity);

		// determine whether this activity called for logout
		boolean logout = false;
		Intent intent = activity.getIntent();
		if (intent == null) {
			NextLog.debug(TAG, "[onCreate] intent is null");
		} else {
			// LoginStateHelper sets this extra to true when it sends the user back here after a
			// logout or a lost session.
			logout = intent.getBooleanExtra("logout", false);
			NextLog.debug(TAG, "[onCreate] logout=" + logout);
		}

		loginInfo = new LoginInfo(activity, config.getLoginInfoKey());
		
		// A stored save-ID flag is restored only when the save-ID view exists. Without the view
		// the ID fields are cleared even if the flag is true.
		if (loginInfo.isSaveId() && saveIdView != null) {
			saveIdView.setSelected(true);
			if (mobileIdView != null) {
				mobileIdView.setText(loginInfo.getMobileId());
			}
			loginIdView.setText(loginInfo.getLoginId());
		} else {
			if (saveIdView != null) {
				saveIdView.setSelected(false);
			}
			if (mobileIdView != null) {
				mobileIdView.setText("");
			}
			loginIdView.setText("");
		}
		
		// This runs after the save-ID block, so auto-login wins. A stored auto-login flag selects
		// save-ID and fills both IDs and the password, even when saveId was stored as false.
		if (loginInfo.isAutoLogin() && autoLoginView != null) {
			autoLoginView.setSelected(true);
			passwdView.setText(loginInfo.getPasswd());
			// 자동로그인을 선택한 경우, 아이디 저장은 무조건 선택된것이다.
			if (saveIdView != null) {
				saveIdView.setSelected(true);
			}
			if (mobileIdView != null) {
				mobileIdView.setText(loginInfo.getMobileId());
			}
			loginIdView.setText(loginInfo.getLoginId());
		} else {
			if (autoLoginView != null) {
				autoLoginView.setSelected(false);
			}
			passwdView.setText("");
		}
		
		if (!logout) {
			loginInfo.isAutoLogin();
		}
		
		// Registration runs only when offline use is allowed and no push registration ID is stored
		// yet.
		if (((NextApplication) activity.getApplication()).isOfflineAllowed() && StringUtils.isEmpty(DeviceInfo.getRegistrationId(activity))) {
			FcmHelper.registerFcm(activity);
		}
	}
	
	public LoginInfo getLoginInfo() {
		return loginInfo;
	}

	/**
	 * Fields are checked in the order mobile ID, login ID, password. The first empty one stops the
	 * method with false, and nothing is written to loginInfo. On true the caller can read the
	 * bundle from the activity's intent.
	 */
	public boolean login() {
		NextLog.debug(TAG, "onLogin");
		
		String mobileId = null;
		if (mobileIdView != null) {
			mobileId = DialogHelper.getRequiredText(activity, mobileIdView, config.getMobileIdErrorRes());
			if (mobileId == null)
				return false;
		}

		// validate loginId
		String loginId = DialogHelper.getRequiredText(activity, loginIdView, config.getLoginIdErrorRes());
		if (loginId == null)
			return false;

		// validate passwd
		String passwd = DialogHelper.getRequiredText(activity, passwdView, config.getPasswdErrorRes());
		if (passwd == null)
			return false;
		
		// save loginInfo
		if (mobileIdView != null) {
			loginInfo.setMobileId(mobileId);
		} else {
			// With no mobile ID field, the configured default goes in instead, and it may be null.
			loginInfo.setMobileId(config.getDefaultMobileId());
		}
		loginInfo.setLoginId(loginId);
		loginInfo.setPasswd(passwd);
		// The flags change only when their views exist. Otherwise the values loaded in initialize
		// stay as they were.
		if (autoLoginView != null) {
			loginInfo.setAutoLogin(autoLoginView.isSelected());
		}
		if (saveIdView != null) {
			loginInfo.setSaveId(saveIdView.isSelected());
		}
		
		activity.getIntent().putExtra("loginInfo", loginInfo.createBundle());
		return true;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		NextLog.debug(TAG, "requestCode=" + requestCode + ", resultCode=" + resultCode);
		
		switch (requestCode) {
		case REQUEST_SERVER_URL:
			if (resultCode == Activity.RESULT_OK) {
				// On RESULT_OK the returned intent must be non-null, because it is used without a
				// check.
				String mobileServerUrl = data.getStringExtra(EXTRA_MOBILE_SERVER_URL);
				NextLog.debug(TAG, EXTRA_MOBILE_SERVER_URL + "=" + mobileServerUrl);
				
				loginInfo.setServerUrl(mobileServerUrl);
			}
			break;
			
		case REQUEST_LOGIN:
			if (resultCode == Activity.RESULT_OK) {
				// login success
				NextApplication application = (NextApplication) activity.getApplication();
				// The session context is saved before leaving the screen, so it is still there on
				// a later launch.
				application.getNextSContext().writeToSharedPreferences(activity);
				
				// A navigation chain in this activity's intent comes first. Only without one is
				// the configured next activity started. CLEAR_TOP with SINGLE_TOP reuses an
				// instance of it that is already in the back stack.
				if (!NavigationHelper.startNavigationFromIntent(activity)) {
					Intent i = new Intent(activity, config.getNextActivityClass());
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					activity.startActivity(i);
					activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				activity.finish();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// login failed
				boolean isFinish = false;
				// A cancel finishes this screen only when the result carries EXTRA_FINISH set to
				// true. Otherwise the form stays open for another try.
				if (data != null) {
					isFinish = data.getBooleanExtra(EXTRA_FINISH, false);
				}
				if (isFinish) {
					activity.finish();
				}
			}
			break;
		}
	}

}
