package com.ixriren.bizbox.next.tab.push.data;

import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class PushEapproval extends BasePushData {
    private String form_nm = null;              //  양식명
    private String title = null;                //  제목
    private String menu_id = null;              //  공통메뉴키
    private String doc_id = null;               //  문서키
    private String userSeq = null;              //  기안자 사원키
    private String userName = null;             //  기안자 사원명
    private String doc_no = null;               //  문서번호
    private String created_dt = null;           //  기안일
    private String deptSeq = null;              //  기안자 부서키
    private String deptName = null;             //  기안자 부서명
    private String dutyCode = null;             //  기안자 직책(직급) 키값
    private String dutyName = null;             //  기안자 직책(직급) 명
    private String migYn = null;                //  마이그레이션 전송 플래그
    private String drafter_nm = null;
    private String sender_deptnm = null;
    ////파일 목록
    private ArrayList<AttFileInfo> fileList = null;

    @Override
    public EventType getEventType() {
        return EventType.EAPPROVAL;
    }

    @JsonProperty("menu_id")
    public String getMenu_id() {
        return menu_id;
    }

    @JsonProperty("menu_id")
    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    @JsonProperty("doc_id")
    public String getDoc_id() {
        return doc_id;
    }

    @JsonProperty("doc_id")
    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    @JsonProperty("form_nm")
    public String getForm_nm() {
        return form_nm;
    }

    @JsonProperty("form_nm")
    public void setForm_nm(String formNm) {
        this.form_nm = formNm;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("userSeq")
    public String getUserSeq() {
        return userSeq;
    }

    @JsonProperty("userSeq")
    public void setUserSeq(String userSeq) {
        this.userSeq = userSeq;
    }

    @JsonProperty("userName")
    public String getUserName() {
        return userName;
    }

    @JsonProperty("userName")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @JsonProperty("doc_no")
    public String getDoc_no() {
        return doc_no;
    }

    @JsonProperty("doc_no")
    public void setDoc_no(String doc_no) {
        this.doc_no = doc_no;
    }

    @JsonProperty("created_dt")
    public String getCreated_dt() {
        return created_dt;
    }

    @JsonProperty("created_dt")
    public void setCreated_dt(String created_dt) {
        this.created_dt = created_dt;
    }

    @JsonProperty("deptSeq")
    public String getDeptSeq() {
        return deptSeq;
    }

    @JsonProperty("deptSeq")
    public void setDeptSeq(String deptSeq) {
        this.deptSeq = deptSeq;
    }

    @JsonProperty("deptName")
    public String getDeptName() {
        return deptName;
    }

    @JsonProperty("deptName")
    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    @JsonProperty("dutyCode")
    public String getDutyCode() {
        return dutyCode;
    }

    @JsonProperty("dutyCode")
    public void setDutyCode(String dutyCode) {
        this.dutyCode = dutyCode;
    }

    @JsonProperty("dutyName")
    public String getDutyName() {
        return dutyName;
    }

    @JsonProperty("dutyName")
    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    @JsonProperty("migYn")
    public String getMigYn() {
        return migYn;
    }

    @JsonProperty("migYn")
    public void setMigYn(String migYn) {
        this.migYn = migYn;
    }

    @JsonProperty("fileList")
    public ArrayList<AttFileInfo> getFileList() {
        return fileList;
    }

    @JsonProperty("fileList")
    public void setFileList(ArrayList<AttFileInfo> fileList) {
        this.fileList = fileList;
    }

    @JsonProperty("drafter_nm")
    public String getDrafterNm() {
        return drafter_nm;
    }

    @JsonProperty("drafter_nm")
    public void setDrafterNm(String drafterNm) {
        this.drafter_nm = drafterNm;
    }

    @JsonProperty("sender_deptnm")
    public String getSenderDeptnm() {
        return sender_deptnm;
    }

    @JsonProperty("sender_deptnm")
    public void setSenderDeptnm(String senderDeptnm) {
        this.sender_deptnm = senderDeptnm;
    }
}
