/*
 * Jackson bean for one reference document: four string properties, each bound by @JsonProperty on
 * both getter and setter to the key of the same name.
 */
package com.ixriren.bizbox.next.tab.sign.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 결재 문서의 참조문서 정보 (refDocList item)
 */
public class ApprovalRefDocInfo {

    /**
     * All four fields stay null when the JSON lacks their keys.
     */
    private String docId;       // 문서 ID
    private String docTitle;    // 문서 제목
    private String menuId;      // 결재함 고유키
    /**
     * Kept as the raw string; no conversion to a boolean happens here.
     */
    private String migYn;       // 이관 문서 여부

    @JsonProperty("docId")
    public String getDocId() {
        return docId;
    }

    @JsonProperty("docId")
    public void setDocId(String docId) {
        this.docId = docId;
    }

    @JsonProperty("docTitle")
    public String getDocTitle() {
        return docTitle;
    }

    @JsonProperty("docTitle")
    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    @JsonProperty("menuId")
    public String getMenuId() {
        return menuId;
    }

    @JsonProperty("menuId")
    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    @JsonProperty("migYn")
    public String getMigYn() {
        return migYn;
    }

    @JsonProperty("migYn")
    public void setMigYn(String migYn) {
        this.migYn = migYn;
    }
}
