/*
 * Lets the user pick one of three sign types (none, auto password, or signature) and saves the
 * choice with its sign password in PreferenceStore. The rows are added in the order of the TYPE_
 * constants, so a clicked position is used directly as the type. Choosing none saves at once. Any
 * other type either asks for the sign password and checks it against the server through
 * CompanyInfoRequest (pid P234), when the context reports one, or takes the login password's
 * encrypted SHA-256 form. savedType holds the stored type and selectedType the one drawn as
 * checked; every cancel or failure path copies savedType back into selectedType.
 */
package com.ixriren.bizbox.next.tab.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.ixriren.bizbox.next.tab.setting.request.CompanyInfoRequest;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SignTypeFragment extends BaseFragment {

    private static final String TAG = "w";

    /**
     * These values double as list positions: loadTypes adds the labels in this order, and
     * SignSettingFragment uses them to label the current type.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_AUTO = 1;
    public static final int TYPE_SIGNATURE = 2;
    private ListView typeListView;

    private TypeListAdapter typeAdapter;

    /**
     * Type read from PreferenceStore in loadTypes; selectedType is restored to it when a choice is
     * cancelled or fails.
     */
    private int savedType = TYPE_NONE;
    private int selectedType = TYPE_NONE;

    public SignTypeFragment() {
        setFragmentTag(IntentActions.SETTING_SIGN_TYPE);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_setting_sign_type);

        LogUtils.d(TAG, "onCreate()");
        // setupListView must run first, because loadTypes returns without adding rows while the
        // adapter is null.
        setupListView();
        loadTypes();
    }

    private void setupListView() {
        typeListView = (ListView) findView(R.id.list);
        typeAdapter = new TypeListAdapter(getActivity(), R.layout.view_list_row_change_sign_type, new ArrayList<String>());

        typeListView.setAdapter(typeAdapter);
        typeListView.setClickable(true);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is taken as the type; for example, the third row (position 2) is
                // TYPE_SIGNATURE. The check mark moves before the choice is confirmed.
                selectedType = position;
                typeAdapter.notifyDataSetChanged();

                applyType(selectedType);
            }
        });
    }

    private void applyType(int selectedType) {
        switch (selectedType) {
            case TYPE_AUTO:
            case TYPE_SIGNATURE:
                // With a sign password, the choice is saved only after the password dialog and the
                // server check succeed, in onRequestSuccess.
                if (nextSContext.isPasswordYn()) {
                    showPasswordDialog(R.string.setting_sign_password_dialog_message);
                } else {
                    try {
                        // Without a sign password, the encrypted SHA-256 login password becomes
                        // the sign password and the screen closes. If it cannot be read, the check
                        // mark returns to the stored type.
                        final String encryptedSha256Password = new LoginSuccessInfo(getContext()).getEncryptSha256Passwd();
                        final PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity());

                        preferenceStore.setSignType(nextSContext, selectedType);
                        preferenceStore.setSignPassword(encryptedSha256Password);
                        preferenceStore.setAutoSign(nextSContext, true);
                        finishFragment();

                    } catch (Exception e) {
                        e.printStackTrace();
                        this.selectedType = savedType;
                        typeAdapter.notifyDataSetChanged();
                    }
                }
                break;

            case TYPE_NONE:
            default:
                // Choosing none, or any unexpected position, saves immediately: the sign password
                // is replaced with an empty value and auto-sign is turned off.
                final PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity());
                preferenceStore.setSignType(nextSContext, TYPE_NONE);
                preferenceStore.setSignPassword("");
                preferenceStore.setAutoSign(nextSContext, false);
                finishFragment();
                break;
        }
    }

    private void loadTypes() {
        if (typeAdapter == null) {
            return;
        }

        typeAdapter.add(getString(R.string.setting_sign_input_noauto_password));
        typeAdapter.add(getString(R.string.setting_sign_input_auto_password));
        typeAdapter.add(getString(R.string.setting_sign_input_signature_password));
        PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity());
        // savedType starts as the stored type, so the current choice is already checked when the
        // screen opens.
        savedType = preferenceStore.getSignType(nextSContext);
        selectedType = savedType;
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * Used for the first prompt and for retries after a wrong password; only the message differs.
     * Cancelling moves the check mark back to savedType.
     */
    private void showPasswordDialog(int messageResId) {
        final View view = View.inflate(getContext(), R.layout.view_setting_sign_password, null);
        final EditText passwordEdit = view.findViewById(R.id.et_password);

        DialogHelper.showConfirmDialog(getActivity(), getString(R.string.noti), -1, getString(messageResId),
                getString(R.string.btn_confirm), getString(R.string.btn_cancel), -1, -1, new ActionCallback() {
                    @Override
                    public void onPositive() {
                        String password = passwordEdit.getText().toString();
                        submitPassword(password);
                    }

                    @Override
                    public void onNegative() {
                        selectedType = savedType;
                        typeAdapter.notifyDataSetChanged();
                    }
                }, view);
    }

    /**
     * Encrypts the typed password into the request's value for comparison in onRequestSuccess. If
     * encryption throws, the dialog reopens with the wrong-password message and nothing is sent.
     */
    private void submitPassword(String password) {
        CompanyInfoRequest request = new CompanyInfoRequest(nextSContext);
        try {
            final String encryptedPassword = CipherUtil.encrypt(password);

            request.setValue(encryptedPassword);
        } catch (Exception e) {
            e.printStackTrace();
            showPasswordDialog(R.string.setting_sign_password_wrong);
            return;
        }

        requestWithProgress(request);
    }

    @Override
    public void onInitData(Bundle saveInstanceState) {

    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        super.handleResponseWithFragment(request, response, this);
    }

    @Override
    public void onRequestStarted(BaseRequest request) {

    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        // Handles only the password-check pid. On a match, the type still held in selectedType is
        // saved with the server's password value, auto-sign turns on, a null bundle is pushed and
        // the screen closes.
        if ("P234".equals(request.getPid())) {
            hideProgress(true);
            CompanyInfoRequest passwordRequest = (CompanyInfoRequest) request;
            final String encyptedCheckPassword = passwordRequest.getValue();
            final String encryptedPassword;
            encryptedPassword = (String) response.getResult().get("appdocpw");

            if (!checkPasswordMatch(encyptedCheckPassword, encryptedPassword)) {
                return;
            }

            final PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity());
            preferenceStore.setSignType(nextSContext, selectedType);
            preferenceStore.setSignPassword(encryptedPassword);
            preferenceStore.setAutoSign(nextSContext, true);

            pushBundle(null);
            finishFragment();
        }
    }

    /**
     * A mismatch reopens the password dialog with the wrong-password message, so the user can
     * retry or cancel.
     */
    private boolean checkPasswordMatch(String encyptedCheckPassword, String encryptedPassword) {
        if (!encyptedCheckPassword.equals(encryptedPassword)) {
            showPasswordDialog(R.string.setting_sign_password_wrong);
            return false;
        }

        return true;
    }

    class TypeListAdapter extends BaseListAdapter<String> {

        public TypeListAdapter(Context context, int resourceId, List<String> list) {
            super(context, resourceId, list);
        }

        /**
         * The row whose position equals selectedType gets the selected check image; every other
         * row is explicitly cleared.
         */
        @Override
        public void bindView(int position, String data, View convertView, ViewGroup parent) {
            TextView typeName = convertView.findViewById(R.id.tv_type);
            typeName.setText(data);

            final ImageView cbImage = convertView.findViewById(R.id.cb_type_select);
            if (selectedType == position) {
                cbImage.setSelected(true);
            } else {
                cbImage.setSelected(false);
            }
        }
    }
}
