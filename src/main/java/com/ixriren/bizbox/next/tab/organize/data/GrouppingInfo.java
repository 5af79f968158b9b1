package com.ixriren.bizbox.next.tab.organize.data;

import android.database.Cursor;

/**
 * 조직도 그룹정보 데이터 모델<br/>
 * 데이터베이스 Groupping Table 을 액세스 하기 위해 사용한다.<br/>
 */
public class GrouppingInfo {
	
	/** 그룹정보 일련번호 */
	private String grouppingSeq;
	
	/** 그룹정보 이름 */
	private String grouppingName;
	
	/**
	 * 문자열 파라메터를 이용하여 그룹정보를 설정하는 생성자
	 * @param grouppingSeq " [String] : 그룹 정보 아이디 "
	 * @param grouppingName " [String] : 그룹 정보 명 "
	 */
	public GrouppingInfo(String grouppingSeq, String grouppingName) {
		// The values are stored as given; null is not checked.
		this.grouppingSeq = grouppingSeq;
		this.grouppingName = grouppingName;
	}
	
	/**
	 * 데이터 베이스에 조회된 전체 테이블의 값을 읽어서 클래스 멤버 변수에 저장하는 생성자
	 * @param c	- 데이터 베이스로 부터 조회된 커서 객체
	 */
	public GrouppingInfo(Cursor c) {
		// Both columns must be in the query; their presence is not checked here, unlike
		// EmployeeInfo.
		grouppingSeq = c.getString(c.getColumnIndex("groupping_seq"));
		grouppingName = c.getString(c.getColumnIndex("groupping_name"));
	}

	/**
	 * 그룹정보 아이디 Get 메소드
	 * @return " [String] : 그룹 정보 아이디 정보 "
	 */
	public String getGrouppingSeq() {
		return grouppingSeq;
	}

	/**
	 * 그룹정보 아이디 Set 메소드
	 * @param grouppingSeq " [String] : 그룹 정보 아이디 정보 "
	 */	
	public void setGrouppingSeq(String grouppingSeq) {
		this.grouppingSeq = grouppingSeq;
	}

	/**
	 * 그룹정보 이름 Get 메소드
	 * @return " [String] : 그룹정보 명"
	 */
	public String getGrouppingName() {
		return grouppingName;
	}

	/**
	 * 그룹정보 이름 Set 메소드
	 * @param grouppingName " [String] : 그룹 정보 명 "
	 */
	public void setGrouppingName(String grouppingName) {
		this.grouppingName = grouppingName;
	}
}
