package com.ixriren.bizbox.next.tab.attachfile.data;

/**
 * 
 * 이미지의 종류 정의
 * THUM : 썸네일
 * NAME : 원본
 *
 */
public enum ImgSizeType {  
	
	/** 기본값 - 선택안됨 **/
	none,

	/** 썸네일 **/
	thum,

	/** 원본 **/
	name;
}
