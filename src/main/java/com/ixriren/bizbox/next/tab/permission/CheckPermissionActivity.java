/*
 * Checks a caller's permission list without a screen of its own, guiding the user through
 * caller-supplied dialogs, and posts the result as a PermissionEvent on the main-thread bus before
 * finishing. The permission list, texts and gravities come from intent extras, or from saved state
 * after recreation, and blank confirm or cancel labels fall back to resource strings. A pending
 * overlay permission is handled first through the overlay settings screen, then runtime
 * permissions through an optional explanation dialog and the system request, and denials through
 * an optional dialog that opens app settings. Returns from either settings screen are rechecked
 * before the final granted or denied event.
 */
package com.ixriren.bizbox.next.tab.permission;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.WindowManager;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.ConfirmCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.bus.MainThreadBus;
import com.ixriren.bizbox.next.tab.permission.data.PermissionEvent;

import java.util.ArrayList;
import java.util.List;

public class CheckPermissionActivity extends Activity {

    /**
     * Request codes that tell apart the returns handled in onActivityResult and
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSIONS = 10;
    public static final int REQUEST_OVERLAY_SETTINGS = 20;
    public static final int REQUEST_APP_SETTINGS = 30;

    /**
     * Keys of the launching intent's extras, reused as keys of the saved instance state so
     * readExtras can read either bundle.
     */
    public static final String      EXTRA_PERMISSIONS                                 = "extra_permissions";
    public static final String      EXTRA_PACKAGE_NAME                                = "extra_package_name";
    public static final String      EXTRA_POPUP_TITLE                                 = "extra_popup_title";
    public static final String      EXTRA_ALERT_WINDOW_NOTI_MESSAGE                   = "extra_alert_window_noti_message";
    public static final String      EXTRA_ALERT_WINDOW_NOTI_MESSAGE_GRAVITY           = "extra_alert_window_noti_message_gravity";
    public static final String      EXTRA_ALERT_WINDOWS_PERMISSION_NOTI_CONFIRM_TEXT  = "extra_alert_windows_permission_noti_confirm_text";
    public static final String      EXTRA_ALERT_WINDOWS_PERMISSION_NOTI_CANCEL_TEXT   = "extra_alert_windows_permission_noti_cancel_text";
    public static final String      EXTRA_NORMAL_PERMISSION_NOTI_MESSAGE              = "extra_normal_permission_noti_message";
    public static final String      EXTRA_NORMAL_PERMISSION_NOTI_MESSAGE_GRAVITY      = "extra_normal_permission_noti_message_gravity";
    public static final String      EXTRA_NORMAL_PERMISSION_NOTI_CONFIRM_TEXT         = "extra_normal_permission_noti_confirm_text";
    public static final String      EXTRA_NORMAL_PERMISSION_NOTI_CANCEL_TEXT          = "extra_normal_permission_noti_cancel_text";
    public static final String      EXTRA_DENY_MESSAGE                                = "extra_deny_message";
    public static final String      EXTRA_DENY_MESSAGE_GRAVITY                        = "extra_deny_message_gravity";
    public static final String      EXTRA_DENY_CONFIRM_TEXT                           = "extra_deny_confirm_text";
    public static final String      EXTRA_DENY_CANCEL_TEXT                            = "extra_deny_cancel_text";
    public static final String      EXTRA_STATUSBAR_COLOR_CHANGE                      = "extra_statusbar_color_change";

    private ArrayList<String> pendingPermissions;
    private String            packageName;
    private String            popupTitle;
    private String            alertWindowMessage;
    private int               alertWindowMessageGravity;
    private String            alertWindowConfirmText;
    private String            alertWindowCancelText;
    private String            normalMessage;
    /**
     * The has-message flags record whether the caller supplied a message; without one the matching
     * dialog is skipped and its step runs directly.
     */
    private boolean           hasNormalMessage;
    private int               normalMessageGravity;
    private String            normalConfirmText;
    private String            normalCancelText;
    private boolean           hasDenyMessage;
    private String            denyMessage;
    private int               denyMessageGravity;
    private String            denyConfirmText;
    private String            denyCancelText;
    private boolean           hasAlertWindowMessage;
    /**
     * True when SYSTEM_ALERT_WINDOW is pending; it sends onCreate to the overlay settings step
     * first and makes the granted outcomes depend on canDrawOverlays.
     */
    private boolean           overlayPermissionRequired;
    private boolean           noPermissionsNeeded;
    private boolean           statusBarColorChange                              = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity's own window takes no touch input while the flow runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Intent intent = getIntent();
        // After recreation the saved state replaces the intent extras; onSaveInstanceState writes
        // them under the same keys.
        readExtras(savedInstanceState == null ? intent.getExtras() : savedInstanceState);

        // An empty list still shows the normal message when one was given; that dialog then ends
        // the flow with a granted or denied event.
        if (noPermissionsNeeded) {
            if (normalMessage == null || normalMessage.length() == 0) {
                sendGrantedEvent(pendingPermissions);
            } else {
                showNormalPermissionDialog();
            }
        } else {
            // The overlay step runs first even when overlay drawing is already allowed; runtime
            // permissions are handled after the user returns or cancels.
            if (overlayPermissionRequired) {
                showOverlayPermissionDialog();
            } else {
                // No overlay is pending on this branch, so checkOverlay true changes nothing and
                // only runtime permissions can appear.
                List<String> permissionsMissing = filterMissingPermissions(pendingPermissions, true);
                if (permissionsMissing == null || permissionsMissing.isEmpty()) {
                    sendGrantedEvent(pendingPermissions);
                } else {
                    handleRequestedPermissions(permissionsMissing);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(statusBarColorChange) {
            BizboxNextApplication.applyStatusBarColor(this);
        }
    }

    private void readExtras(Bundle bundle) {
        if (bundle == null) return;

        if(this.pendingPermissions != null) {
            this.pendingPermissions.clear();
        }

        this.pendingPermissions = bundle.getStringArrayList(EXTRA_PERMISSIONS);
        this.packageName = bundle.getString(EXTRA_PACKAGE_NAME);
        popupTitle = bundle.getString(EXTRA_POPUP_TITLE);
        alertWindowMessageGravity = bundle.getInt(EXTRA_ALERT_WINDOW_NOTI_MESSAGE_GRAVITY, Gravity.CENTER);
        alertWindowMessage = bundle.getString(EXTRA_ALERT_WINDOW_NOTI_MESSAGE);
        alertWindowConfirmText = bundle.getString(EXTRA_ALERT_WINDOWS_PERMISSION_NOTI_CONFIRM_TEXT);
        alertWindowCancelText = bundle.getString(EXTRA_ALERT_WINDOWS_PERMISSION_NOTI_CANCEL_TEXT);

        // A null or empty message turns the matching dialog off; blank button labels are replaced
        // by the confirm and cancel resource strings, here and for the two groups below.
        hasAlertWindowMessage = (alertWindowMessage != null && alertWindowMessage.length() != 0);
        if (alertWindowConfirmText == null || alertWindowConfirmText.length() == 0) {
            alertWindowConfirmText = getString(R.string.confirm);
        }
        if (alertWindowCancelText == null || alertWindowCancelText.length() == 0) {
            alertWindowCancelText = getString(R.string.cancel);
        }

        normalMessageGravity = bundle.getInt(EXTRA_NORMAL_PERMISSION_NOTI_MESSAGE_GRAVITY, Gravity.CENTER);
        normalMessage = bundle.getString(EXTRA_NORMAL_PERMISSION_NOTI_MESSAGE);
        normalConfirmText = bundle.getString(EXTRA_NORMAL_PERMISSION_NOTI_CONFIRM_TEXT);
        normalCancelText = bundle.getString(EXTRA_NORMAL_PERMISSION_NOTI_CANCEL_TEXT);
        hasNormalMessage = (normalMessage != null && normalMessage.length() != 0);
        if (normalConfirmText == null || normalConfirmText.length() == 0) {
            normalConfirmText = getString(R.string.confirm);
        }
        if (normalCancelText == null || normalCancelText.length() == 0) {
            normalCancelText = getString(R.string.cancel);
        }

        denyMessageGravity = bundle.getInt(EXTRA_DENY_MESSAGE_GRAVITY, Gravity.CENTER);
        denyMessage = bundle.getString(EXTRA_DENY_MESSAGE);
        denyConfirmText = bundle.getString(EXTRA_DENY_CONFIRM_TEXT);
        denyCancelText = bundle.getString(EXTRA_DENY_CANCEL_TEXT);
        hasDenyMessage = (denyMessage != null && denyMessage.length() != 0);
        if (denyConfirmText == null || denyConfirmText.length() == 0) {
            denyConfirmText = getString(R.string.confirm);
        }
        if (denyCancelText == null || denyCancelText.length() == 0) {
            denyCancelText = getString(R.string.cancel);
        }

        // Derived from the list rather than saved, so it is rebuilt the same way after recreation.
        this.overlayPermissionRequired = containsOverlayPermission(this.pendingPermissions);

        if (this.pendingPermissions == null || this.pendingPermissions.isEmpty()) {
            this.noPermissionsNeeded = true;
        }
        statusBarColorChange = bundle.getBoolean(EXTRA_STATUSBAR_COLOR_CHANGE);
    }

    /**
     * 권한을 전부 부여 받았다는 Event.
     */
    private void sendGrantedEvent(List<String> deniedPermissions) {
        // The list argument travels in the event even on success; the zero transition makes the
        // close invisible.
        MainThreadBus.getInstance().post(new PermissionEvent(true, deniedPermissions));
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 권한 확인 요청 후 Permission을 부여 못받은 Event.
     */
    private void sendDeniedEvent(List<String> deniedPermissions) {
        MainThreadBus.getInstance().post(new PermissionEvent(false, deniedPermissions));
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * pending 권한중에 오버레이 권한이 포함되어있는지 확인합니다.
     */
    private boolean containsOverlayPermission(List<String> list) {
        if (list == null || list.isEmpty())
            return false;

        for (String permission : list) {
            if (permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 오버레이 권한이 부여되어있는지 확인.
     */
    private boolean isOverlayPermissionGranted() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this.getApplicationContext());
    }

    /**
     * 오버레이 권한에 필요한 다이얼로그 표시.
     */
    private void showOverlayPermissionDialog() {
        // Targets this app's entry in the platform's overlay permission settings through a package
        // URI built from packageName.
        Uri uri = Uri.fromParts("package", packageName, null);
        final Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri);
        // Without a message the settings screen opens at once; its return arrives in
        // onActivityResult under REQUEST_OVERLAY_SETTINGS.
        if (!hasAlertWindowMessage) {
            startActivityForResult(intent, REQUEST_OVERLAY_SETTINGS);
            return;
        }

        ActionCallback positiveCallback = new ActionCallback() {
            @Override
            public void onPositive() {

                startActivityForResult(intent, REQUEST_OVERLAY_SETTINGS);
            }

            @Override
            public void onNegative() {
                // Cancel still lets runtime permissions go ahead: nothing missing posts a granted
                // event, and only the overlay missing posts a denied event for it.
                List<String> missingPermissions = filterMissingPermissions(pendingPermissions, true);
                if (missingPermissions == null || missingPermissions.isEmpty()) {
                    sendGrantedEvent(pendingPermissions);
                } else {
                    // For example missing [SYSTEM_ALERT_WINDOW] ends denied, while missing
                    // [CAMERA, SYSTEM_ALERT_WINDOW] goes on to handleRequestedPermissions, which
                    // asks for CAMERA and, if granted, still posts a denied event for the overlay.
                    if (missingPermissions.size() == 1 && missingPermissions.get(0).equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                        sendDeniedEvent(missingPermissions);
                    } else {
                        handleRequestedPermissions(missingPermissions);
                    }
                }
            }
        };

        DialogHelper.showConfirmDialog(this, popupTitle, -1, alertWindowMessage, alertWindowMessageGravity, alertWindowConfirmText, alertWindowCancelText, -1, -1, positiveCallback, null, false, false);
    }

    /**
     * Reached only when the pending list is null or empty, so requestMissingPermissions here
     * always ends in a granted event.
     */
    private void showNormalPermissionDialog() {
        ConfirmCallback confirmCallback = new ConfirmCallback() {

            // Dismissing goes on to the granted path through requestMissingPermissions, while
            // onConfirm posts a denied event carrying the same empty list.
            @Override
            public void onDismiss() {

                requestMissingPermissions(pendingPermissions);
            }

            @Override
            public void onConfirm() {

                sendDeniedEvent(pendingPermissions);
            }
        };

        DialogHelper.showDialog(true, this, this.popupTitle, -1, this.normalMessage, this.normalMessageGravity, this.normalConfirmText, -1, confirmCallback, false);
    }

    private void handleRequestedPermissions(final List<String> permissions) {
        // checkOverlay false and the loop over pendingPermissions mean filtered holds only runtime
        // permissions still missing, whatever list was passed in.
        final List<String> filtered = filterMissingPermissions(permissions, false);
        // With no runtime permission missing the outcome rests on the overlay alone: granted when
        // it was not pending or is allowed, otherwise denied with only SYSTEM_ALERT_WINDOW.
        if (filtered == null || filtered.isEmpty()) {
            boolean gotOverlayPermission = true;
            if (overlayPermissionRequired) {
                if (!isOverlayPermissionGranted()) {
                    gotOverlayPermission = false;
                }
            }
            if (gotOverlayPermission) {
                sendGrantedEvent(pendingPermissions);
            } else {
                List<String> deniedPermissions = new ArrayList<>();
                deniedPermissions.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
                sendDeniedEvent(deniedPermissions);
            }
            return;
        }

        // Without a normal message the system request starts directly.
        if (!hasNormalMessage) {
            requestMissingPermissions(filtered);
            return;
        }

        ActionCallback positiveCallback = new ActionCallback() {

            @Override
            public void onPositive() {

                requestMissingPermissions(filtered);
            }

            @Override
            public void onNegative() {

                // Cancel reports the list passed in, which may include SYSTEM_ALERT_WINDOW, not
                // just the filtered runtime entries.
                sendDeniedEvent(permissions);
            }
        };

        DialogHelper.showConfirmDialog(this, this.popupTitle, -1, this.normalMessage, this.normalMessageGravity, this.normalConfirmText, this.normalCancelText, -1, -1, positiveCallback, null, false, false);
    }

    public void showDenyDialog(final ArrayList<String> permissions) {
        // With no deny message the denial is posted at once, with no route to settings.
        if (!hasDenyMessage) {
            sendDeniedEvent(permissions);
            return;
        }

        ActionCallback positiveCallback = new ActionCallback() {

            @Override
            public void onPositive() {
                try {
                    // Opens this app's details page, falling back to the general application list
                    // if no activity handles that intent; both return under REQUEST_APP_SETTINGS.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + packageName));
                    startActivityForResult(intent, REQUEST_APP_SETTINGS);
                } catch (ActivityNotFoundException Ex) {
                    Ex.printStackTrace();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    startActivityForResult(intent, REQUEST_APP_SETTINGS);
                }
            }

            @Override
            public void onNegative() {
                sendDeniedEvent(permissions);
            }
        };

        DialogHelper.showConfirmDialog(this, this.popupTitle, -1, this.denyMessage, this.denyMessageGravity, this.denyConfirmText, this.denyCancelText, -1, -1, positiveCallback, null, false, false);
    }

    /**
     * 권한 체크.
     *
     * @param requestedPermissions 체크할 권한 리스트.
     * @param checkOverlay         overlay 권한 체크 유무.
     * @return 리스트에 등록된 권한 중, 부여 받지 못한 권한 String List.
     */
    private List<String> filterMissingPermissions(List<String> requestedPermissions, boolean checkOverlay) {
        // Always returns a new list, never null.
        List<String> missingPermissions = new ArrayList<>();

        if (requestedPermissions == null || requestedPermissions.isEmpty()) {
            return missingPermissions;
        }

        // The loop walks the pendingPermissions field, not the argument, which only decides the
        // early empty return.
        for (String permission : pendingPermissions) {
            if (permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                // With checkOverlay false the overlay entry is never reported; for example pending
                // [CAMERA, SYSTEM_ALERT_WINDOW] with camera granted and overlay not allowed gives
                // [SYSTEM_ALERT_WINDOW] with true and [] with false.
                if (checkOverlay && !isOverlayPermissionGranted()) {
                    missingPermissions.add(permission);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // Reached only on API 23 and later with the permission not granted; below that no
                // runtime permission is reported missing.
                missingPermissions.add(permission);
            }
        }

        return missingPermissions;
    }

    /**
     * 권한 체크.
     *
     * @param requestedPermissions 체크할 권한 리스트.
     * @param checkOverlay         overlay 권한 체크 유무.
     * @return 리스트에 등록된 권한 중, 부여 받은 권한 String List.
     */
    private List<String> filterGrantedPermissions(List<String> requestedPermissions, boolean checkOverlay) {
        List<String> grantedPermissions = new ArrayList<>();

        if (requestedPermissions == null || requestedPermissions.isEmpty()) {
            return grantedPermissions;
        }

        for (String permission : pendingPermissions) {
            if (permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {

                if (checkOverlay && isOverlayPermissionGranted()) {
                    grantedPermissions.add(permission);
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                grantedPermissions.add(permission);
            } else if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {

                grantedPermissions.add(permission);
            }
        }

        return grantedPermissions;
    }

    public void requestMissingPermissions(List<String> permissions) {
        // An empty list counts as success and posts pendingPermissions as the event's list.
        if (permissions == null || permissions.isEmpty()) {
            sendGrantedEvent(pendingPermissions);
        } else {
            // Requests come only from filtered runtime lists, so SYSTEM_ALERT_WINDOW does not
            // reach the system request from this class; the answer arrives in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only values that readExtras reads back are written; EXTRA_STATUSBAR_COLOR_CHANGE is not,
        // so it reads false after recreation, and the has-message and overlay flags are derived
        // again from these values.
        outState.putStringArrayList(EXTRA_PERMISSIONS, this.pendingPermissions);
        outState.putString(EXTRA_PACKAGE_NAME, this.packageName);
        outState.putString(EXTRA_POPUP_TITLE, this.popupTitle);
        outState.putInt(EXTRA_ALERT_WINDOW_NOTI_MESSAGE_GRAVITY, this.alertWindowMessageGravity);
        outState.putString(EXTRA_ALERT_WINDOW_NOTI_MESSAGE, this.alertWindowMessage);
        outState.putString(EXTRA_ALERT_WINDOWS_PERMISSION_NOTI_CONFIRM_TEXT, this.alertWindowConfirmText);
        outState.putString(EXTRA_ALERT_WINDOWS_PERMISSION_NOTI_CANCEL_TEXT, this.alertWindowCancelText);
        outState.putInt(EXTRA_NORMAL_PERMISSION_NOTI_MESSAGE_GRAVITY, this.normalMessageGravity);
        outState.putString(EXTRA_NORMAL_PERMISSION_NOTI_MESSAGE, this.normalMessage);
        outState.putString(EXTRA_NORMAL_PERMISSION_NOTI_CONFIRM_TEXT, this.normalConfirmText);
        outState.putString(EXTRA_NORMAL_PERMISSION_NOTI_CANCEL_TEXT, this.normalCancelText);
        outState.putInt(EXTRA_DENY_MESSAGE_GRAVITY, this.denyMessageGravity);
        outState.putString(EXTRA_DENY_MESSAGE, this.denyMessage);
        outState.putString(EXTRA_DENY_CONFIRM_TEXT, this.denyConfirmText);
        outState.putString(EXTRA_DENY_CANCEL_TEXT, this.denyCancelText);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Recomputed on return because grants may have changed in settings; the overlay is
        // included.
        List<String> missingPermissions = filterMissingPermissions(pendingPermissions, true);
        switch (requestCode) {
            case REQUEST_OVERLAY_SETTINGS:
                // Back from overlay settings the runtime step resumes; handleRequestedPermissions
                // filters again without the overlay and then checks canDrawOverlays itself.
                handleRequestedPermissions(missingPermissions);
                break;
            case REQUEST_APP_SETTINGS:
                // Back from app settings no further request is made: the flow ends granted, or
                // denied with whatever is still missing, overlay included.
                if (missingPermissions == null || missingPermissions.isEmpty()) {
                    sendGrantedEvent(pendingPermissions);
                } else {
                    sendDeniedEvent(missingPermissions);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        ArrayList<String> deniedPermissions = new ArrayList<>();
        String permission;
        // Parallel arrays. An empty result after a cancel is judged by the permissions still
        // missing.
        if (grantResults.length == 0) {
            deniedPermissions.addAll(filterMissingPermissions(pendingPermissions, false));
        }
        for (int i = 0; i < permissions.length; ++i) {
            permission = permissions[i];
            // Every denied entry counts here, since the overlay permission is never among those
            // requested by this class.
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permission);
            }
        }

        // Even with all runtime permissions granted, the flow ends denied with only
        // SYSTEM_ALERT_WINDOW when an overlay was pending and is still not allowed.
        if (deniedPermissions.isEmpty()) {
            if (overlayPermissionRequired) {
                if (!isOverlayPermissionGranted()) {
                    List<String> deniedPermissions2 = new ArrayList<>();
                    deniedPermissions2.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
                    sendDeniedEvent(deniedPermissions2);
                } else {
                    sendGrantedEvent(pendingPermissions);
                }
            } else {
                sendGrantedEvent(pendingPermissions);
            }
        } else {
            // Permissions that are still denied go to the deny dialog.
            showDenyDialog(deniedPermissions);
        }
    }
}
