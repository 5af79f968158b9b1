/*
 * Carries the result a permission screen posts on the bus, namely whether it counts as granted and
 * which permission names it concerns, as read by PermissionRequest.onPermissionEvent.
 */
package com.ixriren.bizbox.next.tab.permission.data;

import java.util.List;

public class PermissionEvent {
	private boolean isPermission;
	private List<String> listPermissionNames;

	public PermissionEvent(boolean isPermission, List<String> listPermissionNames) {
		setPermission(isPermission, listPermissionNames);
	}

	public void setPermission(boolean isPermission, List<String> listPermissionNames) {
		this.isPermission = isPermission;
		this.listPermissionNames = listPermissionNames;
	}

	public boolean isPermission() {
		return isPermission;
	}

	public List<String> getListPermissionNames() {
		return listPermissionNames;
	}
}
