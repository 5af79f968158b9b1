/*
 * Wraps one SQLite file in a process-wide singleton with three tables: accounts keyed by account
 * name, categories keyed by account and calendar id, and events keyed by account, calendar, event
 * id and kind. Every public method reaches the database through database(), which opens it on
 * demand, and builds its WHERE clause with Selection, where a null value drops that condition.
 * Sync code writes through the insert methods, in batches inside saveCategories or the public
 * transaction calls; screens read ranges back through the overlap queries. Deleting an account or
 * a calendar also removes the rows that belong to it.
 */
package com.ixriren.bizbox.next.tab.schedule_new.db.calendar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarAccount;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarCategory;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 일정 로컬 DB. Holds the linked calendar accounts (Google), their calendars (categories) and the
 * events shown by the calendar screens: Google events and the company server schedules cached per
 * list kind. Flags are stored as the text "true"/"false"; times as epoch milliseconds.
 */
public class CalendarDatabase {

    private static final String TAG = "CalendarDatabase";

    public static final String DATABASE_NAME = "Calendar.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_ACCOUNT = "calendar_account";
    private static final String TABLE_CATEGORY = "calendar_category";
    private static final String TABLE_EVENT = "calendar_event";

    /**
     * Flags are compared as these strings in SQL, so every write and every filter must use them
     * rather than 1 or 0.
     */
    private static final String TRUE = Boolean.toString(true);
    private static final String FALSE = Boolean.toString(false);

    /**
     * Which rows a query returns by their selected flag.
     */
    public enum SelectedFilter {
        SELECTED_TRUE,
        SELECTED_ALL
    }

    /**
     * One instance per process, created lazily under the class lock in getInstance.
     */
    private static CalendarDatabase instance;

    private CalendarDbHelper dbHelper;
    /**
     * Null until first opened and again after closeDb; database() reopens it when needed.
     */
    private SQLiteDatabase db;

    private CalendarDatabase(Context context) {
        // Keeps the application context, so the singleton does not hold on to the caller's
        // shorter-lived context.
        dbHelper = new CalendarDbHelper(context.getApplicationContext());
    }

    public static synchronized CalendarDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new CalendarDatabase(context);
        }
        return instance;
    }

    public synchronized boolean isDbOpen() {
        return db != null && db.isOpen();
    }

    /**
     * The open, close and database() methods share the instance lock, so two threads cannot open
     * the helper at once.
     */
    public synchronized void openDb() {
        if (!isDbOpen()) {
            db = dbHelper.getWritableDatabase();
        }
    }

    /**
     * The next query reopens the database, so closing is not final.
     */
    public synchronized void closeDb() {
        if (dbHelper != null) {
            dbHelper.close();
        }
        db = null;
    }

    /**
     * Every query opens the database first, so callers need not call openDb.
     */
    private synchronized SQLiteDatabase database() {
        openDb();
        return db;
    }

    /**
     * These use the same connection as every query, so calls made between begin and end belong to
     * the transaction; ending without setTransactionSuccessful rolls it back.
     */
    public void beginTransaction() {
        database().beginTransaction();
    }

    public void setTransactionSuccessful() {
        database().setTransactionSuccessful();
    }

    public void endTransaction() {
        database().endTransaction();
    }

    /**
     * Empties every table (logout or another user's login).
     */
    public void deleteAll() {
        // With no selection, delete removes every row of each table.
        SQLiteDatabase database = database();
        database.delete(TABLE_EVENT, null, null);
        database.delete(TABLE_CATEGORY, null, null);
        database.delete(TABLE_ACCOUNT, null, null);
    }

    // ------------------------------------------------------------------------------------------------
    // Accounts
    // ------------------------------------------------------------------------------------------------

    /**
     * Adds the account, or replaces the stored row of the same account name (new tokens).
     */
    public void insertAccount(CalendarAccount calendarAccount) {
        ContentValues values = new ContentValues();
        values.put("c_account", calendarAccount.getAccount());
        values.put("c_accessToken", calendarAccount.getAccessToken());
        values.put("c_tokenType", calendarAccount.getTokenType());
        values.put("c_expiresIn", calendarAccount.getExpiresIn());
        values.put("c_refreshToken", calendarAccount.getRefreshToken());
        values.put("c_idToken", calendarAccount.getIdToken());
        values.put("c_sync_type", calendarAccount.getSyncType() == null ? null : calendarAccount.getSyncType().name());
        values.put("c_selected", calendarAccount.isSelected() ? TRUE : FALSE);
        // c_account is the primary key, so inserting the same e-mail again replaces the whole row,
        // selected flag included.
        database().insertWithOnConflict(TABLE_ACCOUNT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<CalendarAccount> getAccounts(SelectedFilter filter) {
        List<CalendarAccount> accounts = new ArrayList<CalendarAccount>();
        Selection selection = new Selection();
        selection.addSelected("c_selected", filter);

        // Ordered by account name, so callers that take index 0 get a stable first account.
        Cursor cursor = database().query(TABLE_ACCOUNT, null, selection.where(), selection.args(), null, null, "c_account");
        try {
            while (cursor.moveToNext()) {
                accounts.add(new CalendarAccount(cursor));
            }
        } finally {
            cursor.close();
        }
        return accounts;
    }

    /**
     * Null when no stored account matches.
     */
    public CalendarAccount getAccount(String account, SelectedFilter filter) {
        // A null account adds no condition, so the first row of any account is returned.
        Selection selection = new Selection();
        selection.addEquals("c_account", account);
        selection.addSelected("c_selected", filter);

        Cursor cursor = database().query(TABLE_ACCOUNT, null, selection.where(), selection.args(), null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return new CalendarAccount(cursor);
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * Removes the account and, when it was found, its calendars and their events.
     */
    public void deleteAccount(String account, SelectedFilter filter) {
        Selection selection = new Selection();
        selection.addEquals("c_account", account);
        selection.addSelected("c_selected", filter);

        SQLiteDatabase database = database();
        int deleted = database.delete(TABLE_ACCOUNT, selection.where(), selection.args());
        AppLog.debug(TAG, "deleteAccount() deleted:" + deleted);
        // Calendars and events go only when the account row was removed; with SELECTED_TRUE, an
        // unselected account keeps all its rows. Only Google-kind events are removed, so company
        // server rows stored under the same account name stay.
        if (deleted > 0) {
            database.delete(TABLE_CATEGORY, "c_account = ?", new String[]{account});
            database.delete(TABLE_EVENT, "c_account = ? AND c_kind = ?",
                    new String[]{account, CalendarEvent.CALENDAR_EVENT_KIND.GOOGLE_CALENDAR_EVENT.name()});
        }
    }

    // ------------------------------------------------------------------------------------------------
    // Categories (calendars of an account)
    // ------------------------------------------------------------------------------------------------

    /**
     * Stores one calendar of an account. A calendar deleted on the server is removed with its
     * events. With updateSelected false an already stored calendar keeps its local selected flag,
     * so a sync does not undo the user's choice; a new one takes the flag it carries.
     */
    public void insertCalendarCategory(CalendarCategory category, boolean updateSelected) {
        SQLiteDatabase database = database();
        String[] keyArgs = new String[]{category.getAccount(), category.getId()};

        // A deleted calendar leaves nothing behind: its row goes, along with every event filed
        // under it, whatever the event's kind.
        if (category.isDeleted()) {
            database.delete(TABLE_CATEGORY, "c_account = ? AND c_id = ?", keyArgs);
            database.delete(TABLE_EVENT, "c_account = ? AND c_categoryId = ?", keyArgs);
            return;
        }

        ContentValues values = new ContentValues();
        values.put("c_account", category.getAccount());
        values.put("c_id", category.getId());
        values.put("c_etag", category.geteTag());
        values.put("c_accessRole", category.getAccessRole());
        values.put("c_foregroundColor", category.getStrForegroundColor());
        values.put("c_backgroundColor", category.getStrBackgroundColor());
        values.put("c_kind", category.getKind() == null ? null : category.getKind().getValue());
        values.put("c_summary", category.getSummary());
        values.put("c_timeZone", category.getTimezone());
        values.put("c_primary", category.isPrimary() ? TRUE : FALSE);

        boolean exists = false;
        // Read-then-write is used instead of a REPLACE insert, because a replace rewrites the
        // whole row and would lose c_selected when values leaves it out.
        Cursor cursor = database.query(TABLE_CATEGORY, new String[]{"c_id"}, "c_account = ? AND c_id = ?", keyArgs, null, null, null);
        try {
            exists = cursor.moveToFirst();
        } finally {
            cursor.close();
        }

        // Example: a stored calendar the user unselected comes back from a sync marked selected.
        // With updateSelected false it stays unselected; with updateSelected true it becomes
        // selected.
        if (!exists || updateSelected) {
            values.put("c_selected", category.isSelected() ? TRUE : FALSE);
        }

        if (exists) {
            database.update(TABLE_CATEGORY, values, "c_account = ? AND c_id = ?", keyArgs);
        } else {
            database.insert(TABLE_CATEGORY, null, values);
        }
    }

    /**
     * Stores several calendars in one transaction (see insertCalendarCategory).
     */
    public void saveCategories(List<CalendarCategory> categories, boolean updateSelected) {
        // A null list does nothing; null items in the list are skipped.
        if (categories == null) {
            return;
        }
        SQLiteDatabase database = database();
        // One transaction makes the batch all-or-nothing: an exception skips
        // setTransactionSuccessful, and endTransaction then rolls every row back.
        database.beginTransaction();
        try {
            for (CalendarCategory category : categories) {
                if (category != null) {
                    insertCalendarCategory(category, updateSelected);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * A null account returns the calendars of all accounts.
     */
    public List<CalendarCategory> getCalendarCategories(String account, SelectedFilter filter) {
        List<CalendarCategory> categories = new ArrayList<CalendarCategory>();
        Selection selection = new Selection();
        selection.addEquals("c_account", account);
        selection.addSelected("c_selected", filter);

        Cursor cursor = database().query(TABLE_CATEGORY, null, selection.where(), selection.args(), null, null, null);
        try {
            while (cursor.moveToNext()) {
                categories.add(new CalendarCategory(cursor));
            }
        } finally {
            cursor.close();
        }
        return categories;
    }

    /**
     * A null account matches any account. Null when nothing matches.
     */
    public CalendarCategory getCalendarCategory(String account, String id, SelectedFilter filter) {
        Selection selection = new Selection();
        selection.addEquals("c_account", account);
        selection.addEquals("c_id", id);
        selection.addSelected("c_selected", filter);

        Cursor cursor = database().query(TABLE_CATEGORY, null, selection.where(), selection.args(), null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return new CalendarCategory(cursor);
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    // ------------------------------------------------------------------------------------------------
    // Events
    // ------------------------------------------------------------------------------------------------

    /**
     * Stores the event, replacing the stored copy of the same account, calendar, id and kind. A
     * Google event cancelled on the server removes the stored copy instead.
     */
    public void insertCalendarEvent(CalendarEvent event) {
        // This delete has no kind condition, so a cancelled id is removed under every kind stored
        // for that account and calendar.
        if (event.isDeleted()) {
            deleteEvent(event.getAccount(), event.getCategoryId(), event.getEventId());
            return;
        }

        ContentValues values = new ContentValues();
        values.put("c_account", event.getAccount());
        values.put("c_categoryId", event.getCategoryId());
        values.put("c_eventId", event.getEventId());
        // Kind is part of the key, so the same event id can be stored once per kind.
        values.put("c_kind", event.getKind() == null ? null : event.getKind().name());
        values.put("c_content", event.getContent());
        values.put("c_start", event.getStartTime());
        values.put("c_end", event.getEndTime());
        values.put("c_allday", event.isAllDay() ? TRUE : FALSE);
        values.put("c_backgroundColor", event.getStrBackgroundColor());
        values.put("c_recurrence", event.isRecurrence() ? TRUE : FALSE);
        values.put("c_data", event.getDataJson());
        // Replacing on the four-column key swaps in the new copy whole.
        database().insertWithOnConflict(TABLE_EVENT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Removes one event by account, calendar and id; null criteria are not applied.
     */
    public void deleteEvent(String account, String categoryId, String eventId) {
        // If all three arguments are null, the WHERE is null and every event row is deleted.
        Selection selection = new Selection();
        selection.addEquals("c_account", account);
        selection.addEquals("c_categoryId", categoryId);
        selection.addEquals("c_eventId", eventId);
        database().delete(TABLE_EVENT, selection.where(), selection.args());
    }

    /**
     * Removes every event of the account that overlaps [timeMin, timeMax].
     */
    public void deleteCalendarEvents(String account, long timeMin, long timeMax) {
        // There is no kind condition, so both company server and Google events of the account in
        // range are removed.
        Selection selection = new Selection();
        selection.addEquals("c_account", account);
        selection.addOverlap(timeMin, timeMax);
        database().delete(TABLE_EVENT, selection.where(), selection.args());
    }

    /**
     * Removes the events of one account and kind (and calendar, when categoryId is not null) that
     * overlap [timeMin, timeMax].
     */
    public void deleteEvents(String account, String categoryId, long timeMin, long timeMax, CalendarEvent.CALENDAR_EVENT_KIND kind) {
        Selection selection = new Selection();
        selection.addEquals("c_account", account);
        selection.addEquals("c_categoryId", categoryId);
        // A null kind drops that condition, just as a null categoryId does.
        selection.addEquals("c_kind", kind == null ? null : kind.name());
        selection.addOverlap(timeMin, timeMax);
        database().delete(TABLE_EVENT, selection.where(), selection.args());
    }

    /**
     * The events of one account and kind (and calendar, when categoryId is not null) that overlap
     * [timeMin, timeMax], by start time.
     */
    public List<CalendarEvent> getEvents(String account, String categoryId, long timeMin, long timeMax, String kind) {
        // Overlap example: an event stored from 10 to 20 matches a range of 15 to 30 (10 <= 30 and
        // 20 >= 15); ranges that only touch at an end also match.
        Selection selection = new Selection();
        selection.addEquals("c_account", account);
        selection.addEquals("c_categoryId", categoryId);
        selection.addEquals("c_kind", kind);
        selection.addOverlap(timeMin, timeMax);

        // readEvents closes the cursor.
        Cursor cursor = database().query(TABLE_EVENT, null, selection.where(), selection.args(), null, null, "c_start");
        return readEvents(cursor);
    }

    /**
     * The Google events of every account overlapping [timeMin, timeMax]; with SELECTED_TRUE only
     * those of selected accounts and selected calendars.
     */
    public List<CalendarEvent> getEventsForAllAccounts(long timeMin, long timeMax, SelectedFilter filter) {
        // The inner joins leave out events whose account or calendar row is missing, even with
        // SELECTED_ALL.
        StringBuilder sql = new StringBuilder()
                .append("SELECT e.* FROM ").append(TABLE_EVENT).append(" e")
                .append(" JOIN ").append(TABLE_ACCOUNT).append(" a ON a.c_account = e.c_account")
                .append(" JOIN ").append(TABLE_CATEGORY).append(" c ON c.c_account = e.c_account AND c.c_id = e.c_categoryId")
                .append(" WHERE e.c_kind = ? AND e.c_start <= ? AND e.c_end >= ?");
        List<String> args = new ArrayList<String>();
        args.add(CalendarEvent.CALENDAR_EVENT_KIND.GOOGLE_CALENDAR_EVENT.name());
        // Arguments follow the placeholders in order: the kind, then timeMax for the start test,
        // then timeMin for the end test.
        args.add(String.valueOf(timeMax));
        args.add(String.valueOf(timeMin));
        // Both the account and the calendar must be selected.
        if (filter == SelectedFilter.SELECTED_TRUE) {
            sql.append(" AND a.c_selected = ? AND c.c_selected = ?");
            args.add(TRUE);
            args.add(TRUE);
        }
        sql.append(" ORDER BY e.c_start");

        Cursor cursor = database().rawQuery(sql.toString(), args.toArray(new String[args.size()]));
        return readEvents(cursor);
    }

    /**
     * The company server events of getEvents followed by the Google events of
     * getEventsForAllAccounts for the same range.
     */
    public List<CalendarEvent> getEventsWithSelectedAccounts(String account, String categoryId, long timeMin, long timeMax,
                                                             SelectedFilter filter, String kind) {
        // Each list is sorted by start, but they are joined without re-sorting, so the result is
        // not in start order as a whole.
        List<CalendarEvent> events = getEvents(account, categoryId, timeMin, timeMax, kind);
        events.addAll(getEventsForAllAccounts(timeMin, timeMax, filter));
        return events;
    }

    /**
     * One event by id; null criteria are not applied. Null when nothing matches.
     */
    public CalendarEvent getEvent(String account, String categoryId, String kind, String eventId) {
        Selection selection = new Selection();
        selection.addEquals("c_account", account);
        selection.addEquals("c_categoryId", categoryId);
        selection.addEquals("c_kind", kind);
        selection.addEquals("c_eventId", eventId);

        Cursor cursor = database().query(TABLE_EVENT, null, selection.where(), selection.args(), null, null, null);
        // All matches are read and the first is returned; with null criteria it may be any one of
        // several rows.
        List<CalendarEvent> events = readEvents(cursor);
        return events.isEmpty() ? null : events.get(0);
    }

    /**
     * Closes the cursor even when a row fails to convert, then lets the exception pass on.
     */
    private List<CalendarEvent> readEvents(Cursor cursor) {
        List<CalendarEvent> events = new ArrayList<CalendarEvent>();
        try {
            while (cursor.moveToNext()) {
                events.add(new CalendarEvent(cursor));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    /**
     * Builds a WHERE clause whose values all go in as selection arguments.
     */
    private static class Selection {
        private final StringBuilder where = new StringBuilder();
        private final List<String> args = new ArrayList<String>();

        /**
         * Joins the clauses with AND; the first clause gets no prefix.
         */
        private void add(String clause) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append(clause);
        }

        /**
         * A null value adds no condition.
         */
        void addEquals(String column, String value) {
            if (value == null) {
                return;
            }
            add(column + " = ?");
            args.add(value);
        }

        /**
         * SELECTED_ALL adds nothing, so rows pass whatever their flag.
         */
        void addSelected(String column, SelectedFilter filter) {
            if (filter == SelectedFilter.SELECTED_TRUE) {
                addEquals(column, TRUE);
            }
        }

        /**
         * Rows whose [c_start, c_end] overlaps [timeMin, timeMax].
         */
        void addOverlap(long timeMin, long timeMax) {
            // A row overlaps when it starts no later than timeMax and ends no earlier than
            // timeMin. The string arguments compare numerically because the columns have INTEGER
            // affinity.
            add("c_start <= ?");
            args.add(String.valueOf(timeMax));
            add("c_end >= ?");
            args.add(String.valueOf(timeMin));
        }

        /**
         * Returns null rather than an empty string, so SQLite applies no filter and matches every
         * row.
         */
        String where() {
            return where.length() == 0 ? null : where.toString();
        }

        String[] args() {
            // Returns null when no condition added a value, matching the null WHERE.
            return args.isEmpty() ? null : args.toArray(new String[args.size()]);
        }
    }

    private static class CalendarDbHelper extends SQLiteOpenHelper {

        CalendarDbHelper(Context context) {
            // The file is created under DATABASE_NAME in the app's database directory on the first
            // getWritableDatabase call.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // IF NOT EXISTS keeps onCreate from failing when a table is already there.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ACCOUNT + " ("
                    + "c_account TEXT PRIMARY KEY, "
                    + "c_accessToken TEXT, "
                    + "c_tokenType TEXT, "
                    + "c_expiresIn INTEGER, "
                    + "c_refreshToken TEXT, "
                    + "c_idToken TEXT, "
                    + "c_sync_type TEXT, "
                    + "c_selected TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CATEGORY + " ("
                    + "c_account TEXT, "
                    + "c_id TEXT, "
                    + "c_etag TEXT, "
                    + "c_accessRole TEXT, "
                    + "c_foregroundColor TEXT, "
                    + "c_backgroundColor TEXT, "
                    + "c_kind TEXT, "
                    + "c_summary TEXT, "
                    + "c_timeZone TEXT, "
                    + "c_selected TEXT, "
                    + "c_primary TEXT, "
                    + "PRIMARY KEY (c_account, c_id))");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_EVENT + " ("
                    + "c_account TEXT, "
                    + "c_categoryId TEXT, "
                    + "c_eventId TEXT, "
                    + "c_kind TEXT, "
                    + "c_content TEXT, "
                    + "c_start INTEGER, "
                    + "c_end INTEGER, "
                    + "c_allday TEXT, "
                    + "c_backgroundColor TEXT, "
                    + "c_recurrence TEXT, "
                    + "c_data TEXT, "
                    + "PRIMARY KEY (c_account, c_categoryId, c_eventId, c_kind))");
            // The index covers the account, kind, start and end columns that the range queries
            // filter on.
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_calendar_event_range ON " + TABLE_EVENT + " (c_account, c_kind, c_start, c_end)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
