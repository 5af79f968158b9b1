/*
 * Builds a request that registers fax send content. The fax data and the file are set after
 * construction, buildParams puts the fax data under "faxData", and the reply is read as
 * FaxUploadResponse.
 */
package com.ixriren.bizbox.next.tab.fax.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.fax.data.FaxData;
import com.ixriren.bizbox.next.tab.fax.response.FaxUploadResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * FAX 발송 내용 등록
 */
public class FaxUploadRequest extends BaseRequest {
	private File file;
	private FaxData faxData;

	public FaxUploadRequest(NextSContext nextSContext) {
		super(nextSContext, "P178");
	}
	public void setFile(File file) {
		this.file = file;
	}
	public void setFaxData(FaxData faxData) {
		this.faxData = faxData;
	}
	@Override
	public Map<String, Object> buildParams() {
		// Unlike the other fax requests, no company-info entry is added here; if setFaxData was
		// not called, the value is null.
		Map<String, Object> params = new HashMap<>();
		params.put("faxData",faxData);
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return FaxUploadResponse.class;
	}
}
