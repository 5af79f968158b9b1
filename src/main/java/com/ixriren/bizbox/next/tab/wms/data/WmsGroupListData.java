/*
 * Plain holder for one project group node as the server sends it, with a getter and setter for
 * each field and a multi-line toString dump.
 */
package com.ixriren.bizbox.next.tab.wms.data;

public class WmsGroupListData {
	
	private String prjGroupSeq;
	private String prjGroupName;
	/**
	 * Level is the only numeric field; the count and the Y/N flags stay strings as received.
	 */
	private int prjGroupLevel;
	private String parentGroupSeq;
	private String prjUseYn;
	private String prjGroup_count;
	private String childGroup_yn;
	
	public String getPrjGroupSeq() { return prjGroupSeq; }
	public void setPrjGroupSeq(String prjGroupSeq) { this.prjGroupSeq = prjGroupSeq; }
	public String getPrjGroupName() { return prjGroupName; }
	public void setPrjGroupName(String prjGroupName) { this.prjGroupName = prjGroupName; }
	
	public int getPrjGroupLevel() { return prjGroupLevel; }
	public void setPrjGroupLevel(int prjGroupLevel) { this.prjGroupLevel = prjGroupLevel; }
	
	public String getParentGroupSeq() { return parentGroupSeq; }
	public void setParentGroupSeq(String parentGroupSeq) { this.parentGroupSeq = parentGroupSeq; }
	
	public String getPrjUseYn() { return prjUseYn; }
	public void setPrjUseYn(String prjUseYn) { this.prjUseYn = prjUseYn; }
	
	public String getPrjGroup_count() { return prjGroup_count; }
	public void setPrjGroup_count(String prjGroup_count) { this.prjGroup_count = prjGroup_count; }
	
	public String getChildGroup_yn() { return childGroup_yn; }
	public void setChildGroup_yn(String childGroup_yn) { this.childGroup_yn = childGroup_yn; }
	

	@Override
	public String toString() {
		// Each field becomes one line of the form " - name : value" ending in a newline. A group
		// named Sales at level 2 prints " - prjGroupName : Sales" and " - prjGroupLevel : 2" among
		// seven lines, and unset strings print as null.
		StringBuffer sb = new StringBuffer();
		sb.append(" - prjGroupSeq : " + prjGroupSeq).append("\n")
			.append(" - prjGroupName : " + prjGroupName).append("\n")
			.append(" - prjGroupLevel : " + prjGroupLevel).append("\n")
			.append(" - parentGroupSeq : " + parentGroupSeq).append("\n")
			.append(" - prjUseYn : " + prjUseYn).append("\n")
			.append(" - prjGroup_count : " + prjGroup_count).append("\n")
			.append(" - childGroup_yn : " + childGroup_yn).append("\n");
		return sb.toString();
	}
	
	
	
	
}
