/*
 * Models one calendar category with its colours, access role, kind string and flags, and converts
 * it between a database cursor row, a Google Calendar API CalendarListEntry and an Android Parcel.
 * The kind string is the pivot: getKind maps it to a CALENDAR_CATEGORY_KIND, and the cursor and
 * Parcel constructors derive the sync type from that result, while the CalendarListEntry
 * constructor always sets GOOGLE. getGoogleCalendarListEntry turns a Google-kind category back
 * into an API entry. The colour getters turn stored hex strings into ARGB ints, with a fixed
 * fallback for each.
 */
package com.ixriren.bizbox.next.tab.schedule_new.db.data;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.services.calendar.model.CalendarListEntry;

public class CalendarCategory implements Parcelable {
    private static final String DEFAULT_TIME_ZONE = "Asia/Seoul";

    /**
     * Maps a category kind string to a constant; each constant's value is compared by exact,
     * case-sensitive string equality.
     */
    public enum CALENDAR_CATEGORY_KIND {
        GOOGLE_CALENDAR_ID("calendar#calendarListEntry"),
        IXRIREN_DALENDAR_ID("ixriren#category")
        ;

        private String value = null;

        CALENDAR_CATEGORY_KIND (String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Overloads rather than overrides Object.equals: it compares the two constants' value
         * strings, so it is true only for the same constant since the values differ, and null
         * gives false.
         */
        public boolean equals(CALENDAR_CATEGORY_KIND eKind) {
            if (eKind == null) {
                return false;
            } else {
                return equals(eKind.getValue());
            }
        }


        /**
         * Overload taking the raw kind text; the comparison is case-sensitive and null gives
         * false.
         */
        public boolean equals(String kind) {
            if (kind == null) {
                return false;
            } else {
                return kind.equals(getValue());
            }
        }

        /**
         * Linear scan over values() that returns the first constant whose value equals kind; for
         * example "calendar#calendarListEntry" gives GOOGLE_CALENDAR_ID, while null, an empty
         * string or any unmatched text gives null.
         */
        public static synchronized CALENDAR_CATEGORY_KIND getStringToCategoryType(String kind) {
            if (kind == null || kind.length() == 0) {
                return null;
            }

            CALENDAR_CATEGORY_KIND eKind = null;
            CALENDAR_CATEGORY_KIND[] eEurrentKinds = CALENDAR_CATEGORY_KIND.values();
            for (CALENDAR_CATEGORY_KIND currentKind : eEurrentKinds) {
                // With a String argument this resolves to the equals(String) overload, so it
                // compares against the constant's value text and not the constant itself.
                if (currentKind.equals(kind)) {
                    eKind = currentKind;
                    break;
                }
            }

            return eKind;
        }
    }

    /**
     * Not stored in the cursor or the Parcel; each constructor sets it.
     */
    private CalendarSync.CALENDAR_SYNC_TYPE calendarSyncType = null;

    private String account 			= null;
    private String id 				= null;
    private String eTag 			= null;
    private String accessRole 		= null;
    private String foregroundColor 	= null;
    private String backgroundColor 	= null;

    /**
     * Raw kind text; getKind parses it again on every call.
     */
    private String kind 			= null;
    private String summary 			= null;
    private String timezone 		= null;

    private boolean selected        = false;
    private boolean primary         = false;
    private boolean deleted         = false;

    /**
     * The cursor must already be positioned on a row containing every column read here.
     */
    public CalendarCategory(Cursor cursor) {
        account = cursor.getString(cursor.getColumnIndex("c_account"));
        id = cursor.getString(cursor.getColumnIndex("c_id"));
        eTag = cursor.getString(cursor.getColumnIndex("c_etag"));
        accessRole = cursor.getString(cursor.getColumnIndex("c_accessRole"));
        foregroundColor = cursor.getString(cursor.getColumnIndex("c_foregroundColor"));
        backgroundColor = cursor.getString(cursor.getColumnIndex("c_backgroundColor"));
        this.kind = cursor.getString(cursor.getColumnIndex("c_kind"));
        summary = cursor.getString(cursor.getColumnIndex("c_summary"));
        timezone = cursor.getString(cursor.getColumnIndex("c_timeZone"));

        String strSelected = cursor.getString(cursor.getColumnIndex("c_selected"));
        String strPrimary = cursor.getString(cursor.getColumnIndex("c_primary"));
        // Only the exact text "true" gives true; any other text or a null column gives false.
        selected = Boolean.toString(true).equals(strSelected);
        primary  = Boolean.toString(true).equals(strPrimary);

        // The sync type is not a stored column here; it is derived from the kind string. For
        // example, "ixriren#category" gives IXRIREN.
        CALENDAR_CATEGORY_KIND eType = getKind();
        if (eType != null) {
            switch (eType) {
                case GOOGLE_CALENDAR_ID:
                    calendarSyncType = CalendarSync.CALENDAR_SYNC_TYPE.GOOGLE;
                    break;
                case IXRIREN_DALENDAR_ID:
                    calendarSyncType = CalendarSync.CALENDAR_SYNC_TYPE.IXRIREN;
                    break;
                default:
                    break;
            }
        }

        // An unknown or missing kind falls back to IXRIREN, so calendarSyncType is never null after
        // this constructor.
        if(calendarSyncType == null) {
            calendarSyncType = CalendarSync.CALENDAR_SYNC_TYPE.IXRIREN;
        }
    }

    /**
     * Copies a Google API entry for the given account; the sync type is GOOGLE whatever kind the
     * entry reports, whereas the other constructors derive it from kind.
     */
    public CalendarCategory(String strAccount, CalendarListEntry calendarListEntry) {
        this.calendarSyncType = CalendarSync.CALENDAR_SYNC_TYPE.GOOGLE;
        this.account = strAccount;
        this.id = calendarListEntry.getId();
        this.eTag = calendarListEntry.getEtag();
        this.accessRole = calendarListEntry.getAccessRole();
        setForegroundColor(calendarListEntry.getForegroundColor());
        setBackgroundColor(calendarListEntry.getBackgroundColor());
        this.kind = calendarListEntry.getKind();
        this.summary = calendarListEntry.getSummary();
        this.timezone= calendarListEntry.getTimeZone();
        this.selected= calendarListEntry.isSelected();
        this.primary = calendarListEntry.isPrimary();
        this.deleted = calendarListEntry.isDeleted();
    }

    /**
     * calendarSyncType is not written to or read from the Parcel; it is derived from kind after
     * unparcelling, as in the cursor constructor. Field order must mirror writeToParcel.
     */
    protected CalendarCategory(Parcel in) {
        account = in.readString();
        id = in.readString();
        eTag = in.readString();
        accessRole = in.readString();
        foregroundColor = in.readString();
        backgroundColor = in.readString();
        kind = in.readString();
        summary = in.readString();
        timezone = in.readString();
        selected = in.readByte() != 0x00;
        primary = in.readByte() != 0x00;
        deleted = in.readByte() != 0x00;
        // For example, "ixriren#category", an unknown kind or a null kind all give IXRIREN; only
        // "calendar#calendarListEntry" gives GOOGLE.
        calendarSyncType = (getKind() == CALENDAR_CATEGORY_KIND.GOOGLE_CALENDAR_ID)
                ? CalendarSync.CALENDAR_SYNC_TYPE.GOOGLE : CalendarSync.CALENDAR_SYNC_TYPE.IXRIREN;
    }

    public static final Creator<CalendarCategory> CREATOR = new Creator<CalendarCategory>() {
        @Override
        public CalendarCategory createFromParcel(Parcel in) {
            return new CalendarCategory(in);
        }

        @Override
        public CalendarCategory[] newArray(int size) {
            return new CalendarCategory[size];
        }
    };

    public CalendarSync.CALENDAR_SYNC_TYPE getCalendarSyncType() {
        return calendarSyncType;
    }

    public String getAccount() {
        return account;
    }

    public String getId() {
        return id;
    }

    public String geteTag() {
        return eTag;
    }

    public String getAccessRole() {
        return accessRole;
    }

    /**
     * Returns null when kind is null, empty or matches no enum value, so callers comparing the
     * result must allow for null.
     */
    public CALENDAR_CATEGORY_KIND getKind() {
        return CALENDAR_CATEGORY_KIND.getStringToCategoryType(kind);
    }

    public String getSummary() {
        return summary;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setBackgroundColor(String strBackgroundColor) {
        backgroundColor = strBackgroundColor;
    }

    public String getStrBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Parses backgroundColor with Color.parseColor only when it starts with '#', and a parse
     * failure is printed and swallowed. For example "#9fe1e7" gives 0xFF9FE1E7, since the
     * six-digit form gets full alpha, while null, "red" or "#xyz" all return 0xFFFFFF.
     */
    public int getBackgroundColor() {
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

    public void setForegroundColor(String strForegroundColor) {
        foregroundColor = strForegroundColor;
    }

    public String getStrForegroundColor() {
        return foregroundColor;
    }

    /**
     * Same rules as getBackgroundColor but with 0x000000 as the fallback; for example "#1d1d1d"
     * gives 0xFF1D1D1D.
     */
    public int getForegroundColor() {
        int nColor = 0x000000;
        if (foregroundColor != null && foregroundColor.startsWith("#")) {
            try {
                nColor = Color.parseColor(foregroundColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return nColor;
    }

    /**
     * Returns null unless both the sync type is GOOGLE and the kind string is the Google
     * list-entry kind. After unparcelling the sync type is derived from the kind string.
     */
    public CalendarListEntry getGoogleCalendarListEntry() {
        if (CalendarSync.CALENDAR_SYNC_TYPE.GOOGLE != calendarSyncType) {
            return null;
        }

        CALENDAR_CATEGORY_KIND eKind = getKind();
        if (eKind != CALENDAR_CATEGORY_KIND.GOOGLE_CALENDAR_ID) {
            return null;
        }

        // Builds a new entry on each call from the stored strings and flags; the account is not
        // part of the entry.
        com.google.api.services.calendar.model.CalendarListEntry calendarListEntry = new CalendarListEntry();
        calendarListEntry.setId(id);
        calendarListEntry.setEtag(eTag);
        calendarListEntry.setAccessRole(accessRole);
        calendarListEntry.setForegroundColor(foregroundColor);
        calendarListEntry.setBackgroundColor(backgroundColor);
        calendarListEntry.setKind(kind);
        calendarListEntry.setSummary(summary);
        calendarListEntry.setTimeZone(timezone);
        calendarListEntry.setSelected(selected);
        calendarListEntry.setPrimary(primary);

        return calendarListEntry;
    }

    @Override
    public String toString() {
        return new StringBuffer()
            .append("\n")
            .append("===================================================").append("\n")
            .append("id : ").append(id).append("\n")
            .append("eTag : ").append(eTag).append("\n")
            .append("accessRole : ").append(accessRole).append("\n")
            .append("foregroundColor : ").append(foregroundColor).append("\n")
            .append("backgroundColor : ").append(backgroundColor).append("\n")
            .append("kind : ").append(kind).append("\n")
            .append("summary : ").append(summary).append("\n")
            .append("timezone : ").append(timezone).append("\n")
            .append("selected : ").append(selected).append("\n")
            .append("primary : ").append(primary).append("\n")
            .append("===================================================")
            .toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order must match the Parcel constructor field for field; calendarSyncType is not
     * written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(id);
        dest.writeString(eTag);
        dest.writeString(accessRole);
        dest.writeString(foregroundColor);
        dest.writeString(backgroundColor);
        dest.writeString(kind);
        dest.writeString(summary);
        dest.writeString(timezone);
        // Each boolean takes one byte, 1 for true and 0 for false, which the reader treats as
        // non-zero versus zero.
        dest.writeByte((byte) (selected ? 0x01 : 0x00));
        dest.writeByte((byte) (primary ? 0x01 : 0x00));
        dest.writeByte((byte) (deleted ? 0x01 : 0x00));
    }
}
