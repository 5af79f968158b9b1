package com.ixriren.bizbox.next.tab.attachfile.data;

public enum FilePathSeq {

	/** 기본값 - 인식 실패 **/
	DEFAULT("0"),

	/** 수익. SIG_BAS_FORM_INF **/
	SIGN_PROFIT("100"),
	/** 비수익. SIG_BAS_FORM_INF **/
	SIGN_NONEPROFIT("200"),
	
	/** wms **/
	WMS("300"),

	/** 일정관리 **/
	SCHEDULE("400"),

	/** 게시판 BOA_THREAD_INF **/
	BOARD("500"),
	/** 게시판 SMT_BOA_BLG_SUB_INF **/
	BOARD_REPLY("501"),
	/** 게시판(그룹웨어) SMT_BOA_BLG_SUB_INF **/
	BOARD_GROUP("502"),

	/** 전자결재(구문서함) DOC_DCM_INF **/
	DOCUMENT("600"),

	/** 메신져 **/
	MESSENGER("800"),
	
	/** 메시지 **/
	MESSAGE("810"),

	/** 메일 **/
	MAIL("700"),

	/** 이미지 **/
	IMAGE("900"),
	
	/** 프로필 이미지 **/
	PROFILE_IMAGE("910"),

	/** 노트(보관함) **/
	NOTE("1000"),
	
	/** 전자결재(전자문서함) EDM_APV_DOC_INF **/
	EDMS("1100"),
	
	/** 메신져 - 팩스 **/
	FAX("1200"),
	
	/** 비즈박스 보고서 REM_BAS_FORM_INF **/
	REPORT("1300")
    ;

	private String value;

	private FilePathSeq(String value) {
		this.value = value;
	}

	public String value() {
		return this.value;
	}
	
	public boolean equals(String input) {

		if (input == null)
			return false;

		return input.equals(this.value());
	}

	/**
	 * 
	 * method overview : String -> enum 변환
	 * 
	 */
	public static FilePathSeq stringToFilePathSeq(String input) {

		if (input == null || input.length() == 0)
			return null;

		for (FilePathSeq type : FilePathSeq.values()) {
			if (type.equals(input)) return type;
		}

		return null;
	}
}
