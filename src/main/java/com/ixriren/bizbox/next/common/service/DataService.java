/*
 * Declares what a data service supplies for a gateway call: its URL string, NextSContext and pid,
 * a built GatewayRequest, and handling of the GatewayResponse through process or processTarget.
 * Building the request may fail with checked exceptions covering character encoding and JCA
 * cipher, key, padding and algorithm errors.
 */
package com.ixriren.bizbox.next.common.service;

import com.ixriren.bizbox.next.common.model.common.GatewayRequest;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 데이터 서비스 인터페이스
 */
public interface DataService {
	String getUrlString();

	NextSContext getNextSContext();

	String getPid();

	void process(GatewayResponse gatewayResponse);

	GatewayResponse processTarget(GatewayResponse gatewayResponse);

	GatewayRequest createRequest() throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
