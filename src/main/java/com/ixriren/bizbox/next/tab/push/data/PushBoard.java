package com.ixriren.bizbox.next.tab.push.data;

import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.board.data.CAT_TYPE;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class PushBoard extends BasePushData {

    private String title = null;
    private String artNo = null;
    private String roomId = null;
    private String boardNo = null;
    private String boardTitle = null;
    private String project_id = null;
    private String project_name = null;
    private String reply_content = null;
    private String reply_seq_no = null;
    private String reply_parent_no = null;
    private String survey_no = null;
    private CAT_TYPE cat_type = CAT_TYPE.L;

    private String content = null;

    private String deptSeq = null;
    private String deptName = null;
    private String empNo = null;
    private String empName = null;
    private String posCd = null;
    private String posName = null;

    ////파일 목록
    private ArrayList<AttFileInfo> fileList = null;

    @Override
    public EventType getEventType() {
        return EventType.BOARD;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("artNo")
    public String getArtNo() {
        return artNo;
    }

    @JsonProperty("artNo")
    public void setArtNo(String artNo) {
        this.artNo = artNo;
    }

    @JsonProperty("roomId")
    public String getRoomId() {
        return roomId;
    }

    @JsonProperty("roomId")
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @JsonProperty("boardNo")
    public String getBoardNo() {
        return boardNo;
    }

    @JsonProperty("boardNo")
    public void setBoardNo(String boardNo) {
        this.boardNo = boardNo;
    }

    @JsonProperty("project_id")
    public String getProject_id() {
        return project_id;
    }

    @JsonProperty("project_id")
    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    @JsonProperty("reply_content")
    public String getReply_content() {
        return reply_content;
    }

    @JsonProperty("reply_content")
    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    @JsonProperty("reply_seq_no")
    public String getReply_seq_no() {
        return reply_seq_no;
    }

    @JsonProperty("reply_seq_no")
    public void setReply_seq_no(String reply_seq_no) {
        this.reply_seq_no = reply_seq_no;
    }

    @JsonProperty("survey_no")
    public String getSurvey_no() {
        return survey_no;
    }

    @JsonProperty("survey_no")
    public void setSurvey_no(String survey_no) {
        this.survey_no = survey_no;
    }

    @JsonProperty("cat_type")
    public CAT_TYPE getCat_type() {
        return cat_type;
    }

    @JsonProperty("cat_type")
    public void setCat_type(CAT_TYPE cat_type) {
        this.cat_type = cat_type;
    }

    @JsonProperty("boardTitle")
    public String getBoardTitle() {
        return boardTitle;
    }

    @JsonProperty("boardTitle")
    public void setBoardTitle(String boardTitle) {
        this.boardTitle = boardTitle;
    }

    @JsonProperty("content")
    public String getContent() {
        return content;
    }

    @JsonProperty("content")
    public void setContent(String content) {
        this.content = content;
    }

    @JsonProperty("reply_parent_no")
    public String getReply_parent_no() {
        return reply_parent_no;
    }

    @JsonProperty("reply_parent_no")
    public void setReply_parent_no(String reply_parent_no) {
        this.reply_parent_no = reply_parent_no;
    }

    @JsonProperty("project_name")
    public String getProject_name() {
        return project_name;
    }

    @JsonProperty("project_name")
    public void setProject_name(String project_name) {
        this.project_name = project_name;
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

    @JsonProperty("posName")
    public String getPosName() {
        return posName;
    }

    @JsonProperty("posName")
    public void setPosName(String posName) {
        this.posName = posName;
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
