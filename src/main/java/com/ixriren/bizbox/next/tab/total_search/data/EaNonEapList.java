/*
 * Holds one search-result record set through its setters and renders it as list-row text: a
 * bracketed form name before the document title, the body text, a single date line, and the sync
 * time. Form names come from a map keyed by language code, looked up with the code stored in
 * PreferenceStore and backed by a string resource. formNm has to be non-null before getListTitle
 * runs, since isEmpty is called on it directly. Jackson's @JsonIgnore marks the display methods so
 * they are not mapped as properties.
 */
package com.ixriren.bizbox.next.tab.total_search.data;

import android.content.Context;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Map;

public class EaNonEapList implements DefineViewElement {
    /**
     * Job-type tag for this record kind, distinct from the per-instance jobType field.
     */
    public static final String JOB_TYPE = "eapproval-2";
    private String pkSeq;
    private String jobType;
    private String groupSeq;
    private String permList;
    private String formId;
    /**
     * Language code to form name; read only by getListTitle.
     */
    private Map<String, String> formNm;
    private String docNo;
    private String docTitle;
    private String docContents;
    private String docDate;
    private String syncTime;
    private String createDate;


    @JsonIgnore
    @Override
    public String getListTitle(Context context) {

        // Default label, kept when formNm is empty and restored when the current language has no
        // non-empty entry.
        String title = context.getString(R.string.tsearch_list_type_ea2);

        if (!getFormNm().isEmpty()) {
            // Example: formNm {"en": "Expense"} with code "en" gives "[Expense] " plus docTitle;
            // code "ko" returns null and falls back to the resource label.
            title = getFormNm().get(PreferenceStore.getInstance(context).getLangCode());
            if (StringUtils.isEmpty(title)) {
                title = context.getString(R.string.tsearch_list_type_ea2);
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
        // Only the formatted date is shown here; docNo is not part of the row.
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

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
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
        // A null or empty docDate switches to createDate with the dashed date-time pattern;
        // otherwise docDate is passed with the compact "yyyyMMdd" pattern, each source matched to
        // its own layout.
        if (StringUtils.isEmpty(docDate)) {
            return DisplayDateUtil.getTSearchDisplayDate1(context, getCreateDate(), "yyyy-MM-dd kk:mm:ss");
        } else {
            return DisplayDateUtil.getTSearchDisplayDate1(context, docDate, "yyyyMMdd");
        }
    }

    public void setDocDate(String docDate) {
        this.docDate = docDate;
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
        // Field dump framed by header and footer lines; null fields appear as "null".
        return "======== EaNonEapList ========" + "\n" + "pkSeq : " + pkSeq + "\n" + "jobType : " + jobType + "\n"
                + "groupSeq : " + groupSeq + "\n" + "permList : " + permList + "\n" + "formId : " + formId + "\n" + "formNm : "
                + formNm + "docNo : " + docNo + "\n" + "docTitle : " + docTitle + "\n" + "docContents : " + docContents
                + "\n" + "docDate : " + docDate + "\n" + "syncTime : " + syncTime + "\n" + "========EndOfToString========";
    }
}
