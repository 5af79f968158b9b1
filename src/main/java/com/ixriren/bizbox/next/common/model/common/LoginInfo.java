/*
 * Holds the saved login settings and moves them between the "LoginInfo" SharedPreferences file,
 * Intent Bundles and Parcels. The settings are the auto-login and save-ID switches (stored as 0/1
 * ints), the device ID, login ID, password, server URL and 2FA device token. Each string setter
 * except setServerUrl stores the result of CipherUtil2.encrypt with SECURITY_KEY and sets a
 * matching flag. Each such getter calls CipherUtil2.decrypt only when that flag is set, and the
 * getEncryptSha256 methods hash the getter's output. Every transport path copies the stored
 * strings together with their flags. The SharedPreferences constructor also clears switches that
 * have no stored data behind them.
 */
package com.ixriren.bizbox.next.common.model.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.util.CipherUtil;
import com.ixriren.bizbox.next.common.util.CipherUtil2;

public class LoginInfo implements Parcelable {

	/**
	 * Name of the SharedPreferences file; the constructor, writeToSharedPreferences and
	 * autoLoginAndSaveIdWriteToSharedPreferences all open this same file.
	 */
	private static final String LOGIN_INFO_NAME = "LoginInfo";
	/**
	 * Key passed to every CipherUtil2 encrypt and decrypt call in this class; the getters decode
	 * stored values with this same key.
	 */
	private static final String SECURITY_KEY = "YOUR_SECURITY_KEY";

	public static final String EXTRA_LOGIN_INFO = "loginInfo";		// intent 전달용 Key
	
	// 자동로그인
	private int autoLogin = 0;
	// ID 저장
	private int saveId = 0;
	/**
	 * Holds the encoded form when isMobileIdCrypto is true, otherwise the plain value, so it is
	 * read through getMobileId rather than directly.
	 */
	private String mobileId = null;
	// 사용자 로그인 아이디
	private String loginId = null;
	// 사용자 패스워드
	private String passwd = null;
	// 접속 service url
	private String serverUrl = null;
	// 2FA 인증용 device registration id(token)
	private String auth2FaDeviceRegId = null;
	
	// id, pwd, mobileId 암호화 여부
	private boolean isMobileIdCrypto = false;
	private boolean isLoginIdCrypto = false;
	private boolean isPwdCrypto = false;
	/**
	 * Flag for auth2FaDeviceRegId; its SharedPreferences and Bundle key is
	 * "isAuth2FaDeviceRegIdCryto", unlike the other three flag keys, which have no "is" prefix.
	 */
	private boolean isAuth2FaDeviceRegIdCryto = false;

	/**
	 * Only the stored value 1 counts as on; any other int read from prefs, a Bundle or a Parcel
	 * reads as false.
	 */
	public boolean isAutoLogin() {
		return autoLogin == 1 ? true : false;
	}

	public void setAutoLogin(boolean isAutoLogin) {
		this.autoLogin = isAutoLogin ? 1 : 0;
	}


	public boolean isSaveId() {
		return saveId == 1 ? true : false;
	}

	public void setSaveId(boolean isSave) {
		this.saveId = isSave ? 1 : 0;
	}

	public boolean isMobileIdCrypto() {
		return isMobileIdCrypto;
	}
	
	public boolean isLoginIdCrypto() {
		return isLoginIdCrypto;
	}
	
	public boolean isPwdCrypto() {
		return isPwdCrypto;
	}
	
	public boolean isAuth2FaDeviceRegIdCryto() {
		return isAuth2FaDeviceRegIdCryto;
	}
	
	/**
	 * Hashes the decoded ID from getMobileId with CipherUtil.sha256. Null or empty passes through
	 * unchanged, and a hashing exception makes the result null.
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

	/**
	 * Returns the stored string unchanged when it is null, empty or not flagged as encoded;
	 * otherwise returns the CipherUtil2.decrypt result. If decrypt throws, the still-encoded
	 * stored string is returned.
	 */
	public String getMobileId() {
		if (null == this.mobileId || 0 == this.mobileId.length()) {
			return this.mobileId;
		}
		
		String result = this.mobileId;
		if (isMobileIdCrypto) {
			try {
				result = CipherUtil2.decrypt(LoginInfo.SECURITY_KEY, this.mobileId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}

	/**
	 * Null or empty is stored as given with the flag cleared, so the getter skips decryption. If
	 * encrypt throws, the plain value is kept and the flag cleared, so the getter still returns
	 * what was passed in.
	 */
	public void setMobileId(String mobileId) {
		if (null == mobileId || 0 == mobileId.length()) {
			this.mobileId = mobileId;
			isMobileIdCrypto = false;
			return;
		}
		
		try {
			this.mobileId = CipherUtil2.encrypt(LoginInfo.SECURITY_KEY, mobileId);
			isMobileIdCrypto = true;
		} catch (Exception e) {
			e.printStackTrace();
			this.mobileId = mobileId;
			isMobileIdCrypto = false;
		}
		
	}
	
	/**
	 * Same as getEncryptSha256MobileId, but it hashes the decoded value from getLoginId.
	 */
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
	
	/**
	 * Same decode rules as getMobileId, keyed on isLoginIdCrypto.
	 */
	public String getLoginId() {
		if (null == this.loginId || 0 == this.loginId.length()) {
			return this.loginId;
		}
		
		String result = this.loginId;
		if (isLoginIdCrypto) {
			try {
				result = CipherUtil2.decrypt(LoginInfo.SECURITY_KEY, this.loginId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}

	/**
	 * Same storage rules as setMobileId, setting isLoginIdCrypto.
	 */
	public void setLoginId(String loginId) {
		if (null == loginId || 0 == loginId.length()) {
			this.loginId = loginId;
			isLoginIdCrypto = false;
			return;
		}
		
		try {
			this.loginId = CipherUtil2.encrypt(LoginInfo.SECURITY_KEY, loginId);
			isLoginIdCrypto = true;
		} catch (Exception e) {
			e.printStackTrace();
			this.loginId = loginId;
			isLoginIdCrypto = false;
		}
		
	}

	/**
	 * Hashes the decoded password from getPasswd; null or empty passes through, and a hashing
	 * exception gives null.
	 */
	public String getEncryptSha256Passwd() {
		String passwd = getPasswd();
		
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
	 * Same decode rules as getMobileId, keyed on isPwdCrypto.
	 */
	public String getPasswd() {
		if (null == this.passwd || 0 == this.passwd.length()) {
			return this.passwd;
		}
		
		String result = this.passwd;
		if (isPwdCrypto) {
			try {
				result = CipherUtil2.decrypt(LoginInfo.SECURITY_KEY, this.passwd);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}

	/**
	 * Same storage rules as setMobileId, setting isPwdCrypto.
	 */
	public void setPasswd(String passwd) {
		if (null == passwd || 0 == passwd.length()) {
			this.passwd = passwd;
			isPwdCrypto = false;
			return;
		}
		
		try {
			this.passwd = CipherUtil2.encrypt(LoginInfo.SECURITY_KEY, passwd);
			isPwdCrypto = true;
		} catch (Exception e) {
			e.printStackTrace();
			this.passwd = passwd;
			isPwdCrypto = false;
		}
		
	}

	/**
	 * The server URL is kept and returned as plain text and is never encoded.
	 */
	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
	
	/**
	 * Same storage rules as setMobileId, setting isAuth2FaDeviceRegIdCryto.
	 */
	public void setAuth2FaDeviceRegId( String auth2FaDeviceRegId ) {
		if (null == auth2FaDeviceRegId || 0 == auth2FaDeviceRegId.length()) {
			this.auth2FaDeviceRegId = auth2FaDeviceRegId;
			isAuth2FaDeviceRegIdCryto = false;
			return;
		}
		
		try {
			this.auth2FaDeviceRegId = CipherUtil2.encrypt(LoginInfo.SECURITY_KEY, auth2FaDeviceRegId);
			isAuth2FaDeviceRegIdCryto = true;
		} catch (Exception e) {
			e.printStackTrace();
			this.auth2FaDeviceRegId = auth2FaDeviceRegId;
			isAuth2FaDeviceRegIdCryto = false;
		}
	}
	
	/**
	 * Same decode rules as getMobileId, keyed on isAuth2FaDeviceRegIdCryto.
	 */
	public String getAuth2FaDeviceRegId() {
		
		if( auth2FaDeviceRegId == null || auth2FaDeviceRegId.length() == 0 )
			return auth2FaDeviceRegId;
		
		String result = auth2FaDeviceRegId;
		if( isAuth2FaDeviceRegIdCryto ) {
			try {
				result = CipherUtil2.decrypt(LoginInfo.SECURITY_KEY, auth2FaDeviceRegId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}

	/**
	 * Loads the saved state with mode 0 (private). The server URL comes only from the argument,
	 * because writeToSharedPreferences never stores it. Missing keys keep the field defaults of 0,
	 * null and false.
	 */
	public LoginInfo(Context context, String serverUrl) {
		this.serverUrl = serverUrl;
		SharedPreferences prefs = context.getSharedPreferences(LOGIN_INFO_NAME, 0);
		if (prefs == null) {
			NextLog.info(LOGIN_INFO_NAME, "LoginInfo sharedPreferences is null");
			return;
		}

		// Strings are read in their stored form, encoded or not, together with their flags, so the
		// getters know whether to decrypt.
		this.autoLogin = prefs.getInt("autoLogin", autoLogin);
		this.saveId = prefs.getInt("saveId", saveId);
		this.mobileId = prefs.getString("mobileId", mobileId);
		this.loginId = prefs.getString("loginId", loginId);
		this.passwd = prefs.getString("passwd", passwd);
		isMobileIdCrypto = prefs.getBoolean("mobileIdCrypto", false);
		isLoginIdCrypto = prefs.getBoolean("loginIdCrypto", false);
		isPwdCrypto = prefs.getBoolean("pwdCrypto", false);
		auth2FaDeviceRegId = prefs.getString("auth2FaDeviceRegId", auth2FaDeviceRegId);
		isAuth2FaDeviceRegIdCryto = prefs.getBoolean("isAuth2FaDeviceRegIdCryto", false);

		// mobileId 또는 로그인 아이디가 없으면 ID 저장 해제, 패스워드가 없으면 자동로그인 해제
		if( this.mobileId == null || this.mobileId.length() == 0 || this.loginId == null || this.loginId.length() == 0)
			this.saveId = 0;
		// These checks only test for null or empty, so it does not matter whether the stored
		// strings are encoded.
		if( this.passwd == null || this.passwd.length() == 0 )
			this.autoLogin = 0;

		// Example: stored saveId 1 and autoLogin 1 with a password but an empty loginId; the first
		// check sets saveId to 0, so autoLogin is also forced to 0 here.
		if (this.saveId == 0) { // ID 저장을 체크해지할 때 자동 로그인은 ID 저장과 함께 체크해제
			this.autoLogin = 0;
		}
	}
	
	/**
	 * Intent Extra에 포함된 Bundle객체로부터 필드 값을 읽어옵니다.<br>
	 * 
	 * @param bundle Intent Extra Bundle객체
	 * @see {@link #EXTRA_LOGIN_INFO}
	 */
	public LoginInfo(Bundle bundle) {
		// Missing int keys read as 0 and missing strings as null, so a Bundle not built by
		// createBundle yields both switches off. Strings arrive in the sender's stored form with
		// their flags, and the getters decode them here the same way.
		autoLogin = bundle.getInt("autoLogin");
		saveId = bundle.getInt("saveId");
		mobileId = bundle.getString("mobileId");
		loginId = bundle.getString("loginId");
		passwd = bundle.getString("passwd");
		serverUrl = bundle.getString("serverUrl");
		isMobileIdCrypto = bundle.getBoolean("mobileIdCrypto", false);
		isLoginIdCrypto = bundle.getBoolean("loginIdCrypto", false);
		isPwdCrypto = bundle.getBoolean("pwdCrypto", false);
		auth2FaDeviceRegId = bundle.getString("auth2FaDeviceRegId");
		isAuth2FaDeviceRegIdCryto = bundle.getBoolean("isAuth2FaDeviceRegIdCryto", false);
	}
	
	/**
	 * Parcel로부터 필드 값을 읽어옵니다.
	 * 
	 * @param in {@link #writeToParcel(Parcel, int)}로 기록된 Parcel 데이터
	 */
	public LoginInfo(Parcel in) {
		// Reads fields in exactly the order writeToParcel writes them: two ints, four strings,
		// three flag bytes, then the token string and its flag byte. Changing either side alone
		// misaligns every later field.
		autoLogin = in.readInt();
		saveId = in.readInt();
		mobileId = in.readString();
		loginId = in.readString();
		passwd = in.readString();
		serverUrl = in.readString();
		isMobileIdCrypto = in.readByte() == 1 ? true : false;
		isLoginIdCrypto = in.readByte() == 1 ? true : false;
		isPwdCrypto = in.readByte() == 1 ? true : false;
		auth2FaDeviceRegId = in.readString();
		isAuth2FaDeviceRegIdCryto = in.readByte() == 1 ? true : false;
	}

	/**
	 * The Parcel holds no file descriptors, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * SharedPreferences에 기록
	 * 
	 * @param context	getSharedPreferences()를 호출하려는 Context 객체
	 */
	public void writeToSharedPreferences(Context context) {
		// Writes every stored (possibly encoded) string and flag except serverUrl. commit() writes
		// synchronously, and its boolean result is ignored.
		SharedPreferences.Editor editor = context.getSharedPreferences(LOGIN_INFO_NAME, 0).edit();
		editor.putInt("autoLogin", autoLogin);
		editor.putInt("saveId", saveId);
		editor.putString("mobileId", mobileId);
		editor.putString("loginId", loginId);
		editor.putString("passwd", passwd);
		editor.putBoolean("mobileIdCrypto", isMobileIdCrypto);
		editor.putBoolean("loginIdCrypto", isLoginIdCrypto);
		editor.putBoolean("pwdCrypto", isPwdCrypto);
		editor.putString("auth2FaDeviceRegId", auth2FaDeviceRegId);
		editor.putBoolean("isAuth2FaDeviceRegIdCryto", isAuth2FaDeviceRegIdCryto);
		editor.commit();
	}

	/**
	 * Persists only the two switches and leaves the stored credentials untouched. When saveId is 0
	 * it also clears this object's autoLogin, so the object and prefs agree after the call.
	 */
	public void autoLoginAndSaveIdWriteToSharedPreferences(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LOGIN_INFO_NAME, 0).edit();
		if (this.saveId == 0) { // ID 저장을 체크해지할 때 자동 로그인은 ID 저장과 함께 체크해제
			this.autoLogin = 0;
		}
		editor.putInt("autoLogin", autoLogin);
		editor.putInt("saveId", saveId);
		editor.commit();
	}

	/**
	 * Intent Extra에 설정할 Bundle를 생성합니다.
	 * 
	 * 
	 * @return 필드 값이 설정된 Bundle 객체
	 * @see {@link #EXTRA_LOGIN_INFO}
	 */
	public Bundle createBundle() {
		// Uses the same keys the Bundle constructor reads. Strings go in their stored form with
		// their flags, so the receiving object decodes them itself.
		Bundle bundle = new Bundle();
		bundle.putInt("autoLogin", autoLogin);
		bundle.putInt("saveId", saveId);
		bundle.putString("mobileId", mobileId);
		bundle.putString("loginId", loginId);
		bundle.putString("passwd", passwd);
		bundle.putString("serverUrl", serverUrl);
		bundle.putBoolean("mobileIdCrypto", isMobileIdCrypto);
		bundle.putBoolean("loginIdCrypto", isLoginIdCrypto);
		bundle.putBoolean("pwdCrypto", isPwdCrypto);
		bundle.putString("auth2FaDeviceRegId", auth2FaDeviceRegId);
		bundle.putBoolean("isAuth2FaDeviceRegIdCryto", isAuth2FaDeviceRegIdCryto);
		return bundle;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here defines the layout that LoginInfo(Parcel) reads back.
		dest.writeInt(autoLogin);
		dest.writeInt(saveId);
		dest.writeString(mobileId);
		dest.writeString(loginId);
		dest.writeString(passwd);
		dest.writeString(serverUrl);
		dest.writeByte((byte)(isMobileIdCrypto ? 1 : 0));
		dest.writeByte((byte)(isLoginIdCrypto ? 1 : 0));
		dest.writeByte((byte)(isPwdCrypto? 1 : 0));
		dest.writeString(auth2FaDeviceRegId);
		dest.writeByte((byte)(isAuth2FaDeviceRegIdCryto ? 1 : 0));
	}
	
	/**
	 * Creator required by Parcelable; it rebuilds each object through the Parcel constructor.
	 */
	public static final Parcelable.Creator<LoginInfo> CREATOR = 
			new Creator<LoginInfo>() {

				@Override
				public LoginInfo createFromParcel(Parcel source) {
					return new LoginInfo(source);
				}

				@Override
				public LoginInfo[] newArray(int size) {
					return new LoginInfo[size];
				}
	};
}
