/*
 * Turns a gateway's protocol response into data the app can use, and builds the server query URL
 * from login and device data. buildServerUrl produces the query URL. parseProtocolList first runs
 * checkUpdate on the same result map, and a newer server version with a URL stops parsing and
 * shows a prompt instead. The stored context decides how that prompt appears: a dialog for an
 * Activity, a toast otherwise. getProtocolListString is static and only re-serializes the raw
 * protocol list to JSON.
 */
package com.ixriren.bizbox.next.common.service;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.common.helper.dialog.ConfirmCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.DeviceInfo;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.model.common.ProtocolInfo;
import com.ixriren.bizbox.next.common.util.AppInfo;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import lombok.Getter;

public class ProtocolChecker {
    private Context context;
    private final static String TAG = "ProtocolCheckService";

    @Getter
    private DeviceInfo deviceInfo;
    @Getter private LoginInfo loginInfo;
    
    private String langCode;
    
    public ProtocolChecker(Context context,String langCode,LoginInfo loginInfo) {
        super();
        // The DeviceInfo built from the context supplies the app version, OS version and model
        // that buildServerUrl appends.
        deviceInfo = new DeviceInfo(context);
        this.context = context;
        this.loginInfo = loginInfo;
        this.langCode = langCode;

        // A null or empty code falls back to "kr", so langCode is never empty when buildServerUrl
        // encodes it.
        if(this.langCode == null || this.langCode.length()==0) this.langCode = "kr";
    }


	/**
	 * Appends a query string to loginInfo's server URL. loginId, osVer, model and langCode are
	 * URL-encoded as UTF-8, so a space becomes "+" and "a b" is sent as "a+b". mobileId and appVer
	 * are appended as they are, and appType and osType are fixed values. The checked
	 * UnsupportedEncodingException must be declared even though every Java runtime supports UTF-8.
	 */
	public String buildServerUrl() throws UnsupportedEncodingException {
        StringBuilder buf = new StringBuilder(loginInfo.getServerUrl());
        buf.append("?mobileId=").append(loginInfo.getMobileId());
        buf.append("&loginId=").append(URLEncoder.encode(loginInfo.getLoginId(), "utf-8"));
        buf.append("&appType=12");
        buf.append("&appVer=").append(deviceInfo.getAppVersion());
        buf.append("&osType=02");
        buf.append("&osVer=").append(URLEncoder.encode(deviceInfo.getOsVersion(), "utf-8"));
        buf.append("&model=").append(URLEncoder.encode(deviceInfo.getModel(), "utf-8"));
        buf.append("&langCode=").append(URLEncoder.encode(langCode, "utf-8"));
        return buf.toString();
	}
    
    /**
     * Returns null when checkUpdate has already shown an update prompt, so callers must treat
     * null as "stop here", not as an empty list.
     */
    public Bundle parseProtocolList(GatewayResponse gwResponse){
    	
    	// The same result map feeds both the update check and the protocol list.
    	Map<String, Object> resultObj = gwResponse.getResult();
    	
    	// An update prompt takes priority, so no protocol is parsed once it has been shown.
    	if(checkUpdate(resultObj)){
    		return null;
    	}
    	   	
        Bundle bundle = new Bundle();
        // 프로토콜 셋팅
        for(Map<String, Object> obj : (List<Map<String, Object>>) resultObj.get("protocolList")){
            ProtocolInfo protocolInfo = new ProtocolInfo(obj);
            bundle.putParcelable(protocolInfo.getProtocolId(), protocolInfo);
            
            NextLog.debugAlways(TAG, "protocolInfo.getProtocolId():"+protocolInfo.getProtocolId()
            		+", protocolInfo.getProtocolNm():"+protocolInfo.getProtocolNm()
            		+", protocolInfo.getProtocolUrl():"+protocolInfo.getProtocolUrl());
        }

        return bundle;
    }
    
    /**
     * 업데이트 체크2
     *  - 서버에서 내려오는 앱버전 이 높은 경우 업데이트 팝업을 띄우기 위해 정보 가공
     */
    public boolean checkUpdate(Map<String, Object> resultObj) {
    	
    	 // Returns true only when the server reports a higher version code and a non-empty URL,
    	 // after showing the prompt. Every other path returns false and shows nothing; a missing
    	 // appVer map means there is no update information.
    	 Map<String, Object> appVer = (Map<String, Object>)resultObj.get("appVer");
    	 
         NextLog.debugAlways(TAG, "checkUpdate() appVer="+appVer);
                  
         if (appVer == null) return false;
     
        // 현재 버전
        int currentVer = AppInfo.getVersionCode(context);
        // 최신 버전
        int serverVer = 0;
        try {
			// A missing or empty ver returns false. A non-numeric or non-String value is caught
			// below and leaves serverVer at 0, so a prompt could then appear only if currentVer
			// were below 0. Example: "212" parses to 212.
			String sVer = (String)appVer.get("ver");
			if(!StringUtils.isEmpty(sVer)){
				serverVer = Integer.parseInt(sVer);
			}else{
				return false;
			}
		
		} catch (Exception e) {
			e.printStackTrace();
			serverVer = 0;
		}
            
        NextLog.debugAlways(TAG, "checkUpdate() currentVersion="+currentVer);
        NextLog.debugAlways(TAG, "checkUpdate() serverVersion="+serverVer);
        
        // 서버 버전이 높은 경우 서버에서 제공하는 url 호출
        if (currentVer < serverVer) {
        
            final String url = (String)appVer.get("url");
            String strMsg = (String)appVer.get("msg");
            
            NextLog.debugAlways(TAG, "checkUpdate() url="+url);
            NextLog.debugAlways(TAG, "checkUpdate() strMsg="+strMsg);
            
            // Without a URL there is nowhere to send the user, so even a newer version is ignored
            // and parsing continues.
            if(StringUtils.isEmpty(url)){
            	return false;
            }
			
			if (StringUtils.isEmpty(strMsg)) {
				// The server's message is preferred, and the bundled update_alert text is the
				// fallback.
				strMsg = context.getResources().getString(R.string.update_alert);
			}
			
			// 액티비티만 경고창을 보여준다
			Context c = context;
			// Only an Activity can host the dialog and later be finished. Any other context gets a
			// long toast with the same message and no link to the URL, yet the method still
			// returns true.
			if(c instanceof Activity){
				Activity activity = (Activity) c;
				DialogHelper.showDialog(true, activity, 
						activity.getString(R.string.update_title),
						R.drawable.ico_dialog_alert, 
						strMsg, null, -1, new ConfirmCallback() {
					
							@Override
							public void onConfirm() {
								
								Activity activity = null;
								if(context instanceof Activity){
									activity = (Activity)context;
								}
								if (activity == null) {
									return;
								}
								activity.finish();
							}
							
							@Override
							public void onDismiss() {

								Activity activity = null;
								if(context instanceof Activity){
									activity = (Activity)context;
								}
								if (activity == null) {
									return;
								}
								
								// Opens the server URL with ACTION_VIEW. If no app can handle it,
								// the exception is printed and the activity still closes below.
								Intent envAppIntent = new Intent(Intent.ACTION_VIEW,	Uri.parse(url));
								try {
									activity.startActivity(envAppIntent);
								} catch (ActivityNotFoundException ae) {
									ae.printStackTrace();
								}
				
								// Hands RESULT_CANCELED with a "finish" extra set to true back to
								// the activity that started this one, then closes this one.
								Intent intent = new Intent(); 				
								intent.putExtra("finish", true);
								activity.setResult(Activity.RESULT_CANCELED, intent);
								activity.finish();
				
							}
						});
			}else{
				Toast.makeText(c, strMsg, Toast.LENGTH_LONG).show();
			}
            
            return true;
        }

        return false;
    }
    
    
    /**
     * Re-serializes the raw protocolList to a JSON string without building ProtocolInfo objects or
     * running the update check. Any failure is logged and yields null, so callers must handle a
     * null string.
     */
    public static String getProtocolListString(GatewayResponse gwResponse){
    	
    	Map<String, Object> resultObj = gwResponse.getResult();
    	List<?> data = (List<?>) resultObj.get("protocolList");
		try {
			return JsonUtils.toJson(data);
		} catch (JsonGenerationException e) {
	        NextLog.errorAlways(TAG, "getProtocolListString error", e);
		} catch (JsonMappingException e) {
			NextLog.errorAlways(TAG, "getProtocolListString error", e);
		} catch (Exception e) {
			NextLog.errorAlways(TAG, "getProtocolListString error", e);
		}
    	return null;
    }
}
