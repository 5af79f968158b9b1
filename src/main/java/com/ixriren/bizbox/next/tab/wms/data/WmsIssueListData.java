/*
 * Plain bean with one getter and setter per field and no logic. Everything is kept as the server's
 * raw text except the row number, so status codes and dates are neither checked nor parsed here.
 */
package com.ixriren.bizbox.next.tab.wms.data;

/**
 * One project issue row. issueRnum and timeStamp of the last row are sent back as the paging
 * cursor of the next issue list request.
 */
public class WmsIssueListData {

	/**
	 * An int, so an unset value reads as 0 rather than null.
	 */
	private int issueRnum;
	private String timeStamp;
	private String issueStatus;
	private String createDate;
	private String title;
	private String contents;

	public int getIssueRnum() { return issueRnum; }
	public void setIssueRnum(int issueRnum) { this.issueRnum = issueRnum; }

	public String getTimeStamp() { return timeStamp; }
	public void setTimeStamp(String timeStamp) { this.timeStamp = timeStamp; }

	/**
	 * "C", "U" or "D" as sent by the server.
	 */
	public String getIssueStatus() { return issueStatus; }
	public void setIssueStatus(String issueStatus) { this.issueStatus = issueStatus; }

	/**
	 * yyyyMMddkkmm as sent by the server.
	 */
	public String getCreateDate() { return createDate; }
	public void setCreateDate(String createDate) { this.createDate = createDate; }

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }

	public String getContents() { return contents; }
	public void setContents(String contents) { this.contents = contents; }
}
