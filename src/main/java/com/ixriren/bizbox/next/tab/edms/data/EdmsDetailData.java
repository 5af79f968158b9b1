/*
 * Holds the detail view of one document: its numbers, title, version, author, date, view count and
 * content, its bookmark flag and comment count, plus a version history list and attached files.
 * The class has no logic; every field is set and read through plain accessors.
 */
package com.ixriren.bizbox.next.tab.edms.data;

import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.data.DefaultData;

import java.util.List;

/**
 * Edms 상세 데이터
 */
public class EdmsDetailData {
	
	private String art_seq_no;			// 게시글번호
	private		String art_seq_nm;		// 결재문서 번호
	private		String art_title;		// 게시글 제목
	private		String version;			// 게시글 버전
	private		String mbr_name;		// 작성자명
	private		String write_date;		// 작성일자
	/**
	 * The view count is kept as text, unlike reply_cnt, which is an int.
	 */
	private		String read_cnt;		// 조회수
	private		String art_content;		// 게시글 내용
	/**
	 * Bookmark state uses the shared DefaultData.BOOLEAN type rather than a primitive flag, so it
	 * stays null until set.
	 */
	private DefaultData.BOOLEAN bookmark_yn;	// 즐겨찾기 여부
	private int reply_cnt;				// 덧글수
	/**
	 * Each history entry reuses the list row type EdmsDocListData, so entries carry the same
	 * fields as rows in a document list, such as version and write_date.
	 */
	private List<EdmsDocListData> hisList;
	private List<AttFileInfo> fileList;
	
	public String getArt_seq_no() {
		return art_seq_no;
	}
	public void setArt_seq_no(String art_seq_no) {
		this.art_seq_no = art_seq_no;
	}
	public String getArt_seq_nm() {
		return art_seq_nm;
	}
	public void setArt_seq_nm(String art_seq_nm) {
		this.art_seq_nm = art_seq_nm;
	}
	public String getArt_title() {
		return art_title;
	}
	public void setArt_title(String art_title) {
		this.art_title = art_title;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getMbr_name() {
		return mbr_name;
	}
	public void setMbr_name(String mbr_name) {
		this.mbr_name = mbr_name;
	}
	public String getWrite_date() {
		return write_date;
	}
	public void setWrite_date(String write_date) {
		this.write_date = write_date;
	}
	public String getRead_cnt() {
		return read_cnt;
	}
	public void setRead_cnt(String read_cnt) {
		this.read_cnt = read_cnt;
	}
	public String getArt_content() {
		return art_content;
	}
	public void setArt_content(String art_content) {
		this.art_content = art_content;
	}
	public DefaultData.BOOLEAN getBookmark_yn() {
		return bookmark_yn;
	}
	public void setBookmark_yn(DefaultData.BOOLEAN bookmark_yn) {
		this.bookmark_yn = bookmark_yn;
	}
	public int getReply_cnt() {
		return reply_cnt;
	}
	public void setReply_cnt(int reply_cnt) {
		this.reply_cnt = reply_cnt;
	}
	public List<EdmsDocListData> getHisList() {
		return hisList;
	}
	public void setHisList(List<EdmsDocListData> hisList) {
		this.hisList = hisList;
	}
	public List<AttFileInfo> getFileList() {
		return fileList;
	}
	public void setFileList(List<AttFileInfo> fileList) {
		this.fileList = fileList;
	}
}
