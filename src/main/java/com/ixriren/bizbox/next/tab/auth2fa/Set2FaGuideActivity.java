/*
 * Shows the two-factor setup guide. The close button finishes the screen; the auth button first
 * checks camera permission, then starts the QR scan activity for a result with type ALL, so the
 * scanned data decides the flow. If permission is denied, nothing happens. A RESULT_OK reply with
 * data has its extras copied into this screen's own result, which passes the scan outcome,
 * including an error code, back to whoever opened the guide.
 */
package com.ixriren.bizbox.next.tab.auth2fa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth2fa.data.QRCODE_TYPE;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;

import java.util.List;

public class Set2FaGuideActivity extends BaseContentActivity {

    /**
     * Kept as a compile-time constant so it can serve as the case label in onActivityResult.
     */
    private final int requestCode = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_2fa_guide);

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_2fa_auth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //카메라 권한 체크
                PermissionListener listener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted(List<String> permissionList) {
                        Intent qr = IntentFactory.createIntent(true, IntentActions.AUTH_2FA_QR_SCAN);
                        // The name is sent rather than the enum itself, because the scan activity
                        // rebuilds the type with QRCODE_TYPE.valueOf.
                        qr.putExtra(Auth2FaQrCodeScanActivity.EXTRA_SET_QRCODE_TYPE, QRCODE_TYPE.ALL.name());
                        startActivityForResult(qr, requestCode);
                    }

                    // A denial leaves the guide open and unchanged.
                    @Override
                    public void onPermissionDenied(List<String> deniedPermissionList) {
                    }
                };

                PermissionChecker.checkCameraPermission(Set2FaGuideActivity.this, null, listener);
            }
        });
    }

    @Override
    protected void onRequestStarted(BaseRequest request) {

    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // Request errors are shown through the base class's showRequestError, with no dismiss
        // callback.
        showRequestError(request, response, null);
    }

    @Override
    protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {

    }

    @Override
    protected boolean isAuthRequired() {
        return false;
    }


    @Override
    protected void onActivityResult(int request, int resultCode, Intent data) {
        super.onActivityResult(request, resultCode, data);


        // Only replies to this screen's own request code are handled. A cancelled scan or a
        // missing data intent leaves the guide open.
        switch (request) {

            case requestCode:

                if (resultCode != RESULT_OK) return;
                if (data == null) return;

                Intent intent = new Intent();
                // All extras are forwarded as they are, so the caller receives either the QR type
                // and auth data or EXTRA_GET_ERROR_CODE.
                intent.putExtras(data.getExtras());
                setResult(RESULT_OK,intent);
                finish();
                return;
        }
    }
}
