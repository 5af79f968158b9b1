/*
 * Carries the detail of one project-type schedule item: codes, work and project identifiers,
 * project name, title, start and end dates as strings, contents, and a participant list. The
 * participant list uses the inner class, which holds an employee sequence and name. All members
 * are plain accessors with no derived values or checks.
 */
package com.ixriren.bizbox.next.tab.schedule_new.data;

import java.util.ArrayList;

public class MtScheNewDetailProj {

    /**
     * The same 12-digit pattern, with HH hours from 0 to 23, as MtScheNewDetail uses.
     */
    public final static String DATEFORMAT_FROM_SERVER = "yyyyMMddHHmm";

    private String gbnCode;
    private String gbnSeq;
    private String workSeq;
    private String prjSeq;
    private String prjName;
    private String title;
    private String startDate;
    private String endDate;
    private String contents;
    /**
     * The field and its element type share the name schUserList. Java keeps field names and type
     * names apart, so both resolve.
     */
    private ArrayList<schUserList> schUserList;

    public void setgbnCode(String gbnCode) {
        this.gbnCode = gbnCode;
    }

    public String getgbnCode() {
        return this.gbnCode;
    }

    public void setgbnSeq(String gbnSeq) {
        this.gbnSeq = gbnSeq;
    }

    public String getgbnSeq() {
        return this.gbnSeq;
    }

    public void setworkSeq(String workSeq) {
        this.workSeq = workSeq;
    }

    public String getworkSeq() {
        return this.workSeq;
    }

    public void setprjSeq(String prjSeq) {
        this.prjSeq = prjSeq;
    }

    public String getprjSeq() {
        return this.prjSeq;
    }

    public void setprjName(String prjName) {
        this.prjName = prjName;
    }

    public String getprjName() {
        return this.prjName;
    }

    public void settitle(String title) {
        this.title = title;
    }

    public String gettitle() {
        return this.title;
    }

    public void setstartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getstartDate() {
        return this.startDate;
    }

    public void setendDate(String endDate) {
        this.endDate = endDate;
    }

    public String getendDate() {
        return this.endDate;
    }

    public void setcontents(String contents) {
        this.contents = contents;
    }

    public String getcontents() {
        return this.contents;
    }

    public void setschUserList(ArrayList<schUserList> schUserList) {
        this.schUserList = schUserList;
    }

    public ArrayList<schUserList> getschUserList() {
        return this.schUserList;
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing MtScheNewDetailProj and
     * is created as outer.new schUserList(). Code that builds it reflectively without an outer
     * instance cannot construct it.
     */
    public class schUserList {
        private String empSeq;
        private String empName;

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
    }
}
