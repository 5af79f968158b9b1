/*
 * Builds the parameter map for listing the files in a chat room, filtered by file type and search
 * word and paged by time stamp. In buildParams each field goes through StringUtils.isNotEmpty, and
 * a value it rejects is replaced by a default. The room, type and word then become empty strings,
 * the time stamp becomes "0" and the page size becomes "30".
 */
package com.ixriren.bizbox.next.tab.chatting.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingFileListResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class ChatRoomFileListRequest extends BaseRequest {

	/**
	 * These are the file type codes for setFileType. TYPE_ALL is empty, so it sends the same value
	 * as leaving the type unset.
	 */
	public static final String TYPE_IMAGE ="I";
	public static final String TYPE_DOCUMENT="D";
	public static final String TYPE_MOVIE ="M";
	public static final String TYPE_OTHER ="O";
	public static final String TYPE_ALL ="";
	
	private RequestCompanyInfo companyInfo = null;
	private String roomId = null;
	private String fileType;
	private String timeStamp = "0";
	/**
	 * The page size has no setter, so it stays "30" unless this line changes.
	 */
	private String pageSize = "30";
	private String searchWord;
	

	public ChatRoomFileListRequest(NextSContext context, String roomId) {
		
		super(context, "P343");
		
		companyInfo = new RequestCompanyInfo();
		this.roomId = roomId;
	}


	public void setFileType(String fileType) {
		this.fileType = fileType;
	}


	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}


	public void setSearchWord(String searchWord) {
		this.searchWord = searchWord;
	}
	
	public String getSearchWord() {
		return searchWord;
	}


	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("companyInfo", JsonUtils.convertValue(companyInfo, Object.class));
		params.put("roomId", StringUtils.isNotEmpty(roomId)?roomId:"");
		params.put("fileType", StringUtils.isNotEmpty(fileType)?fileType:"");
		params.put("timeStamp", StringUtils.isNotEmpty(timeStamp)?timeStamp:"0");
		params.put("searchWord", StringUtils.isNotEmpty(searchWord)?searchWord:"");
		params.put("pageSize", StringUtils.isNotEmpty(pageSize)?pageSize:"30");
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return ChattingFileListResponse.class;
	}

}
