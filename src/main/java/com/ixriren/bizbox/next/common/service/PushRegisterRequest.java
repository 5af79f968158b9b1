/*
 * Builds the body of the request that registers this device's push settings under protocol id
 * P016. The constructor hands the context and session context to initFromContext. createBody reads
 * the push flag and device id from nextSContext plus the stored registration id. process ignores
 * the response, and processTarget returns null.
 */
package com.ixriren.bizbox.next.common.service;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.DeviceInfo;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 단말정보를 서버에 등록하는 서비스
 *
 */
public class PushRegisterRequest extends AbstractDataService {

	private final static String pid = "P016";
	
	/**
	 * 생성자
	 */
	public PushRegisterRequest(Context context, NextSContext nextSContext)
			throws MalformedURLException {
		super();
	    initFromContext(context, nextSContext);
	}

	@Override
	public void process(GatewayResponse gwResponse) {

	}

	@Override
	public GatewayResponse processTarget(GatewayResponse gwResponse) {
		return null;
	}

	/**
	 * Body생성
	 */
	@Override
	protected Map<String, Object> createBody() {
        // The three keys (pushEnable, deviceId and pushRegId) make up the whole body.
        Map<String, Object> baseData = new HashMap<String, Object>();
        baseData.put("pushEnable", nextSContext.getPushRegIdNormalYn());
        baseData.put("deviceId", nextSContext.getDeviceId());
        baseData.put("pushRegId", DeviceInfo.getRegistrationId(context));

		return baseData;
	}
	
	@Override
	public String getPid() {
		return pid;
	}

}
