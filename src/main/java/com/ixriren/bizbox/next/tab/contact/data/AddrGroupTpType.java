/*
 * Maps address-book group types to the code strings exchanged with the server. Its two lookups
 * differ only in what they return when no code matches.
 */
package com.ixriren.bizbox.next.tab.contact.data;

public enum AddrGroupTpType {
	
	/** 전체 */
	TOTAL(""),
	
	/** 회사 */
	COMPANY("10"),
	
	/** 공용 */
	PUBLIC("20"),
	
	/** 개인 */
	PRIVATE("30");

	private String code = null;
	
	private AddrGroupTpType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return this.code;
	}

	/**
	 * 문자열 -> AddGroupTpCode 값
	 * @param addrGroupTpCode
	 */
	public static AddrGroupTpType stringToAddGroupTpCode(String addrGroupTpCode) {
		// Null or empty input returns null before the loop, so this lookup never yields TOTAL;
		// unmatched codes also give null.
		if (addrGroupTpCode == null || addrGroupTpCode.length() == 0) return null;
		for (AddrGroupTpType item : AddrGroupTpType.values()) {
			if (item.getCode().equals(addrGroupTpCode)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * 문자열 -> AddGroupTpType 값
	 */
	public static AddrGroupTpType stringToAddGroupTpType(String addrGroupTp) {
		// Null, empty and unmatched input all fall back to TOTAL here; matching is exact, so "30"
		// gives PRIVATE but " 30" gives TOTAL.
		if (addrGroupTp == null || addrGroupTp.length() == 0) return TOTAL;
		for (AddrGroupTpType item : AddrGroupTpType.values()) {
			if (item.getCode().equals(addrGroupTp)) {
				return item;
			}
		}
		return TOTAL;
	}

}
