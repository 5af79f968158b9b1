/*
 * Handles "gotoPage". It reads pushYn, subUrl, screenImg and title from the call's parameter map
 * and resolves subUrl against the base data's web root with PathResolver. It then passes
 * everything to the performer's showConfirmDialog. The base data is fetched once here and serves
 * both the null check and the root path.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.command;

import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.DefaultWebCommandBaseData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.NextSCommandBase;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.WebCallData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.util.PathResolver;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

/**
 * 페이지 이동(gotoPage)
 */
public class GotoPage extends WebCommand {
	
	public static final String COMMAND = "gotoPage";
	
	@Override
    public String getCommand() {
        return COMMAND;
    }
	
	public GotoPage() {
        super();
    }
	
	@Override
    public void execCommand(WebView webView, WebCallData webCallData) {
		if(webCallData == null) {
			throw new IllegalArgumentException("webCallData is null~!!");	
		}
		
		DefaultWebCommandBaseData webCommandBaseData = getWebCommandBaseData();
		if (webCommandBaseData == null) {
			throw new NullPointerException("webCommandBaseData is null~!");
		}
		
		Object paramObject = webCallData.getParam();
		Map<String, String> param = paramObject == null ? null : JsonUtils.convertValue(paramObject, new TypeReference<Map<String, String>>(){});
		if(param != null && !param.isEmpty()) {
			String pushYnStr = param.get("pushYn");
			// Only "Y" in any case counts as true. For example, "y" or "Y" gives true, while "N",
			// "yes" or a missing entry gives false.
			boolean pushYn = (pushYnStr == null ? false : (pushYnStr.toUpperCase().equals("Y") ? true : false));
			String subUrl = param.get("subUrl");
			String screenImg = param.get("screenImg");
			String title = param.get("title");
			
			// A missing or empty subUrl throws here, before any dialog is shown. PathResolver
			// would also reject it, but this message names the url.
			if(subUrl==null || subUrl.length()==0){
				throw new IllegalArgumentException("url is wrong~! (url:"+subUrl+")");
			}
			
			String url = PathResolver.resolvePath(webCommandBaseData.getWebRootPath(), subUrl);
			
			NextSCommandBase onDefaultWebCommandPerformer = getOnDefaultWebCommandPerformer();
			if(onDefaultWebCommandPerformer != null) {
				onDefaultWebCommandPerformer.showConfirmDialog(webView, pushYn, url, title, screenImg);
			}
		}
	}
}
