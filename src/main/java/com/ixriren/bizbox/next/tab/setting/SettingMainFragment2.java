/*
 * Shows the main settings list and connects each row to one shared click listener. Depending on
 * the row, the listener opens a detail fragment in the hosting SettingMainActivity, flips a value
 * kept in PreferenceStore or LoginInfo, or sends a gateway request. setupViews decides once which
 * rows exist, based on nextSContext protocol checks, enabled functions and device support.
 * refreshSettingValues runs on every resume and stop and copies the stored values back into the
 * toggles and labels. Request results return through onRequestSuccess and onRequestError, keyed by
 * pid; the sign password check, the mail auto-approval chain and the server logout all finish
 * there. The static helpers keep auto login and fingerprint from being on together.
 */
package com.ixriren.bizbox.next.tab.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.model.common.LoginSuccessInfo;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.AppInfo;
import com.ixriren.bizbox.next.common.util.CipherUtil;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.image.LogoutRequest;
import com.ixriren.bizbox.next.tab.mail_approval.request.ApprovalCountRequest;
import com.ixriren.bizbox.next.tab.mail_approval.request.ApprovalPolicyRequest;
import com.ixriren.bizbox.next.tab.mail_approval.request.AutoApprovalRequest;
import com.ixriren.bizbox.next.tab.mail_approval.response.AutoApprovalResponse;
import com.ixriren.bizbox.next.tab.mail_approval.response.RecipientCountResponse;
import com.ixriren.bizbox.next.tab.main.helper.MainDataHelper;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.setting.data.EmpViewType;
import com.ixriren.bizbox.next.tab.setting.request.CompanyInfoRequest;
import com.ixriren.bizbox.next.tab.utils.FingerprintUtils;
import com.ixriren.bizbox.next.tab.utils.LinkUtils;

/**
 * 메인설정 화면
 */
@Deprecated
public class SettingMainFragment2 extends BaseFragment {

    private BaseFragment parentFragment;
    private LoginInfo loginInfo;
    private final int requestCode = 10;

    /**
     * Assigns the settings-main tag constant to this fragment as soon as it is constructed, before
     * any view exists.
     */
    public SettingMainFragment2() {
        this.setFragmentTag(IntentActions.FRAGMENT_TAG_SETTING_MAIN);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        // The layout must be set before setupViews, because every findView call there looks up ids
        // inside this layout.
        setContentView(R.layout.fragment_setting_main);
        setupViews();
    }

    private void setupViews() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity());

        // 계정 설정
        findView(R.id.btn_account).setOnClickListener(clickListener);

        // 자동 로그인 설정
        findView(R.id.btn_auto_login).setOnClickListener(clickListener);

        // 비밀번호 변경
        findView(R.id.btn_change_password).setOnClickListener(clickListener);

        // 화면설정
        findView(R.id.btn_display_setting).setOnClickListener(clickListener);

        // 알림설정
        findView(R.id.btn_alarm_setting).setOnClickListener(clickListener);

        // 기본화면/회사변경
        findView(R.id.btn_change_company).setOnClickListener(clickListener);

        //조직도보기설정
        findView(R.id.btn_emp_view_setting).setOnClickListener(clickListener);

        // 도움말
        findView(R.id.btn_help).setOnClickListener(clickListener);

        // Only one of the two sign rows is shown. With the sign feature enabled, the select-sign
        // row opens SignTypeFragment. Otherwise the auto-sign toggle row is shown, and only that
        // row's button gets the listener.
        if (preferenceStore.isSignFeatureEnabled(nextSContext)) {
            // 결재 설정 암호 처리
            findView(R.id.layout_auto_sign).setVisibility(View.GONE);
            findView(R.id.wline_auto_sign).setVisibility(View.GONE);
            findView(R.id.layout_select_sign).setVisibility(View.VISIBLE);
            findView(R.id.wline_select_sign).setVisibility(View.VISIBLE);
            findView(R.id.layout_select_sign).setOnClickListener(clickListener);

        } else {
            // 결재 설정 암호 처리
            findView(R.id.layout_select_sign).setVisibility(View.GONE);
            findView(R.id.wline_select_sign).setVisibility(View.GONE);
            findView(R.id.layout_auto_sign).setVisibility(View.VISIBLE);
            findView(R.id.wline_auto_sign).setVisibility(View.VISIBLE);
            findView(R.id.btn_sign_auto_password).setOnClickListener(clickListener);
        }

        // 메일 자동 결재 설정
        findView(R.id.layout_mail_auto_approval).setVisibility(View.GONE);
        findView(R.id.wline_mail_auto_approval).setVisibility(View.GONE);

        if (nextSContext.isProtocolUrl("P372") && nextSContext.isProtocolUrl("P373")) {
            if (BizboxNextApplication.isFunctionEnabled(MenuType.APPROVAL_MAIL)) {
                loadMailApprovalState();
            }
        }

        // 모바일 데이터 사용 알림
        findView(R.id.btn_mobiledata_alert).setOnClickListener(clickListener);

        findView(R.id.btn_about).setOnClickListener(clickListener);
        findView(R.id.btn_change_sign_password).setOnClickListener(clickListener);
        findView(R.id.btn_logout).setOnClickListener(clickListener);

        // When the mobile id is exactly "sunlin", the password change row and its divider line are
        // both hidden.
        if (nextSContext.getMobileId().equals("sunlin")) {
            findView(R.id.btn_change_password).setVisibility(View.GONE);
            findView(R.id.btn_change_password_line).setVisibility(View.GONE);
        }

        // 신규기능 플래그 표시
        View new_icon = findView(R.id.btn_about).findViewById(R.id.setting_main_about_new);
        if (BizboxNextApplication.isUpdateAvailable()) {
            new_icon.setVisibility(View.VISIBLE);
        } else {
            new_icon.setVisibility(View.GONE);
        }

        // 지문 인식
        final View fp_layout = findView(R.id.layout_fingerprint);
        // The fingerprint layout may be absent from the layout, so the button lookup goes through
        // it and yields null instead of throwing.
        final View fp_btn = (fp_layout == null) ? null : fp_layout.findViewById(R.id.btn_fingerprint);
        if (FingerprintUtils.canUseFingerprint(getActivity())) {
            if (fp_layout != null) {
                fp_layout.setVisibility(View.VISIBLE);
            }
            if (fp_btn != null) {
                fp_btn.setOnClickListener(clickListener);
            }
        } else {
            if (fp_layout != null) {
                fp_layout.setVisibility(View.GONE);
            }
            if (fp_btn != null) {
                fp_btn.setOnClickListener(null);
            }
        }

        // 도움말 표시 스위치
        View help_btn = findView(R.id.btn_help);
        // The help row is shown only when a manual URL exists. The click handler checks this
        // again, because nextSContext is read again at click time.
        if (LinkUtils.hasManualUrl(nextSContext)) {
            help_btn.setVisibility(View.VISIBLE);
        } else {
            help_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshing on resume makes changes made in detail fragments or other screens show up when
     * this list becomes visible again.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.refreshSettingValues();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.refreshSettingValues();
    }

    /**
     * 값 갱신
     */
    private void refreshSettingValues() {

        // Runs first so that an auto-sign flag left without a stored password is turned off before
        // the auto-sign toggle is read further down.
        clearSavedPasswordIfNeeded(getActivity(), nextSContext);

        // loginInfo is replaced on every refresh. setAutoLogin and setFingerprint act on this
        // instance, so they rely on a refresh having run before any click.
        this.loginInfo = new LoginInfo(getActivity(), "http://gateway.example:8940/BizboxMobileGateway/Intro/GetProtocolCheck");

        String loginId = (this.loginInfo == null) ? null : this.loginInfo.getLoginId();
        String passwd = (this.loginInfo == null) ? null : this.loginInfo.getPasswd();

        String company = (nextSContext == null) ? null : nextSContext.getCompName();

        boolean autoLogin = (this.loginInfo == null) ? false : this.loginInfo.isAutoLogin();
        PreferenceStore pref = PreferenceStore.getInstance(getActivity());

        // 지문인식이 활성화되어 있으면 자동 로그인은 강제적으로 false이다.
        boolean fingerprint = pref.isFingerPrint();
        // The displayed value is forced off here. The stored values are also kept exclusive by
        // setAutoLoginEnabled and setFingerprintEnabled.
        if (fingerprint) {
            autoLogin = false;
        }

        // 자동로그인
        findView(R.id.btn_auto_login).setSelected(autoLogin);

        // 아이디
        ((TextView) findView(R.id.setting_main_id)).setText(loginId);

        // 회사명
        ((TextView) findView(R.id.setting_default_company)).setText(company);

        // 버전정보
        ((TextView) findView(R.id.setting_main_about)).setText(AppInfo.getVersionName(getActivity()));

        // 패스워드
        ((TextView) findView(R.id.setting_main_pw)).setText(passwd);

        // 지문인식
        final View fp_layout = findView(R.id.layout_fingerprint);
        final View fp_button = (fp_layout != null) ? fp_layout.findViewById(R.id.btn_fingerprint) : null;
        if (fp_button != null) {
            fp_button.setSelected(fingerprint);
        }

        // 결재암호 변경인 경우
        boolean isPasswordYn = nextSContext.isPasswordYn();
        View btn_change_sign_password = findView(R.id.btn_change_sign_password);
        View line_btn_change_sign_password = findView(R.id.line_btn_change_sign_password);

        if (isPasswordYn) {
            btn_change_sign_password.setVisibility(View.VISIBLE);
            line_btn_change_sign_password.setVisibility(View.VISIBLE);
        } else {
            btn_change_sign_password.setVisibility(View.GONE);
            line_btn_change_sign_password.setVisibility(View.GONE);
        }

        // 결재 설정 암호 처리
        if (pref.isSignFeatureEnabled(nextSContext)) {
            this.updateSignTypeText();
        } else {
            boolean autoSign = pref.isAutoSign();

            findView(R.id.btn_sign_auto_password).setSelected(autoSign);
        }

        // 모바일 데이터 사용 알림 설정
        boolean attachFileDataAlert = pref.isAttachFileDataAlert();
        findView(R.id.btn_mobiledata_alert).setSelected(attachFileDataAlert);

        // 조직도 뷰 변경
        try {
            EmpViewType viewTypeSet = pref.getEmpViewType();

            if ("Position".equals(viewTypeSet.getType())) {
                ((TextView) findView(R.id.setting_emp_view_set)).setText(R.string.setting_emp_view_type_position);
            } else if ("Duty".equals(viewTypeSet.getType())) {
                ((TextView) findView(R.id.setting_emp_view_set)).setText(R.string.setting_emp_view_type_duty);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the stored sign type to a label. For example, type 2 shows the signature string. Any
     * value outside 0 to 2 leaves the previous text in place. This method is public, and
     * refreshSettingValues also calls it whenever the sign feature is enabled.
     */
    public void updateSignTypeText() {
        TextView tvSelectSign = (TextView) findView(R.id.tv_select_sign);

        int type = PreferenceStore.getInstance(getActivity()).getSignType(nextSContext);

        switch (type) {
            case 0:// 1.자동결재(결재암호미등록)
                tvSelectSign.setText(R.string.setting_sign_input_noauto_password);
                break;
            case 1:// 2.자동결재(결재암호등록)
                tvSelectSign.setText(R.string.setting_sign_input_auto_password);
                break;
            case 2:// 3.수동결재(지장등록)
                tvSelectSign.setText(R.string.setting_sign_input_signature_password);
                break;
        }
    }

    /**
     * 자동 로그인 설정을 변경한다.
     */
    private void setAutoLogin(boolean toEnable) {
        final View autoLoginView = findView(R.id.btn_auto_login);

        if (autoLoginView == null) {
            return;
        }

        // 자동로그인 설정 변경
        boolean success = setAutoLoginEnabled(getActivity(), this.loginInfo, toEnable);

        if (!success) {
            return;
        }

        // 자동로그인 설정 상태 변경
        autoLoginView.setSelected(this.loginInfo.isAutoLogin());

        // 지문인식 설정 상태 변경
        final View fingerprintView = findView(R.id.btn_fingerprint);

        if (fingerprintView != null) {
            final PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity());
            final boolean fingerprint = preferenceStore.isFingerPrint();

            fingerprintView.setSelected(fingerprint);
        }
    }

    /**
     * 지문인식 설정을 변경한다.
     */
    private void setFingerprint(boolean toEnable) {
        final View fingerprintView = findView(R.id.btn_fingerprint);
        if (fingerprintView == null) {
            return;
        }

        // 지문인식 설정 변경
        boolean success = setFingerprintEnabled(getActivity(), this.loginInfo, toEnable);

        if (!success) {
            return;
        }

        // 지문인식 설정 상태 변경
        final PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity());
        final boolean fingerprint = preferenceStore.isFingerPrint();
        fingerprintView.setSelected(fingerprint);

        // 자동로그인 설정 상태 변경
        View autoLoginView = findView(R.id.btn_auto_login);
        if (this.loginInfo != null && autoLoginView != null) {
            autoLoginView.setSelected(this.loginInfo.isAutoLogin());
        }
    }

    /**
     * 로그 아웃
     */
    private void logout() {
        // Closes the settings activity, clears the application's NextSContext and opens the login
        // screen with true as its flag. getActivity is still used after finish, because finish
        // only schedules destruction and the fragment stays attached meanwhile.
        getActivity().finish();
        ((BizboxNextApplication) getActivity().getApplicationContext()).setNextSContext((NextSContext) null);
        IntentActions.startLogin(getActivity(), true, null);
    }

    /**
     * All rows share this listener, which dispatches on view id. The navigation cases need the
     * host to be a SettingMainActivity; with any other host, activity stays null and those clicks
     * do nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            SettingMainActivity activity = null;

            if (getActivity() instanceof SettingMainActivity) {
                activity = (SettingMainActivity) getActivity();
            }
            // This default is overwritten only in the auto-sign case, which computes its own value
            // from the view.
            boolean autoSign = true;

            switch (v.getId()) {
                case R.id.btn_about: // 정보

                    if (activity != null) {
                        final AppUpdateFragment aboutFragment = new AppUpdateFragment();
                        activity.initStartFragment(SettingMainFragment2.this, aboutFragment);
                    }

                    return;
                case R.id.btn_account: // 계정 설정

                    if (activity != null) {
                        final BaseFragment profileFragment = new ProfileFragment();
                        // The detail fragment is started only when the detail pane is empty or
                        // shows a different type, so tapping the same row twice doesn't stack a
                        // second copy. The next four navigation cases follow the same pattern.
                        if (activity.getDetailFragment() != null) {

                            if (activity.getDetailFragment() instanceof ProfileFragment) {
                                // 현재 fragment가 동일한지 체크
                            } else {
                                activity.initStartFragment(SettingMainFragment2.this, profileFragment);
                            }
                        } else {
                            activity.initStartFragment(SettingMainFragment2.this, profileFragment);
                        }
                    }

                    return;
                case R.id.btn_auto_login: // 자동 로그인 설정
                    // The view's selected state stands for the current value, so the requested
                    // value is its inverse.
                    setAutoLogin(!v.isSelected());
                    return;
                case R.id.btn_change_password: // 비밀번호 변경
                    if (activity != null) {
                        final PasswordChangeFragment passwordChangeFragment = new PasswordChangeFragment();

                        if (activity.getDetailFragment() != null) {

                            if (activity.getDetailFragment() instanceof PasswordChangeFragment) {
                                // 현재 fragment가 동일한지 체크
                            } else {
                                activity.initStartFragment(SettingMainFragment2.this, passwordChangeFragment);
                            }
                        } else {
                            activity.initStartFragment(SettingMainFragment2.this, passwordChangeFragment);
                        }
                    }

                    return;
                case R.id.btn_change_sign_password: // 결재 암호 변경
                    if (activity != null) {
                        final PasswordChangeFragment2 signPasswordChangeFragment = new PasswordChangeFragment2();

                        if (activity.getDetailFragment() != null) {

                            if (activity.getDetailFragment() instanceof PasswordChangeFragment2) {
                                // 현재 fragment가 동일한지 체크
                            } else {
                                activity.initStartFragment(SettingMainFragment2.this, signPasswordChangeFragment);
                            }
                        } else {
                            activity.initStartFragment(SettingMainFragment2.this, signPasswordChangeFragment);
                        }
                    }

                    return;
                case R.id.btn_display_setting: // 화면 설정

                    if (activity != null) {
                        final MainDisplayFragment displayFragment = new MainDisplayFragment();

                        if (activity.getDetailFragment() != null) {

                            if (activity.getDetailFragment() instanceof MainDisplayFragment) {
                                // 현재 fragment가 동일한지 체크
                            } else {
                                activity.initStartFragment(SettingMainFragment2.this, displayFragment);
                            }
                        } else {
                            activity.initStartFragment(SettingMainFragment2.this, displayFragment);
                        }
                    }

                    return;
                case R.id.btn_alarm_setting: // 알림 설정

                    if (activity != null) {
                        final SettingAlarmFragment alarmFragment = new SettingAlarmFragment();

                        if (activity.getDetailFragment() != null) {

                            if (activity.getDetailFragment() instanceof SettingAlarmFragment) {
                                // 현재 fragment가 동일한지 체크
                            } else {
                                activity.initStartFragment(SettingMainFragment2.this, alarmFragment);
                            }
                        } else {
                            activity.initStartFragment(SettingMainFragment2.this, alarmFragment);
                        }
                    }

                    return;
                case R.id.btn_change_company: // 회사 변경

                    // The bundle flag tells CompanyChangeFragment it was opened from settings. The
                    // key string is used exactly as spelled.
                    final Bundle bundle = new Bundle();
                    bundle.putBoolean("extra_is_default_company_chagne", true);
                    final CompanyChangeFragment companyChangeFragment = new CompanyChangeFragment();
                    companyChangeFragment.setArguments(bundle);

                    if (activity != null) {
                        if (activity.getDetailFragment() != null) {

                            if (activity.getDetailFragment() instanceof CompanyChangeFragment) {
                                // 현재 fragment가 동일한지 체크
                            } else {
                                activity.initStartFragment(SettingMainFragment2.this, companyChangeFragment);
                            }
                        } else {
                            activity.initStartFragment(SettingMainFragment2.this, companyChangeFragment);
                        }
                    }

                    return;
                case R.id.btn_emp_view_setting: //조직도 보기 설정

                    if (activity != null) {
                        final EmpViewFragment empViewFragment = new EmpViewFragment();

                        if (activity.getDetailFragment() != null) {

                            if (activity.getDetailFragment() instanceof EmpViewFragment) {
                                // 현재 fragment가 동일한지 체크
                            } else {
                                activity.initStartFragment(SettingMainFragment2.this, empViewFragment);
                            }
                        } else {
                            activity.initStartFragment(SettingMainFragment2.this, empViewFragment);
                        }
                    }

                    return;
                case R.id.btn_fingerprint:  // 지문 인식
                {
                    boolean fingerprint = !v.isSelected();
                    setFingerprint(fingerprint);
                }
                return;
                case R.id.btn_help: // 스마트 매뉴얼 페이지
                    if (!LinkUtils.hasManualUrl(nextSContext)) {
                        Toast.makeText(getContext(), "Url is null~!!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    LinkUtils.openUrl(getActivity(), nextSContext.getManualUrl(), null, false);
                    return;
                case R.id.btn_logout: // 로그아웃

                    DialogHelper.showConfirmDialog(getActivity(), getString(R.string.noti), getString(R.string.logout_confirm), getString(R.string.confirm), getString(R.string.cancel), new ActionCallback() {

                        @Override
                        public void onPositive() {
                            // If the multi-login protocol is available, a server logout request is
                            // sent first. Local logout then happens in onRequestSuccess or
                            // onRequestError for pid P329, so both outcomes end the session.
                            // Otherwise the app logs out locally at once.
                            final boolean isUsingMAConnect = nextSContext.isProtocolUrl("P329");//모바일 멀티로그인(MAConnect) 여부
                            if (isUsingMAConnect) {
                                LoginSuccessInfo info = new LoginSuccessInfo(getActivity());
                                LogoutRequest logoutAuthRequest = new LogoutRequest(getActivity(), nextSContext, MainDataHelper.getCurrentCompany(), info.getMobileId(), info.getLoginId(), "12");
                                requestWithProgress(logoutAuthRequest);
                            } else {
                                logout();
                            }
                        }

                        @Override
                        public void onNegative() {
                        }
                    });
                    return;
                case R.id.btn_mail_auto_approval: // 메일 자동 결재
                    // The toggle isn't flipped here. The P373 success handler selects it from the
                    // request's value, so a failed request leaves it unchanged.
                    boolean autoApproval = !v.isSelected();
                    requestMailAutoApproval(autoApproval);
                    return;
                case R.id.btn_mobiledata_alert: // 모바일 데이터 사용 알림(첨부파일 다운로드)
                    boolean useDataAlert = !v.isSelected();
                    // The data-alert preference is written first and the view updated after, with
                    // no server call, so this change takes effect immediately.
                    PreferenceStore.getInstance(getActivity()).setAttachFileDataAlert(useDataAlert);
                    v.setSelected(useDataAlert);
                    return;
                case R.id.btn_sign_auto_password: // 자동 결재 설정

                    autoSign = !v.isSelected();

                    final PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity());

                    // When a sign password is required, enabling auto-sign doesn't flip the
                    // toggle. The typed password goes through savePassword as a
                    // CompanyInfoRequest, and only a matching P234 response stores the flag and
                    // selects the toggle. Disabling clears the stored password right away.
                    if (nextSContext.isPasswordYn()) {
                        if (autoSign) {

                            final View passwordLayout = View.inflate(getContext(), R.layout.view_setting_sign_password, null);
                            final EditText passwordEdit = (EditText) passwordLayout.findViewById(R.id.et_password);

                            DialogHelper.showConfirmDialog(
                                    getActivity(),
                                    getString(R.string.noti),
                                    -1,
                                    getString(R.string.setting_sign_dialog_message),
                                    getString(R.string.btn_confirm),
                                    getString(R.string.btn_cancel),
                                    -1,
                                    -1,
                                    new ActionCallback() {

                                        @Override
                                        public void onPositive() {
                                            final String value = passwordEdit.getText().toString();

                                            // Cancelling the dialog sends nothing and leaves the
                                            // toggle and stored flag as they were.
                                            savePassword(value);
                                        }

                                        @Override
                                        public void onNegative() {
                                        }
                                    },
                                    passwordLayout);
                        } else {
                            preferenceStore.setAutoSign(nextSContext, autoSign);
                            preferenceStore.setSignPassword(null);
                            v.setSelected(autoSign);
                        }
                    } else {
                        // Without a required sign password, the toggle flips immediately. On
                        // enable, the login password's SHA-256 form is stored as the sign
                        // password. If reading it throws, the exception is logged and auto-sign
                        // stays on with no stored password.
                        preferenceStore.setAutoSign(nextSContext, autoSign);
                        v.setSelected(autoSign);
                        if (v.isSelected()) {
                            try {
                                LoginSuccessInfo loginSuccessInfo = new LoginSuccessInfo(getContext());
                                preferenceStore.setSignPassword(loginSuccessInfo.getEncryptSha256Passwd());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            preferenceStore.setSignPassword(null);
                        }
                    }
                    return;
                case R.id.layout_select_sign:

                    if (activity != null) {
                        // Returns early if SignTypeFragment is already shown. Otherwise the new
                        // fragment gets this fragment's message listener, so it can report the
                        // chosen type back.
                        if (activity.getDetailFragment() != null && (activity.getDetailFragment() instanceof SignTypeFragment)) {
                            return;
                        }
                        final BaseFragment signTypeFragment = new SignTypeFragment();
                        signTypeFragment.setMessageListener(getMessageListener());
                        activity.initStartFragment(SettingMainFragment2.this, signTypeFragment);
                    }

                    return;
                default:

                    return;    // END - default
            }
        }
    };

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

        super.onActivityResult2(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            if (data == null) {
                return;
            }
        }
    }

    /**
     * Compares the value sent in the request with the one returned by the server. It shows an
     * error dialog and returns false on a mismatch.
     */
    private boolean checkPasswordMatch(String requestPassword, String responsePassword) {

        if (!requestPassword.equals(responsePassword)) {
            DialogHelper.showDialog(getActivity(), getString(R.string.noti), getString(R.string.error_setting_pw_fail));
            return false;
        }

        return true;
    }

    @Override
    public void onRequestStarted(BaseRequest request) {

    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {

        // Completes auto-sign enabling. The server's "appdocpw" result must equal the encrypted
        // value sent by savePassword. Only then are the auto-sign flag and the returned password
        // stored and the toggle selected.
        if ("P234".equals(request.getPid())) {
            CompanyInfoRequest companyInfoRequest = (CompanyInfoRequest) request;

            String pw = (String) response.getResult().get("appdocpw");

            if (this.checkPasswordMatch(companyInfoRequest.getValue(), pw)) {
                PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity());
                preferenceStore.setAutoSign(nextSContext, true);
                preferenceStore.setSignPassword(pw);

                findView(R.id.btn_sign_auto_password).setSelected(true);
            }
        } else if ("P329".equals(request.getPid())) {
            logout();
        } else if ("P362".equals(request.getPid())) {
            // Step two of the mail approval load. The row is revealed and its button is given the
            // listener only for an approver recipient; the chained request then fetches the
            // current setting. In the other case the progress is hidden here and the chain stops.
            RecipientCountResponse countResponse = (RecipientCountResponse) response;

            if (countResponse.isApproverRecipient()) {
                findView(R.id.layout_mail_auto_approval).setVisibility(View.VISIBLE);
                findView(R.id.wline_mail_auto_approval).setVisibility(View.VISIBLE);
                findView(R.id.btn_mail_auto_approval).setOnClickListener(clickListener);
                requestMailApprovalSetting();
            } else {
                this.hideProgress(true);
            }
        } else if ("P372".equals(request.getPid())) {
            hideProgress(true);

            // Step three: the toggle is set from the server's current auto-approval value.
            AutoApprovalResponse take = (AutoApprovalResponse) response;
            findView(R.id.btn_mail_auto_approval).setSelected(take.isAutoApproval());
        } else if ("P373".equals(request.getPid())) {
            hideProgress(true);

            // The toggle takes the value carried by the accepted request. The response isn't read,
            // so the request object decides the final state.
            AutoApprovalRequest take = (AutoApprovalRequest) request;
            findView(R.id.btn_mail_auto_approval).setSelected(take.isAutoApproval());
        }

    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {

        // Errors for the three mail approval pids are dropped, leaving the row hidden or the
        // toggle unchanged. All other errors go to the common handler, and a failed server logout
        // still logs out locally.
        if ("P362".equals(request.getPid()) ||
                "P372".equals(request.getPid()) ||
                "P373".equals(request.getPid())) {

        } else {
            super.handleResponseWithFragment(request, response, this);
            if ("P329".equals(request.getPid())) {
                logout();
            }
        }
    }

    /**
     * Turns auto-sign off when a sign password is required but none is stored. For example, a
     * required password, auto-sign on and an empty stored password give auto-sign off. When no
     * password is required, the stored values are left untouched. It does nothing if either
     * argument is null.
     */
    public static final void clearSavedPasswordIfNeeded(
            Context context, NextSContext nextSContext) {
        if (context == null) {
            return;
        }
        if (nextSContext == null) {
            return;
        }

        PreferenceStore pref = PreferenceStore.getInstance(context);
        boolean auto_sign = pref.isAutoSign();
        boolean isPasswordYn = nextSContext.isPasswordYn();

        if (isPasswordYn) {
            String password = pref.getSignPassword();
            if (auto_sign && (password == null || password.length() == 0)) {
                pref.setAutoSign(nextSContext, false);
            }
        }
    }

    /**
     * Returns false only when context or loginInfo is null. Enabling clears fingerprint first, so
     * the two never end up on together. Disabling auto login leaves fingerprint as it is. The
     * change is persisted before returning true.
     */
    public static final boolean setAutoLoginEnabled(
            Context context, LoginInfo loginInfo, boolean toEnable) {
        if (context == null) {
            return false;
        }
        if (loginInfo == null) {
            return false;
        }

        // 자동로그인 설정 변경
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        if (toEnable) {
            preferenceStore.setFingerPrint(false);
        }
        loginInfo.setAutoLogin(toEnable);
        loginInfo.writeToSharedPreferences(context);

        return true;
    }

    /**
     * Unlike the auto login helper, this one accepts a null loginInfo. In that case only the
     * fingerprint flag is written, and auto login is left unchanged. It returns false only for a
     * null context.
     */
    public static final boolean setFingerprintEnabled(
            Context context, LoginInfo loginInfo, boolean toEnable) {
        if (context == null) {
            return false;
        }

        // 지문인식 설정 변경
        if (toEnable) {
            if (loginInfo != null) {
                loginInfo.setAutoLogin(false);
                loginInfo.writeToSharedPreferences(context);
            }
        }

        final PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        preferenceStore.setFingerPrint(toEnable);

        return true;
    }

    /**
     * Sets the auto-sign toggle from the stored flag when initial data arrives.
     * refreshSettingValues repeats this on the next resume.
     */
    @Override
    public void onInitData(Bundle extras) {
        PreferenceStore pref = PreferenceStore.getInstance(getActivity());
        boolean autoSign = pref.isAutoSign();
        findView(R.id.btn_sign_auto_password).setSelected(autoSign);
    }

    /**
     * The typed password is encrypted before it is put on the request. If encryption throws, an
     * error dialog is shown and no request is sent. The encrypted value is what checkPasswordMatch
     * later compares with the server's reply.
     */
    private void savePassword(String password) {
        final CompanyInfoRequest request = new CompanyInfoRequest(nextSContext);

        try {
            String encryptedPw = CipherUtil.encrypt(password);
            request.setValue(encryptedPw);
        } catch (Exception e) {
            e.printStackTrace();
            DialogHelper.showDialog(getActivity(), getString(R.string.noti), getString(R.string.error_setting_pw));
            return;
        }

        requestWithProgress(request);
    }

    /**
     * 메일 자동 결재 설정 상태를 로드한다.
     */
    private void loadMailApprovalState() {
        // Starts the mail approval chain. setupViews calls this only when both protocol checks
        // pass and the mail approval function is enabled, and the P362 response continues it.
        final ApprovalPolicyRequest request = new ApprovalPolicyRequest(nextSContext);
        sendRequest(true, request);
    }

    /**
     * 메일 자동 결재 설정 값을 요청한다.
     */
    private void requestMailApprovalSetting() {

        // Sent only from the P362 handler after the row is revealed. Its P372 response sets the
        // toggle and hides the progress.
        final ApprovalCountRequest request = new ApprovalCountRequest(nextSContext);
        requestWithProgress(request);
    }

    /**
     * 메일 자동 결재 설정을 요청한다.
     */
    private void requestMailAutoApproval(boolean autoApproval) {
        // Sends the requested state. The toggle changes only when the P373 success handler reads
        // this request back.
        AutoApprovalRequest request = new AutoApprovalRequest(nextSContext, autoApproval);
        sendRequest(true, request);
    }
}
