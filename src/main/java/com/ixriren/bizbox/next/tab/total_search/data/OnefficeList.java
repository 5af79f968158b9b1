/*
 * Holds one document hit from the total search results and feeds the list view through
 * DefineViewElement. Every Jackson-bound accessor carries an explicit @JsonProperty name equal to
 * its field, so JSON keys map one-to-one. modDate has only its setter bound; its getter is a
 * Context-taking formatter marked @JsonIgnore, so the value is read in raw form but shown
 * formatted. The title is the bare document name, the content is the text field, and the date line
 * adds a share marker when shareYn is Y. No sync time is kept for this type, so getListSyncTime
 * returns null.
 */
package com.ixriren.bizbox.next.tab.total_search.data;

import android.content.Context;

import com.ixriren.bizbox.next.tab.R;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class OnefficeList implements DefineViewElement {

    public static final String JOB_TYPE = "oneffice-1";


    private String pkSeq;
    private String groupSeq;
    private String jobType;
    private String permList;
    private String docName;
    private String modDate;
    private String content;
    private String shareYn;
    private String url;
    /**
     * Typed as Object so Jackson can bind whatever JSON shape arrives, a string, number, object or
     * array; the class reads it only in toString and its getter.
     */
    private Object ownerName;


    @Override
    @JsonIgnore
    public String getListTitle(Context context) {
        // Unlike the other hit types, no bracketed type label is prefixed, so the title is exactly
        // the document name.
        return getDocName();
    }

    @Override
    @JsonIgnore
    public String getListContent(Context context) {
        return getContent();
    }

    @Override
    @JsonIgnore
    public String getListDate(Context context) {

        String share = "";
        // Only the exact uppercase Y adds the marker; null, N or a lowercase y leave share empty.
        if ("Y".equals(getShareYn())) {
            share = "\n[" + context.getString(R.string.tsearch_list_oneffice_share) + "]";
        }

        // Example: a formatted date D with shareYn Y yields "<last modified label> : D", then a
        // new line holding "[<share label>]"; without Y the result is the first part alone.
        return context.getString(R.string.tsearch_list_oneffice_last_modify) + " : " + getModDate(context) + share;

    }

    @Override
    @JsonIgnore
    public String getListSyncTime() {
        // There is no sync time field in this class, so callers of the interface receive null for
        // this hit type.
        return null;
    }


    @JsonProperty("groupSeq")
    public String getGroupSeq() {
        return groupSeq;
    }

    @JsonProperty("groupSeq")
    public void setGroupSeq(String groupSeq) {
        this.groupSeq = groupSeq;
    }

    @JsonProperty("pkSeq")
    public String getPkSeq() {
        return pkSeq;
    }

    @JsonProperty("pkSeq")
    public void setPkSeq(String pkSeq) {
        this.pkSeq = pkSeq;
    }

    @JsonProperty("jobType")
    public String getJobType() {
        return jobType;
    }

    @JsonProperty("jobType")
    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    @JsonProperty("docName")
    public String getDocName() {
        return docName;
    }

    @JsonProperty("docName")
    public void setDocName(String docName) {
        this.docName = docName;
    }

    @JsonProperty("content")
    public String getContent() {
        return content;
    }

    @JsonProperty("content")
    public void setContent(String content) {
        this.content = content;
    }

    @JsonIgnore
    public String getModDate(Context context) {
        return DisplayDateUtil.getTSearchDisplayDate1(context, modDate, "yyyy-MM-dd kk:mm:ss");
    }

    @JsonProperty("modDate")
    public void setModDate(String modDate) {
        this.modDate = modDate;
    }

    @JsonProperty("ownerName")
    public Object getOwnerName() {
        return ownerName;
    }

    @JsonProperty("ownerName")
    public void setOwnerName(Object ownerName) {
        this.ownerName = ownerName;
    }

    @JsonProperty("shareYn")
    public String getShareYn() {
        return shareYn;
    }

    @JsonProperty("shareYn")
    public void setShareYn(String shareYn) {
        this.shareYn = shareYn;
    }

    @JsonProperty("permList")
    public String getPermList() {
        return permList;
    }

    @JsonProperty("permList")
    public void setPermList(String permList) {
        this.permList = permList;
    }

    @JsonProperty("url")
    public String getUrl() {
        return url;
    }

    @JsonProperty("url")
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Dumps the raw fields, including the unformatted modDate and ownerName through the bound
        // object's own toString.
        StringBuilder sb = new StringBuilder();

        sb.append("======== OnefficeList ========\n");

        sb.append("pkSeq : ").append(pkSeq).append("\n");
        sb.append("jobType : ").append(jobType).append("\n");
        sb.append("groupSeq : ").append(groupSeq).append("\n");
        sb.append("permList : ").append(permList).append("\n");
        sb.append("docName : ").append(docName).append("\n");
        sb.append("content : ").append(content).append("\n");
        sb.append("modDate : ").append(modDate).append("\n");
        sb.append("ownerName : ").append(ownerName).append("\n");
        sb.append("shareYn : ").append(shareYn).append("\n");
        sb.append("url : ").append(url).append("\n");

        sb.append("========EndOfToString========");

        return sb.toString();
    }
}
