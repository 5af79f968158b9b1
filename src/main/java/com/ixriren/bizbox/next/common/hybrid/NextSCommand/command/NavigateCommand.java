/*
 * Handles the web bridge's navigate call by reading a url from the call's parameters and passing
 * it to the default command performer.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.command;

import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.NextSCommandBase;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.WebCallData;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

/**
 * navigate 명령 처리: hands the param's "url" to the performer's navigate.
 */
public class NavigateCommand extends WebCommand {
	
	public static final String COMMAND = "navigate";
	
	@Override
    public String getCommand() {
        return COMMAND;
    }
	
	public NavigateCommand() {
        super();
    }
	
	@Override
    public void execCommand(WebView webView, WebCallData webCallData) {
		// Missing call data or base data aborts with an exception instead of a silent return.
		if(webCallData == null) {
			throw new IllegalArgumentException("webCallData is null~!!");	
		} else if (getWebCommandBaseData() == null) {
			throw new NullPointerException("webCommandBaseData is null~!");
		}
		
		Object paramObject = webCallData.getParam();
		// The param object is converted into a string map; a null param skips the conversion.
		Map<String, String> param = paramObject == null ? null : JsonUtils.convertValue(paramObject, new TypeReference<Map<String, String>>(){});
		if(param != null && !param.isEmpty()) {
			NextSCommandBase onDefaultWebCommandPerformer = getOnDefaultWebCommandPerformer();
			if(onDefaultWebCommandPerformer != null) {
				// A param without a url key passes null to navigate; an empty map or a missing
				// performer does nothing.
				onDefaultWebCommandPerformer.navigate(param.get("url"));
			}
		}
	}
}
