/*
 * Carries the full detail of one project: scalar header fields, a nested detail-info object, two
 * member lists, attached files, a comment count, and mention and notification data. Everything is
 * plain getter and setter state except the comment count. That count is stored as a string and
 * also exposed as an int through JsonIgnore-marked accessors, which convert on each call and share
 * the same field.
 */
package com.ixriren.bizbox.next.tab.wms.data;

import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.comment.data.CommentMentionEmp;
import com.ixriren.bizbox.next.tab.comment.data.CommentNotiEvent;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

public class WmsProjectDetailData {
	
	private String prjName;
	private String prjStatus;
	private String prjStatusName;
	/**
	 * Rate and day count arrive as ints while the dates stay strings, so no date arithmetic
	 * happens here.
	 */
	private int processRate;
	private String prjDepts;
	private String prjSeq;
	private String startDate;
	private String endDate;
	private int prjDays;
	private String pmEmpName;
	private String pmEmpSeq;
	private String importDegree;
	private String roomId;
	private String prjAttentionYn;
	/**
	 * This int count is separate from commentCnt; the class neither links nor synchronizes the
	 * two.
	 */
	private int replyPrjCnt;
	private String processAutoYn;
	private String statusAutoYn;
	private String controlYn;
	/**
	 * Nested objects and lists stay null until set. Getters return the stored reference, so a
	 * caller that modifies a returned list changes this object's list.
	 */
	private WmsProjectDetailInfoData prjDetailInfo;
	private ArrayList<WmsProjectUserListData> prjUserList;
	private ArrayList<WmsProjectForeUserListData> prjForeUserList;
	private	ArrayList<AttFileInfo> fileList;
	/**
	 * Stored as a string; getIntCommentCnt and setIntCommentCnt read and write this same field.
	 */
	private	String commentCnt;
	private List<CommentMentionEmp> mentionEmpList;		//멘션 추가 내역
	private CommentNotiEvent event;
	
	public String getPrjName() { return prjName; }
	public void setPrjName(String prjName) { this.prjName = prjName; }
	
	public String getPrjStatus() { return prjStatus; }
	public void setPrjStatus(String prjStatus) { this.prjStatus = prjStatus; }
	
	public String getPrjStatusName() { return prjStatusName; }
	public void setPrjStatusName(String prjStatusName) { this.prjStatusName = prjStatusName; }
	
	public int getProcessRate() { return processRate; }
	public void setProcessRate(int processRate) { this.processRate = processRate; }
	
	public String getPrjDepts() { return prjDepts; }
	public void setPrjDepts(String prjDepts) { this.prjDepts = prjDepts; }
	
	public String getPrjSeq() { return prjSeq; }
	public void setPrjSeq(String prjSeq) { this.prjSeq = prjSeq; }
	
	public String getStartDate() { return startDate; }
	public void setStartDate(String startDate) { this.startDate = startDate; }
	
	public String getEndDate() { return endDate; }
	public void setEndDate(String endDate) { this.endDate = endDate; }
	
	public int getPrjDays() { return prjDays; }
	public void setPrjDays(int prjDays) { this.prjDays = prjDays; }
	
	public String getPmEmpName() { return pmEmpName; }
	public void setPmEmpName(String pmEmpName) { this.pmEmpName = pmEmpName; }
	
	public String getPmEmpSeq() { return pmEmpSeq; }
	public void setPmEmpSeq(String pmEmpSeq) { this.pmEmpSeq = pmEmpSeq; }
	
	public String getImportDegree() {
		return importDegree;
	}
	public void setImportDegree(String importDegree) {
		this.importDegree = importDegree;
	}
	
	public String getPrjAttentionYn() {
		return prjAttentionYn;
	}
	public void setPrjAttentionYn(String prjAttentionYn) {
		this.prjAttentionYn = prjAttentionYn;
	}
	
	public int getReplyPrjCnt() {
		return replyPrjCnt;
	}
	public void setReplyPrjCnt(int replyPrjCnt) {
		this.replyPrjCnt = replyPrjCnt;
	}
	
	public String getProcessAutoYn() {
		return processAutoYn;
	}
	public void setProcessAutoYn(String processAutoYn) {
		this.processAutoYn = processAutoYn;
	}
	
	public String getStatusAutoYn() {
		return statusAutoYn;
	}	
	
	public void setStatusAutoYn(String statusAutoYn) {
		this.statusAutoYn = statusAutoYn;
	}
	
	public WmsProjectDetailInfoData getPrjDetailInfo() {return prjDetailInfo; }
	public void setPrjDetailInfo(WmsProjectDetailInfoData prjDetailInfo) { this.prjDetailInfo = prjDetailInfo; }
	
	public ArrayList<WmsProjectUserListData> getPrjUserList() { return prjUserList; }
	public void setPrjUserList(ArrayList<WmsProjectUserListData> prjUserList) { this.prjUserList = prjUserList; }
	
	public ArrayList<WmsProjectForeUserListData> getPrjForeUserList() { return prjForeUserList; }
	public void setPrjForeUserList(ArrayList<WmsProjectForeUserListData> prjForeUserList) { this.prjForeUserList = prjForeUserList; }
	
	public ArrayList<AttFileInfo> getFileList() { return fileList; }
	public void setFileList(ArrayList<AttFileInfo> fileList) { this.fileList = fileList; }
	
	public String getRoomId() { return roomId; }
	public void setRoomId(String roomId) { this.roomId = roomId; }
	
	public String getControlYn() {
		return controlYn;
	}
	public void setControlYn(String controlYn) {
		this.controlYn = controlYn;
	}
	
	/**
	 * JsonIgnore keeps this int view out of Jackson property mapping, so only the string
	 * commentCnt is mapped.
	 */
	@JsonIgnore
	public int getIntCommentCnt() {
		// Zero is the fallback for null, empty or unparsable text.
		int cnt = 0;
		try{
			if(commentCnt != null && commentCnt.length() != 0)
			{
				// Text "12" gives 12. Text "12a", or a value beyond int range, throws
				// NumberFormatException, which is caught below and leaves cnt at 0.
				cnt = Integer.parseInt(commentCnt);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}	
		
		return cnt;
	}

	/**
	 * Writes the decimal form, so setIntCommentCnt(5) makes getCommentCnt return "5" and
	 * getIntCommentCnt return 5.
	 */
	@JsonIgnore
	public void setIntCommentCnt(int cnt) {
		try{
			this.commentCnt = String.valueOf(cnt);
		}
		catch(Exception e) {
			e.printStackTrace();
		}	
	}
	
	public String getCommentCnt() { return commentCnt; }
	public void setCommentCnt(String commentCnt) { this.commentCnt = commentCnt; }
	
	/**
	 * The mention list and event pass through untouched; this class neither fills nor reads them.
	 */
	public List<CommentMentionEmp> getMentionEmpList() { return mentionEmpList; }
	public void setMentionEmpList(List<CommentMentionEmp> mentionEmpList) { this.mentionEmpList = mentionEmpList; }
	public CommentNotiEvent getEvent() { return event; }
	public void setEvent(CommentNotiEvent event) { this.event = event; }
	
}
