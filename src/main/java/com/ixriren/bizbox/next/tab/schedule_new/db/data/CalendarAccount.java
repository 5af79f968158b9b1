/*
 * Holds one calendar account's token fields, its sync type and two flags, and can be built from a
 * database cursor row, from explicit arguments, or from a Parcel. The cursor path reads string
 * columns and turns the stored sync-type name and the selected text into typed values.
 * writeToParcel and the Parcel constructor must keep the same field order so the object can be
 * rebuilt on the receiving side. The deleted flag is never read from the cursor; it is carried
 * only by setDeleted and the Parcel.
 */
package com.ixriren.bizbox.next.tab.schedule_new.db.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class CalendarAccount implements Parcelable {
    private String account 			= null;

    private String accessToken 		= null;
    private String tokenType 		= null;
    private long expiresIn 			= 0L;
    private String refreshToken 	= null;

    private String idToken 			= null;

    private CalendarSync.CALENDAR_SYNC_TYPE syncType	= null;
    /**
     * Defaults to true for the shorter argument constructor; the cursor constructor always
     * overwrites it.
     */
    private boolean selected		= true;

    private boolean deleted			= false;

    /**
     * The cursor must already be positioned on a row that contains every column named here.
     */
    public CalendarAccount(Cursor cursor) {
        account = cursor.getString(cursor.getColumnIndex("c_account"));

        accessToken = cursor.getString(cursor.getColumnIndex("c_accessToken"));
        tokenType = cursor.getString(cursor.getColumnIndex("c_tokenType"));
        expiresIn = cursor.getLong(cursor.getColumnIndex("c_expiresIn"));
        refreshToken = cursor.getString(cursor.getColumnIndex("c_refreshToken"));

        idToken = cursor.getString(cursor.getColumnIndex("c_idToken"));

        String strSyncType = cursor.getString(cursor.getColumnIndex("c_sync_type"));
        // A null or empty c_sync_type leaves syncType null; any other text must exactly match a
        // constant name, because Enum.valueOf throws IllegalArgumentException otherwise.
        if (strSyncType != null && strSyncType.length() != 0) {
            syncType = CalendarSync.CALENDAR_SYNC_TYPE.valueOf(strSyncType);
        }

        String strSelect = cursor.getString(cursor.getColumnIndex("c_selected"));
        // Only the exact text "true" selects the account; "TRUE", "1" or a null column all give
        // false.
        selected = Boolean.toString(true).equals(strSelect);
    }

    public CalendarAccount(String account, String accessToken, String tokenType, long expiresIn, String refreshToken, String idToken, CalendarSync.CALENDAR_SYNC_TYPE syncType) {
        // Delegates to the full constructor with selected fixed to true.
        this(account, accessToken, tokenType, expiresIn, refreshToken, idToken, syncType, true);
    }

    public CalendarAccount(String account, String accessToken, String tokenType, long expiresIn, String refreshToken, String idToken, CalendarSync.CALENDAR_SYNC_TYPE syncType, boolean selected) {
        this.account = account;
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        this.expiresIn = expiresIn;
        this.refreshToken = refreshToken;
        this.idToken = idToken;
        this.syncType = syncType;
        this.selected = selected;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    protected CalendarAccount(Parcel in) {
        account = in.readString();
        accessToken = in.readString();
        tokenType = in.readString();
        expiresIn = in.readLong();
        refreshToken = in.readString();
        idToken = in.readString();

        String strSyncType = in.readString();
        // A null syncType is written as a null string, which reads back as null here and keeps
        // syncType null.
        if (strSyncType != null && strSyncType.length() != 0) {
            syncType = CalendarSync.CALENDAR_SYNC_TYPE.valueOf(strSyncType);
        }
        // One byte per flag; any non-zero byte reads as true.
        selected = in.readByte() != 0x00;
        deleted = in.readByte() != 0x00;
    }

    public static final Creator<CalendarAccount> CREATOR = new Creator<CalendarAccount>() {
        @Override
        public CalendarAccount createFromParcel(Parcel in) {
            return new CalendarAccount(in);
        }

        @Override
        public CalendarAccount[] newArray(int size) {
            return new CalendarAccount[size];
        }
    };

    public String getAccount() {
        return account;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getIdToken() {
        return idToken;
    }

    public CalendarSync.CALENDAR_SYNC_TYPE getSyncType() {
        return syncType;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isDeleted() {
        return deleted;
    }
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String toString() {
        return new StringBuffer()
            .append("\n")
            .append("===================================================").append("\n")
            .append("account : ").append(account).append("\n")
            .append("accessToken : ").append(accessToken).append("\n")
            .append("tokenType : ").append(tokenType).append("\n")
            .append("expiresIn : ").append(expiresIn).append("\n")
            .append("refreshToken : ").append(refreshToken).append("\n")
            .append("idToken : ").append(idToken).append("\n")
            .append("syncType : ").append(syncType).append("\n")
            .append("selected : ").append(selected).append("\n")
            .append("deleted : ").append(deleted).append("\n")
            .append("===================================================")
            .toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(accessToken);
        dest.writeString(tokenType);
        dest.writeLong(expiresIn);
        dest.writeString(refreshToken);
        dest.writeString(idToken);

        // Stores the enum by its constant name, which the Parcel constructor hands back to
        // valueOf.
        dest.writeString(syncType == null ? null : syncType.name());
        dest.writeByte((byte) (selected ? 0x01 : 0x00));
        dest.writeByte((byte) (deleted ? 0x01 : 0x00));
    }
}
