/*
 * Performs one gateway HTTP call off the UI thread and hands the parsed result to a DataHandler.
 * Without a GatewayRequest it issues a GET; with one it POSTs the request serialized to JSON, and
 * either way the response JSON is parsed into the configured class and given the connection's
 * cookie. Failures become GatewayResponse objects carrying an error code, and a NextException is
 * treated as a redirect and retried. The optional ActivityUpdateHandler is told when the call
 * starts, of progress and of each non-null result before the DataHandler gets handle or error.
 */
package com.ixriren.bizbox.next.common.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.exception.NextException;
import com.ixriren.bizbox.next.common.handler.ActivityUpdateHandler;
import com.ixriren.bizbox.next.common.handler.DataHandler;
import com.ixriren.bizbox.next.common.helper.http.ConnectionHelper;
import com.ixriren.bizbox.next.common.helper.http.ConnectionHelperFactory;
import com.ixriren.bizbox.next.common.model.common.GatewayRequest;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

/**
 * 데이터 요청 작업
 */
public class DataRequestTask extends AsyncTask<String, Integer, GatewayResponse> {
	private static final String TAG = "DataRequestTask";

	private GatewayRequest gatewayRequest;
	private ActivityUpdateHandler activityUpdateHandler;
	private Class<?> m_ClassData;
	private DataHandler dataHandler;
	private ConnectionHelper connectionHelper = null;
	/**
	 * Number of redirects followed within the current run; reset at the start of doInBackground.
	 */
	private int redirectConnectCount = 0;

	public DataRequestTask(GatewayRequest gatewayRequest, DataHandler dataHandler) {
		this(gatewayRequest, null, dataHandler, null, null);
	}

	public DataRequestTask(GatewayRequest gatewayRequest, DataHandler dataHandler, Context context) {
		this(gatewayRequest, null, dataHandler, context, null);
	}

	public DataRequestTask(GatewayRequest gatewayRequest, ActivityUpdateHandler activityUpdateHandler, DataHandler dataHandler) {
		this(gatewayRequest, activityUpdateHandler, dataHandler, null, null);
	}

	public DataRequestTask(ActivityUpdateHandler activityUpdateHandler, DataHandler dataHandler, Context context) {
		this(null, activityUpdateHandler, dataHandler, context, null);
	}

	public DataRequestTask(GatewayRequest gatewayRequest, ActivityUpdateHandler activityUpdateHandler, DataHandler dataHandler, Context context) {
		this(gatewayRequest, activityUpdateHandler, dataHandler, context, null);
	}

	public DataRequestTask(GatewayRequest gatewayRequest, ActivityUpdateHandler activityUpdateHandler, DataHandler dataHandler, Context context, Class<?> clazz) {

		this.gatewayRequest = gatewayRequest;
		this.activityUpdateHandler = activityUpdateHandler;
		this.dataHandler = dataHandler;
		// Defaults the parse target to GatewayResponse; any class given must be assignable to
		// GatewayResponse, since the parsed object is cast to it.
		this.m_ClassData = (clazz != null) ? clazz : GatewayResponse.class;
	}

	@Override
	protected void onPreExecute() {
		if (isCancelled())
			return;

		if (activityUpdateHandler != null) {
			activityUpdateHandler.onStart();
		}
	}

	@Override
	protected GatewayResponse doInBackground(String... params) {
		redirectConnectCount = 0;
		// Only the first parameter is read, and it is taken as the URL.
		String url = params[0];
		return processRequest(url);
	}

	/**
	 * Recursive: a redirect re-enters this method with the new URL, reusing the same request body
	 * and overwriting the connectionHelper field.
	 */
	private GatewayResponse processRequest(String url) {
		if (isCancelled())
			return null;

		try {
			connectionHelper = ConnectionHelperFactory.create(url, this);
			if (isCancelled())
				return null;

			String responseString = null;
			GatewayResponse gatewayResponse;
			if (gatewayRequest == null) {
				responseString = connectionHelper.get();
				NextLog.debugAlways(TAG, "response data : " + responseString);

				// A null body returns null, which onPostExecute treats as no result, so neither
				// handler is called.
				if (responseString == null) {
					return null;
				}
				gatewayResponse = (GatewayResponse) JsonUtils.fromJson(responseString, this.m_ClassData);
			} else {
				String requestString = JsonUtils.toJson(gatewayRequest);
				NextLog.debugAlways(TAG, "request data : " + requestString);

				responseString = connectionHelper.post(requestString);
				NextLog.debugAlways(TAG, "response data : " + responseString);

				if (responseString == null) {
					return null;
				}
				gatewayResponse = (GatewayResponse) JsonUtils.fromJson(responseString, this.m_ClassData);
			}
			gatewayResponse.setConnectCookie(connectionHelper.getCookie());

			return gatewayResponse;
		} catch (JsonParseException e) {
			NextLog.errorAlways(TAG, "<<MSG>>" + e.getMessage() + " <<URL>>" + url, e);
			GatewayResponse gatewayResponse = new GatewayResponse();
			gatewayResponse.setResultCode("JsonParseException");
			gatewayResponse.setResultMessage(e.getMessage());
			gatewayResponse.setException(e);
			return gatewayResponse;
		} catch (JsonMappingException e) {
			NextLog.errorAlways(TAG, "<<MSG>>" + e.getMessage() + " <<URL>>" + url, e);
			GatewayResponse gatewayResponse = new GatewayResponse();
			gatewayResponse.setResultCode("JsonMappingException");
			gatewayResponse.setResultMessage(e.getMessage());
			gatewayResponse.setException(e);
			return gatewayResponse;
		} catch (NextException e) {
			// The exception's detail message is taken as the redirect target.
			String redirectUrl = e.getDetailMessage();
			NextLog.debugPlain(TAG, "<<MSG>> Redirect (" + url + ") => (" + redirectUrl + ")");
			GatewayResponse gatewayResponse = new GatewayResponse();
			if (redirectUrl == null || redirectUrl.length() == 0) {
				gatewayResponse.setResultCode("RedirectException");
				gatewayResponse.setResultMessage("RedirectUrl is wrong~!! (url:" + redirectUrl + ")");
				gatewayResponse.setException(new NextException(gatewayResponse.getResultMessage(), redirectUrl));
				return gatewayResponse;
			}
			// At most five redirects are followed: the count rises from 0 to 5 over five
			// redirects, and a sixth NextException returns a RedirectException response.
			if (5 <= redirectConnectCount) {
				gatewayResponse.setResultCode("RedirectException");
				gatewayResponse.setResultMessage("Too many REDIRECT connection attempts~!!");
				gatewayResponse.setException(new NextException(gatewayResponse.getResultMessage(), redirectUrl));
				return gatewayResponse;
			}
			redirectConnectCount++;
			// The previous connection is closed before the recursive call replaces
			// connectionHelper.
			if (connectionHelper != null)
				connectionHelper.disconnect();
			return processRequest(redirectUrl);
		} catch (Exception e) {
			NextLog.errorAlways(TAG, "<<MSG>>" + e.getMessage() + " <<URL>>" + url, e);
			GatewayResponse gatewayResponse = new GatewayResponse();

			// Any other failure becomes a response with code IOException or Exception and the
			// original exception attached.
			if (e instanceof IOException) {
				gatewayResponse.setResultCode("IOException");
			} else {
				gatewayResponse.setResultCode("Exception");
			}
			gatewayResponse.setResultMessage(e.getMessage());
			gatewayResponse.setException(e);
			return gatewayResponse;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (activityUpdateHandler != null) {
			activityUpdateHandler.onProgress(values);
		}
	}

	@Override
	protected void onPostExecute(GatewayResponse result) {
		if (isCancelled())
			return;
		// Null comes from cancellation or from an empty response body.
		if (result == null) {
			return;
		}

		if (activityUpdateHandler != null) {
			activityUpdateHandler.onResult(result);
		}
		// 취소된 경우 결과를 전달하지 않는다.
		if (isCancelled())
			return;
		// Only result code "0" counts as success; every locally built error response has another
		// code and goes to error.
		if ("0".equals(result.getResultCode())) {
			dataHandler.handle(result);
		} else {
			dataHandler.error(result);
		}
	}

	/**
	 * 연결 해제 요청
	 */
	public void disconnect() {
		// cancel(true) may interrupt the background thread; the current connection, if one was
		// created, is closed as well.
		this.cancel(true);
		if (connectionHelper != null)
			connectionHelper.disconnect();
	}

	/**
	 * @param params 임의의 파라미터
	 */
	public AsyncTask<?, ?, ?> executeParallel(String... params) {
		// From API 11 on, the task runs on the shared thread pool instead of the default executor.
		if (Build.VERSION.SDK_INT >= 11) {
			return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			return execute(params);
		}
	}
}
