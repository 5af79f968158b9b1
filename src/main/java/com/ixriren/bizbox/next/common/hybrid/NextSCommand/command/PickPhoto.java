/*
 * Handles "pickPhoto". It reads the pickOneYn flag from the call's parameter map and passes it to
 * the performer's sendResult, together with a callback built from the call. Missing or empty
 * parameters, or no performer, make the call do nothing; a missing call or missing base data
 * throws.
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
 * 사진 선택(pickPhoto)
 */
public class PickPhoto extends WebCommand {
	
	public static final String COMMAND = "pickPhoto";
	
	@Override
    public String getCommand() {
        return COMMAND;
    }
	
	public PickPhoto() {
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
		// An empty map skips the request entirely, so the page must send at least one entry, even
		// pickOneYn=N, for the performer to be called.
		if(param != null && !param.isEmpty()) {
			String pickOne = param.get("pickOneYn");
			// Only "Y" in any case gives true; "N", any other text, or a missing entry gives
			// false.
			boolean pickOneYn = (pickOne == null ? false : (pickOne.toUpperCase().equals("Y") ? true : false));
			
			NextSCommandBase onDefaultWebCommandPerformer = getOnDefaultWebCommandPerformer();
			if(onDefaultWebCommandPerformer != null) {
				onDefaultWebCommandPerformer.sendResult(pickOneYn, new ReturnJavascriptFuctionData(webCallData));
			}
		}
	}
}
