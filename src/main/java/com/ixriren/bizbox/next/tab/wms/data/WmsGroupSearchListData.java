/*
 * Holds one group search hit: an int row number and a timestamp, alongside the group seq and its
 * path name string. All four fields are exposed through plain getters and setters with no checks.
 */
package com.ixriren.bizbox.next.tab.wms.data;

public class WmsGroupSearchListData {
	
	private int prjGroupRnum;
	private String timeStamp;
	private String prjGroupSeq;
	private String pathName;
	
	public int getPrjGroupRnum() { return prjGroupRnum; }
	public void setPrjGroupRnum(int prjGroupRnum) { this.prjGroupRnum = prjGroupRnum; }
	
	public String getTimeStamp() { return timeStamp; }
	public void setTimeStamp(String timeStamp) { this.timeStamp = timeStamp; }
	
	public String getPrjGroupSeq() { return prjGroupSeq; }
	public void setPrjGroupSeq(String prjGroupSeq) { this.prjGroupSeq = prjGroupSeq; }
	
				
	public String getPathName() { return pathName; }
	public void setPathName(String pathName) { this.pathName = pathName; }
	
}
