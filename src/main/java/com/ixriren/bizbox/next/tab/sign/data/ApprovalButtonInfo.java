/*
 * Holds one int per approval action button as a plain bean. Each value has a getter and setter,
 * except the approval-history and return-history values, which have getters only. The class holds
 * no logic and no relations between fields; what a given int means is left to the code that reads
 * it.
 */
package com.ixriren.bizbox.next.tab.sign.data;

/**
 * [개요]
 * 결재기능에 관여하는 버튼정보를 가지고 있다.
 */
public class ApprovalButtonInfo {
    /**
     * All values are primitive ints, so a button never assigned reads as 0. No null exists to tell
     * an absent value from a zero.
     */
    private int btnApproval; /* 승인 */
    private int btnArbitary; /* 전결 */
    private int btnReturn; /* 반려 */
    private int btnHold; /* 보류 */
    private int btnSendReturn; /* 발신반려 */
    private int btnRcvReturn; /* 수신반려 */
    /**
     * btnEditRecv is a separate value from btnEditRecv_20 and btnEditRecv_30 declared below, and
     * each has its own accessors.
     */
    private int btnEditRecv; /* 기본수신처지정 */
    private int btnEditOper; /* 담당자(부서) 지정 */
    private int btnAppCancel; /* 결재취소 */
    private int btnOperation; /* 운행 */
    private int btnComment; /* 의견 */
    private int btnReject; /* 거부 */
    private int btnPreApproval; /* 사전합의 */
    private int btnPostApproval; /* 후결 */
    private int btnAfterApproval; /* 후열람 */
    private int btnAudit; /* 감사 */
    private int btnAuditDetail; /* 감사 상세 */
    private int btnAllReturn; /* 전체반려 */
    /**
     * The underscore suffixes carry into the accessor names, such as getBtnEditRecv_20, so
     * bean-style property names keep them as btnEditRecv_20 and btnEditRecv_30.
     */
    private int btnEditRecv_20; /* 수신처지정 */
    private int btnEditRecv_30; /* 참조처지정 */
    private int btnReceiptApproval; /* 접수완료 */
    private int btnReceiptReturn; /* 접수반송 */
    /**
     * No setter or constructor in this class assigns these two fields, so they hold 0 unless
     * written by code outside these accessors.
     */
    private int btnReturnHistory; /* 반려이력 */
    private int btnApprovalHistory; /* 결재이력 */

    public int getBtnApproval() {
        return btnApproval;
    }

    public void setBtnApproval(int btnApproval) {
        this.btnApproval = btnApproval;
    }

    /**
     * The spelling btnArbitary is used in both accessor names, so binding by property name must
     * use that spelling.
     */
    public int getBtnArbitary() {
        return btnArbitary;
    }

    public void setBtnArbitary(int btnArbitary) {
        this.btnArbitary = btnArbitary;
    }

    public int getBtnReturn() {
        return btnReturn;
    }

    public void setBtnReturn(int btnReturn) {
        this.btnReturn = btnReturn;
    }

    public int getBtnHold() {
        return btnHold;
    }

    public void setBtnHold(int btnHold) {
        this.btnHold = btnHold;
    }

    public int getBtnSendReturn() {
        return btnSendReturn;
    }

    public void setBtnSendReturn(int btnSendReturn) {
        this.btnSendReturn = btnSendReturn;
    }

    public int getBtnRcvReturn() {
        return btnRcvReturn;
    }

    public void setBtnRcvReturn(int btnRcvReturn) {
        this.btnRcvReturn = btnRcvReturn;
    }

    public int getBtnEditRecv() {
        return btnEditRecv;
    }

    public void setBtnEditRecv(int btnEditRecv) {
        this.btnEditRecv = btnEditRecv;
    }

    public int getBtnEditOper() {
        return btnEditOper;
    }

    public void setBtnEditOper(int btnEditOper) {
        this.btnEditOper = btnEditOper;
    }

    public int getBtnAppCancel() {
        return btnAppCancel;
    }

    public void setBtnAppCancel(int btnAppCancel) {
        this.btnAppCancel = btnAppCancel;
    }

    public int getBtnOperation() {
        return btnOperation;
    }

    public void setBtnOperation(int btnOperation) {
        this.btnOperation = btnOperation;
    }

    public int getBtnComment() {
        return btnComment;
    }

    public void setBtnComment(int btnComment) {
        this.btnComment = btnComment;
    }

    public int getBtnReject() {
        return btnReject;
    }

    public void setBtnReject(int btnReject) {
        this.btnReject = btnReject;
    }

    public int getBtnPreApproval() {
        return btnPreApproval;
    }

    public void setBtnPreApproval(int btnPreApproval) {
        this.btnPreApproval = btnPreApproval;
    }

    public int getBtnPostApproval() {
        return btnPostApproval;
    }

    public void setBtnPostApproval(int btnPostApproval) {
        this.btnPostApproval = btnPostApproval;
    }

    public int getBtnAfterApproval() {
        return btnAfterApproval;
    }

    public void setBtnAfterApproval(int btnAfterApproval) {
        this.btnAfterApproval = btnAfterApproval;
    }

    public int getBtnAudit() {
        return btnAudit;
    }

    public void setBtnAudit(int btnAudit) {
        this.btnAudit = btnAudit;
    }

    public int getBtnAuditDetail() {
        return btnAuditDetail;
    }

    public void setBtnAuditDetail(int btnAuditDetail) {
        this.btnAuditDetail = btnAuditDetail;
    }

    public int getBtnAllReturn() {
        return btnAllReturn;
    }

    public void setBtnAllReturn(int btnAllReturn) {
        this.btnAllReturn = btnAllReturn;
    }

    public int getBtnEditRecv_20() {
        return btnEditRecv_20;
    }

    public void setBtnEditRecv_20(int btnEditRecv_20) {
        this.btnEditRecv_20 = btnEditRecv_20;
    }

    public int getBtnEditRecv_30() {
        return btnEditRecv_30;
    }

    public void setBtnEditRecv_30(int btnEditRecv_30) {
        this.btnEditRecv_30 = btnEditRecv_30;
    }

    public int getBtnReceiptApproval() {
        return btnReceiptApproval;
    }

    public void setBtnReceiptApproval(int btnReceiptApproval) {
        this.btnReceiptApproval = btnReceiptApproval;
    }

    public int getBtnReceiptReturn() {
        return btnReceiptReturn;
    }

    public void setBtnReceiptReturn(int btnReceiptReturn) {
        this.btnReceiptReturn = btnReceiptReturn;
    }

    public int getBtnApprovalHistory() {
        return btnApprovalHistory;
    }

    public int getBtnReturnHistory() {
        return btnReturnHistory;
    }
}
