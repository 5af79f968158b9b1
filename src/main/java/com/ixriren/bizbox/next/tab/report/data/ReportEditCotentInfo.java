/*
 * Carries one editor section of a report (a type code, a sequence, a title and the body text) and
 * moves it across Android parcels. On the way out, writeToParcel writes the three strings and then
 * the body passed through GzipUtils. The body goes as a byte length followed by the compressed
 * bytes. The Parcel constructor reads the same fields in the same order and decompresses the body.
 * When compression yields no bytes, the length is written as 0 and nothing follows, so the reader
 * leaves contents null.
 */
package com.ixriren.bizbox.next.tab.report.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.tab.utils.GzipUtils;

/**
 * 보고서 에디터 내용정보 데이터
 */
public class ReportEditCotentInfo implements Parcelable {
    // 일일보고 항목 구분
    public static final String DAILY_TYPE_MAIN_SCHEDULE = "1";                          // 일일보고 주요일정
    public static final String DAILY_TYPE_MAIN_BUSINESS = "2";                          // 일일보고 주요업무
    public static final String DAILY_TYPE_MAIN_FORMER_BUSINESS_SPECIFIC = "3";          // 일일보고 전일업무특이사항
    public static final String DAILY_TYPE_SPECIFIC = "4";                               // 일일보고 특이사항
    // 정기 보고 항목 구분
    public static final String REGULAR_TYPE_REPORT_DETAIL = "3";                        // 정기보고 보고내용
    public static final String REGULAR_TYPE_SPECIFIC = "4";                             // 정기보고 특이사항

    private String type;
    private String seq;
    private String title;
    private String contents;

    public ReportEditCotentInfo() {
        super();
    }

    public ReportEditCotentInfo(Parcel src) {
        super();
        this.type = src.readString();
        this.seq = src.readString();
        this.title = src.readString();

        // A failure while reading or decompressing the body is only printed; the three strings
        // already read are kept and contents stays null.
        try {
            String str = null;
            int len = src.readInt();
            // Parcel.readByteArray needs an array of exactly the written length, which is why
            // writeToParcel puts the length int ahead of the bytes.
            if (len > 0) {
                byte[] byteArry = new byte[len];
                src.readByteArray(byteArry);
                byteArry = GzipUtils.decompress(byteArry);
                // Decoded with the platform default charset, matching the plain getBytes call in
                // writeToParcel.
                str = new String(byteArry);
                this.contents = str;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ReportEditCotentInfo(String type, String seq, String title, String contents) {
        super();
        this.type = type;
        this.seq = seq;
        this.title = title;
        this.contents = contents;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor: type, seq, title, then the length and the
        // compressed body.
        dest.writeString(this.type);
        dest.writeString(this.seq);
        dest.writeString(this.title);
        try {
            String str = this.contents;
            byte[] byteArry = null;
            // An empty string is treated like null here: no bytes are taken from it.
            if (str != null && str.length() != 0) {
                byteArry = str.getBytes();
            }
            byteArry = GzipUtils.compress(byteArry);
            int len = 0;
            if (byteArry != null && byteArry.length != 0) {
                len = byteArry.length;
            }
            // Example: a body that compresses to 40 bytes writes 40 and then those 40 bytes; a
            // zero here tells the reader there is no body to read.
            dest.writeInt(len);
            if (len > 0) {
                dest.writeByteArray(byteArry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static final Creator<ReportEditCotentInfo> CREATOR = new Creator<ReportEditCotentInfo>() {
        public ReportEditCotentInfo createFromParcel(Parcel in) {
            return createInfo(in);
        }

        public ReportEditCotentInfo[] newArray(int size) {
            return createInfoArray(size);
        }

        protected ReportEditCotentInfo createInfo(Parcel src) {
            return new ReportEditCotentInfo(src);
        }

        protected ReportEditCotentInfo[] createInfoArray(int size) {
            return new ReportEditCotentInfo[size];
        }
    };
}
