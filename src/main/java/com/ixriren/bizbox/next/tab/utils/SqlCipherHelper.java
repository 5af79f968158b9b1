/*
 * Opens SQLCipher databases with a passphrase and, when the first open throws SQLiteException,
 * converts the file in place with encryptDatabaseFile and tries exactly once more. The three open
 * methods differ only in how they open: a raw file path, or a SQLiteOpenHelper whose file is
 * located through context.getDatabasePath(databaseName), so databaseName must be the file that
 * helper uses. Every failure ends as a null return rather than an exception, so callers must check
 * for null. They are synchronized on the class, so two of these open calls never convert at the
 * same time.
 */
package com.ixriren.bizbox.next.tab.utils;

import android.content.Context;

import com.ixriren.bizbox.next.common.util.FileUtil;
import com.ixriren.bizbox.next.tab.AppLog;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

public class SqlCipherHelper {

	private static final String LOG_TAG = "s";

	public static final String TEMP_ENCRYPT_DB_NAME = "temp_encrypt.db";

	/*
	 * Sqlite DatabaseFile이 암호화 되어 있지 않은 경우, 열기에 실패하므로, 암호화를 진행한후 다시 열기하기 위한 메소드
	 */
	
	public static final synchronized SQLiteDatabase openOrEncryptDb(File databaseFile, String encryptKey) {
		SQLiteDatabase returnDB = null;
		AppLog.notice(LOG_TAG, "[openOrEncryptSetDb START]Sqlcipher openOrCreateDatabase :: ");
		try {
			returnDB = SQLiteDatabase.openOrCreateDatabase(databaseFile.getAbsolutePath(), encryptKey, null);
		} catch (SQLiteException sqle) {
			sqle.printStackTrace();
			AppLog.notice(LOG_TAG, "[openOrEncryptSetDb  SQLiteException]openOrCreateDatabase ::  NOT ENCRYPT :: encrypt START~~");
			returnDB = null;
			try {
				SqlCipherHelper.encryptDatabaseFile(databaseFile, encryptKey);
				returnDB = SQLiteDatabase.openOrCreateDatabase(databaseFile, encryptKey, null);
			} catch (Exception e) {
				e.printStackTrace();
				returnDB = null;
			}
		} catch (Exception e) {
			// Failures other than SQLiteException are not retried.
			returnDB = null;
		}
		AppLog.notice(LOG_TAG, "[openOrEncryptSetDb END]Sqlcipher openOrCreateDatabase returnDB :: " + returnDB);
		return returnDB;
	}

	/*
	 * Sqlite DatabaseFile이 암호화 되어 있지 않은 경우, 열기에 실패하므로, 암호화를 진행한후 다시 열기하기 위한 메소드
	 */
	public static final synchronized SQLiteDatabase getEncryptWritableDatabase(Context context, String databaseName, SQLiteOpenHelper openHelper, String encryptKey) {
		SQLiteDatabase returnDB = null;
		AppLog.notice(LOG_TAG, "[getEncryptWritableDatabase START]Sqlcipher getWritableDatabase :: ");
		try {
			returnDB = openHelper.getWritableDatabase(encryptKey);
		} catch (SQLiteException sqle) {
			sqle.printStackTrace();
			try {
				returnDB = null;
				AppLog.notice(LOG_TAG, "[getEncryptWritableDatabase  SQLiteException]getWritableDatabase :: NOT ENCRYPT :: encrypt START~~");
				File databaseFile = context.getDatabasePath(databaseName);
				SqlCipherHelper.encryptDatabaseFile(databaseFile, encryptKey);
				returnDB = openHelper.getWritableDatabase(encryptKey);
			} catch (Exception e) {
				e.printStackTrace();
				returnDB = null;
			}
		} catch (Exception e) {
			returnDB = null;
		}
		AppLog.notice(LOG_TAG, "[getEncryptWritableDatabase END]Sqlcipher getWritableDatabase returnDB :: " + returnDB);
		return returnDB;
	}

	/*
	 * Sqlite DatabaseFile이 암호화 되어 있지 않은 경우, 열기에 실패하므로, 암호화를 진행한후 다시 열기하기 위한 메소드
	 */
	public static final synchronized SQLiteDatabase getEncryptReadableDatabase(Context context, String databaseName, SQLiteOpenHelper openHelper, String encryptKey) {
		SQLiteDatabase returnDB = null;
		AppLog.notice(LOG_TAG, "[getEncryptReadableDatabase START]Sqlcipher getReadableDatabase :: ");
		try {
			returnDB = openHelper.getReadableDatabase(encryptKey);
		} catch (SQLiteException sqle) {
			sqle.printStackTrace();
			try {
				returnDB = null;
				AppLog.notice(LOG_TAG, "[getEncryptReadableDatabase  SQLiteException]getReadableDatabase :: NOT ENCRYPT :: encrypt START~~");
				File databaseFile = context.getDatabasePath(databaseName);
				SqlCipherHelper.encryptDatabaseFile(databaseFile, encryptKey);
				returnDB = openHelper.getReadableDatabase(encryptKey);
			} catch (Exception e) {
				e.printStackTrace();
				returnDB = null;
			}
		} catch (Exception e) {
			returnDB = null;
		}
		AppLog.notice(LOG_TAG, "[getEncryptReadableDatabase END]Sqlcipher getReadableDatabase returnDB :: " + returnDB);
		return returnDB;
	}

	/**
	 * 기존 평문 DB 파일 암호화
	 * @param originFile
	 * @param encryptKey
	 */
	public static void encryptDatabaseFile(File originFile, String encryptKey) {
		// Encrypts a plain database in place: the original is copied to temp_encrypt.db beside it
		// and deleted, the copy is opened, an encrypted database keyed with encryptKey is attached
		// at the original path, and sqlcipher_export writes all content into it. Exceptions reach
		// the caller after the cleanup in finally.
		SQLiteDatabase db = null;
		File encryptedFile = new File(originFile.getParent(), TEMP_ENCRYPT_DB_NAME);
		boolean originDeleted = false;
		boolean exported = false;
		try {
			// The original is deleted only after a successful copy, so one full copy of the data
			// always exists.
			if (FileUtil.copyFile(originFile, encryptedFile.getPath())) {
				originDeleted = originFile.delete();
			}

			db = SQLiteDatabase.openOrCreateDatabase(encryptedFile.getAbsolutePath(), "", null);
			// 작은따옴표는 SQL 리터럴 안에서 이스케이프
			db.rawExecSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s'",
					originFile.getAbsolutePath().replace("'", "''"), String.valueOf(encryptKey).replace("'", "''")));
			db.rawExecSQL("select sqlcipher_export('encrypted')");
			db.rawExecSQL("DETACH DATABASE encrypted");
			exported = true;
		} finally {
			if (db != null) {
				db.close();
			}
			// If the original was deleted but the export did not finish, the partial file at the
			// original path is removed and the temp copy renamed back; in every other case the
			// temp copy is discarded, since the data is then either in the encrypted file or was
			// never moved.
			if (originDeleted && !exported) {
				// 암호화 실패 시 원본 복원
				originFile.delete();
				encryptedFile.renameTo(originFile);
			} else {
				encryptedFile.delete();
			}
		}
	}
}
