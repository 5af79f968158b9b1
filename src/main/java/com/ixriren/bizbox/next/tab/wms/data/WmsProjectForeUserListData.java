/*
 * Plain bean for one external participant: seven text fields, each with a getter and setter and
 * each null until set. Its only logic is a constant item type, which lets one list hold these rows
 * beside header rows and other participant rows and tell them apart by that number.
 */
package com.ixriren.bizbox.next.tab.wms.data;

/**
 * Row for one external (outside the company) project participant, listed with the internal ones
 * through IWmsUserListData.
 */
public class WmsProjectForeUserListData implements IWmsUserListData {
    private String foreName;
    private String compName;
    private String positionName;
    private String dutyName;
    private String emailAddr;
    private String telNum;
    private String note;

    public String getForeName() {
        return foreName;
    }

    public void setForeName(String foreName) {
        this.foreName = foreName;
    }

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getDutyName() {
        return dutyName;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    public String getEmailAddr() {
        return emailAddr;
    }

    public void setEmailAddr(String emailAddr) {
        this.emailAddr = emailAddr;
    }

    public String getTelNum() {
        return telNum;
    }

    public void setTelNum(String telNum) {
        this.telNum = telNum;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Always 100 for this row kind, the external participant row.
     */
    @Override
    public int getItemType() {
        // Constant, so the type never depends on which fields are filled in.
        return 100;
    }
}
