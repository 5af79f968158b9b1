/*
 * Maps the separator strings that open a scanned QR code to kinds of two-factor operation, with
 * NONE for empty or unrecognised input and ALL used by callers to accept any kind.
 */
package com.ixriren.bizbox.next.tab.auth2fa.data;

public enum QRCODE_TYPE {
	NONE(""),
	ALL("ALL"),
	LOGIN_2FA("#bmv2"),
	SET_2FA_AUTH_DEVICE("#bmv1"),
	SET_2FA_USE_DEVICE("#bmv3"),
	;

	private String mTypeCode;

	private QRCODE_TYPE(String typeCode) {
		this.mTypeCode = typeCode;
	}

	public String getValue() {
		return mTypeCode;
	}
	
	/**
	 * These overloads compare by code string rather than identity; stringToQRCODE_TYPE relies on
	 * equals(String).
	 */
	public boolean equals(QRCODE_TYPE rhs) {
		if (rhs == null) {
			return false;
		}
		return equals(rhs.getValue());
	}
	
	public boolean equals(String rhs) {
		if (rhs == null) {
			return false;
		}
		return rhs.equals(getValue());
	}
	
	/**
	 * Scans values() in declaration order, so "ALL" maps to ALL, while null, empty or unknown
	 * strings all give NONE.
	 */
	public static QRCODE_TYPE stringToQRCODE_TYPE(String separator) {
		if (separator == null || separator.length() == 0) {
			return QRCODE_TYPE.NONE;
		}
		
		for (QRCODE_TYPE qrCodeType : QRCODE_TYPE.values()) {
			if (qrCodeType.equals(separator)) {
				return qrCodeType;
			}
		}

		return QRCODE_TYPE.NONE;
	}	
}
