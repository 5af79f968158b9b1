/*
 * Base class for the web commands. Each subclass supplies a command name and an execCommand body,
 * and reaches its performer through the DefaultWebCommandBaseData held here. setWebCommandBaseData
 * must be called before execCommand; after close clears the data, getOnDefaultWebCommandPerformer
 * throws.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.command;

import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.DefaultWebCommandBaseData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.NextSCommandBase;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.WebCallData;

/**
 * 단말과의 연동을 위해..
 */
public abstract class WebCommand {
	private DefaultWebCommandBaseData settingWebCommandBaseData;

	public abstract String getCommand();
	
	public abstract void execCommand(WebView webView, WebCallData webCallData);
	
	public WebCommand() {
		super();
	}
	
	public void setWebCommandBaseData(DefaultWebCommandBaseData webCommandBaseData) {
		settingWebCommandBaseData = webCommandBaseData;
	}
	
	public DefaultWebCommandBaseData getWebCommandBaseData() {
		return settingWebCommandBaseData;
	}
	
	/**
	 * Throws when no base data is set. A null performer from the base data is returned as is,
	 * which is why every command checks it before use.
	 */
	public NextSCommandBase getOnDefaultWebCommandPerformer(){
		if(settingWebCommandBaseData == null) {
			throw new NullPointerException("SettingWebCommandBaseData is null~!");
		}
		return settingWebCommandBaseData.getOnDefaultWebCommandPerformer();
	}
	
	 public void close() {
		settingWebCommandBaseData = null;
	}
}
