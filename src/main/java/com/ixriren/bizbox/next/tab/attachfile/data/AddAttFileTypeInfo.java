/*
 * Pairs an attachment type with the label shown under its icon; both are mutable and may be null,
 * as the pager's NONE fillers carry no label.
 */
package com.ixriren.bizbox.next.tab.attachfile.data;

public class AddAttFileTypeInfo {
	
	private AddAttFileType addAttFileType = null;
	private String label = null;
	
	public AddAttFileTypeInfo(AddAttFileType addAttFileType, String label){
		this.addAttFileType = addAttFileType;
		this.label = label;
	}

	public AddAttFileType getAddAttFileType() {
		return addAttFileType;
	}

	public void setAddAttFileType(AddAttFileType addAttFileType) {
		this.addAttFileType = addAttFileType;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
}
