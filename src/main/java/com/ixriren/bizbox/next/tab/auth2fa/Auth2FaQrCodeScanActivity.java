/*
 * Runs a one-shot QR scan for two-factor login or device registration and reports the outcome to
 * its caller. onCreate reads the requested QRCODE_TYPE from the intent and closes at once if it is
 * missing or unknown; otherwise a CaptureManager subclass is bound to the barcode view, and the
 * activity lifecycle is forwarded to it. When a code is decoded, it is parsed into
 * Auth2FaQrCodeData, and the type that data reports picks either a check request or a
 * device-registration request. The base class then calls onRequestStarted, onRequestError or
 * onRequestSuccess, which show dialogs, set the result extras and finish through
 * releaseScanner(true). qrCodeType, qrCodeData and scanHandler are shared across these steps.
 */
package com.ixriren.bizbox.next.tab.auth2fa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.model.common.DeviceInfo;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.action.ResultCodes;
import com.ixriren.bizbox.next.tab.auth2fa.exception.AuthException;
import com.ixriren.bizbox.next.tab.auth2fa.request.Auth2FaCheckRequest;
import com.ixriren.bizbox.next.tab.auth2fa.request.Auth2FaDeviceRegRequest;
import com.ixriren.bizbox.next.tab.auth2fa.data.Auth2FaQrCodeData;
import com.ixriren.bizbox.next.tab.auth2fa.data.QRCODE_TYPE;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * 2Fa 인증 Set, Login을 위한 QR 스캔 액티비티
 *
 */
public class Auth2FaQrCodeScanActivity extends BaseContentActivity {


    /**
     * Starts as the type named in the intent, then is replaced by the type the parsed QR data
     * reports; the scan switch and the result extra both use that final value.
     */
    private QRCODE_TYPE qrCodeType;
    private DecoratedBarcodeView barcodeView;


    /**
     * Read with a default of true. On the unregistered-device error, it decides whether dismissing
     * opens the device-setup screen or hands the error code back to the caller.
     */
    public static final String EXTRA_IS_USE_SET_DEVICE_FOR_LOGIN2FA = "extra_is_use_set_device_for_login2fa";
    /**
     * 사용할 QR코드 포멧
     * name of QRCODE_TYPE
     */
    public static final String EXTRA_SET_QRCODE_TYPE = "extra_set_qrcode_type";

    /**
     * The result intent carries the name of the final QRCODE_TYPE under this key and the parsed
     * Auth2FaQrCodeData under EXTRA_GET_QRCODE_AUTH.
     */
    public static final String EXTRA_GET_QRCODE_TYPE = "extra_get_qrcode_type";

    public static final String EXTRA_GET_QRCODE_AUTH = "extra_get_qrcode_auth";

    /**
     * Set, together with RESULT_OK, only when the unregistered-device error occurs while
     * useDeviceForLogin2Fa is false.
     */
    public static final String EXTRA_GET_ERROR_CODE = "extra_get_error_code";

    /**
     * This initial value is overwritten in onCreate whenever the activity has an intent.
     */
    private boolean useDeviceForLogin2Fa = false;

    /**
     * Mobile Gateway 등록되지 않은 디바이스 ID로 로그인 시
     */
    public static final String LOGIN_ERROR_CODE = "LOGIN0414";


    /**
     * Kept so that startScanner can pass the saved state to initializeFromIntent.
     */
    private Bundle savedState;
    /**
     * Becomes null after releaseScanner(false), so every lifecycle forward checks it first.
     */
    private QrCaptureHandler scanHandler;
    /**
     * Set on each decoded scan and cleared when parsing or dispatch fails. onRequestSuccess reads
     * it to build the result.
     */
    private Auth2FaQrCodeData qrCodeData;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_auth_2fa_qr_scan);
        savedState = savedInstanceState;

        barcodeView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);

        Intent intent = getIntent();
        if (intent != null) {

            // QRCODE_TYPE.valueOf throws on a null or unknown name; the catch turns either case
            // into a null qrCodeType, and the activity then finishes. For example, the guide
            // screen sends "ALL", which maps to QRCODE_TYPE.ALL.
            String qrCodeTypeStr = null;
            try {
                useDeviceForLogin2Fa = intent.getBooleanExtra(EXTRA_IS_USE_SET_DEVICE_FOR_LOGIN2FA, true);
                qrCodeTypeStr = intent.getStringExtra(EXTRA_SET_QRCODE_TYPE);
                qrCodeType = QRCODE_TYPE.valueOf(qrCodeTypeStr);

            } catch (Exception e) {
                e.printStackTrace();
                qrCodeType = null;
            }
            // The flag is written into the activity's own intent before startScanner runs, so
            // initializeFromIntent sees it and the scan beep stays off.
            intent.putExtra("BEEP_ENABLED", false);

        }

        // A missing intent also ends up here, because qrCodeType is then never assigned.
        if (qrCodeType == null) {
            Toast.makeText(this, "QrCodeType is null~!!", Toast.LENGTH_LONG).show();
            finish();

        } else {
            startScanner();
        }

    }


    /**
     * Releases any earlier handler first so that only one capture manager drives the barcode view.
     * It then starts decoding and calls onResume directly so the camera preview begins.
     */
    private void startScanner() {
        if (scanHandler != null) {
            releaseScanner(false);
        }
        scanHandler = new QrCaptureHandler(this, barcodeView);
        scanHandler.initializeFromIntent(getIntent(), savedState);
        scanHandler.decode();
        scanHandler.onResume();
    }

    /**
     * With false, it tears down the handler but leaves the activity open to receive request
     * callbacks. With true, it lets the capture manager close and finish the activity, or it
     * finishes the activity directly when no handler exists.
     */
    private void releaseScanner(boolean finish) {

        if (!finish) {
            if (scanHandler == null) {
                return;
            }
            scanHandler.onPause();
            scanHandler.onDestroy();

            scanHandler = null;

        } else {
            if (scanHandler == null) {
                finish();
                return;
            }
            scanHandler.closeAndFinish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (scanHandler != null) {
            scanHandler.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (scanHandler != null) {
            scanHandler.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (scanHandler != null) {
            scanHandler.onDestroy();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (scanHandler != null) {
            scanHandler.onSaveInstanceState(outState);
        }
    }



    /**
     * The barcode view gets the first chance at key events; keys it does not consume fall through
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (barcodeView == null) {
            return super.onKeyDown(keyCode, event);
        } else {
            return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
        }
    }


    /**
     * 2FA 로그인 요청
     */
    private void startLogin2Fa(Auth2FaQrCodeData auth2FaQrCodeData){
        if(auth2FaQrCodeData == null){
            Toast.makeText(this, "auth2FaQrCodeData is null~!",Toast.LENGTH_LONG).show();
            return;
        }

        // Builds a LoginInfo for the fixed gateway address. It is only used if the application has
        // no session context yet.
        NextSContext sessionData = getSessionContext(new LoginInfo(this, "http://mobile-gateway.example:8940/BizboxMobileGateway/Intro/GetProtocolCheck"));
        if(sessionData == null){
            Toast.makeText(this, "sessionData is null~!",Toast.LENGTH_LONG).show();
            return;
        }

        // The reply comes back through onRequestStarted, onRequestError and onRequestSuccess
        // below.
        sendUniqueRequest(new Auth2FaCheckRequest(this, sessionData, auth2FaQrCodeData));
    }

    /**
     * Works like startLogin2Fa, but it also passes the LoginInfo and the device auth type into the
     * registration request.
     */
    private void startSetDevice2Fa(Auth2FaQrCodeData auth2FaQrCodeData, Auth2FaDeviceRegRequest.DeviceAuthType deviceAuthType){
        if(auth2FaQrCodeData == null){
            Toast.makeText(this, "auth2FaQrCodeData is null~!",Toast.LENGTH_LONG).show();
            return;
        }

        LoginInfo info = new LoginInfo(this, "http://mobile-gateway.example:8940/BizboxMobileGateway/Intro/GetProtocolCheck");
        NextSContext sessionData = getSessionContext(info);
        if(sessionData == null){
            Toast.makeText(this, "sessionData is null~!",Toast.LENGTH_LONG).show();
            return;
        }
        //setDevice (reg id 등록
        sendUniqueRequest(new Auth2FaDeviceRegRequest(this, sessionData, info, auth2FaQrCodeData,deviceAuthType));
    }



    /**
     * Prefers the application's existing context. Otherwise it builds a new one from the
     * LoginInfo, the protocol bundle (when present and non-empty) and this device's id, and
     * returns it without storing it on the application.
     */
    private NextSContext getSessionContext(LoginInfo info){
        BizboxNextApplication application = (BizboxNextApplication) getApplication();
        if(application == null){
            Toast.makeText(this, "bizboxNextApplication is wrong~!",Toast.LENGTH_LONG).show();
            return null;
        }

        NextSContext sessionData = application.getNextSContext();
        if(sessionData == null){
            sessionData = new NextSContext(this);
            if(info != null){
                sessionData.setLoinInfo(info);
            }
            Bundle protocolBundle = application.getBundle();
            if(protocolBundle != null && !protocolBundle.isEmpty()){
                sessionData.setProtocolBundle(protocolBundle);
            }
            sessionData.setDeviceId(new DeviceInfo(this).getDeviceId());
        }

        return sessionData;

    }



    /**
     * QR 스캔 핸들러
     */
    class QrCaptureHandler extends CaptureManager {

        public QrCaptureHandler(Activity activity, DecoratedBarcodeView barcodeScannerView) {
            super(activity, barcodeScannerView);
        }

        /**
         * Called by CaptureManager when a code is decoded. Because the parsed data's type replaces
         * qrCodeType, a scan started with ALL can still lead to login or registration. Any type
         * other than the three cases below raises an AuthException and is handled by the catch.
         */
        @Override
        protected void returnResult(BarcodeResult result) {

            try {
                String barCode = result.toString();
                Auth2FaQrCodeScanActivity.this.qrCodeData = new Auth2FaQrCodeData(Auth2FaQrCodeScanActivity.this, qrCodeType, barCode);
                Auth2FaQrCodeScanActivity.this.qrCodeType = qrCodeData.getQrCodeType();

                switch (qrCodeType) {

                    case LOGIN_2FA:
                        startLogin2Fa(qrCodeData);
                        break;

                    case SET_2FA_AUTH_DEVICE:
                        startSetDevice2Fa(qrCodeData, Auth2FaDeviceRegRequest.DeviceAuthType.TYPE_AUTH_DEVICE);
                        break;

                    case SET_2FA_USE_DEVICE:
                        startSetDevice2Fa(qrCodeData, Auth2FaDeviceRegRequest.DeviceAuthType.TYPE_USE_DEVICE);
                        break;

                    default:
                        throw new AuthException(AuthException.ErrorType.ETC, "" + String.valueOf(qrCodeType) + "");
                }

                // The camera is torn down after the request is sent, while the activity stays open
                // for the response callbacks.
                releaseScanner(false);

            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();

                // An AuthException's own message is shown as it is; any other exception is shown
                // with an "exception msg : " prefix. Dismissing the dialog closes the activity.
                String message = e.getMessage();

                if (e instanceof AuthException) {
                    AuthException authException = (AuthException) e;
                    message = authException.getMessage();

                }else{
                    message = "exception msg : " + e.getMessage();
                }

                DialogHelper.showError(Auth2FaQrCodeScanActivity.this, message, new DismissCallback() {
                    @Override
                    public void onDismiss() {
                        releaseScanner(true);
                    }
                });
                // Cleared so that no partial scan data is left behind after a failure.
                qrCodeData = null;
            }

        }

        /**
         * Declared public and only delegates. releaseScanner(true) calls it to close the capture
         * and finish the activity.
         */
        @Override
        public void closeAndFinish() {
            super.closeAndFinish();
        }
    }

    //공통업무 - 결과 처리 하기
    @Override
    protected void onRequestStarted(BaseRequest request) {
        // Both the error and success handlers call reset(true) before they handle the response.
        showProgressView();
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        reset(true);
        String resultCode = response.getResultCode();
        String resultMessage = response.getResultMessage();
        response.getException();

        // By default, dismissing the error dialog just closes the scanner activity.
        DismissCallback callback = new DismissCallback() {
            @Override
            public void onDismiss() {
                releaseScanner(true);
            }
        };


        // When ResultCodes reports result type 2, dismissing also moves to the login screen before
        // closing.
        if (ResultCodes.getResultType(resultCode) == 2) {

            callback = new DismissCallback() {

                @Override
                public void onDismiss() {
                    IntentActions.moveToLogin(getWindow().getContext(), true, null);
                    releaseScanner(true);
                }
            };
        }

        // This overrides both earlier callbacks. With the flag set, it closes and opens the
        // device-setup screen. Otherwise it shows the try-after-login string and returns
        // LOGIN_ERROR_CODE to the caller with RESULT_OK.
        if (("P417").equals(request.getPid()) && LOGIN_ERROR_CODE.equals(resultCode)) {

            //Mobile Gateway 등록 되지 않은 디바이스 ID
            if (useDeviceForLogin2Fa) {
                callback = new DismissCallback() {

                    @Override
                    public void onDismiss() {
                        releaseScanner(true);
                        Intent intent = IntentFactory.createIntent(true, IntentActions.AUTH_2FA_SET_DEVICE);
                        startActivity(intent);
                    }
                };

            } else {
                resultMessage = getString(R.string.qr_code_try_after_login);

                callback = new DismissCallback() {

                    @Override
                    public void onDismiss() {
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_GET_ERROR_CODE, LOGIN_ERROR_CODE);
                        setResult(RESULT_OK, intent);
                        releaseScanner(true);
                    }
                };
            }

        }
        DialogHelper.showError(this, resultMessage, callback);

    }

    @Override
    protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        reset(true);

        // For pid P418, the scanned data is saved as the device registration id in shared
        // preferences before the result is set.
        if (("P418").equals(request.getPid())) {

            LoginInfo info = new LoginInfo(this, "http://mobile-gateway.example:8940/BizboxMobileGateway/Intro/GetProtocolCheck");
            info.setAuth2FaDeviceRegId(qrCodeData.getData());
            info.writeToSharedPreferences(this);


            Intent intent = new Intent();
            intent.putExtra(EXTRA_GET_QRCODE_TYPE, qrCodeType.name());
            intent.putExtra(EXTRA_GET_QRCODE_AUTH, qrCodeData);
            setResult(RESULT_OK, intent);

            DialogHelper.showDialog(this, getString(R.string.noti), getString(R.string.success_set_device_reg_message), new DismissCallback() {
                @Override
                public void onDismiss() {
                    releaseScanner(true);
                }
            });

        } else if (("P417").equals(request.getPid())) {

            // For pid P417, the same result extras are returned without anything being stored.
            Intent intent = new Intent();
            intent.putExtra(EXTRA_GET_QRCODE_TYPE, qrCodeType.name());
            intent.putExtra(EXTRA_GET_QRCODE_AUTH, qrCodeData);
            setResult(RESULT_OK, intent);

            DialogHelper.showDialog(this, getString(R.string.noti), getString(R.string.success_login2fa_message), new DismissCallback() {
                @Override
                public void onDismiss() {
                    releaseScanner(true);
                }
            });
        }

    }

    @Override
    protected boolean isAuthRequired() {
        return false;
    }

}
