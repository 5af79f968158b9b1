/*
 * Plain mutable holder for the header fields of a gateway request. Every field is a String that
 * starts as null and is set and read only through its getter and setter. Nothing is checked or
 * defaulted here, so whoever builds the header must fill each field that the receiving side needs.
 */
package com.ixriren.bizbox.next.common.model.common;

/**
 * Header of a gateway request: who asks (mobileId, loginId, session token and seqs), which
 * protocol (pId) and from which client (osType, appType).
 */
public class RequestHeader {

    private String pId;
    private String mobileId;
    private String loginId;
    private String osType;
    private String appType;
    private String token;
    /**
     * The four seqs are kept as text rather than numbers, so no parsing or range check happens in
     * this class.
     */
    private String groupSeq;
    private String compSeq;
    private String deptSeq;
    private String empSeq;
    private String langCode;

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGroupSeq() {
        return groupSeq;
    }

    public void setGroupSeq(String groupSeq) {
        this.groupSeq = groupSeq;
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

    public String getEmpSeq() {
        return empSeq;
    }

    public void setEmpSeq(String empSeq) {
        this.empSeq = empSeq;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    @Override
    public String toString() {
        // Only pId, mobileId, loginId, osType and appType are printed; token, the four seqs and
        // langCode never appear in this text.
        return "RequestHeader [pId=" + pId + ", mobileId=" + mobileId + ", loginId=" + loginId + ", osType=" + osType + ", appType=" + appType + "]";
    }
}
