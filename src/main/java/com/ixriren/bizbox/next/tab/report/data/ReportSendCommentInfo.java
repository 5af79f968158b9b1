/*
 * Builds the request to register, edit or delete a comment on a daily report, together with its
 * attachments, and carries it between Android components as a Parcelable. setType decides the
 * mode. Registration forces comment sequence "0" and clears the text and files. Edit copies the
 * sequence, text and files from a ReportCommentListInfo, while delete takes only its sequence. The
 * attachment list, the file ids gathered for upload and the server files queued for deletion are
 * shared state; any change to the attachments clears the ids, so isServerUploadState again reports
 * that an upload is needed.
 */
package com.ixriren.bizbox.next.tab.report.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.util.ArrayList;

/**
 * 일일보고 최종 전송 Data 클래스
 */
public class ReportSendCommentInfo implements Parcelable {
    private SendReportType type;                            // 보고서 전송 타입
    private String reportSeq;                               // 수신 보고 순번
    private String seq;                                     // 등록:"0", 수정/삭제:해당 코멘트 순번
    private String comment;                                 // 코멘트 내용
    private ArrayList<String> fileIdList;                   // 전송을 위한 AttachFile IdList
    private ArrayList<AttFileInfo> delFileList;             // 기존에 서버에서 획득한 첨부파일들 중 삭제 대상 목록
    private ArrayList<AttFileInfo> listAttachFileDatas;     // 첨부 파일 리스트

    public ReportSendCommentInfo(Parcel src)
    {
        super();
        // Fields are read in the order writeToParcel writes them: type code, report sequence,
        // comment sequence, comment, id list, then the two JSON lists.
        this.type = SendReportType.stringToSendReportType(src.readString());
        this.reportSeq = src.readString();
        this.seq = src.readString();
        this.comment = src.readString();

        // 서버에 파라미터 전송을 위해 파일 Id 리스트 생성
        this.fileIdList = new ArrayList<>();
        src.readList(this.fileIdList, String.class.getClassLoader());

        this.delFileList = new ArrayList<>();
        // If the string is missing or its JSON fails to parse, the exception is only printed and
        // the empty list assigned just above stays in place.
        try {
            String delString = src.readString();
            this.delFileList = JsonUtils.fromJson(delString.toString(),
                    new TypeReference<ArrayList<AttFileInfo>>() {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.listAttachFileDatas = new ArrayList<>();
        // Same fallback for the attachment list: a failed read leaves it empty rather than null.
        try {
            String listAttachFileDatasString = src.readString();
            this.listAttachFileDatas = JsonUtils.fromJson(listAttachFileDatasString.toString(),
                    new TypeReference<ArrayList<AttFileInfo>>() {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 등록 전달 생성자
    public ReportSendCommentInfo(SendReportType type, String dailyReportId) {
        // Registration needs no source comment, so null is passed for it.
        this(type, dailyReportId, null);
    }

    /**
     * 수정/삭제등을 위해 일일보고 코멘트 정보 생성자
     * [비고]
     *      Param//type에 따라서 받는 데이터가 다름.
     *      @type, @dailyReportId, @dailyReportCommentListInfo
     */
    public ReportSendCommentInfo(SendReportType type, String dailyReportId, ReportCommentListInfo dailyReportCommentListInfo) {
        super();
        // The report sequence is checked first, so a null or empty id throws before any type state
        // is set.
        setReportSeq(dailyReportId);          // 일일보고 아이디
        // On a new object this.type is still null, so this call always takes the initialization
        // branch of setType.
        setType(type, dailyReportCommentListInfo);      // type에 따라 설정
    }

    public SendReportType getType() {
        return type;
    }
    public void setType(SendReportType type, ReportCommentListInfo dailyReportCommentListInfo) {
        // A null type throws at once. Otherwise, because && binds tighter than ||, state is reset
        // when the type changes, or when the type is edit or delete and the stored sequence is
        // null or differs from the given comment's. Example: already in edit mode with seq "12", a
        // call with a comment whose seq is "12" changes nothing, while one with seq "15" reloads
        // text and files from that comment.
        if (type == null) {
            throw new NullPointerException();
        }

        // 타입이 변경될 경우
        if (this.type != type || type != SendReportType.SEND_REG_TYPE &&
                (getSeq() == null || !getSeq().equals((dailyReportCommentListInfo == null) ? null : dailyReportCommentListInfo.getSeq()))) {
            // The type is stored before the switch because setCmtId validates against this.type.
            // With the old type still set, switching from register to edit would reject a sequence
            // such as "12".
            this.type = type;

            switch (this.type) {
                case SEND_REG_TYPE:     // 등록
                    // Registration always uses sequence "0", the only value setCmtId accepts in
                    // this mode.
                    setCmtId("0");
                    setComment("");
                    // Passing null drops the attachment list and also clears the collected file
                    // ids and the pending deletions.
                    setInitAttachFile(null);  // 첨부파일 초기화
                    break;
                case SEND_EDIT_TYPE:    // 수정
                    // Edit needs the source comment; delete takes only its seq and leaves comment
                    // and files unchanged.
                    if (dailyReportCommentListInfo == null) {
                        throw new IllegalArgumentException("SendDailyReportType.SEND_EDIT_TYPE, dailyReportCommentListInfo is null~!!");
                    }
                    setCmtId(dailyReportCommentListInfo.getSeq());                // 일일보고 순번
                    setComment(dailyReportCommentListInfo.getComment());          // 코멘트
                    // The comment's existing files become the attachment list; the file ids and
                    // the deletion list are cleared.
                    setInitAttachFile(dailyReportCommentListInfo.getFileList());  // 첨부파일 설정
                    break;
                case SEND_DELETE_TYPE:  // 삭제
                    setCmtId(dailyReportCommentListInfo.getSeq());                // 일일보고 순번
                    break;
                default:
                    break;
            }
        }
    }

    public String getReportSeq() {
        return reportSeq;
    }
    public void setReportSeq(String dailyReportId) {
        // Rejects null and empty ids with IllegalArgumentException; any other string is stored as
        // is.
        if (dailyReportId == null || dailyReportId.length() == 0) {
            throw new IllegalArgumentException(
                    "dailyReportId is wrong~! (dailyReportId:" +
                            dailyReportId + ")");
        }

        this.reportSeq = dailyReportId;
    }

    public String getSeq() {
        return seq;
    }
    public void setCmtId(String cmtId) {
        // Type에 따라서 cmtId가 정해진다.
        switch (type) {
            case SEND_REG_TYPE:                                 // 코멘트 등록일 경우
                if ("0".equals(cmtId) == false)
                {
                    throw new IllegalArgumentException(
                            "Type is wrong~! (this.type:" +
                                    type.getValue() + ", cmtId:" + cmtId + ")");
                }
                break;
            case SEND_DELETE_TYPE:                              // 코멘트 삭제일 경우
                if ("0".equals(cmtId))
                {
                    throw new IllegalArgumentException(
                            "Type is wrong~! (this.type:" +
                                    type.getValue() + ", cmtId:" + cmtId + ")");
                }
                break;
            case SEND_EDIT_TYPE:                                // 코멘트 수정일 경우
                if ("0".equals(cmtId))
                {
                    throw new IllegalArgumentException(
                            "Type is wrong~! (this.type:" +
                                    type.getValue() + ", cmtId:" + cmtId + ")");
                }
                break;
            default:
                break;
        }

        // Stored only after the check for the current mode has passed.
        this.seq = cmtId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * 일일보고 코멘트 내용 존재여부 확인
     * @return
     *      @ture  : 코멘트 내용 존재
     *      @false : 코멘트 내용 없음
     */
    @JsonIgnore
    public boolean isCmtContent() {
        // Only the length is checked. For example, null or "" gives false, while a single space
        // gives true.
        return (comment != null && comment.length() > 0);
    }

    // 첨부파일 관련---------------------------------------------------------------------------------------
    // 첨부 파일 관련 정보 수정
    public void setAttachInfo() {
        // 서버에 파라미터 전송을 위해 파일 아이디 리스트 사용 할 때마다 초기화
        if (fileIdList != null)
        {
            // Clearing the ids marks the attachments as not yet uploaded, which makes
            // isServerUploadState true again while attachments exist.
            fileIdList.clear();
        }
    }

    // 클라우드에 업로드 해야하는 파일이 있는지에 대한 여부(하나의 파일이라도 업로드해야 할 때 true 반환)
    public boolean isServerUploadState() {
        // Example: two attachments and no ids gives true; after ids are added with setFileIdList
        // it gives false; with no attachments it is false whatever the ids.
        if (this.listAttachFileDatas == null || this.listAttachFileDatas.isEmpty())
        {
            return false;
        } else if (this.fileIdList == null || this.fileIdList.isEmpty())
        {
            return true;
        }

        return false;
    }

    // 기 첨부된 파일에 대한 파일정보 수정/세팅
    private void setInitAttachFile(ArrayList<AttFileInfo> attachFileList) {
        // The given list object is used directly, so later changes here also show in that list.
        listAttachFileDatas = attachFileList;
        setAttachInfo();

        // delFileList 초기화
        if (delFileList != null)
        {
            // The existing list is emptied in place, so a list already returned by getDelFileList
            // sees the reset.
            delFileList.clear();
        }
    }

    // 획득한 파일 아이디 삽입
    public void setFileIdList(String fileId)
    {
        // Creates the list on first use so ids can be added even when it was never set.
        if (fileIdList == null)
        {
            fileIdList = new ArrayList<>();
        }
        fileIdList.add(fileId);
    }
    public ArrayList<String> getFileIdList()
    {
        // Never returns null; a missing list is created and kept on the object.
        if (fileIdList == null)
        {
            fileIdList = new ArrayList<>();
        }
        return fileIdList;
    }

    @JsonIgnore
    public boolean isAttachFileId() {
        if (fileIdList == null || fileIdList.isEmpty())
        {
            return false;
        }
        return true;
    }
    // 저장되어 있는 파일 데이터 획득
    public ArrayList<AttFileInfo> getAttachFile()
    {
        return listAttachFileDatas;
    }
    // 첨부파일들의 파일데이터 획득
    public ArrayList<File> getFiles(Context context) {
        ArrayList<File> listAttachFile = new ArrayList<>();
        if (listAttachFileDatas != null)
        {
            for (int i = 0; i < listAttachFileDatas.size(); ++i) {
                // One File per attachment, in list order, as produced by that entry's getFileData.
                File fileItem = listAttachFileDatas.get(i).getFileData(context);
                listAttachFile.add(fileItem);
            }
        }
        return listAttachFile;
    }
    // 첨부파일 존재여부 판단
    public boolean isAttachFile() {
        if (listAttachFileDatas != null && listAttachFileDatas.isEmpty() == false)
        {
            return true;
        }
        return false;
    }
    // 신규 첨부파일 추가
    public void addAddAttachFile(Context context, AttFileInfo fileData) {
        // A null file is ignored and leaves both the attachment list and the file ids unchanged.
        if (fileData == null){
            return;
        }
        if (listAttachFileDatas == null){
            listAttachFileDatas = new ArrayList<>();
        }

        // Duplicates are found by comparing REPORT map keys. For example, adding a file whose key
        // equals an entry already present changes neither the list nor the file ids.
        boolean addFile = true;
        for(AttFileInfo itemFile:listAttachFileDatas) {
            if ((itemFile != null) &&
                    (itemFile.getMapKey(context, FilePathSeq.REPORT.value()).equals(fileData.getMapKey(context, FilePathSeq.REPORT.value())))){
                addFile = false;
                break;
            }
        }

        if (addFile) {
            // Ids are cleared only when a file is really added, so the new file requires a fresh
            // upload.
            setAttachInfo();
            listAttachFileDatas.add(fileData);
        }
    }
    // 삭제된 첨부파일을 담음
    public ArrayList<AttFileInfo> getDelFileList()
    {
        // Never returns null; a missing list is created and kept so callers can add to it.
        if (delFileList == null)
        {
            delFileList = new ArrayList<>();
        }
        return delFileList;
    }
    // 신규/캐쉬 첨부파일 설정
    public void setModifyAttachFile(Context context, Bundle bundle) {
        // The bundle holds the attachments to keep, keyed by their REPORT map key, with each value
        // the JSON form of an AttFileInfo. The current list is replaced by these entries and the
        // file ids are cleared first.
        setAttachInfo();
        if (listAttachFileDatas != null)
        {
            for (AttFileInfo itemFile : listAttachFileDatas) {
                // Null entries, local files and server files whose key is still in the bundle are
                // skipped, so only server files dropped from the bundle are queued for deletion.
                if (itemFile == null ||
                        itemFile.isLocalFile() ||
                        (bundle != null && bundle.containsKey(itemFile.getMapKey(context, FilePathSeq.REPORT.value()))))
                {
                    continue;
                }
                // 서버에서 조회된 첨부파일 중 전달받은 목록에 없는 항목은 삭제 대상으로 등록한다.
                if (delFileList == null) {
                    delFileList = new ArrayList<>();
                }
                delFileList.add(itemFile);
            }

            // Example: with server files A and B, local file C, and a bundle holding A and C, only
            // B goes to delFileList; the list is then emptied and refilled from the bundle.
            listAttachFileDatas.clear();
        } else {
            listAttachFileDatas = new ArrayList<>();
        }

        // 전달받은 번들로부터 첨부파일 데이터 리스트 만들기
        if (bundle != null) {
            // Entries are added in the bundle's key order. A null key is skipped, and a value that
            // fails to convert or parse is printed and left out.
            for(String key:bundle.keySet()) {
                if (key == null) {
                    continue;
                }

                AttFileInfo fileData = null;
                try
                {
                    fileData = JsonUtils.fromJson(bundle.get(key).toString(),AttFileInfo.class);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                if (fileData != null)
                {
                    listAttachFileDatas.add(fileData);
                }
            }
        }
    }
    public ArrayList<String> getUploadList(Context context) {
        // Returns null rather than an empty list when no upload is pending, so callers must check
        // for null.
        if (isServerUploadState() == false) {
            return null;
        }

        ArrayList<String> listUpload = new ArrayList<>();

        for (AttFileInfo itemFileData : listAttachFileDatas) {
            // Only local files are collected; entries that are not local are skipped.
            if (itemFileData == null ||
                    itemFileData.isLocalFile() == false) {
                continue;
            }

            File fileData = itemFileData.getSaveFile(context);
            // A local file whose saved copy is absent is skipped without notice, so the result can
            // be empty even while an upload is pending.
            if (fileData == null || fileData.exists() == false) {
                continue;
            }

            listUpload.add(fileData.getAbsolutePath());
        }

        return listUpload;
    }
    //-------------------------------------------------------------------------------------------------




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // type is non-null for objects from the public constructors, since they set it through
        // setType, which rejects null.
        dest.writeString(this.type.getValue());
        dest.writeString(this.reportSeq);
        dest.writeString(this.seq);
        dest.writeString(this.comment);
        // 첨부파일 Id 리스트
        if (fileIdList == null)
        {
            fileIdList = new ArrayList<>();
        }
        dest.writeList(fileIdList);
        // 삭제 목록
        if (delFileList == null)
        {
            delFileList = new ArrayList<>();
        }
        // 첨부파일 정보를 json string으로 전환하여 전달
        try {
            // The deletion list travels as one JSON string, which the Parcel constructor parses
            // back with JsonUtils.fromJson.
            dest.writeString(JsonUtils.toJson(delFileList));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // 첨부 파일 리스트
        if (listAttachFileDatas == null)
        {
            listAttachFileDatas = new ArrayList<>();
        }
        try {
            // The attachment list is written last, as JSON, matching the last read in the Parcel
            // constructor.
            dest.writeString(JsonUtils.toJson(listAttachFileDatas));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Lets Android rebuild instances and arrays from a Parcel; createFromParcel ends in the Parcel
     * constructor above.
     */
    public static final Creator<ReportSendCommentInfo> CREATOR = new Creator<ReportSendCommentInfo>() {
        @Override
        public ReportSendCommentInfo createFromParcel(Parcel in) {
            return createInfo(in);
        }

        @Override
        public ReportSendCommentInfo[] newArray(int size) {
            return createInfoArray(size);
        }

        protected ReportSendCommentInfo createInfo(Parcel src) {
            return new ReportSendCommentInfo(src);
        }

        protected ReportSendCommentInfo[] createInfoArray(int size) {
            return new ReportSendCommentInfo[size];
        }
    };
}
