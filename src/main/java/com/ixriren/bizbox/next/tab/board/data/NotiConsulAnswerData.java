package com.ixriren.bizbox.next.tab.board.data;

import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

/**
 * Data sent to register a consultation answer. The defaults mark it as an answer ("C"), as
 * completed ("Y") and as not an important notice ("N").
 */
public class NotiConsulAnswerData {

	private String boardNo;
	private String artNo;
	/**
	 * Answer registration depends on this default; a caller that overwrites it no longer sends an
	 * answer type.
	 */
	private String art_type = "C"; // 답변등록은 C
	private String counseling_ok = "Y"; // 처리완료가 됐는지 상태
	private String art_title;
	private String art_content;
	private String txtcontent_q;
	private String notice_yn = "N";	//중요알림 여부
	private String fileId;

	private List<AttFileInfo> fileList;

	/**
	 * @return the boardNo
	 */
	public String getBoardNo() {
		return boardNo;
	}

	/**
	 * @param boardNo the boardNo to set
	 */
	public void setBoardNo(String boardNo) {
		this.boardNo = boardNo;
	}

	/**
	 * @return the artNo
	 */
	public String getArtNo() {
		return artNo;
	}

	/**
	 * @param artNo the artNo to set
	 */
	public void setArtNo(String artNo) {
		this.artNo = artNo;
	}

	/**
	 * @return the art_type
	 */
	public String getArt_type() {
		return art_type;
	}

	/**
	 * @param art_type the art_type to set
	 */
	public void setArt_type(String art_type) {
		this.art_type = art_type;
	}

	/**
	 * @return the counseling_ok
	 */
	public String getCounseling_ok() {
		return counseling_ok;
	}

	/**
	 * @param counseling_ok the counseling_ok to set
	 */
	public void setCounseling_ok(String counseling_ok) {
		this.counseling_ok = counseling_ok;
	}

	/**
	 * @return the art_title
	 */
	public String getArt_title() {
		return art_title;
	}

	/**
	 * @param art_title the art_title to set
	 */
	public void setArt_title(String art_title) {
		this.art_title = art_title;
	}

	/**
	 * @return the art_content
	 */
	public String getArt_content() {
		return art_content;
	}

	/**
	 * @param art_content the art_content to set
	 */
	public void setArt_content(String art_content) {
		this.art_content = art_content;
	}

	/**
	 * @return the txtcontent_q
	 */
	public String getTxtcontent_q() {
		return txtcontent_q;
	}

	/**
	 * @param txtcontent_q the txtcontent_q to set
	 */
	public void setTxtcontent_q(String txtcontent_q) {
		this.txtcontent_q = txtcontent_q;
	}
	

	/**
	 * 중요알림 상태를 가져옴
	 */
	public String getNotice_yn() {
		return notice_yn;
	}
	
	/**
	 * 중요알림 상태를 설정
	 */
	public void setNotice_yn(String notice_yn) {
		this.notice_yn = notice_yn;
	}

	/**
	 * @return the fileList
	 */
	@JsonIgnore
	public List<AttFileInfo> getFileList() {
		return fileList;
	}

	/**
	 * @param fileList the fileList to set
	 */
	@JsonIgnore
	public void setFileList(List<AttFileInfo> fileList) {
		this.fileList = fileList;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

}
