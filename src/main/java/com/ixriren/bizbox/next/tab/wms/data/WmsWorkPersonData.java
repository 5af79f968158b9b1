/*
 * Holds one assigned owner as an employee key and name. It is the element type of the owner lists
 * in WmsTodoDetailData and WmsTodoSendData.
 */
package com.ixriren.bizbox.next.tab.wms.data;

public class WmsWorkPersonData {

    private String ownerEmpSeq;
    private String ownerEmpName;

    public String getOwnerEmpName() {
        return ownerEmpName;
    }

    public void setOwnerEmpName(String ownerEmpName) {
        this.ownerEmpName = ownerEmpName;
    }

    public String getOwnerEmpSeq() {
        return ownerEmpSeq;
    }

    public void setOwnerEmpSeq(String ownerEmpSeq) {
        this.ownerEmpSeq = ownerEmpSeq;
    }
}
