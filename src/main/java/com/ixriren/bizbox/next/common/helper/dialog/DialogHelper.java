/*
 * Builds and shows DialogMessageWindow alerts, confirm prompts, three-choice prompts and error
 * messages from static calls. Short overloads fill in defaults (no title, -1 icons,
 * Gravity.CENTER, touch-outside cancel on, cancel suppression off) and pass everything to a few
 * methods that set every property, including button mode 0, 1 or 2. One static window is shared:
 * any path with useNewDialog false first dismisses and drops it, then builds a new one for the
 * given activity. Show paths return on a null activity and skip show() while the activity is
 * finishing. Error paths turn common network exceptions into localized strings.
 */
package com.ixriren.bizbox.next.common.helper.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.ixriren.bizbox.next.common.AppResources.DrawableResources;
import com.ixriren.bizbox.next.common.AppResources.StringIds;
import com.ixriren.bizbox.next.common.handler.DataHandler;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.StringUtils;

import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.HttpResponseException;

public class DialogHelper {
	/**
	 * Shared window used when useNewDialog is false; dismissLoadingDialog resets it to null so the
	 * next request builds a new one.
	 */
	private static DialogMessageWindow loadingDialog;

	/**
	 * Creates the shared window only when none exists, so ctx is ignored on later calls and the
	 * window stays bound to the context it was first built with.
	 */
	public static DialogMessageWindow getLoadingDialog(Context ctx) {
		if (loadingDialog == null) loadingDialog = new DialogMessageWindow(ctx);
		return loadingDialog;
	}

	/**
	 * Exceptions from dismiss are printed and swallowed; the finally block clears the field even
	 * then, so a failed dismiss never leaves an old window to be handed out again.
	 */
	public static void dismissLoadingDialog() {
		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				loadingDialog = null;
			}
		}
	}

	/**
	 * Returns the field's text, or null if activity is null or the text is blank. For blank input
	 * it shows a dialog whose message is the messageId string followed by the plz_input_text
	 * string, and puts focus back on the field when that dialog is dismissed. editText must not be
	 * null.
	 */
	public static String getRequiredText(final Activity activity, final EditText editText, int messageId) {
		if (activity == null) return null;
		String text = editText.getText().toString();
		if (StringUtils.isBlank(text)) {
			showDialog(activity, null, activity.getString(messageId) + activity.getString(StringIds.plz_input_text), new DismissCallback() {
				@Override
				public void onDismiss() {
					editText.requestFocus();
				}
			});
			return null;
		}
		return text;
	}

	public static void showDialog(Activity activity, String title, CharSequence message) {
		showDialog(activity, title, message, (DismissCallback) null);
	}

	public static void showDialog(Activity activity, String title, CharSequence message, final DismissCallback listener) {
		showDialog(activity, title, message, null, -1, listener);
	}

	/**
	 * Passes useNewDialog true, so this family of overloads always shows a fresh window and never
	 * touches the shared one.
	 */
	public static void showDialog(Activity activity, String title, CharSequence message, String confirmText, int confirmIcon, final DismissCallback listener) {
		showDialog(true, activity, title, -1, message, confirmText, confirmIcon, listener);
	}

	public static void showDialog(boolean cancelable, Activity activity, CharSequence message, final DismissCallback listener) {
		showDialog(cancelable, activity, message, Gravity.CENTER, listener, false);
	}

	/**
	 * Message-only window: no title is set, and unlike the titled variant it sets cancelable but
	 * leaves canceledOnTouchOutside at the window's default. Always a new window.
	 */
	public static void showDialog(boolean cancelable, Activity activity, CharSequence message, int gravity, final DismissCallback listener, boolean suppressCancel) {
		if (activity == null) return;
		DialogMessageWindow dialog = new DialogMessageWindow(activity);
		dialog.setCancelable(cancelable);
		dialog.setMessage(message);
		dialog.setMessageGravity(gravity);
		dialog.setButtonMode(0);
		dialog.setConfirmText(null);
		dialog.setConfirmIcon(-1);
		dialog.setCancelListener(listener);
		dialog.setSuppressCancel(suppressCancel);
		if (!activity.isFinishing()) dialog.show();
	}

	public static void showDialog(boolean useNewDialog, Activity activity, String title, int titleIcon, CharSequence message, String confirmText, int confirmButtonIcon, final DismissCallback listener) {
		showDialog(useNewDialog, activity, title, titleIcon, message, Gravity.CENTER, confirmText, confirmButtonIcon, listener, false);
	}

	/**
	 * Defaults canceledOnTouchOutside to true.
	 */
	public static void showDialog(boolean useNewDialog, Activity activity, String title, int titleIcon, CharSequence message, int gravity, String confirmText, int confirmButtonIcon, final DismissCallback listener, boolean suppressCancel) {
		showDialog(useNewDialog, activity, title, titleIcon, message, gravity, confirmText, confirmButtonIcon, listener, suppressCancel, true);
	}
	
	/**
	 * Dismissing before fetching matters: getLoadingDialog alone would return an existing shared
	 * window tied to an earlier activity, while dismissing first forces one built on this
	 * activity. That window then stays in the static field, so dismissLoadingDialog can close it
	 * later.
	 */
	public static void showDialog(boolean useNewDialog, Activity activity, String title, int titleIcon, CharSequence message, int gravity, String confirmText, int confirmButtonIcon, final DismissCallback listener, boolean suppressCancel, boolean canceledOnTouchOutside) {
		if (activity == null) return;
		DialogMessageWindow dialog;
		if (useNewDialog) {
			dialog = new DialogMessageWindow(activity);
		} else {
			dismissLoadingDialog();
			dialog = getLoadingDialog(activity);
		}
		dialog.setDialogTitle(title);
		dialog.setTitleIcon(titleIcon);
		dialog.setMessage(message);
		dialog.setMessageGravity(gravity);
		dialog.setButtonMode(0);
		dialog.setConfirmText(confirmText);
		dialog.setConfirmIcon(confirmButtonIcon);
		dialog.setCancelListener(listener);
		dialog.setSuppressCancel(suppressCancel);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		if (!activity.isFinishing()) dialog.show();
	}

	
	/**
	 * Defaults are null button texts, -1 icons, no title icon, no custom view, touch-outside
	 * cancel on, cancel suppression off and a centered message.
	 */
	public static void showConfirmDialog(Activity activity, String title, CharSequence message, final ActionCallback listener) {
		showConfirmDialog(activity, title, message, null, null, listener);
	}

	public static void showConfirmDialog(Activity activity, String title, CharSequence message, String confirmText, String cancelText, final ActionCallback listener) {
		showConfirmDialog(activity, title, message, confirmText, cancelText, -1, -1, listener);
	}

	public static void showConfirmDialog(Activity activity, String title, CharSequence message, String confirmText, String cancelText, int confirmIcon, int cancelIcon, final ActionCallback listener) {
		showConfirmDialog(activity, title, -1, message, confirmText, cancelText, confirmIcon, cancelIcon, listener, null);
	}

	public static void showConfirmDialog(Activity activity, String title, int titleIcon, CharSequence message, String confirmText, String cancelText, int confirmIcon, int cancelIcon, final ActionCallback listener, View customView) {
		showConfirmDialog(activity, title, titleIcon, message, confirmText, cancelText, confirmIcon, cancelIcon, listener, customView, true);
	}
	
	public static void showConfirmDialog(Activity activity, String title, int titleIcon, CharSequence message, String confirmText, String cancelText, int confirmIcon, int cancelIcon, 
			final ActionCallback listener, View customView, boolean canceledOnTouchOutside) {
		showConfirmDialog(activity, title, titleIcon, message, confirmText, cancelText, confirmIcon, cancelIcon, listener, customView, canceledOnTouchOutside, false);
	}

	public static void showConfirmDialog(Activity activity, String title, int titleIcon, CharSequence message, String confirmText, String cancelText, int confirmIcon, int cancelIcon, 
			final ActionCallback listener, View customView, boolean canceledOnTouchOutside, boolean suppressCancel) {
		showConfirmDialog(activity, title, titleIcon, message, Gravity.CENTER, confirmText, cancelText, confirmIcon, cancelIcon, listener, customView, canceledOnTouchOutside, suppressCancel);
	}
	public static void showConfirmDialog(Activity activity, String title, int titleIcon, CharSequence message, int gravity, String confirmText, String cancelText, int confirmIcon, int cancelIcon, 
			final ActionCallback listener, View customView, boolean canceledOnTouchOutside, boolean suppressCancel) {
		if (activity == null) return;
		// Confirm dialogs are always new windows, never the shared one, and are built only while
		// the activity is not finishing.
		if (!activity.isFinishing()) createConfirmDialog(activity, title, titleIcon, message, gravity, confirmText, cancelText, confirmIcon, cancelIcon, listener, customView, canceledOnTouchOutside, suppressCancel).show();
	}
	
	/**
	 * Builds a button mode 1 window without showing it, so callers can adjust it before show().
	 * Unlike the show methods it has no null check, so activity must be non-null.
	 */
	public static DialogMessageWindow createConfirmDialog(Activity activity, String title, int titleIcon, CharSequence message, int gravity, String confirmText, String cancelText, int confirmIcon, int cancelIcon, 
			final ActionCallback listener, View customView, boolean canceledOnTouchOutside, boolean suppressCancel) {
		DialogMessageWindow dialog = new DialogMessageWindow(activity);
		dialog.setDialogTitle(title);
		dialog.setTitleIcon(titleIcon);
		dialog.setMessage(message);
		dialog.setMessageGravity(gravity);
		dialog.setButtonMode(1);
		dialog.setConfirmText(confirmText);
		dialog.setCancelText(cancelText);
		dialog.setConfirmIcon(confirmIcon);
		dialog.setCancelIcon(cancelIcon);
		dialog.setConfirmListener(listener);
		dialog.setCustomView(customView);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.setSuppressCancel(suppressCancel);
		return dialog;
	}

	public static void showChoiceDialog(Activity activity, String title, int titleIcon, CharSequence message, String confirmText, String cancelText, String middleText, int confirmIcon, int cancelIcon, int middleIcon, final ChoiceCallback listener) {
		showChoiceDialog(activity, title, titleIcon, message, Gravity.CENTER, confirmText, cancelText, middleText, confirmIcon, cancelIcon, middleIcon, listener);
	}
	
	/**
	 * Button mode 2 adds a middle button whose text and icon are set alongside confirm and cancel;
	 * clicks go to the ChoiceCallback. No custom view or touch-outside setting is applied.
	 */
	public static void showChoiceDialog(Activity activity, String title, int titleIcon, CharSequence message, int gravity, String confirmText, String cancelText, String middleText, int confirmIcon, int cancelIcon, int middleIcon, final ChoiceCallback listener) {
		if (activity == null) return;
		DialogMessageWindow dialog = new DialogMessageWindow(activity);
		dialog.setDialogTitle(title);
		dialog.setTitleIcon(titleIcon);
		dialog.setMessage(message);
		dialog.setMessageGravity(gravity);
		dialog.setButtonMode(2);
		dialog.setConfirmText(confirmText);
		dialog.setCancelText(cancelText);
		dialog.setMiddleText(middleText);
		dialog.setConfirmIcon(confirmIcon);
		dialog.setCancelIcon(cancelIcon);
		dialog.setMiddleIcon(middleIcon);
		dialog.setMultiButtonListener(listener);
		if (!activity.isFinishing()) dialog.show();
	}
	
	public static void showError(Activity activity, Exception e) {
		if (activity == null) return;
		// The cast selects the DataHandler overload, because a bare null would match both it and
		// the DismissCallback overload; the error therefore goes through showResponseError.
		showError(activity, e, (DataHandler) null);
	}
	
	public static void showError(Activity activity, CharSequence message) {
		if (activity == null) return;
		// Shows on the shared window with the error_title string and error icon, and no dismiss
		// listener.
		showDialog(false, activity, activity.getString(StringIds.error_title), DrawableResources.ico_dialog_error, message, null, -1, null);
	}

	public static void showError(Activity activity, CharSequence message, DismissCallback handler){
		if (activity == null) return;
		showDialog(false, activity, activity.getString(StringIds.error_title), DrawableResources.ico_dialog_error, message, null, -1, handler);
	}

	public static void showError(Activity activity, Exception e, DismissCallback handler) {
		if (activity == null) return;
		showDialog(false, activity, activity.getString(StringIds.error_title), DrawableResources.ico_dialog_error, getErrorMessage(activity, e), null, -1, handler);
	}

	/**
	 * Maps the exception type to a localized message, checked in this order; any other type yields
	 * e.getMessage(), which may be null. For example, java.net.ConnectException is a
	 * SocketException and gets connect_error. e must be non-null, because the last branch calls a
	 * method on it.
	 */
	public static String getErrorMessage(Activity activity, Exception e) {
		if (activity == null) return null;
		return (e instanceof SocketTimeoutException ? activity.getString(StringIds.data_error) :
			(e instanceof UnknownHostException ? activity.getString(StringIds.netwowrk_error) :
			(e instanceof SocketException ? activity.getString(StringIds.connect_error) :
			(e instanceof MalformedURLException ? activity.getString(StringIds.url_error) : 
			(e instanceof HttpResponseException ? activity.getString(StringIds.server_error) : 
			e.getMessage())))));
	}

	public static void showError(Activity activity, Exception e, DataHandler handler) {
		if (activity == null) return;
		// Wraps the exception as a GatewayResponse whose result code is the error_title string,
		// because showResponseError uses the result code as the dialog title.
		GatewayResponse response = new GatewayResponse();
		response.setResultCode(activity.getString(StringIds.error_title));
		response.setResultMessage(getErrorMessage(activity, e));
		
		showResponseError(activity, response, handler);
	}

	public static void showResponseError(Activity activity, GatewayResponse response) {
		if (activity == null) return;
		showResponseError(activity, response, null);
	}

	public static void showResponseError(Activity activity, GatewayResponse response, DataHandler handler) {
		if (activity == null) return;
		showResponseError(false, activity, response, handler);
	}

	/**
	 * Title comes from the result code and message from the result message; the handler receives
	 * the response through setResultHandler rather than a dismiss callback. Gravity, confirm text
	 * and icon are not set here. response must be non-null.
	 */
	public static void showResponseError(boolean useNewDialog, Activity activity, GatewayResponse response, DataHandler handler) {
		if (activity == null) return;
		DialogMessageWindow dialog;
		if (useNewDialog) {
			dialog = new DialogMessageWindow(activity);
		} else {
			dismissLoadingDialog();
			dialog = getLoadingDialog(activity);
		}
		dialog.setDialogTitle(response.getResultCode());
		dialog.setTitleIcon(DrawableResources.ico_dialog_error);
		dialog.setMessage(response.getResultMessage());
		dialog.setButtonMode(0);
		dialog.setResultHandler(handler, response);
		if (!activity.isFinishing()) dialog.show();
	}
}
