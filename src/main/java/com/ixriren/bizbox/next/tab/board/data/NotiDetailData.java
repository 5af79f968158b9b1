package com.ixriren.bizbox.next.tab.board.data;

import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.data.DefaultData;

import java.util.ArrayList;

/**
 * Detail view of one post. The counts are kept as strings exactly as received, so they need
 * parsing before any arithmetic.
 */
public class NotiDetailData {

	private String boardNo;
	private String artNo;
	private String art_title;
	private String mbr_name; // 상담내용도 작성자
	private String write_date; // 상담내용도 작성날짜
	private String write_p;
	/**
	 * Null when the response carries no value, so comparisons should start from the enum constant.
	 */
	private DefaultData.BOOLEAN reply_yn;
	private String app_cnt;
	private String opp_cnt;
	private String art_content;
	private String readCnt;
	private String recommCnt;
	private String replyCnt;
	private DefaultData.BOOLEAN choiceYn;
	private ArrayList<AttFileInfo> fileList;
	private ArrayList<EtcData> etcList;
	private ArrayList<EtcValueData> etcValueList;
	private ArrayList<BoardPathListData> boardPathList;
	private String myArt_yn;
	/**
	 * Holds "-1" when the post is being registered, not when it is a reply.
	 */
	private String art_parent_no; // 부모 게시물 번호(등록일 경우 -1)
	private String debateYn;
	/**
	 * Starts false, so a post is treated as named unless it is marked anonymous.
	 */
	private boolean isAnonymous = false;	// 익명 게시물 여부
	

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
	 * @return the art_parent_no
	 */
	public String getArt_parent_no() {
		return art_parent_no;
	}

	/**
	 * @param art_parent_no the art_parent_no to set
	 */
	public void setArt_parent_no(String art_parent_no) {
		this.art_parent_no = art_parent_no;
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
	 * @return the mbr_name
	 */
	public String getMbr_name() {
		return mbr_name;
	}

	/**
	 * @param mbr_name the mbr_name to set
	 */
	public void setMbr_name(String mbr_name) {
		this.mbr_name = mbr_name;
	}

	/**
	 * @return the write_date
	 */
	public String getWrite_date() {
		return write_date;
	}

	/**
	 * @param write_date the write_date to set
	 */
	public void setWrite_date(String write_date) {
		this.write_date = write_date;
	}

	/**
	 * @return the write_p
	 */
	public String getWrite_p() {
		return write_p;
	}

	/**
	 * @param write_p the write_p to set
	 */
	public void setWrite_p(String write_p) {
		this.write_p = write_p;
	}

	/**
	 * @return the reply_yn
	 */
	public DefaultData.BOOLEAN getReply_yn() {
		return reply_yn;
	}

	/**
	 * @param reply_yn the reply_yn to set
	 */
	public void setReply_yn(DefaultData.BOOLEAN reply_yn) {
		this.reply_yn = reply_yn;
	}

	/**
	 * @return the app_cnt
	 */
	public String getApp_cnt() {
		return app_cnt;
	}

	/**
	 * @param app_cnt the app_cnt to set
	 */
	public void setApp_cnt(String app_cnt) {
		this.app_cnt = app_cnt;
	}

	/**
	 * @return the opp_cnt
	 */
	public String getOpp_cnt() {
		return opp_cnt;
	}

	/**
	 * @param opp_cnt the opp_cnt to set
	 */
	public void setOpp_cnt(String opp_cnt) {
		this.opp_cnt = opp_cnt;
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
	 * @return the readCnt
	 */
	public String getReadCnt() {
		return readCnt;
	}

	/**
	 * @param readCnt the readCnt to set
	 */
	public void setReadCnt(String readCnt) {
		this.readCnt = readCnt;
	}

	/**
	 * @return the recommCnt
	 */
	public String getRecommCnt() {
		return recommCnt;
	}

	/**
	 * @param recommCnt the recommCnt to set
	 */
	public void setRecommCnt(String recommCnt) {
		this.recommCnt = recommCnt;
	}

	/**
	 * @return the replyCnt
	 */
	public String getReplyCnt() {
		return replyCnt;
	}

	/**
	 * @param replyCnt the replyCnt to set
	 */
	public void setReplyCnt(String replyCnt) {
		this.replyCnt = replyCnt;
	}

	/**
	 * @return the choiceYn
	 */
	public DefaultData.BOOLEAN getChoiceYn() {
		return choiceYn;
	}

	/**
	 * @param choiceYn the choiceYn to set
	 */
	public void setChoiceYn(DefaultData.BOOLEAN choiceYn) {
		this.choiceYn = choiceYn;
	}

	/**
	 * @return the fileList
	 */
	public ArrayList<AttFileInfo> getFileList() {
		return fileList;
	}

	/**
	 * @param fileList the fileList to set
	 */
	public void setFileList(ArrayList<AttFileInfo> fileList) {
		this.fileList = fileList;
	}

	/**
	 * @return the etcList
	 */
	public ArrayList<EtcData> getEtcList() {
		return etcList;
	}

	/**
	 * @param etcList the etcList to set
	 */
	public void setEtcList(ArrayList<EtcData> etcList) {
		this.etcList = etcList;
	}

	/**
	 * @return the etcValueList
	 */
	public ArrayList<EtcValueData> getEtcValueList() {
		return etcValueList;
	}

	/**
	 * @param etcValueList the etcValueList to set
	 */
	public void setEtcValueList(ArrayList<EtcValueData> etcValueList) {
		this.etcValueList = etcValueList;
	}

	/**
	 * @return the boardPathList
	 */
	public ArrayList<BoardPathListData> getBoardPathList() {
		return boardPathList;
	}

	/**
	 * @param boardPathList the boardPathList to set
	 */
	public void setBoardPathList(ArrayList<BoardPathListData> boardPathList) {
		this.boardPathList = boardPathList;
	}

	/**
	 * @return the myArt_yn
	 */
	public String getMyArt_yn() {
		return myArt_yn;
	}

	/**
	 * @param myArt_yn the myArt_yn to set
	 */
	public void setMyArt_yn(String myArt_yn) {
		this.myArt_yn = myArt_yn;
	}

	public String getDebateYn() { return debateYn; }

	public void setDebateYn(String debateYn) { this.debateYn = debateYn; }

	/**
	 * 익명 게시물 여부 getter
	 * @return 익명 여부
	 */
	public boolean isAnonymous() {
		return isAnonymous;
	}

	/**
	 * 익명 게시물 여부 setter
	 * @param anonymous 익명 여부
	 */
	public void setAnonymous(boolean anonymous) {
		isAnonymous = anonymous;
	}
}
