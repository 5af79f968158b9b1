/*
 * Handles "backNavi": once the call and the base data are present, it asks the performer to finish
 * its activity. It does nothing if no performer is set.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.command;

import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.NextSCommandBase;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.WebCallData;

/**
 * backNavi 명령 처리
 */
public class BackNavi extends WebCommand {

	public static final String COMMAND = "backNavi";

	@Override
    public String getCommand() {
        return COMMAND;
    }

	public BackNavi() {
        super();
    }

	@Override
    public void execCommand(WebView webView, WebCallData webCallData) {
		if(webCallData == null) {
			throw new IllegalArgumentException("webCallData is null~!!");
		} else if (getWebCommandBaseData() == null) {
			throw new NullPointerException("webCommandBaseData is null~!");
		}

		// getOnDefaultWebCommandPerformer would also throw on null base data, but the check above
		// has already ruled that out.
		NextSCommandBase onDefaultWebCommandPerformer = getOnDefaultWebCommandPerformer();
		if(onDefaultWebCommandPerformer != null) {
			onDefaultWebCommandPerformer.finishActivity();
		}
	}
}
