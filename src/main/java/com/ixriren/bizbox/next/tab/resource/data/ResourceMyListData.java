/*
 * Holds one entry of the current user's reservation list as MyListResponse reads it: the resource,
 * schedule and reservation sequences, who reserved it, the request text, the time span, the status
 * and the resource's display and path fields. All fields are strings set and read through plain
 * accessors with no parsing, so dates stay in their received text form and a new instance reads
 * null everywhere.
 */
package com.ixriren.bizbox.next.tab.resource.data;

public class ResourceMyListData {
    /**
     * Same pattern text as ResourceCommonData.DATE_SERVER_FORMAT, but the two are separate fields,
     * so changing one does not change the other.
     */
    public static final String DATEFORMAT_FROM_SERVER = "yyyyMMddHHmm";

    private String resSeq;            // 자원 시퀀스 
    private String schmSeq;            // 스케줄 시퀀스
    private String schSeq;            // 예약 시퀀스
    private String resEmpSeq;        // 예약자 시퀀스
    private String resEmpName;        // 예약자 이름 
    private String reqText;            // 예약 사항 설명
    /**
     * Stored as received and never converted here, so ordering by date compares strings unless the
     * caller parses them first.
     */
    private String startDate;        // 예약 시작 날짜
    private String endDate;            // 예약 종료 날짜
    private String alldayYn;        // 하루종일 예약 여부
    private String resName;            // 리소스명
    private String descText;        // 리소스설명
    private String color;            // 색상
    /**
     * Same two hierarchy fields as in ResourceListData, declared again rather than inherited, so a
     * change there does not reach this class.
     */
    private String path;            // 리소스명 (계층)
    private String pathName;        // 리소스명 (이름/이름)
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
        return schSeq;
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

    public void setpath(String path) {
        this.path = path;
    }

    public String getpath() {
        return this.path;
    }

    public void setpathName(String pathName) {
        this.pathName = pathName;
    }

    public String getpathName() {
        return this.pathName;
    }

    public void setcolor(String color) {
        this.color = color;
    }

    public String getcolor() {
        return this.color;
    }
}
