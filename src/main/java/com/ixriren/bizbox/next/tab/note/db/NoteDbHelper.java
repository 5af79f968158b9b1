/*
 * Creates and upgrades the local SQLite database for notes: a folder table, a note table and a
 * note-file table, with indexes, two delete triggers and a view that merges folders and notes into
 * one list. SQLiteOpenHelper calls onCreate when the database has no schema yet, which runs
 * createTables. It calls onUpgrade when the stored version is below DATABASE_VERSION; onUpgrade
 * alters the existing note table in place and clears the stored note-list sync value through
 * PreferenceStore. Table, column, trigger and view names all come from NoteSchema constants.
 */
package com.ixriren.bizbox.next.tab.note.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;

/**
 * 내폰의 노트 메모 디비 헬퍼.
 */
public class NoteDbHelper extends SQLiteOpenHelper
{
    /**
     * Log tag passed to every AppLog call in this class.
     */
    private static final String TAG = "b";

    /**
     * 데이타베이스 이름
     */
    public static final String DATABASE_NAME = "Note.db";

    /**
     * 데이타베이스 버전<br>
     * 디비가 업그레이드 될  때마다 + 1 씩 올려준다.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Kept from the constructor because onUpgrade needs it to reach PreferenceStore; the
     * superclass does not pass a context to onUpgrade.
     */
    private Context context;

    public NoteDbHelper(Context context)
    {
        // A null cursor factory means default cursors. The file is opened lazily, so onCreate or
        // onUpgrade runs on the first getReadableDatabase or getWritableDatabase call, not here.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        try
        {
            createTables(db);
        }
        catch (SQLException e)
        {
            AppLog.logWithException(TAG, "couldn't create table in database SQLException:", e);
            // Rethrowing lets SQLiteOpenHelper roll back the transaction it wraps around onCreate.
            // The version then stays unset and creation is retried on the next open, instead of a
            // half-built schema being recorded as current.
            throw e;
        }
    }

    /**
     * 디비 버전이 올라갔을 때 업그레이드 작업.<br>
     * 이 때 ADD COLUMN등의 작업을 해주면 된다. 그냥 테이블이 없어지면 
     * 저장된 데이타까지 날아가버리므로 쓰면 안된다. 컬럼 추가할 때는 꼭 
     * ALTER TABLE 을 쓸 것.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        AppLog.log(TAG, "=================================");
        AppLog.log(TAG, "NoteSQLiteOpenHelper.onUpgrade() oldVer=" + oldVersion + " newVer=" + newVersion);
        AppLog.log(TAG, "=================================");

        // Covers any database still at version 1. With DATABASE_VERSION at 2 this is the only
        // upgrade step, and the framework records version 2 once this method returns without
        // error.
        if (oldVersion <= 1)
        {
            // lastSync 초기화
            PreferenceStore prs = PreferenceStore.getInstance(context);
            // The preference is cleared before the ALTER runs, so it stays cleared even if the
            // ALTER throws.
            prs.setNoteListLastSync("");
            
            //★ 1 버전의 디비 업그레이드 구간 - ★
            // 노트 테이블에 폴더 이름 컬럼 추가
            String addColumn1 = new StringBuffer().append("ALTER TABLE ").append(NoteSchema.DataColumns.TABLE_NAME)
                    .append(" ADD COLUMN ").append(NoteSchema.DataColumns.COLUMN_FOLDER_NAME).append(" TEXT;").toString();
            // No default is given, so existing rows get NULL in the new column. Fresh installs get
            // the same column last in createTables, so both paths end with the same note table
            // column order.
            db.execSQL(addColumn1);
        }
    }

    /**
     * 모든 테이블 지우기
     * @param db 쿼리날릴 db 인스턴스
     */
    private void dropTables(SQLiteDatabase db)
    {
        // Logs and rethrows, so any SQLException still reaches the caller.
        try
        {
            db.execSQL("DROP TABLE IF EXISTS " + NoteSchema.FolderColumns.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + NoteSchema.DataColumns.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + NoteSchema.FileColumns.TABLE_NAME);
            db.execSQL("DROP TRIGGER IF EXISTS " + NoteSchema.DataColumns.TRIGGER_NAME);
            db.execSQL("DROP VIEW IF EXISTS " + NoteSchema.ViewColumns.VIEW_NAME);
        }
        catch (SQLException e)
        {
            AppLog.logWithException(TAG, "dropTable() SQLException:",e);
            throw e;
        }
    }

    /**
     * 테이블 생성
     * @param db 쿼리날릴 db 인스턴스
     */
    private void createTables(SQLiteDatabase db)
    {
        // 폴더 테이블
        StringBuilder sbCreateTableQuery = new StringBuilder();

        // 테이블 생성 쿼리 조합
        sbCreateTableQuery.append("CREATE TABLE IF NOT EXISTS ").append(NoteSchema.FolderColumns.TABLE_NAME).append(" (")
                .append(NoteSchema.FolderColumns.COLUMN_UID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(NoteSchema.FolderColumns.COLUMN_FOLDER_SEQ).append(" TEXT,")
                .append(NoteSchema.FolderColumns.COLUMN_FOLDER_NAME).append(" TEXT,")
                .append(NoteSchema.FolderColumns.COLUMN_CREATE_DATE).append(" TEXT ,")
                .append(NoteSchema.FolderColumns.COLUMN_MODIFY_DATE).append(" TEXT ,")
                .append(NoteSchema.FolderColumns.COLUMN_USE_YN).append(" TEXT ,")
                .append(NoteSchema.FolderColumns.COLUMN_SYNC_TIME).append(" TEXT").append(");");

        // Created first; its folder sequence column is what the folder trigger below matches
        // against note rows.
        db.execSQL(sbCreateTableQuery.toString());

        // 인덱스 만들기.
        String indexName = NoteSchema.FolderColumns.COLUMN_FOLDER_SEQ + "_index";

        // The name becomes "f_folderSeq_index". The column prefix keeps it distinct from the note
        // table's "n_folderSeq_index" below, since index names share one namespace per database.
        String createFolderIndexQuery = new StringBuilder().append("CREATE INDEX IF NOT EXISTS ").append(indexName)
                .append(" ON ").append(NoteSchema.FolderColumns.TABLE_NAME).append("(")
                .append(NoteSchema.FolderColumns.COLUMN_FOLDER_SEQ).append(");").toString();

        db.execSQL(createFolderIndexQuery);

        // 노트 데이타 테이블
        sbCreateTableQuery = new StringBuilder();

        // 테이블 생성 쿼리 조합
        sbCreateTableQuery.append("CREATE TABLE IF NOT EXISTS ").append(NoteSchema.DataColumns.TABLE_NAME).append(" (")
                .append(NoteSchema.DataColumns.COLUMN_UID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(NoteSchema.DataColumns.COLUMN_NOTE_SEQ).append(" TEXT,")
                .append(NoteSchema.DataColumns.COLUMN_FOLDER_SEQ).append(" TEXT,")
                .append(NoteSchema.DataColumns.COLUMN_NOTE_TITLE).append(" TEXT,")
                .append(NoteSchema.DataColumns.COLUMN_CONTENTS).append(" TEXT,")
                .append(NoteSchema.DataColumns.COLUMN_CREATE_DATE).append(" TEXT ,")
                .append(NoteSchema.DataColumns.COLUMN_MODIFY_DATE).append(" TEXT ,")
                .append(NoteSchema.DataColumns.COLUMN_IMPORT_NOTE_YN).append(" TEXT DEFAULT 'N' ,")
                .append(NoteSchema.DataColumns.COLUMN_SYNC_TIME).append(" TEXT,")
                .append(NoteSchema.DataColumns.COLUMN_LINK_LIST).append(" TEXT,")
                .append(NoteSchema.DataColumns.COLUMN_UPLOAD_YN).append(" TEXT DEFAULT 'N' ,")
                .append(NoteSchema.DataColumns.COLUMN_FOLDER_NAME).append(" TEXT")
                .append(");");

        // The 'N' defaults mean a note inserted without those two flags reads as not important and
        // not uploaded.
        db.execSQL(sbCreateTableQuery.toString());

        // 인덱스 만들기 (노트 시퀀스)
        indexName = NoteSchema.DataColumns.COLUMN_NOTE_SEQ + "_index";

        createFolderIndexQuery = new StringBuilder().append("CREATE INDEX IF NOT EXISTS ").append(indexName).append(" ON ")
                .append(NoteSchema.DataColumns.TABLE_NAME).append("(").append(NoteSchema.DataColumns.COLUMN_NOTE_SEQ).append(");")
                .toString();

        db.execSQL(createFolderIndexQuery);

        // 인덱스 만들기 (폴더 시퀀스)
        indexName = NoteSchema.DataColumns.COLUMN_FOLDER_SEQ + "_index";

        // Supports the folder trigger's DELETE, which filters notes by this column.
        createFolderIndexQuery = new StringBuilder().append("CREATE INDEX IF NOT EXISTS ").append(indexName).append(" ON ")
                .append(NoteSchema.DataColumns.TABLE_NAME).append("(").append(NoteSchema.DataColumns.COLUMN_FOLDER_SEQ).append(");")
                .toString();

        db.execSQL(createFolderIndexQuery);

        // 노트와 관련된 파일 저장용 테이블
        sbCreateTableQuery = new StringBuilder();

        // 테이블 생성 쿼리 조합
        sbCreateTableQuery.append("CREATE TABLE IF NOT EXISTS ").append(NoteSchema.FileColumns.TABLE_NAME).append(" (")
                .append(NoteSchema.FileColumns.COLUMN_UID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(NoteSchema.FileColumns.COLUMN_NOTE_UID).append(" INTEGER,")
                .append(NoteSchema.FileColumns.COLUMN_NOTE_SEQ).append(" TEXT,")
                .append(NoteSchema.FileColumns.COLUMN_FILE_ID).append(" TEXT,")
                .append(NoteSchema.FileColumns.COLUMN_FILE_SN).append(" TEXT,")
                .append(NoteSchema.FileColumns.COLUMN_ORIGINAL_FILE_NAME).append(" TEXT,")
                .append(NoteSchema.FileColumns.COLUMN_FILE_EXTSN).append(" TEXT,")
                .append(NoteSchema.FileColumns.COLUMN_FILE_SIZE).append(" INTEGER,")
                .append(NoteSchema.FileColumns.COLUMN_FILE_PATH).append(" TEXT,")
                .append(NoteSchema.FileColumns.COLUMN_SYNC_DEL_YN).append(" TEXT DEFAULT 'N'")
                .append(");");

        db.execSQL(sbCreateTableQuery.toString());

        // 인덱스 만들기
        indexName = NoteSchema.FileColumns.COLUMN_NOTE_SEQ + "_index";

        // Named "nf_noteSeq_index" but covers (nf_noteUid, nf_noteSeq), so lookups by nf_noteUid
        // alone, as the note trigger does, can use it too.
        createFolderIndexQuery = new StringBuilder().append("CREATE INDEX IF NOT EXISTS ").append(indexName)
                .append(" ON ").append(NoteSchema.FileColumns.TABLE_NAME).append("(")
                .append(NoteSchema.FileColumns.COLUMN_NOTE_UID).append(",")
                .append(NoteSchema.FileColumns.COLUMN_NOTE_SEQ).append(");")
                .toString();

        db.execSQL(createFolderIndexQuery);

        /* 폴더 테이블에서 삭제될 때 관련된 노트 데이터도 다 날아가야 한다. */
        String sqlTrigger = "CREATE TRIGGER IF NOT EXISTS " + NoteSchema.FolderColumns.TRIGGER_NAME + " DELETE " + "ON "
                + NoteSchema.FolderColumns.TABLE_NAME + " " + " BEGIN " + " DELETE FROM " + NoteSchema.DataColumns.TABLE_NAME + " " + "WHERE "
                + NoteSchema.DataColumns.COLUMN_FOLDER_SEQ + " = old." + NoteSchema.FolderColumns.COLUMN_FOLDER_SEQ + ";" + " END";

        // Deleting a folder deletes every note whose n_folderSeq equals the deleted row's
        // f_folderSeq; notes with a NULL folder sequence never match.
        db.execSQL(sqlTrigger);

        /* 노트 테이블에서 삭제될 때 파일 테이블에 있는 관련 데이터도 다 날아가야 한다. */
        sqlTrigger = "CREATE TRIGGER IF NOT EXISTS " + NoteSchema.DataColumns.TRIGGER_NAME + " DELETE " + "ON "
                + NoteSchema.DataColumns.TABLE_NAME + " " + " BEGIN " + " DELETE FROM " + NoteSchema.FileColumns.TABLE_NAME + " " + "WHERE "
                + NoteSchema.FileColumns.COLUMN_NOTE_UID + " = old." + NoteSchema.DataColumns.COLUMN_UID + ";" + " END";

        // Deleting a note removes its file rows by local uid, not by note sequence. Because the
        // folder trigger's own DELETE fires this trigger too, removing a folder also clears its
        // notes' files.
        db.execSQL(sqlTrigger);

        /* 폴더랑 노트데이터를 뭉쳐서 가져오는 VIEW를 만들어 둔다. */
        StringBuilder sb = new StringBuilder();
        // The join condition "0" is never true, so each LEFT OUTER JOIN returns every left-hand
        // row once with all right-hand columns NULL. The first SELECT gives one row per note with
        // folder columns NULL; the second gives one row per folder with note columns NULL.
        // view_modifyDate and view_title take either the note's modify date and title or the
        // folder's modify date and name, giving one date and one title to sort and show a mixed
        // list by.
        sb.append("CREATE VIEW IF NOT EXISTS ").append(NoteSchema.ViewColumns.VIEW_NAME).append(" AS").append(" SELECT ")
                .append(NoteSchema.DataColumns.TABLE_NAME).append(".").append("*").append(",")
                .append(NoteSchema.FolderColumns.TABLE_NAME).append(".").append("*").append(",")
                .append(NoteSchema.DataColumns.TABLE_NAME).append(".").append(NoteSchema.DataColumns.COLUMN_MODIFY_DATE).append(" AS ")
                .append(NoteSchema.ViewColumns.COLUMN_VIEW_MODIFY_DATE).append(",").append(NoteSchema.DataColumns.TABLE_NAME).append(".")
                .append(NoteSchema.DataColumns.COLUMN_NOTE_TITLE).append(" AS ").append(NoteSchema.ViewColumns.COLUMN_VIEW_TITLE).append(" FROM ")
                .append(NoteSchema.DataColumns.TABLE_NAME).append(" LEFT OUTER JOIN ").append(NoteSchema.FolderColumns.TABLE_NAME).append(" ON ")
                .append("0").append(" UNION ").append(" SELECT ").append(NoteSchema.DataColumns.TABLE_NAME).append(".").append("*").append(",")
                .append(NoteSchema.FolderColumns.TABLE_NAME).append(".").append("*").append(",").append(NoteSchema.FolderColumns.TABLE_NAME)
                .append(".").append(NoteSchema.FolderColumns.COLUMN_MODIFY_DATE).append(" AS ").append(NoteSchema.ViewColumns.COLUMN_VIEW_MODIFY_DATE)
                .append(",").append(NoteSchema.FolderColumns.TABLE_NAME).append(".").append(NoteSchema.FolderColumns.COLUMN_FOLDER_NAME).append(" AS ")
                .append(NoteSchema.ViewColumns.COLUMN_VIEW_TITLE).append(" FROM ").append(NoteSchema.FolderColumns.TABLE_NAME).append(" LEFT OUTER JOIN ")
                .append(NoteSchema.DataColumns.TABLE_NAME).append(" ON ").append("0");
        // Both SELECTs list note columns, then folder columns, then the two aliases, so UNION
        // lines them up by position. No row is dropped as a duplicate, because each row carries
        // its own table's primary key.
        db.execSQL(sb.toString());
    }/* Method End */
}
