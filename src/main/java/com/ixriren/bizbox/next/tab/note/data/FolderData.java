/*
 * Holds one note folder as an INoteData that can be filled from a database cursor row, from a
 * Parcel, or by Jackson through the annotated title accessors. It writes itself back to a Parcel
 * in the same field order it reads. The folder name doubles as the title and maps to the JSON key
 * folderName. The count field lives only in memory: Jackson ignores it and the parcel methods skip
 * it, so it is 0 after unparceling.
 */
package com.ixriren.bizbox.next.tab.note.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.tab.note.db.NoteDatabase;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class FolderData implements INoteData {

    private String folderUid, folderSeq, folderName, createDate, modifyDate, useYn, syncTime;
    private int count;

    public FolderData() {

    }

    public FolderData(String folderName, String folderSeq) {
        this.folderName = folderName;
        this.folderSeq = folderSeq;
    }

    /**
     * Reads the seven strings in exactly the order writeToParcel writes them; changing one side
     * without the other shifts every later field. count is not read and stays 0.
     */
    public FolderData(Parcel in) {
        this.folderUid = in.readString();
        this.folderSeq = in.readString();
        this.folderName = in.readString();
        this.createDate = in.readString();
        this.modifyDate = in.readString();
        this.useYn = in.readString();
        this.syncTime = in.readString();
    }

    /**
     * Copies one row by column name from the cursor's current position, so the caller must already
     * have moved the cursor onto a row. If any read throws, the stack trace is printed and the
     * fields not yet read stay null. In every case closeDatabase is called on the NoteDatabase
     * instance before the constructor returns.
     */
    public FolderData(Context c, Cursor rs) {
        NoteDatabase db = NoteDatabase.getInstance(c);
        try {
            folderUid = rs.getString(rs.getColumnIndex("f_uid"));
            folderSeq = rs.getString(rs.getColumnIndex("f_folderSeq"));
            folderName = rs.getString(rs.getColumnIndex("f_folderName"));
            createDate = rs.getString(rs.getColumnIndex("f_createDate"));
            modifyDate = rs.getString(rs.getColumnIndex("f_modifyDate"));
            useYn = rs.getString(rs.getColumnIndex("f_useYn"));
            syncTime = rs.getString(rs.getColumnIndex("f_syncTime"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.closeDatabase();
        }

    }

    public String getFolderUid() {
        return folderUid;
    }

    public void setFolderUid(String folderUid) {
        this.folderUid = folderUid;
    }

    /**
     * A null sequence is replaced with an empty string and stored, so after this call the field
     * itself is no longer null.
     */
    public String getFolderSeq() {
        if (folderSeq == null)
            folderSeq = "";
        return folderSeq;
    }

    public void setFolderSeq(String folderSeq) {
        this.folderSeq = folderSeq;
    }

    /**
     * The folder name is the title: Jackson reads and writes it under the key folderName, and
     * INoteData callers see it through getTitle.
     */
    @Override
    @JsonProperty("folderName")
    public String getTitle() {
        return folderName;
    }

    @JsonProperty("folderName")
    public void setTitle(String folderName) {
        this.folderName = folderName;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    @Override
    public String getCreateDate() {
        return createDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    @Override
    public String getModifyDate() {
        return modifyDate;
    }

    public void setUseYn(String useYn) {
        this.useYn = useYn;
    }

    public String getUseYn() {
        return useYn;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    public String getSyncTime() {
        return syncTime;
    }

    @JsonIgnore
    public void setCount(int count) {
        this.count = count;
    }

    @JsonIgnore
    public int getCount() {
        return count;
    }

    /**
     * Constant names for a total folder and an important folder; nothing in this class compares
     * against them.
     */
    public static final String TOTAL_FOLDER = "total_folder";
    public static final String IMPORTANT_FOLDER = "important_folder";

    @Override
    public boolean isLocalData() {

        // a folder is local when it has a local uid but no server sequence yet
        if (folderUid != null && (!folderUid.equals("") || !folderUid.equals("0"))) {
            if (folderSeq == null || folderSeq.equals("") || folderSeq.equals("0")) {
                return true;
            }
        }

        return false;

    }

    /**
     * Always true, so INoteData callers can tell a folder from other items without a type check.
     */
    @Override
    public boolean isFolder() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor, and count is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(folderUid);
        dest.writeString(folderSeq);
        dest.writeString(folderName);
        dest.writeString(createDate);
        dest.writeString(modifyDate);
        dest.writeString(useYn);
        dest.writeString(syncTime);
    }

    public static final Parcelable.Creator<FolderData> CREATOR = new Parcelable.Creator<FolderData>() {

        @Override
        public FolderData createFromParcel(Parcel source) {
            return new FolderData(source);
        }

        @Override
        public FolderData[] newArray(int size) {
            return new FolderData[size];
        }
    };

}
