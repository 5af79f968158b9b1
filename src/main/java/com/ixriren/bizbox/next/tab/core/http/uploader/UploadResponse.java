/*
 * Gateway response for an upload, adding an accessor for the returned file ID.
 */
package com.ixriren.bizbox.next.tab.core.http.uploader;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class UploadResponse extends GatewayResponse {

	/**
	 * result 의 "fileId" 값을 반환. 실패 시 null.
	 */
	public String getFileId() {
		try {
			// A null result or a fileId that is not a String ends in the catch and yields null.
			return (String) getResult().get("fileId");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
