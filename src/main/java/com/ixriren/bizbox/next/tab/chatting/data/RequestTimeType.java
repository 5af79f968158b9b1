/*
 * Pairs each request direction, BEFORE or AFTER, with a string code and compares constants against
 * codes; it has no method to parse a code.
 */
package com.ixriren.bizbox.next.tab.chatting.data;

public enum RequestTimeType {
	NONE(""), BEFORE("1"), AFTER("2");

	private String mTypeCode = null;
	private RequestTimeType(String typeCode) {
		this.mTypeCode = typeCode;
	}

	public String getValue() {
		return this.mTypeCode;
	}

	/**
	 * Compares by code through the String overload and returns false for null.
	 */
	public boolean equals(RequestTimeType requestTimeType) {
		if(requestTimeType == null) {
			return false;
		}
		return this.equals(requestTimeType.getValue());
	}

	public boolean equals(String typeCode) {
		if(typeCode == null) {
			return false;
		}
		return typeCode.equals(getValue());
	}
}
