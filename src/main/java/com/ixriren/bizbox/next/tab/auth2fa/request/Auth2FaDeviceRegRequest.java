/*
 * Builds the P418 gateway request that registers this device, or marks it for use, in two-factor
 * authentication. It gathers the login ID and the password value from LoginInfo, plus the user key
 * from the scanned QR data. It also takes the current and previous device registration IDs, both
 * encrypted under one random key index. buildParams adds fixed app, OS and device model values and
 * the DeviceAuthType code, sending empty strings for null fields.
 */
package com.ixriren.bizbox.next.tab.auth2fa.request;

import android.content.Context;
import android.os.Build;

import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.auth2fa.data.Auth2FaQrCodeData;
import com.ixriren.bizbox.next.tab.auth2fa.response.Auth2FaDeviceRegResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.utils.AesKeyedCipher;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 이중 인증 디바이스 인증
 * P418
 * */
public class Auth2FaDeviceRegRequest extends BaseRequest {

	private String	loginId   ;         
	private String	loginPasswd;        
	private String	authSeq;	    // 사용자 식별키
	private String	deviceRegId;	// 암호화된 기기 등록ID
	private String	oldDeviceRegId;	// 암호화된 이전 기기 등록ID
	private int		keyNum;		    // 암호화에 이용된 암호화키 인덱스
	private String	langCode;		// 언어값
	
	private DeviceAuthType type;
		
	public Auth2FaDeviceRegRequest(Context context, NextSContext nextSContext, LoginInfo loginInfo, Auth2FaQrCodeData qrCodeData, DeviceAuthType type) {
		// The QR data's decrypted value is passed as fcmRegId, the new device ID, while the ID
		// stored in LoginInfo becomes the old one.
		this(context, nextSContext, loginInfo.getLoginId() ,loginInfo.getEncryptSha256Passwd(), qrCodeData.getAuthSeq(), qrCodeData.getData(), loginInfo.getAuth2FaDeviceRegId(), type);
	}
	public Auth2FaDeviceRegRequest(Context context, NextSContext nextSContext, String loginId, String loginPasswd, String authSeq, String fcmRegId, String fcmRegIdOld, DeviceAuthType type) {
		super(nextSContext, "P418");
		
		this.loginId = loginId;
		this.loginPasswd = loginPasswd;
		setAuthSeq(authSeq);
		setDeviceRegIds(fcmRegId, fcmRegIdOld);
		setLangCode(BizboxNextApplication.getSavedLanguageCode(context));
		setType(type);
	}
	
	public void setType(DeviceAuthType type) {
		this.type = type;
	}
	
	public void setAuthSeq(String authSeq) {
		this.authSeq = authSeq;
	}
	
	public void setDeviceRegIds(String fcmRegId, String fcmRegIdOld) {
		Random random = new Random();
		// One index from 0 to 9 encrypts both IDs, since only a single kNum is sent for them.
		keyNum = random.nextInt(10);
		
		deviceRegId = null;
		try {
			// A null or empty ID is left null rather than encrypted, and an encryption failure is
			// printed and also leaves null. Either way, buildParams sends an empty string for it.
			deviceRegId = (fcmRegId == null || fcmRegId.length() == 0) ? null : AesKeyedCipher.encrypt(keyNum, fcmRegId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		oldDeviceRegId = null;
		try {
			oldDeviceRegId = (fcmRegIdOld == null || fcmRegIdOld.length() == 0) ? null : AesKeyedCipher.encrypt(keyNum, fcmRegIdOld);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	public String getDeviceRegId() {
		return deviceRegId;
	}
	
	public String getOldDeviceRegId() {
		return oldDeviceRegId;
	}
	
	private void setLangCode(String langCode) {
		this.langCode = langCode;
	}	
	
	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appType", "12");	// 앱 구분값
		params.put("osType", "02");
		// Build.MODEL is read each time the parameters are built, not at construction.
		params.put("model", Build.MODEL);
		params.put("auSeq", authSeq == null ? "" : authSeq);	// 사용자 식별키
		params.put("kNum", keyNum < 0 ? "" : String.valueOf(keyNum));	// 암호화키 인덱스
		params.put("deviceRegId", deviceRegId == null ? "" : deviceRegId);	// 암호화된 기기 등록ID		
		params.put("oldDeviceRegId", oldDeviceRegId == null ? "" : oldDeviceRegId);	// 암호화된 이전 기기 등록ID		
		params.put("langCode", langCode);				
		params.put("loginId", loginId == null ? "" : loginId);
		params.put("loginPasswd", loginPasswd == null ? "" : loginPasswd);
		// A null type is sent as "1", the TYPE_AUTH_DEVICE code.
		params.put("type", (type == null ? DeviceAuthType.TYPE_AUTH_DEVICE : type).getValue());					// 1 : 기기인증,   2 : 단순사용 
		return params;
	}
	
	@Override
	public Class<?> getResponseClass() {				
		return Auth2FaDeviceRegResponse.class;
	}
	
	/**
	 * Codes sent in the type parameter. matches compares by the string code, so matches("2") is
	 * true only for TYPE_USE_DEVICE, and null always gives false.
	 */
	public enum DeviceAuthType {		
		TYPE_AUTH_DEVICE("1"),
		TYPE_USE_DEVICE("2");
		
		private String value;
		
		private DeviceAuthType(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
		
		public boolean matches(DeviceAuthType sourceType) {
			if(sourceType == null) {
				return false;
			}
			
			return matches(sourceType.getValue());
		}
		
		public boolean matches(String sourceType) {
			if(sourceType == null) {
				return false;
			}
			
			return sourceType.equals(getValue());
		}
	}
}
