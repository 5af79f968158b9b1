/*
 * Logs in with protocol "P281" and builds the session context from the reply. The constructor
 * gathers login and device info, the stored 2FA device registration id and the stored token, and
 * drops the token when the typed credentials differ from those saved after the last successful
 * login. createBody sends credentials, device data, push id, token and IP, plus any caller extras.
 * process builds a fresh NextSContext from the response's result map and persists it with
 * writeToSharedPreferences.
 */
package com.ixriren.bizbox.next.common.service;

import android.app.Activity;
import android.os.Bundle;

import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.model.common.DeviceInfo;
import com.ixriren.bizbox.next.common.model.common.GatewayRequest;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.model.common.LoginSuccessInfo;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.model.common.RequestHeader;
import com.ixriren.bizbox.next.common.util.AppInfo;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

public class LoginService extends AbstractDataService {
    private static final String TAG = "LoginService";

    private static final String pid = "P281";

    private LoginInfo loginInfo;
    private DeviceInfo deviceInfo;
    /**
     * The protocol bundle is kept because process passes it to the new NextSContext.
     */
    private Bundle bundle;
    /**
     * Sent as "" when null; the constructor nulls it when the credentials changed.
     */
    private String token;
    private String deviceRegId;
    /**
     * Caller extras merged last into the body, so their keys override the built-in ones.
     */
    private Map<String, Object> extraParams = null;

    public LoginService(Activity activity, Bundle protocolListBundle, ProtocolChecker protocolChecker) throws MalformedURLException {
        // This must come first, since it sets the context field that the token lookup and
        // LoginSuccessInfo below use.
        initFromBundle(activity, protocolListBundle);
        this.bundle = protocolListBundle;
        this.deviceInfo = protocolChecker.getDeviceInfo();
        this.loginInfo = protocolChecker.getLoginInfo();

        deviceRegId = loginInfo.getAuth2FaDeviceRegId();
        token = new NextSContext(context).getToken();
        NextLog.info(TAG, "LoginService auth2FaDeviceRegId=" + deviceRegId);
        NextLog.info(TAG, "LoginService requestTokenId=" + token);

        LoginSuccessInfo loginSuccessInfo = new LoginSuccessInfo(context);
        // A null field on the screen skips its check. For example, with a stored login id of "a"
        // and a typed "b", the token is dropped and the body sends "" for it.
        if(token != null && (
                (loginInfo.getMobileId()!= null && !loginInfo.getMobileId().equals(loginSuccessInfo.getMobileId()))
                ||(loginInfo.getLoginId() != null && !loginInfo.getLoginId().equals(loginSuccessInfo.getLoginId()))
                ||(loginInfo.getPasswd() != null && !loginInfo.getPasswd().equals(loginSuccessInfo.getPassword())))){	// 로그인정보를 저장하고있는 loginSuccessInfo와 현재 로그인화면의 정보가 다를경우
            NextLog.info(TAG, "LoginService Token Refresh!!!!!  Info Change ");
            token = null;
        }
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public LoginService(Activity activity, Bundle protocolListBundle, ProtocolChecker protocolChecker, Map<String, Object> otherParams) throws MalformedURLException {
        // The extras are assigned only after the full base setup has run, including the token
        // check.
        this(activity, protocolListBundle,  protocolChecker);
        extraParams = otherParams;
    }

    @Override
    public GatewayRequest createRequest() {
        GatewayRequest request = new GatewayRequest();

        RequestHeader requestHeader = new RequestHeader();
        requestHeader.setMobileId(loginInfo.getMobileId());
        requestHeader.setLoginId(loginInfo.getLoginId());
        requestHeader.setpId(pid);
        requestHeader.setOsType("02");
        requestHeader.setAppType("12");
        request.setHeader(requestHeader);

        request.setBody(createBody());

        return request;
    }

    @Override
    public void process(GatewayResponse response) {
        // The result map must be present. String.valueOf turns an absent key into the text "null"
        // in the setters below.
        Map<String, Object> result = response.getResult();

        // A new context replaces any earlier one, built from this service's login info, device
        // info and bundle.
        nextSContext = new NextSContext(loginInfo, deviceInfo, bundle);
        nextSContext.setCompSeq(String.valueOf(result.get("compSeq")));
        nextSContext.setCompName(String.valueOf(result.get("compName")));
        nextSContext.setBizSeq(String.valueOf(result.get("bizSeq")));
        nextSContext.setBizName(String.valueOf(result.get("bizName")));
        nextSContext.setDeptSeq(String.valueOf(result.get("deptSeq")));
        nextSContext.setDeptName(String.valueOf(result.get("deptName")));
        nextSContext.setEmpSeq(String.valueOf(result.get("empSeq")));
        nextSContext.setEmpName(String.valueOf(result.get("empName")));
        nextSContext.setPositionName(String.valueOf(result.get("positionName")));
        nextSContext.setEmail(String.valueOf(result.get("email")));
        // Unlike its neighbours, the token is cast rather than stringified, so a missing token
        // stays null and a non-String value throws ClassCastException.
        nextSContext.setToken((String)result.get("token")); // token 값 재 할당


        nextSContext.setPushRegIdNormalYn(String.valueOf(result.get("pushRegIdNormalYn")));
        nextSContext.setNativeLangCode(String.valueOf(result.get("nativeLangCode")));
        nextSContext.setPasswordYn(String.valueOf(result.get("password_yn")));
        nextSContext.setEaType(String.valueOf(result.get("eaType")));
        nextSContext.setLocalDataInitYn(String.valueOf(result.get("localDataInitYn")));
        nextSContext.setGroupSeq(String.valueOf(result.get("groupSeq")));
        nextSContext.setPushData(result.get("pushData"));
        // Each list setter has its own try, so one malformed list is printed and skipped without
        // stopping the rest.
        try {
            nextSContext.setCompanyList(result.get("companyList"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            nextSContext.setFunctionList(result.get("functionList"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            nextSContext.setOptionList(result.get("optionList"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            nextSContext.setCustomBtnList(result.get("customBtnList"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        nextSContext.setMqttInfo(result.get("mqttInfo"));
        nextSContext.setSetupVersionSeq(result.get("setupVersionSeq"));
        // For these optional keys the containsKey guards leave the setter uncalled instead of
        // storing "null".
        if (result.containsKey("passwdStatusCode"))
            nextSContext.setPasswdStatusCode(String.valueOf(result.get("passwdStatusCode")));

        try {
            if (result.containsKey("passwdStatus"))
                nextSContext.setPasswdStatus(result.get("passwdStatus"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result.containsKey("compDomain"))
            nextSContext.setCompDomain(String.valueOf(result.get("compDomain")));

        if (result.containsKey("groupInfo"))
            nextSContext.setGroupInfo(result.get("groupInfo"));

        if (result.containsKey("buildType"))
            nextSContext.setBuildType(String.valueOf(result.get("buildType")));

        if (result.containsKey("useDeviceRegYn"))
            nextSContext.setUseAuth2FaDeviceRegYn(String.valueOf(result.get("useDeviceRegYn")));

        if (result.containsKey("useTwoFactorAuthenticationYn"))
            nextSContext.setUseTwoFactorAuthenticationYn(String.valueOf(result.get("useTwoFactorAuthenticationYn")));

        if (result.containsKey("useReportAttendTime"))
            nextSContext.setUseReportAttendTime(String.valueOf(result.get("useReportAttendTime")));
				
        if (result.containsKey("useMobileWorkCheck"))
            nextSContext.setUseMobileWorkCheck(String.valueOf(result.get("useMobileWorkCheck")));

		/*
		  * 2FA 인증시 첫 로그인확인 정보 및 인증등록정보 확인
		 */
        if(result.containsKey("appConfirmYn")) {
            nextSContext.setInitAuth2FaDeviceRegConfirmYn(String.valueOf(result.get("appConfirmYn")));
            String kNum = null;
            String deviceRegId = null;
            // The registration info is read only when the confirm flag just set reads as true and
            // devRegInfo is present.
            if(nextSContext.isInitAuth2FaDeviceRegConfirmYn() &&
                    result.containsKey("devRegInfo")) {
                try {
                    TypeReference<Map<String, Object>> resultType = new TypeReference<Map<String, Object>>() {};
                    Map<String, Object> devRegInfo = JsonUtils.fromJson(result.get("devRegInfo"), resultType);
                    if(devRegInfo != null) {
                        if(devRegInfo.containsKey("kNum")) {
                            kNum = String.valueOf(devRegInfo.get("kNum"));
                        }
                        if(devRegInfo.containsKey("deviceRegId")) {
                            deviceRegId = String.valueOf(devRegInfo.get("deviceRegId"));
                        }
                        // Both values are needed; a partial devRegInfo is ignored. This local
                        // deviceRegId shadows the field and does not change what the next login
                        // sends.
                        if(kNum != null && deviceRegId != null) {
                            nextSContext.setInitAuth2FaDeviceRegInfo(kNum, deviceRegId);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // This is done last, so everything set above is written together.
        nextSContext.writeToSharedPreferences(context);
    }

    @Override
    protected Map<String, Object> createBody() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobileId",   loginInfo.getMobileId());
        map.put("loginId",    loginInfo.getLoginId());
        map.put("passwd",     loginInfo.getPasswd());
        map.put("appType",    "12");
        map.put("appVer",     deviceInfo.getAppVersion());
        map.put("osType",     "02");
        map.put("osVer",      deviceInfo.getOsVersion());
        map.put("model",      deviceInfo.getModel());
        map.put("deviceId",   deviceInfo.getDeviceId());
        map.put("pushRegId",  DeviceInfo.getRegistrationId(context));
        // Null values become "" so each key is always present in the body.
        map.put("token",      token == null ? "":token);
        map.put("deviceRegId", deviceRegId == null ? "" : deviceRegId);
        String ip = AppInfo.getIpAddress();
        map.put("ipAddress",  ip == null ? "" : ip);
        map.put("contentSynctime", "0");
        if(extraParams != null) {
            // Same keys are overwritten; for example, an extra "contentSynctime" replaces the "0"
            // set above.
            map.putAll(extraParams);
        }
        return map;
    }

    /**
     * Removes "contentVersion" from the caller's own map before serializing, and returns null when
     * serialization throws.
     */
    public static String toJsonString(Map<String, Object> map) {
        map.remove("contentVersion");

        String ret = null;
        try {
            ret = JsonUtils.toJson(map);
        } catch (JsonGenerationException jge) {
            NextLog.errorAlways(TAG, "getResultString error", jge);
        } catch (JsonMappingException jme) {
            NextLog.errorAlways(TAG, "getResultString error", jme);
        } catch (Exception e) {
            NextLog.errorAlways(TAG, "getResultString error", e);
        }
        return ret;
    }

    @Override
    public String getPid() {
        return pid;
    }

    @Override
    public GatewayResponse processTarget(GatewayResponse r) {
        return null;
    }
}
