/*
 * Holds one reservation in a schedule list as ScheduleListResponse reads it: the sequences that
 * identify the resource, schedule and reservation, the reserving employee with a duty name, the
 * request and description texts, start and end dates, a status code and a display color. Fields
 * are plain strings set and read through accessor pairs, with nothing parsed or checked, so an
 * absent value reads as null. It repeats most fields of ResourceMyListData but has dutyName and
 * sechType in place of path and pathName, and it shares no base class with it.
 */
package com.ixriren.bizbox.next.tab.resource.data;

public class ResourceScheduleListData {
    private String resSeq;            // 자원 시퀀스
    private String schmSeq;        // 스케줄 시퀀스
    private String schSeq;            // 예약 시퀀스
    private String resEmpSeq;        // 예약자 시퀀스
    private String resEmpName;        // 예약자 이름
    private String resName;        // 자원명
    private String reqText;        // 예약사항
    private String startDate;        // 예약 시작 날짜
    private String endDate;        // 예약 종료 날짜
    /**
     * Stored as the text received; nothing here limits it to a fixed set of values, so any code is
     * kept as is.
     */
    private String statusCode;    // 기안상태
    private String alldayYn;    // 종일 예약 여부
    private String descText;    // 예약내용
    private String color;            // 색상
    /**
     * Present in none of the other reservation classes; it stays null when the source does not
     * include it.
     */
    private String dutyName;        // 직책명
    /**
     * Same field name as in ResourceListData and ResSearchListRequestData, but declared separately
     * here with no link to those classes.
     */
    private String sechType;    // 결재 타입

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

    public void setresName(String resName) {
        this.resName = resName;
    }

    public String getresName() {
        return this.resName;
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

    public void setstatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getstatusCode() {
        return this.statusCode;
    }

    public void setalldayYn(String alldayYn) {
        this.alldayYn = alldayYn;
    }

    public String getalldayYn() {
        return this.alldayYn;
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

    public void setdutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    public String getdutyName() {
        return this.dutyName;
    }

    public void setsechType(String sechType) {
        this.sechType = sechType;
    }

    public String getsechType() {
        return this.sechType;
    }
}
