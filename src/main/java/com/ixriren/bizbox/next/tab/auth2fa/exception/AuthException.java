/*
 * Checked exception for failed QR parsing or two-factor steps, carrying an ErrorType so callers
 * can branch on the cause rather than the message; the one-argument form tags it ETC.
 */
package com.ixriren.bizbox.next.tab.auth2fa.exception;

public class AuthException extends Exception {

	private ErrorType errorType = null;
	
	public AuthException(ErrorType errorType, String detailMessage) {
		super(detailMessage);
		this.errorType = errorType;
	}
	
	public AuthException(String detailMessage) {
		this(ErrorType.ETC, detailMessage);
	}
	
	public ErrorType getErrorType() {
		return errorType;
	}
	
	public enum ErrorType {
		INVALID_QRCODE_FORMAT, UNDEFINED_QRCODE_SEPARATOR,
		INVALID_QRCODE_SCAN, NO_ENCRYPTION_KEY, NO_ENCRYPTION_DATA,
		DECRYPTON_FAILURE, ETC;
	}
}
