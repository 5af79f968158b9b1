/*
 * Holds one search-result record, populated through setters, and renders it as list-row text:
 * bracketed form name plus document title, body text, a formatted date, and the sync time. The
 * title looks up formNm by the language code from PreferenceStore and falls back to a string
 * resource, so formNm must be non-null before getListTitle is called. Dates come only from
 * docDate, formatted with a dashed date-time pattern, with no second field to fall back on. The
 * class is marked @Deprecated, and @JsonIgnore keeps Jackson from mapping the display methods as
 * properties.
 */
package com.ixriren.bizbox.next.tab.total_search.data;

import android.content.Context;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Map;

@Deprecated
public class EapOfficialList implements DefineViewElement {
    /**
     * Job-type tag for this record kind, separate from the per-instance jobType field.
     */
    public static final String JOB_TYPE = "eadoc-2";
    private String pkSeq;
    private String jobType;
    private String groupSeq;
    private String permList;
    private String docId;
    private String formId;
    private String migYn;
    /**
     * Language code to form name, consulted by getListTitle.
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
        // Resource label used when formNm is empty or holds nothing usable for the current
        // language.
        String title = context.getString(R.string.tsearch_list_type_eap2);

        if (!getFormNm().isEmpty()) {
            // Example: formNm {"en": "Notice"} with code "en" yields "[Notice] " plus docTitle; a
            // code absent from the map gives null, and the check below swaps in the resource
            // label.
            title = getFormNm().get(PreferenceStore.getInstance(context).getLangCode());
            if (StringUtils.isEmpty(title)) {
                title = context.getString(R.string.tsearch_list_type_eap2);
            }
        }

        // A null docTitle appears as the text "null".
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
        // Date only; docNo and menuId are not shown in the row.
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
        // Unlike records that fall back to a creation date, this always formats docDate, passing
        // the dashed date-time pattern to DisplayDateUtil.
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
        // Multi-line dump of every field between header and footer lines, concatenated so nulls
        // print as "null".
        return "======== EapOfficialList ========" + "\n" + "pkSeq : " + pkSeq + "\n" + "jobType : " + jobType + "\n"
                + "groupSeq : " + groupSeq + "\n" + "permList : " + permList + "\n" + "docId : " + docId + "\n"
                + "formId : " + formId + "\n" + "migYn : " + migYn + "\n" + "formNm : "
                + formNm + "docNo : " + docNo + "\n" + "docTitle : " + docTitle + "\n" + "docContents : " + docContents
                + "\n" + "docDate : " + docDate + "\n" + "menuId : " + menuId + "\n" + "syncTime : " + syncTime + "\n"
                + "========EndOfToString========";
    }
}
