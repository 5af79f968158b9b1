/*
 * Carries the id and serial number of one attachment to remove, written by Jackson under the keys
 * fileId and fileSn. The getters turn null into an empty string.
 */
package com.ixriren.bizbox.next.tab.schedule_new.data;

import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * <pre>
 * com.ixriren.bizbox.next.tab.schedule_new.data
 *   |_ DelFileList.java
 *
 * </pre>
 */
public class DelFileList
{
	private String fileId;
	private String fileSn;

	public DelFileList() {}

	public DelFileList(AttFileInfo info) {
		// A null info leaves both fields null, which the getters then report as "".
		if(info == null) return;

		setFileId(info.getFileId());
		setFileSn(info.getFileSn());
	}

	@JsonProperty("fileId")
	public String getFileId() { return this.fileId == null? "" : this.fileId; }

	@JsonProperty("fileId")
	public void setFileId(final String fileId) { this.fileId = fileId; }

	@JsonProperty("fileSn")
	public String getFileSn() { return this.fileSn == null? "" : this.fileSn; }

	@JsonProperty("fileSn")
	public void setFileSn(final String fileSn) { this.fileSn = fileSn; }
}
