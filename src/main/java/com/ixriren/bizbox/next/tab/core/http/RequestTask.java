/*
 * Adapts a BaseRequest to the AbstractDataService contract: the PID, request body and response
 * class all come from the wrapped request. processTarget passes the gateway result through
 * unchanged. After a successful call RequestController invokes process, which writes the inherited
 * nextSContext to shared preferences when one exists.
 */
package com.ixriren.bizbox.next.tab.core.http;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.service.AbstractDataService;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RequestTask extends AbstractDataService{
    
	private BaseRequest request;

	public RequestTask(Context context, BaseRequest request) throws MalformedURLException {
		this.request = request;
		// initFromContext can throw MalformedURLException; RequestController catches it and
		// reports an error response instead of sending anything.
		this.initFromContext(context, request.getContext());

	}

	@Override
	public String getPid() {
		return request.getPid();
	}
	
	@Override
	public void process(GatewayResponse result) {
		if (nextSContext == null) return;
		
		nextSContext.writeToSharedPreferences(context);
	}

	@Override
	protected Map<String, Object> createBody()
			throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		
		if (request == null) return null;
		
		return request.buildParams();
	}
	
	/**
	 * RequestController passes this class to DataRequestHelper as the type to build the response
	 * as.
	 */
	public Class<?> getResponseClass() {
		if (request == null) return null;
		return request.getResponseClass();
	}

	@Override
	public GatewayResponse processTarget(GatewayResponse result) {
		return result;
	}

}
