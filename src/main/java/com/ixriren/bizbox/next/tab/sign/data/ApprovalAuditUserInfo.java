/*
 * Jackson bean for one audit user. Each getter and setter pair is bound by @JsonProperty to the
 * JSON key of the same name, so renaming a Java method leaves the mapping unchanged.
 */
package com.ixriren.bizbox.next.tab.sign.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 감사 요청 사용자 정보 (auditUserList item)
 */
public class ApprovalAuditUserInfo {

    private String empName;         //감사자 명
    private String positionName;    //직급 명
    /**
     * Kept as the raw string from the JSON; nothing here converts it to a status value.
     */
    private String auditStatus;     //감사 상태 ("1": 미처리)

    @JsonProperty("empName")
    public String getEmpName() {
        return empName;
    }

    @JsonProperty("empName")
    public void setEmpName(String empName) {
        this.empName = empName;
    }

    @JsonProperty("positionName")
    public String getPositionName() {
        return positionName;
    }

    @JsonProperty("positionName")
    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    @JsonProperty("auditStatus")
    public String getAuditStatus() {
        return auditStatus;
    }

    @JsonProperty("auditStatus")
    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }
}
