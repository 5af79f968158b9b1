/*
 * Runs a permission check behind an explaining screen, then posts the outcome as a PermissionEvent
 * on the main-thread bus and closes itself. onCreate reads the permission list from the launching
 * intent and skips the screen when nothing is missing, or when the list is empty and a stored
 * preference allows it. The confirm button starts the system request; denials lead to a dialog
 * that opens app settings, and the return from settings is rechecked before the final event.
 * Outcomes go through sendGrantedEvent or sendDeniedEvent, which finish the activity without a
 * transition animation.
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
import android.view.View;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.bus.MainThreadBus;
import com.ixriren.bizbox.next.tab.permission.data.PermissionEvent;

import java.util.ArrayList;
import java.util.List;

public class CheckInitPermissionActivity extends Activity {

    /**
     * Request codes that tell apart the results arriving in onRequestPermissionsResult and
     * onActivityResult.
     */
    private static final int REQUEST_PERMISSIONS = 10;
    private static final int REQUEST_OVERLAY_SETTINGS = 20;
    private static final int REQUEST_APP_SETTINGS = 30;

    private static final String EXTRA_PERMISSIONS = "extra_permissions";
    private static final String EXTRA_PACKAGE_NAME = "extra_package_name";
    private static final String EXTRA_STATUSBAR_COLOR_CHANGE   = "extra_statusbar_color_change";

    /**
     * Permissions asked for by the caller; null or empty means there is nothing to check.
     */
    private ArrayList<String> pendingPermissions;
    private String            packageName;
    /**
     * True when SYSTEM_ALERT_WINDOW is pending; that permission is judged through canDrawOverlays
     * rather than the runtime grant results.
     */
    private boolean           hasOverlayPermission;
    private boolean           noPermissionsNeeded;
    private boolean           statusBarColorChange                   = false;

    /**
     * The list passed in travels in the event even on success; callers pass pendingPermissions or
     * an empty list. The zero transition makes the close invisible.
     */
    private void sendGrantedEvent(List<String> deniedPermissions) {
        MainThreadBus.getInstance().post(new PermissionEvent(true ,deniedPermissions));
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 권한 확인 요청 후 Permission을 부여 못받은 Event.
     */
    private void sendDeniedEvent(List<String> deniedPermissions) {
        MainThreadBus.getInstance().post(new PermissionEvent(false ,deniedPermissions));
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extras are always read from the intent, which is kept across recreation.
        readExtras(intent.getExtras());

        // Overlay is included, so a pending overlay permission that is not yet allowed keeps the
        // screen up.
        List<String> permissionsMissing = filterMissingPermissions(pendingPermissions, true);
        // With an empty list the screen is skipped only when the stored flag is set; otherwise it
        // is still shown, and its button then posts a granted event, because
        // requestMissingPermissions treats an empty list as success.
        if (noPermissionsNeeded) {
            if(PreferenceStore.getInstance(this).isPermissionNoti23Below()) {
                sendGrantedEvent(permissionsMissing);
                return;
            }
        } else if (permissionsMissing == null || permissionsMissing.isEmpty()) {
            sendGrantedEvent(permissionsMissing);
            return;
        }

        setContentView(R.layout.activity_check_init_permission);
        // The button requests the whole pending list, including entries already granted; the
        // answer comes back in onRequestPermissionsResult.
        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestMissingPermissions(pendingPermissions);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the colour is applied again whenever the screen returns to the
        // foreground.
        if(statusBarColorChange) {
            BizboxNextApplication.applyStatusBarColor(this);
        }
    }

    private void readExtras(Bundle bundle) {
        // Without extras every field keeps its default: pendingPermissions stays null and
        // noPermissionsNeeded false, and onCreate then finds nothing missing and posts a granted
        // event.
        if (bundle == null) return;

        if(this.pendingPermissions != null) {
            this.pendingPermissions.clear();
        }

        this.pendingPermissions = bundle.getStringArrayList(EXTRA_PERMISSIONS);
        this.packageName = bundle.getString(EXTRA_PACKAGE_NAME);

        // noPermissionsNeeded is only ever set to true here and never cleared.
        if(this.pendingPermissions == null || this.pendingPermissions.isEmpty()) {
            noPermissionsNeeded = true;
        }

        this.hasOverlayPermission = containsOverlayPermission(this.pendingPermissions);
        statusBarColorChange = bundle.getBoolean(EXTRA_STATUSBAR_COLOR_CHANGE);
    }

    public void requestMissingPermissions(List<String> permissions) {
        // An empty request counts as success.
        if (permissions == null || permissions.isEmpty()) {
            sendGrantedEvent(pendingPermissions);
        } else {
            ActivityCompat.requestPermissions(
                    this, permissions.toArray(new String[permissions.size()]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        ArrayList<String> deniedPermissions = new ArrayList<>();
        String permission;
        // grantResults is indexed in parallel with permissions. An empty result after a cancel is
        // judged by the permissions still missing.
        if (grantResults.length == 0) {
            deniedPermissions.addAll(filterMissingPermissions(pendingPermissions, false));
        }
        // Overlay denials are skipped here because that permission is judged by canDrawOverlays in
        // the block below.
        for (int i = 0; i < permissions.length; ++i) {
            permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_DENIED
                    && !permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                deniedPermissions.add(permission);
            }
        }

        // With every runtime permission granted, success still hinges on the overlay when it was
        // pending; a missing overlay posts a denied event naming only SYSTEM_ALERT_WINDOW.
        if (deniedPermissions.isEmpty()) {
            if (hasOverlayPermission) {
                if(!isOverlayPermissionGranted()) {
                    List<String> denyPermissions = new ArrayList<>();
                    denyPermissions.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
                    sendDeniedEvent(denyPermissions);
                } else {
                    sendGrantedEvent(pendingPermissions);
                }
            } else {
                sendGrantedEvent(pendingPermissions);
            }
        } else {
            // Denied permissions lead to the deny dialog, which offers the app settings or cancel.
            showDenyDialog(deniedPermissions);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Recomputed on return because the user may have changed grants in settings; the overlay
        // is part of this check.
        List<String> missingPermissions = filterMissingPermissions(pendingPermissions, true);
        switch (requestCode) {
            case REQUEST_OVERLAY_SETTINGS :
                break;
            case REQUEST_APP_SETTINGS :
                // Back from app settings, success needs nothing still missing, overlay included;
                // otherwise the remaining list is posted as denied.
                if (missingPermissions == null || missingPermissions.isEmpty()) {
                    sendGrantedEvent(pendingPermissions);
                } else {
                    sendDeniedEvent(missingPermissions);
                }
                break;
            default :
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    public void showDenyDialog(final ArrayList<String> denyPermissions) {

        ActionCallback positiveCallback = new ActionCallback() {
            @Override
            public void onPositive() {
                try {
                    // Opens this app's details page for packageName; if no activity handles that
                    // intent it falls back to the general application list, and both return under
                    // REQUEST_APP_SETTINGS.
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
                // Cancel posts the denied list gathered in onRequestPermissionsResult.
                sendDeniedEvent(denyPermissions);
            }
        };

        DialogHelper.showConfirmDialog(this, getString(R.string.permission_check_title)
                , -1, getString(R.string.permission_essential)
                , Gravity.CENTER
                , getString(R.string.btn_setting)
                , getString(R.string.btn_cancel)
                , -1, -1, positiveCallback, null, false, false);
    }

    /**
     * pending 권한중에 오버레이 권한이 포함되어있는지 확인합니다.
     */
    private boolean containsOverlayPermission(List<String> list) {
        if(list == null || list.isEmpty())
            return false;

        for(String permission : list) {
            if(permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 오버레이 권한이 부여되어있는지 확인.
     */
    private boolean isOverlayPermissionGranted() {
        // Below API 23 overlay drawing needs no runtime approval, so it counts as granted;
        // canDrawOverlays exists only from API 23 on.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this.getApplicationContext());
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

        // The loop walks the pendingPermissions field, not the argument; the argument only decides
        // the early empty return.
        for (String permission : pendingPermissions) {
            // With checkOverlay false the overlay entry is never reported; for example pending
            // [CAMERA, SYSTEM_ALERT_WINDOW] with camera granted and overlay not allowed gives
            // [SYSTEM_ALERT_WINDOW] with true and [] with false.
            if (permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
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

    @Override
    public void onBackPressed() {
        // Back counts as refusal of the whole pending list.
        sendDeniedEvent(pendingPermissions);
        finish();
    }
}
