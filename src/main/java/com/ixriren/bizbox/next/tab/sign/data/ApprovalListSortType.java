/*
 * Maps the four approval list sort kinds to the code strings "10" to "40" used in a sort request,
 * and turns such a code back into its constant.
 */
package com.ixriren.bizbox.next.tab.sign.data;

/**
 * 결재 리스트 정렬 요청 시 Type
 */
public enum ApprovalListSortType {

    /** 기안상신 */
    SORT_DRAFTING("10"),
    /** 결재대기 */
    SORT_APPROVAL("20"),
    /** 완료문서 */
    SORT_COMPLETED("30"),
    /** 수신참조 */
    SORT_ARRIVAL("40");

    private String mTypeCode;

    /** 생성자 */
    ApprovalListSortType(String code) {
        this.mTypeCode = code;
    }

    public String getValue() {
        return mTypeCode;
    }

    /**
     * Compares by code rather than by identity, delegating to the String overload; null gives
     * false.
     */
    public boolean equals(ApprovalListSortType type) {
        if(type == null) return false;
        return equals(type.getValue());
    }

    public boolean equals(String typeCode) {
        if(typeCode == null) return false;
        return typeCode.equals(mTypeCode);
    }

    /**
     * Null or empty input returns null; otherwise the constant whose code matches is returned, so
     * "30" yields SORT_COMPLETED and an unknown code such as "50" yields null.
     */
    public static ApprovalListSortType stringToApprovalSortType(String code){
        if(code == null || code.length() == 0) return null;
        for(ApprovalListSortType type : ApprovalListSortType.values()) {
            if(type != null && type.equals(code)){
                return type;
            }
        }
        return null;
    }
}
