/*
 * Holds the state of one permission request and launches the permission screen with that state
 * packed into intent extras. It then relays the screen's answer back to the listener.
 * startPermissionActivity registers the object on the main-thread Otto bus before starting the
 * activity. onPermissionEvent calls the listener once and then unregisters, so each launch expects
 * one PermissionEvent in return. PermissionChecker fills the fields through the setters and reads
 * them back in check().
 */
package com.ixriren.bizbox.next.tab.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.squareup.otto.Subscribe;
import com.ixriren.bizbox.next.tab.core.bus.MainThreadBus;
import com.ixriren.bizbox.next.tab.main.LoginActivity;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.ProgressActivity;
import com.ixriren.bizbox.next.tab.permission.data.PermissionEvent;

import java.util.ArrayList;

public class PermissionRequest {
	private Context context;
	private PermissionListener listener;
	private ArrayList<String> permissions;

	private String popupTitle;

	// normal
	private int normalNotiMessageGravity;
	private String normalNotiMessage;
	private String normalNotiConfirmText;
	private String normalNotiCancelText;

	// denyMessage
	private int denyMessageGravity;
	private String denyMessage;
	private String denyConfirmText;
	private String denyCancelText;

	// alertWindowMessage
	private int alertWindowNotiMessageGravity;
	private String alertWindowNotiMessage;
	private String alertWindowConfirmText;
	private String alertWindowCancelText;

	/**
	 * Public and also set through setInitPermission; it is read only when the screen is launched.
	 */
	public boolean initPermission;


	public PermissionRequest(Context context) {
		this.context = context;
	}

	/**
	 * PermissionActivity를 실행한다
	 */
	public void startPermissionActivity() {
		// A null context returns before registering or launching, so in that case no result ever
		// reaches the listener.
		if (context == null) return;

		final Activity activity = (Activity) context;

		boolean isStateBarColorChange = false;

		// The status-bar flag is true only when the context is a login, progress or main activity,
		// and it is passed on as extra_statusbar_color_change.
		if(activity instanceof LoginActivity || activity instanceof ProgressActivity || activity instanceof MainActivity) {
			isStateBarColorChange = true;
		}

		// Registration happens before startActivity so that the subscriber is already in place
		// when the screen posts its result.
		MainThreadBus.getInstance().register(this);
		Intent intent;
		// Chooses CheckInitPermissionActivity when initPermission is set, otherwise
		// CheckPermissionActivity; the extras below are the same for both.
		if (initPermission == true) {
			intent = new Intent(context, CheckInitPermissionActivity.class);
		} else {
			intent = new Intent(context, CheckPermissionActivity.class);
		}
		// The ArrayList goes in through the Serializable overload of putExtra and may be null when
		// check() found nothing to request.
		intent.putExtra("extra_permissions", permissions);
		intent.putExtra("extra_package_name", context.getPackageName());
		intent.putExtra("extra_popup_title", popupTitle);
		intent.putExtra("extra_alert_window_noti_message_gravity", alertWindowNotiMessageGravity);
		intent.putExtra("extra_alert_window_noti_message", alertWindowNotiMessage);
		intent.putExtra("extra_alert_windows_permission_noti_confirm_text", alertWindowConfirmText);
		intent.putExtra("extra_alert_windows_permission_noti_cancel_text", alertWindowCancelText);
		intent.putExtra("extra_normal_permission_noti_message_gravity", normalNotiMessageGravity);
		intent.putExtra("extra_normal_permission_noti_message", normalNotiMessage);
		intent.putExtra("extra_normal_permission_noti_confirm_text", normalNotiConfirmText);
		intent.putExtra("extra_normal_permission_noti_cancel_text", normalNotiCancelText);
		intent.putExtra("extra_deny_message_gravity", denyMessageGravity);
		intent.putExtra("extra_deny_message", denyMessage);
		intent.putExtra("extra_deny_confirm_text", denyConfirmText);
		intent.putExtra("extra_deny_cancel_text", denyCancelText);
		intent.putExtra("extra_statusbar_color_change", isStateBarColorChange);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity run even from a context that is not an
		// activity task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);
	}

	public Context getContext() {
		return context;
	}

	public void setListener(PermissionListener listener) {
		this.listener = listener;
	}

	public PermissionListener getListener() {
		return listener;
	}

	public void setPermissions(ArrayList<String> permissions) {
		this.permissions = permissions;
	}

	public ArrayList<String> getPermissions() {
		return permissions;
	}

	/**
	 * False for a null or empty list; this is the test that sends check() down its no-permission
	 * path.
	 */
	public boolean hasPermissions() {
		if (permissions == null || permissions.isEmpty())
			return false;
		return true;
	}

	public void setPopupTitle(String popupTitle) {
		this.popupTitle = popupTitle;
	}

	public void setNormalNotiMessageGravity(int normalPermissionNotiMessageGravity) {
		this.normalNotiMessageGravity = normalPermissionNotiMessageGravity;
	}

	public void setNormalNotiMessage(String normalNotiMessage) {
		this.normalNotiMessage = normalNotiMessage;
	}

	public void setDenyMessageGravity(int denyMessageGravity) {
		this.denyMessageGravity = denyMessageGravity;
	}

	public void setNormalNotiConfirmText(String normalNotiConfirmText) {
		this.normalNotiConfirmText = normalNotiConfirmText;
	}

    public void setAlertWindowNotiMessageGravity(int alertWindowNotiMessageGravity) {
        this.alertWindowNotiMessageGravity = alertWindowNotiMessageGravity;
    }

	public void setNormalNotiCancelText(String normalNotiCancelText) {
		this.normalNotiCancelText = normalNotiCancelText;
	}

	public void setDenyMessage(String denyMessage) {
		this.denyMessage = denyMessage;
	}

	public String getNormalNotiMessage() {
		return normalNotiMessage;
	}

	public void setDenyConfirmText(String denyConfirmText) {
		this.denyConfirmText = denyConfirmText;
	}

	public void setDenyCancelText(String denyCancelText) {
		this.denyCancelText = denyCancelText;
	}

    public void setAlertWindowNotiMessage(String alertWindowNotiMessage) {
        this.alertWindowNotiMessage = alertWindowNotiMessage;
    }

	public void setAlertWindowConfirmText(String alertWindowConfirmText) {
		this.alertWindowConfirmText = alertWindowConfirmText;
	}

	public void setAlertWindowCancelText(String alertWindowCancelText) {
		this.alertWindowCancelText = alertWindowCancelText;
	}

	public void setInitPermission(boolean initPermission) {
		this.initPermission = initPermission;
	}

	/**
	 * Called through the bus with the screen's result. A true isPermission goes to
	 * onPermissionGranted and a false one to onPermissionDenied, each with the event's name list,
	 * and a null listener is skipped. Unregistering afterwards stops later events from reaching
	 * this request.
	 */
	@Subscribe
	@SuppressWarnings("unused")
	public void onPermissionEvent(PermissionEvent event) {
		if (event.isPermission()) {
			if (listener != null) {
				listener.onPermissionGranted(event.getListPermissionNames());
			}
		} else {
			if (listener != null) {
				listener.onPermissionDenied(event.getListPermissionNames());
			}
		}

		MainThreadBus.getInstance().unregister(this);
	}
}
