package com.ixriren.bizbox.next.tab.board.data;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;

public class BoardOption {
    private String reply_yn; // 댓글기능 사용여부
    private String recomm_yn; // 추천기능 사용여부
    private String answer_yn; // 답변기능 사용여부
    private String addr_yn; // 첨부파일 drag&drop 사용여부
    private String edit_yn; // 쓰기권한 Y : 지정그룹별 작성자 N : 작성자일 경우에만
    private String file_yn; // 파일 다운로드 사용여부 Y: 첨부파일 Y Down N: 첨부파일
    // Y/N에상관없이 다운불가능
    private String write_yn; // 글쓰기 권한여부 Y/A : 글쓰기권한 N: 글쓰기권한 없음
    private String mngYn; // (해당게시판) 게시판관리자 Y/N
    private String directory_yn; // 읽음기능 사용여부 Y: 게시판에서 사용 안함 N: 게시판에서
    // 사용 기능 아울러 Y인경우 읽은 사람 카운트를 해당값으로 넣어줌.
    private String view_reader_yn; // 읽은 확인자 보기 사용안함 : N
    private String user_alarm_yn; // 사용자 알람 사용여부 Y : 알람 사용 N : 알람 미사용
    private String user_alarm_type; // 사용자 알림 주가 시점 type user : 사용자 설정 sec : 초 단위 설정
    // min : 분 단위 설정 hour : 시간 단위 설정
    private String reply_alarm_type; // 댓글 알림 주가 시점 type every : 매번 변경 때마다 설정 only :
    // 한번 설정 후 변경 전까지 설정 ever: 매번 새 글 등록 마다 설정 never : 설정 안함
    private ArrayList<CatRemarkData> cat_remark;

    private boolean isAnonymous = false;

    public String getReply_yn() {
        return reply_yn;
    }

    public void setReply_yn(String reply_yn) {
        this.reply_yn = reply_yn;
    }

    public String getRecomm_yn() {
        return recomm_yn;
    }

    public void setRecomm_yn(String recomm_yn) {
        this.recomm_yn = recomm_yn;
    }

    public String getAnswer_yn() {
        return answer_yn;
    }

    public void setAnswer_yn(String answer_yn) {
        this.answer_yn = answer_yn;
    }

    public String getAddr_yn() {
        return addr_yn;
    }

    public void setAddr_yn(String addr_yn) {
        this.addr_yn = addr_yn;
    }

    public String getEdit_yn() {
        return edit_yn;
    }

    public void setEdit_yn(String edit_yn) {
        this.edit_yn = edit_yn;
    }

    public String getFile_yn() {
        return file_yn;
    }

    public void setFile_yn(String file_yn) {
        this.file_yn = file_yn;
    }

    public String getWrite_yn() {
        return write_yn;
    }

    public void setWrite_yn(String write_yn) {
        // "A" also marks the board as anonymous. The flag is never reset, so a later non-"A" value
        // leaves it true.
        if ("A".equals(write_yn))
            isAnonymous = true;
        this.write_yn = write_yn;
    }

    public String getMngYn() {
        return mngYn;
    }

    public void setMngYn(String mngYn) {
        this.mngYn = mngYn;
    }

    public String getDirectory_yn() {
        return directory_yn;
    }

    public void setDirectory_yn(String directory_yn) {
        this.directory_yn = directory_yn;
    }

    public String getView_reader_yn() {
        return view_reader_yn;
    }

    public void setView_reader_yn(String view_reader_yn) {
        this.view_reader_yn = view_reader_yn;
    }

    public String getUser_alarm_yn() {
        return user_alarm_yn;
    }

    public void setUser_alarm_yn(String user_alarm_yn) {
        this.user_alarm_yn = user_alarm_yn;
    }

    public String getUser_alarm_type() {
        return user_alarm_type;
    }

    public void setUser_alarm_type(String user_alarm_type) {
        this.user_alarm_type = user_alarm_type;
    }

    public String getReply_alarm_type() {
        return reply_alarm_type;
    }

    public void setReply_alarm_type(String reply_alarm_type) {
        this.reply_alarm_type = reply_alarm_type;
    }

    public ArrayList<CatRemarkData> getCat_remark() {
        return cat_remark;
    }

    /**
     * CatRemark가 있는지 확인
     * 
     * @return CatRemark 존재 유무
     */
    public boolean isExsitCat_remark() {
        // A null list and an empty list both count as absent.
        return null != cat_remark && !cat_remark.isEmpty();
    }

    public void setCat_remark(ArrayList<CatRemarkData> cat_remark) {
        this.cat_remark = cat_remark;
    }
    
    @JsonIgnore
    public boolean isAnonymous() {
        return isAnonymous;
    }
}
