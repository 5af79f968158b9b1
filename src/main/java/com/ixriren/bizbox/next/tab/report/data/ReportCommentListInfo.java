/*
 * Holds one comment on a report, with its author, timestamps, deleted flag and attached files, and
 * lets it move between Android components as a Parcelable. Eight fields go into the Parcel as
 * plain strings. The file list goes as one JSON string, written by JsonUtils.toJson and read back
 * with JsonUtils.fromJson. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.ixriren.bizbox.next.tab.report.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

/**
 * <pre>
 *   코멘트 정보
 * </pre>
 */
public class ReportCommentListInfo implements Parcelable {

    /** yes */
    private static final String YES = "Y";
    /** no */
    private static final String NO = "N";

    /** 코멘트 번호 */
    private String seq;

    /** 코멘트 내용 */
    private String comment;

    /** 회사 일련번호 */
    private String compSeq;

    /** 사원 일련번호 */
    private String empSeq;

    /** 등록/수정 사원명 */
    private String empName;

    /** 등록 일시 */
    private String createDate;

    /** 수정 일시 */
    private String modifyDate;

    /** 코멘트 삭제 여부 */
    private String delYn;

    /**
     * 첨부파일 정보 리스트
     */
    private ArrayList<AttFileInfo> fileList;

    public ReportCommentListInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving one line on either side
     * shifts every later value into the wrong field.
     */
    public ReportCommentListInfo(Parcel in) {
        seq = in.readString();
        comment = in.readString();
        compSeq = in.readString();
        empSeq = in.readString();
        empName = in.readString();
        createDate = in.readString();
        modifyDate = in.readString();
        delYn = in.readString();

        // Starts as an empty list, so the field stays set if the read string is null
        // (strTemp.toString() then throws) or if reading or parsing throws; the catch leaves this
        // list in place.
        fileList = new ArrayList<>();
        try {
            String strTemp = in.readString();
            fileList = JsonUtils.fromJson(strTemp.toString(), new TypeReference<ArrayList<AttFileInfo>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * @return the empName
     */
    public String getEmpName() {
        return empName;
    }

    public String getSeq() {
        return seq;
    }

    /**
     * @return the createDate
     */
    public String getCreateDate() {
        return createDate;
    }

    /**
     * @return the modifyDate
     */
    public String getModifyDate() {
        return modifyDate;
    }

    /**
     * @return the compSeq
     */
    public String getCompSeq() {
        return compSeq;
    }

    public String getEmpSeq() {
        return empSeq;
    }

    public String getComment() {
        return comment;
    }

    @JsonIgnore
    public boolean isDel() {
        return YES.equals(delYn);
    }

    public String getDelYn() {
        return delYn;
    }

    public ArrayList<AttFileInfo> getFileList() {
        return fileList;
    }



    /**
     * Required by the Parcelable contract; Android calls createFromParcel to rebuild an instance
     * through the Parcel constructor.
     */
    public static final Parcelable.Creator<ReportCommentListInfo> CREATOR = new Parcelable.Creator<ReportCommentListInfo>() {
        public ReportCommentListInfo createFromParcel(Parcel source) {
            return new ReportCommentListInfo(source);
        }

        public ReportCommentListInfo[] newArray(int size) {
            return new ReportCommentListInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(seq);
        dest.writeString(comment);
        dest.writeString(compSeq);
        dest.writeString(empSeq);
        dest.writeString(empName);
        dest.writeString(createDate);
        dest.writeString(modifyDate);
        dest.writeString(delYn);

        // A null list is replaced in the field itself, so after writing, getFileList returns an
        // empty list instead of null.
        if (fileList == null) {
            fileList = new ArrayList<>();
        }
        try {
            dest.writeString(JsonUtils.toJson(fileList));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
