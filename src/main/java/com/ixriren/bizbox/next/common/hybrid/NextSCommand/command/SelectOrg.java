/*
 * Handles "selectOrg". It reads selectMode, selectDeptMode and oldSelectedList from the call's
 * parameters and maps the first two onto the SelectCount and SelectMode enums. It converts the
 * list into NextSOrgSelectData items and passes all three, with a callback, to the performer's
 * selectOrganization. Values are read as Object rather than String, so the list entry can be
 * converted on its own.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.command;

import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.NextSCommandBase;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.NextSOrgSelectData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.ReturnJavascriptFuctionData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.WebCallData;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Map;

/**
 * 조직 선택(selectOrg)
 */
public class SelectOrg extends WebCommand {
	
	public static final String COMMAND = "selectOrg";
	
	@Override
    public String getCommand() {
        return COMMAND;
    }
	
	public SelectOrg() {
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
		Map<String, Object> param = paramObject == null ? null : JsonUtils.convertValue(paramObject, new TypeReference<Map<String, Object>>(){});
		if(param != null && !param.isEmpty()) {
			// String.valueOf turns a non-string value, such as a number, into its text before the
			// enum lookup.
			String selectCount = param.get("selectMode") == null ? null : String.valueOf(param.get("selectMode"));
			NextSCommandBase.SelectCount tmpSelectCount = NextSCommandBase.SelectCount.multi;
			try {
				// A missing key gives SelectCount.none. An unmatched name, such as "abc", makes
				// valueOf throw; the stack trace is printed and the preset multi is kept. The
				// match is case-sensitive.
				tmpSelectCount = (selectCount == null ? NextSCommandBase.SelectCount.none : NextSCommandBase.SelectCount.valueOf(selectCount));
			} catch (Exception e) {
				e.printStackTrace();
			}
			String selectMode = param.get("selectDeptMode") == null ? null : String.valueOf(param.get("selectDeptMode"));
			NextSCommandBase.SelectMode tmpSelectMode = NextSCommandBase.SelectMode.select;
			try {
				// Same pattern: a missing key gives SelectMode.none, and an unmatched name keeps
				// the preset select.
				tmpSelectMode = (selectMode == null ? NextSCommandBase.SelectMode.none : NextSCommandBase.SelectMode.valueOf(selectMode));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// There is no null check here, unlike the outer map, so a call without oldSelectedList
			// hands null to convertValue.
			ArrayList<NextSOrgSelectData> oldSelectedList = JsonUtils.convertValue(param.get("oldSelectedList"), new TypeReference<ArrayList<NextSOrgSelectData>>(){});
			
			NextSCommandBase onDefaultWebCommandPerformer = getOnDefaultWebCommandPerformer();
			if(onDefaultWebCommandPerformer != null) {
				onDefaultWebCommandPerformer.selectOrganization(tmpSelectCount, tmpSelectMode, oldSelectedList, new ReturnJavascriptFuctionData(webCallData));
			}
		}
	}
}
