/*
 * Builds the sign settings list and routes its rows to the password change screen, the sign type
 * screen, or an in-place auto-sign switch. createCategoryList decides which rows appear from the
 * context's password flag and PreferenceStore.isSignFeatureEnabled, and setupList rebuilds the
 * adapter from it on every resume. When the sign feature is off and a password exists, turning the
 * switch on asks for the password and sends it encrypted in a CompanyInfoRequest. Only when the
 * server value for pid P234 matches does it store auto-sign and the password and turn the switch
 * on. The state read and written here lives in PreferenceStore and the shared nextSContext.
 */
package com.ixriren.bizbox.next.tab.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.LoginSuccessInfo;
import com.ixriren.bizbox.next.common.util.CipherUtil;
import com.ixriren.bizbox.next.tab.LogUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.setting.category.SettingCategoryAdapter;
import com.ixriren.bizbox.next.tab.setting.data.SettingCategoryData;
import com.ixriren.bizbox.next.tab.setting.request.CompanyInfoRequest;

import java.util.ArrayList;
import java.util.List;

public class SignSettingFragment extends BaseFragment {

    private static final String TAG = "u";

    /**
     * Created in setupList; onInitData refreshes it only once it exists.
     */
    private SettingCategoryAdapter adapter;

    public SignSettingFragment() {
        setFragmentTag(IntentActions.SETTING_SIGN);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_setting_sub_category);

        LogUtils.d(TAG, "onCreate()");
        getTitleView().setTitleText(getString(R.string.setting_sign));
    }

    @Override
    public void onScreenResumed() {
        super.onScreenResumed();
        setupList();
    }

    /**
     * Called from every onScreenResumed, so each resume replaces the adapter and re-reads all row
     * state from PreferenceStore and the context.
     */
    private void setupList() {
        final RecyclerView recyclerView = (RecyclerView) findView(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        adapter = new SettingCategoryAdapter(createCategoryList());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new SettingCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, SettingCategoryData data, int position) {
                if (data == null) {
                    return;
                }
                SettingMainActivity activity = null;
                if (getActivity() instanceof SettingMainActivity) {
                    activity = (SettingMainActivity) getActivity();
                }
                // Only rows with view type 0 react to clicks; createCategoryList builds every row
                // with that type.
                if (data.getViewType() == 0) {
                    final PasswordChangeFragment2 passwordFragment;
                    SignTypeFragment typeFragment;
                    switch (data.getSettingId()) {
                        // 결재 비밀번호 변경
                        case SIGN_SUB_CHANGE_PASSWORD:
                            passwordFragment = new PasswordChangeFragment2();
                            activity.addToDetailFrame(passwordFragment, true, passwordFragment.getFragmentTag());
                            break;
                        // 결재 비밀번호 설정
                        case SIGN_SUB_INPUT_TYPE:
                            final PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity());
                            // With the sign feature enabled, the row opens SignTypeFragment
                            // instead of acting as a switch. This is the same check
                            // createCategoryList uses to give the row an info text rather than a
                            // switch.
                            if (preferenceStore.isSignFeatureEnabled(nextSContext)) {
                                typeFragment = new SignTypeFragment();
                                activity.addToDetailFrame(typeFragment, true, typeFragment.getFragmentTag());
                            } else {
                                // select is the switch's target state, the opposite of what the
                                // row holds now; for example, a row that is on gives false,
                                // meaning the user is turning it off.
                                final boolean select = !data.isTurnOn();
                                // A user who has a sign password must enter it before the switch
                                // turns on; without one, the login password's SHA-256 form is used
                                // instead.
                                if (nextSContext.isPasswordYn()) {
                                    // 설정 시에는 사용자가 비밀번호를 입력 후 결재 비밀번호를 설정한다.
                                    if (select) {
                                        // The dialog's content view holds the input field. The
                                        // typed value is read only when the positive button is
                                        // pressed, and submitPassword then checks it against the
                                        // server.
                                        final View view = View.inflate(getContext(), R.layout.view_setting_sign_password, null);
                                        final EditText passwordEdit = view.findViewById(R.id.et_password);

                                        DialogHelper.showConfirmDialog(getActivity(), getString(R.string.noti), -1, getString(R.string.setting_sign_dialog_message),
                                                getString(R.string.btn_confirm), getString(R.string.btn_cancel), -1, -1, new ActionCallback() {
                                                    @Override
                                                    public void onPositive() {
                                                        String password = passwordEdit.getText().toString();
                                                        submitPassword(password);
                                                    }

                                                    @Override
                                                    public void onNegative() {

                                                    }
                                                }, view);
                                    } else {
                                        // 결재비밀번호 해제하는 경우
                                        preferenceStore.setAutoSign(nextSContext, false);
                                        preferenceStore.setSignPassword(null);
                                        itemView.setSelected(false);
                                        data.setUseSwitch(false);
                                    }
                                    // Redraws from the row data, so when turning on, the switch
                                    // still shows off until onRequestSuccess confirms the
                                    // password.
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // Without a sign password, the new state is stored and shown
                                    // at once with no server check.
                                    preferenceStore.setAutoSign(nextSContext, select);
                                    itemView.setSelected(select);
                                    if (itemView.isSelected()) {
                                        try {
                                            // The sign password comes from LoginSuccessInfo's
                                            // encrypted SHA-256 login password. If reading it
                                            // throws, the exception is only printed, after
                                            // auto-sign has already been saved as on.
                                            LoginSuccessInfo mUserInfo = new LoginSuccessInfo(getContext());
                                            String encryptedPassword = mUserInfo.getEncryptSha256Passwd();
                                            preferenceStore.setSignPassword(encryptedPassword);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        preferenceStore.setSignPassword(null);
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Returns at most two rows. The change-password row appears only when the context reports a
     * sign password and its mobile id differs from one fixed id; the input-type row always
     * appears.
     */
    public List<SettingCategoryData> createCategoryList() {
        final PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity());
        final List<SettingCategoryData> list = new ArrayList<>();
        SettingCategoryData category;

        if (!nextSContext.getMobileId().equals("examplecorp") && nextSContext != null && nextSContext.isPasswordYn()) {

            category = new SettingCategoryData(0, SettingCategoryData.SETTING_ID.SIGN_SUB_CHANGE_PASSWORD,
                    R.drawable.sett_icon_passwordmodi, getString(R.string.title_setting_sign_password), true);
            category.setHasUnderline(true);
            list.add(category);
        }

        // When the sign feature is enabled, the input-type row shows the chosen sign type as text.
        // Otherwise it shows a switch that mirrors the stored auto-sign flag.
        if (preferenceStore.isSignFeatureEnabled(nextSContext)) {
            category = new SettingCategoryData(0, SettingCategoryData.SETTING_ID.SIGN_SUB_INPUT_TYPE,
                    R.drawable.sett_icon_password, getString(R.string.setting_sign_auto_password), false);
            category.setHasUnderline(true);
            category.setInfo(getPasswordTypeText());
            list.add(category);
        } else {
            category = new SettingCategoryData(0, SettingCategoryData.SETTING_ID.SIGN_SUB_INPUT_TYPE,
                    R.drawable.sett_icon_password, getString(R.string.setting_sign_auto_password), false);
            category.setHasUnderline(true);
            category.setUseSwitch(PreferenceStore.getInstance(getActivity()).isAutoSign());
            list.add(category);
        }


        return list;
    }

    /**
     * Maps the stored sign type to its label using SignTypeFragment's constants; any other value
     * leaves the text blank.
     */
    public String getPasswordTypeText() {
        final PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity());
        final int signType = preferenceStore.getSignType(nextSContext);
        String textSign = "";
        switch (signType) {
            case SignTypeFragment.TYPE_AUTO:
                textSign = getString(R.string.setting_sign_input_auto_password);
                break;

            case SignTypeFragment.TYPE_NONE:
                textSign = getString(R.string.setting_sign_input_noauto_password);
                break;

            case SignTypeFragment.TYPE_SIGNATURE:
                textSign = getString(R.string.setting_sign_input_signature_password);
                break;

            default:
                break;
        }

        return textSign;
    }


    /**
     * The typed password is encrypted and carried in the request's value so that onRequestSuccess
     * can compare it with the server's. If encryption throws, an error dialog is shown and nothing
     * is sent.
     */
    private void submitPassword(String password) {
        CompanyInfoRequest request = new CompanyInfoRequest(nextSContext);
        try {
            final String encryptedPassword = CipherUtil.encrypt(password);

            request.setValue(encryptedPassword);
        } catch (Exception e) {
            e.printStackTrace();
            DialogHelper.showDialog(getActivity(), getString(R.string.noti), getString(R.string.error_setting_pw));
            return;
        }
        requestWithProgress(request);
    }

    @Override
    public void onInitData(Bundle saveInstanceState) {
        LogUtils.d(TAG, "onRefreshData()");
        // adapter stays null until the first resume has built the list, so a refresh before that
        // is skipped.
        if (adapter != null) {
            adapter.setCategories(createCategoryList());
        }
    }

    @Override
    public void onRequestStarted(BaseRequest request) {

    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        // Only the password-check pid is handled. The encrypted typed password from getValue is
        // compared with the appdocpw entry of the server result.
        if ("P234".equals(request.getPid())) {
            hideProgress(true);
            CompanyInfoRequest passwordRequest = (CompanyInfoRequest) request;
            final String encyptedCheckPassword = passwordRequest.getValue();
            final String encryptedPassword;
            encryptedPassword = (String) response.getResult().get("appdocpw");

            // On a mismatch, checkPasswordMatch has already shown the failure dialog, so the
            // switch and stored settings stay unchanged.
            if (!checkPasswordMatch(encyptedCheckPassword, encryptedPassword)) {
                return;
            }

            final PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity());
            preferenceStore.setAutoSign(nextSContext, true);
            // The server's value is stored; because the match passed, it equals the typed password
            // after encryption.
            preferenceStore.setSignPassword(encryptedPassword);
            // The row is found by setting id rather than by position, because the change-password
            // row may be absent.
            final SettingCategoryData category = adapter.findCategory(SettingCategoryData.SETTING_ID.SIGN_SUB_INPUT_TYPE);
            category.setUseSwitch(true);
            adapter.updateCategory(category);

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * equals is called on the first argument, the request's own value, which submitPassword always
     * sets before the request is sent.
     */
    private boolean checkPasswordMatch(String encyptedCheckPassword, String encryptedPassword) {
        if (!encyptedCheckPassword.equals(encryptedPassword)) {
            DialogHelper.showDialog(getActivity(), getString(R.string.noti), getString(R.string.error_setting_pw_fail));
            return false;
        }

        return true;
    }
}
