package com.ixriren.bizbox.next.tab.board.data;

/**
 * 공지사항 옵션메뉴 Type Enum.
 */
public enum OptionMenuType {
	/**
	 * Option menu choices for a notice: none, reply or modify.
	 */
	NONE, REPLY, MODIFY
}
