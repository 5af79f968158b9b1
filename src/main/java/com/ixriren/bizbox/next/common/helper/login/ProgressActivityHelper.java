/*
 * Runs a login progress screen as a chain of background requests: a protocol check, then login,
 * then a push registration check, then an optional contents list request and finally a content
 * update. Each step ends in finishWithResult, which reports through ProgressListener but never
 * finishes the activity itself. The running AsyncTask is kept in task and set under
 * synchronized(this), and each response handler clears it, so that onCancelClicked and disconnect
 * can reach the step in flight. The activity's intent must carry a "loginInfo" bundle, and start()
 * begins the chain.
 */
package com.ixriren.bizbox.next.common.helper.login;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.NextApplication;
import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.handler.DataHandler;
import com.ixriren.bizbox.next.common.handler.ProgressDialogHandler;
import com.ixriren.bizbox.next.common.helper.DataRequestHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.push.FcmHelper;
import com.ixriren.bizbox.next.common.model.common.DeviceInfo;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.model.common.LoginSuccessInfo;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.receiver.AbstractGCMReceiver;
import com.ixriren.bizbox.next.common.service.ContentUpdateService;
import com.ixriren.bizbox.next.common.service.ContentsListService;
import com.ixriren.bizbox.next.common.service.DataRequestTask;
import com.ixriren.bizbox.next.common.service.LoginService;
import com.ixriren.bizbox.next.common.service.ProtocolChecker;
import com.ixriren.bizbox.next.common.service.PushRegisterRequest;
import com.ixriren.bizbox.next.common.service.RequestCallback;
import com.ixriren.bizbox.next.common.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class ProgressActivityHelper {

	private static final String TAG = "ProgressActivityHelper";
	
	/**
	 * Activity.RESULT_CANCELED is also 0, so finishWithResult treats RESULT_DEFAULT as a failure.
	 * The other values are ProgressResult types, not result codes.
	 */
	public static final int RESULT_DEFAULT = 0;
	public static final int RESULT_PROTOCOL_ERROR = 1;
	public static final int RESULT_LOGIN_ERROR = 2;
	public static final int RESULT_SYSTEM_ERROR = 3;
	public static final int RESULT_CANCELLED = 4;
	
	private Activity activity; 
	
	ConnectionSettings config;
	private TextView messageView;
	private ProgressBar progressBar, subProgressBar, totalProgressBar;
	
	private ProgressListener listener = null;
	
	private LoginInfo loginInfo;
	private LoginSuccessInfo loginSuccessInfo;

	private AsyncTask<?, ?, ?> task = null;
	
	/**
	 * True when the entered mobile ID or login ID differs from the last successful login. It is
	 * passed to the listener and to the content update.
	 */
	private boolean accountChanged = false;
	private ProtocolChecker protocolCheckService;
	private LoginService loginService;
	private NextSContext context;
	/**
	 * The raw login response map. It is kept only when the application's isDefaultEnabled is true,
	 * and it is later used as JSON and as the fallback content source.
	 */
	Map<String, Object> resultMap;
	
	public ProgressActivityHelper(Activity activity, ConnectionSettings config) {
		this(activity, config, null);
	}
	
	public ProgressActivityHelper(Activity activity, ConnectionSettings config, ProgressListener progressListener) {
		this.activity = activity;
		this.config = config;
		this.listener = progressListener;
		// Views are looked up by IDs taken from the config, so the layout must already be set.
		// Later code checks messageView and the two extra bars for null.
		this.messageView = (TextView) activity.findViewById(config.getType());
		this.progressBar = (ProgressBar) activity.findViewById(config.getCode());
		this.subProgressBar = (ProgressBar) activity.findViewById(config.getCount());
		this.totalProgressBar = (ProgressBar) activity.findViewById(config.getIndex());


		// This runs after listener is set, so an early onLoginFailed(null) reaches a listener
		// given to the three-argument constructor.
		verifyLoginInfo();
	}
	
	/**
	 * Throws NullPointerException when the intent has no "loginInfo" extra. If the mobile ID,
	 * login ID or password is missing, it turns off auto-login and save-ID, saves that, reports a
	 * failure with a null result and returns before the account comparison.
	 */
	public void verifyLoginInfo() {
		Intent intent = activity.getIntent();
		if (!intent.hasExtra("loginInfo")) {
			throw new NullPointerException();
		}
		loginInfo = new LoginInfo(intent.getBundleExtra("loginInfo"));

		loginSuccessInfo = new LoginSuccessInfo(activity);

		if (loginInfo.getMobileId() == null || loginInfo.getLoginId() == null
				|| loginInfo.getPasswd() == null) {
			loginInfo.setAutoLogin(false);
			loginInfo.setSaveId(false);
			loginInfo.writeToSharedPreferences(activity);
			if (listener != null) {
				listener.onLoginFailed(null);
			}
			return;
		}

		// 로그인 성공 정보와 입력한 로그인 정보가 다른 경우
		if (loginInfo.getMobileId().equals(loginSuccessInfo.getMobileId()) == false
				|| loginInfo.getLoginId()
						.equals(loginSuccessInfo.getLoginId()) == false) {
			accountChanged = true;
		}

		if (loginInfo.isMobileIdCrypto() == false) {
			final String mobileId = loginInfo.getMobileId();
			loginInfo.setMobileId(mobileId);
		}

		if (loginInfo.isLoginIdCrypto() == false) {
			final String loginId = loginInfo.getLoginId();
			loginInfo.setLoginId(loginId);
		}

		if (loginInfo.isPwdCrypto() == false) {
			final String passwd = loginInfo.getPasswd();
			loginInfo.setPasswd(passwd);
		}
		
		if (loginInfo.isAuth2FaDeviceRegIdCryto() == false) {
			String auth2FaDeviceRegId = loginInfo.getAuth2FaDeviceRegId();
			loginInfo.setAuth2FaDeviceRegId(auth2FaDeviceRegId);
		}

		loginInfo.writeToSharedPreferences(activity);
	}
	
	public void start() {
		checkProtocol();
	}

	/**
	 * A running task is cancelled with interruption. When none is running, the GCM receiver
	 * listener is cleared. Either way the listener then gets onLoginFailed(null).
	 */
	public void onCancelClicked(View v) {
		synchronized (this) {
			if (task != null) {
				task.cancel(true);
			} else {
				AbstractGCMReceiver.setListener(null);
			}
		}
		finishWithResult(RESULT_DEFAULT, null);
	}

	/**
	 * On success the order is: install and save the context, notify the listener, record the
	 * credentials, then attach the JSON result. The login result string is set after the context
	 * was written to shared preferences, so that write does not hold it.
	 */
	protected void finishWithResult(int resultCode, ProgressResult progressResult) {
		if (resultCode == Activity.RESULT_OK) {
			NextApplication app = (NextApplication) activity.getApplication();
			app.setNextSContext(context);
			context.writeToSharedPreferences(activity);
			
			if (listener != null) {
				listener.onLoginSucceeded(accountChanged);
			}
			loginSuccessInfo.writeLoginSuccessInfo(activity, loginInfo.getMobileId(), loginInfo.getLoginId(), loginInfo.getPasswd());
			
			if (app.isDefaultEnabled()) {
				String resultString = LoginService.toJsonString(resultMap);
				NextLog.debug(TAG, "login success --------- loginResultString:" + resultString);
				
				context.setLoginResultString(resultString);
			}
		} else {
			
			if (listener != null) {
				listener.onLoginFailed(progressResult);
			}
		}
	}
	
	/**
	 * The task is stored before it runs, so a cancel during the protocol check can reach it. On
	 * Honeycomb and later it runs on the thread pool rather than the serial executor. If the URL
	 * cannot be encoded, an error dialog is shown with the same handler.
	 */
	private void checkProtocol() {
		
		ProgressDataHandler progressDataHandler = new ProgressDataHandler() {
			@Override
			public void handle(GatewayResponse result) {
				handleProtocolResponse(result);
			}
		};
		
		ProgressDialogHandler handler = new ProgressDialogHandler(activity, progressBar, messageView, config.getLevel());
		
		final DataRequestTask dataRequestTask = new DataRequestTask(handler, progressDataHandler, activity);

		synchronized (this) {
			task = dataRequestTask;
		}

		String label = config == null ? null : config.getLabel();
		protocolCheckService = new ProtocolChecker(activity, label, loginInfo);
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				dataRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						protocolCheckService.buildServerUrl());
			} else {
				dataRequestTask.execute(protocolCheckService.buildServerUrl());
			}
		} catch (UnsupportedEncodingException e) {
			NextLog.errorWithException(TAG, "protocolCheckService.makeURLString error", e);
			DialogHelper.showError(activity, e, progressDataHandler);
		}
	}

	/**
	 * When parseProtocolList returns null, the flow stops here: no listener callback fires and no
	 * login request is made.
	 */
	final void handleProtocolResponse(GatewayResponse response) {
		synchronized (this) {
			task = null;
		}

		Bundle bundle = protocolCheckService.parseProtocolList(response);
		
		if (bundle == null) {
			return;
		}

		NextApplication application = (NextApplication) activity.getApplication();
		// The protocol bundle is stored on the application before the listener sees it and before
		// the login request that uses it.
		application.setBundle(bundle);
		
		if (listener != null) {
			listener.onBundleReceived(bundle);
		}
		
		requestLogin(bundle);
	}
	
	private void requestLogin(Bundle bundle) {

		DataHandler handler = new DataHandler() {
			
			@Override
			public void handle(GatewayResponse response) {
				processLoginResponse(response);
			}

			@Override
			public void error(GatewayResponse response) {
				String code = response.getResultCode();
				// For these two codes with auto-login on, auto-login is turned off and the stored
				// password cleared. The next LoginActivityHelper.initialize then leaves the
				// password field empty. Login errors carry type RESULT_PROTOCOL_ERROR.
				if ("LOGIN002".equals(code) || "LOGIN003".equals(code)) {
					if (loginInfo.isAutoLogin()) {
						loginInfo.setAutoLogin(false);
						loginInfo.setPasswd(null);
						loginInfo.writeToSharedPreferences(activity);
					}
				}
				finishWithResult(RESULT_DEFAULT, new ProgressResult(RESULT_PROTOCOL_ERROR, response));
			}
			
		};
		
		try {
			loginService = new LoginService(activity, bundle, protocolCheckService, config.getAttributes());
			
			synchronized (this) {
				task = DataRequestHelper.request(activity, progressBar, messageView, handler, loginService, config.getFlags());
			}
		} catch (Exception e) {
			NextLog.debug(TAG, "loginService not found protocolUrl");
			DialogHelper.showError(activity, e, handler);
		}
		
	}

	/**
	 * After process() runs, context holds the new session that finishWithResult installs on
	 * success. The emulator model "sdk" skips the push check.
	 */
	protected void processLoginResponse(GatewayResponse response) {
		synchronized (this) {
			task = null;
		}
		
		loginService.process(response);
		this.context = loginService.getNextSContext();
		
		NextApplication app = (NextApplication) activity.getApplication();
		
			if (app.isDefaultEnabled()) {
				resultMap = response.getResult();
			}

			// the emulator skips the push registration check
			final String mode = Build.MODEL;
			NextLog.debug(TAG, "processLogin() SDK Emulator:" + mode);
			if (mode.equals("sdk")) {
				if (app.isDefaultEnabled()) {
					requestContentsList();
				} else {
					finishWithResult(Activity.RESULT_OK, null);
				}
				return;
			}
		
		// check push registration
		String pushRegIdNormalYn = (String) response.getResult().get("pushRegIdNormalYn");
		NextLog.debug(TAG, "processLogin() pushRegIdNormalYn : " + pushRegIdNormalYn);
		
		boolean isDropCheck = false;
		// Debuggable builds skip the local check, so only the server's flag decides there.
		if (!NextApplication.isDebuggable()) {
			isDropCheck = StringUtils.isEmpty(DeviceInfo.getRegistrationId(activity));
		}
		
		// An invalid push ID shows a toast and starts FCM registration again, but login still
		// carries on below.
		if (isDropCheck || !"Y".equals(pushRegIdNormalYn)) {
			NextLog.debug(TAG, "processLogin() push registration id 가 유효하지 않은 경우...");
			String _msg = isDropCheck ? "Empty Push Id" : "INVALIDATION Push Id"; 
			// 푸시 아이디가 등록되지 않을 경우 메시지 표시
			Toast.makeText(activity, _msg, Toast.LENGTH_LONG).show();
			FcmHelper.registerFcm(activity);
		}
		
		if (app.isDefaultEnabled()) {
			requestContentsList();
		} else {
			finishWithResult(Activity.RESULT_OK, null);
		}
	}

	
	private void requestPushSetting(NextSContext context) {
		
		
		ProgressDataHandler handler = new ProgressDataHandler() {
			@Override
			public void handle(GatewayResponse response) {
				handlePushSettingResponse(response);
			}
		};
		
		try {
			PushRegisterRequest request = new PushRegisterRequest(activity, context);
			synchronized (this) {
				task = DataRequestHelper.request(activity, handler, request, null);
			}

		} catch (Exception e) {
			NextLog.debug(TAG, "pushSettingService not found protocolUrl");
			DialogHelper.showError(activity, e, handler);
		}		
	}

	protected void handlePushSettingResponse(GatewayResponse response) {
		synchronized (this) {
			task = null;
		}

		if (((NextApplication) activity.getApplication()).isDefaultEnabled()) {
			requestContentsList();
		} else {
			finishWithResult(Activity.RESULT_OK, null);
		}
	}

	/**
	 * This runs only when isDefaultEnabled is true, so resultMap is already filled. Any path that
	 * cannot fetch the list, whether P338 is absent, the request fails or the service cannot be
	 * built, falls back to updating from the login response.
	 */
	private void requestContentsList() {
		if (context != null && context.isProtocolUrl("P338")) {
		
			DataHandler handler = new DataHandler() {
				@Override
				public void handle(GatewayResponse response) {
					updateContents(response.getResult());
				}
	
				@Override
				public void error(GatewayResponse response) {
					updateContents(resultMap);
				}
			};
	
			try {
				ContentsListService request = new ContentsListService(activity, context.getProtocolBundle(), protocolCheckService);
				synchronized (this) {
					task = DataRequestHelper.request(activity, handler, request);
				}
			} catch (Exception e) {
				NextLog.debug(TAG, "requestContentsList not found protocolUrl");
				updateContents(resultMap);
			}
		} else {
			updateContents(resultMap);
		}
	}

	/**
	 * startUpdate returns the task that is stored for cancel. The callbacks below drive the
	 * progress views and end in finishWithResult.
	 */
	protected void updateContents(Map<String, Object> result) {

		ContentUpdateService service = new ContentUpdateService(activity, new RequestCallback() {

			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onComplete(int count) {
				// The application is marked ready only when at least one item was updated, yet
				// success is reported even when the count is 0.
				if (count > 0) {
					NextApplication app = (NextApplication) activity.getApplication();
					app.setReady(true);
				}
				if (subProgressBar != null) {
					subProgressBar.setVisibility(View.GONE);
				}
				if (totalProgressBar != null) {
					totalProgressBar.setVisibility(View.GONE);
				}
				if (messageView != null) {
					messageView.setVisibility(View.GONE);
				}
				finishWithResult(Activity.RESULT_OK, null);				
			}
			
			@Override
			public void onData(int index, int max, long size, String title) {
				if (totalProgressBar != null) {
					totalProgressBar.setMax(100);
					totalProgressBar.setProgress(0);
				}
				if (messageView != null) {
					// config.getStatus() is a format string resource filled with the current index
					// and the total.
					messageView.setText(activity.getString(config.getStatus(), index, max));
				}
			}
			
			@Override
			public void onDataRange(int index, int max, long size, String title, long length) {
				if (totalProgressBar != null) {
					// For size 2000 and length 500 the bar shows 500*100/2000 = 25. When size is 0
					// or less, length is used as given.
					int progress = size > 0 ? (int) (length * 100 / size) : (int) length;
					totalProgressBar.setProgress(progress);
				}
			}
			
			@Override
			public void onProgress(int index, int max, long progress, String title) {
				if (subProgressBar != null) {
					// On progress the sub bar jumps to max and the total bar to 100.
					subProgressBar.setProgress(max);
				}
				if (totalProgressBar != null) {
					totalProgressBar.setProgress(100);
				}
			}
			
			@Override
			public void onError(Exception e) {
				// The exception message may be null, and it is passed on as the ProgressResult
				// message.
				finishWithResult(RESULT_DEFAULT, new ProgressResult(RESULT_SYSTEM_ERROR, e.getMessage()));
			}
			
			@Override
			public void onStep(int max) {
				if (subProgressBar != null) {
					subProgressBar.setMax(max);
					subProgressBar.setProgress(0);
					subProgressBar.setVisibility(View.VISIBLE);
				}
				if (totalProgressBar != null) {
					totalProgressBar.setProgress(0);
					totalProgressBar.setVisibility(View.VISIBLE);
				}
				if (messageView != null) {
					messageView.setText(activity.getString(config.getStatus(), max, 1));
					messageView.setVisibility(View.VISIBLE);
				}
			}
		}); 
		
		synchronized (this) {
			task = service.startUpdate(result, accountChanged);
		}
	}
	
	public void disconnect() {
			// The field is read once into a local variable, so the check and the cast use the same
			// reference even if a handler clears task meanwhile. Only a DataRequestTask can be
			// disconnected.
			AsyncTask<?, ?, ?> _task = task;
			if (_task != null && _task instanceof DataRequestTask) {
				((DataRequestTask) _task).disconnect();
			}
	}
	
	public interface ProgressListener {
		public void onBundleReceived(Bundle bundle);
		public void onLoginFailed(ProgressResult result);
		public void onLoginSucceeded(boolean accountChanged);
	}

	
	/**
	 * An inner class because it needs the activity to turn an exception into a message. type is
	 * one of the RESULT_ constants. message comes from the response's exception when there is one,
	 * and otherwise from the server's result message.
	 */
	public class ProgressResult {
		public int type;
		public String resultCode;
		public String message;
		
		public ProgressResult(int type, String message) {
			this(type, null, message);
		}
		public ProgressResult(int type, String resultCode, String message) {
			this.type = type;
			this.resultCode = resultCode;
			this.message = message;
		}
		public ProgressResult(int type, GatewayResponse response) {
			this.type = type;
			this.resultCode = response.getResultCode();
			Exception e = response.getException();
			if (e != null) {
				this.message = DialogHelper.getErrorMessage(activity, e); 
			} else {
				this.message = response.getResultMessage();
			}
		}
	}

	/**
	 * Its default error() reports type RESULT_LOGIN_ERROR. This is the handler used for the
	 * protocol check and the push setting request.
	 */
	protected abstract class ProgressDataHandler implements DataHandler {
		
		@Override
		public abstract void handle(GatewayResponse result);
		
		@Override
		public void error(GatewayResponse result) {
			NextLog.debug(TAG, "ProgressDataHandler error()");
			finishWithResult(RESULT_DEFAULT, new ProgressResult(RESULT_LOGIN_ERROR, result));
		}
		
		
	}
	
}
