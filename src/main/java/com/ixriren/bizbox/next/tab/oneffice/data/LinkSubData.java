/*
 * Holds one nested link entry from a LinkMenuData's subLinkList, bound to JSON keys through
 * @JsonProperty on each getter and setter. It repeats the string properties of the top-level entry
 * but has no appKey, subCnt or further sub-list, so nesting stops at one level below LinkMenuData.
 * Its linkNm is a list of LinkNmData rather than the single object the top-level entry uses.
 */
package com.ixriren.bizbox.next.tab.oneffice.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class LinkSubData {

    private String linkSeq;
    private String linkPosition;
    private String linkKind;
    /**
     * Declared as a list, so the linkNm key is expected to hold a JSON array here, in contrast to
     * the single object LinkMenuData takes for the same key.
     */
    private List<LinkNmData> linkNm;
    private String msgTarget;
    private String targetUrl;
    private String linkParam;
    private String encryptSeq;
    private String compDomain;
    private String iconPath;
    /**
     * All fields start as null and stay null for any key the JSON omits. No defaults are filled
     * in.
     */
    private String iconVer;

    //원패빌 목록 링크 시퀀스
    @JsonProperty("linkSeq")
    public String getLinkSeq() {
        return linkSeq;
    }

    @JsonProperty("linkSeq")
    public void setLinkSeq(String linkSeq) {
        this.linkSeq = linkSeq;
    }

    //원패빌 메뉴 목록 위치
    @JsonProperty("linkPosition")
    public String getLinkPosition() {
        return linkPosition;
    }

    @JsonProperty("linkPosition")
    public void setLinkPosition(String linkPosition) {
        this.linkPosition = linkPosition;
    }

    //원패빌 타입
    @JsonProperty("linkKind")
    public String getLinkKind() {
        return linkKind;
    }

    @JsonProperty("linkKind")
    public void setLinkKind(String linkKind) {
        this.linkKind = linkKind;
    }

    //원패빌 아이템 명
    @JsonProperty("linkNm")
    public List<LinkNmData> getLinkNm() {
        return linkNm;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getLinkNm.
     */
    @JsonProperty("linkNm")
    public void setLinkNm(List<LinkNmData> linkNm) {
        this.linkNm = linkNm;
    }

    @JsonProperty("msgTarget")
    public String getMsgTarget() {
        return msgTarget;
    }

    @JsonProperty("msgTarget")
    public void setMsgTarget(String msgTarget) {
        this.msgTarget = msgTarget;
    }

    @JsonProperty("targetUrl")
    public String getTargetUrl() {
        return targetUrl;
    }

    @JsonProperty("targetUrl")
    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @JsonProperty("linkParam")
    public String getLinkParam() {
        return linkParam;
    }

    @JsonProperty("linkParam")
    public void setLinkParam(String linkParam) {
        this.linkParam = linkParam;
    }

    @JsonProperty("encryptSeq")
    public String getEncryptSeq() {
        return encryptSeq;
    }

    @JsonProperty("encryptSeq")
    public void setEncryptSeq(String encryptSeq) {
        this.encryptSeq = encryptSeq;
    }

    @JsonProperty("compDomain")
    public String getCompDomain() {
        return compDomain;
    }

    @JsonProperty("compDomain")
    public void setCompDomain(String compDomain) {
        this.compDomain = compDomain;
    }

    //원패빌 아이템 Icon path
    @JsonProperty("iconPath")
    public String getIconPath() {
        return iconPath;
    }

    @JsonProperty("iconPath")
    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    //원패빌 아이템 Icon version
    @JsonProperty("iconVer")
    public String getIconVer() {
        return iconVer;
    }

    @JsonProperty("iconVer")
    public void setIconVer(String iconVer) {
        this.iconVer = iconVer;
    }
}
