/*
 * Runs one gateway request per instance, starting it from the constructor: the BaseRequest is
 * wrapped in a RequestTask and handed to DataRequestHelper. The returned DataRequestTask is kept
 * so the call can later be cancelled or disconnected. Results come back through an anonymous
 * DataHandler, which first lets the RequestTask process a success and then forwards success or
 * error to the RequestListener. The listener field is read when each callback fires, so cancel and
 * disconnect silence any later callback by clearing it.
 */
package com.ixriren.bizbox.next.tab.core.http;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.ixriren.bizbox.next.common.handler.DataHandler;
import com.ixriren.bizbox.next.common.helper.DataRequestHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.service.DataRequestTask;

import java.net.MalformedURLException;

public class RequestController {

	private static final String TAG = "c";

	protected RequestTask requestTask;
	protected BaseRequest request;
	/**
	 * Guarded by this instance's lock. It stays null when the RequestTask could not be built, and
	 * cancel and disconnect then only clear the listener.
	 */
	protected DataRequestTask dataTask = null;
	protected RequestListener listener;

	private Context context;

	public RequestController(Context context, BaseRequest request, RequestListener listener) {
		this.context = context;
		this.request = request;
		this.listener = listener;

		request(new DataHandler() {
			@Override public void handle(GatewayResponse result) {
				// process runs before the listener is told, so any state it persists is already
				// written when onSuccess is called.
				requestTask.process(result);
				if (RequestController.this.listener != null) {
					RequestController.this.listener.onSuccess(RequestController.this.request, result);
				}
			}
			@Override public void error(GatewayResponse result) {
				if (RequestController.this.listener != null) {
					RequestController.this.listener.onError(RequestController.this.request, result);
				}
			}
		});
	}

	public void cancel(View view) {
		synchronized (this) {
			if (dataTask != null) {
				dataTask.cancel(true);
			}
		}
		listener = null;
	}

	public void disconnect() {
		synchronized (this) {
			if (dataTask != null) {
				dataTask.disconnect();
			}
		}
		listener = null;
	}
	
	public String getPid() {
		return request.getPid();
	}

	public String getKey() {
		if (request == null) return null;
		return request.getCacheKey();
	}

	public String getSecondaryKey() {
		if (request == null) return null;
		return request.getUrl();
	}

	private void request(DataHandler handler) {
		try {
			// RequestTask throws MalformedURLException from its constructor before anything is
			// sent, so dataTask is never assigned on that path.
			requestTask = new RequestTask(context, request);
			synchronized (this) {
				dataTask = DataRequestHelper.request(context, handler, requestTask, requestTask.getResponseClass());
			}
		} catch (MalformedURLException e) {
			// The failure becomes a GatewayResponse with result code "MalformedURLException" and
			// is posted 200 ms later on the calling thread's Looper. onError therefore always
			// arrives after the constructor has returned, and a cancel or disconnect within that
			// window clears the listener and drops it.
			final GatewayResponse response = new GatewayResponse();
			response.setResultCode("MalformedURLException");
			response.setResultMessage(e.getMessage());
			response.setException(e);;

			// 오류 콜백은 잠시 후 전달
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					handler.error(response);
				}
			}, 200);
		}
	}
}
