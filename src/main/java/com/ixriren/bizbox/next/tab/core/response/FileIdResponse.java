/*
 * Reads the fileId entry of the response result as a String. A non-string value throws
 * ClassCastException.
 */
package com.ixriren.bizbox.next.tab.core.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

/**
 * 파일 아이디 반환 응답
 */
public class FileIdResponse extends GatewayResponse {

	public String getFileId() {
		String fileId = (String) getResult().get("fileId");

		return fileId;
	}

}
