/*
 * Wraps one document id; the empty constructor serves JSON reading and the one-argument
 * constructor builds list items in code.
 */
package com.ixriren.bizbox.next.tab.sign.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 다중 문서 요청(일괄 결재, 일괄 열람 ...)의 docList item
 */
public class MultiDocInfo {

    private String docId;   // 문서 ID

    public MultiDocInfo() {
    }

    public MultiDocInfo(String docId) {
        this.docId = docId;
    }

    @JsonProperty("docId")
    public String getDocId() {
        return docId;
    }

    @JsonProperty("docId")
    public void setDocId(String docId) {
        this.docId = docId;
    }
}
