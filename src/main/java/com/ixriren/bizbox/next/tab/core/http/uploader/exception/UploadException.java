/*
 * Exception carrying an upload failure code and, optionally, the failing file, an error tag and an
 * HTTP status. Its static helpers turn it into a localized message shown as a dialog or toast. The
 * constructor chosen fixes the message text, and getErrorMessage embeds that text in the
 * note_warnning10 string unless the code is ERROR_MESSAGE.
 */
package com.ixriren.bizbox.next.tab.core.http.uploader.exception;

import android.app.Activity;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.core.http.uploader.data.UploadFileInfo;

public class UploadException extends Exception {

	public static final int RESULT_OK = 0;

	/**
	 * Failure codes are negative so they never collide with RESULT_OK (0).
	 */
	public static final int ERROR_ABORTED = -100;
	public static final int ERROR_HTTP = -101;
	public static final int ERROR_FILE = -102;
	public static final int ERROR_UNKNOWN = -103;
	public static final int ERROR_MESSAGE = -104;
	public static final int ERROR_CANCEL = -105;
	public static final int ERROR_SERVER = -106;
	
	private static final long serialVersionUID = -8523357912628500981L;

	private int errorCode;
	private String errorTag;
	private UploadFileInfo uploadFile;
	private AttFileInfo attFile;
	/**
	 * Only the constructor that takes a response code sets this; every other path keeps -1.
	 */
	private int responseCode = -1;

	public UploadException(int errorCode) {
		super(String.format("Download fail( %d )", errorCode));
		this.errorCode = errorCode;
	}


	public UploadException(int errorCode, int responseCode, UploadFileInfo uploadFile) {
		super(String.format("HTTP Response Code( %d )", responseCode));
		this.uploadFile = uploadFile;
		this.responseCode = responseCode;
		this.errorCode = errorCode;
	}

	public UploadException(int errorCode, UploadFileInfo uploadFile) {
		// When the file or its current file is null, the name part is empty, so new
		// UploadException(ERROR_FILE, null) gives the message " - Upload fail( -102 )".
		super(String.format("%s - Upload fail( %d )", (uploadFile == null || uploadFile.getCurrentFile() == null) ? "" : uploadFile.getCurrentFile().getName(), errorCode));
		this.uploadFile = uploadFile;
		this.errorCode = errorCode;
	}

	public UploadException(int errorCode, String errorTag, String errorMessage, AttFileInfo attFile) {
		super(errorMessage);
		this.attFile = attFile;
		this.errorCode = errorCode;
		this.errorTag = errorTag;
	}

	public UploadException(int errorCode, String errorTag, String errorMessage, UploadFileInfo uploadFile) {
		super(errorMessage);
		this.uploadFile = uploadFile;
		this.errorCode = errorCode;
		this.errorTag = errorTag;
	}

	public UploadException(String message) {

		super(message);
		// A bare message maps to ERROR_UNKNOWN, so getErrorMessage wraps it in the warning
		// template instead of showing it as is.
		errorCode = ERROR_UNKNOWN;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorTag() {
		return errorTag;
	}

	public UploadFileInfo getUploadFile() {
		return uploadFile;
	}
	
	public AttFileInfo getAttFile() {
		return attFile;
	}
	
	public int getHttpResponseCode() {
		return responseCode;
	}

	@Override
	public void printStackTrace() {
		super.printStackTrace();
	}

	public static String getErrorMessage(Activity context, UploadException ex) {
		String errorMessage = null;
		// ERROR_MESSAGE means the message is already user-facing text. ERROR_HTTP with status 403
		// uses the forbidden string. Any other case, e.g. HTTP 500 with the message "HTTP Response
		// Code( 500 )", is formatted into the same warning template.
		if (ex.getErrorCode() == ERROR_MESSAGE) {
			errorMessage = ex.getMessage(); 
		} else if ((ex.getErrorCode() == ERROR_HTTP) && (ex.getHttpResponseCode() == 403)) {
			errorMessage = context.getString(R.string.note_warnning10, context.getString(R.string.error_http_403_forbidden));
		} else {
			errorMessage = context.getString(R.string.note_warnning10, ex.getMessage());
		}
		return errorMessage;
	}
	

	public static void showErrorDialog(Activity context, UploadException ex) {
		DialogHelper.showDialog(context, null, getErrorMessage(context, ex));
	}

	public static void showErrorToast(Activity context, UploadException ex) {
		String message = getErrorMessage(context, ex);
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
