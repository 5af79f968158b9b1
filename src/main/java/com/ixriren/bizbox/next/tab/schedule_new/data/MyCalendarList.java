/*
 * Describes one entry in the user's calendar list, covering server calendars as well as Google
 * calendars and accounts. calType holds one of the CALTYPE_* codes. Two constructors build Google
 * entries from CalendarCategory and CalendarAccount, each storing the account name in mcalSeq and
 * setting insert permission to "w". getinsertRwGbn also returns "w" when mcalSeq is "all" or "my".
 * The effective write permission therefore depends on mcalSeq as well as the stored insertRwGbn.
 */
package com.ixriren.bizbox.next.tab.schedule_new.data;

import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarAccount;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarCategory;

import java.util.ArrayList;

/**
 * 내 캘린더
 */
public class MyCalendarList {
    public static final String CALTYPE_MYALL = "MYALL";
    public static final String CALTYPE_TAKE = "T";
    public static final String CALTYPE_PUBLIC = "M";
    public static final String CALTYPE_PERSONAL = "E";
    public static final String CALTYPE_PROJECT = "P";
    public static final String CALTYPE_GOOGLE = "G";
    /**
     * "GA" is set by the CalendarAccount constructor for an account entry. "G" is set by the
     * CalendarCategory constructor for a calendar within that account.
     */
    public static final String CALTYPE_GOOGLE_ACCOUNT = "GA";
    /**
     * These two values are matched against mcalSeq, not calType, in getinsertRwGbn.
     */
    public static final String SUB_GBN_MY_CODE = "my";
    public static final String SUB_GBN_ALL_CODE = "all";

    private String mcalSeq;
    private String calTitle;
    private String calColor;
    private String empSeq;
    private String empName;
    private String deptSeq;
    private String deptName;
    private String compSeq;
    private String positionName;
    private String calType;
    private String calTypeSeq;
    private String calRwGbn;
    private String insertRwGbn;
    private String openYn; // 공개여부
    private ArrayList<ScheNewUserList> calUserList;

    public void setmcalSeq(String mcalSeq) {
        this.mcalSeq = mcalSeq;
    }

    public String getmcalSeq() {
        return this.mcalSeq;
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
     * equals is case-sensitive. mcalSeq "all" with a stored insertRwGbn of "r" still returns "w",
     * but "ALL" falls through to the stored value.
     */
    public String getinsertRwGbn() {
        if (SUB_GBN_ALL_CODE.equals(this.mcalSeq) || SUB_GBN_MY_CODE.equals(this.mcalSeq)) {
            // 전체/내 일정 항목은 항상 쓰기 가능
            return "w";
        }

        return this.insertRwGbn;
    }

    public void setopenYn(String openYn) {
        this.openYn = openYn;
    }

    public String getopenYn() {
        return this.openYn;
    }

    public void setcalUserList(ArrayList<ScheNewUserList> calUserList) {
        this.calUserList = calUserList;
    }

    public ArrayList<ScheNewUserList> getcalUserList() {
        return this.calUserList;
    }

    /**
     * Leaves every field null, for filling through the setters.
     */
    public MyCalendarList() {
    }

    /**
     * mcalSeq takes the account, so every calendar of one account shares mcalSeq, and calTypeSeq
     * (the category id) tells them apart. The color comes from the category's foreground color
     * string, while the employee, department and user-list fields stay null.
     */
    public MyCalendarList(CalendarCategory category) {
        setmcalSeq(category.getAccount());
        setcalType(CALTYPE_GOOGLE);
        setcalTypeSeq(category.getId());
        setcalTitle(category.getSummary());
        setcalColor(category.getStrForegroundColor());
        setinsertRwGbn("w");
    }

    /**
     * The account name becomes both mcalSeq and the title. calTypeSeq and calColor stay null,
     * unlike entries built from a CalendarCategory.
     */
    public MyCalendarList(CalendarAccount account) {
        setmcalSeq(account.getAccount());
        setcalType(CALTYPE_GOOGLE_ACCOUNT);
        setcalTitle(account.getAccount());
        setinsertRwGbn("w");
    }
}
