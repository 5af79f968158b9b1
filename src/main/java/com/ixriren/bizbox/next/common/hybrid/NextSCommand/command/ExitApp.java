/*
 * Handles "exitApp": once the call and the base data are present, it asks the performer to exit
 * the app. It does nothing if no performer is set.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.command;

import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.NextSCommandBase;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.WebCallData;

/**
 * 앱 종료처리
 */
public class ExitApp extends WebCommand {
	
	public static final String COMMAND = "exitApp";
	
	@Override
    public String getCommand() {
        return COMMAND;
    }
	
	public ExitApp() {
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
		
		NextSCommandBase onDefaultWebCommandPerformer = getOnDefaultWebCommandPerformer();
		if(onDefaultWebCommandPerformer != null) {
			onDefaultWebCommandPerformer.exitApp();
		}
	}
}
