/*
 * Holds one calendar event in a single flat shape whatever its source. The constructors for a
 * Google Event or an MtScheNewData set kind first and then call setGoogleEvent or setIxrirenEvent,
 * which copy the id, title, times, flags and colour into the common fields and keep the source
 * object. getDataJson serializes that source object. The cursor and Parcel constructors read the
 * flat fields back and then call readData, which rebuilds the source object from JSON and picks
 * the parser by kind. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.ixriren.bizbox.next.tab.schedule_new.db.data;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewData;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventDateTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One event of the local calendar database: either a Google Calendar event or a schedule of the
 * company server (MtScheNewData), with the fields the calendar screens draw. It comes from a
 * database cursor, from either source or from a Parcel.
 */
public class CalendarEvent implements Parcelable {

    /**
     * Where an event comes from. Company server events are told apart by the list they were
     * loaded for; the database stores the constant's name.
     */
    public enum CALENDAR_EVENT_KIND {
        GOOGLE_CALENDAR_EVENT,
        IXRIREN_CALENDAR_EVENT_HOLIDAY,
        IXRIREN_CALENDAR_EVENT_MYALL,
        IXRIREN_CALENDAR_EVENT_PERSONAL,
        IXRIREN_CALENDAR_EVENT_PUBLIC,
        IXRIREN_CALENDAR_EVENT_PUBLIC_MY,
        IXRIREN_CALENDAR_EVENT_PROJ,
        IXRIREN_CALENDAR_EVENT_TAKE
    }

    /**
     * Status text that marks a Google event as deleted; setGoogleEvent compares against it.
     */
    private static final String GOOGLE_STATUS_CANCELLED = "cancelled";

    private String account          = null;
    private String categoryId       = null;
    private String eventId          = null;
    private CALENDAR_EVENT_KIND kind = null;

    private String content          = null;
    /**
     * Milliseconds since the epoch. For an all-day Google event, startTime is local midnight of
     * the first day (see setGoogleEvent).
     */
    private long startTime          = 0L;
    private long endTime            = 0L;
    private boolean allDay          = false;
    /**
     * Colour text; getBackgroundColor only parses values that start with '#'.
     */
    private String backgroundColor  = null;
    private boolean recurrence      = false;
    private boolean deleted         = false;

    /**
     * The source constructors set exactly one of googleEvent and ixrirenEvent. Both stay null when
     * the stored JSON is empty or fails to parse.
     */
    private Event googleEvent       = null;
    private MtScheNewData ixrirenEvent = null;

    /**
     * Reads the current row of the event table. The cursor must already be positioned on a row.
     */
    public CalendarEvent(Cursor cursor) {
        // Only the stored columns are read, because setGoogleEvent and setIxrirenEvent are not
        // called here. So the row's values are used even where the JSON would give others, and
        // deleted, which has no column, stays false.
        account = cursor.getString(cursor.getColumnIndex("c_account"));
        categoryId = cursor.getString(cursor.getColumnIndex("c_categoryId"));
        eventId = cursor.getString(cursor.getColumnIndex("c_eventId"));
        kind = toKind(cursor.getString(cursor.getColumnIndex("c_kind")));
        content = cursor.getString(cursor.getColumnIndex("c_content"));
        startTime = cursor.getLong(cursor.getColumnIndex("c_start"));
        endTime = cursor.getLong(cursor.getColumnIndex("c_end"));
        // Boolean columns hold the text "true" or "false"; any other value, null included, reads
        // as false.
        allDay = Boolean.toString(true).equals(cursor.getString(cursor.getColumnIndex("c_allday")));
        backgroundColor = cursor.getString(cursor.getColumnIndex("c_backgroundColor"));
        recurrence = Boolean.toString(true).equals(cursor.getString(cursor.getColumnIndex("c_recurrence")));

        // Must run after kind is read, because readData chooses the JSON parser by kind.
        readData(cursor.getString(cursor.getColumnIndex("c_data")));
    }

    /**
     * A Google event of calendarId in account, drawn with the calendar's background colour.
     */
    public CalendarEvent(String account, String calendarId, String backGround, Event event) {
        this.account = account;
        this.categoryId = calendarId;
        this.kind = CALENDAR_EVENT_KIND.GOOGLE_CALENDAR_EVENT;
        this.backgroundColor = backGround;
        setGoogleEvent(event);
    }

    public CalendarEvent(CalendarCategory calendarCategory, Event event) {
        this(calendarCategory.getAccount(), calendarCategory.getId(), calendarCategory.getStrBackgroundColor(), event);
    }

    /**
     * A company server schedule stored under account and calendarId. strEventKind is the name of a
     * CALENDAR_EVENT_KIND constant, e.g. IXRIREN_CALENDAR_EVENT_TAKE.
     */
    public CalendarEvent(String account, String calendarId, MtScheNewData data, String strEventKind) {
        this.account = account;
        this.categoryId = calendarId;
        // valueOf throws IllegalArgumentException for a name that is not a constant. kind must be
        // set before setIxrirenEvent, which picks the colour by it.
        this.kind = CALENDAR_EVENT_KIND.valueOf(strEventKind);
        setIxrirenEvent(data);
    }

    /**
     * A company server schedule (e.g. a search result) whose kind follows its own type code:
     * holidays (H) and project schedules (P) keep their own kind, shared ones (M) are public, all
     * others personal.
     */
    public CalendarEvent(String account, String calendarId, MtScheNewData data) {
        this.account = account;
        this.categoryId = calendarId;
        // H, P and M are checked with ==, so any other type, null included, falls to PERSONAL.
        MtScheNewData.MtScheNewDataType type = data.getgbnCodeType();
        if (type == MtScheNewData.MtScheNewDataType.H) {
            this.kind = CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_HOLIDAY;
        } else if (type == MtScheNewData.MtScheNewDataType.P) {
            this.kind = CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PROJ;
        } else if (type == MtScheNewData.MtScheNewDataType.M) {
            this.kind = CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PUBLIC;
        } else {
            this.kind = CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PERSONAL;
        }
        setIxrirenEvent(data);
    }

    /**
     * Read order mirrors writeToParcel field for field.
     */
    protected CalendarEvent(Parcel in) {
        account = in.readString();
        categoryId = in.readString();
        eventId = in.readString();
        // A null or empty name becomes a null kind, which matches what writeToParcel writes for a
        // null kind.
        kind = toKind(in.readString());
        content = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        // Booleans travel as one byte each: 0x00 is false and any other value is true.
        allDay = in.readByte() != 0x00;
        backgroundColor = in.readString();
        recurrence = in.readByte() != 0x00;
        deleted = in.readByte() != 0x00;

        readData(in.readString());
    }

    /**
     * Required by Parcelable to rebuild events, and arrays of them, from a Parcel.
     */
    public static final Creator<CalendarEvent> CREATOR = new Creator<CalendarEvent>() {
        @Override
        public CalendarEvent createFromParcel(Parcel in) {
            return new CalendarEvent(in);
        }

        @Override
        public CalendarEvent[] newArray(int size) {
            return new CalendarEvent[size];
        }
    };

    /**
     * Unknown names are not caught: valueOf throws IllegalArgumentException, so a row or Parcel
     * holding such a kind fails to load.
     */
    private static CALENDAR_EVENT_KIND toKind(String strKind) {
        if (strKind == null || strKind.length() == 0) {
            return null;
        }
        return CALENDAR_EVENT_KIND.valueOf(strKind);
    }

    private void setGoogleEvent(Event event) {
        this.googleEvent = event;
        this.eventId = event.getId();
        this.content = event.getSummary();
        // True both for one instance of a recurring series (recurringEventId is set) and for the
        // series itself (recurrence rules are set).
        this.recurrence = event.getRecurringEventId() != null || event.getRecurrence() != null;
        this.deleted = GOOGLE_STATUS_CANCELLED.equals(event.getStatus());

        EventDateTime start = event.getStart();
        EventDateTime end = event.getEnd();
        // An all-day event carries dates only, and its end date is the day after the last day.
        this.allDay = start != null && start.getDateTime() == null && start.getDate() != null;
        // Example: a one-day event has its end date one day after its start. So endTime is local
        // midnight of that day + 86,400,000 - 1,000 ms, which is 23:59:59 of the same day. Without
        // an end date, the event ends at its start.
        if (allDay) {
            this.startTime = toLocalMidnight(start.getDate());
            this.endTime = (end != null && end.getDate() != null) ? toLocalMidnight(end.getDate()) - 1000L : startTime;
        } else {
            // getValue() is milliseconds since the epoch. A missing start gives 0, and a missing
            // end gives the start.
            this.startTime = (start != null && start.getDateTime() != null) ? start.getDateTime().getValue() : 0L;
            this.endTime = (end != null && end.getDateTime() != null) ? end.getDateTime().getValue() : startTime;
        }
    }

    /**
     * Midnight of a date-only value in the device time zone.
     */
    private static long toLocalMidnight(DateTime date) {
        try {
            // For a date-only value, toStringRfc3339 gives "yyyy-MM-dd". This format parses it in
            // the default time zone, so the result is local midnight rather than the raw value of
            // the date.
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date.toStringRfc3339());
            return parsed.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback on a parse failure: the DateTime's own millisecond value, which need not be
            // local midnight.
            return date.getValue();
        }
    }

    private void setIxrirenEvent(MtScheNewData data) {
        this.ixrirenEvent = data;
        // schSeq serves as the event id for company server schedules.
        this.eventId = data.getschSeq();
        this.content = data.getschTitle();
        this.allDay = data.isAllday();

        Calendar start = data.getstartDateCalendar();
        Calendar end = data.getendDateCalendar();
        this.startTime = start == null ? 0L : start.getTimeInMillis();
        // A missing start gives 0, and a missing end gives the start time.
        this.endTime = end == null ? startTime : end.getTimeInMillis();

        // Subscribed (TAKE) schedules use the subscription colour; others the user's own colour
        // for the calendar, else the calendar colour.
        if (kind == CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_TAKE) {
            this.backgroundColor = data.gettcalColor();
        } else if (data.getcolor() != null && data.getcolor().length() > 0) {
            this.backgroundColor = data.getcolor();
        } else {
            this.backgroundColor = data.getcalColor();
        }
    }

    /**
     * The source event as JSON, the form kept in the database and in a Parcel.
     */
    public String getDataJson() {
        // Google events use the API's Jackson factory, so readData can parse them back into Event;
        // company schedules use JsonUtils. Returns null when neither is held or when serialization
        // throws.
        try {
            if (googleEvent != null) {
                return JacksonFactory.getDefaultInstance().toString(googleEvent);
            }
            if (ixrirenEvent != null) {
                return JsonUtils.toJson(ixrirenEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null or empty JSON leaves both source fields null. Every kind except GOOGLE_CALENDAR_EVENT,
     * null included, is parsed as MtScheNewData. A parse failure is logged and leaves the field
     * null.
     */
    private void readData(String json) {
        if (json == null || json.length() == 0) {
            return;
        }
        try {
            if (kind == CALENDAR_EVENT_KIND.GOOGLE_CALENDAR_EVENT) {
                googleEvent = JacksonFactory.getDefaultInstance().fromString(json, Event.class);
            } else {
                ixrirenEvent = JsonUtils.fromJson(json, MtScheNewData.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAccount() {
        return account;
    }

    /**
     * The calendar the event belongs to: a Google calendar id, or the company calendar seq.
     */
    public String getCategoryId() {
        return categoryId;
    }

    public String getEventId() {
        return eventId;
    }

    public CALENDAR_EVENT_KIND getKind() {
        return kind;
    }

    public String getContent() {
        return content;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public boolean isRecurrence() {
        return recurrence;
    }

    /**
     * True for a Google event that was cancelled (deleted) on the server.
     */
    public boolean isDeleted() {
        return deleted;
    }

    public String getStrBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Only strings starting with "#" are parsed; otherwise, or on a parse failure, 0xFFFFFF
     * (transparent) is returned, like CalendarCategory.
     */
    public int getBackgroundColor() {
        // Example: "#FF0000" gives 0xFFFF0000, while "red" or null keep 0xFFFFFF. Color.parseColor
        // throws on malformed text such as "#12", and that is caught here.
        int nColor = 0xFFFFFF;
        if (backgroundColor != null && backgroundColor.startsWith("#")) {
            try {
                nColor = Color.parseColor(backgroundColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return nColor;
    }

    /**
     * Null unless this is a Google event.
     */
    public Event getGoogleEvent() {
        return googleEvent;
    }

    /**
     * Null unless this is a company server schedule.
     */
    public MtScheNewData getIxrirenEvent() {
        return ixrirenEvent;
    }

    /**
     * Identifies the event; list screens compare selections by this text.
     */
    @Override
    public String toString() {
        // Colour and the flags are left out, so two events that differ only in colour, all-day or
        // recurrence give the same text.
        return new StringBuffer()
            .append("kind : ").append(kind)
            .append(", account : ").append(account)
            .append(", categoryId : ").append(categoryId)
            .append(", eventId : ").append(eventId)
            .append(", start : ").append(startTime)
            .append(", end : ").append(endTime)
            .append(", content : ").append(content)
            .toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(categoryId);
        dest.writeString(eventId);
        // The enum is stored by name and read back by toKind.
        dest.writeString(kind == null ? null : kind.name());
        dest.writeString(content);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeByte((byte) (allDay ? 0x01 : 0x00));
        dest.writeString(backgroundColor);
        dest.writeByte((byte) (recurrence ? 0x01 : 0x00));
        dest.writeByte((byte) (deleted ? 0x01 : 0x00));
        // Serialized at write time. If it returns null, the read side leaves both source objects
        // null.
        dest.writeString(getDataJson());
    }
}
