/*
 * Holds a company id and name, either given directly or read from the current row of a database
 * cursor; both are fixed after construction.
 */
package com.ixriren.bizbox.next.tab.organize.data;

import android.database.Cursor;

/**
 * 조직도 회사 데이터 모델<br/>
 * 데이터베이스 Comp Table 을 액세스 하기 위해 사용한다.<br/>
 */
public class CompInfo {

	/** 회사 ID */
	private String cid;

	/** 회사 명 */
	private String cname;

	public CompInfo(String cid, String cname) {
		this.cid = cid;
		this.cname = cname;
	}

	/**
	 * 커서에서 회사정보를 읽어 저장하는 생성자
	 * @param c	- 데이터 베이스로 부터 조회된 커서 객체
	 */
	public CompInfo(Cursor c) {
		// Both columns must be in the query; unlike ProfileInfo, neither is treated as optional
		// here.
		cid = c.getString(c.getColumnIndex("comp_seq"));
		cname = c.getString(c.getColumnIndex("comp_name"));
	}

	public String getCid() {
		return cid;
	}

	public String getCname() {
		return cname;
	}
}
