/*
 * Builds the P417 gateway request that checks two-factor status for a scanned QR code. The
 * constructor reads the stored device registration ID from LoginInfo and copies the user key from
 * the QR data. It also re-encrypts the QR's decrypted data under a fresh random key index, so
 * keyNum and uuid are set together. buildParams then turns these fields into the parameter map,
 * replacing nulls with empty strings.
 */
package com.ixriren.bizbox.next.tab.auth2fa.request;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.auth2fa.data.Auth2FaQrCodeData;
import com.ixriren.bizbox.next.tab.auth2fa.response.Auth2FaCheckResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.utils.AesKeyedCipher;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 이중 인증 서버 사용여부 확인
 * P417
 * */
public class Auth2FaCheckRequest extends BaseRequest {

	private String	authSeq;	// 사용자 식별키
	private String	uuid;		// 암호화된 QR 스캔정보 중 암호화된된 임의 데이터
	private int		keyNum;		// 암호화에 이용된 암호화키 인덱스
	private String	langCode;		// 언어
	private String	deviceRegId;	// 기기 등록ID
		
	public Auth2FaCheckRequest(Context context, NextSContext nextSContext, Auth2FaQrCodeData qrCodeData) {
		// Passes the QR's decrypted data, which setEncryptedData encrypts again before sending.
		this(context, nextSContext, qrCodeData.getAuthSeq(), qrCodeData.getData());
	}
	public Auth2FaCheckRequest(Context context, NextSContext nextSContext, String authSeq, String encryptedData) {
		super(nextSContext, "P417");
		
		LoginInfo loginInfo = new LoginInfo(context, "http://gateway.example:8940/MobileGateway/Intro/GetProtocolCheck");
		setDeviceRegId(loginInfo.getAuth2FaDeviceRegId());	// 저장된 기기 등록ID
		
		setAuthSeq(authSeq);
		setEncryptedData(encryptedData);
		setLangCode(nextSContext.getNativeLangCode());
	}
	
	
	public void setAuthSeq(String authSeq) {
		this.authSeq = authSeq;
	}
	
	public void setEncryptedData(String encryptedData) {
		// Each call picks a new key index from 0 to 9, which is sent as kNum next to uuid. Calling
		// this again replaces both values.
		Random random = new Random();
		keyNum = random.nextInt(10);
		
		uuid = null;
		// An encryption failure is only printed. uuid stays null and is sent as an empty string,
		// while kNum still carries the chosen index.
		try {
			uuid = encryptedData == null ? null : AesKeyedCipher.encrypt(keyNum, encryptedData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setDeviceRegId(String deviceRegId) {
		this.deviceRegId = deviceRegId;
	}
	
	private void setLangCode(String langCode) {
		this.langCode = langCode;
	}	
	
	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("auSeq", authSeq == null ? "" : authSeq);	// 사용자 식별키
		params.put("kNum", keyNum < 0 ? "" : String.valueOf(keyNum));	// 암호화키 인덱스
		params.put("uuid", uuid == null ? "" : uuid);	// 암호화된 임의의 데이터
		params.put("deviceRegId", deviceRegId == null ? "" : deviceRegId);	// 기기 등록ID		
		// langCode is put in as is, so a null language code goes into the map as null rather than
		// an empty string.
		params.put("langCode", langCode);	// 언어		
		return params;
	}

	@Override
	public Class<?> getResponseClass() {				
		return Auth2FaCheckResponse.class;
	}

}
