/*
 * Maps each work status constant to the string code it is stored as, and turns a code back into
 * its constant.
 */
package com.ixriren.bizbox.next.tab.wms.data;

public enum WmsStatusData {
    STATUS_TOTAL(""), STATUS_WAIT("0"), STATUS_PROCEED("1"), STATUS_FINISH("2"), STATUS_DELAY("3"), STATUS_ABORT("4"), STATUS_CANCEL("5");

    private String mStatusCode;

    private WmsStatusData(String statusCode) {
        mStatusCode = statusCode;
    }

    public String getValue() {
        return mStatusCode;
    }

    /**
     * Scans every constant and keeps the one whose code equals the input; the codes are distinct,
     * so at most one can match. For example, "" gives STATUS_TOTAL and "3" gives STATUS_DELAY.
     * Null or an unknown code throws IllegalArgumentException.
     */
    public static WmsStatusData stringToWmsStatus(String status) {
        WmsStatusData statusReturn = null;

        for (WmsStatusData data : WmsStatusData.values()) {
            if (data.getValue().equals(status)) {
                statusReturn = data;
            }
        }

        if (statusReturn == null) {
            throw new IllegalArgumentException("WmsStatusData wrong~! (WmsStatusData:" + status + ")");
        }

        return statusReturn;
    }
}
