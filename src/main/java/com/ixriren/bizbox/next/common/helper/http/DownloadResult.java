/*
 * Pairs the file saved by download() with the Content-Length header value, which is -1 when the
 * server sent none, rather than the number of bytes written.
 */
package com.ixriren.bizbox.next.common.helper.http;

import java.io.File;

public class DownloadResult {
	private File file;	
	public File getFile() {
		return file;
	}
	
	public void setFile(File file) {
		this.file = file;
	}
	
	public int getContentLength() {
		return contentLength;
	}
	
	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}
	
	public DownloadResult(File file, int contentLength) {
		this.file = file;
		this.contentLength = contentLength;
	}

	private int contentLength;
}
