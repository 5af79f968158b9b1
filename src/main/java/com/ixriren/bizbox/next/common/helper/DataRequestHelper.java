/*
 * The public overloads differ only in the optional progress handler and response class, and all of
 * them funnel into the private request. It builds the GatewayRequest from the service and starts a
 * DataRequestTask on the service's URL. The returned task is null only when building fails.
 */
package com.ixriren.bizbox.next.common.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.handler.ActivityUpdateHandler;
import com.ixriren.bizbox.next.common.handler.DataHandler;
import com.ixriren.bizbox.next.common.handler.ProgressDialogHandler;
import com.ixriren.bizbox.next.common.model.common.GatewayRequest;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.service.DataRequestTask;
import com.ixriren.bizbox.next.common.service.DataService;

/**
 * Starts a service's request: builds it, posts it to the service's URL on a background task and
 * hands the response to the handler (handle on success, error otherwise).
 */
public class DataRequestHelper {

	private static final String TAG = "DataRequestHelper";

	public static DataRequestTask request(Context context, DataHandler handler, DataService service) {
		// No progress display and the default response type.
		return request(context, null, handler, service, null);
	}

	/**
	 * @param responseClass the GatewayResponse type to read the answer as; null for GatewayResponse
	 */
	public static DataRequestTask request(Context context, DataHandler handler, DataService service, Class<?> responseClass) {
		return request(context, null, handler, service, responseClass);
	}

	/**
	 * Like the others, with the progress shown on the screen's bar and message text.
	 */
	public static DataRequestTask request(Activity activity, ProgressBar progressBar, TextView messageView, DataHandler handler, DataService service, int messageResId) {
		// The screen's views are wrapped in a ProgressDialogHandler, which becomes the task's
		// update handler.
		ProgressDialogHandler progressHandler = new ProgressDialogHandler(activity, progressBar, messageView, messageResId);
		return request(activity, progressHandler, handler, service, null);
	}

	/**
	 * A request that can't be built goes to handler.error with the exception and result code
	 * "Exception", and no task is started (null is returned).
	 */
	private static DataRequestTask request(Context context, ActivityUpdateHandler updateHandler, DataHandler handler, DataService service, Class<?> responseClass) {
		GatewayRequest gatewayRequest;
		try {
			// Any exception from createRequest is caught here, so the handler hears about it on
			// the calling thread before any task exists.
			gatewayRequest = service.createRequest();
		} catch (Exception e) {
			NextLog.errorAlways(TAG, "createRequest error pid=" + service.getPid(), e);
			GatewayResponse response = new GatewayResponse();
			response.setResultCode("Exception");
			response.setResultMessage(e.getMessage());
			response.setException(e);
			// The log and the error response both carry the exception; the message may be null
			// when the exception has none.
			handler.error(response);
			return null;
		}

		DataRequestTask task = new DataRequestTask(gatewayRequest, updateHandler, handler, context, responseClass);
		// executeParallel receives the URL; the task gets the request, both handlers, the context
		// and the response class through its constructor.
		task.executeParallel(service.getUrlString());
		return task;
	}
}
