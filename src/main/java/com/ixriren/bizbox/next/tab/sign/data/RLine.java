/*
 * Carries one approval line entry chosen with a document: receive division, organization division
 * and id, document, company and department ids, and the line sequence, all as Strings. Each Java
 * property is bound to a snake_case JSON key, such as receiveDiv to receive_div, so JSON read and
 * written through Jackson uses the underscore names.
 */
package com.ixriren.bizbox.next.tab.sign.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 결재 문서 선택시 결재선 정보
 */
public class RLine {

    /** 접수 구분 */
    private String receiveDiv;
    /** 조직 구분 */
    private String orgDiv;
    /** 조직 아이디 */
    private String orgId;
    /** 문서 아이디 */
    private String docId;
    /** 회사 아이디 */
    private String coId;
    /** 부서 아이디 */
    private String deptId;
    /** 결재 아이디 */
    private String appLineDSeq;


    /**
     * The getter and setter of each pair carry the same key, so renaming a key on one side alone
     * would make reading and writing disagree.
     */
    @JsonProperty("receive_div")
    public String getReceiveDiv() {
        return receiveDiv;
    }

    @JsonProperty("receive_div")
    public void setReceiveDiv(String receiveDiv) {
        this.receiveDiv = receiveDiv;
    }

    @JsonProperty("org_div")
    public String getOrgDiv() {
        return orgDiv;
    }

    @JsonProperty("org_div")
    public void setOrgDiv(String orgDiv) {
        this.orgDiv = orgDiv;
    }

    @JsonProperty("org_id")
    public String getOrgId() {
        return orgId;
    }

    @JsonProperty("org_id")
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    @JsonProperty("doc_id")
    public String getDocId() {
        return docId;
    }

    @JsonProperty("doc_id")
    public void setDocId(String docId) {
        this.docId = docId;
    }

    @JsonProperty("co_id")
    public String getCoId() {
        return coId;
    }

    @JsonProperty("co_id")
    public void setCoId(String coId) {
        this.coId = coId;
    }

    @JsonProperty("dept_id")
    public String getDeptId() {
        return deptId;
    }

    @JsonProperty("dept_id")
    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    /**
     * appLineDSeq maps to app_line_d_seq, with each capital letter starting its own underscored
     * segment.
     */
    @JsonProperty("app_line_d_seq")
    public String getAppLineDSeq() {
        return this.appLineDSeq;
    }

    @JsonProperty("app_line_d_seq")
    public void setAppLineDSeq(String appLineDSeq) {
        this.appLineDSeq = appLineDSeq;
    }
}
