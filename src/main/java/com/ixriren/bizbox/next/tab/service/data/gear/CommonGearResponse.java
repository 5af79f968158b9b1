/*
 * Base for handlers of commands sent by a Gear client. Each subclass names the GearCommandType it
 * serves and parses that command's parameter object, reporting back through
 * OnCommonGearResponseListener. Subclasses that need server data call requestData, which builds a
 * RequestController whose listener sends success or error to hooks that subclasses can override,
 * then releases the controller. At most one controller is held at a time.
 */
package com.ixriren.bizbox.next.tab.service.data.gear;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.http.RequestController;
import com.ixriren.bizbox.next.tab.core.http.RequestListener;

public abstract class CommonGearResponse {

	public static final String SUCESS_RESULTCODE_VALUE = "0";

	public static final String JSON_COMMAND_REQ_KEY =  "command";
	public static final String JSON_COMMAND_REQ_PARAMETER = "parameter";
	
	abstract public GearCommandType getCommandType();

	abstract public void parsingResponseJsonData(Context context, NextSContext nextSContext, Object objData, OnCommonGearResponseListener listener);

	/**
	 * The controller of the request in flight, or null once released.
	 */
	private RequestController networkHelper = null;

	/**
	 * Releases any earlier controller first, so a new call drops the previous request. The
	 * request's url is set to this class's name before the controller is built, and
	 * onDataRequestStart runs only after construction.
	 */
	public synchronized void requestData(Context context, BaseRequest req) {
		onRecoveryNetworkHelper(req);
		req.setUrl(getClass().getName());
		networkHelper = new RequestController(context, req, getNetworkResultHandler());
		onDataRequestStart(req);
	}

	/**
	 * Each callback runs the subclass hook first and only then disconnects and clears the
	 * controller.
	 */
	public RequestListener getNetworkResultHandler() {
		return new RequestListener() {
			@Override
			public synchronized void onSuccess(BaseRequest req, GatewayResponse response) {
				CommonGearResponse.this.onDataRequestSuccess(req, response);
				CommonGearResponse.this.onRecoveryNetworkHelper(req);
			}

			@Override
			public synchronized void onError(BaseRequest req, GatewayResponse response) {
				CommonGearResponse.this.onDataRequestError(req, response);
				CommonGearResponse.this.onRecoveryNetworkHelper(req);
			}
		};
	}

	protected void onDataRequestSuccess(BaseRequest req, GatewayResponse gatewayData) {
		
	}

	protected void onDataRequestError(BaseRequest req, GatewayResponse gatewayData) {
		
	}

	protected void onDataRequestStart(BaseRequest req) {
		
	}

	/**
	 * Does nothing when no controller is held, so releasing twice does no harm.
	 */
	private void onRecoveryNetworkHelper(BaseRequest req) {
		if (networkHelper == null) {
			return;
		}
		networkHelper.disconnect();
		networkHelper = null;
	}

	public interface OnCommonGearResponseListener {
		void receiveResultResponseData(GearCommandType reqCommandType, ResultResponseData resultResponseData);
	}
	
}
