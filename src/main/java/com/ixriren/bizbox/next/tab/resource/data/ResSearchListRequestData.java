/*
 * Carries the filters for a reservation list search: a date range, the resources to look in, a
 * status, a search type with its text, and lists of reserving users and subscribers. Fields are
 * only stored and returned, with nothing checked or defaulted, so an unset filter reads back as
 * null.
 */
package com.ixriren.bizbox.next.tab.resource.data;

import java.util.ArrayList;

public class ResSearchListRequestData {
    private String startDate;            // 조회 시작 일
    private String endDate;            // 조회 종료 일
    /**
     * Entries are ResourceCommonData objects, so each resource is given as a resSeq paired with a
     * startDate rather than as a bare string.
     */
    private ArrayList<ResourceCommonData> resSeqList;        // 리소스 리스트
    private String statusCode;            // 상태
    private String sechType;            // 조회 타입
    private String sechText;            // 조회 텍스트
    /**
     * Unlike the subscriber list in ResSchDetailData, these two lists hold plain strings, not
     * subscriber objects.
     */
    private ArrayList<String> userList;        // 예약자 리스트
    private ArrayList<String> subscriberList;    // 예약 대상 리스트

    public void setstartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getstartDate() {
        return this.startDate;
    }

    public void setendDate(String endDate) {
        this.endDate = endDate;
    }

    public String getendDate() {
        return this.endDate;
    }

    /**
     * Stores the caller's list reference directly, so editing that list afterwards changes this
     * request too.
     */
    public void setresSeqList(ArrayList<ResourceCommonData> resSeqList) {
        this.resSeqList = resSeqList;
    }

    public ArrayList<ResourceCommonData> getresSeqList() {
        return this.resSeqList;
    }

    public void setstatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getstatusCode() {
        return this.statusCode;
    }

    public void setsechType(String sechType) {
        this.sechType = sechType;
    }

    public String getsechType() {
        return this.sechType;
    }

    public void setsechText(String sechText) {
        this.sechText = sechText;
    }

    public String getsechText() {
        return this.sechText;
    }

    public void setuserList(ArrayList<String> userList) {
        this.userList = userList;
    }

    public ArrayList<String> getuserList() {
        return this.userList;
    }

    public void setsubscriberList(ArrayList<String> subscriberList) {
        this.subscriberList = subscriberList;
    }

    public ArrayList<String> getsubscriberList() {
        return this.subscriberList;
    }
}
