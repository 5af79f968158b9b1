/*
 * Holds the board number, recipient id, text and color of a post-it, with only the text given an
 * explicit JSON name.
 */
package com.ixriren.bizbox.next.tab.board.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NotiPostitSendData {
	private String boardNo;			// 게시판 번호
	private String targetId;		// 받는 상대 번호
	private String art_content;		// 포스트잇 내용 
	private COLOR_VAL colorVal;	// 포스트잇 색상
	
	public String getBoardNo() {
		return boardNo;
	}
	
	public void setBoardNo(String boardNo) {
		this.boardNo = boardNo;
	}
	
	public String getTargetId() {
		return targetId;
	}
	
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	/**
	 * Both accessors carry the same name, so art_content reads and writes the artContent property;
	 * renaming one side alone would split it into two JSON keys.
	 */
	@JsonProperty("art_content")
	public String getArtContent() {
		return art_content;
	}
	
	@JsonProperty("art_content")
	public void setArtContent(String artContent) {
		art_content = artContent;
	}

	public COLOR_VAL getColorVal() {
		return colorVal;
	}

	public void setColorVal(COLOR_VAL colorVal) {
		this.colorVal = colorVal;
	}
}
