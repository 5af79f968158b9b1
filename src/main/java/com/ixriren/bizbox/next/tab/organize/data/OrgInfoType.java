package com.ixriren.bizbox.next.tab.organize.data;

/**
 * 조직도 정보 유형
 */
public enum OrgInfoType {
	/**
	 * Kinds of organization chart information: department, duty and position.
	 */
	TypePart,
	TypeDuty,
	TypePosition
}
