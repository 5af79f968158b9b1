/*
 * Holds one search-result record, filled through its setters, and turns its fields into the text
 * of a list row: a bracketed form name before the document title, the body text, a two-line date
 * and number block, and the sync time. The display methods read only the fields, the current
 * language code from PreferenceStore and string resources from the passed Context, so they can be
 * called repeatedly once the setters have run. formNm must be non-null before getListTitle runs,
 * because its emptiness is checked with no null guard. @JsonIgnore keeps Jackson from treating the
 * display methods as properties.
 */
package com.ixriren.bizbox.next.tab.total_search.data;

import android.content.Context;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Map;

public class EaEapList implements DefineViewElement {
    /**
     * Job-type tag for this record kind; the jobType field is a separate per-instance value set
     * from the data.
     */
    public static final String JOB_TYPE = "eapproval-1";
    private String pkSeq;
    private String jobType;
    private String groupSeq;
    private String permList;
    /**
     * Form names keyed by language code; getListTitle picks the entry for the code held in
     * PreferenceStore.
     */
    private Map<String, String> formNm;
    private String docNo;
    private String docTitle;
    private String docContents;
    private String docDate;
    private String formId;
    private String docId;
    private String migYn;
    private String syncTime;
    private String createDate;

    @JsonIgnore
    @Override
    public String getListTitle(Context context) {
        // The resource label is the fallback when formNm is empty or has no non-empty entry for
        // the current language.
        String title = context.getString(R.string.tsearch_list_type_ea1);

        if (!getFormNm().isEmpty()) {
            // Example: formNm {"en": "Leave", "fr": "Conge"} with code "en" gives "[Leave] " plus
            // docTitle; with code "de" the lookup yields null, so the next check restores the
            // resource label.
            title = getFormNm().get(PreferenceStore.getInstance(context).getLangCode());
            if (StringUtils.isEmpty(title)) {
                title = context.getString(R.string.tsearch_list_type_ea1);
            }
        }

        // A null docTitle is concatenated as the text "null".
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
        // Two lines: the labelled date from getDocDate, then the labelled document number from
        // docNo.
        return context.getString(R.string.tsearch_list_eap_date) + " : " + getDocDate(context) + "\n"
                + context.getString(R.string.tsearch_list_eap_doc_no) + " : " + getDocNo();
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
        // An empty or null docDate falls back to createDate, formatted with the dashed date-time
        // pattern; a set docDate goes through with the compact "yyyyMMdd" pattern, so each field
        // is paired with its own pattern string.
        if (StringUtils.isEmpty(docDate)) {
            return DisplayDateUtil.getTSearchDisplayDate1(context, getCreateDate(), "yyyy-MM-dd kk:mm:ss");
        } else {
            return DisplayDateUtil.getTSearchDisplayDate1(context, docDate, "yyyyMMdd");
        }
    }

    public void setDocDate(String docDate) {
        this.docDate = docDate;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getMigYn() {
        return migYn;
    }

    public void setMigYn(String migYn) {
        this.migYn = migYn;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    @Override
    public String toString() {
        // Multi-line field dump between header and footer lines, built by plain concatenation so
        // null fields print as "null".
        return "======== EaEapList ========" + "\n" + "pkSeq : " + pkSeq + "\n" + "jobType : " + jobType + "\n"
                + "groupSeq : " + groupSeq + "\n" + "permList : " + permList + "\n" + "formNm : "
                + formNm + "docNo : " + docNo + "\n" + "docTitle : " + docTitle + "\n" + "docContents : " + docContents
                + "\n" + "docDate : " + docDate + "\n" + "formId : " + formId + "\n" + "docId : " + docId + "\n"
                + "migYn : " + migYn + "\n" + "syncTime : " + syncTime + "\n" + "========EndOfToString========";
    }
}
