/*
 * Lets the user change the sign password and choose whether it is kept for automatic signing. The
 * title bar's finish button runs validateInputs, hides the keyboard and sends a
 * ChangePasswordWithOldRequest carrying the old and new passwords encrypted by CipherUtil. A
 * success for pid P235 sets passwordSaved, saves the auto-sign choice to PreferenceStore and, when
 * it is on, also saves the encrypted new password. It then shows a dialog whose dismissal calls
 * finishFragment. The views are looked up on every resume, so they can only be used after
 * onScreenResumed has run.
 */
package com.ixriren.bizbox.next.tab.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.CipherUtil;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.LogUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.setting.request.ChangePasswordWithOldRequest;
import com.ixriren.bizbox.next.tab.setting.request.CompanyInfoRequest;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.EditClearTextBox;

public class PasswordChangeFragment2 extends BaseFragment {

    private static final String TAG = "v";

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private View autoPasswordButton;

    /**
     * Set only after a password change succeeds; finishFragment reads it to decide whether to push
     * a bundle before closing.
     */
    private boolean passwordSaved;

    private boolean pendingSave;

    public PasswordChangeFragment2() {
        setFragmentTag(IntentActions.SETTING_SIGN_PASSWORD);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_setting_password);

        LogUtils.d(TAG, "onCreate()");
    }

    /**
     * Runs on every resume, so the auto-sign button's selected state is reset from PreferenceStore
     * each time and an unsaved toggle is lost. The click listener only flips the button's own
     * selected state; nothing is stored until the change request succeeds.
     */
    private void initViews() {
        oldPasswordEdit = ((EditClearTextBox) findView(R.id.setting_password_old)).getEditText();
        newPasswordEdit = ((EditClearTextBox) findView(R.id.setting_password_new)).getEditText();
        confirmPasswordEdit = ((EditClearTextBox) findView(R.id.setting_password_confirm)).getEditText();
        getTitleView().setTitleText(getResources().getString(R.string.title_setting_sign_password));

        autoPasswordButton = findView(R.id.btn_sign_auto_password);
        autoPasswordButton.setSelected(PreferenceStore.getInstance(getActivity()).isAutoSign());
        autoPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                autoPasswordButton.setSelected(!view.isSelected());
            }
        });

        // 비밀번호 알림창을 사용 안함으로 설정 
        findView(R.id.ll_password_change_policy).setVisibility(View.GONE);
    }

    @Override
    public void onScreenResumed() {
        super.onScreenResumed();
        initViews();
    }

    /**
     * Checks run in order: old password, new password, confirmation, then whether the confirmation
     * equals the new password. The first failure shows its own error dialog and returns false. The
     * old password is checked after encryption, so an encryption exception and an empty encrypted
     * value give the same error, while the new and confirmation values are compared as plain text.
     */
    private boolean validateInputs() {
        String oldPassword;
        try {
            oldPassword = CipherUtil.encrypt(oldPasswordEdit.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            DialogHelper.showDialog(getActivity(), null, getString(R.string.error_setting_pw));
            return false;
        }
        final String newPassword = newPasswordEdit.getText().toString();
        final String confirmPassword = confirmPasswordEdit.getText().toString();

        if (StringUtils.isEmpty(oldPassword)) {
            DialogHelper.showDialog(getActivity(), null, getString(R.string.error_setting_pw));
            return false;
        }
        if (StringUtils.isEmpty(newPassword)) {
            DialogHelper.showDialog(getActivity(), null, getString(R.string.error_setting_new_pw));
            return false;
        }
        if (StringUtils.isEmpty(confirmPassword)) {
            DialogHelper.showDialog(getActivity(), null, getString(R.string.error_setting_new_pw_confirm));
            return false;
        }
        if (!confirmPassword.equals(newPassword)) {
            DialogHelper.showDialog(getActivity(), null, getString(R.string.error_setting_new_pw_confirm_nomatch));
            return false;
        }

        return true;
    }

    @Override
    public void onTitleButtonClick(int buttonIndex) {
        super.onTitleButtonClick(buttonIndex);

        // Only the finish button acts; invalid input leaves the keyboard open and sends nothing.
        switch (buttonIndex) {
            case CommonTitleView.TYPE_FINISH:
                if (validateInputs()) {
                    KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false);
                    submitPasswordChange();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onInitData(Bundle saveInstanceState) {
        LogUtils.d(TAG, "onRefreshData()");
    }

    @Override
    public void finishFragment() {
        // passwordSaved is true only after a successful change, so leaving without saving closes
        // the screen without pushing a bundle.
        if (passwordSaved) {
            pushBundle(null);
        }
        super.finishFragment();
    }

    private void requestSettingInfo() {
        CompanyInfoRequest request = new CompanyInfoRequest(nextSContext);
        requestWithProgress(request);
    }

    /**
     * Encrypts the field contents again rather than reusing the result from validateInputs. If
     * encryption throws, the exception is only printed and no request or dialog follows.
     */
    private void submitPasswordChange() {
        try {
            ChangePasswordWithOldRequest request = new ChangePasswordWithOldRequest(nextSContext, CipherUtil.encrypt(oldPasswordEdit.getText().toString()), CipherUtil.encrypt(newPasswordEdit.getText().toString()));
            sendRequest(true, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // Errors go to the base class's shared handler together with this fragment.
        super.handleResponseWithFragment(request, response, this);
    }

    @Override
    public void onRequestStarted(BaseRequest request) {

    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        // Only the password-change pid is handled; other successful requests are ignored here.
        if("P235".equals(request.getPid())) {
            // 결재비밀번호 변경 설정시

            final String encryptedPassword = newPasswordEdit.getText().toString();

            // 1. 비밀번호 저장
            passwordSaved = true;
            final PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity());

            // The button state shown on screen is saved as the auto-sign setting whether or not
            // the user changed it.
            boolean autoSign = autoPasswordButton.isSelected();
            preferenceStore.setAutoSign(nextSContext, autoSign);

            // When auto-sign is on, the plain new password read from the field is encrypted,
            // stored, and the context is flagged as having a password. If encryption throws, only
            // the stack trace is printed and the success dialog still appears. When auto-sign is
            // off, the stored sign password is cleared with null.
            if (autoSign) {
                try {
                    final String value = CipherUtil.encrypt(encryptedPassword);
                    preferenceStore.setSignPassword(value);
                    if (nextSContext != null) {
                        nextSContext.setPasswordYn("Y");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                preferenceStore.setSignPassword(null);
            }

            // finishFragment runs when the dialog is dismissed; passwordSaved is already true by
            // then, so it pushes the bundle.
            DialogHelper.showDialog(getActivity(), null, getString(R.string.sign_msg_success), new DismissCallback() {
                @Override
                public void onDismiss() {
                    finishFragment();
                }
            });
        }
    }
}
