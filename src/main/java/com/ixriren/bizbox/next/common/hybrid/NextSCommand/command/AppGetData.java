/*
 * Handles the page's "get" request. It reads the "key" entry from the call's parameter map and
 * asks the performer to send the stored value for that key back to the page, through a callback
 * built from the same call. Nothing happens when the parameters are missing or empty, or when no
 * performer is set; a missing call or missing base data throws instead.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.command;

import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.NextSCommandBase;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.ReturnJavascriptFuctionData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.WebCallData;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

/**
 * key에 해당하는 값을 요청하는 명령
 */
public class AppGetData extends WebCommand {
	
	public static final String COMMAND = "get";
	
	@Override
    public String getCommand() {
        return COMMAND;
    }
	
	public AppGetData() {
        super();
    }
	
	@Override
    public void execCommand(WebView webView, WebCallData webCallData) {
		// The call is checked before the base data, so a null call reports
		// IllegalArgumentException even when both are missing.
		if(webCallData == null) {
			throw new IllegalArgumentException("webCallData is null~!!");	
		} else if (getWebCommandBaseData() == null) {
			throw new NullPointerException("webCommandBaseData is null~!");
		}
		
		Object paramObject = webCallData.getParam();
		Map<String, String> param = paramObject == null ? null : JsonUtils.convertValue(paramObject, new TypeReference<Map<String, String>>(){});
		if(param != null && !param.isEmpty()) {
			// keyKey is null when the map has no "key" entry, and it is passed on unchanged.
			String keyKey = param.get("key");
			
			NextSCommandBase onDefaultWebCommandPerformer = getOnDefaultWebCommandPerformer();
			if(onDefaultWebCommandPerformer != null) {
				onDefaultWebCommandPerformer.sendPreferenceValue(webView, keyKey, new ReturnJavascriptFuctionData(webCallData));
			}
		}
	}
}
