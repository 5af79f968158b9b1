/*
 * Holds the data for sending a report: its identity, type and status, target company and employee,
 * date, title, content and referrer lists, attachment changes, attendance-change details, and
 * temp-save and Oneffice flags. It is either created empty as a registration send or copied from a
 * ReportDetailInfo, and in that case the setters validate the sequence, type and status.
 * @JsonIgnore hides the enum-object and long-valued accessors from Jackson, so enum fields are
 * exposed through their code-string getters. The object also passes between Android components as
 * a Parcelable, where writeToParcel and the Parcel constructor must handle the same fields in the
 * same order.
 */
package com.ixriren.bizbox.next.tab.report.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Several string getters, including getReportDate, getTitle, getAttendDate and the attendance
 * times, return "" instead of null, and getNextLeaveYN returns "N", so callers get defaults even
 * for fields that were never set.
 */
public class ReportSendInfo implements Parcelable {
    /**
     * The pattern used to format millisecond times into reportDate and attendDate, and to parse
     * reportDate back in getReportDateLong.
     */
    public static final String DATE_FORMAT = "yyyyMMdd"; // 날짜 포멧
    /**
     * This is the registration type unless the detail constructor receives another type;
     * getSendReportType also reports a null as registration.
     */
    private SendReportType sendType; // 보고서 보내기 타입
    private String reportSeq; // 보고서id
    private ReportType type; // 보고서구분명
    private ReportStatusType state; // 보고서 상태
    private String targetCompSeq; // 대상 회사ID
    private String targetEmpSeq; // 대상 사원ID
    /**
     * Stored as a yyyyMMdd string, or "" when it was set from a time of zero or less.
     */
    private String reportDate; // 보고서 기준
    private String title; // 제목
    private ArrayList<ReportEditCotentInfo> contentsList; // 보고서 내용
    private ArrayList<AttFileInfo> delFileList; // 삭제 파일 목록
    private ArrayList<ReportReferListInfo> refererList; // 참조자정보 목록
    private ArrayList<String> fileIdList; // 신규파일ID
    /**
     * Only the edit send type may set this, because the setter throws for any other type.
     */
    private ArrayList<AttFileInfo> storageRegAttachList; //신규저장문서용 파일리스트
    private String attendDate;
    private String comeTime;
    private String leaveTime;
    private String nextLeaveYN;
    private String remark;
    private ArrayList<ReportExcludeListInfo> excludeList;
    private String stateCode;
    private String baseWorkTime;
    private String overWorkTime;
    private String restdeCode;
    private boolean isTempSave; // 임시저장 여부
    private  boolean isOnefficeReport; // 원핏레포트 여부

    /**
     * A new report defaults to a normal send rather than a temporary save.
     */
    public ReportSendInfo() {
        this(false);
    }

    /**
     * Every new report starts as a registration send; tempSave only sets the flag.
     */
    public ReportSendInfo(boolean tempSave) {
        sendType = SendReportType.SEND_REG_TYPE;
        setTempSave(tempSave);
    }

    /**
     * 기존 보고서 데이터 저장
     * @param sendType
     * @param reportDetailInfo
     */
    public ReportSendInfo(SendReportType sendType, ReportDetailInfo reportDetailInfo) {
        if (reportDetailInfo == null) {
            throw new NullPointerException();
        }
        setReportSeq(reportDetailInfo.getReportSeq());
        setTypeName(reportDetailInfo.getTypeName());
        setTargetCompSeq(reportDetailInfo.getTargetCompSeq());
        setTargetEmpSeq(reportDetailInfo.getTargetEmpSeq());
        setReportDate(reportDetailInfo.getLongReportDate());
        setStateName(reportDetailInfo.getStateName());
        setTitle(reportDetailInfo.getTitle());
        setContentsList(reportDetailInfo.getContentsList());
        setRefererList(reportDetailInfo.getRefererList());
        setOnefficeReport(reportDetailInfo.isOnefficeYn());
        // The field must be assigned before setStorageRegAttachList runs, because that setter
        // throws unless it is the edit type; a null argument falls back to registration.
        this.sendType = sendType;
        if (this.sendType == null) {
            this.sendType = SendReportType.SEND_REG_TYPE;
        }
        // This compares the argument rather than the field, so a null send type skips copying the
        // file list and the setter's check passes whenever it is reached.
        if (sendType == SendReportType.SEND_EDIT_TYPE) {
            setStorageRegAttachList(reportDetailInfo.getFileList());
        }
        // attendDate is copied in every case, but the other attendance fields are copied only when
        // attendance info exists and otherwise stay null.
        setAttendDate(reportDetailInfo.getAttendDate());
        if (reportDetailInfo.getAttendInfo() != null) {
            setComeTime(reportDetailInfo.getAttendInfo().getComeTime());
            setLeaveTime(reportDetailInfo.getAttendInfo().getLeaveTime());
            setNextLeaveYN(reportDetailInfo.getAttendInfo().getNextDayLeaveYN());
            setRemark(reportDetailInfo.getAttendInfo().getRemark());
            setExcludeList(reportDetailInfo.getAttendInfo().getExcludeList());
            setStateCode(reportDetailInfo.getAttendInfo().getStateCode());
            setBaseWorkTime(reportDetailInfo.getAttendInfo().getTodayBasicResultTime());
            setOverWorkTime(reportDetailInfo.getAttendInfo().getTodayOverWorkResultTime());
            setRestdeCode(reportDetailInfo.getAttendInfo().getRestdeCode());
        }
    }

    /**
     * 보고서보내기 타입
     * @return
     */
    @JsonIgnore
    public SendReportType getSendReportType() {
        if (sendType == null) {
            return SendReportType.SEND_REG_TYPE;
        }
        return sendType;
    }

    /**
     * 보고서ID
     * @return
     */
    public String getReportSeq() {
        return reportSeq;
    }

    /**
     * 보고서ID
     * @param reportSeq
     */
    public void setReportSeq(String reportSeq) {
        // Rejecting an empty id means reportSeq is never empty once this setter runs; the Parcel
        // constructor assigns the field directly and skips this check.
        if (reportSeq == null || reportSeq.length() == 0) {
            throw new IllegalArgumentException("reportId is wrong~! (reportId:" + reportSeq + ")");
        }
        this.reportSeq = reportSeq;
    }

    /**
     * 보고서구분
     * @return
     */
    public String getType() {
        // Returns the code string rather than the enum; for example DAILY_TYPE gives "1".
        return type == null ? null : type.getValue();
    }

    /**
     * 보고서구분
     * @param type
     */
    public void setTypeName(ReportType type) {
        if (type == null) {
            throw new NullPointerException();
        }
        // TOTAL_TYPE is refused as a report's own type, while UNREAD_TYPE is accepted even though
        // it shares the same empty code.
        if (type == ReportType.TOTAL_TYPE) {
            throw new IllegalArgumentException("reportType is wrong~! (reportType:" + type.getValue() + ")");
        }
        this.type = type;
    }

    /**
     * 회사 정보
     * @return
     */
    public String getTargetCompSeq() {
        return targetCompSeq;
    }

    /**
     * 회사 정보
     * @param targetCompSeq
     */
    public void setTargetCompSeq(String targetCompSeq) {
        this.targetCompSeq = targetCompSeq;
    }

    /**
     * 사원 정보
     * @return
     */
    public String getTargetEmpSeq() {
        return targetEmpSeq;
    }

    /**
     * 사원 정보
     * @param targetEmpSeq
     */
    public void setTargetEmpSeq(String targetEmpSeq) {
        this.targetEmpSeq = targetEmpSeq;
    }

    /**
     * yyyyMMdd 형식의 날짜 String 값
     * @return
     */
    public String getReportDate() {
        if (reportDate == null || reportDate.length() == 0) {
            return "";
        }
        return reportDate;
    }

    /**
     * yyyyMMdd 형식의 날짜 long 값
     * @return
     */
    @JsonIgnore
    public long getReportDateLong() {
        // An unset date gives 0, which matches setReportDate storing "" for a time of zero or
        // less.
        if (reportDate == null || reportDate.length() == 0) {
            return 0;
        }
        Calendar cal = StringUtils.toCalendar(DATE_FORMAT, reportDate);
        return cal == null ? null : cal.getTimeInMillis();
    }

    /**
     * yyyyMMdd 형식의 날짜
     * @param reportDate
     */
    public void setReportDate(long reportDate) {
        // Times of zero or less clear the date to "" rather than formatting the epoch.
        if (reportDate <= 0L) {
            this.reportDate = "";
            return;
        }
        // Android's DateFormat formats in the device's default time zone, so the same millisecond
        // value can give a different day on another device.
        this.reportDate = DateFormat.format(DATE_FORMAT, reportDate).toString();
    }

    /**
     * 상태 값
     * @return
     */
    public String getState() {
        return state == null ? null : state.getValue();
    }

    /**
     * 상태 값
     * @return
     */
    @JsonIgnore
    public ReportStatusType getStateName() {
        return state;
    }

    /**
     * 상태 값
     * @param state
     */
    public void setStateName(ReportStatusType state) {
        // Null is accepted and leaves the status unset, so getState then returns null; only
        // TOTAL_STATUS_TYPE is refused.
        if (state == ReportStatusType.TOTAL_STATUS_TYPE) {
            throw new IllegalArgumentException("reportStatus is wrong~! (reportStatus:" + state.getValue() + ")");
        }
        this.state = state;
    }

    /**
     * 보고서 제목
     * @return
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    /**
     * 보고서 제목
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 보고서 List
     * @return
     */
    public ArrayList<ReportEditCotentInfo> getContentsList() {
        return contentsList;
    }

    /**
     * 보고서 List
     * @param list
     */
    public void setContentsList(final ArrayList<ReportEditCotentInfo> list) {
        this.contentsList = list;
    }

    /**
     * 삭제 파일 List
     * @return
     */
    public ArrayList<AttFileInfo> getDelFileList() {
        return delFileList;
    }

    /**
     * 삭제 파일 List
     * @param delFileList
     */
    public void setDelFileList(final ArrayList<AttFileInfo> delFileList) {
        this.delFileList = delFileList;
    }

    /**
     * 참조자정보 목록
     * @return
     */
    public ArrayList<ReportReferListInfo> getRefererList() {
        return refererList;
    }

    /**
     * 참조자정보 목록
     * @param refererList
     */
    public void setRefererList(ArrayList<ReportReferListInfo> refererList) {
        this.refererList = refererList;
    }

    /**
     * 첨부파일 ID
     * @return
     */
    public ArrayList<String> getFileIdList() {
        return fileIdList;
    }

    /**
     * 첨부파일 ID
     * @param fileIdList
     */
    public void setFileIdList(ArrayList<String> fileIdList) {
        this.fileIdList = fileIdList;
    }

    /**
     * 신규 저장문서용 파일 List
     * @return
     */
    @JsonIgnore
    public ArrayList<AttFileInfo> getStorageRegAttachList() {
        return storageRegAttachList;
    }

    /**
     * 신규 저장문서용 파일 List
     * @param storageRegAttachList
     */
    @JsonIgnore
    private void setStorageRegAttachList(ArrayList<AttFileInfo> storageRegAttachList) {
        // Only the detail constructor calls this, and only after it has assigned sendType.
        if (sendType != SendReportType.SEND_EDIT_TYPE) {
            throw new IllegalArgumentException("type is wrong~! (type : " + sendType.getValue() + ")");
        }
        this.storageRegAttachList = storageRegAttachList;
    }

    /**
     * 참조자목록 추가
     * @param refererInfo
     */
    public void addRefererList(ReportReferListInfo refererInfo) {
        // The list is created on first use, so adding works on a new instance whose refererList is
        // still null.
        if (refererList == null) {
            refererList = new ArrayList<>();
        }
        refererList.add(refererInfo);
    }

    /**
     * 근태 변경 일자
     * @return
     */
    public String getAttendDate() {
        if (attendDate == null || attendDate.length() == 0) {
            return "";
        }
        return attendDate;
    }

    public void setAttendDate(String attendDate) {
        this.attendDate = attendDate;
    }

    /**
     * Uses the same conversion as setReportDate(long), so times of zero or less give "".
     */
    public void setAttendDate(long attendDate) {
        if (attendDate <= 0) {
            this.attendDate = "";
            return;
        }
        this.attendDate = DateFormat.format(DATE_FORMAT, attendDate).toString();
    }

    /**
     * 근태 출근시간
     * @return
     */
    public String getComeTime() {
        if (comeTime == null || comeTime.length() == 0) {
            return "";
        }
        return comeTime;
    }

    public void setComeTime(String comeTime) {
        this.comeTime = comeTime;
    }

    /**
     * 근태 퇴근시간
     * @return
     */
    public String getLeaveTime() {
        if (leaveTime == null || leaveTime.length() == 0) {
            return "";
        }
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    /**
     * 근태 익일 퇴근 여부 (기본값 N)
     * @return
     */
    public String getNextLeaveYN() {
        // An unset flag reads as "N".
        if (nextLeaveYN == null || nextLeaveYN.length() == 0) {
            return "N";
        }
        return nextLeaveYN;
    }

    public void setNextLeaveYN(String nextLeaveYN) {
        this.nextLeaveYN = nextLeaveYN;
    }

    /**
     * 근태 변경 사유
     * @return
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 근태 변경 리스트
     * @return
     */
    public ArrayList<ReportExcludeListInfo> getExcludeList() {
        return excludeList;
    }

    public void setExcludeList(ArrayList<ReportExcludeListInfo> excludeList) {
        this.excludeList = excludeList;
    }

    /**
     * 근태 변경 변경상태
     * @return
     */
    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    /**
     * 기본 근무 시간
     *
     * @return
     */
    public String getBaseWorkTime() {
        return baseWorkTime;
    }

    public void setBaseWorkTime(String baseWorkTime) {
        this.baseWorkTime = baseWorkTime;
    }

    /**
     * 연장 근무 시간
     *
     * @return
     */
    public String getOverWorkTime() {
        return overWorkTime;
    }

    public void setOverWorkTime(String overWorkTime) {
        this.overWorkTime = overWorkTime;
    }

    public String getRestdeCode() {
        return restdeCode;
    }

    public void setRestdeCode(String restdeCode) {
        this.restdeCode = restdeCode;
    }

    /**
     * 임시저장 여부 반환
     *
     * @return boolean
     */
    public boolean isTempSave() {
        return isTempSave;
    }

    /**
     * 임시저장 여부 설정
     *
     * @param tempSave boolean
     */
    public void setTempSave(boolean tempSave) {
        isTempSave = tempSave;
    }

    /**
     * 원핏 보고서 여부
     *
     * @return boolean
     */
    @JsonProperty("onefficeReport")
    public boolean isOnefficeReport() {
        return isOnefficeReport;
    }

    /**
     * 원핏 보고서 여부 설정
     *
     * @param onefficeReport boolean
     */
    @JsonProperty("onefficeReport")
    public void setOnefficeReport(boolean onefficeReport) {
        this.isOnefficeReport = onefficeReport;
    }

    /******************************************************************************************************
     * Parcelable
     ******************************************************************************************************/

    public static final Creator<ReportSendInfo> CREATOR = new Creator<ReportSendInfo>() {
        // Android calls this when unparceling; it delegates to the Parcel constructor.
        public ReportSendInfo createFromParcel(Parcel in) {
            return new ReportSendInfo(in);
        }

        public ReportSendInfo[] newArray(int size) {
            return new ReportSendInfo[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them, so any change on one side must
     * be mirrored on the other or later fields are read into the wrong slots.
     */
    public ReportSendInfo(Parcel in) {
        // Enums arrive as code strings and are mapped back; an unmatched or null code leaves the
        // field null.
        sendType = SendReportType.stringToSendReportType(in.readString());
        reportSeq = in.readString();
        type = ReportType.stringToReportType(in.readString());
        state = ReportStatusType.stringToReportStatusType(in.readString());
        targetCompSeq = in.readString();
        targetEmpSeq = in.readString();
        reportDate = in.readString();
        title = in.readString();
        // readList appends into a list that already exists, so each list is created first; because
        // writeToParcel substitutes empty lists for null ones, these three lists arrive non-null.
        contentsList = new ArrayList<>();
        in.readList(contentsList, ReportEditCotentInfo.class.getClassLoader());
        refererList = new ArrayList<>();
        in.readList(refererList, ReportReferListInfo.class.getClassLoader());
        fileIdList = new ArrayList<>();
        in.readList(fileIdList, String.class.getClassLoader());
        delFileList = new ArrayList<>();
        // The two attachment lists arrive as JSON strings parsed with matching TypeReferences; if
        // parsing throws, the exception is only printed and the field keeps the empty list
        // assigned just before.
        try {
            delFileList = JsonUtils.fromJson(in.readString().toString(), new TypeReference<ArrayList<AttFileInfo>>(){});
        } catch (Exception e) { e.printStackTrace(); }
        storageRegAttachList = new ArrayList<>();
        try {
            storageRegAttachList = JsonUtils.fromJson(in.readString().toString(), new TypeReference<ArrayList<AttFileInfo>>(){});
        } catch (Exception e) { e.printStackTrace(); }
        attendDate = in.readString();
        comeTime = in.readString();
        leaveTime = in.readString();
        nextLeaveYN = in.readString();
        remark = in.readString();
        // excludeList has no preset value, so it stays null when parsing throws.
        try {
            excludeList = JsonUtils.fromJson(in.readString().toString(), new TypeReference<ArrayList<ReportExcludeListInfo>>(){});
        } catch (Exception e) { e.printStackTrace(); }
        stateCode = in.readString();
        baseWorkTime = in.readString();
        overWorkTime = in.readString();
        restdeCode = in.readString();
        // Each boolean is stored as one byte, and 1 means true.
        isTempSave = in.readByte() == 1;
        isOnefficeReport = in.readByte() == 1;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums are written as their code strings, and a null is written for an unset type or
        // status.
        dest.writeString(sendType.getValue());
        dest.writeString(reportSeq);
        dest.writeString(type == null ? null : type.getValue());
        dest.writeString(state == null ? null : state.getValue());
        dest.writeString(targetCompSeq);
        dest.writeString(targetEmpSeq);
        dest.writeString(reportDate);
        dest.writeString(title);
        // Null lists are replaced with empty ones on this object itself, so parceling also fills
        // these fields.
        if (contentsList == null) {
            contentsList = new ArrayList<>();
        }
        dest.writeList(contentsList);
        if (refererList == null) {
            refererList = new ArrayList<>();
        }
        dest.writeList(refererList);
        if (fileIdList == null) {
            fileIdList = new ArrayList<>();
        }
        dest.writeList(fileIdList);
        if (delFileList == null) {
            delFileList = new ArrayList<>();
        }
        // The attachment lists are written as JSON strings, which the Parcel constructor parses
        // back into AttFileInfo lists.
        try {
            dest.writeString(JsonUtils.toJson(delFileList));
        } catch (Exception e) { e.printStackTrace(); }
        if (storageRegAttachList == null) {
            storageRegAttachList = new ArrayList<>();
        }
        try {
            dest.writeString(JsonUtils.toJson(storageRegAttachList));
        } catch (Exception e) { e.printStackTrace(); }
        dest.writeString(attendDate);
        dest.writeString(comeTime);
        dest.writeString(leaveTime);
        dest.writeString(nextLeaveYN);
        dest.writeString(remark);
        // Unlike the lists above, excludeList is not replaced with an empty list before it is
        // converted.
        try {
            dest.writeString(JsonUtils.toJson(excludeList));
        } catch (Exception e) { e.printStackTrace(); }
        dest.writeString(stateCode);
        dest.writeString(baseWorkTime);
        dest.writeString(overWorkTime);
        dest.writeString(restdeCode);
        // Each flag is written as a single byte, 1 for true and 0 for false, to match the byte
        // reads in the Parcel constructor.
        dest.writeByte(isTempSave ? (byte) 1 : (byte) 0);
        dest.writeByte(isOnefficeReport ? (byte) 1 : (byte) 0);
    }
}
