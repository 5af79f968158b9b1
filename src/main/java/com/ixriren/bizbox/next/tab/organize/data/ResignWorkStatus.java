/*
 * Maps work-status codes to constants and to their string resource ids, with -1 marking WORK
 * because it has no resource. Lookups go by code, and the two getStringId overloads handle the
 * missing resource differently.
 */
package com.ixriren.bizbox.next.tab.organize.data;

import com.ixriren.bizbox.next.tab.R;

public enum ResignWorkStatus {
	WORK("999", -1),
	RESIGN("001", R.string.resign_001),
	LEAVE("004", R.string.resign_004);
	
	private String status;
	private int resStringId;
	
	private ResignWorkStatus(final String status, final int resStringId) {
		this.status = status;
		this.resStringId = resStringId;
	}
	
	public String getStatus() {
		return this.status;
	}
	
	/**
	 * Null, empty and unknown codes all return null.
	 */
	public static ResignWorkStatus getResignWorkStatus(final String workStatus) {
		if ( workStatus == null || workStatus.length() == 0 )
			return null;
		
		for ( ResignWorkStatus it : values() ) {
			if ( it.status.equals(workStatus) )
				return it;
		}
		return null;
	}
	
	/**
	 * WORK yields -1 here, while the String overload falls back to def: getStringId(WORK, 5)
	 * returns -1, but getStringId("999", 5) returns 5.
	 */
	public static int getStringId(final ResignWorkStatus status, final int def) {
		return (status != null) ? status.resStringId : def;
	}
	
	public static int getStringId(final String workStatus, int def) {
		for ( ResignWorkStatus it : values() ) {
			if ( it.status.equals(workStatus) ) {
				// 문자열 리소스가 없는 상태(-1)는 기본값을 사용
				if ( it.resStringId != -1 )
					def = it.resStringId;
				break;
			}
		}
		return def;
	}
	
	/**
	 * Only "001" and "004" count as resigned; null is safe here because equals is called on the
	 * constant's code.
	 */
	public static boolean isResignStatus(final String workStatus) {
		if ( RESIGN.status.equals(workStatus) || LEAVE.status.equals(workStatus) )
			return true;
		
		return false;
	}
}
