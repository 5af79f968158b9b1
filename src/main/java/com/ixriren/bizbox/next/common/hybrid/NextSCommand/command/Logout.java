/*
 * Handles "logout": once the call and the base data are present, it forwards to the performer's
 * onClose. It does nothing if no performer is set.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.command;

import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.NextSCommandBase;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.WebCallData;

/**
 * web에서 로그아웃을 요청할 때의 명령입니다.
 */
public class Logout extends WebCommand {
	
	public static final String COMMAND = "logout";
	
	@Override
    public String getCommand() {
        return COMMAND;
    }
	
	public Logout() {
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
			onDefaultWebCommandPerformer.onClose();
		}
	}
}
