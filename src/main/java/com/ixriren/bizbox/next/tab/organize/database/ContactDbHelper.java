/*
 * Stores recently contacted people in a one-table SQLite database, one row per contact id, each
 * with a name and a last-update timestamp. getInstance keeps one helper per process, holding the
 * first Context it is given. getWritableDatabase opens the file through the inner
 * SQLiteOpenHelper, which creates the table when the file is new and drops and rebuilds it on a
 * version change; close releases the database. The static methods take an open database:
 * upsertContact looks the id up with queryContacts, then either moves the existing row's date
 * forward through updateUpdateDate and updateRow or inserts a new row.
 */
package com.ixriren.bizbox.next.tab.organize.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateFormat;

public class ContactDbHelper {

	public static final String COLUMN_EID = "recent_contact_eid";
	public static final String COLUMN_ENAME = "recent_contact_ename";
	public static final String COLUMN_UPDATE_DATE = "recent_contact_update_date";
	public static final String TABLE_NAME = "t_co_recent_contact";
	/**
	 * Produces fourteen digits, from the year down to the seconds. updateUpdateDate treats any
	 * fourteen-character value as already in this form and compares such strings as text.
	 */
	public static final String DATE_FORMAT = "yyyyMMddkkmmss";

	private static final String DB_NAME = "recentcontact.sqlite";
	private static final int DB_VERSION = 1;

	private static ContactDbHelper instance;
	protected ContactDbHelper(Context context) {
		this.context = context;
	}
	public static ContactDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ContactDbHelper(context);
		}
		return instance;
	}

	private Context context;
	private SQLiteDatabase database;
	private DbHelper helper;

	/**
	 * A new helper and connection are made only when none is held or the held one was closed.
	 * SQLiteOpenHelper runs onCreate or onUpgrade at this point if the file is new or its version
	 * differs from DB_VERSION.
	 */
	public SQLiteDatabase getWritableDatabase() {
		if(database==null || !database.isOpen()) {
			helper = new DbHelper(context, DB_NAME, null, DB_VERSION);
			database = helper.getWritableDatabase();
		}
		return database;
	}

	public void close ()
	{
		if (database !=null && database.isOpen())
		{
			database.close();
		}
		// The field is cleared even when the database was already closed, so the next
		// getWritableDatabase opens a fresh connection.
		database = null;
	}

	/**
	 * The eid column is the primary key, so inserting an id that already exists fails.
	 * upsertContact queries first for this reason.
	 */
	public void createTable(SQLiteDatabase db) {
		String sql = new StringBuffer()
			.append("CREATE TABLE ")
			.append(TABLE_NAME).append('(')
			.append(COLUMN_EID).append(" TEXT PRIMARY KEY,")
			.append(COLUMN_ENAME).append(" TEXT NOT NULL,")
			.append(COLUMN_UPDATE_DATE).append(" TEXT NOT NULL")
			.append(");")
			.toString();
		db.execSQL(sql);
	}

	public void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	}

	private class DbHelper extends SQLiteOpenHelper {
		public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			createTable(db);
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade discards every stored contact and then recreates the table empty.
			dropTable(db);
			onCreate(db);
		}
	}

	/**
	 * Returns -1 for a null database or an empty id. For an existing row it returns 0 when the
	 * date was updated and -1 when it was not; the stored name is left unchanged. For a new id it
	 * returns the row id from insert, or -1 if the insert fails.
	 */
	public static long upsertContact(SQLiteDatabase db, String eid, String ename, String updateDate) {
		long result = -1;
		if(db==null || eid==null || eid.length()==0) return result;

		Cursor cur = queryContacts(db, eid, true);
		if(cur!=null && cur.moveToFirst()) {
			if(updateUpdateDate(db, cur, updateDate)) 
				result = 0;
		} else {
			ContentValues values = new ContentValues();
			values.put(COLUMN_EID, eid);
			values.put(COLUMN_ENAME, ename);
			values.put(COLUMN_UPDATE_DATE, updateDate);
			result = db.insert(TABLE_NAME, null, values);
		}
		// The cursor is closed on both the update path and the insert path.
		if(cur!=null) cur.close();

		return result;
	}

	public static Cursor queryAll(SQLiteDatabase db, boolean checkCount) {
		return queryContacts(db, null, checkCount);
	}

	/**
	 * checkCount only chooses the sort order: true lists the newest date first and false lists the
	 * oldest first. A null eid returns every row. The caller must close the returned cursor.
	 */
	public static Cursor queryContacts(SQLiteDatabase db, String eid, boolean checkCount) {
		final String sort = (checkCount) ? COLUMN_UPDATE_DATE + " desc" : COLUMN_UPDATE_DATE + " asc";
		final String where = (eid==null) ? null : COLUMN_EID + " = ?";
		final String[] whereArgs = (eid==null) ? null : new String[] { eid };
		return db.query(TABLE_NAME, null, where, whereArgs, null, null, sort);
	}

	public static boolean updateUpdateDate(SQLiteDatabase db, Cursor c, String updateDate) {
		if(db==null) return false;
		if((c==null) || (c.getCount()==0)) return false;

		String eid = null;
		String time = null;
		if(c!=null && c.moveToFirst()) {
			eid = c.getString(c.getColumnIndex(ContactDbHelper.COLUMN_EID));
			time = c.getString(c.getColumnIndex(ContactDbHelper.COLUMN_UPDATE_DATE));
		}
		// A null date, or any value that is not exactly fourteen characters, is replaced by the
		// current time in DATE_FORMAT.
		if(updateDate==null || updateDate.length()!=14) {
			updateDate = DateFormat.format(DATE_FORMAT, System.currentTimeMillis()).toString();
		}
		// Dates are never moved backwards: if the stored date sorts after the new one, this
		// returns false. Equal dates still go through to the update.
		if((time!=null && time.length() > 0) && (time.compareTo(updateDate) > 0)) {
			return false;
		}

		ContentValues values = new ContentValues();
		values.put(ContactDbHelper.COLUMN_UPDATE_DATE, updateDate);
		return ContactDbHelper.updateRow(db, eid, values);
	}

	public static boolean updateRow(SQLiteDatabase db, String eid, ContentValues values) {
		if(db==null) return false;
		if(eid==null || eid.length()==0) return false;
		if(values==null || values.size()==0) return false;

		final String where = COLUMN_EID + " = ?";
		final int count = db.update(TABLE_NAME, values, where, new String[] { eid });
		// Returns true only if at least one row with this eid was changed.
		return (count>0) ? true : false;
	}

}
