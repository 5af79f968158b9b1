/*
 * Builds and launches one runtime permission request. A fluent builder fills a PermissionRequest
 * with the permissions to ask for and with the texts and gravities of the notice, deny and
 * alert-window dialogs. check() then either calls the listener at once or starts the permission
 * screen. The four static helpers each fill the builder with one permission and string resources
 * and call check() themselves. hasPermissions only reads the current grant state through
 * ContextCompat and never prompts. The setters may run in any order, but check() must come last
 * because it reads what they stored.
 */
package com.ixriren.bizbox.next.tab.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.StringRes;
import android.view.Gravity;

import com.ixriren.bizbox.next.tab.R;

import java.util.ArrayList;

/**
 * Each instance wraps the single PermissionRequest created in its constructor, and every builder
 * method writes into it and returns this so calls can be chained.
 */
public class PermissionChecker {
	private PermissionRequest request;

	/**
	 * The array is returned directly by getDefaultPermissions without a copy, so a caller that
	 * writes into it changes what hasDefaultPermissions checks afterwards.
	 */
	private static String[] defaultPermissions = new String[]{
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};

	public static String[] getDefaultPermissions() {
		return defaultPermissions;
	}

	/**
	 * True only when both default permissions are currently granted; nothing is requested from the
	 * user here.
	 */
	public static boolean hasDefaultPermissions(Context context) {
		return hasPermissions(context, defaultPermissions);
	}

	/**
	 * 초기 퍼미션 화면(CheckInitPermissionActivity) 사용 여부를 설정한다.
	 */
	public void setInitPermission(boolean initPermission) {
		// Must be set before check(), because startPermissionActivity reads this flag at launch
		// time to choose between CheckInitPermissionActivity and CheckPermissionActivity.
		request.setInitPermission(initPermission);
	}

	/**
	 * 연락처 퍼미션 체크
	 * 단순히 퍼미션 팝업만 발생되기 때문에 결과만 보면 된다.
	 *
	 * @param context            : context
	 * @param which              : 기능 명칭
	 * @param permissionListener : 퍼미션 결과 값
	 * @return true 일 경우만 체크 수행된다.
	 */
	public static boolean checkContactPermission(Context context, String which, PermissionListener permissionListener) {
		// Both null checks return false before any builder exists, so a false result means nothing
		// was requested and the listener will never be called.
		if (context == null)
			return false;
		if (permissionListener == null)
			return false;

		// A null or empty feature name falls back to a default label so the formatted messages
		// always receive an argument; for example, which = "" uses permission_search_mail_contact.
		String tempWhich = which;
		if (which == null || which.length() == 0) {
			tempWhich = context.getString(R.string.permission_search_mail_contact);
		}

		// Here the feature label goes into both the notice and the deny message, while the camera,
		// voice and call helpers pass it only to the deny message.
		new PermissionChecker(context)
				.setPermissionListener(permissionListener)
				.setPermissions(Manifest.permission.READ_CONTACTS)
				.setNormalNotiMessageGravity(Gravity.LEFT)
				.setNormalNotiMessage(context.getString(R.string.permission_contact_check, tempWhich))
				.setNormalNotiConfirmText(context.getString(R.string.btn_confirm))
				.setNormalNotiCancelText(context.getString(R.string.btn_cancel))
				.setDenyMessageGravity(Gravity.CENTER)
				.setDenyMessage(context.getString(R.string.permission_deny_msg, tempWhich))
				.setDenyConfirmText(context.getString(R.string.btn_setting))
				.setDenyCancelText(context.getString(R.string.btn_cancel))
				.check();
		// True only means check() ran; it does not mean the permission was granted. That outcome
		// reaches the listener, either synchronously from check() or later from the permission
		// screen.
		return true;
	}

	/**
	 * 카메라 퍼미션 체크
	 * 단순히 퍼미션 팝업만 발생되기 때문에 결과만 보면 된다.
	 *
	 * @param context            : context
	 * @param which              : 기능 명칭
	 * @param permissionListener : 퍼미션 결과 값
	 * @return true 일 경우만 체크 수행된다.
	 */
	public static boolean checkCameraPermission(Context context, String which, PermissionListener permissionListener) {
		if (context == null)
			return false;
		if (permissionListener == null)
			return false;

		// Same fallback rule as the contact helper, with select_camera as the default label.
		String tempWhich = which;
		if (which == null || which.length() == 0) {
			tempWhich = context.getString(R.string.select_camera);
		}

		// Same chain as the contact helper but for CAMERA, and the notice text takes no label.
		new PermissionChecker(context)
				.setPermissionListener(permissionListener)
				.setPermissions(Manifest.permission.CAMERA)
				.setNormalNotiMessageGravity(Gravity.LEFT)
				.setNormalNotiMessage(context.getString(R.string.permission_camera_check))
				.setNormalNotiConfirmText(context.getString(R.string.btn_confirm))
				.setNormalNotiCancelText(context.getString(R.string.btn_cancel))
				.setDenyMessageGravity(Gravity.CENTER)
				.setDenyMessage(context.getString(R.string.permission_deny_msg, tempWhich))
				.setDenyConfirmText(context.getString(R.string.btn_setting))
				.setDenyCancelText(context.getString(R.string.btn_cancel))
				.check();
		return true;
	}

	/**
	 * 녹음 퍼미션 체크
	 * 단순히 퍼미션 팝업만 발생되기 때문에 결과만 보면 된다.
	 *
	 * @param context            : context
	 * @param which              : 기능 명칭
	 * @param permissionListener : 퍼미션 결과 값
	 * @return true 일 경우만 체크 수행된다.
	 */
	public static boolean checkVoicePermission(Context context, String which, PermissionListener permissionListener) {
		if (context == null)
			return false;
		if (permissionListener == null)
			return false;

		String tempWhich = which;
		if (which == null || which.length() == 0) {
			tempWhich = context.getString(R.string.select_voice_send);
		}

		// Same chain for RECORD_AUDIO, with select_voice_send as the fallback label for the deny
		// message.
		new PermissionChecker(context)
				.setPermissionListener(permissionListener)
				.setPermissions(Manifest.permission.RECORD_AUDIO)
				.setNormalNotiMessageGravity(Gravity.LEFT)
				.setNormalNotiMessage(context.getString(R.string.permission_voice_check))
				.setNormalNotiConfirmText(context.getString(R.string.btn_confirm))
				.setNormalNotiCancelText(context.getString(R.string.btn_cancel))
				.setDenyMessageGravity(Gravity.CENTER)
				.setDenyMessage(context.getString(R.string.permission_deny_msg, tempWhich))
				.setDenyConfirmText(context.getString(R.string.btn_setting))
				.setDenyCancelText(context.getString(R.string.btn_cancel))
				.check();
		return true;
	}

	/**
	 * 전화 퍼미션 체크
	 * 단순히 퍼미션 팝업만 발생되기 때문에 결과만 보면 된다.
	 *
	 * @param context            : context
	 * @param which              : 기능 명칭
	 * @param permissionListener : 퍼미션 결과 값
	 * @return true 일 경우만 체크 수행된다.
	 */
	public static boolean checkCallPermission(Context context, String which, PermissionListener permissionListener) {
		if (context == null)
			return false;
		if (permissionListener == null)
			return false;

		String tempWhich = which;
		if (which == null || which.length() == 0) {
			tempWhich = context.getString(R.string.call_send);
		}

		// Unlike the other three helpers, this one centers the notice message instead of aligning
		// it left.
		new PermissionChecker(context)
				.setPermissionListener(permissionListener)
				.setPermissions(Manifest.permission.CALL_PHONE)
				.setNormalNotiMessageGravity(Gravity.CENTER)
				.setNormalNotiMessage(context.getString(R.string.permission_call_check))
				.setNormalNotiConfirmText(context.getString(R.string.btn_confirm))
				.setNormalNotiCancelText(context.getString(R.string.btn_cancel))
				.setDenyMessageGravity(Gravity.CENTER)
				.setDenyMessage(context.getString(R.string.permission_deny_msg, tempWhich))
				.setDenyConfirmText(context.getString(R.string.btn_setting))
				.setDenyCancelText(context.getString(R.string.btn_cancel))
				.check();

		return true;
	}

	/**
	 * Returns false for a null or empty list, so asking about no permissions never counts as
	 * granted. Otherwise it stops at the first entry reported as PERMISSION_DENIED; for example,
	 * {CAMERA granted, RECORD_AUDIO denied} returns false on the second entry.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		if (permissions == null || permissions.length == 0)
			return false;

		for (int i = 0; i < permissions.length; i++) {
			if (android.support.v4.content.ContextCompat.checkSelfPermission(context, permissions[i]) == PackageManager.PERMISSION_DENIED)
				return false;
		}

		return true;
	}

    /**
     * The context is kept by the request and later used to resolve string resources and to start
     * the screen; startPermissionActivity casts it to Activity.
     */
    public PermissionChecker(Context context) {
        request = new PermissionRequest(context);
    }

    public PermissionChecker setPermissionListener(PermissionListener permissionListener) {
        request.setListener(permissionListener);
        return this;
    }

    /**
     * Null and empty strings are dropped, and with no arguments the list stays null rather than
     * empty. For example, (CAMERA, "", null) stores [CAMERA]. A null list or a fully filtered
     * empty one makes hasPermissions() false, so check() takes its no-permission path.
     */
    public PermissionChecker setPermissions(String... permissions) {
        ArrayList<String> list = null;
        if (permissions != null && permissions.length > 0) {
            list = new ArrayList<String>();
            for (String permission : permissions) {
                if (permission != null && permission.length() != 0)
                    list.add(permission);
            }
        }
        return setPermissionList(list);
    }

    /**
     * Stores the list reference as given, without filtering, so later edits to that list are seen
     * by the request.
     */
    public PermissionChecker setPermissionList(ArrayList<String> list) {
        request.setPermissions(list);
        return this;
    }

    public PermissionChecker setPopupTitle(String popupTitle) {
        request.setPopupTitle(popupTitle);
        return this;
    }

    /**
     * Each resource-id overload rejects ids of zero or below with IllegalArgumentException, then
     * resolves the string through the request's context and delegates to the String overload.
     */
    public PermissionChecker setPopupTitle(@StringRes int res) {
        if (res <= 0) throw new IllegalArgumentException("Invalid value for popupTitle");
        return setPopupTitle(request.getContext().getString(res));
    }

    /**
     * Gravity values are only forwarded as intent extras; the helpers above pass Gravity.LEFT or
     * Gravity.CENTER.
     */
    public PermissionChecker setNormalNotiMessageGravity(int gravity) {
        request.setNormalNotiMessageGravity(gravity);
        return this;
    }

    /**
     * Besides being shown, a non-empty notice message decides whether check() opens the screen
     * when there are no permissions to request.
     */
    public PermissionChecker setNormalNotiMessage(String message) {
        request.setNormalNotiMessage(message);
        return this;
    }

    public PermissionChecker setNormalNotiMessage(@StringRes int res) {
        if (res <= 0)
            throw new IllegalArgumentException("Invalid value for normalPermissionNotiMessage");
        return setNormalNotiMessage(request.getContext().getString(res));
    }

    public PermissionChecker setNormalNotiConfirmText(String confirmText) {
        request.setNormalNotiConfirmText(confirmText);
        return this;
    }

    public PermissionChecker setNormalNotiConfirmText(@StringRes int res) {
        if (res <= 0)
            throw new IllegalArgumentException("Invalid value for normalPermissionNotiConfirmButtonText");
        return setNormalNotiConfirmText(request.getContext().getString(res));
    }

    public PermissionChecker setNormalNotiCancelText(String cancelText) {
        request.setNormalNotiCancelText(cancelText);
        return this;
    }

    public PermissionChecker setNormalNotiCancelText(@StringRes int res) {
        if (res <= 0)
            throw new IllegalArgumentException("Invalid value for normalPermissionNotiCancelButtonText");
        return setNormalNotiCancelText(request.getContext().getString(res));
    }

    /**
     * Deny texts are only forwarded as extras; the helpers pair them with a settings confirm
     * button and a cancel button.
     */
    public PermissionChecker setDenyMessageGravity(int gravity) {
        request.setDenyMessageGravity(gravity);
        return this;
    }

    public PermissionChecker setDenyMessage(String denyMessage) {
        request.setDenyMessage(denyMessage);
        return this;
    }

    public PermissionChecker setDenyMessage(@StringRes int res) {
        if (res <= 0) throw new IllegalArgumentException("Invalid value for denyMessage");
        return setDenyMessage(request.getContext().getString(res));
    }

    public PermissionChecker setDenyConfirmText(String denyConfirmText) {
        request.setDenyConfirmText(denyConfirmText);
        return this;
    }

    public PermissionChecker setDenyConfirmText(@StringRes int res) {
        if (res <= 0)
            throw new IllegalArgumentException("Invalid value for denyConfirmButton");
        return setDenyConfirmText(request.getContext().getString(res));
    }

    public PermissionChecker setDenyCancelText(String denyCancelText) {
        request.setDenyCancelText(denyCancelText);
        return this;
    }

    public PermissionChecker setDenyCancelText(@StringRes int res) {
        if (res <= 0) throw new IllegalArgumentException("Invalid value for denyCancelButton");
        return setDenyCancelText(request.getContext().getString(res));
    }

    /**
     * None of the static helpers set the alert-window values, so unless a caller does, the extras
     * carry null texts and gravity 0.
     */
    public PermissionChecker setAlertWindowNotiMessageGravity(int gravity) {
        request.setAlertWindowNotiMessageGravity(gravity);
        return this;
    }

    public PermissionChecker setAlertWindowNotiMessage(String alertWindowNotiMessage) {
        request.setAlertWindowNotiMessage(alertWindowNotiMessage);
        return this;
    }

    public PermissionChecker setAlertWindowNotiMessage(@StringRes int res) {
        if (res <= 0)
            throw new IllegalArgumentException("Invalid value for alertWindowMessage");
        return setAlertWindowNotiMessage(request.getContext().getString(res));
    }

    public PermissionChecker setAlertWindowConfirmText(String alertWindowConfirmText) {
        request.setAlertWindowConfirmText(alertWindowConfirmText);
        return this;
    }

    public PermissionChecker setAlertWindowConfirmText(@StringRes int res) {
        if (res <= 0)
            throw new IllegalArgumentException("Invalid value for alertWindowNotiConfirmButtonText");
        return setAlertWindowConfirmText(request.getContext().getString(res));
    }

    public PermissionChecker setAlertWindowCancelText(String alertWindowCancelText) {
        request.setAlertWindowCancelText(alertWindowCancelText);
        return this;
    }

    public PermissionChecker setAlertWindowCancelText(@StringRes int res) {
        if (res <= 0)
            throw new IllegalArgumentException("Invalid value for alertWindowNotiCancelButtonText");
        return setAlertWindowCancelText(request.getContext().getString(res));
    }

    /**
     * 퍼미션 체크 실행함수, 항상 가장 마지막에 호출 되어야 한다.
     */
    public void check() {
        // A missing listener throws before anything is shown, because every path below reports
        // through it, directly or through the request's bus subscription.
        PermissionListener listener = request.getListener();
        if (listener == null) {
            throw new NullPointerException("You must setPermissionListener() on CheckPermission");
        }

        ArrayList<String> permissions = request.getPermissions();

        // With no permissions to request, the notice message decides what happens: a null or empty
        // message reports granted at once with the possibly null list, and any other message
        // starts the screen to show it.
        boolean ignorePermissionCheck = request.hasPermissions() == false;

        if (ignorePermissionCheck) {
            // 요청할 퍼미션이 없으면 안내 메시지가 있을 때만 화면을 띄운다
            if (request.getNormalNotiMessage() == null || request.getNormalNotiMessage().length() <= 0) {
                listener.onPermissionGranted(permissions);
            } else {
                request.startPermissionActivity();
            }
        } else {
            // Below API 23 runtime permissions are not requested, so granted is reported
            // synchronously with the requested list. From API 23 on, the result arrives later as a
            // PermissionEvent on the bus.
            if (Build.VERSION.SDK_INT < 23) {
                listener.onPermissionGranted(permissions);
            } else {
                request.startPermissionActivity();
            }
        }
    }
}
