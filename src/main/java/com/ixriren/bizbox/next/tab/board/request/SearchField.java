package com.ixriren.bizbox.next.tab.board.request;

/**
 * 검색 필드 구분에 사용(Server 값 전달용 및 플래그 체크용)
 */
public enum SearchField {
	/**
	 * Constant names are sent as the searchField value, so renaming one changes what goes out.
	 */
	total,
	/**
	 * 닉네임
	 */
	nick,
	title,
	desc
}
