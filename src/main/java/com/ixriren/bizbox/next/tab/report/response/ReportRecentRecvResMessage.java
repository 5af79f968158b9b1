/*
 * Exposes one target employee from the gateway result as top-level strings: company and employee
 * sequence, name and department. It also exposes a list of referers under refererList. Each
 * top-level getter converts one result entry to String, printing any failure and returning null.
 * RefererData is the JSON-bound shape of one referer and can resolve its employee from the local
 * organisation database through a Context.
 */
package com.ixriren.bizbox.next.tab.report.response;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class ReportRecentRecvResMessage extends GatewayResponse {

    /**
     * Reads the top-level targetCompSeq, which is separate from the same-named field inside each
     * referer entry. Conversion goes through TypeReference of String rather than a cast, so what
     * happens with a non-string value depends on JsonUtils.
     */
    public String getTargetCompSeq2() {
        try {
            return JsonUtils.convertValue(getResult().get("targetCompSeq"), new TypeReference<String>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getTargetEmpSeq2() {
        try {
            return JsonUtils.convertValue(getResult().get("targetEmpSeq"), new TypeReference<String>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getEmpName2() {
        try {
            return JsonUtils.convertValue(getResult().get("empName"), new TypeReference<String>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getDeptName2() {
        try {
            return JsonUtils.convertValue(getResult().get("deptName"), new TypeReference<String>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each refererList element is bound into a RefererData through the JsonProperty names on its
     * accessors. Null is returned when conversion throws.
     */
    public ArrayList<RefererData> getRefererList() {
        try {
            return JsonUtils.convertValue(getResult().get("refererList"), new TypeReference<ArrayList<RefererData>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class RefererData {
        /*
         * 회사 시퀀스
         */
        private String targetCompSeq;
        /*
         * 직원 시퀀스
         */
        private String targetEmpSeq;
        /*
         * 직원 이름
         */
        private String empName;
        /*
         * 부서 이름
         */
        private String deptName;

        /**
         * Annotations on both getter and setter fix the JSON key for each field, so renaming a
         * Java accessor does not change the wire name.
         */
        @JsonProperty("targetCompSeq")
        public String getTargetCompSeq() {
            return targetCompSeq;
        }

        @JsonProperty("targetCompSeq")
        public void setTargetCompSeq(String targetCompSeq) {
            this.targetCompSeq = targetCompSeq;
        }

        @JsonProperty("targetEmpSeq")
        public String getTargetEmpSeq() {
            return targetEmpSeq;
        }

        @JsonProperty("targetEmpSeq")
        public void setTargetEmpSeq(String targetEmpSeq) {
            this.targetEmpSeq = targetEmpSeq;
        }

        @JsonProperty("empName")
        public String getEmpName() {
            return empName;
        }

        @JsonProperty("empName")
        public void setEmpName(String empName) {
            this.empName = empName;
        }

        @JsonProperty("deptName")
        public String getDeptName() {
            return deptName;
        }

        @JsonProperty("deptName")
        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        /**
         * JsonIgnore marks this as no JSON property. A null context or an empty or null
         * targetEmpSeq returns null without touching the database. Otherwise the employee is
         * looked up by company and employee sequence, with the middle key passed as null.
         */
        @JsonIgnore
        public EmployeeInfo getEmployeeInfo(Context context) {
            if (context == null) {
                return null;
            }

            if (targetEmpSeq == null || targetEmpSeq.length() == 0) {
                return null;
            }

            return OrganizeHelper.getInstance(context).getEmployee(targetCompSeq, (String) null, targetEmpSeq);
        }
    }
}
