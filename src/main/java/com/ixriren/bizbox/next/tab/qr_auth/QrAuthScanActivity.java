/*
 * Scans a QR code with the embedded ZXing capture, parses its text as JSON into InterlockModelData
 * and sends it as a QrAuthRequest, then shows the gateway's result in a dialog. onCreate sets up
 * the view and starts a QrScanCapture, whose returnResult callback drives the flow, while the
 * lifecycle methods forward to that capture as long as it exists. The scanCapture field is the
 * shared state. Once a request is sent, handleCaptureState(false) releases the capture and sets
 * the field to null. Every dialog dismissal calls handleCaptureState(true), which ends the screen
 * either directly or through the capture.
 */
package com.ixriren.bizbox.next.tab.qr_auth;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.qr_auth.data.InterlockModelData;
import com.ixriren.bizbox.next.tab.qr_auth.request.QrAuthRequest;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

public class QrAuthScanActivity extends BaseContentActivity {
	
	private DecoratedBarcodeView barcodeView;
	/**
	 * Kept from onCreate so that startScanner can pass it to initializeFromIntent to restore
	 * capture state.
	 */
	private Bundle savedState;
	private QrScanCapture scanCapture;

	
@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the session check fails, no view or capture is created, so barcodeView and
		// scanCapture stay null; the null checks in the lifecycle and key methods rely on that.
		if (!((BizboxNextApplication) this.getApplicationContext()).checkSessionData(this)) {
			return;
		}
		setContentView(R.layout.activity_qr_auth_scan);
		savedState = savedInstanceState;
		barcodeView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
		startScanner();
	}
	
	private void startScanner() {
		if (scanCapture != null) {
			handleCaptureState(false);
		}
		if (getIntent() != null) {
			// This is set before initializeFromIntent, which reads this extra from the intent, so
			// a scan makes no beep.
			getIntent().putExtra("BEEP_ENABLED", false);
		}
		scanCapture = new QrScanCapture(this, barcodeView);
		// Order matters: settings come from the intent first, decode() arms the one-shot result
		// callback, and onResume() starts the camera.
		scanCapture.initializeFromIntent(getIntent(), savedState);
		scanCapture.decode();
		scanCapture.onResume();
	}
	
	// false: stops and releases the scanner; true: resumes it, or closes the screen if it was released
	private void handleCaptureState(boolean isReStart) {
		if (!isReStart) {
			if (scanCapture == null) return;
			scanCapture.onPause();
			scanCapture.onDestroy();
			scanCapture = null;
		} else {
			if (scanCapture == null) {
				finish();
				return;
			}
			scanCapture.closeAndFinish();
		}
	}
	
		
	@Override
	protected void onResume()	{
		super.onResume();		
		if (scanCapture != null) {
			scanCapture.onResume();
        }
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (scanCapture != null) {
			scanCapture.onPause();
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (scanCapture != null) {
			scanCapture.onDestroy();
        }
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (scanCapture != null) {
			scanCapture.onSaveInstanceState(outState);
        }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Gives the barcode view the first chance at the key, and falls back to default handling
        // when the view does not consume it or was never created.
        return barcodeView == null ? super.onKeyDown(keyCode, event) : (barcodeView.onKeyDown(keyCode, event) ? true : super.onKeyDown(keyCode, event));
    }
	
	private void sendInterlockRequest(InterlockModelData interlockModelData) {
		// If either value is missing, a toast is shown and no request is sent.
		if (sContext == null) {
			Toast.makeText(this, "sessionData is null~!", Toast.LENGTH_LONG).show();
			return;
		} else if (interlockModelData == null) {
			Toast.makeText(this, "interlockModelData is null~!", Toast.LENGTH_LONG).show();
			return;
		}
		LoginInfo loginData = new LoginInfo(this,"http://mobile-gateway.example:8940/BizboxMobileGateway/Intro/GetProtocolCheck");
		BaseRequest request = new QrAuthRequest(this, sContext, loginData, interlockModelData);
		sendUniqueRequest(request);
	}
	
	@Override
	protected void onRequestStarted(BaseRequest request) {
		showProgressView();
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		String errorMessage = response.getResultMessage();
		reset(true);
		// If returnResult has already released the capture, dismissing this dialog reaches
		// finish() in handleCaptureState.
		DialogHelper.showError(this, errorMessage, new DismissCallback() {
			@Override
			public void onDismiss() {
				handleCaptureState(true);
			}
		});
	}
	
	@Override
	protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		reset(true);
		String requestPid = request.getPid();
		
		// Only the pid set by QrAuthRequest gets a dialog; for any other pid nothing follows the
		// reset.
		if ("P455".equals(requestPid)) {
			String title = getString(R.string.noti);
			String msg = getString(R.string.success_qr_auth_message);
			DialogHelper.showDialog(this, title, msg, new DismissCallback() {
				@Override
				public void onDismiss() {
					handleCaptureState(true);
				}
			});
		}
		
	}

	class QrScanCapture extends CaptureManager {

		public QrScanCapture(Activity activity, DecoratedBarcodeView barcodeView) {
			super(activity, barcodeView);
		}
		
		@Override
		protected void returnResult(BarcodeResult result) {
			try {
				// This is the decoded barcode text; empty text ends with a toast and no request.
				String qrCodeScanData = result.toString();
				AppLog.logVerbose("QrAuthScanActivity", "qrCodeScanData : " + qrCodeScanData);
				if (null == qrCodeScanData || 0 == qrCodeScanData.length()) {
					Toast.makeText(QrAuthScanActivity.this, "(QRAUTH) qrData is wrong~! (qrCodeScanData : " + qrCodeScanData + ")", Toast.LENGTH_LONG).show();
					return;
				}
				// JSON Format
				InterlockModelData interlockModelData = JsonUtils.fromJson(qrCodeScanData, InterlockModelData.class);
				sendInterlockRequest(interlockModelData);
				// The capture is released right after sending, so the camera stops while the
				// request runs.
				handleCaptureState(false);
				
			} catch (Exception e) {
				e.printStackTrace();
				String errorMsg = "exception msg : " + e.getMessage();
				DialogHelper.showError(QrAuthScanActivity.this, errorMsg, new DismissCallback() {
						@Override
						public void onDismiss() {
								handleCaptureState(true);
						}
					});
			}
		}

		@Override
		public void closeAndFinish() {
			super.closeAndFinish();
		}
	}
	
}
