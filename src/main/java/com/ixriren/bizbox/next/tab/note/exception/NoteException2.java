/*
 * Checked exception for note errors that carries a message, a cause or both; the no-argument
 * constructor uses an empty message rather than null.
 */
package com.ixriren.bizbox.next.tab.note.exception;

/**
 * A note exception class on occurring of errors
 */
public class NoteException2 extends Exception {


	private static final long serialVersionUID = 6459512647348193308L;

	public NoteException2() {
		this("");
	}
	public NoteException2(String detailMessage) {
		super(detailMessage);
	}
	public NoteException2(Throwable throwable) {
		super(throwable);
	}
	public NoteException2(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
