/*
 * Maps a project status to and from its string code; NONE holds the empty code and also serves as
 * the fallback for unknown codes.
 */
package com.ixriren.bizbox.next.tab.chatting.data;

// 프로젝트에서 현재상태
public enum ProjectStatusType {
	NONE(""), PROGRESS("0"), COMPLET("1"), DELAY("2");

	private String mTypeCode = null;

	private ProjectStatusType(String typeCode) {
		this.mTypeCode = typeCode;
	}

	public String getValue() {
		return this.mTypeCode;
	}

	/**
	 * Compares by code through the String overload. These overloads do not override Object.equals.
	 */
	public boolean equals(ProjectStatusType projectStatusType) {
		if (projectStatusType == null) {
			return false;
		}
		return this.equals(projectStatusType.getValue());
	}

	public boolean equals(String typeCode) {
		if (typeCode == null) {
			return false;
		}
		return typeCode.equals(getValue());
	}

	/**
	 * Returns the constant whose code matches, so "2" gives DELAY. Null or an unmatched code gives
	 * NONE.
	 */
	public static ProjectStatusType stringToProjectStatusType(String typeCode) {
		if (typeCode == null) {
			return NONE;
		}

		ProjectStatusType[] arrayTypes = values();
		for (ProjectStatusType typeValue : arrayTypes) {
			if (typeValue.equals(typeCode)) {
				return typeValue;
			}
		}
		return NONE;
	}
}
