/*
 * Checked exception that carries a second, short message next to the standard Throwable message.
 * Every constructor passes its last argument to setDetailMessage, so getDetailMessage returns that
 * text while getMessage keeps the usual Throwable text.
 */
package com.ixriren.bizbox.next.common.exception;

import android.os.Build;
import android.support.annotation.RequiresApi;

public class NextException extends Exception {

	private String detailMessage = null;

	public NextException(String msg, String simpleMessage) {
		super(msg);
		setDetailMessage(simpleMessage);
	}

	/**
	 * The parameter named detailMessage becomes the Throwable message; only simpleMessage is
	 * stored in the detailMessage field.
	 */
	public NextException(String detailMessage, Throwable throwable, String simpleMessage) {
		super(detailMessage, throwable);
		setDetailMessage(simpleMessage);
	}

	@RequiresApi(api = Build.VERSION_CODES.N)
	protected NextException(String message, Throwable cause,
							boolean enableSuppression,
							boolean writableStackTrace,
							String simpleMessage) {
		super(message, cause, enableSuppression, writableStackTrace);
		setDetailMessage(simpleMessage);
	}

	public NextException(Throwable throwable, String simpleMessage) {
		super(throwable);
		setDetailMessage(simpleMessage);
	}

	public String getDetailMessage() {
		return detailMessage;
	}

	public void setDetailMessage(String detailMessage) {
		this.detailMessage = detailMessage;
	}

}
