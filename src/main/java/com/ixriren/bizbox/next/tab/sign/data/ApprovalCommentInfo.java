/*
 * Holds one approval comment, with its author, company and department keys and its delete and edit
 * flags. It also holds two view-only values: a selection flag, and a display date built lazily
 * from commentDt. getDispSendDate parses the server timestamp with a fixed pattern, then reformats
 * it with a pattern from string resources in the app's saved locale, and caches the result.
 */
package com.ixriren.bizbox.next.tab.sign.data;

import android.content.Context;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.data.DefaultData;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ApprovalCommentInfo {

    /**
     * With kk the hour field reads 1–24. A server timestamp is 14 digits: four of year, then two
     * each of month, day, hour, minute and second.
     */
    private final String DATEFORMAT_FROM_SERVER = "yyyyMMddkkmmss";  //서버에서 내려오는 날짜형식

    private String commentSeq;      //코멘트 키 값
    private String docComment;      //코멘트 내용
    private String commentDt;       //코멘트 등록 일시 (일시+시간)
    private String commentDiv;      //코멘트 처리 구분
    private String compSeq;         //회사 고유 번호
    private String deptSeq;         //부서 고유 번호
    private String createdBy;       //코멘트 등록자
    private DefaultData.BOOLEAN delYN;           //삭제 여부 (Y:삭제, N: 미삭제)
    private DefaultData.BOOLEAN editYN;          //등록/수정 권한 여부
    private String empName;         //등록자 명

    /**
     * Lets a bean-style mapper create an empty instance and fill it through the setters.
     */
    public ApprovalCommentInfo(){}

    /**
     * Sets all ten data fields in one call; isSelect and dispSendDate keep their defaults, false
     * and null.
     */
    public ApprovalCommentInfo(String commentSeq, String docComment, String commentDt, String commentDiv, String compSeq
            , String deptSeq, String createdBy, DefaultData.BOOLEAN delYN, DefaultData.BOOLEAN editYN, String empName){
        this.commentSeq = commentSeq;
        this.docComment = docComment;
        this.commentDt = commentDt;
        this.commentDiv = commentDiv;
        this.compSeq = compSeq;
        this.deptSeq = deptSeq;
        this.createdBy = createdBy;
        this.delYN = delYN;
        this.editYN = editYN;
        this.empName = empName;
    }

    public String getCommentSeq() {
        return commentSeq;
    }

    public void setCommentSeq(String commentSeq) {
        this.commentSeq = commentSeq;
    }

    public String getDocComment() {
        return docComment;
    }

    public void setDocComment(String docComment) {
        this.docComment = docComment;
    }

    public String getCommentDt() {
        return commentDt;
    }

    public void setCommentDt(String commentDt) {
        this.commentDt = commentDt;
    }

    public String getCommentDiv() {
        return commentDiv;
    }

    public void setCommentDiv(String commentDiv) {
        this.commentDiv = commentDiv;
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

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public DefaultData.BOOLEAN getDelYN() {
        return delYN;
    }

    public void setDelYN(DefaultData.BOOLEAN delYN) {
        this.delYN = delYN;
    }

    public DefaultData.BOOLEAN getEditYN() {
        return editYN;
    }

    public void setEditYN(DefaultData.BOOLEAN editYN) {
        this.editYN = editYN;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    /**
     * 선택 여부
     */
    protected boolean isSelect;

    /**
     * 보기용 날짜
     */
    private String dispSendDate;

    @JsonIgnore
    public String getDispSendDate(Context context) {
        // The formatted text is cached in dispSendDate. Later changes to commentDt, the resource
        // pattern or the saved locale are not reflected on this instance.
        if (dispSendDate == null) {
            SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT_FROM_SERVER);
            Calendar cal = Calendar.getInstance();
            try {
                cal.setTime(sdf.parse(getCommentDt()));

                // The pattern and the locale both come from the context, so a context is needed
                // whenever nothing is cached yet.
                SimpleDateFormat sdfView = new SimpleDateFormat(context.getString(R.string.sign_comment_date), BizboxNextApplication.getSavedLocale(context));
                dispSendDate = sdfView.format(new Date(cal.getTimeInMillis()));
            } catch (ParseException e) {
                // On a parse failure nothing is cached and the raw commentDt is returned, so each
                // later call tries to parse it again.
                e.printStackTrace();
                return getCommentDt();
            }
        }
        return dispSendDate;
    }

    @JsonIgnore
    public boolean isSelected() {
        return isSelect;
    }

    @JsonIgnore
    public void setSelected(boolean select) {
        isSelect = select;
    }

}
