/*
 * Builds the parameters for a server request that moves attached files from one path sequence to
 * another, and names FileIdResponse as the type the reply is parsed into. The constructor hands
 * the shared context and request id P399 to BaseRequest and stores the two path sequences and the
 * file list. buildParams reads those fields back when the request is assembled.
 */
package com.ixriren.bizbox.next.tab.message.request;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.response.FileIdResponse;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttachFileMoveRequest extends BaseRequest {

	private RequestCompanyInfo companyInfo = null;
	private FilePathSeq fromPathSeq = null;
	private FilePathSeq toPathSeq = null;
	private List<AttFileInfo> fileList = null;

	public AttachFileMoveRequest(Context context, NextSContext nextSContext,
								 FilePathSeq fromPathSeq,
								 FilePathSeq toPathSeq,
								 List<AttFileInfo> fileList) {
		super(nextSContext, "P399");
		companyInfo = new RequestCompanyInfo();
		this.fromPathSeq = fromPathSeq;
		this.toPathSeq = toPathSeq;
		this.fileList = fileList;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> map = new HashMap<>();

		// Unlike the other message requests, the company info is first run through
		// JsonUtils.convert into a generic Object form before it goes into the map.
		map.put("companyInfo", JsonUtils.convert(companyInfo, Object.class));
		// A missing path sequence is put in as an empty string rather than null, so both path keys
		// always carry a value.
		map.put("fromPathSeq", fromPathSeq == null ? "" : fromPathSeq.value());
		map.put("toPathSeq", toPathSeq == null ? "" : toPathSeq.value());
		// The list goes in as given, so a null list stays a null entry.
		map.put("fileList", fileList);

		return map;
	}

	@Override
	public Class<?> getResponseClass() {
		return FileIdResponse.class;
	}

}
