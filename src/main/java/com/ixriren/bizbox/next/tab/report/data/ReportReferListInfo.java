/*
 * Holds one referenced person of a report (company sequence, employee sequence and a display name)
 * and carries it through Android parcels. writeToParcel writes the three strings and the Parcel
 * constructor reads them back in the same order, so both must change together. Values are set only
 * through the constructors, because the class has no setters.
 */
package com.ixriren.bizbox.next.tab.report.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportReferListInfo implements Parcelable {
    private String compSeq;             //회사 순번
    private String empSeq;              //사원 순번
    private String empName;             //부서명, 사원명 (부서명 + 사원명)

    public ReportReferListInfo() {
        super();
    }

    public ReportReferListInfo(String compSeq, String empSeq, String empName) {
        this.compSeq = compSeq;
        this.empSeq = empSeq;
        this.empName = empName;
    }

    /**
     * Reads compSeq, empSeq and empName in that order, matching writeToParcel.
     */
    public ReportReferListInfo(Parcel src) {
        super();
        this.compSeq = src.readString();
        this.empSeq = src.readString();
        this.empName = src.readString();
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(compSeq);
        parcel.writeString(empSeq);
        parcel.writeString(empName);
    }

    /**
     * Lets Android rebuild instances and arrays from a Parcel by delegating to the Parcel
     * constructor and a plain array allocation.
     */
    public static final Creator<ReportReferListInfo> CREATOR = new Creator<ReportReferListInfo>() {
        @Override
        public ReportReferListInfo createFromParcel(Parcel in) {
            return createInfo(in);
        }

        @Override
        public ReportReferListInfo[] newArray(int size) {
            return createInfoArray(size);
        }

        protected ReportReferListInfo createInfo(Parcel src) {
            return new ReportReferListInfo(src);
        }

        protected ReportReferListInfo[] createInfoArray(int size) {
            return new ReportReferListInfo[size];
        }
    };
}
