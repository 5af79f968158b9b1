/*
 * Names one person attached to a reservation by empSeq and empName; the fields are protected, so
 * subclasses and classes in the same package can reach them without the accessors.
 */
package com.ixriren.bizbox.next.tab.resource.data;

public class ResourceSubscriberData {
    protected String empSeq;    // 예약자 시퀀스
    protected String empName;    // 예약자명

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
