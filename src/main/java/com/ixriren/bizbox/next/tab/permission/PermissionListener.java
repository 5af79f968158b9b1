/*
 * Receives the outcome of a permission check as granted or denied permission names.
 */
package com.ixriren.bizbox.next.tab.permission;

import java.util.List;

public interface PermissionListener {
    public void onPermissionGranted(final List<String> listPermissionName);

    public void onPermissionDenied(final List<String> listPermissionName);
}
