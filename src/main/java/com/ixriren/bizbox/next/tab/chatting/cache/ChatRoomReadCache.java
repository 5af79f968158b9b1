package com.ixriren.bizbox.next.tab.chatting.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingMessageInfo;

/**
 * 읽음 정보를 저장하기 위한 DB 클래스 입니다.
 * 채팅방 id, 마지막 읽은 메세지 id, 마지막 읽은 메세지 시간을 저장합니다.
 */
public class ChatRoomReadCache {

	public static final String DB_NAME = "chat.sqlite";
	private static final int VERSION = 1;

	public static final String TABLE_NAME = "ChatRoomLastReadTable";

	public static final String COLUMN_ROOM_ID = "roomId";
	public static final String COLUMN_LAST_READ_CHAT_ID = "lastReadChatId";
	public static final String COLUMN_LAST_READ_TIMESTAMP = "lastReadTimeStamp";

	private static final String TAG = ChatRoomReadCache.class.getSimpleName();
	private static ChatRoomReadCache instance = null;

	// database
	private SQLiteDatabase database = null;

	// 채팅 DB
	private ReadDbHelper helper;
	private Context context = null;

	/**
	 * Lazily creates one shared instance with no synchronization, so two threads calling this at
	 * the same moment can each build their own instance. The first context passed is kept for the
	 * life of the process.
	 */
	public static ChatRoomReadCache getInstance(Context context) {
		if (instance == null) {
			instance = new ChatRoomReadCache(context);
		}

		return instance;
	}

	/**
	 * @see #getInstance(Context)
	 */
	private ChatRoomReadCache(Context context) {
		this.context = context;
		helper = null;
	}

	/**
	 * 데이터베이스를 오픈합니다.
	 *
	 * @return Local 데이터베이스 객체
	 */
	public ChatRoomReadCache open() {

		// Re-opening an open cache is a no-op. After close() the helper is null, so the next
		// open() builds a fresh helper.
		if (helper != null && opened) {
			return this;
		}

		helper = new ReadDbHelper(context);
		// This can throw if the file cannot be opened or created, and then opened stays false.
		database = helper.getWritableDatabase();
		opened = true;

		return this;
	}

	/**
	 * 데이터베이스를 닫습니다.
	 */
	public void close() {

		if (helper != null) {
			helper.close();
			helper = null;
			database = null;
		}
		opened = false;
	}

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

	/**
	 * Opens the database on demand. It is the only transaction method here that does so;
	 * endTransaction and setTransactionSuccessful silently do nothing while closed.
	 */
	public void beginTransaction() {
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
		// Errors are swallowed and reported only as false. Calling this before open() throws a
		// NullPointerException inside the try, which also comes back as false.
		try {
			database.execSQL(sql);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns null on any error, including a closed database. The caller owns the returned cursor
	 * and must close it.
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
		// Returns -1 both when SQLite rejects the row, such as a duplicate roomId primary key, and
		// when an exception is caught.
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
		// Returns null instead of throwing when the database is closed or the SQL is empty.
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

	private class ReadDbHelper extends SQLiteOpenHelper {

		public ReadDbHelper(Context context) {
			// VERSION 1 with an empty onUpgrade: raising VERSION without writing onUpgrade leaves
			// the existing table unchanged.
			super(context, DB_NAME, null, VERSION);
		}

		/**
		 * DB 테이블 생성
		 */
		@Override
		public void onCreate(SQLiteDatabase database) {
			createTables(database);
		}

		/**
		 * DB 테이블 생성
		 */
		public void createTables(SQLiteDatabase database) {
			StringBuffer query = new StringBuffer();
			// roomId is the primary key, so a second insert for the same room fails.
			// lastReadTimeStamp defaults to 0 when it is omitted.
			query.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append('(')
					.append(COLUMN_ROOM_ID).append(' ').append("TEXT PRIMARY KEY NOT NULL").append(',')
					.append(COLUMN_LAST_READ_CHAT_ID).append(' ').append("TEXT NOT NULL").append(',')
					.append(COLUMN_LAST_READ_TIMESTAMP).append(' ').append("INTEGER DEFAULT 0")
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

	/****************************** 마지막 읽은 메세지 관련 *********************************/

	/**
	 * 룸아이디로 마지막 읽은 정보를 가져오는 쿼리 입니다.(DB에서 가져옵니다.)
	 *
	 * @param roomId 채팅방 고유 id
	 * @return Cursor
	 */
	public Cursor queryReadInfo(String roomId) {

		// Unlike TemporaryContentCache, reads and upserts here do not open on demand; open() must
		// be called first or this throws.
		if (!isOpen()) {
			throw new SQLiteCantOpenDatabaseException();
		}

		// 쿼리 조건
		StringBuffer query = new StringBuffer();
		query.append("SELECT * ")
				.append(" FROM ").append(TABLE_NAME)
				.append(" WHERE ").append(COLUMN_ROOM_ID).append(" = ")
				.append("?");

		AppLog.logDebug(TAG, "getReadInfo:Query : " + query.toString());

		// Cursor
		return database.rawQuery(query.toString(), new String[]{String.valueOf(roomId)});
	}

	/**
	 * 해당 채팅방의 마지막 읽은 id를 리턴합니다.
	 *
	 * @param roomId 채팅방 고유 id
	 * @return 마지막 읽은 메세지 고유 id
	 */
	public String getLastReadChatId(String roomId) {

		String returnId = null;

		// An empty or null room id returns null before the database is touched, so no open check
		// happens in that case.
		if (roomId == null || roomId.length() == 0) {
			return returnId;
		}

		Cursor cursor = queryReadInfo(roomId);
		if (cursor == null) {
			return null;
		}

		try {

			if (cursor != null && cursor.moveToFirst()) {
				returnId = cursor.getString(cursor.getColumnIndex(COLUMN_LAST_READ_CHAT_ID));
			}

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return returnId;
	}

	/**
	 * 마지막 읽은 시간을 받습니다.
	 *
	 * @param roomId 채팅방 고유 id
	 * @return 마지막 읽음 시간
	 */
	public long getLastReadTimeStamp(String roomId) {
		Cursor cursor = queryReadInfo(roomId);

		// -1 means no row was found or the read failed. A stored row whose timestamp was never set
		// would read 0 from the column default.
		long timestamp = -1;
		if (cursor == null) {
			return timestamp;
		}

		try {
			if (cursor != null && cursor.moveToFirst()) {
				timestamp = cursor.getLong(cursor.getColumnIndex(COLUMN_LAST_READ_TIMESTAMP));
			}

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return timestamp;
	}

	/**
	 * 메세지의 id와 시간을 마지막 읽은 정보로 저장합니다.
	 *
	 * @param roomId      채팅방 고유 id
	 * @param messageInfo 메세지 정보
	 * @return 결과 (실패 시 -1)
	 */
	public long saveReadInfo(String roomId, ChattingMessageInfo messageInfo) {

		if (roomId == null || roomId.length() == 0) {
			return -1;
		}

		if (messageInfo == null) {
			return -1;
		}

		String lastReadChatId = messageInfo.getChatId();
		long timeStamp = messageInfo.getLongTimeStamp();

		return upsertReadInfo(roomId, lastReadChatId, timeStamp);
	}

	/**
	 * Insert 와 Update를 결정합니다.
	 *
	 * @param roomId        채팅방 고유 id
	 * @param lastReadChatId 메세지 고유 ID
	 * @param lastReadTime  마지막 읽음 시간
	 * @return 결과 (실패 시 -1)
	 */
	public long upsertReadInfo(String roomId, String lastReadChatId, long lastReadTime) {

		if (!isOpen()) {
			throw new SQLiteCantOpenDatabaseException();
		}

		if (roomId == null || roomId.length() == 0) {
			return -1;
		}

		if (lastReadChatId == null || lastReadChatId.length() == 0) {
			return -1;
		}

		// Looks for an existing row first to choose between update and insert. This is not atomic,
		// so two concurrent first saves for one room can both try to insert, and the second fails
		// on the primary key.
		StringBuffer query = new StringBuffer();
		query.append("SELECT count(*) ")
				.append(" FROM ").append(TABLE_NAME)
				.append(" WHERE ").append(COLUMN_ROOM_ID).append(" = ")
				.append("?");

		Cursor cursor = database.rawQuery(query.toString(), new String[]{roomId});
		int count = 0;

		try {
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			// A failed count becomes -1, which is not above zero, so the method falls through to
			// an insert.
			count = -1;

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		boolean isUpdate = (count > 0) ? true : false;

		if (isUpdate) {
			return updateReadInfo(roomId, lastReadChatId, lastReadTime);
		} else {
			return insertReadInfo(roomId, lastReadChatId, lastReadTime);
		}
	}

	/**
	 * 새로운 마지막 읽은 정보를 저장합니다.
	 * 빈값이 들어오면 저장할 수 없습니다.
	 * 또한 시간이 0 이하이면 저장할 수 없습니다.
	 *
	 * @param roomId        채팅방 고유 id
	 * @param lastReadChatId 메세지 고유 id
	 * @param lastReadTime  마지막 읽음 시간
	 * @return 추가된 row id (실패 시 -1)
	 */
	public long insertReadInfo(String roomId, String lastReadChatId, long lastReadTime) {

		if (roomId == null || roomId.length() == 0) {
			return -1;
		}

		if (lastReadChatId == null || lastReadChatId.length() == 0) {
			return -1;
		}

		// A zero or negative time is rejected here even though upsertReadInfo already passed this
		// call, so it returns -1 with nothing saved.
		if (lastReadTime <= 0) {
			return -1;
		}

		// ContentValues생성
		ContentValues values = new ContentValues();
		values.put(COLUMN_ROOM_ID, roomId);
		values.put(COLUMN_LAST_READ_CHAT_ID, lastReadChatId);
		values.put(COLUMN_LAST_READ_TIMESTAMP, lastReadTime);

		return insert(TABLE_NAME, values);
	}


	/**
	 * 마지막 읽은 정보를 업데이트합니다.
	 * 빈값이 들어오면 업데이트를 하지 않습니다.
	 * 또한 시간이 0 이하이면 업데이트를 하지 않습니다.
	 *
	 * @param roomId        채팅방 고유 id
	 * @param lastReadChatId 메세지 고유 id
	 * @param lastReadTime  마지막 읽음 시간
	 * @return 변경된 row 수 (실패 시 -1)
	 */
	public int updateReadInfo(String roomId, String lastReadChatId, long lastReadTime) {

		if (roomId == null || roomId.length() == 0) {
			return -1;
		}

		if (lastReadChatId == null || lastReadChatId.length() == 0) {
			return -1;
		}

		if (lastReadTime <= 0) {
			return -1;
		}

		ContentValues values = new ContentValues();
		values.put(COLUMN_LAST_READ_CHAT_ID, lastReadChatId);
		values.put(COLUMN_LAST_READ_TIMESTAMP, lastReadTime);

		// The returned row count is normally 1, since roomId is unique.
		String where = COLUMN_ROOM_ID + " = ?";
		return database.update(TABLE_NAME, values, where, new String[]{roomId});
	}


	/**
	 * 마지막 읽은 정보를 삭제합니다.
	 *
	 * @param roomId 채팅방 고유 id
	 * @return 성공/실패
	 */
	public boolean deleteReadInfo(String roomId) {
		boolean isDelete = false;

		if (roomId == null || roomId.length() == 0) {
			return false;
		}

		try {
			StringBuffer query = new StringBuffer();
			query.append("delete from ").append(TABLE_NAME)
					.append(" where ").append(COLUMN_ROOM_ID).append(" = ")
					.append("?");

			// Deleting a room with no row still returns true; true means only that no exception
			// occurred.
			database.execSQL(query.toString(), new Object[]{roomId});
			isDelete = true;

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return isDelete;
	}


}
