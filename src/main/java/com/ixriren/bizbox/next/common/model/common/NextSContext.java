/*
 * Holds the logged-in session as plain fields and moves it between the login result, each request
 * header and a private preferences file. One constructor starts a session from login and device
 * info; the other rebuilds it from what writeToSharedPreferences saved, one key per field under
 * the field's name. Protocol URLs live in protocolBundle, one ProtocolInfo per protocol id, and
 * are saved as a comma-joined id list plus each protocol's own entries. Object values from the
 * server pass through toJsonText, so everything persists as strings or, for setupVersionSeq, an
 * int.
 */
package com.ixriren.bizbox.next.common.model.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ixriren.bizbox.next.common.util.JsonUtils;

/**
 * The session: filled from the login result (LoginService), kept by the application, carried by
 * every request, and saved to the "NextSContext" preferences so that a new process can read it
 * back with NextSContext(Context). The lists the server sends (companies, functions, options,
 * ...) are kept as JSON text.
 */
public class NextSContext {

	private static final String PREFERENCES_NAME = "NextSContext";
	/**
	 * Key under which the protocol ids are saved, joined with commas.
	 */
	private static final String KEY_PROTOCOL_IDS = "protocolIds";

	/**
	 * Fixed codes sent in every request header by createRequestHeader.
	 */
	private static final String OS_TYPE = "02";
	private static final String APP_TYPE = "12";

	/**
	 * Ids from the login info and the device; deviceId is saved but not put into the request
	 * header.
	 */
	private String mobileId;
	private String loginId;
	private String deviceId;
	/**
	 * Maps protocol id to its ProtocolInfo; never null after either constructor, though
	 * setProtocolBundle may set null.
	 */
	private Bundle protocolBundle;

	/**
	 * Company, department and employee identity; groupSeq, compSeq, deptSeq, empSeq and token are
	 * what createRequestHeader copies into each request.
	 */
	private String compSeq;
	private String compName;
	private String compDomain;
	private String bizSeq;
	private String bizName;
	private String deptSeq;
	private String deptName;
	private String empSeq;
	private String empName;
	private String positionName;
	private String email;
	private String groupSeq;
	private String token;

	/**
	 * Settings from the login result, kept as the server's text; the Yn ones are read through the
	 * "Y" checks below.
	 */
	private String pushRegIdNormalYn;
	private String nativeLangCode;
	private String passwordYn;
	private String eaType;
	private String localDataInitYn;
	private String buildType;
	/**
	 * Saved with putInt and read back with getInt, defaulting to 0 when never saved.
	 */
	private int setupVersionSeq;

	/**
	 * Server lists and objects, each held as text produced by toJsonText.
	 */
	private String passwdStatusCode;
	private String passwdStatus;
	private String pushData;
	private String companyList;
	private String functionList;
	private String optionList;
	private String customBtnList;
	private String mqttInfo;
	private String groupInfo;

	/**
	 * Feature switches and two-factor registration data, saved and restored like the rest.
	 */
	private String useAuth2FaDeviceRegYn;
	private String useTwoFactorAuthenticationYn;
	private String useReportAttendTime;
	private String useMobileWorkCheck;
	private String initAuth2FaDeviceRegConfirmYn;
	private String initAuth2FaDeviceRegKeyIndex;
	private String initAuth2FaDeviceRegId;

	// Nothing in the login result sets these two; they stay unset.
	private String manualUrl;
	private boolean mobileIdFromDrmFileUse;

	// Kept for this process only.
	private String loginResultString;

	/**
	 * A new session from a login: ids from the login info, device id, and the protocol list.
	 */
	public NextSContext(LoginInfo loginInfo, DeviceInfo deviceInfo, Bundle protocolBundle) {
		// Login info and device info may each be null, leaving their ids null.
		setLoinInfo(loginInfo);
		this.deviceId = deviceInfo == null ? null : deviceInfo.getDeviceId();
		// An empty bundle instead of null lets protocol lookups and saving work before any
		// protocols are known.
		this.protocolBundle = protocolBundle == null ? new Bundle() : protocolBundle;
	}

	/**
	 * The session last saved with writeToSharedPreferences; fields never saved stay null.
	 */
	public NextSContext(Context context) {
		// Reads the same private file and key names that writeToSharedPreferences uses; a key
		// renamed in one must be renamed in the other.
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

		// Each field reads its own key with null as the default, so a missing key gives null, not
		// an empty string.
		mobileId = prefs.getString("mobileId", null);
		loginId = prefs.getString("loginId", null);
		deviceId = prefs.getString("deviceId", null);

		compSeq = prefs.getString("compSeq", null);
		compName = prefs.getString("compName", null);
		compDomain = prefs.getString("compDomain", null);
		bizSeq = prefs.getString("bizSeq", null);
		bizName = prefs.getString("bizName", null);
		deptSeq = prefs.getString("deptSeq", null);
		deptName = prefs.getString("deptName", null);
		empSeq = prefs.getString("empSeq", null);
		empName = prefs.getString("empName", null);
		positionName = prefs.getString("positionName", null);
		email = prefs.getString("email", null);
		groupSeq = prefs.getString("groupSeq", null);
		token = prefs.getString("token", null);

		pushRegIdNormalYn = prefs.getString("pushRegIdNormalYn", null);
		nativeLangCode = prefs.getString("nativeLangCode", null);
		passwordYn = prefs.getString("passwordYn", null);
		eaType = prefs.getString("eaType", null);
		localDataInitYn = prefs.getString("localDataInitYn", null);
		buildType = prefs.getString("buildType", null);
		setupVersionSeq = prefs.getInt("setupVersionSeq", 0);

		passwdStatusCode = prefs.getString("passwdStatusCode", null);
		passwdStatus = prefs.getString("passwdStatus", null);
		pushData = prefs.getString("pushData", null);
		companyList = prefs.getString("companyList", null);
		functionList = prefs.getString("functionList", null);
		optionList = prefs.getString("optionList", null);
		customBtnList = prefs.getString("customBtnList", null);
		mqttInfo = prefs.getString("mqttInfo", null);
		groupInfo = prefs.getString("groupInfo", null);

		useAuth2FaDeviceRegYn = prefs.getString("useAuth2FaDeviceRegYn", null);
		useTwoFactorAuthenticationYn = prefs.getString("useTwoFactorAuthenticationYn", null);
		useReportAttendTime = prefs.getString("useReportAttendTime", null);
		useMobileWorkCheck = prefs.getString("useMobileWorkCheck", null);
		initAuth2FaDeviceRegConfirmYn = prefs.getString("initAuth2FaDeviceRegConfirmYn", null);
		initAuth2FaDeviceRegKeyIndex = prefs.getString("initAuth2FaDeviceRegKeyIndex", null);
		initAuth2FaDeviceRegId = prefs.getString("initAuth2FaDeviceRegId", null);

		// Rebuilds the protocols from the comma-joined id list: "A,B" gives two entries, each read
		// by ProtocolInfo from the same preferences, and the empty default splits into one empty
		// part, which is skipped.
		protocolBundle = new Bundle();
		String ids = prefs.getString(KEY_PROTOCOL_IDS, "");
		for (String id : ids.split(",")) {
			if (id.length() > 0) {
				protocolBundle.putParcelable(id, new ProtocolInfo(id, prefs));
			}
		}
	}

	public void writeToSharedPreferences(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		// Clearing first drops every key of an earlier session, including protocols no longer
		// listed, so the file holds only this session.
		editor.clear();

		// A null value removes its key, so it reads back as null.
		editor.putString("mobileId", mobileId);
		editor.putString("loginId", loginId);
		editor.putString("deviceId", deviceId);

		editor.putString("compSeq", compSeq);
		editor.putString("compName", compName);
		editor.putString("compDomain", compDomain);
		editor.putString("bizSeq", bizSeq);
		editor.putString("bizName", bizName);
		editor.putString("deptSeq", deptSeq);
		editor.putString("deptName", deptName);
		editor.putString("empSeq", empSeq);
		editor.putString("empName", empName);
		editor.putString("positionName", positionName);
		editor.putString("email", email);
		editor.putString("groupSeq", groupSeq);
		editor.putString("token", token);

		editor.putString("pushRegIdNormalYn", pushRegIdNormalYn);
		editor.putString("nativeLangCode", nativeLangCode);
		editor.putString("passwordYn", passwordYn);
		editor.putString("eaType", eaType);
		editor.putString("localDataInitYn", localDataInitYn);
		editor.putString("buildType", buildType);
		editor.putInt("setupVersionSeq", setupVersionSeq);

		editor.putString("passwdStatusCode", passwdStatusCode);
		editor.putString("passwdStatus", passwdStatus);
		editor.putString("pushData", pushData);
		editor.putString("companyList", companyList);
		editor.putString("functionList", functionList);
		editor.putString("optionList", optionList);
		editor.putString("customBtnList", customBtnList);
		editor.putString("mqttInfo", mqttInfo);
		editor.putString("groupInfo", groupInfo);

		editor.putString("useAuth2FaDeviceRegYn", useAuth2FaDeviceRegYn);
		editor.putString("useTwoFactorAuthenticationYn", useTwoFactorAuthenticationYn);
		editor.putString("useReportAttendTime", useReportAttendTime);
		editor.putString("useMobileWorkCheck", useMobileWorkCheck);
		editor.putString("initAuth2FaDeviceRegConfirmYn", initAuth2FaDeviceRegConfirmYn);
		editor.putString("initAuth2FaDeviceRegKeyIndex", initAuth2FaDeviceRegKeyIndex);
		editor.putString("initAuth2FaDeviceRegId", initAuth2FaDeviceRegId);

		StringBuilder ids = new StringBuilder();
		if (protocolBundle != null) {
			for (String id : protocolBundle.keySet()) {
				ProtocolInfo info = protocolBundle.getParcelable(id);
				// An id whose value is null is left out of both the saved entries and the id list.
				if (info == null) {
					continue;
				}
				info.writeToSharedPreferences(editor);
				// Ids are joined with commas, so P1 then P2 gives "P1,P2".
				if (ids.length() > 0) {
					ids.append(',');
				}
				ids.append(id);
			}
		}
		editor.putString(KEY_PROTOCOL_IDS, ids.toString());

		// commit writes synchronously on the calling thread; its success flag is not checked.
		editor.commit();
	}

	/**
	 * Header for a request of the given protocol, carrying this session.
	 */
	public RequestHeader createRequestHeader(String pid) {
		// Only pid changes per call; the rest is copied from this session at call time, so a later
		// token or company change needs a new header.
		RequestHeader header = new RequestHeader();
		header.setpId(pid);
		header.setMobileId(mobileId);
		header.setLoginId(loginId);
		header.setOsType(OS_TYPE);
		header.setAppType(APP_TYPE);
		header.setToken(token);
		header.setGroupSeq(groupSeq);
		header.setCompSeq(compSeq);
		header.setDeptSeq(deptSeq);
		header.setEmpSeq(empSeq);
		header.setLangCode(nativeLangCode);
		return header;
	}

	// ---- protocols

	public Bundle getProtocolBundle() {
		// The live bundle, not a copy; changes to it show up in getProtocolUrl and in the next
		// save.
		return protocolBundle;
	}

	public void setProtocolBundle(Bundle protocolBundle) {
		this.protocolBundle = protocolBundle;
	}

	/** URL of the protocol, or null when the server did not list it. */
	public String getProtocolUrl(String pid) {
		if (protocolBundle == null) {
			return null;
		}
		ProtocolInfo info = protocolBundle.getParcelable(pid);
		return info == null ? null : info.getProtocolUrl();
	}

	/** True when the server listed the protocol with a URL. */
	public boolean isProtocolUrl(String pid) {
		String url = getProtocolUrl(pid);
		// An empty URL counts the same as an absent one.
		return url != null && url.length() > 0;
	}

	/** True when the server's setup version is at least the given one. */
	public boolean isSetUpVersionCheck(int version) {
		// Inclusive: with setupVersionSeq 5, version 5 passes and 6 does not, and an unset value
		// is 0.
		return setupVersionSeq >= version;
	}

	public int getSetupVersionSeq() {
		return setupVersionSeq;
	}

	/** Takes the value as the server sends it, a number or its text; anything else gives 0. */
	public void setSetupVersionSeq(Object setupVersionSeq) {
		int seq = 0;
		// Numbers are truncated, so 3.9 gives 3; text is trimmed first, so " 12 " gives 12, while
		// "abc" or null gives 0.
		if (setupVersionSeq instanceof Number) {
			seq = ((Number) setupVersionSeq).intValue();
		} else if (setupVersionSeq != null) {
			try {
				seq = Integer.parseInt(String.valueOf(setupVersionSeq).trim());
			} catch (NumberFormatException e) {
				seq = 0;
			}
		}
		this.setupVersionSeq = seq;
	}

	// ---- login and device

	public void setLoinInfo(LoginInfo loginInfo) {
		// Both ids are replaced, so a null login info clears them.
		this.mobileId = loginInfo == null ? null : loginInfo.getMobileId();
		this.loginId = loginInfo == null ? null : loginInfo.getLoginId();
	}

	public String getMobileId() {
		return mobileId;
	}

	public String getLoginId() {
		return loginId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	// ---- user and company

	public String getCompSeq() {
		return compSeq;
	}

	public void setCompSeq(String compSeq) {
		this.compSeq = compSeq;
	}

	public String getCompName() {
		return compName;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}

	public String getCompDomain() {
		return compDomain;
	}

	public void setCompDomain(String compDomain) {
		this.compDomain = compDomain;
	}

	/**
	 * bizSeq, bizName, deptName and localDataInitYn have setters only here, yet they are saved and
	 * restored with the rest.
	 */
	public void setBizSeq(String bizSeq) {
		this.bizSeq = bizSeq;
	}

	public void setBizName(String bizName) {
		this.bizName = bizName;
	}

	public String getDeptSeq() {
		return deptSeq;
	}

	public void setDeptSeq(String deptSeq) {
		this.deptSeq = deptSeq;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getEmpSeq() {
		return empSeq;
	}

	public void setEmpSeq(String empSeq) {
		this.empSeq = empSeq;
	}

	public String getEmpName() {
		return empName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGroupSeq() {
		return groupSeq;
	}

	public void setGroupSeq(String groupSeq) {
		this.groupSeq = groupSeq;
	}

	public void setGroupInfo(Object groupInfo) {
		// Stored as JSON text like the other server lists.
		this.groupInfo = toJsonText(groupInfo);
	}

	public String getNativeLangCode() {
		return nativeLangCode;
	}

	public void setNativeLangCode(String nativeLangCode) {
		this.nativeLangCode = nativeLangCode;
	}

	public String getEaType() {
		return eaType;
	}

	public void setEaType(String eaType) {
		this.eaType = eaType;
	}

	public void setLocalDataInitYn(String localDataInitYn) {
		this.localDataInitYn = localDataInitYn;
	}

	public void setBuildType(String buildType) {
		this.buildType = buildType;
	}

	/** True when the server names this a cloud build. */
	public boolean isCloud() {
		// Case-insensitive; a null build type is not cloud.
		return "cloud".equalsIgnoreCase(buildType);
	}

	// ---- settings the server sends

	public String getPushRegIdNormalYn() {
		return pushRegIdNormalYn;
	}

	public void setPushRegIdNormalYn(String pushRegIdNormalYn) {
		this.pushRegIdNormalYn = pushRegIdNormalYn;
	}

	public boolean isPasswordYn() {
		// Only "Y" in any case is true, and null or any other value is false; the other Yn checks
		// below follow the same rule.
		return "Y".equalsIgnoreCase(passwordYn);
	}

	public void setPasswordYn(String passwordYn) {
		this.passwordYn = passwordYn;
	}

	public String getPasswdStatusCode() {
		return passwdStatusCode;
	}

	public void setPasswdStatusCode(String passwdStatusCode) {
		this.passwdStatusCode = passwdStatusCode;
	}

	public String getPasswdStatus() {
		return passwdStatus;
	}

	public void setPasswdStatus(Object passwdStatus) {
		// Takes an object but stores its JSON text, so getPasswdStatus returns text even when an
		// object was set.
		this.passwdStatus = toJsonText(passwdStatus);
	}

	public String getPushData() {
		return pushData;
	}

	public void setPushData(Object pushData) {
		this.pushData = toJsonText(pushData);
	}

	public String getCompanyList() {
		return companyList;
	}

	public void setCompanyList(Object companyList) {
		this.companyList = toJsonText(companyList);
	}

	public String getFunctionList() {
		return functionList;
	}

	public void setFunctionList(Object functionList) {
		this.functionList = toJsonText(functionList);
	}

	public String getOptionList() {
		return optionList;
	}

	public void setOptionList(Object optionList) {
		this.optionList = toJsonText(optionList);
	}

	public String getCustomBtnList() {
		return customBtnList;
	}

	public void setCustomBtnList(Object customBtnList) {
		this.customBtnList = toJsonText(customBtnList);
	}

	public String getMqttInfo() {
		return mqttInfo;
	}

	public void setMqttInfo(Object mqttInfo) {
		this.mqttInfo = toJsonText(mqttInfo);
	}

	public void setUseAuth2FaDeviceRegYn(String useAuth2FaDeviceRegYn) {
		// Saved and restored, but with no getter here.
		this.useAuth2FaDeviceRegYn = useAuth2FaDeviceRegYn;
	}

	public boolean isUseTwoFactorAuthenticationYn() {
		return "Y".equalsIgnoreCase(useTwoFactorAuthenticationYn);
	}

	public void setUseTwoFactorAuthenticationYn(String useTwoFactorAuthenticationYn) {
		this.useTwoFactorAuthenticationYn = useTwoFactorAuthenticationYn;
	}

	public boolean isUseReportAttendTime() {
		return "Y".equalsIgnoreCase(useReportAttendTime);
	}

	public void setUseReportAttendTime(String useReportAttendTime) {
		this.useReportAttendTime = useReportAttendTime;
	}

	public boolean isUseMobileWorkCheck() {
		return "Y".equalsIgnoreCase(useMobileWorkCheck);
	}

	public void setUseMobileWorkCheck(String useMobileWorkCheck) {
		this.useMobileWorkCheck = useMobileWorkCheck;
	}

	// ---- two-factor device registration handed over at first login

	public boolean isInitAuth2FaDeviceRegConfirmYn() {
		return "Y".equalsIgnoreCase(initAuth2FaDeviceRegConfirmYn);
	}

	public void setInitAuth2FaDeviceRegConfirmYn(String initAuth2FaDeviceRegConfirmYn) {
		this.initAuth2FaDeviceRegConfirmYn = initAuth2FaDeviceRegConfirmYn;
	}

	/**
	 * @param kNum        index of the key that the registration id is encrypted with
	 * @param deviceRegId the encrypted registration id
	 */
	public void setInitAuth2FaDeviceRegInfo(String kNum, String deviceRegId) {
		// Both values are stored as given and saved; the key index stays text until read as a
		// number.
		this.initAuth2FaDeviceRegKeyIndex = kNum;
		this.initAuth2FaDeviceRegId = deviceRegId;
	}

	/** The key index as a number; -1 when none was given or it is not a number. */
	public int getInitAuth2FaDeviceRegEncrypKeyIndex() {
		try {
			// parseInt throws NumberFormatException for null as well as for bad text, so both give
			// -1, while "3" gives 3.
			return Integer.parseInt(initAuth2FaDeviceRegKeyIndex);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public String getInitAuth2FaDeviceRegEncrypId() {
		return initAuth2FaDeviceRegId;
	}

	// ---- other

	public String getManualUrl() {
		return manualUrl;
	}

	public boolean isMobileId_From_DrmFileUse() {
		return mobileIdFromDrmFileUse;
	}

	public String getLoginResultString() {
		return loginResultString;
	}

	public void setLoginResultString(String loginResultString) {
		this.loginResultString = loginResultString;
	}

	/**
	 * Text is kept as it comes; anything else is written as JSON. A value that can't be written
	 * throws IllegalArgumentException.
	 */
	private static String toJsonText(Object value) {
		// A String is stored as it is without going through JsonUtils, and null stays null.
		if (value == null || value instanceof String) {
			return (String) value;
		}
		try {
			return JsonUtils.toJson(value);
		} catch (Exception e) {
			// Any writer failure is rethrown unchecked with its cause, so the setters declare no
			// exceptions.
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}
}
