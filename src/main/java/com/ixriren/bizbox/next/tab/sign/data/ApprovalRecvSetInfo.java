package com.ixriren.bizbox.next.tab.sign.data;

/**
 * 시행처 추가/편집 화면에 추가된 시행처 데이터
 */
public class ApprovalRecvSetInfo {
    
    /** 접수 구분 : 접수(수신) 시행(발신) 참조  */
    public static final String REC_TYPE_RECEPTION_REFERENCE = "10";
    /** 접수 구분 : 접수(수신) 시행(발신) 편집 */
    public static final String REC_TYPE_ENFORCEMENT = "40";
    
    /** 접수 구분. (10: 접수(수신) / 주관(기안), 20: 시행(발신) / 협조, 30: 참조, 40: 시행(발신) / 주관(기안)) */
    private String receiveDiv;
    /** 조직구분 */
    private GBN_ORG gbnOrg;
    /** 회사 번호 */
    private String compSeq;
    /** 부서 번호 */
    private String deptSeq;
    /** organization id */
    private String orgId;
    
    /**
     * The receive division codes are listed in the field comment. Only 10 and 40 have named
     * constants in this class.
     */
    public String getReceiveDiv() {
        return receiveDiv;
    }
    public void setReceiveDiv(String receiveDiv) {
        this.receiveDiv = receiveDiv;
    }
    
    /**
     * The organization kind is held as the GBN_ORG enum, unlike RLine, which keeps it as a raw
     * String.
     */
    public GBN_ORG getGbnOrg() {
        return gbnOrg;
    }
    public void setGbnOrg(GBN_ORG gbnOrg) {
        this.gbnOrg = gbnOrg;
    }
    public String getCompSeq() {
        return compSeq;
    }
    public void setCompSeq(String compSeq) {
        this.compSeq = compSeq;
    }
    public String getDeptSeq() {
        return deptSeq;
    }
    public void setDeptSeq(String deptSeq) {
        this.deptSeq = deptSeq;
    }
    /**
     * The organization id is stored as given, and nothing here checks it against compSeq or
     * deptSeq.
     */
    public String getOrgId() {
        return orgId;
    }
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
    
}
