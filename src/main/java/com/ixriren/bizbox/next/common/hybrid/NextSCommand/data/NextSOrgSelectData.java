/*
 * Carries one entry picked from an organization chart (a company, a department or a person) as a
 * Jackson-mapped bean, and each string field is read and written under a JSON key of the same
 * name. Every getter turns a null field into an empty string, so callers and the serialized JSON
 * never see null. The type field keeps the selection kind as plain text. getTypeSelectKind and
 * setTypeSelectKind convert that text to and from TypeSelectKind, and JsonIgnore keeps both of
 * them out of the JSON.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class NextSOrgSelectData {
    /**
     * 선택된 객체 타입<br>
     * none:선택되지 않음, company:선택된 회사, part:선택된 부서, emp:선택된 개인
     *
     */
    public enum TypeSelectKind {
        /**
         * The constant names must match the stored type text exactly, because getTypeSelectKind
         * uses valueOf, which is case-sensitive: "emp" maps to emp, but "Emp" falls back to none.
         */
        none, company, part, emp
    }

    /**
     * Holds the raw selection kind as received, kept as a String so that any value deserializes;
     * only getTypeSelectKind interprets it.
     */
    private String type;
    // 회사 key
    private String compSeq;
    // 사업장 key
    private String bizSeq;
    // 부서 key
    private String deptSeq;
    // 사원 key
    private String empSeq;
    /**
     * Display name of the selected entry, returned as "" while unset.
     */
    private String name;
    // 직위
    private String position;

    /**
     * 선택된 객체 타입<br>
     * none:선택되지 않음, company:선택된 회사, part:선택된 부서, emp:선택된 개인
     *
     * @return 선택된 객체 타입<br>
     * none:선택되지 않음, company:선택된 회사, part:선택된 부서, emp:선택된 개인
     */
    @JsonProperty("type")
    public String getType() {
        // A null type is sent as "", so the "type" key always carries a string.
        if (type == null) {
            return "";
        }
        return type;
    }

    /**
     * 선택된 객체 타입<br>
     * none:선택되지 않음, company:선택된 회사, part:선택된 부서, emp:선택된 개인
     */
    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Derives the enum from the raw text; JsonIgnore keeps this view out of the JSON, so only the
     * "type" key is emitted.
     */
    @JsonIgnore
    public TypeSelectKind getTypeSelectKind() {
        // Null and empty text both mean no selection and are answered before valueOf runs, since
        // valueOf rejects both.
        if (type == null) {
            return TypeSelectKind.none;
        }
        if (type.length() == 0) {
            return TypeSelectKind.none;
        }

        TypeSelectKind kind = TypeSelectKind.none;
        // Any text that is not exactly a constant name, such as "dept" or "Company", makes valueOf
        // throw. The catch logs it and returns none, so this method never throws on bad input.
        try {
            kind = TypeSelectKind.valueOf(type);
        } catch (Exception e) {
            e.printStackTrace();
            kind = TypeSelectKind.none;
        }

        return kind;
    }

    @JsonIgnore
    public void setTypeSelectKind(TypeSelectKind kind) {
        // Null and none are both stored as "", keeping the rule that an empty type reads back as
        // none. Any other kind is stored by its constant name, so part becomes "part".
        if (kind == null) {
            setType("");
            return;
        }
        if (kind == TypeSelectKind.none) {
            setType("");
            return;
        }

        setType(kind.name());
    }

    /**
     * 회사 key
     *
     * @return 회사 key
     */
    @JsonProperty("compSeq")
    public String getCompSeq() {
        // Returns "" rather than null, so callers can compare keys and write JSON without null
        // checks; the bizSeq, deptSeq, empSeq, name and position getters below follow the same
        // rule.
        if (this.compSeq == null) {
            return "";
        }
        return compSeq;
    }

    /**
     * 회사 key
     */
    @JsonProperty("compSeq")
    public void setCompSeq(String compSeq) {
        this.compSeq = compSeq;
    }

    /**
     * 사업장 key
     *
     * @return 사업장 key
     */
    @JsonProperty("bizSeq")
    public String getBizSeq() {
        if (this.bizSeq == null) {
            return "";
        }
        return bizSeq;
    }

    /**
     * 사업장 key
     */
    @JsonProperty("bizSeq")
    public void setBizSeq(String bizSeq) {
        this.bizSeq = bizSeq;
    }

    /**
     * 부서 key
     *
     * @return 부서 key
     */
    @JsonProperty("deptSeq")
    public String getDeptSeq() {
        if (this.deptSeq == null) {
            return "";
        }
        return deptSeq;
    }

    /**
     * 부서 key
     */
    @JsonProperty("deptSeq")
    public void setDeptSeq(String deptSeq) {
        this.deptSeq = deptSeq;
    }

    /**
     * 사원 key
     *
     * @return 사원 key
     */
    @JsonProperty("empSeq")
    public String getEmpSeq() {
        if (this.empSeq == null) {
            return "";
        }
        return empSeq;
    }

    /**
     * 사원 key
     */
    @JsonProperty("empSeq")
    public void setEmpSeq(String empSeq) {
        this.empSeq = empSeq;
    }

    @JsonProperty("name")
    public String getName() {
        if (this.name == null) {
            return "";
        }
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 직위
     *
     * @return 직위
     */
    @JsonProperty("position")
    public String getPosition() {
        if (this.position == null) {
            return "";
        }
        return position;
    }

    /**
     * 직위
     */
    @JsonProperty("position")
    public void setPosition(String position) {
        this.position = position;
    }

}
