package com.ixriren.bizbox.next.tab.sign.data;

/**
 * 시행처 편집화면에 추가된 사용자 데이터
 */
public class ApprovalRecvUserInfo{

    /** 접수 구분 : 접수(수신) 시행(발신) 참조  */
    public static final String REC_TYPE_RECEPTION_REFERENCE = "10";
    /** 접수 구분 : 접수(수신)  */
    public static final String REC_TYPE_RCV_EDIT_20 = "20";
    /** 접수 구분 : 접수(수신)  */
    public static final String REC_TYPE_RCV_EDIT_30 = "30";
    /** 접수 구분 : 시행(발신) 편집 */
    public static final String REC_TYPE_ENFORCEMENT = "40";

    /** 접수 구분. (10: 접수(수신) / 주관(기안), 20: 시행(발신) / 협조, 30: 참조, 40: 시행(발신) / 주관(기안)) */
    private String receiveDiv;
    /** 임직원 번호 */
    private String empSeq;
    /** 임직원명 */
    private String empName;
    /** 회사 번호 */
    private String compSeq;
    /** 최초 확인 일자 */
    private String firstCheckTime;
    /** 처리 일자 */
    private String procTime;

    /**
     * The value should be one of the REC_TYPE codes. Nothing here validates it.
     */
    public String getReceiveDiv() {
        return receiveDiv;
    }
    public void setReceiveDiv(String receiveDiv) {
        this.receiveDiv = receiveDiv;
    }

    public String getEmpSeq() {
        return empSeq;
    }
    public void setEmpSeq(String empSeq) {
        this.empSeq = empSeq;
    }
    
    public String getEmpName() {
        return empName;
    }
    public void setEmpName(String empName) {
        this.empName = empName;
    }
    
    public String getCompSeq() {
        return compSeq;
    }
    public void setCompSeq(String compSeq) {
        this.compSeq = compSeq;
    }

    /**
     * Times are kept as raw Strings with no format conversion, unlike the approval history data.
     */
    public String getFirstCheckTime() {
        return firstCheckTime;
    }
    public void setFirstCheckTime(String firstCheckTime) {
        this.firstCheckTime = firstCheckTime;
    }

    /**
     * The processing time is likewise passed through as is. It may be null when the item has not
     * been processed yet.
     */
    public String getProcTime() {
        return procTime;
    }
    public void setProcTime(String procTime) {
        this.procTime = procTime;
    }
}
