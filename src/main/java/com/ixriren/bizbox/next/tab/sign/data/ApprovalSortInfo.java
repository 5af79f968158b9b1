/*
 * A sort entry can come from JSON, through the no-argument constructor and the setters. It can
 * also be built in code from an ApprovalListSortType and a display name.
 */
package com.ixriren.bizbox.next.tab.sign.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 결재함 정렬 항목 (sortList item). The key is an ApprovalListSortType code ("10" ... "40").
 */
public class ApprovalSortInfo {

    private String sortKey;     //정렬 키
    private String sortName;    //정렬 명

    public ApprovalSortInfo() {
    }

    /**
     * Stores only sortType.getValue(), not the enum itself; a null sortType throws
     * NullPointerException here.
     */
    public ApprovalSortInfo(ApprovalListSortType sortType, String sortName) {
        this.sortKey = sortType.getValue();
        this.sortName = sortName;
    }

    @JsonProperty("sortKey")
    public String getSortKey() {
        return sortKey;
    }

    @JsonProperty("sortKey")
    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    @JsonProperty("sortName")
    public String getSortName() {
        return sortName;
    }

    @JsonProperty("sortName")
    public void setSortName(String sortName) {
        this.sortName = sortName;
    }
}
