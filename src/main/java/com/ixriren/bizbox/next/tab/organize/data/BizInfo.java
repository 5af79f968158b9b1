package com.ixriren.bizbox.next.tab.organize.data;

import android.database.Cursor;

/**
 * 조직도 업무 관련 데이터 모델<br/>
 * 데이터베이스 Biz Table 을 액세스 하기 위해 사용한다.<br/>
 */
public class BizInfo {
	
	/** 조직도 내 업무 ID */
	private String bid;
	
	/** 조직도 업무 명 */
	private String bname;
	
	/** 조직도 업무 정보 출력 여부 */
	private String displayYn;

	/** 회사 ID */
	private String cid;

	/**
	 * 커서에서 조직 업무정보를 읽어 저장하는 생성자
	 * @param c	- 데이터 베이스로 부터 조회된 커서 객체
	 */
	public BizInfo(Cursor c) {
		// The query must select all four columns; their presence is not checked here.
		bid = c.getString(c.getColumnIndex("biz_seq"));
		bname = c.getString(c.getColumnIndex("biz_name"));
		displayYn = c.getString(c.getColumnIndex("display_yn"));
		cid = c.getString(c.getColumnIndex("comp_seq"));
	}
	
	/**
	 * 업무 아이디 Get 메소드
	 * @return " [String] : 업무 아이디 "
	 */
	public String getBid() {
		return bid;
	}

	/**
	 * 업무 아이디 Set 메소드
	 * @param bid " [String] : 업무 아이디 "
	 */
	public void setBid(String bid) {
		this.bid = bid;
	}

	/**
	 * 업무 명 Get 메소드
	 * @return " [String] : 업무 명"
	 */
	public String getBname() {
		return bname;
	}

	/**
	 * 업무 명 Set 메소드
	 * @param bname " [String] : 업무 명"
	 */
	public void setBname(String bname) {
		this.bname = bname;
	}
	
	/**
	 * 업무 정보 출력 여부 부울 값 Get 메소드
	 * @return " [boolean] : 출력 여부 "
	 */
	public boolean isBizInfoDisplayYn() {
		// displayYn must not be null. Only the exact string "Y" means the business is shown.
		return displayYn.equals("Y");
	}

	/**
	 * 업무 정보 출력 여부 Set 메소드
	 * @param displayYn " [String] : 출력 여부 (Y/N) "
	 */
	public void setDisplayYn(String displayYn) {
		this.displayYn = displayYn;
	}

	/**
	 * 회사 아이디  Get 메소드
	 * @return " [String] : 회사 아이디 "
	 */
	public String getCid() {
		return cid;
	}

	/**
	 * 회사 아이디 Set 메소드
	 * @param cid " [String] : 회사 아이디 "
	 */
	public void setCid(String cid) {
		this.cid = cid;
	}
}
