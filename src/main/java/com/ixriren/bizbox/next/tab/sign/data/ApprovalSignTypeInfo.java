/*
 * Describes one sign image attached to an approval document: its file id, file sequence, storage
 * path sequence and image type, plus a PNG file name derived from the first two for saving it.
 */
package com.ixriren.bizbox.next.tab.sign.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 결재 문서 선택시 SIGN_TYPE 정보
 */
public class ApprovalSignTypeInfo {

    /** 첨부 파일 ID */
    private String fileId;
    /** 첨부 파일 Seq */
    private String fileSn;
    /** 저장 폴더 SEQ */
    private String pathSeq;
    /** 저장할 PNG 파일명 */
    private String saveFileName;
    /** 이미지 타입 (승인 등) */
    private String signType;

    @JsonProperty("signType")
    public String getSignType() {
        return signType;
    }
    @JsonProperty("signType")
    public void setSignType(String signType) {
        this.signType = signType;
    }

    @JsonProperty("fileId")
    public String getFileId() {
        return fileId;
    }
    @JsonProperty("fileId")
    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    @JsonProperty("fileSn")
    public String getFileSn() {
        return fileSn;
    }
    @JsonProperty("fileSn")
    public void setFileSn(String fileSn) {
        this.fileSn = fileSn;
    }

    @JsonProperty("pathSeq")
    public String getPathSeq() {
        return pathSeq;
    }
    @JsonProperty("pathSeq")
    public void setPathSeq(String pathSeq) {
        this.pathSeq = pathSeq;
    }

    @JsonIgnore
    public String getSaveFileName() {
        if(saveFileName == null) {
            saveFileName = "SIGN_TYPE_" + fileId + "_"+ fileSn + ".png";
        }
        return saveFileName;
    }
}
