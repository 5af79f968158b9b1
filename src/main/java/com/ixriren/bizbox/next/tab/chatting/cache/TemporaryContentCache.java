/*
 * Keeps small text values in a local SQLite file, keyed by a type and subtype pair, through one
 * shared instance. open() builds the private helper, which creates the table the first time the
 * file is made, and keeps the writable handle that every query, insert, update and delete uses;
 * close() drops both. The data methods call open() themselves when isOpen() is false, but the raw
 * execute, query, insert and compileStatement wrappers do not. saveContent looks the pair up with
 * queryContent and then picks insertContent or updateContent, which keeps one row per pair when
 * all writes go through it. An empty type makes each keyed method return early with null, 0, -1 or
 * false without touching the database.
 */
package com.ixriren.bizbox.next.tab.chatting.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;

public class TemporaryContentCache {

	public static final String DB_NAME = "temporary.sqlite";
	private static final int VERSION = 1;

	public static final String TABLE_NAME = "temporary";

	public static final String COLUMN_IDX = "idx";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_SUBTYPE = "subtype";
	public static final String COLUMN_CONTENT = "content";

	private static final String TAG = TemporaryContentCache.class.getSimpleName();
	/**
	 * Created by the first getInstance call; later calls return it and ignore their context
	 * argument.
	 */
	private static TemporaryContentCache instance = null;

	// database
	private SQLiteDatabase database = null;

	// 채팅 DB
	private TemporaryDbHelper helper;
	private Context context = null;

	public static TemporaryContentCache getInstance(Context context) {
		if (instance == null) {
			instance = new TemporaryContentCache(context);
		}

		return instance;
	}

	private TemporaryContentCache(Context context) {
		this.context = context;
		helper = null;
	}

	/**
	 * 데이터베이스를 오픈한다
	 *
	 * @return Local 데이터베이스 객체
	 */
	public TemporaryContentCache open() {

		// An already open instance returns at once, so repeated calls reuse the same handle
		// instead of building another helper.
		if (helper != null && opened) {
			return this;
		}

		helper = new TemporaryDbHelper(context);
		// getWritableDatabase creates the file and runs onCreate when it doesn't exist yet, so the
		// table exists before the first query.
		database = helper.getWritableDatabase();
		opened = true;

		return this;
	}

	/**
	 * 데이터베이스를 닫는다.
	 */
	public void close() {

		// Clearing helper and database makes the transaction helpers return early, and makes the
		// data methods reopen through their isOpen check.
		if (helper != null) {
			helper.close();
			helper = null;
			database = null;
		}
		opened = false;
	}

	/**
	 * Set only by open and cleared only by close; the data methods test this flag, not the
	 * database field.
	 */
	private boolean opened = false;

	public boolean isOpen() {
		return opened;
	}

	public boolean inTransaction() {
		if (database == null) {
			return false;
		}
		return database.inTransaction();
	}

	public void beginTransaction() {
		// Unlike endTransaction and setTransactionSuccessful, which do nothing when closed, this
		// opens the database first.
		if (database == null) {
			open();
		}
		database.beginTransaction();
	}

	public void endTransaction() {
		if (database == null) {
			return;
		}
		database.endTransaction();
	}

	public void setTransactionSuccessful() {
		if (database == null) {
			return;
		}
		database.setTransactionSuccessful();
	}

	// SQL execute 실행
	public boolean execute(String sql) {
		// Any exception, including the NullPointerException from a closed handle, is printed and
		// reported as false.
		try {
			database.execSQL(sql);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns null on failure; the caller owns any returned cursor and must close it.
	 */
	public Cursor query(String sql) {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return cursor;
	}

	/**
	 * insert 함수
	 *
	 * @param tableName 테이블 명
	 * @param values    ContentValues 파라미터
	 * @return status
	 */
	public long insert(String tableName, ContentValues values) {
		// -1 is also what SQLiteDatabase.insert returns for a refused row, so callers see one
		// failure value for both cases.
		long result = -1;

		try {
			result = database.insert(tableName, null, values);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	/**
	 * SQL의 compiled statement를 생성합니다.
	 *
	 * @param sql SQL
	 */
	public android.database.sqlite.SQLiteStatement compileStatement(String sql) {
		android.database.sqlite.SQLiteStatement sqLiteStatement = null;
		// Returns null when the database is closed or the SQL is null or empty.
		if (database != null && sql != null && sql.length() != 0) {
			sqLiteStatement = database.compileStatement(sql);
		}
		return sqLiteStatement;
	}

	// finalize method
	@Override
	protected void finalize() throws Throwable {
		close();
		super.finalize();
	}

	private class TemporaryDbHelper extends SQLiteOpenHelper {

		public TemporaryDbHelper(Context context) {
			// onUpgrade is empty, so raising VERSION would leave an existing table unchanged.
			super(context, DB_NAME, null, VERSION);
		}

		/**
		 * DB 테이블 생성
		 */
		@Override
		public void onCreate(SQLiteDatabase database) {
			createTable(database);
		}

		/**
		 * DB테이블생성
		 */
		public void createTable(SQLiteDatabase database) {
			// 쿼리 조건
			StringBuffer query = new StringBuffer();
			// INTEGER PRIMARY KEY makes idx the SQLite rowid, so the id returned by insert is the
			// idx that deleteById takes; type and subtype have no unique constraint.
			query.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (")
					.append(COLUMN_IDX).append(' ').append("INTEGER PRIMARY KEY").append(',')
                    .append(COLUMN_TYPE).append(' ').append("TEXT NOT NULL").append(',')
                    .append(COLUMN_SUBTYPE).append(' ').append("TEXT NOT NULL").append(',')
					.append(COLUMN_CONTENT).append(' ').append("TEXT")
					.append(");");

			database.execSQL(query.toString());
		}

		/**
		 * Upgrade 처리
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/*************************** Select ***************************************/
	/*************************** Select ***************************************/

	/**
	 * 타입/서브타입으로 저장된 값 카운트 가져오기
	 *
	 * @param type    타입
	 * @param subType 서브 타입 (없어도 됨)
	 * @return 카운트
	 */
	@SuppressWarnings("resource")
	public long getContentCount(String type, String subType) {

		if (StringUtils.isEmpty(type)) {
			return 0;
		}

		if (!isOpen()) {
			open();
		}

		StringBuffer query = new StringBuffer();
		query.append("SELECT count(*) ")
				.append(" FROM ").append(TABLE_NAME)
				.append(" WHERE ").append(COLUMN_TYPE).append(" = ")
				.append("?");

		String[] selectionArgs = new String[]{type};
		// With no subtype, the count covers every row of the type: ("a", null) binds [a], while
		// ("a", "b") adds the subtype test and binds [a, b].
		if (subType != null && subType.length() > 0) {
			query.append(" AND ").append(COLUMN_SUBTYPE).append(" = ")
					.append("?");
			selectionArgs = new String[]{type, subType};
		}

		AppLog.logDebug(TAG, "getTemporaryContentCount:Query : " + query.toString());

		Cursor cursor = database.rawQuery(query.toString(), selectionArgs);
		long count = 0;
		try {
			if (cursor != null && cursor.moveToFirst()) {
				// count(*) always yields exactly one row, so column 0 of the first row is the
				// total.
				count = cursor.getLong(0);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}

	/**
	 * 타입/서브타입으로 cursor 생성
	 *
	 * @param type    String
	 * @param subType String
	 * @return Cursor
	 */
	public Cursor queryContent(String type, String subType) {

		// Param check
		if (StringUtils.isEmpty(type)) {
			return null;
		}

		// Unlike getContentCount, this requires a subtype as well.
		if (StringUtils.isEmpty(subType)) {
			return null;
		}

		if (!isOpen()) {
			open();
		}

		// 쿼리 조건
		StringBuffer query = new StringBuffer();
		query.append("SELECT * ")
				.append(" FROM ").append(TABLE_NAME)
				.append(" WHERE ").append(COLUMN_TYPE).append(" = ")
				.append("?")
				.append(" AND ").append(COLUMN_SUBTYPE).append(" = ")
				.append("?");

		// Only the placeholder text is logged, not the bound values.
		AppLog.logDebug(TAG, "getCursorTemporaryContent:Query : " + query.toString());

		// Cursor
		return database.rawQuery(query.toString(), new String[]{type, subType});
	}

	/**
	 * 타입/서브타입으로 String 값 가져오기
	 *
	 * @param type    String
	 * @param subType String
	 * @return String
	 */
	public String getContentText(String type, String subType) {
		// Param check
		if (StringUtils.isEmpty(type)) {
			return null;
		}

		if (StringUtils.isEmpty(subType)) {
			return null;
		}

		if (!isOpen()) {
			open();
		}

		Cursor cursor = queryContent(type, subType);
		if (cursor == null) {
			return null;
		}

		String content = null;
		try {
			// Only the first matching row is read; with no ORDER BY, which of several rows sharing
			// the pair comes first is not fixed.
			if (cursor != null && cursor.moveToFirst()) {
				content = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return content;
	}

	/*************************** upsert ***************************************/
	/*************************** upsert ***************************************/

	/**
	 * 타입/서브타입에 해당하는 값을 저장하거나 업데이트
	 *
	 * @param type    String
	 * @param subType String
	 * @param content String
	 */
	public void saveContent(String type, String subType, String content) {

		// Param check
		if (StringUtils.isEmpty(type)) {
			return;
		}

		if (StringUtils.isEmpty(subType)) {
			return;
		}

		if (!isOpen()) {
			open();
		}

		// This call is outside the try, so an exception from the query leaves the method uncaught.
		Cursor cursor = queryContent(type, subType);
		try {
			if (cursor != null) {
				// No row for the pair inserts a new one, otherwise every matching row gets the new
				// content; for example, a pair saved twice gets one insert followed by one update.
				if (cursor.getCount() == 0) {
					// The results of insert and update are discarded, so callers get no success
					// signal from saveContent.
					insertContent(type, subType, content);

				} else {
					updateContent(type, subType, content);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/*************************** Insert ***************************************/
	/*************************** Insert ***************************************/

	/**
	 * 타입/서브타입에 해당하는 값을 신규로 저장
	 *
	 * @param type    String
	 * @param subType String
	 * @param content String
	 * @return long
	 */
	public long insertContent(String type, String subType, String content) {

		// Param check
		if (StringUtils.isEmpty(type)) {
			return -1;
		}

		if (StringUtils.isEmpty(subType)) {
			return -1;
		}

		if (!isOpen()) {
			open();
		}

		ContentValues values = new ContentValues();
		values.put(COLUMN_TYPE, type);
		values.put(COLUMN_SUBTYPE, subType);
		// content may be null, as its column has no NOT NULL constraint.
		values.put(COLUMN_CONTENT, content);

		return insert(TABLE_NAME, values);
	}

	/*************************** Update ***************************************/
	/*************************** Update ***************************************/

	/**
	 * 타입/서브타입에 해당하는 값을 업데이트
	 *
	 * @param type    String
	 * @param subType String
	 * @param content String
	 * @return int
	 */
	public int updateContent(String type, String subType, String content) {
		// Param check
		if (StringUtils.isEmpty(type)) {
			return -1;
		}

		if (StringUtils.isEmpty(subType)) {
			return -1;
		}

		if (!isOpen()) {
			open();
		}

		ContentValues values = new ContentValues();
		values.put(COLUMN_CONTENT, content);

		// Matches every row with both values; the returned count is 0 when none match.
		String where = COLUMN_TYPE + " = ? and " + COLUMN_SUBTYPE + " = ?";

		// Exceptions from this update are not caught, unlike the insert path.
		return database.update(TABLE_NAME, values, where, new String[]{type, subType});
	}

	/*************************** Delete ***************************************/
	/*************************** Delete ***************************************/

	/* 특정 항목 삭제 */

	/**
	 * 인덱스 아이디로 특정 항목 삭제
	 *
	 * @param idx 인덱스
	 * @return boolean
	 */
	public boolean deleteById(int idx) {

		// Negative ids return false; 0 and above go to the database.
		if (idx < 0) {
			return false;
		}

		if (!isOpen()) {
			open();
		}

		boolean isDelete = false;
		try {

			StringBuffer query = new StringBuffer();
			// idx is an int, so it is appended as digits rather than bound as an argument.
			query.append("delete from ").append(TABLE_NAME)
					.append(" where ").append(COLUMN_IDX).append(" = ").append(idx);

			// true means the statement ran, even if no row had that idx.
			isDelete = execute(query.toString());

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return isDelete;
	}

	/**
	 * 특정 타입 삭제
	 *
	 * @param type    String
	 * @param subType String
	 * @return boolean
	 */
	public boolean deleteContent(String type, String subType) {

		if (StringUtils.isEmpty(type)) {
			return false;
		}

		if (StringUtils.isEmpty(subType)) {
			return false;
		}

		if (!isOpen()) {
			open();
		}

		boolean isDelete = false;

		try {

			StringBuffer query = new StringBuffer();
			query.append("delete from ").append(TABLE_NAME)
					.append(" where ").append(COLUMN_TYPE).append(" = ")
					.append("?")
					.append(" and ").append(COLUMN_SUBTYPE).append(" = ")
					.append("?");

			database.execSQL(query.toString(), new Object[]{type, subType});
			// true even when no row matched, since deleting zero rows is not an error.
			isDelete = true;

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return isDelete;
	}

	/**
	 * 모든 데이터 삭제
	 */
	public int clearAll() {

		if (!isOpen()) {
			open();
		}

		if (database == null) {
			return -1;
		}

		int result = -1;

		try {
			database.beginTransaction();
			// A null where clause deletes all rows and returns how many were removed.
			result = database.delete(TABLE_NAME, null, null);
			database.setTransactionSuccessful();

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			// Commits only when setTransactionSuccessful was reached; if delete throws, the
			// transaction rolls back and -1 is returned.
			database.endTransaction();
		}

		return result;
	}
}
