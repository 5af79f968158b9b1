package com.ixriren.bizbox.next.tab.total_search.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;
import android.text.format.DateFormat;

import com.ixriren.bizbox.next.tab.total_search.data.RecentSearchData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the recent search keywords in a local SQLite table, one row per distinct keyword, ordered
 * by the time it was last searched.
 */
public class RecentSearchDb {
	/** Name of the database file. */
	private static final String DB_NAME = "recentsearch.sqlite";
	/** Version of the database. */
	private static final int DB_VERSION = 1;
	
	/** Recent search table and its columns. */
	// **********************************************
	// RECENTSEARCHTABLE	
	public static final String TABLE_NAME = "t_co_recent_search";
	/**
	 * Dates are kept as fixed-width 14-digit text, so plain string comparison and ORDER BY follow
	 * time order, e.g. "20240101093000" < "20240101134500".
	 */
	public static final String DATE_FORMAT = "yyyyMMddkkmmss";
	public static final String COLUMN_PID = "recent_search_pid";
	public static final String COLUMN_TEXT = "recent_search_text";
	public static final String COLUMN_DATE = "recent_search_date";
 	
	// ***********************************************
	
	/** instance. */
	private static RecentSearchDb instance;	
	
	/** Last primary key value handed out by nextPid(). */
	private static long lastPid;
	
	/** The context  */
	private Context context;
	
	/** The SQLite DB I / O  */
	private SQLiteDatabase database;
	/**
	 * Rebuilt by getDatabase() every time the database is reopened after close().
	 */
	private RecentSearchOpenHelper helper;
	
	/**
	 * Instantiates a new recent search db.
	 *
	 * @param ctx the ctx
	 */
	protected RecentSearchDb(Context ctx) {		
		context = ctx;
	}
	
	private static synchronized long nextPid(){
		long now = System.currentTimeMillis();
		if(now <= lastPid) now = lastPid + 1;
		lastPid = now;
		return now;
	}
	
	/**
	 * Gets the single instance of RecentSearchDb.
	 *
	 * @param ctx the ctx
	 * @return single instance of RecentSearchDb
	 */
	public static RecentSearchDb getInstance(Context ctx){ 
	     // Lazy creation with no synchronization; the context of the first caller is kept for the
	     // life of the process.
	     if(instance == null){
	          instance = new RecentSearchDb(ctx);
	     }
	     return instance;
	}
	
	
	/**
	 * Open.
	 *
	 * @return the sQ lite database
	 */
	public SQLiteDatabase getDatabase() {
		// Reopens on demand, so callers may close() and later call getDatabase() again.
		if (database == null || !database.isOpen()) {
			helper = new RecentSearchOpenHelper(context, DB_NAME, null, DB_VERSION);
			database = helper.getWritableDatabase();	
		}
		return database;
	}

	/**
	 * Close.
	 */
	public void close() {
		if (database != null && database.isOpen()) {
			database.close();
		}
		// Reset to null even if already closed, so the next getDatabase() opens a new handle.
		database = null;
	}

	/**
	 * Creates the table.
	 *
	 * @param db the db
	 */
	public void createTable(SQLiteDatabase db){
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE ").append(TABLE_NAME).append('(');
		// The primary key is text, although saveSearch() stores a long here that SQLite keeps as
		// text.
		sb.append(COLUMN_PID).append(" TEXT PRIMARY KEY,");		// PK
		sb.append(COLUMN_TEXT).append(" TEXT NOT NULL,");			// recent search 검색어	
		sb.append(COLUMN_DATE).append(" TEXT NOT NULL");			// 날짜
		sb.append(");");
		db.execSQL(sb.toString());
	}
	
	/**
	 * Drop table.
	 *
	 * @param db the db
	 */
	public void dropTable(SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
	}
	
	
	/**
	 * @param database
	 * @param text
	 * @param date(현재사용시, yyyyMMddkkmmss)
	 * @return -1 : 파라메터 부정확, 0 : 터치, 그외 : row id
	 */
	public static long saveSearch(SQLiteDatabase database, String text, String date){
		// Returns -1 for a missing database or an empty keyword; a touch that does not update also
		// leaves -1.
		if(database == null || text == null || text.length() == 0) return -1;
		long result = -1; 	
    	
		// Looks up an existing row with exactly the same text; matching is case-sensitive SQL
		// equality.
		Cursor cursor = queryRecent(database, text, true);		
		
		// An existing keyword only gets its date refreshed, so no duplicate rows are created for
		// one text.
		if(cursor != null && cursor.moveToFirst()){
			
			// 이미 해당 검색어 있음..		
			if(touchSearch(database, cursor, date)){
				result = 0;
			}			
		}else{
			ContentValues values = new ContentValues();
			// Wall-clock milliseconds, raised past the last value handed out so every insert
			// gets a distinct primary key.
			values.put(COLUMN_PID, nextPid());
			values.put(COLUMN_TEXT, text);
			values.put(COLUMN_DATE, date);				
			// insert() returns the new row id, or -1 if the insert failed.
			result = database.insert(TABLE_NAME,null,values);	
		}
		
		// The cursor is closed here because touchSearch() only reads it and never closes it.
		if(cursor != null){
			cursor.close();
		}
		return result;
	}
	

    // *******************************************************************************************************************
    
    /**
     * @param database
     * @param desc true : descending, false : ascending
     * @return
     */
    public static Cursor queryAll(SQLiteDatabase database, boolean desc){
    	return queryRecent(database, null, desc);
    }
    
    /**
     * @param database
     * @param text null이면 all type
     * @param desc true : descending, false : ascending
     * @return
     */
    public static Cursor queryRecent(SQLiteDatabase database, String text, boolean desc){
    	String order = null;
    	if(desc) order = COLUMN_DATE+" desc";
    	else order = COLUMN_DATE+" asc";
    	// With text null there is no WHERE clause and every row is returned; the caller owns and
    	// must close the cursor.
    	return database.query(TABLE_NAME,null,text == null?null:(COLUMN_TEXT+" = ?"),text == null?null:new String[]{ text },null,null,order);
    }
    
    /**
	 * @param database
	 * @param cursor
	 * @param yyyyMMddkkmmss (null이거나 이상한 포맷이면 현재시간)
	 * @return
	 */
	public static boolean touchSearch(SQLiteDatabase database, Cursor cursor, String yyyyMMddkkmmss){
    	if(database == null){
    		return false;
    	}
    	if(cursor == null){
    		return false;
    	}
    	// Only the first row is used; saveSearch() keeps at most one row per text.
    	if(cursor.getCount()==0) return false;    	
    	String text = null;
    	String ver_date = null;
    	if(cursor.moveToFirst()){
    		cursor.getString(cursor.getColumnIndex(COLUMN_PID));
    		text = cursor.getString(cursor.getColumnIndex(COLUMN_TEXT));
    		ver_date = cursor.getString(cursor.getColumnIndex(COLUMN_DATE));
    	}
    	// DB의 값이 더 최신이면 omit
    	if(yyyyMMddkkmmss==null || yyyyMMddkkmmss.length() != 14) yyyyMMddkkmmss = DateFormat.format(DATE_FORMAT,System.currentTimeMillis()).toString();
    	// Never moves a date backwards: if the stored date is later than the new one, nothing is
    	// written and false is returned.
    	if(ver_date!=null && ver_date.length()>0 && ver_date.compareTo(yyyyMMddkkmmss)>0) return false;
    	ContentValues values = new ContentValues();    	    	
    	values.put(COLUMN_DATE, yyyyMMddkkmmss);
    	// Updates by text, so every row with that text gets the new date.
    	return updateSearch(database, text, values);
    }
    
    /**
     * @param database
     * @param text
     * @param values
     * @return
     */
    public static boolean updateSearch(SQLiteDatabase database, String text, ContentValues values){
		if(database == null) return false;
    	if(text == null || text.length() == 0) return false;
    	if(values == null || values.size() == 0) return false;
    	// True only if at least one row changed.
    	return database.update(TABLE_NAME,values, COLUMN_TEXT + " = ?", new String[]{ text })>0?true:false;
    }
    
    /**
     * @param context
     * @param text
     * @return
     */
    public static boolean deleteSearch(Context context, String text){
    	
    	// Uses the shared instance database; the handle stays open after the call.
    	SQLiteDatabase database = getInstance(context).getDatabase();
    	if(database == null) return false;
    	if(text == null || text.length() == 0) return false;
    	
    	boolean result = false; 		
		String where = COLUMN_TEXT + "=?";
		String args[] = { text };
		int row = database.delete(TABLE_NAME, where, args);
		result = row > 0;
		
		
    	return result;
    }
    
    
    public static List<RecentSearchData> getRecentSearches(Context context){
    	
    	List<RecentSearchData> result = new ArrayList<RecentSearchData>();
		// Newest first, since dates are compared as 14-digit strings; the cursor is closed
		// here.
		Cursor c = RecentSearchDb.queryAll(getInstance(context).getDatabase(), true);
		// An empty table gives an empty list, never null.
		if(c != null && c.getCount() > 0){
			c.moveToFirst();
			do{
				result.add(new RecentSearchData(c));
			}while(c.moveToNext());
		}
		if(c != null){
			c.close();
		}
		return result;
    }
    
    // ***************************************************************************************************************
	/**
	 * Open helper for the recent search database.
	 */
	private class RecentSearchOpenHelper extends SQLiteOpenHelper {
	
		/**
		 * Instantiates a new open helper.
		 *
		 * @param context the context
		 * @param name the name
		 * @param factory the factory
		 * @param version the version
		 */
		public RecentSearchOpenHelper(Context context, String name,	SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}
	
		/* (non-Javadoc)
		 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			createTable(db);
		}
	
		/* (non-Javadoc)
		 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops the table, so all saved searches are lost on upgrade.
			dropTable(db);
			onCreate(db);
		}	
	}

}
