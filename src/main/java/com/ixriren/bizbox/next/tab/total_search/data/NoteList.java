/*
 * Holds one note hit from the total search results and formats it for the list view through
 * DefineViewElement. The title puts the folder name, or a localized note label when that name is
 * empty, in brackets before the note name. The date shown in the list is never the raw stored
 * string: it is rendered through DisplayDateUtil from noteDate, which is why its getter needs a
 * Context. permList, pkSeq, groupSeq and noteSeq are carried for Jackson binding but not read by
 * the list methods. toString dumps every raw field, one per line, between banner lines.
 */
package com.ixriren.bizbox.next.tab.total_search.data;

import android.content.Context;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.fasterxml.jackson.annotation.JsonIgnore;

public class NoteList implements DefineViewElement {

    public static final String JOB_TYPE = "note";

    private String permList;
    private String pkSeq;
    private String jobType;
    private String groupSeq;
    private String noteSeq;
    private String folderName;
    private String noteName;
    private String contents;
    private String noteDate;
    private String syncTime;


    @Override
    @JsonIgnore
    public String getListTitle(Context context) {
        // The localized label is only the default; a folder name that StringUtils.isNotEmpty
        // accepts replaces it. Example: folder Ideas and note Plan give "[Ideas] Plan".
        String folderName = context.getString(R.string.tsearch_list_type_note1);
        if (StringUtils.isNotEmpty(getFolderName())) {
            folderName = getFolderName();
        }
        return "[" + folderName + "] " + getNoteName();
    }

    @Override
    @JsonIgnore
    public String getListContent(Context context) {
        return getContents();
    }

    @Override
    @JsonIgnore
    public String getListDate(Context context) {
        // Delegates to getNoteDate so the list shows the formatted date instead of the raw stored
        // value.
        return getNoteDate(context);
    }

    @Override
    @JsonIgnore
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

    public String getNoteSeq() {
        return noteSeq;
    }

    public void setNoteSeq(String noteSeq) {
        this.noteSeq = noteSeq;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getNoteName() {
        return noteName;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    /**
     * Takes a Context, so Jackson does not treat it as the noteDate getter; setNoteDate alone
     * binds the field, and the raw value leaves this object only through toString. It hands
     * DisplayDateUtil the raw string with a date-and-time pattern and returns whatever that
     * produces.
     */
    public String getNoteDate(Context context) {
        return DisplayDateUtil.getTSearchDisplayDate1(context, noteDate, "yyyy-MM-dd kk:mm:ss");
    }

    public void setNoteDate(String noteDate) {
        this.noteDate = noteDate;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    @Override
    public String toString() {
        // Prints raw fields, so noteDate appears unformatted here and any null field prints as the
        // text null.
        StringBuilder sb = new StringBuilder();

        sb.append("======== NoteList ========\n");

        sb.append("pkSeq : ").append(pkSeq).append("\n");
        sb.append("jobType : ").append(jobType).append("\n");
        sb.append("groupSeq : ").append(groupSeq).append("\n");
        sb.append("permList : ").append(permList).append("\n");
        sb.append("noteSeq : ").append(noteSeq).append("\n");
        sb.append("folderName : ").append(folderName).append("\n");
        sb.append("noteName : ").append(noteName).append("\n");
        sb.append("contents : ").append(contents).append("\n");
        sb.append("noteDate : ").append(noteDate).append("\n");
        sb.append("syncTime : ").append(syncTime).append("\n");

        sb.append("========EndOfToString========");

        return sb.toString();
    }
}
