/*
 * Holds one receiver entry: an employee sequence, a read date string and an optional EmployeeInfo,
 * all set and read through plain accessors with no checks.
 */
package com.ixriren.bizbox.next.tab.message.data;

import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;

public class MsgReceiverItem
{
    private EmployeeInfo m_EmpInfo;
    private String       empSeq;
    /**
     * Stays null until setreadDate is called, and no format is enforced here.
     */
    private String       readDate;

    public void setEmpInfo(EmployeeInfo empInfo)
    {
        m_EmpInfo = empInfo;
    }

    public EmployeeInfo getEmpInfo()
    {
        return m_EmpInfo;
    }

    public void setempSeq(String empSeq)
    {
        this.empSeq = empSeq;
    }

    public String getempSeq()
    {
        return empSeq;
    }

    public void setreadDate(String readDate)
    {
        this.readDate = readDate;
    }

    public String getreadDate()
    {
        return readDate;
    }

}
