/*
 * Keeps the device ID, login ID and password of the last successful login in a separate
 * "LoginSuccessInfo" SharedPreferences file. Each string is stored as the result of
 * CipherUtil2.encrypt with a per-field flag, like LoginInfo. The constructor loads the stored
 * strings and flags. The four-argument writeLoginSuccessInfo is the only way to change them: it
 * encodes each value through the private setters and then persists all of them. Getters decode
 * flagged values, and the getEncryptSha256 methods hash the decoded values.
 */
package com.ixriren.bizbox.next.common.model.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.util.CipherUtil;
import com.ixriren.bizbox.next.common.util.CipherUtil2;

public class LoginSuccessInfo {
	
	/**
	 * This file name differs from LoginInfo's, so the two never overwrite each other; the password
	 * key here is "password", not "passwd".
	 */
	private static final String LOGIN_SUCCESS_INFO_NAME = "LoginSuccessInfo";
	/**
	 * Key used for every CipherUtil2 encrypt and decrypt call in this class.
	 */
	private static final String SECURITY_KEY = "YOUR_SECURITY_KEY";
	
	/**
	 * Holds the encoded form when isMobileIdCrypto is set; read it through getMobileId.
	 */
	private String mobileId = null;
	// 사용자 로그인 아이디
	private String loginId = null;
	// 사용자 패스워드
	private String password = null;
	
	// id, pwd, mobileId 암호화 여부
	private boolean isMobileIdCrypto = false;
	private boolean isLoginIdCrypto = false;
	private boolean isPwdCrypto = false;
	
	/**
	 * Returns null, empty or unflagged values unchanged; otherwise returns the decrypt result. If
	 * decrypt throws, the stored encoded string is returned.
	 */
	public String getMobileId() {
		if (null == this.mobileId || 0 == this.mobileId.length()) {
			return this.mobileId;
		}
		
		String mobileId = this.mobileId;
		if (isMobileIdCrypto) {
			try {
				mobileId = CipherUtil2.decrypt(LoginSuccessInfo.SECURITY_KEY, this.mobileId);
			} catch (Exception e) {
				e.printStackTrace();	
			}
		}
		return mobileId;
	}
	/**
	 * Same decode rules as getMobileId, keyed on isLoginIdCrypto.
	 */
	public String getLoginId() {
		if (null == this.loginId || 0 == this.loginId.length()) {
			return this.loginId;
		}
		
		String loginId = this.loginId;
		if (isLoginIdCrypto) {
			try {
				loginId = CipherUtil2.decrypt(LoginSuccessInfo.SECURITY_KEY, this.loginId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return loginId;
	}
	/**
	 * Same decode rules as getMobileId, keyed on isPwdCrypto.
	 */
	public String getPassword() {
		if (null == this.password || 0 == this.password.length()) {
			return this.password;
		}
		
		String password = this.password;
		if (isPwdCrypto) {
			try {
				password = CipherUtil2.decrypt(LoginSuccessInfo.SECURITY_KEY, this.password);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return password;
	}
	
	/**
	 * Hashes the decoded value with CipherUtil.sha256. Null or empty passes through unchanged, and
	 * a hashing exception yields null; the two methods below follow the same rules.
	 */
	public String getEncryptSha256MobileId() {
		String mobileId = getMobileId();
		
		if (null == mobileId || 0 == mobileId.length()) {
			return mobileId;
		}
		
		String result = null;
		try {
			result = CipherUtil.sha256(mobileId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public String getEncryptSha256LoginId() {
		String loginId = getLoginId();
		
		if (null == loginId || 0 == loginId.length()) {
			return loginId;
		}
		
		String result = null;
		try {
			result = CipherUtil.sha256(loginId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public String getEncryptSha256Passwd() {
		String passwd = getPassword();
		
		if (null == passwd || 0 == passwd.length()) {
			return passwd;
		}
		
		String result = null;
		try {
			result = CipherUtil.sha256(passwd);
		} catch (Exception e) {
			e.printStackTrace();	
		}
		
		return result;
	}
	
	/**
	 * Only writeLoginSuccessInfo calls this. Null, empty input or an encrypt exception stores the
	 * value as given with the flag false.
	 */
	private void setMobileId(String mobileId) {
		if (null == mobileId || 0 == mobileId.length()) {
			this.mobileId = mobileId;
			isMobileIdCrypto = false;
			return;
		}
		
		try {
			this.mobileId = CipherUtil2.encrypt(LoginSuccessInfo.SECURITY_KEY, mobileId);
			isMobileIdCrypto = true;
		} catch (Exception e) {
			e.printStackTrace();
			this.mobileId = mobileId;
			isMobileIdCrypto = false;
		}
	}
	
	private void setLoginId(String loginId) {
		if (null == loginId || 0 == loginId.length()) {
			this.loginId = loginId;
			isLoginIdCrypto = false;
			return;
		}
		
		try {
			this.loginId = CipherUtil2.encrypt(LoginSuccessInfo.SECURITY_KEY, loginId);
			isLoginIdCrypto = true;
		} catch (Exception e) {
			e.printStackTrace();
			this.loginId = loginId;
			isLoginIdCrypto = false;
		}
	}
	
	private void setPasswd(String passwd) {
		if (null == passwd || 0 == passwd.length()) {
			this.password = passwd;
			isPwdCrypto = false;
			return;
		}
		
		try {
			this.password = CipherUtil2.encrypt(LoginSuccessInfo.SECURITY_KEY, passwd);
			isPwdCrypto = true;
		} catch (Exception e) {
			e.printStackTrace();
			this.password = passwd;
			isPwdCrypto = false;	
		}
	}
	
	/**
	 * Reads the file in private mode; missing keys leave the fields null and false. If prefs is
	 * null, a warning is logged and the defaults stay.
	 */
	public LoginSuccessInfo(Context context) {
		SharedPreferences prefs = 
				context.getSharedPreferences(LOGIN_SUCCESS_INFO_NAME, 0);
		
		if (null == prefs) {
			NextLog.warn(LOGIN_SUCCESS_INFO_NAME, "LoginSuccessInfo sharedPreferences is null");
			return;
		}
		
		this.mobileId = prefs.getString("mobileId", mobileId);
		this.loginId = prefs.getString("loginId", loginId);
		this.password = prefs.getString("password", password);
		isMobileIdCrypto = prefs.getBoolean("mobileIdCrypto", false);
		isLoginIdCrypto = prefs.getBoolean("loginIdCrypto", false);
		isPwdCrypto = prefs.getBoolean("pwdCrypto", false);
	}
	
	/**
	 * Encodes all three values first, then writes them together. Passing null or "" for one stores
	 * it as given with its flag cleared, replacing the previous saved value.
	 */
	public void writeLoginSuccessInfo(
			Context context, String mobileId, String loginId, String passwd) {
		this.setMobileId(mobileId);
		this.setLoginId(loginId);
		this.setPasswd(passwd);
		
		writeLoginSuccessInfo(context);
	}
	
	/**
	 * Writes the stored (encoded) fields and their flags synchronously with commit(). Called
	 * alone, it re-saves the current state, such as the state the constructor loaded.
	 */
	public void writeLoginSuccessInfo(Context context) {
		SharedPreferences.Editor editor = 
				context.getSharedPreferences(LOGIN_SUCCESS_INFO_NAME, 0).edit();
		editor.putString("mobileId", mobileId);
		editor.putString("loginId", loginId);
		editor.putString("password", password);
		editor.putBoolean(
				"mobileIdCrypto", this.isMobileIdCrypto);
		editor.putBoolean(
				"loginIdCrypto", this.isLoginIdCrypto);
		editor.putBoolean(
				"pwdCrypto", this.isPwdCrypto);
		editor.commit();
	}
}
