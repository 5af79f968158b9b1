/*
 * Describes one row of a daily report list: report identifiers and state, the writer and target
 * employee, the read and share flags, and the attachment and comment counts. It moves between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel walk the same
 * fifteen strings followed by the two ints, so any added field must go into both at the same
 * position. The read and share flags are stored as "Y"/"N" strings. isRead, setRead and isOpen
 * convert them and are hidden from Jackson, so serialized JSON keeps only readYn and openYn.
 */
package com.ixriren.bizbox.next.tab.report.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * 일일보고 리스트 정보
 */
public class ReportListInfo implements Parcelable {
    /**
     * Private flag values used only by the read and share helpers of this class.
     */
    private static final String YES = "Y";
    private static final String NO = "N";
    
	private String reportSeq;               // 보고 순번
	private String type;                    // 보고 타입
	private String state;                   // 상태
	private String reportDate;              // 보고 날짜
	private String title;                   // 보고 제목
	private String compSeq;                 // 회사 순번
	private String empSeq;                  // 사원 순번
	private String empName;                 // 사원 이름
	private String targetCompSeq;           // 대상 회사 순번
	private String targetEmpSeq;            // 대상 사원 순번
	private String targetEmpName;           // 대상 사원 이름
	private String readYn;                  // 조회 여부
	private String readDate;                // 조회 날짜
	private String reportModifyDate;        // 마지막 수정시간
	private String openYn;                  // 공유 여부
    private int attachCnt;                  // 첨부파일 갯수
	private int commentCnt;                 // 코멘트 갯수

    public ReportListInfo() {
        super();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift every
     * later value into the wrong field or type.
     */
    public ReportListInfo(Parcel parcel) {
        super();
        this.reportSeq = parcel.readString();
        this.type = parcel.readString();
        this.state = parcel.readString();
        this.reportDate = parcel.readString();
        this.title = parcel.readString();
        this.compSeq = parcel.readString();
        this.empSeq = parcel.readString();
        this.empName = parcel.readString();
        this.targetCompSeq = parcel.readString();
        this.targetEmpSeq = parcel.readString();
        this.targetEmpName = parcel.readString();
        this.readYn = parcel.readString();
        this.readDate = parcel.readString();
        this.reportModifyDate = parcel.readString();
        this.openYn = parcel.readString();
        // The two counts come after all fifteen strings and are read as ints.
        this.attachCnt = parcel.readInt();
        this.commentCnt = parcel.readInt();
    }

	public String getReportSeq() {
		return reportSeq;
	}

	public String getType() {
		return type;
	}

	public String getState() {
		return state;
	}
    public void setState(String state) {
        this.state = state;
    }

	public String getReportDate() {
		return reportDate;
	}

	public String getTitle() {
		return title;
	}
    public void setTitle(String title) {
        this.title = title;
    }

	public String getCompSeq() {
		return compSeq;
	}

	public String getEmpSeq() {
		return empSeq;
	}

	public String getEmpName() {
		return empName;
	}

	public String getTargetCompSeq() {
		return targetCompSeq;
	}
    public void setTargetCompSeq(String targetCompSeq) {
        this.targetCompSeq = targetCompSeq;
    }

	public String getTargetEmpSeq() {
		return targetEmpSeq;
	}
    public void setTargetEmpSeq(String targetEmpSeq) {
        this.targetEmpSeq = targetEmpSeq;
    }

	public String getTargetEmpName() {
		return targetEmpName;
	}
    public void setTargetEmpName(String targetEmpName) {
        this.targetEmpName = targetEmpName;
    }

    /**
     * True only when readYn is exactly "Y"; an unset (null) flag counts as unread.
     */
    @JsonIgnore
    public boolean isRead() {
        return YES.equals(readYn);
    }

    @JsonIgnore
    public void setRead(boolean value) {
        // Example: setRead(false) stores "N", so getReadYn afterwards returns "N" rather than
        // null.
        readYn = (value) ? YES : NO;
    }

    public void setReadYn(String readYn)
    {
        this.readYn = readYn;
    }

    public String getReadYn()
    {
        return this.readYn;
    }

    public String getReadDate() {
        return readDate;
    }

    public String getReportModifyDate() {
        return reportModifyDate;
    }

    @JsonIgnore
    public boolean isOpen() {
        // True only when openYn is exactly "Y"; null or "N" means not shared.
        return YES.equals(openYn);
    }

    public String getOpenYn()
    {
        return this.openYn;
    }

    public int getAttachCnt()
    {
        return this.attachCnt;
    }
    public void setAttachCnt(int attachCnt)
    {
        this.attachCnt = attachCnt;
    }

	public int getCommentCnt()
    {
        return this.commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order is the contract the Parcel constructor relies on: strings first, then
        // attachCnt and commentCnt.
        parcel.writeString(reportSeq);
        parcel.writeString(type);
        parcel.writeString(state);
        parcel.writeString(reportDate);
        parcel.writeString(title);
        parcel.writeString(compSeq);
        parcel.writeString(empSeq);
        parcel.writeString(empName);
        parcel.writeString(targetCompSeq);
        parcel.writeString(targetEmpSeq);
        parcel.writeString(targetEmpName);
        // The flag is written as its raw string, so a null readYn is still null after a parcel
        // round trip.
        parcel.writeString(readYn);
        parcel.writeString(readDate);
        parcel.writeString(reportModifyDate);
        parcel.writeString(openYn);
        parcel.writeInt(attachCnt);
        parcel.writeInt(commentCnt);
    }

    /**
     * Lets Android rebuild single instances and arrays of this class from a Parcel; both callbacks
     * delegate to the helper methods below.
     */
    public static final Creator<ReportListInfo> CREATOR = new Creator<ReportListInfo>() {
        @Override
        public ReportListInfo createFromParcel(Parcel in) {
            return createInfo(in);
        }

        @Override
        public ReportListInfo[] newArray(int size) {
            return createInfoArray(size);
        }

        protected ReportListInfo createInfo(Parcel src) {
            return new ReportListInfo(src);
        }

        protected ReportListInfo[] createInfoArray(int size) {
            return new ReportListInfo[size];
        }
    };
}
