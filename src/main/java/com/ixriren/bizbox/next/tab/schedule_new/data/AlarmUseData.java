/*
 * Holds one company's alarm settings for an alarm detail code as plain strings, with each channel
 * flag stored as text rather than a boolean. Callers fill it through the setters and then ask the
 * four isUseAlarm methods whether push, talk, mail or SMS is on. Each of those checks reads only
 * its own field and counts nothing but the exact string "Y" as enabled. Alert, alertType and
 * portal are stored and returned as given, with no derived check.
 */
package com.ixriren.bizbox.next.tab.schedule_new.data;

public class AlarmUseData {

    private String compSeq;	// 회사 고유번호
    private String detailCode;	// 알람 환경 설정 코드
    private String alert;
    private String alertType;
    /**
     * push, talk, mail and sms each feed one isUseAlarm method; any value other than exactly "Y",
     * null included, reads as off there.
     */
    private String push;
    private String talk;
    private String mail;
    private String sms;
    private String portal;

    private String moduleTp;
    private String moduleNm;
    private String detailName;
    private String note;

    public String getCompSeq() {
        return compSeq;
    }

    public void setCompSeq(String compSeq) {
        this.compSeq = compSeq;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public String getDetailCode() {
        return detailCode;
    }

    public void setDetailCode(String detailCode) {
        this.detailCode = detailCode;
    }


    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public String getTalk() {
        return talk;
    }

    public void setTalk(String talk) {
        this.talk = talk;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public String getPortal() {
        return portal;
    }

    public void setPortal(String portal) {
        this.portal = portal;
    }



    public String getModuleTp() {
        return moduleTp;
    }

    public void setModuleTp(String moduleTp) {
        this.moduleTp = moduleTp;
    }

    public String getModuleNm() {
        return moduleNm;
    }

    public void setModuleNm(String moduleNm) {
        this.moduleNm = moduleNm;
    }

    /**
     * 유형이름(ALERT에 따라 상이함)
     * @return
     */
    public String getDetailName() {
        return detailName;
    }

    /**
     * 유형이름(ALERT에 따라 상이함)
     * @param detailName
     */
    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Returns true only when push is exactly "Y"; for example "Y" gives true, while "y", "N", ""
     * or null all give false.
     */
    public boolean isUseAlarmPush() {

        if (this.push != null) {
            return "Y".equals(this.push);
        }

        return false;
    }

    /**
     * Same rule as isUseAlarmPush, applied to the talk field.
     */
    public boolean isUseAlarmTalk() {
        if (this.talk != null) {
            return "Y".equals(this.talk);
        }

        return false;
    }

    /**
     * Same rule as isUseAlarmPush, applied to the mail field.
     */
    public boolean isUseAlarmMail() {
        if (this.mail != null) {
            return "Y".equals(this.mail);
        }

        return false;
    }

    /**
     * Same rule as isUseAlarmPush, applied to the sms field.
     */
    public boolean isUseAlarmSMS() {
        if (this.sms != null) {
            return "Y".equals(this.sms);
        }

        return false;
    }
}
