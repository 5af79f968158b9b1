/*
 * Holds the common fields of a total search row and formats a display date from a raw date string.
 * getDispDate parses the string once, caches the resulting Calendar on the object, and formats it
 * with a localized pattern on every call. The read flag is set locally through setReadYn.
 */
package com.ixriren.bizbox.next.tab.total_search.data;

import android.content.Context;
import android.text.format.DateFormat;

import com.ixriren.bizbox.next.tab.R;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SearchTotalList {

    /**
     * 
     * @description pk
     */
    private String pkSeq;

    /**
     * 
     * @description 작업 type
     */
    private String jobType;

    /**
     * 
     * @description 조건절처리를 위한 분류
     */
    private String groupSeq;

    /**
     * 가지고 있는 권한 리스트.
     */
    private String permList;

    /**
     * 로컬만 사용하는 변수
     */
    private boolean isReadYn; // 게시판타입의 읽음처리한 문서리스트 (true : 읽음처리됨)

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

    public boolean isReadYn() {
        return isReadYn;
    }

    public void setReadYn(boolean readYn) {
        this.isReadYn = readYn;
    }

    /**
     * Cache filled by the first successful getDispDate call and reused by every later call.
     */
    private Calendar calendar;

    @JsonIgnore
    public String getDispDate(Context context, Calendar registDate, String regDate, String dateFormat) {
        // Returns null when registDate is null; otherwise the date shown is parsed from regDate,
        // not taken from registDate.
        if (registDate == null) {
            return null;
        }

        // After the first parse, regDate and dateFormat are no longer read, so calling again with
        // a different string still returns the first date.
        if (this.calendar == null) {
            SimpleDateFormat format = new SimpleDateFormat(dateFormat);

            this.calendar = Calendar.getInstance();
            try {
                this.calendar.setTime(format.parse(regDate));
            } catch (ParseException e) {
                e.printStackTrace();
                // Clearing the cache on a parse failure lets the next call try again instead of
                // keeping a Calendar set to the current time.
                this.calendar = null;
                return null;
            }
        }

        // Formats with the localized pattern from tsearch_date_format_1 through
        // android.text.format.DateFormat.
        String toDayDate = (String) DateFormat.format(context.getString(R.string.tsearch_date_format_1), this.calendar);
        return toDayDate;
    }

    @Override
    public String toString() {
        return "======== SearchTotalList ========" + "\npkSeq : '" + this.pkSeq + "\njobType : '" + this.jobType + "\ngroupSeq : '"
                + this.groupSeq + "\npermList : '" + this.permList + "\n========EndOfToString========";
    }
}
