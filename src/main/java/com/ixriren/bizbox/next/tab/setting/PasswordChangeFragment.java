/*
 * Lets the user change the login password. Three inputs are checked locally against the stored
 * LoginInfo password, then one of two change requests is sent, and on success the new password is
 * saved back into LoginInfo. setupViews sets two flags. hasPasswordPolicy comes from the
 * extra_has_password_policy argument. passwordChangeEnabled comes from nextSContext passing
 * isProtocolUrl("P374") and isSetUpVersionCheck(449). passwordChangeEnabled picks the request type
 * and whether the policy panel may show; hasPasswordPolicy decides whether back and success lead
 * to the login screen or just close this one. onTitleButtonClick drives submission, and
 * onRequestSuccess and onRequestError respond by request id and result type.
 */
package com.ixriren.bizbox.next.tab.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.action.ResultCodes;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.main.data.PasswdStatus;
import com.ixriren.bizbox.next.tab.main.helper.MainDataHelper;
import com.ixriren.bizbox.next.tab.setting.request.ChangeLoginPasswordRequest;
import com.ixriren.bizbox.next.tab.setting.request.ChangePasswordRequest;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.EditClearTextBox;

/***
 * 비밀번호 변경 화면
 */
public class PasswordChangeFragment extends BaseFragment {


    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;

    /**
     * Built in setupViews; validateInputs compares the current-password input with its getPasswd,
     * and both success branches overwrite it with the new password.
     */
    private LoginInfo loginInfo;

    /**
     * True only when the arguments carry extra_has_password_policy; then a successful change skips
     * the success dialog, and back opens login when changing is enabled.
     */
    private boolean hasPasswordPolicy;
    /**
     * Chooses ChangeLoginPasswordRequest over ChangePasswordRequest and allows the policy panel to
     * show.
     */
    private boolean passwordChangeEnabled;

    public PasswordChangeFragment() {
        setFragmentTag(IntentActions.FRAGMENT_TAG_SETTING_PASSWORD);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        setContentView(R.layout.fragment_setting_password);

        setupViews();
    }


    private void setupViews() {
        // The same instance serves both the check in validateInputs and the save after a
        // successful request.
        loginInfo = new LoginInfo(getActivity(), "http://gateway.example:8940/MobileGateway/Intro/GetProtocolCheck");

        oldPasswordInput = ((EditClearTextBox) findView(R.id.setting_password_old)).getEditText();
        newPasswordInput = ((EditClearTextBox) findView(R.id.setting_password_new)).getEditText();
        confirmPasswordInput = ((EditClearTextBox) findView(R.id.setting_password_confirm)).getEditText();

        // The auto sign-in row in this layout is always hidden on this screen.
        findView(R.id.layout_auto_sign).setVisibility(View.GONE);

        Bundle bundle = getArguments();

        View layoutPwPolicy = findView(R.id.ll_password_change_policy);

        // Both branches set passwordChangeEnabled and the panel the same way; only
        // hasPasswordPolicy differs. A missing bundle counts as no policy.
        if (bundle != null && bundle.getBoolean("extra_has_password_policy")) {
            hasPasswordPolicy = true;
            if (nextSContext.isProtocolUrl("P374") && nextSContext.isSetUpVersionCheck(449)) {
                passwordChangeEnabled = true;
                layoutPwPolicy.setVisibility(View.VISIBLE);
                // bindPasswordPolicy hides the panel again when no policy data is found, so the
                // VISIBLE set above is not final.
                bindPasswordPolicy(layoutPwPolicy);
            } else {
                passwordChangeEnabled = false;
                layoutPwPolicy.setVisibility(View.GONE);
            }
        } else {
            hasPasswordPolicy = false;
            if (nextSContext.isProtocolUrl("P374") && nextSContext.isSetUpVersionCheck(449)) {
                passwordChangeEnabled = true;
                layoutPwPolicy.setVisibility(View.VISIBLE);
                bindPasswordPolicy(layoutPwPolicy);
            } else {
                passwordChangeEnabled = false;
                layoutPwPolicy.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own dialog: current
     * password present, equal to the stored one, new password present, confirmation present,
     * confirmation equal to the new one. For example, a current entry "abc" against a stored "abd"
     * shows the mismatch message even when both new fields are empty. Comparisons are exact, with
     * no trimming.
     */
    private boolean validateInputs() {
        // 입력된 기존, 신규 비밀번호 값
        String oldPw = oldPasswordInput.getText().toString();
        String newPw = newPasswordInput.getText().toString();
        String confirmPw = confirmPasswordInput.getText().toString();

        // 현재 비밀번호 입력 체크
        if (StringUtils.isNotEmpty(oldPw) == false) {
            DialogHelper.showDialog(getActivity(), null, getString(R.string.error_setting_pw)); // 비밀번호를 입력해주세요.
            return false;
        }

        // 현재 비밀번호 check
        if (!oldPw.equals(loginInfo.getPasswd())) {
            DialogHelper.showDialog(getActivity(), null, getString(R.string.error_setting_pw_nomatch)); // 기존 비밀번호가 다릅니다.
            return false;
        }

        // 신규 비밀번호 입력 체크
        if (StringUtils.isNotEmpty(newPw) == false) {
            DialogHelper.showDialog(getActivity(), null, getString(R.string.error_setting_new_pw)); // 새 비밀번호를 입력해주세요.
            return false;
        }

        // 신규 비밀번호 확인
        if (StringUtils.isNotEmpty(confirmPw) == false) {
            DialogHelper.showDialog(getActivity(), null, getString(R.string.error_setting_new_pw_confirm)); // 새 비밀번호 확인을 입력해주세요.
            return false;
        }

        // 신규 비밀번호 일치 check
        if (!confirmPw.equals(newPw)) {
            DialogHelper.showDialog(getActivity(), null, getString(R.string.error_setting_new_pw_confirm_nomatch)); // 새 비밀번호가 일치하하지 않습니다.
            return false;
        }

        return true;
    }

    /**
     * Fills the policy panel from the parsed PasswdStatus. The panel is hidden first and shown
     * only after all four texts are set. A null status, a null option, or a use option that is
     * empty or "N" therefore leaves it hidden.
     */
    private void bindPasswordPolicy(final View layout) {

        layout.setVisibility(View.GONE);

        final PasswdStatus passwdStatus = MainDataHelper.parsePasswdStatus(nextSContext);

        if (passwdStatus == null || passwdStatus.getPasswdOption() == null) {
            return;
        }

        final PasswdStatus.PasswdOption data = passwdStatus.getPasswdOption();

        if (StringUtils.isEmpty(data.getUseOption()) || data.getUseOption().equals("N")) {
            return;
        }

        TextView textDate = (TextView) layout.findViewById(R.id.tv_password_expiration);
        TextView textMaxCount = (TextView) layout.findViewById(R.id.tv_password_max_input_limit);
        TextView textInputRule = (TextView) layout.findViewById(R.id.tv_password_required_input_value);
        TextView textInputLimit = (TextView) layout.findViewById(R.id.tv_password_input_limit_value);

        textDate.setText(data.getInputDueValueResult());
        textMaxCount.setText(data.getInputDigitResult());
        textInputRule.setText(data.getInputRuleResult());
        textInputLimit.setText(data.getInputLimitResult());

        layout.setVisibility(View.VISIBLE);

        // When the status code is PASSCODE_THROUGH, a skip button appears that goes straight to
        // the main screen with this fragment's arguments, leaving the password unchanged.
        if (PasswdStatus.PasswdStatusCode.PASSCODE_THROUGH.equals(nextSContext.getPasswdStatusCode())) {
            // 건너뛰기 버튼 표시
            View btnSkip = findView(R.id.btn_skip_change_pw);

            btnSkip.setVisibility(View.VISIBLE);

            btnSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    IntentActions.moveToMain(getActivity(), getArguments());
                }
            });
        }
    }

    @Override
    public void onTitleButtonClick(final int id) {
        super.onTitleButtonClick(id);

        switch (id) {
            case CommonTitleView.TYPE_BACK:
                // Only with both flags set does back also open the login screen; otherwise just
                // the base class handling runs.
                if (passwordChangeEnabled && hasPasswordPolicy) {
                    IntentActions.moveToLogin(getActivity(), true, getArguments());
                }
                break;

            case CommonTitleView.TYPE_FINISH:
                // A failed check has already shown its dialog, so nothing is sent.
                if (!validateInputs()) {
                    return;
                }

                KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false);
                // Both request types receive the same old and new text; only passwordChangeEnabled
                // decides which one is built.
                if (passwordChangeEnabled) {
                    sendRequest(true,
                            new ChangeLoginPasswordRequest(nextSContext, oldPasswordInput.getText().toString(), newPasswordInput.getText().toString()));
                } else {
                    sendRequest(true,
                            new ChangePasswordRequest(nextSContext, oldPasswordInput.getText().toString(), newPasswordInput.getText().toString()));
                }

                break;
        }
    }

    @Override
    protected void onRequestError(final BaseRequest request, final GatewayResponse response) {
        // A null response, or a fragment being removed, gets no dialog at all.
        if (response == null || isRemoving()) {
            return;
        }
        String errorCode = response.getResultCode();
        String errormsg = response.getResultMessage();
        Exception e = response.getException();
        // When the response carries an exception, the message built from it replaces the server
        // result message.
        if (e != null) {
            errormsg = DialogHelper.getErrorMessage(getActivity(), e);
        }
        // Result types 1 and 2 both close this activity and open login once the dialog is
        // dismissed; type 0 and any other value only show the error.
        int type = ResultCodes.getResultType(errorCode, false);

        switch (type) {
            case 0:
                DialogHelper.showError(getActivity(), errormsg);
                break;
            case 1:
                DialogHelper.showError(getActivity(), errormsg, new DismissCallback() {

                    @Override
                    public void onDismiss() {
                        IntentActions.moveToLogin(getActivity(), true, null);
                        getActivity().finish();
                    }
                });
                break;
            case 2:
                DialogHelper.showError(getActivity(), errormsg, new DismissCallback() {
                    @Override
                    public void onDismiss() {
                        IntentActions.moveToLogin(getActivity(), true, null);
                        getActivity().finish();
                    }
                });
                break;
            default:
                DialogHelper.showError(getActivity(), errormsg);
                break;
        }
    }

    @Override
    public void onRequestSuccess(final BaseRequest request, final GatewayResponse response) {
        // Handles only the ids "P020" and "P374"; any other request id is ignored. The new
        // password is taken from the input here, before the fields are cleared further down.
        if ("P020".equals(request.getPid())) {
            loginInfo.setPasswd(newPasswordInput.getText().toString());
            loginInfo.writeToSharedPreferences(getActivity());

            // With a policy the fragment closes at once, with no success dialog.
            if (hasPasswordPolicy) {
                finishFragment();
            } else {
                DialogHelper.showDialog(getActivity(), null, getString(R.string.setting_popup_msg_password_change_success), new DismissCallback() {

                    @Override
                    public void onDismiss() {
                        finishFragment(); // 이전 화면으로 이동
                    }
                });

                // The inputs are cleared right after the dialog is shown, without waiting for it
                // to be dismissed.
                if(oldPasswordInput != null){
                    oldPasswordInput.setText("");
                }

                if(newPasswordInput != null){
                    newPasswordInput.setText("");
                }

                if(confirmPasswordInput != null){
                    confirmPasswordInput.setText("");
                    confirmPasswordInput.clearFocus();
                }
            }
        } else if ("P374".equals(request.getPid())) {
            loginInfo.setPasswd(newPasswordInput.getText().toString());
            loginInfo.writeToSharedPreferences(getActivity());

            // Unlike the "P020" branch, the policy case here opens the login screen before closing
            // the fragment.
            if (hasPasswordPolicy) {
                IntentActions.moveToLogin(getActivity(), true, null);
                finishFragment();
            } else {
                DialogHelper.showDialog(getActivity(), null, getString(R.string.setting_popup_msg_password_change_success), new DismissCallback() {

                    @Override
                    public void onDismiss() {
                        finishFragment(); // 이전 화면으로 이동
                    }
                });

                if(oldPasswordInput != null){
                    oldPasswordInput.setText("");
                }

                if(newPasswordInput != null){
                    newPasswordInput.setText("");
                }

                if(confirmPasswordInput != null){
                    confirmPasswordInput.setText("");
                    confirmPasswordInput.clearFocus();
                }
            }
        }
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {

    }

    @Override
    public void onRequestStarted(BaseRequest request) {

    }

}
