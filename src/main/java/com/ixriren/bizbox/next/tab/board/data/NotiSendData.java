/*
 * Holds the values of a notice post being written or edited, as a mutable bean with a no-argument
 * constructor and a getter/setter pair for every field, so a Jackson mapper can build and read it.
 * Most String fields start as an empty string and every BOOLEAN flag starts as N, so a fresh
 * instance carries no nulls except in the four attachment objects. Those attachment objects are
 * marked JsonIgnore on both accessors, so Jackson leaves them out, and the string file ids further
 * down are what holds attachment data in the JSON.
 */
package com.ixriren.bizbox.next.tab.board.data;

import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.data.DefaultData.BOOLEAN;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

/**
 * 공지사항 내용 중 업데이트 또는 업로드 관련 데이터 Data.
 */
public class NotiSendData {
	private String boardNo = "";
	/**
	 * Unlike the other text fields, dir_code starts as "C" rather than empty, so an instance whose
	 * caller never sets it still carries that code.
	 */
	private String dir_code = "C";
	private String art_title = "";
	private String art_content = "";
	private String mbr_nick = "";
	private String startDate = "";
	private String endDate = "";
	/**
	 * The notice, popup and mail flags, and add_file_yn below, all start as N, so each option
	 * stays off unless a caller sets it.
	 */
	private BOOLEAN notice_yn = BOOLEAN.N;
	private BOOLEAN notice_pop_yn = BOOLEAN.N;
	private BOOLEAN send_mail_yn = BOOLEAN.N;
	private String remark_no = "";
	private String target_person = "";
	private String announceDate = "";
	private String videoUrl = "";
	private String art_password = "";
	private BOOLEAN add_file_yn = BOOLEAN.N;
	
	/**
	 * This alarm switch is a plain String starting as "N", not a BOOLEAN like the flags above, so
	 * its setter accepts any text and nothing here limits it to Y or N.
	 */
	private String user_alarm_yn = "N";
	/**
	 * Each alarm type field is one String, so any list encoding inside it is left to the code that
	 * fills and reads it.
	 */
	private String userAlarmTypeArray = "";
	private String userReplyAlarmTypeArray = "";
	private String art_parent_no = "";

	private String tagField = "";

	/**
	 * The four attachment holders have no initializer and stay null until set, so code reading
	 * them must check for null, unlike the string fields.
	 */
	private List<AttFileInfo> fileList;
	private List<AttFileInfo> imageList;
	private AttFileInfo thumImage;
	private AttFileInfo bannerImage;

	/**
	 * These ids default to empty and, unlike the attachment objects above, carry no JsonIgnore, so
	 * they are the part of the attachment data that appears in the JSON.
	 */
	private String fileId = "";
	private String imgFileId = "";
	private String thumbFileId = "";
	private String bannerFileId = "";
	
	public NotiSendData() {
		super();
	}

	public String getBoardNo() {
		return boardNo;
	}

	public void setBoardNo(String boardNo) {
		this.boardNo = boardNo;
	}

	public String getDir_code() {
		return dir_code;
	}

	public void setDir_code(String dir_code) {
		this.dir_code = dir_code;
	}

	public String getArt_title() {
		return art_title;
	}

	public void setArt_title(String art_title) {
		this.art_title = art_title;
	}

	public String getArt_content() {
		return art_content;
	}

	public void setArt_content(String art_content) {
		this.art_content = art_content;
	}

	public String getMbr_nick() {
		return mbr_nick;
	}

	public void setMbr_nick(String mbr_nick) {
		this.mbr_nick = mbr_nick;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public BOOLEAN getNotice_yn() {
		return notice_yn;
	}

	public void setNotice_yn(BOOLEAN notice_yn) {
		this.notice_yn = notice_yn;
	}

	public BOOLEAN getNotice_pop_yn() {
		return notice_pop_yn;
	}

	public void setNotice_pop_yn(BOOLEAN notice_pop_yn) {
		this.notice_pop_yn = notice_pop_yn;
	}

	public BOOLEAN getSend_mail_yn() {
		return send_mail_yn;
	}

	public void setSend_mail_yn(BOOLEAN send_mail_yn) {
		this.send_mail_yn = send_mail_yn;
	}

	public String getRemark_no() {
		return remark_no;
	}

	public void setRemark_no(String remark_no) {
		this.remark_no = remark_no;
	}

	public String getTarget_person() {
		return target_person;
	}

	public void setTarget_person(String target_person) {
		this.target_person = target_person;
	}

	public String getAnnounceDate() {
		return announceDate;
	}

	public void setAnnounceDate(String announceDate) {
		this.announceDate = announceDate;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getArt_password() {
		return art_password;
	}

	/**
	 * The parameter name has no effect on mapping: Jackson takes the property name from the
	 * accessor, so this is still read and written as art_password.
	 */
	public void setArt_password(String password) {
		this.art_password = password;
	}

	public BOOLEAN getAdd_file_yn() {
		return add_file_yn;
	}

	public void setAdd_file_yn(BOOLEAN add_file_yn) {
		this.add_file_yn = add_file_yn;
	}

	public String getUser_alarm_yn() {
		return user_alarm_yn;
	}

	public void setUser_alarm_yn(String user_alarm_yn) {
		this.user_alarm_yn = user_alarm_yn;
	}

	public String getUserAlarmTypeArray() {
		return userAlarmTypeArray;
	}

	public void setUserAlarmTypeArray(String userAlarmTypeArray) {
		this.userAlarmTypeArray = userAlarmTypeArray;
	}

	public String getUserReplyAlarmTypeArray() {
		return userReplyAlarmTypeArray;
	}

	public void setUserReplyAlarmTypeArray(String userReplyAlarmTypeArray) {
		this.userReplyAlarmTypeArray = userReplyAlarmTypeArray;
	}

	public String getArt_parent_no() {
		return art_parent_no;
	}

	public void setArt_parent_no(String art_parent_no) {
		this.art_parent_no = art_parent_no;
	}

	public String getTagField() {
		return tagField;
	}

	/**
	 * The property stays tagField for Jackson because it is named after the accessor, not after
	 * the tagDisplay parameter.
	 */
	public void setTagField(String tagDisplay) {
		this.tagField = tagDisplay;
	}

	/**
	 * JsonIgnore on both getter and setter means Jackson neither writes fileList nor fills it from
	 * incoming JSON; it is set only in code.
	 */
	@JsonIgnore
	public List<AttFileInfo> getFileList() {
		return fileList;
	}

	@JsonIgnore
	public void setFileList(List<AttFileInfo> fileList) {
		this.fileList = fileList;
	}

	@JsonIgnore
	public List<AttFileInfo> getImageList() {
		return imageList;
	}

	@JsonIgnore
	public void setImageList(List<AttFileInfo> imageList) {
		this.imageList = imageList;
	}

	@JsonIgnore
	public AttFileInfo getThumImage() {
		return thumImage;
	}

	@JsonIgnore
	public void setThumImage(AttFileInfo thumImage) {
		this.thumImage = thumImage;
	}

	@JsonIgnore
	public AttFileInfo getBannerImage() {
		return bannerImage;
	}

	@JsonIgnore
	public void setBannerImage(AttFileInfo bannerImage) {
		this.bannerImage = bannerImage;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getImgFileId() {
		return imgFileId;
	}

	public void setImgFileId(String imgFileId) {
		this.imgFileId = imgFileId;
	}

	public String getThumbFileId() {
		return thumbFileId;
	}

	public void setThumbFileId(String thumbFileId) {
		this.thumbFileId = thumbFileId;
	}

	public String getBannerFileId() {
		return bannerFileId;
	}

	public void setBannerFileId(String bannerFileId) {
		this.bannerFileId = bannerFileId;
	}
}
