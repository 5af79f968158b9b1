/*
 * Holds a project's group link as three strings: a yn flag, a name and a seq. Each has plain
 * accessors, and nothing checks that the three agree with one another.
 */
package com.ixriren.bizbox.next.tab.wms.data;

public class WmsProjectGroupInfoData {

	private String prjGroup_yn;
	private String prjGroup_name;
	private String prjGroup_seq;
	
	public String getPrjGroup_yn() { return prjGroup_yn; }
	public void setPrjGroup_yn(String prjGroup_yn) { this.prjGroup_yn = prjGroup_yn; }
	
	public String getPrjGroup_name() { return prjGroup_name; }
	public void setPrjGroup_name(String prjGroup_name) { this.prjGroup_name = prjGroup_name; }
	
	public String getPrjGroup_seq() { return prjGroup_seq; }
	public void setPrjGroup_seq(String prjGroup_seq) { this.prjGroup_seq = prjGroup_seq; }
	
}
