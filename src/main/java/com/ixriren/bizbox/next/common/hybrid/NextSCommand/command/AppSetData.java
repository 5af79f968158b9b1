/*
 * Handles the page's "set" request. It reads "key" and "val" from the call's parameter map and has
 * the performer save that pair, with a callback built from the same call so the page can be
 * answered. Missing or empty parameters, or no performer, make the call do nothing; a missing call
 * or missing base data throws.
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
 * key/val 값을 저장하는 명령
 */
public class AppSetData extends WebCommand {
	
	public static final String COMMAND = "set";
	
	@Override
    public String getCommand() {
        return COMMAND;
    }
	
	public AppSetData() {
        super();
    }
	
	@Override
    public void execCommand(WebView webView, WebCallData webCallData) {
		if(webCallData == null) {
			throw new IllegalArgumentException("webCallData is null~!!");	
		} else if (getWebCommandBaseData() == null) {
			throw new NullPointerException("webCommandBaseData is null~!");
		}
		
		Object paramObject = webCallData.getParam();
		Map<String, String> param = paramObject == null ? null : JsonUtils.convertValue(paramObject, new TypeReference<Map<String, String>>(){});
		if(param != null && !param.isEmpty()) {
			String keyKey = param.get("key");
			// Either value is null when its entry is absent, and both go to savePreference
			// unchecked.
			String val = param.get("val");
			
			NextSCommandBase onDefaultWebCommandPerformer = getOnDefaultWebCommandPerformer();
			if(onDefaultWebCommandPerformer != null) {
				onDefaultWebCommandPerformer.savePreference(webView, keyKey, val, new ReturnJavascriptFuctionData(webCallData));
			}
		}
	}
}
