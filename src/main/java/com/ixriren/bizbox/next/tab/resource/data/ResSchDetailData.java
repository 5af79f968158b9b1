/*
 * Mutable holder for the details of one reservation: the resource, schedule and reservation
 * sequences, the reserving employee, the people attached to it, its time span and the resource's
 * display fields. Every field is a string or a list that is set and read through plain accessor
 * pairs, with no validation or conversion, so values keep the form they arrive in.
 * ResSchDetailResponse asks JsonUtils to read one of these from the whole gateway result, and a
 * new instance holds null in every field until something is set.
 */
package com.ixriren.bizbox.next.tab.resource.data;

import java.util.ArrayList;

public class ResSchDetailData {
    private String resSeq;            // 자원 시퀀스
    private String schmSeq;            // 스케줄 시퀀스
    private String schSeq;            // 예약 시퀀스
    private String resEmpSeq;        // 예약자 시퀀스
    private String resEmpName;        // 예약자 이름 

    /**
     * Each entry carries an employee's empSeq and empName, unlike the plain string list of the
     * same name in ResSearchListRequestData.
     */
    private ArrayList<ResourceSubscriberData> subscriberList;    // 예약 관련자

    private String reqText;            // 예약 사항 설명
    /**
     * Kept as text and never checked for format here, so comparing two dates is a string
     * comparison unless the caller parses them.
     */
    private String startDate;        // 예약 시작 날짜
    private String endDate;            // 예약 종료 날짜
    private String alldayYn;        // 하루종일 예약 여부
    private String resName;            // 리소스명
    private String descText;        // 리소스설명
    private String color;            // 색상

    private String statusCode;        // 상태

    public void setresSeq(String resSeq) {
        this.resSeq = resSeq;
    }

    public String getresSeq() {
        return this.resSeq;
    }

    public void setschmSeq(String schmSeq) {
        this.schmSeq = schmSeq;
    }

    public String getschmSeq() {
        return this.schmSeq;
    }

    public void setschSeq(String schSeq) {
        this.schSeq = schSeq;
    }

    public String getschSeq() {
        return this.schSeq;
    }

    public void setresEmpSeq(String resEmpSeq) {
        this.resEmpSeq = resEmpSeq;
    }

    public String getresEmpSeq() {
        return this.resEmpSeq;
    }

    public void setresEmpName(String resEmpName) {
        this.resEmpName = resEmpName;
    }

    public String getresEmpName() {
        return this.resEmpName;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes the caller makes to it show
     * through getsubscriberList; null is accepted.
     */
    public void setsubscriberList(ArrayList<ResourceSubscriberData> subscriberList) {
        this.subscriberList = subscriberList;
    }

    /**
     * Returns the stored list, which is null unless it was set, so check it before iterating.
     */
    public ArrayList<ResourceSubscriberData> getsubscriberList() {
        return this.subscriberList;
    }

    public void setreqText(String reqText) {
        this.reqText = reqText;
    }

    public String getreqText() {
        return this.reqText;
    }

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

    public void setalldayYn(String alldayYn) {
        this.alldayYn = alldayYn;
    }

    public String getalldayYn() {
        return this.alldayYn;
    }

    public void setresName(String resName) {
        this.resName = resName;
    }

    public String getresName() {
        return this.resName;
    }

    public void setdescText(String descText) {
        this.descText = descText;
    }

    public String getdescText() {
        return this.descText;
    }

    public void setcolor(String color) {
        this.color = color;
    }

    public String getcolor() {
        return this.color;
    }

    public void setstatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getstatusCode() {
        return this.statusCode;
    }
}
