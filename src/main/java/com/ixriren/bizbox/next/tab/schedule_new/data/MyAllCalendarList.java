/*
 * Describes one calendar in a listing of all calendars. It holds the calendar's identity, title,
 * color string, owner's employee, department, company and position details, type codes, two
 * permission codes and a member list. Every member is a plain accessor. Unlike MyCalendarList, it
 * is keyed by calSeq. getinsertRwGbn returns the stored value with no special cases, and the class
 * has no constructors that build entries from other records.
 */
package com.ixriren.bizbox.next.tab.schedule_new.data;

import java.util.ArrayList;

/**
 * 모든 캘린더
 */
public class MyAllCalendarList {
    private String calSeq;
    private String calTitle;
    /**
     * Stored as the raw string. No conversion to a color int happens here, unlike the color
     * getters in MtScheNewData.
     */
    private String calColor;
    private String empSeq;
    private String empName;
    private String deptSeq;
    private String deptName;
    private String compSeq;
    private String positionName;
    private String calType;
    private String calTypeSeq;
    /**
     * calRwGbn and insertRwGbn are separate codes. This class does not read or combine either one.
     */
    private String calRwGbn;
    private String insertRwGbn;
    /**
     * Null until set. The getter hands back the same list, so changes made through it show up
     * here.
     */
    private ArrayList<ScheNewUserList> calUserList;

    public void setcalSeq(String calSeq) {
        this.calSeq = calSeq;
    }

    public String getcalSeq() {
        return this.calSeq;
    }

    public void setcalTitle(String calTitle) {
        this.calTitle = calTitle;
    }

    public String getcalTitle() {
        return this.calTitle;
    }

    public void setcalColor(String calColor) {
        this.calColor = calColor;
    }

    public String getcalColor() {
        return this.calColor;
    }

    public void setempSeq(String empSeq) {
        this.empSeq = empSeq;
    }

    public String getempSeq() {
        return this.empSeq;
    }

    public void setempName(String empName) {
        this.empName = empName;
    }

    public String getempName() {
        return this.empName;
    }

    public void setdeptSeq(String deptSeq) {
        this.deptSeq = deptSeq;
    }

    public String getdeptSeq() {
        return this.deptSeq;
    }

    public void setdeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getdeptName() {
        return this.deptName;
    }

    public void setcompSeq(String compSeq) {
        this.compSeq = compSeq;
    }

    public String getcompSeq() {
        return this.compSeq;
    }

    public void setpositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getpositionName() {
        return this.positionName;
    }

    public void setcalType(String calType) {
        this.calType = calType;
    }

    public String getcalType() {
        return this.calType;
    }

    public void setcalTypeSeq(String calTypeSeq) {
        this.calTypeSeq = calTypeSeq;
    }

    public String getcalTypeSeq() {
        return this.calTypeSeq;
    }

    public void setcalRwGbn(String calRwGbn) {
        this.calRwGbn = calRwGbn;
    }

    public String getcalRwGbn() {
        return this.calRwGbn;
    }

    public void setinsertRwGbn(String insertRwGbn) {
        this.insertRwGbn = insertRwGbn;
    }

    /**
     * Returns the stored value even for calSeq "all" or "my". MyCalendarList overrides its own
     * getter for those values.
     */
    public String getinsertRwGbn() {
        return this.insertRwGbn;
    }

    public void setcalUserList(ArrayList<ScheNewUserList> calUserList) {
        this.calUserList = calUserList;
    }

    public ArrayList<ScheNewUserList> getcalUserList() {
        return this.calUserList;
    }

}
