/*
 * Holds a hand-typed fax number, starting as an empty string, and a flag for whether it is being
 * edited.
 */
package com.ixriren.bizbox.next.tab.fax.data;

public class FaxDirectInputData {
	
	private String faxNum = "";
	private boolean isEdit = false;
	
	public String getFaxNum() {
		return faxNum;
	}
	public void setFaxNum(String faxNum) {
		this.faxNum = faxNum;
	}
	public boolean isEdit() {
		return isEdit;
	}
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

}
