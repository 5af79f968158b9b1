package com.ixriren.bizbox.next.tab.main.data;

/**
 * Function codes matched by name against server data. Renaming a constant breaks that matching.
 */
public enum FunctionCode {
	ACCOUNT, // 회계
	BOARD, // 게시판
	SCHEDULE, // 일정
	EAPPROVAL, // 전자결재
	FAX, // 팩스
	MAIL, // E-Mail
	MESSAGE, // 쪽지
	MYGROUP, // 내그룹
	NOTE, // 즐겨찾기
	ORGCHART, // 조직도
	REPORT, // 보고|업무
	TALK, // 톡
	PROJECT, // 프로젝트
	EDMS, // 문서관리
	RESOURCE, // 자원관리
	DOWNLOAD, //다운로드 화면 처리
	CGATE,		// CGate
	FUND,		// 자금관리
	MAIL_APPROVAL,		// 결재 메일 읽기
	ONEFFICE,	//원오피스
	QR_AUTH,	//QR 인증
	WORKCHECK	// 스마트워크체크
}
