/*
 * Holds one search-result record set through its setters and renders it as list-row text: a
 * bracketed folder name before the article title, the article body, a two-line date and number
 * block, and the sync time. Unlike records with a per-language form-name map, the bracket text
 * comes straight from dirNm, with a string resource used when that is empty, so no language
 * preference is read. The write date is formatted by DisplayDateUtil with a dashed date-time
 * pattern. @JsonIgnore on the display methods keeps Jackson from mapping them as properties.
 */
package com.ixriren.bizbox.next.tab.total_search.data;

import android.content.Context;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.fasterxml.jackson.annotation.JsonIgnore;

public class EdmsDocList implements DefineViewElement {
    /**
     * Job-type tag for this record kind, separate from the per-instance jobType field.
     */
    public static final String JOB_TYPE = "edms-1";
    private String pkSeq;
    private String jobType;
    private String groupSeq;
    private String permList;
    private String dirNm;
    private String artSeqNm;
    private String artTitle;
    private String artContent;
    private String writeDate;
    private String wDirCd;
    private String artSeqNo;
    private String artVersion;
    private String dirType;
    /**
     * Typed as Object, so it holds whatever value type the data supplies; no display method reads
     * it.
     */
    private Object mbrNick;
    private String syncTime;

    @JsonIgnore
    @Override
    public String getListTitle(Context context) {
        // This local shadows the dirNm field, which is why the field is read through getDirNm() on
        // the next line.
        String dirNm = context.getString(R.string.tsearch_list_type_edms1);

        // Example: dirNm "Reports" and artTitle "Q1 plan" give "[Reports] Q1 plan"; a null or
        // empty dirNm puts the resource label in the brackets instead, and a null artTitle prints
        // as "null".
        return "[" + (StringUtils.isNotEmpty(getDirNm()) ? getDirNm() : dirNm) + "] " + getArtTitle();
    }

    @JsonIgnore
    @Override
    public String getListContent(Context context) {
        return getArtContent();
    }

    @JsonIgnore
    @Override
    public String getListDate(Context context) {
        // Two lines: the labelled write date, then the labelled number taken from artSeqNo rather
        // than artSeqNm.
        return context.getString(R.string.tsearch_list_edms_date) + " : " + getWriteDate(context) + "\n"
                + context.getString(R.string.tsearch_list_edms_doc_no) + " : " +  getArtSeqNo();
    }

    @JsonIgnore
    @Override
    public String getListSyncTime() {
        return getSyncTime();
    }

    public String getPkSeq() {
        return pkSeq;
    }

    public void setPkSeq(String pkSeq) {
        this.pkSeq = pkSeq;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getGroupSeq() {
        return groupSeq;
    }

    public void setGroupSeq(String groupSeq) {
        this.groupSeq = groupSeq;
    }

    public String getPermList() {
        return permList;
    }

    public void setPermList(String permList) {
        this.permList = permList;
    }

    public String getDirNm() {
        return dirNm;
    }

    public void setDirNm(String dirNm) {
        this.dirNm = dirNm;
    }

    public String getArtSeqNm() {
        return artSeqNm;
    }

    public void setArtSeqNm(String artSeqNm) {
        this.artSeqNm = artSeqNm;
    }

    public String getArtTitle() {
        return artTitle;
    }

    public void setArtTitle(String artTitle) {
        this.artTitle = artTitle;
    }

    public String getArtContent() {
        return artContent;
    }

    public void setArtContent(String artContent) {
        this.artContent = artContent;
    }

    public String getWriteDate(Context context) {
        // writeDate is the only date source, passed with the dashed date-time pattern; there is no
        // fallback field.
        return DisplayDateUtil.getTSearchDisplayDate1(context, writeDate, "yyyy-MM-dd kk:mm:ss");
    }

    public void setWriteDate(String writeDate) {
        this.writeDate = writeDate;
    }

    /**
     * Accessor names keep the lowercase w of the field, as in getwDirCd and setwDirCd.
     */
    public String getwDirCd() {
        return wDirCd;
    }

    public void setwDirCd(String wDirCd) {
        this.wDirCd = wDirCd;
    }

    public String getArtSeqNo() {
        return artSeqNo;
    }

    public void setArtSeqNo(String artSeqNo) {
        this.artSeqNo = artSeqNo;
    }

    public String getArtVersion() {
        return artVersion;
    }

    public void setArtVersion(String artVersion) {
        this.artVersion = artVersion;
    }

    public String getDirType() {
        return dirType;
    }

    public void setDirType(String dirType) {
        this.dirType = dirType;
    }

    public Object getMbrNick() {
        return mbrNick;
    }

    public void setMbrNick(Object mbrNick) {
        this.mbrNick = mbrNick;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    @Override
    public String toString() {
        // Multi-line dump of the fields between header and footer lines; mbrNick prints through
        // its own toString, or as "null".
        return "======== EdmsDocList ========" + "\n" + "pkSeq : " + pkSeq + "\n" + "jobType : " + jobType + "\n"
                + "groupSeq : " + groupSeq + "\n" + "permList : " + permList + "\n" + "dirNm : " + dirNm
                + "\n" + "artSeqNm : " + artSeqNm + "\n" + "artTitle : " + artTitle + "\n"
                + "artContent : " + artContent + "\n" + "writeDate : " + writeDate + "\n" + "wDirCd : " + wDirCd + "\n"
                + "artSeqNo : " + artSeqNo + "\n" + "artVersion : " + artVersion + "\n" + "dirType : " + dirType + "\n"
                + "mbrNick : " + mbrNick + "syncTime : " + syncTime + "\n"
                + "========EndOfToString========";
    }
}
