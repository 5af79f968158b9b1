/*
 * Pairs a File with a check flag that callers set and read; the one-argument constructor leaves
 * the flag false.
 */
package com.ixriren.bizbox.next.tab.dialog.data;

import java.io.File;

public class FileInfo {
	
	private File file;
	private boolean isCheck;

	public FileInfo(File file, boolean selected) {
		this.file = file;
		this.isCheck = selected;
	}
	
	public FileInfo(File file) {
		this.file = file;
	}
	
	public void setChecked(boolean b) {
		this.isCheck = b;
	}
	
	public boolean isChecked() {
		return isCheck;
	}
	
	public File getFile() {
		return this.file;
	}	
	
}
