/*
 * Runs automatic sign-in behind an animated progress screen and then routes the user to the main
 * screen, the password-change screen or the manual login screen. onCreate clears the session key
 * and checks the saved login settings and permissions. If auto-login can go ahead, the login info
 * is stored as the "loginInfo" extra of the launching intent, and a ProgressActivityHelper is
 * started with this activity as its listener. The helper reports back through onLoginSucceeded or
 * onLoginFailed. The launching intent's extras act as shared state: saveAuthDeviceRegId rewrites
 * them, and every route that leaves this screen forwards them.
 */
package com.ixriren.bizbox.next.tab.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixriren.bizbox.next.common.constant.LoginConstants;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.helper.login.ConnectionSettings;
import com.ixriren.bizbox.next.common.helper.login.ProgressActivityHelper;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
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
import com.ixriren.bizbox.next.tab.main.data.CompanyData;
import com.ixriren.bizbox.next.tab.main.data.LogoData;
import com.ixriren.bizbox.next.tab.main.data.PasswdStatus;
import com.ixriren.bizbox.next.tab.main.helper.LogoImageLoader;
import com.ixriren.bizbox.next.tab.main.helper.MainDataHelper;
import com.ixriren.bizbox.next.tab.organize.database.ClientInfoCache;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.schedule_new.db.calendar.CalendarDatabase;
import com.ixriren.bizbox.next.tab.setting.data.MAIN_DISPLAY;
import com.ixriren.bizbox.next.tab.utils.AesKeyedCipher;

import java.util.List;

public class ProgressActivity extends Activity implements ProgressActivityHelper.ProgressListener {

    private static final String TAG = ProgressActivity.class.getSimpleName();

    /**
     * Request code for the authentication screen launched after a login error; onActivityResult
     * matches on it.
     */
    private static final int REQUEST_LOGIN = 1000;

    /**
     * Set only in startLoginFlow, so it stays null when checkAutoLogin finishes straight into the
     * manual login screen.
     */
    private ProgressActivityHelper loginHelper;

    /**
     * Progress animation taken from the layout; onLoginFailed stops it before showing the error
     * dialog.
     */
    private AnimationDrawable progressAnimation;

    /**
     * Device registration id read from the QR code result in onActivityResult; onLoginSucceeded
     * writes it to preferences on a first login.
     */
    private String authDeviceRegId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.debug(TAG, "onCreate()-----------------------------------------------------------------------------");
        // Clears any earlier session key before the login flow begins.
        LoginConstants.setSessionKey(null);
        // Must run after super.onCreate because it may call setContentView or finish.
        checkAutoLogin();
    }

    @Override
    protected void onStart() {
        super.onStart();
        BizboxNextApplication.applyStatusBarColor(this);
    }

    private void checkAutoLogin() {
        // Builds LoginInfo from this context and the given address; its isAutoLogin result decides
        // which branch runs.
        LoginInfo loginInfo = new LoginInfo(this, "http://gateway.example:8940/BizboxMobileGateway/Intro/GetProtocolCheck");
        boolean isGranted = PermissionChecker.hasDefaultPermissions(this);
        // Auto-login needs both the saved auto-login setting and the default permissions; if
        // either is missing, control goes to the manual login screen.
        if (loginInfo.isAutoLogin() && isGranted) {
            // Puts the login info into the intent extras so that saveAuthDeviceRegId and later
            // screens can read and replace it under the same "loginInfo" key.
            getIntent().putExtra("loginInfo", loginInfo.createBundle());
            startLoginFlow();
        } else {
            // 자동 로그인 실행 안함
            finish();
            // Forwards the original extras so the login screen receives whatever this activity was
            // launched with.
            IntentActions.startLoginActivity(this, true, getIntent().getExtras());
        }
    }

    private void startLoginFlow() {
        MAIN_DISPLAY display =  PreferenceStore.getInstance(this).getMainDisplay();

        AppLog.debug(TAG, "onCreate() MAIN_DISPLAY Name:"+display.name()+", Value:"+display.value());

        // The two white themes use a separate progress layout; every other display value uses the
        // default one.
        if( display.equals(MAIN_DISPLAY.ButtonWhite)|| display.equals(MAIN_DISPLAY.BgWhiteTango)) {
            setContentView(R.layout.activity_progress_2);
        }else {
            setContentView(R.layout.activity_progress);
        }

        // Runs after setContentView, because it looks up the login_logo view in the layout just
        // inflated.
        applyLoginLogo();

        final ImageView imageView = (ImageView) findViewById(R.id.login_progress);
        // The drawable cast assumes the login_progress image in both layouts is an
        // AnimationDrawable.
        progressAnimation = (AnimationDrawable) imageView.getDrawable();
        progressAnimation.start();

        // Sets the string resources the helper uses for its progress steps and cancel text, the
        // class to open on success and the saved language code.
        ConnectionSettings settings = new ConnectionSettings();
        settings.setStatus(R.string.progress_content_file);
        settings.setLevel(R.string.progress_check_version);
        settings.setMode(R.string.progress_update_push_regid);
        settings.setFlags(R.string.progress_login);
        settings.setPriority(R.string.progress_cancel_login);
        settings.setTargetClass(MainActivity.class);
        settings.setLabel(BizboxNextApplication.getSavedLanguageCode(this));
        loginHelper = new ProgressActivityHelper(this, settings, this);
        // Starts the asynchronous login; the result comes back through the ProgressListener
        // callbacks.
        loginHelper.start();
    }

    protected void applyLoginLogo() {
        // A logo decoded from cached login logo data takes priority; the bundled drawables are
        // used only when decoding gives null.
        Bitmap logoBitmap = MainDataHelper.decodeLogoBitmap(this, MainDataHelper.getLoginLogo(this));
        ImageView logoImageView = (ImageView) findViewById(R.id.login_logo);
        if (logoBitmap != null) {
            logoImageView.setImageBitmap(logoBitmap);
        } else {
            MAIN_DISPLAY display =  PreferenceStore.getInstance(this).getMainDisplay();
            // isCompactModel returns true for every model, so the bundled logo is always chosen by
            // theme and sized by the fixed dimensions below.
            if (isCompactModel(Build.MODEL)) {
                if( display.equals(MAIN_DISPLAY.ButtonWhite)|| display.equals(MAIN_DISPLAY.BgWhiteTango)){
                    logoImageView.setImageResource(R.drawable.img_login_logo_white);
                }else{
                    logoImageView.setImageResource(R.drawable.img_login_logo_blue);
                }

                ViewGroup.LayoutParams lp = logoImageView.getLayoutParams();
                // Converts 275 by 48 dp to pixels for the current density; at 2.0 density that is
                // 550 by 96 px, and the cast drops any fraction.
                lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 275, this.getResources().getDisplayMetrics());
                lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, this.getResources().getDisplayMetrics());
                logoImageView.setLayoutParams(lp);
                // Asks for a new layout pass so the changed size takes effect.
                logoImageView.requestLayout();
            } else {
                if( display.equals(MAIN_DISPLAY.ButtonWhite)|| display.equals(MAIN_DISPLAY.BgWhiteTango)){
                    logoImageView.setImageResource(R.drawable.img_login_logo_2);
                }else{
                    logoImageView.setImageResource(R.drawable.img_login_logo);
                }
            }
        }
    }

    // 모든 모델에 적용
    private boolean isCompactModel(String model) {
        // Ignores the model argument and returns true.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tells the helper that the user cancelled, after the default back handling has finished
        // this activity.
        loginHelper.onCancelClicked(null);
    }

    @Override
    public void onBundleReceived(Bundle bundle) {}

    @Override
    public void onLoginFailed(ProgressActivityHelper.ProgressResult result) {
        if (progressAnimation != null) {
            progressAnimation.stop();
        }
        if (result != null) {
            // A null result code is treated as empty, so the checks below can never see null.
            String resultCode = result.resultCode == null ? "" : result.resultCode;
            String errorMessage = null;
            // Looks up a localized network message for the code and falls back to the server's
            // message when none exists; with an empty code the dialog message stays null.
            if (StringUtils.isNotEmpty(resultCode)) {
                errorMessage = ResultCodes.getNetworkErrorMessage(getApplicationContext(), resultCode);
                if (!StringUtils.isNotEmpty(errorMessage)) {
                    errorMessage = result.message;
                }
            }
            // Login error codes lead to the authentication screen for a result. Any other code
            // sends the user to the login screen and closes this one once the dialog is dismissed.
            if (LoginActivity.isLoginErrorCode(resultCode)) {
                DialogHelper.showDialog(this, null, errorMessage, new DismissCallback() {
                    @Override
                    public void onDismiss() {
                        Intent intent = IntentFactory.createIntent(true, IntentActions.AUTH_LOGIN_ACTIVITY);
                        startActivityForResult(intent, REQUEST_LOGIN);
                    }
                });
            } else {
                DialogHelper.showDialog(this, null, errorMessage, new DismissCallback() {
                    @Override
                    public void onDismiss() {
                        finish();
                        IntentActions.startLoginActivity(getApplicationContext(), true, getIntent() != null ? getIntent().getExtras() : null);
                    }
                });
            }
        } else {
            // A null result skips the dialog and goes straight to the login screen.
            finish();
            IntentActions.startLoginActivity(this, true, getIntent() != null ? getIntent().getExtras() : null);
        }
    }

    @Override
    public void onLoginSucceeded(boolean isFirstLogin) {
        BizboxNextApplication.trackScreen(getString(R.string.analytics_loginsuccess));

        // On a first login, cached preferences, client info, the organization database and
        // calendar data are wiped before the new account's data is saved.
        if (isFirstLogin) {
            // clear cached preferences and databases
            PreferenceStore.getInstance(this).clearAll();
            ClientInfoCache.getInstance().clear();
            OrganizeHelper.getInstance(this).deleteDatabase();
            CalendarDatabase.getInstance(this).deleteAll();
            // Saves the device id from the QR code step, if any; saveAuthDeviceRegId returns early
            // when the intent holds no "loginInfo" bundle.
            saveAuthDeviceRegId(authDeviceRegId, true);
        }

        final NextSContext nextSContext = ((BizboxNextApplication)getApplicationContext()).getNextSContext();

        CompanyData defaultCompanyData = null;
        // The default company is the entry matching both the session's company and department ids.
        // This lookup runs only when a company id is present.
        final boolean isExistsDefaultCompSeq = StringUtils.isNotEmpty(nextSContext.getCompSeq());
        if (isExistsDefaultCompSeq) {
            for (final CompanyData compData : MainDataHelper.parseCompanyList(nextSContext)) {
                if (nextSContext.getCompSeq().equals(compData.getCompSeq()) &&
                        nextSContext.getDeptSeq().equals(compData.getDeptSeq())) {
                    defaultCompanyData = compData;
                    break;
                }
            }
        }
        // When there is no match, or no company id, the first parsed company is used. It stays
        // null when the list is null or empty.
        if (defaultCompanyData == null) {
            List<CompanyData> companyDataList = MainDataHelper.parseCompanyList(nextSContext);
            if (companyDataList != null && companyDataList.size() > 0) {
                defaultCompanyData = companyDataList.get(0);
            }
            AppLog.debug(TAG, "onLoginSuccess() default_CompanyData is NULL");
        }

        // 언어 설정값 저장
        PreferenceStore.getInstance(this).setLangCode(nextSContext.getNativeLangCode());

        // 기본 회사정보 저장
        PreferenceStore.getInstance(this).setDefaultCompanyData(defaultCompanyData);
        // Clears the stored temporary password now that login has succeeded.
        PreferenceStore.getInstance(this).setTempLoginPassword(null);

        AppLog.logDebug(TAG, "onLoginSuccess() CompSeq:" + (defaultCompanyData != null ? defaultCompanyData.getCompSeq() : null));

        // 로고 캐싱
        LogoData logoData = MainDataHelper.getLoginLogo(this);
        if (logoData != null) {
            LogoImageLoader logoImageLoader = new LogoImageLoader(this, logoData);
            logoImageLoader.load();
        }

        // 최초 검증완료 후 장치등록 확인
        if (nextSContext.isInitAuth2FaDeviceRegConfirmYn()) {
            try {
                String initRegId = AesKeyedCipher.decrypt(nextSContext.getInitAuth2FaDeviceRegEncrypKeyIndex(), nextSContext.getInitAuth2FaDeviceRegEncrypId());
                saveAuthDeviceRegId(initRegId, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // 강제 비밀번호 체크 결과 분기 처리
        if (nextSContext.isSetUpVersionCheck(449) && nextSContext.isProtocolUrl("P374")) {
            String passwdStatCode = nextSContext.getPasswdStatusCode();
            if (StringUtils.isNotEmpty(passwdStatCode)) {
                // Only the pass code opens the main screen; every other non-empty code, known or
                // not, shows the password dialog.
                if (passwdStatCode.equals(PasswdStatus.PasswdStatusCode.PASSCODE_PASS.getValue())) {
                    // *****************************
                    // *** 비밀번호 검증 통과 케이스 ***
                    // *****************************
                    IntentActions.startMainActivity(this, getIntent().getExtras());
                    finish();
                } else {
                    // **********************
                    // *** 비밀번호 변경 케이스 ***
                    // **********************
                    String title = null, content = null;
                    try {
                        // Title and content from the server's password status JSON take priority;
                        // parse errors leave both null so that the defaults below apply.
                        PasswdStatus passwdStatus = JsonUtils.fromJson(nextSContext.getPasswdStatus(), PasswdStatus.class);
                        if (passwdStatus != null) {
                            title = passwdStatus.getTitle();
                            content = passwdStatus.getContent();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Fills in a default title for the change, init and expired codes; for any
                    // other code the title stays null.
                    if (StringUtils.isEmpty(title)) {
                        if (passwdStatCode.equals(PasswdStatus.PasswdStatusCode.PASSCODE_CHANGE.getValue())) {
                            title = getString(R.string.password_popup_title_change);
                        } else if(passwdStatCode.equals(PasswdStatus.PasswdStatusCode.PASSCODE_INIT.getValue())) {
                            title = getString(R.string.password_popup_title_init);
                        } else if (passwdStatCode.equals(PasswdStatus.PasswdStatusCode.PASSCODE_EXPIRED.getValue())) {
                            title = getString(R.string.password_popup_title_expired);
                        }
                    }
                    if (StringUtils.isEmpty(content)) {
                        if (passwdStatCode.equals(PasswdStatus.PasswdStatusCode.PASSCODE_CHANGE.getValue())) {
                            content = getString(R.string.password_popup_content_change);
                        } else if (passwdStatCode.equals(PasswdStatus.PasswdStatusCode.PASSCODE_INIT.getValue())) {
                            content = getString(R.string.password_popup_content_init);
                        } else if (passwdStatCode.equals(PasswdStatus.PasswdStatusCode.PASSCODE_EXPIRED.getValue())) {
                            content = getString(R.string.password_popup_content_expired);
                        }
                    }
                    // 암호변경 확인 다이얼로그 표출
                    DialogHelper.showConfirmDialog(this, title, content, new ActionCallback() {
                        @Override
                        public void onPositive() {
                            Intent intent = new Intent(IntentActions.PASSWORD_CHANGE);
                            // Tells the password-change screen that a password policy applies.
                            intent.putExtra("extra_has_password_policy", true);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onNegative() {
                            // Declining the change sends the user to the login screen with no
                            // extras, so the auto-login info is not forwarded.
                            IntentActions.startLoginActivity(ProgressActivity.this, true, null);

                            finish();
                        }
                    });
                }
            } else {
                // ***********************************************
                // *** 예외 케이스. 비밀번호 상태 정보가 없을 경우 ***
                // ***********************************************
                IntentActions.startMainActivity(this, getIntent().getExtras());
                finish();
            }
        } else {
            // ********************************
            // *** 비밀번호 상태 확인 미지원 ***
            // ********************************
            IntentActions.startMainActivity(this, getIntent().getExtras());
            finish();
        }
    }

    private void saveAuthDeviceRegId(String authRegId, boolean saveToDb) {
        // Reads "loginInfo" from the launching intent. With no extras or no such bundle, nothing
        // is changed or saved.
        Bundle bundle = getIntent() == null ? null : getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        Bundle loginBundle = bundle.getBundle("loginInfo");
        if (loginBundle == null) {
            return;
        }
        LoginInfo loginInfo = new LoginInfo(loginBundle);
        loginInfo.setAuth2FaDeviceRegId(authRegId);
        if (saveToDb) {
            // With saveToDb false, the id is kept only in the intent extras and not written to
            // shared preferences.
            loginInfo.writeToSharedPreferences(this);
        }
        // Writes the updated bundle back under the same key so that later reads and forwarded
        // extras carry the new id.
        getIntent().putExtra("loginInfo", loginInfo.createBundle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOGIN:
                // Extras are read before the QR result is applied; on the success path they are
                // read again after saveAuthDeviceRegId has updated them.
                Bundle extras = getIntent() == null ? null : getIntent().getExtras();
                // A cancelled or failed result, or a null data intent, goes back to the login
                // screen with the current extras.
                if (resultCode != RESULT_OK) {
                    IntentActions.startLoginActivity(getApplicationContext(), true, extras);
                } else {
                    if (data == null) {
                        // no valid data received
                        IntentActions.startLoginActivity(getApplicationContext(), true, extras);
                    } else {
                        // get certification qr code data
                        Auth2FaQrCodeData codeData = data.getParcelableExtra("extra_get_qrcode_auth");
                        // A missing QR extra gives a null id, and the null is still stored into
                        // the login info.
                        authDeviceRegId = codeData != null ? codeData.getData() : null;
                        saveAuthDeviceRegId(authDeviceRegId, false);
                        extras = getIntent() == null ? null : getIntent().getExtras();

                        // Opens the login screen with extras that now carry the registration id,
                        // then closes this activity.
                        IntentActions.startLoginActivity(getApplicationContext(), true, extras);
                        finish();
                    }
                }
                break;
        }
    }
}
