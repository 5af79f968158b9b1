package com.ixriren.bizbox.next.tab.chatting.data;

/**
 * 메신저 서비스의 메신저 검색타입정보입니다.<br>
 * 현재 메신저는 작업관리/메신저 (으)로 구분되었습니다.
 */
public enum ChattingSearchType {
	/** 해당사항 없음 */
	NONE(""),
	/** 메신저 대화방 발신자 검색 */
	SEARCH_SENDER("1"),
	/** 메신저 대화방 메시지 검색 */
	SEARCH_CONTENT("2"),
	/** 메신저 대화방 수신자 검색 */
	SEARCH_RECEIVER("3"),
	/** 메신저 대화방 파일명 검색 */
	SEARCH_FILENAME("4"),
	
	/** 메신저 대화방에서 대화방 이름 검색 */
	SEARCH_NORMAL_ROOM_NAME("98"),
	
	/** 작업관리 메신저 대화방에서 대화방 이름 검색 */
	SEARCH_PROJECT_ROOM_NAME("99");

	
	/**
	 * 메신저 서비스 검색타입 문자열값입니다.
	 */
	private String mTypeCode;
	
	/**
	 * 생성자입니다.
	 * @param typeCode 검색타입을 지정할 문자열값입니다.
	 */
	private ChattingSearchType(String typeCode) {
		this.mTypeCode = typeCode;
	}
	
	
	/**
	 * 현재 설정된값을 취득합니다.
	 * @return 메신저 서비스 검색타입 문자열값입니다.
	 */
	public String getValue() {
		return this.mTypeCode;
	}
	
	
	/**
	 * 인자값으로 입력된 타입과 비교합니다.
	 * @param chattingRoomSearchType 메신저 서비스 검색타입입니다.
	 * @return true(일치합니다.), false(일치하지 않습니다.)
	 */
	public boolean equals(ChattingSearchType chattingRoomSearchType) {
		if(chattingRoomSearchType == null) {
			return false;
		}
		
		// This compares the other type's code string, so two types with the same code count as
		// equal.
		return this.equals(chattingRoomSearchType.getValue());
	}
	
	/**
	 * 인자값으로 입력된 타입과 비교합니다.
	 * @param searchType 메신저 서비스 검색타입입니다.
	 * @return true(일치합니다.), false(일치하지 않습니다.)
	 */
	public boolean equals(String searchType) {
		if(searchType == null) {
			return false;
		}
		
		// Matching is exact and case-sensitive. NONE matches only the empty string.
		return searchType.equals(this.mTypeCode);
	}


	/**
	 * 입력된 문자열을 메신저 서비스 검색타입으로 문자열을 변환합니다.
	 * @param searchType 메신저 서비스 검색타입입니다.
	 * @return 메신저 서비스 검색타입값입니다.
	 */
	public static ChattingSearchType stringToChattingRoomSearchType(String searchType) {
		// A null or empty input gives NONE instead of null. NONE is also the result for unknown
		// codes such as "5".
		if(searchType == null || searchType.length() == 0) {
			return NONE;
		}
		
		for(ChattingSearchType crs : ChattingSearchType.values()) {
			if(crs == null) {
				continue;
			}
			
			if(crs.equals(searchType) == true) {
				return crs;
			}
		}
		
		return NONE;
	}
}
