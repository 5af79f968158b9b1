/*
 * Exposes the fileList array of the gateway result as ChattingFileList objects, plus a more-pages
 * flag read from moreYn.
 */
package com.ixriren.bizbox.next.tab.chatting.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingFileList;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class ChattingFileListResponse extends GatewayResponse {

    public ChattingFileListResponse() {

    }

    public List<ChattingFileList> getFileList() {
		List<ChattingFileList> result = null;
		try {
            // Any exception is printed and swallowed, so null means either no list or one that
            // failed to convert.
            result = JsonUtils.convertValue(getResult().get("fileList"), new TypeReference<ArrayList<ChattingFileList>>() {});
		} catch (Exception e) {
			e.printStackTrace();
		}
        return result;
    }

    public boolean hasMore() {
		// True only for exactly "Y"; a missing key or any other value means no more pages.
		return "Y".equals(getResult().get("moreYn"));
	}
}
