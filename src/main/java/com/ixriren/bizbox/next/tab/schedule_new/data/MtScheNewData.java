/*
 * Holds one schedule entry as plain string fields, mapped to and from JSON through the Jackson
 * annotations. It also offers derived views. The color getters turn "#"-prefixed strings into
 * Android color ints through one private parser that falls back to 0xFFFFFF. The date getters turn
 * the 12-digit start and end strings into Calendar objects through StringUtils.toCalendar. gbnCode
 * is kept as the nested enum but is read and written as the enum's name. @JsonIgnore on the
 * derived getters and on the enum overload keeps them out of the JSON properties.
 */
package com.ixriren.bizbox.next.tab.schedule_new.data;

import android.graphics.Color;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Calendar;

public class MtScheNewData {
    private String mcalSeq;
    private String schmSeq;
    private String schSeq;
    private String schTitle;
    private String startDate;
    private String endDate;
    private String alldayYn;
    // 일정 구분 코드는 H, E 등의 값으로 사용합니다.
    private MtScheNewDataType gbnCode;
    private String gbnSeq;
    private String createName;

    private String gbnName;
    private String dutyName;
    private String resYn;
    private String resStatus;
    private String delYn;
    private String calRwGbn;
    private String joinYn;        // 다른사용자 캘린더 참여여부
    private String resList;        // 자원목록
    private String inviterType;    // 참여여부
    private String calColor;    // 캘린더 컬러(#FFFFFF)
    private String color;        // 사용자 캘린더 컬러(#FFFFFF)
    private String tcalSeq;		// collabo 할일
    private String tcalColor;    // collabo 할일 컬러

    /**
     * 캘린더, 사용자 권한
     */
    public void setcalRwGbn(String _calRwGbn) {
        calRwGbn = _calRwGbn;
    }

    public String getcalRwGbn() {
        return calRwGbn;
    }

    public void setjoinYn(String joinYn) {
        this.joinYn = joinYn;
    }

    public String getjoinYn() {
        return joinYn;
    }

    public void setresList(String resList) {
        this.resList = resList;
    }

    public String getresList() {
        return resList;
    }

    public void setinviterType(String inviterType) {
        this.inviterType = inviterType;
    }

    public String getinviterType() {
        return inviterType;
    }

    public void setcalColor(String calColor) {
        this.calColor = calColor;
    }

    public String getcalColor() {
        return calColor;
    }

    /**
     * Gives calColor as an Android color int. getColor supplies the fallback for missing or
     * malformed values.
     */
    @JsonIgnore
    public int getcalColorInt() {
        return getColor(calColor);
    }

    public void setcolor(String color) {
        this.color = color;
    }

    public String getcolor() {
        return color;
    }

    /**
     * Same conversion as getcalColorInt, applied to the user calendar color.
     */
    @JsonIgnore
    public int getcolorInt() {
        return getColor(color);
    }

    /**
     * collabo 할일
     */
    public void settcalSeq(String tcalSeq) {
        this.tcalSeq = tcalSeq;
    }

    public String gettcalSeq() {
        return tcalSeq;
    }

    /**
     * collabo 할일 컬러
     */
    public void settcalColor(String tcalColor) {
        this.tcalColor = tcalColor;
    }

    public String gettcalColor() {
        return tcalColor;
    }

    /**
     * Same conversion, applied to the collabo task color.
     */
    @JsonIgnore
    public int gettcalColorInt() {
        return getColor(tcalColor);
    }

    /**
     * Only strings that start with "#" reach Color.parseColor. That call accepts #RRGGBB and
     * #AARRGGBB. For example, "#FF0000" gives 0xFFFF0000, with full alpha, unlike the fallback. A
     * null value or one such as "FF0000" without "#" skips parsing and keeps 0xFFFFFF.
     */
    @JsonIgnore
    private int getColor(String _color) {
        // 기본값은 알파 없는 흰색(0xFFFFFF)
        int color = 0xFFFFFF;
        if (_color != null && _color.startsWith("#")) {
            // A wrong length such as "#12" makes parseColor throw. The catch resets to the
            // fallback, so a malformed value never escapes the public color getters.
            try {
                color = Color.parseColor(_color);
            } catch (Exception e) {
                e.printStackTrace();
                color = 0xFFFFFF;
            }
        }
        return color;
    }

    /**
     * 일정 구분
     */
    @JsonProperty("gbnName")
    public void setgbnName(String gbnName) {
        this.gbnName = gbnName;
    }

    @JsonProperty("gbnName")
    public String getgbnName() {
        return gbnName;
    }

    /**
     * 업무 그룹
     */
    @JsonProperty("dutyName")
    public void setdutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    @JsonProperty("dutyName")
    public String getdutyName() {
        return dutyName;
    }

    @JsonProperty("resYn")
    public void setresYn(String _resYn) {
        resYn = _resYn;
    }

    @JsonProperty("resYn")
    public String getresYn() {
        return resYn;
    }

    @JsonProperty("resStatus")
    public void setresStatus(String _resStatus) {
        resStatus = _resStatus;
    }

    @JsonProperty("resStatus")
    public String getresStatus() {
        return resStatus;
    }

    /**
     * Returns null for null or empty input without calling toCalendar. The pattern uses kk, so
     * hours run 1 to 24, unlike the HH pattern in MtScheNewDetail.
     */
    @JsonIgnore
    private Calendar getCalendar(String yearToMin) {
        Calendar cal = null;
        if (yearToMin == null || yearToMin.length() == 0) {
            return null;
        } else {
            cal = StringUtils.toCalendar("yyyyMMddkkmm", yearToMin);
            return cal;
        }
    }

    @JsonProperty("mcalSeq")
    public void setmcalSeq(String mcalSeq) {
        this.mcalSeq = mcalSeq;
    }

    @JsonProperty("mcalSeq")
    public String getmcalSeq() {
        return mcalSeq;
    }

    @JsonProperty("schmSeq")
    public void setschmSeq(String schmSeq) {
        this.schmSeq = schmSeq;
    }

    @JsonProperty("schmSeq")
    public String getschmSeq() {
        return schmSeq;
    }

    @JsonProperty("schSeq")
    public void setschSeq(String schSeq) {
        this.schSeq = schSeq;
    }

    @JsonProperty("schSeq")
    public String getschSeq() {
        return schSeq;
    }

    @JsonProperty("schTitle")
    public void setschTitle(String schTitle) {
        this.schTitle = schTitle;
    }

    @JsonProperty("schTitle")
    public String getschTitle() {
        return schTitle;
    }

    @JsonProperty("startDate")
    public void setstartDate(String startDate) {
        this.startDate = startDate;
    }

    @JsonProperty("startDate")
    public String getstartDate() {
        return startDate;
    }

    /**
     * Callers must handle null here when startDate is unset or empty.
     */
    @JsonIgnore
    public Calendar getstartDateCalendar() {
        if (startDate == null || startDate.length() == 0) {
            return null;
        }
        return getCalendar(startDate);
    }

    @JsonProperty("endDate")
    public void setendDate(String endDate) {
        this.endDate = endDate;
    }

    @JsonProperty("endDate")
    public String getendDate() {
        return endDate;
    }

    /**
     * As with the start date, this returns null when endDate is null or empty.
     */
    @JsonIgnore
    public Calendar getendDateCalendar() {
        if (endDate == null || endDate.length() == 0) {
            return null;
        }
        return getCalendar(endDate);
    }

    @JsonProperty("alldayYn")
    public void setalldayYn(String alldayYn) {
        this.alldayYn = alldayYn;
    }

    @JsonProperty("alldayYn")
    public String getalldayYn() {
        return alldayYn;
    }

    /**
     * Only an exact uppercase "Y" counts. "y", "N" and null all give false.
     */
    @JsonIgnore
    public boolean isAllday() {
        return "Y".equals(alldayYn);
    }

    @JsonProperty("gbnCode")
    public void setgbnCode(String _gbnCode) {
        if (StringUtils.isEmpty(_gbnCode)) {
            gbnCode = MtScheNewDataType.NONE;
            return;
        }
        try {
            gbnCode = MtScheNewDataType.valueOf(_gbnCode);
        } catch (Exception e) {
            gbnCode = MtScheNewDataType.NONE;
        }
    }

    /**
     * Writes the enum name back. A known code round-trips unchanged, but an unknown input code is
     * written out as "NONE", not as the value that was received.
     */
    @JsonProperty("gbnCode")
    public String getgbnCode() {
        return gbnCode == null ? null : gbnCode.name();
    }

    /**
     * Sets the enum directly with no parsing. Passing null makes getgbnCode return null instead of
     * NONE.
     */
    @JsonIgnore
    public void setgbnCode(MtScheNewDataType type) {
        gbnCode = type;
    }

    @JsonIgnore
    public MtScheNewDataType getgbnCodeType() {
        return gbnCode;
    }

    @JsonProperty("gbnSeq")
    public void setgbnSeq(String _gbnSeq) {
        gbnSeq = _gbnSeq;
    }

    @JsonProperty("gbnSeq")
    public String getgbnSeq() {
        return gbnSeq;
    }

    @JsonProperty("createName")
    public void setcreateName(String _createName) {
        createName = _createName;
    }

    @JsonProperty("createName")
    public String getcreateName() {
        return createName;
    }

    @JsonProperty("delYn")
    public void setdelYn(String delYn) {
        this.delYn = delYn;
    }

    @JsonProperty("delYn")
    public String getdelYn() {
        return this.delYn;
    }


    /**
     * Debug dump with one field per line. Only the fields listed here appear. mcalSeq, gbnCode and
     * the rest are left out.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\n");
        sb.append("this.schmSeq : ").append(schmSeq).append("\n");
        sb.append("this.schSeq : ").append(schSeq).append("\n");
        sb.append("this.schTitle : ").append(schTitle).append("\n");
        sb.append("this.startDate : ").append(startDate).append("\n");
        sb.append("this.endDate : ").append(endDate).append("\n");
        sb.append("this.calColor : ").append(calColor).append("\n");
        sb.append("this.tcalColor : ").append(tcalColor).append("\n");
        sb.append("this.color : ").append(color).append("\n");
        return sb.toString();
    }

    /**
     * Constant names must match the incoming codes exactly, because setgbnCode looks them up with
     * valueOf. NONE is the fallback for empty or unlisted codes.
     */
    public static enum MtScheNewDataType {
        H,
        E,
        M,
        D,
        P,
        S,
        W,
        J,
        G,
        NONE;// 없음
    }
}
