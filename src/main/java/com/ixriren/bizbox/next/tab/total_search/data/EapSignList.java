/*
 * Holds one search-result record filled via setters and produces the strings a result list shows:
 * a bracketed form name ahead of the document title, the body text, a formatted date, and the sync
 * time. getListTitle reads formNm with the language code from PreferenceStore and falls back to a
 * string resource, which requires formNm to be non-null beforehand. docDate is the only date
 * source and is formatted with a dashed date-time pattern. The display methods carry @JsonIgnore
 * so Jackson does not map them as properties.
 */
package com.ixriren.bizbox.next.tab.total_search.data;

import android.content.Context;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Map;

public class EapSignList implements DefineViewElement {
    /**
     * Job-type tag for this record kind; the jobType field is a separate per-instance value.
     */
    public static final String JOB_TYPE = "eadoc-1";
    private String pkSeq;
    private String jobType;
    private String groupSeq;
    private String permList;
    private String docId;
    private String formId;
    private String migYn;
    /**
     * Form names by language code, read by getListTitle.
     */
    private Map<String, String> formNm;
    private String docNo;
    private String docTitle;
    private String docContents;
    private String docDate;
    private String menuId;
    private String syncTime;

    @JsonIgnore
    @Override
    public String getListTitle(Context context) {

        // Default label, kept for an empty formNm and restored when the current language has no
        // non-empty name.
        String title = context.getString(R.string.tsearch_list_type_eap1);

        if (!getFormNm().isEmpty()) {
            // Example: formNm {"en": "Contract"} with code "en" gives "[Contract] " plus docTitle;
            // with code "ja" the lookup is null and the resource label is used.
            title = getFormNm().get(PreferenceStore.getInstance(context).getLangCode());
            if (StringUtils.isEmpty(title)) {
                title = context.getString(R.string.tsearch_list_type_eap1);
            }
        }

        // Null docTitle is concatenated as the text "null".
        return "[" + title + "] " + getDocTitle();
    }

    @JsonIgnore
    @Override
    public String getListContent(Context context) {
        return getDocContents();
    }

    @JsonIgnore
    @Override
    public String getListDate(Context context) {
        // The row shows only the formatted date, without docNo.
        return getDocDate(context);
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

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getMigYn() {
        return migYn;
    }

    public void setMigYn(String migYn) {
        this.migYn = migYn;
    }

    public Map<String, String> getFormNm() {
        return formNm;
    }

    public void setFormNm(Map<String, String> formNm) {
        this.formNm = formNm;
    }

    public String getDocNo() {
        return docNo;
    }

    public void setDocNo(String docNo) {
        this.docNo = docNo;
    }

    public String getDocTitle() {
        return docTitle;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public String getDocContents() {
        return docContents;
    }

    public void setDocContents(String docContents) {
        this.docContents = docContents;
    }

    public String getDocDate(Context context) {
        // No fallback field: docDate is always the input, passed with the dashed date-time
        // pattern.
        return DisplayDateUtil.getTSearchDisplayDate1(context, docDate, "yyyy-MM-dd kk:mm:ss");
    }

    public void setDocDate(String docDate) {
        this.docDate = docDate;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    @Override
    public String toString() {
        // Field dump between header and footer lines; null values print as "null".
        return "======== EapSignList ========" + "\n" + "pkSeq : " + pkSeq + "\n" + "jobType : " + jobType + "\n"
                + "groupSeq : " + groupSeq + "\n" + "permList : " + permList + "\n" + "docId : " + docId + "\n"
                + "formId : " + formId + "\n" + "migYn : " + migYn + "\n" + "formNm : "
                + formNm + "docNo : " + docNo + "\n" + "docTitle : " + docTitle + "\n" + "docContents : " + docContents
                + "\n" + "docDate : " + docDate + "\n" + "menuId : " + menuId + "\n" + "syncTime : " + syncTime + "\n"
                + "========EndOfToString========";
    }
}
