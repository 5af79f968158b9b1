/*
 * Holds one general board article returned by the total search, filled through its setters and
 * shown in the result list through the DefineViewElement methods. The list title puts a localized
 * board label in front of the article title, the content is the article body, and the date is the
 * raw write date reformatted for display by DisplayDateUtil. JOB_TYPE marks which search category
 * this class stands for.
 */
package com.ixriren.bizbox.next.tab.total_search.data;

import android.content.Context;

import com.ixriren.bizbox.next.tab.R;
import com.fasterxml.jackson.annotation.JsonIgnore;

public class BoardGeneralList implements DefineViewElement {

	private String pkSeq;
	private String jobType;
	private String groupSeq;
	private String permList;
	/**
	 * Raw date text as received; it stays unformatted and is converted only when getWriteDate is
	 * called with a Context.
	 */
	private String writeDate;
	private String catTitle;
	private String catSeqNo;
	private String artContent;
	private String artSeqNo;
	private String artTitle;
	private String catType;
	private String artPassword;
	private String syncTime;

	/**
	 * Job type value for this class; the survey and project board classes use 'board-2' and
	 * 'board-3'.
	 */
	public static final String JOB_TYPE = "board-1";

	@JsonIgnore
	@Override
	public String getListTitle(Context context) {
		StringBuilder sb = new StringBuilder();
		// Builds '[label] title', e.g. label L and title T give '[L] T'; a null title is appended
		// by StringBuilder as the text 'null'.
		sb.append("[").append(context.getString(R.string.tsearch_list_type_board1)).append("] ").append(getArtTitle());
		return sb.toString();
	}

	@JsonIgnore
	@Override
	public String getListContent(Context context) {
		return getArtContent();
	}

	@JsonIgnore
	@Override
	public String getListDate(Context context) {
		return getWriteDate(context);
	}

	@JsonIgnore
	@Override
	public String getListSyncTime() {
		return getSyncTime();
	}

	public String getPkSeq() {
		return pkSeq;
	}

	public void setPkSeq(String pkSeq) {
		this.pkSeq = pkSeq;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public String getGroupSeq() {
		return groupSeq;
	}

	public void setGroupSeq(String groupSeq) {
		this.groupSeq = groupSeq;
	}

	public String getPermList() {
		return permList;
	}

	public void setPermList(String permList) {
		this.permList = permList;
	}

	public String getWriteDate(Context context) {
		// Parses writeDate with pattern yyyy-MM-dd kk:mm:ss after any 'T' is replaced by a space,
		// then formats it with the tsearch_date_format_1 string; a null date gives an empty string
		// and an unparsable one gives null.
		return DisplayDateUtil.getTSearchDisplayDate1(context, writeDate, "yyyy-MM-dd kk:mm:ss");
	}
	public void setWriteDate(String writeDate) {
		this.writeDate = writeDate;
	}

	public String getCatTitle() {
		return catTitle;
	}

	public void setCatTitle(String catTitle) {
		this.catTitle = catTitle;
	}

	public String getCatSeqNo() {
		return catSeqNo;
	}

	public void setCatSeqNo(String catSeqNo) {
		this.catSeqNo = catSeqNo;
	}

	public String getArtContent() {
		return artContent;
	}

	public void setArtContent(String artContent) {
		this.artContent = artContent;
	}

	public String getArtSeqNo() {
		return artSeqNo;
	}

	public void setArtSeqNo(String artSeqNo) {
		this.artSeqNo = artSeqNo;
	}

	public String getArtTitle() {
		return artTitle;
	}

	public void setArtTitle(String artTitle) {
		this.artTitle = artTitle;
	}

	public String getCatType() {
		return catType;
	}

	public void setCatType(String catType) {
		this.catType = catType;
	}

	public String getArtPassword() {
		return artPassword;
	}

	public void setArtPassword(String artPassword) {
		this.artPassword = artPassword;
	}

	public String getSyncTime() {
		return syncTime;
	}

	public void setSyncTime(String syncTime) {
		this.syncTime = syncTime;
	}

	@Override
	public String toString() {
		// Debug dump of every field as stored, so writeDate appears here unformatted.
		StringBuilder sb = new StringBuilder();
		sb.append("======== BoardGeneralList ========\n");
		sb.append("pkSeq : ").append(pkSeq).append("\n");
		sb.append("jobType : ").append(jobType).append("\n");
		sb.append("groupSeq : ").append(groupSeq).append("\n");
		sb.append("permList : ").append(permList).append("\n");
		sb.append("writeDate : ").append(writeDate).append("\n");
		sb.append("catTitle : ").append(catTitle).append("\n");
		sb.append("catSeqNo : ").append(catSeqNo).append("\n");
		sb.append("artContent : ").append(artContent).append("\n");
		sb.append("artSeqNo : ").append(artSeqNo).append("\n");
		sb.append("artTitle : ").append(artTitle).append("\n");
		sb.append("catType : ").append(catType).append("\n");
		sb.append("artPassword : ").append(artPassword).append("\n");
		sb.append("syncTime : ").append(syncTime).append("\n");
		sb.append("========EndOfToString========");

		return sb.toString();
	}
}
