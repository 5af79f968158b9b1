package com.ixriren.bizbox.next.tab.push.data;

import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class PushEdms extends BasePushData {

    private String title = null;
    private String artNo = null;
    private String artNm = null;
    private String dir_cd = null;

    private String deptSeq = null;
    private String deptName = null;
    private String empNo = null;
    private String empName = null;
    private String posCd = null;
    private String posNm = null;

    private String reply_seq_no = null;
    private String reply_parent_no = null;

    ////파일 목록
    private ArrayList<AttFileInfo> fileList = null;

    @Override
    public EventType getEventType() {
        return EventType.EDMS;
    }

    @JsonProperty("artNo")
    public void setArtNo(String artNo) {
        this.artNo = artNo;
    }

    @JsonProperty("artNo")
    public String getArtNo() {
        return artNo;
    }

    @JsonProperty("reply_seq_no")
    public String getReply_seq_no() {
        return reply_seq_no;
    }

    @JsonProperty("reply_seq_no")
    public void setReply_seq_no(String reply_seq_no) {
        this.reply_seq_no = reply_seq_no;
    }

    @JsonProperty("reply_parent_no")
    public String getReply_parent_no() {
        return reply_parent_no;
    }

    @JsonProperty("reply_parent_no")
    public void setReply_parent_no(String reply_parent_no) {
        this.reply_parent_no = reply_parent_no;
    }

    @JsonProperty("dir_cd")
    public String getDir_cd() {
        return dir_cd;
    }

    @JsonProperty("dir_cd")
    public void setDir_cd(String dir_cd) {
        this.dir_cd = dir_cd;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("artNm")
    public String getArtNm() {
        return artNm;
    }

    @JsonProperty("artNm")
    public void setArtNm(String artNm) {
        this.artNm = artNm;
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

    @JsonProperty("empNo")
    public String getEmpNo() {
        return empNo;
    }

    @JsonProperty("empNo")
    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    @JsonProperty("empName")
    public String getEmpName() {
        return empName;
    }

    @JsonProperty("empName")
    public void setEmpName(String empName) {
        this.empName = empName;
    }

    @JsonProperty("posCd")
    public String getPosCd() {
        return posCd;
    }

    @JsonProperty("posCd")
    public void setPosCd(String posCd) {
        this.posCd = posCd;
    }

    @JsonProperty("posNm")
    public String getPosNm() {
        return posNm;
    }

    @JsonProperty("posNm")
    public void setPosNm(String posNm) {
        this.posNm = posNm;
    }

    @JsonProperty("fileList")
    public ArrayList<AttFileInfo> getFileList() {
        return fileList;
    }

    @JsonProperty("fileList")
    public void setFileList(ArrayList<AttFileInfo> fileList) {
        this.fileList = fileList;
    }
}
