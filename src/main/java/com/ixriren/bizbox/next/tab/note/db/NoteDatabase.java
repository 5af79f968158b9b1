/*
 * Keeps the note feature's local SQLite store: folders in Note_folder_data, notes in Note_data,
 * attachments in Note_file, and Folder_note_view for listing, counting and search. A single shared
 * instance opens the writable database on demand and converts data objects to ContentValues for
 * inserts and updates. Attachment rows point to their note through nf_noteUid, the note's local
 * row id, and nf_noteSeq, its server sequence. The query builders return a StringBuffer; countRows
 * can count it, and appendPagingClause then adds the filter, ordering and limit for the next page.
 * Most write methods print and swallow exceptions instead of throwing them.
 */
package com.ixriren.bizbox.next.tab.note.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.note.adapter.NoteListAdapter;
import com.ixriren.bizbox.next.tab.note.data.FolderData;
import com.ixriren.bizbox.next.tab.note.data.INoteData;
import com.ixriren.bizbox.next.tab.note.data.LinkListData;
import com.ixriren.bizbox.next.tab.note.data.NoteData;
import com.ixriren.bizbox.next.tab.note.data.NoteSendInfo;
import com.ixriren.bizbox.next.tab.note.exception.NoteReceiver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NoteDatabase {

	/**
	 * Always 17 characters, so string comparison matches time order. HH gives hours 00-23, so
	 * midnight is written as 00.
	 */
	public static final String DATE_FORMAT = "yyyyMMddHHmmssSSS";

	/**
	 * Created by the first getInstance call and reused afterwards; the Context given then is the
	 * one used for resources, file paths and NoteReceiver.
	 */
	private static NoteDatabase instance;

	private NoteDbHelper dbHelper;
	/**
	 * Null until the first openDatabase. It keeps the closed object after closeDatabase, which is
	 * why openDatabase also checks isOpen before deciding to reopen.
	 */
	private SQLiteDatabase db;
	private Context context;

	private NoteDatabase(Context context) {
		dbHelper = new NoteDbHelper(context);
		this.context = context;
	}

	/**
	 * 싱글톤 구성을 위해 생성자를 직접 사용하지 않고 이 메소드를 사용한다.
	 */
	public static NoteDatabase getInstance(Context context) {

		// Later calls ignore their context argument and return the instance built first.
		if (instance == null) {
			instance = new NoteDatabase(context);
		}

		return instance;
	}

	/**
	 * 데이터베이스를 open 한다.
	 */
	public void openDatabase() {

		// Reopens lazily, so callers never need to open the database themselves before calling a
		// method that runs this.
		if (db == null || db.isOpen() == false) {
			db = dbHelper.getWritableDatabase();
		}

	}

	/**
	 * 데이터베이스 종료한다.
	 */
	public void closeDatabase() {

		if (NoteReceiver.getInstance(context).isRunning()) { // Receiver(Service)가 동작중이면 종료하지 않도록 한다.
			return;
		}

		// Closing the helper also closes the database it opened; the next openDatabase sees isOpen
		// false and gets a new connection.
		if (dbHelper != null) {
			dbHelper.close();
		}

	}

	/**
	 * raw query 문장을 파라미터로 받아 Cursor를 리턴한다.
	 */
	public Cursor rawQuery(String sql) {

		openDatabase();

		Cursor cursor = null;

		try {
			// A failing statement yields null rather than an exception, so callers must check for
			// null as well as for an empty cursor.
			cursor = db.rawQuery(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cursor;
	}

	/**
	 * 쿼리 조건문을 파라미터로 받아 Cursor를 리턴한다. 데이터가 없더라도 null을 리턴하지 않으므로 호출한 쪽에서 getCount()를 반드시 체크해야 한다.
	 */
	public Cursor queryNotes(String where) {
		return queryList(where, false);
	}

	public Cursor queryList(String where, boolean isFolder) {

		openDatabase();

		Cursor cursor = null;

		// An empty clause becomes null so SQLiteDatabase.query emits no WHERE and returns every
		// row of the table.
		if (where != null && where.length() == 0) {
			where = null;
		}

		try {
			StringBuffer orderBy = new StringBuffer();
			String table;
			// Both tables are listed newest first by their own modify column; because DATE_FORMAT
			// has a fixed width, text order equals time order.
			if (isFolder) {
				table = "Note_folder_data";
				orderBy.append("f_modifyDate" + " desc");
			} else {
				table = "Note_data";
				orderBy.append("n_modifyDate" + " desc");
			}
			// A null column list selects all columns; on failure the cursor stays null.
			cursor = db.query(table, null, where, null, null, null, orderBy.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cursor;
	}

	public Cursor queryFiles(String where) {

		openDatabase();

		Cursor cursor = null;

		if (where != null && where.length() == 0) {
			where = null;
		}

		try {
			// No ordering is requested, so SQLite decides the order of the attachment rows.
			cursor = db.query("Note_file", null, where, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cursor;
	}

	/**
	 * f_uid is not among these columns, so updateFolder, which matches on f_uid, leaves the row
	 * key unchanged.
	 */
	public ContentValues toContentValues(FolderData folderData) {
		ContentValues values = new ContentValues();
		values.put("f_folderSeq", folderData.getFolderSeq());
		values.put("f_folderName", folderData.getTitle());
		values.put("f_createDate", folderData.getCreateDate());
		values.put("f_modifyDate", folderData.getModifyDate());
		values.put("f_useYn", folderData.getUseYn());
		values.put("f_syncTime", folderData.getSyncTime());
		return values;
	}

	/**
	 * NoteData 를 ContentValues 형태로 변환한다.
	 */
	public ContentValues toContentValues(NoteData noteData) {
		ContentValues values = new ContentValues();
		values.put("n_noteSeq", noteData.getNoteSeq());
		values.put("n_folderSeq", noteData.getFolderSeq());
		values.put("n_noteTitle", noteData.getTitle());
		values.put("n_contents", noteData.getContents());
		values.put("n_createDate", noteData.getCreateDate());
		values.put("n_modifyDate", noteData.getModifyDate());
		values.put("n_importNoteYn", noteData.getImportNoteYn());
		values.put("n_syncTime", noteData.getSyncTime());
		values.put("n_folderName", noteData.getFolderName());
		// Only links whose flag is "Y" are stored, as their types joined by commas; for example
		// [A:Y, B:N, C:Y] stores "A,C".
		ArrayList<LinkListData> link = noteData.getLinkList();
		if (link != null && !link.isEmpty()) {
			StringBuffer sbLink = new StringBuffer();
			for (int i = 0; i < link.size(); i++) {
				LinkListData linkData = link.get(i);
				if (linkData.getYN().equals("Y")) {
					if (i > 0) {
						sbLink.append(",");
					}
					sbLink.append(linkData.getType());
				}
			}
			// When no link qualifies the column is left out: an insert leaves the column's default
			// and an update keeps the stored value.
			if (StringUtils.isNotEmpty(sbLink.toString())) {
				values.put("n_linkList", sbLink.toString());
			}
		}
		return values;
	}

	/**
	 * 파일 목록에 대한 정보를 ContentValues 형태로 변환한다.
	 */
	private ContentValues toContentValues(AttFileInfo fileInfo) {
		ContentValues values = new ContentValues();

		values.put("nf_fileId", fileInfo.getFileId());
		values.put("nf_fileSn", fileInfo.getFileSn());
		values.put("nf_originalFileName", fileInfo.getOriginalFileName());
		values.put("nf_fileExtsn", fileInfo.getFileExtsn());
		values.put("nf_fileSize", fileInfo.getFileSize());
		// nf_filePath is computed by getFilePath with the FilePathSeq.NOTE sequence, not copied
		// from a plain field.
		values.put("nf_filePath", fileInfo.getFilePath(context, fileInfo.getFilePathSeq(FilePathSeq.NOTE.value())));

		return values;
	}

	public void insertFolder(FolderData folder) {

		openDatabase();

		try {
			ContentValues values = toContentValues(folder);
			db.insert("Note_folder_data", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 새로운 노트를 SQLite 데이터베이스에 추가시킨다.
	 */
	public void insertNote(NoteSendInfo note) {

		openDatabase();

		try {
			// Creation and modification share one timestamp, so a new note sorts first under the
			// n_modifyDate desc ordering.
			Date date = new Date();
			SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
			String strDate = format.format(date);

			ContentValues values = new ContentValues();
			// Sequence and sync time stay "0" until updateSyncInfo stores the server's values;
			// toQueryValue treats "0" as having no sequence.
			values.put("n_noteSeq", "0"); // Long 형식
			values.put("n_folderSeq", note.getFolderId());
			values.put("n_noteTitle", note.getTitle());
			values.put("n_contents", note.getContents());
			values.put("n_createDate", strDate);
			values.put("n_modifyDate", strDate);
			values.put("n_importNoteYn", note.getImportantYn());
			values.put("n_syncTime", "0"); // Long 형식
			values.put("n_uploadYn", "Y");
			values.put("n_folderName", note.getFolderName());

			// The returned local row id links each attachment row to this note through nf_noteUid.
			long _id = db.insert("Note_data", null, values);

			if (0 < note.getAttatchFilesSize()) {
				List<AttFileInfo> files = note.getAttatchFiles();
				for (int ix = 0; ix < files.size(); ++ix) {
					ContentValues fileValues = toContentValues(files.get(ix));
					fileValues.put("nf_noteUid", _id);
					fileValues.put("nf_noteSeq", "0");
					db.insert("Note_file", null, fileValues);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 새로운 노트를 SQLite 데이터베이스에 추가시킨다.
	 */
	public void insertNote(NoteData note) {

		openDatabase();

		try {
			ContentValues values = toContentValues(note);
			// Unlike the NoteSendInfo overload, n_uploadYn is not set, and each attachment gets
			// the note's own server sequence.
			long _id = db.insert("Note_data", null, values);

			ArrayList<AttFileInfo> files = note.getFileList();
			if (files != null && !files.isEmpty()) {
				for (int ix = 0; ix < files.size(); ++ix) {
					ContentValues fileValues = toContentValues(files.get(ix));
					fileValues.put("nf_noteUid", _id);
					fileValues.put("nf_noteSeq", note.getNoteSeq());
					db.insert("Note_file", null, fileValues);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 기 저장된 폴더를 갱신한다. 
	 * 
	 * @param uid insert 후에 생긴 _id(디바이스에서 부여)값을 key 로 하여 쿼리한다.
	 */
	public void updateFolder(String uid, FolderData folderData) {

		openDatabase();

		try {
			ContentValues values = toContentValues(folderData);
			db.update("Note_folder_data", values, "f_uid" + "=?", new String[] { uid });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 기 저장된 노트를 수정한다. 
	 */
	public void updateNote(NoteSendInfo noteSendInfo, boolean isModifyDate) {
		
		// A note that was never stored has no row to update, so this returns before any
		// transaction starts.
		if (noteSendInfo.isNewData())
			return;

		openDatabase();
		// The note update, attachment delete and reinserts share one transaction.
		// setTransactionSuccessful is reached only if no step throws, so otherwise endTransaction
		// rolls all of them back.
		beginTransaction();

		try {
			Date date = new Date();
			SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
			String strNow = format.format(date);

			ContentValues values = new ContentValues();
			values.put("n_folderSeq", noteSendInfo.getFolderId());
			values.put("n_noteTitle", noteSendInfo.getTitle());
			values.put("n_contents", noteSendInfo.getContents());
			// With isModifyDate false the stored modify date stays, so the note keeps its place in
			// the newest-first lists.
			if (isModifyDate) {
				values.put("n_modifyDate", strNow);
			}
			values.put("n_importNoteYn", noteSendInfo.getImportantYn());
			values.put("n_uploadYn", "Y");
			values.put("n_folderName", noteSendInfo.getFolderName());

			// Matches by local uid or server sequence. toQueryValue turns an empty or "0" key into
			// -2147483648: a local note with uid "12" and sequence "0" gives n_uid='12' or
			// n_noteSeq='-2147483648', so other unsynced notes whose sequence is "0" are left
			// alone. Attachments are rewritten only when some row was updated.
			if (db.update("Note_data", values, "n_uid" + "=? or " + "n_noteSeq" + "=?", new String[] { toQueryValue(noteSendInfo.getNoteUid()), toQueryValue(noteSendInfo.getNoteId()) }) > 0) {
				// 기존 첨부 정보를 모두 삭제한 후 다시 등록한다.
				db.delete("Note_file", "nf_noteUid" + "=? or " + "nf_noteSeq" + "=?", new String[] { toQueryValue(noteSendInfo.getNoteUid()), toQueryValue(noteSendInfo.getNoteId()) });

				List<AttFileInfo> files = noteSendInfo.getAttatchFiles();
				if (files != null && !files.isEmpty()) {
					for (int i = 0; i < files.size(); i++) {
						ContentValues fileValues = toContentValues(files.get(i));
						fileValues.put("nf_noteUid", noteSendInfo.getNoteUid());

						// Local Note 일 경우는 NoteSeq 가 없을 수 있으므로 서버 노트일 때만 넣는다.
						if (!noteSendInfo.isLocalData()) {
							fileValues.put("nf_noteSeq", noteSendInfo.getNoteId());
						}
						// N marks an attachment that is still part of the note.
						fileValues.put("nf_syncDelYn", "N");
						db.insert("Note_file", null, fileValues);
					}
				}

				HashMap<String, AttFileInfo> attachDelFiles = noteSendInfo.getAttachDelFiles();
				
				/* 서버에 전송이 안된 Local 파일의 경우는 로컬에만 존재하기 때문에 수정이 되었거나 삭제 처리되었을 때 별도로 처리될 필요가 없다. 
				 * 서버 첨부만 삭제 표시(nf_syncDelYn = Y)로 남긴다.
				 */
				if (attachDelFiles != null && !attachDelFiles.isEmpty()) {
					AttFileInfo info = null;
					// Removed server attachments are written back with nf_syncDelYn Y so the
					// removal stays recorded. Removed local files are skipped, since the delete
					// above already dropped their rows.
					for (Iterator<AttFileInfo> fileNm = attachDelFiles.values().iterator(); fileNm.hasNext();) {
						info = fileNm.next();

						if (info != null && info.isLocalFile() == false) { // Local File 이 아닌 경우만
							ContentValues fileValues = toContentValues(info);
							fileValues.put("nf_noteUid", noteSendInfo.getNoteUid());
							
							// Local Note 일 경우는 NoteSeq 가 없을 수 있으므로 서버 노트일 때만 넣는다.
							if (!noteSendInfo.isLocalData()) {
								fileValues.put("nf_noteSeq", noteSendInfo.getNoteId());
							}
								
							fileValues.put("nf_syncDelYn", "Y");
							db.insert("Note_file", null, fileValues);
						}
					}
				}
			}
			setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			endTransaction();
		}
	}

	/**
	 * 기 저장된 노트를 수정한다. 
	 * 
	 * @param uid insert 후에 생긴 _id(디바이스에서 부여)값을 key 로 하여 쿼리한다.
	 */
	public void updateNote(String uid, NoteData note) {

		openDatabase();

		try {

			ContentValues values = toContentValues(note);
			// Keyed by n_uid only. The result is a count of changed rows, not an id, and
			// attachments are rewritten only when it is positive.
			int newUid = db.update("Note_data", values, "n_uid" + "=?", new String[] { uid });

			// 기존 첨부파일은 모두 삭제한 후 다시 첨부파일을 등록한다.
			if (newUid > 0) {
				db.delete("Note_file", "nf_noteUid" + "=?", new String[] { uid });
				ArrayList<AttFileInfo> files = note.getFileList();
				if (files != null && !files.isEmpty()) {
					for (int i = 0; i < files.size(); i++) {
						ContentValues fileValues = toContentValues(files.get(i));
						fileValues.put("nf_noteUid", uid);
						fileValues.put("nf_noteSeq", note.getNoteSeq());
						db.insert("Note_file", null, fileValues);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 기 저장된 폴더를 삭제한다. 
	 * 
	 * @param uid insert 후에 생긴 _id(디바이스에서 부여)값을 key 항목으로 가진다.
	 */
	public void deleteFolder(String uid, String folderSeq) {

		openDatabase();

		try {
			// Either key may match. toQueryValue keeps an empty or "0" key from matching rows that
			// hold the "0" placeholder.
			db.delete("Note_folder_data", "f_uid" + "=? or " + "f_folderSeq" + "=?", new String[] { toQueryValue(uid), toQueryValue(folderSeq) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 기 저장된 노트를 삭제한다. 
	 * 
	 * @param uid insert 후에 생긴 _id(디바이스에서 부여)값을 key 항목으로 가진다.
	 */
	public void deleteNote(String uid, String noteSeq) {

		openDatabase();

		try {
			// Uses the same either-key rule as deleteFolder.
			db.delete("Note_data", "n_uid" + "=? or " + "n_noteSeq" + "=?", new String[] { toQueryValue(uid), toQueryValue(noteSeq) });

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 노트 데이터베이스에 있는 모든 데이터를 삭제한다.
	 */
	public int deleteAll() {

		openDatabase();

		int deletedCount = -1;

		try {
			// All three tables are cleared together or not at all.
			db.beginTransaction();

			deletedCount = db.delete("Note_data", null, null);
			deletedCount = db.delete("Note_folder_data", null, null);
			// The returned value is only this last count, the Note_file rows. It stays -1 if the
			// first delete throws.
			deletedCount = db.delete("Note_file", null, null);

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

		return deletedCount;
	}
	
	public Cursor queryFolderBySeq(String seq) {
		
		StringBuffer wherePhrase = new StringBuffer();
		wherePhrase.append("f_folderSeq");
		wherePhrase.append("=");
		wherePhrase.append("'");
		// escapeQuote doubles quotes so the value stays one SQL literal: a'b becomes 'a''b'.
		wherePhrase.append(escapeQuote(seq));
		wherePhrase.append("'");
		Cursor cursor = queryList(wherePhrase.toString(), true);
		
		// queryList 함수에서는 데이터가 없더라도 null을 리턴하지 않는데, 해당 코드에서 수정한다.
		if (cursor != null && cursor.getCount() == 0) {
			cursor.close();
			cursor = null;
		}
		
		return cursor;

	}
	
	public Cursor queryNoteBySeq(String seq) {
		
		StringBuffer wherePhrase = new StringBuffer();
		wherePhrase.append("n_noteSeq");
		wherePhrase.append("=");
		wherePhrase.append("'");
		wherePhrase.append(escapeQuote(seq));
		wherePhrase.append("'");
		Cursor cursor = queryNotes(wherePhrase.toString());
		
		// queryNotes 함수에서는 데이터가 없더라도 null을 리턴하지 않는데, 해당 코드에서 수정한다.
		if (cursor != null && cursor.getCount() == 0) {
			cursor.close();
			cursor = null;
		}
		
		return cursor;

	}

	/**
	 * 주어진 seq를 가진 노트에 대해, 업로드 상태(업로드함, 업로드 하지 않음)를 수정한다.
	 */
	public void updateUploadYn(String noteSeq, String uploadYn) {

		// Unlike most writers here, this has no try block, so exceptions from update reach the
		// caller.
		openDatabase();

		ContentValues values = new ContentValues();
		values.put("n_uploadYn", uploadYn);

		db.update("Note_data", values, "n_noteSeq" + "=?", new String[] { noteSeq });
	}

	/**
	 * 주어진 uid(디바이스에서 부여)를 가진 노트에 대한 동기화 정보를 수정한다.
	 */
	public void updateSyncInfo(String noteUid, String noteSeq, String folderSeq, String syncTime) {

		// Does not call openDatabase, so db must already be open. Stores the server sequence,
		// folder and sync time for the note with this local uid, and empties n_folderName.
		ContentValues values = new ContentValues();
		values.put("n_noteSeq", noteSeq);
		values.put("n_syncTime", syncTime);
		values.put("n_folderSeq", folderSeq);
		values.put("n_folderName", "");
		values.put("n_uploadYn", "Y");
		
		int rowsAffected = db.update("Note_data", values, "n_uid" + "=?", new String[] { noteUid });
		
		// Attachment rows get the new sequence only when the note row was found.
		if (rowsAffected > 0) {
			values.clear();
			values.put("nf_noteSeq", noteSeq);
			db.update("Note_file", values, "nf_noteUid" + "=?", new String[] { noteUid });
		}
	}
	
	/**
	 * An empty or "0" key becomes Integer.MIN_VALUE as text, so the OR-ed key clauses do not match
	 * the "0" placeholder of unsynced rows.
	 */
	private String toQueryValue(String noteSendInfo) {
		if (!StringUtils.isNotEmpty(noteSendInfo) || noteSendInfo.equals("0")) {
			return "-2147483648";
		} else {
			return noteSendInfo;
		}
	}

	/**
	 * SQL 문자열 리터럴에 넣기 위해 작은따옴표를 이스케이프한다.
	 */
	private String escapeQuote(String value) {
		// A null value is returned as null; StringBuffer.append then writes the text null into the
		// query.
		return value == null ? null : value.replace("'", "''");
	}

	public void beginTransaction() {
		// Opens only when db was never set. The end and successful helpers do nothing before a
		// connection exists.
		if (db == null)
			openDatabase();
		db.beginTransaction();
	}

	public void endTransaction() {
		if (db == null)
			return;

		db.endTransaction();
	}

	public void setTransactionSuccessful() {
		if (db == null)
			return;

		db.setTransactionSuccessful();
	}

	public int countNotes(String currentFolderSeq) {
		StringBuffer query = new StringBuffer();
		query.append("select count(*)");
		query.append(" from ");
		query.append("Folder_note_view");
		query.append(" where ");
		query.append(buildWhereClause(currentFolderSeq));

		// queryLong yields 0 when the query fails or returns no row.
		return (int) queryLong(instance, query.toString());
	}

	private String buildWhereClause(String currentFolderSeq) {
		StringBuffer where = new StringBuffer();
		// total_folder and important_folder are pseudo folders. The first matches every row that
		// has a note, the second every note flagged Y; any other value is treated as a real folder
		// sequence.
		if ("total_folder".equals(currentFolderSeq)) {
			where.append("n_uid");
			where.append(" IS NOT NULL");
		} else if ("important_folder".equals(currentFolderSeq)) {
			where.append("n_importNoteYn");
			where.append("='");
			where.append("Y");
			where.append("'");
		} else {
			where.append("n_folderSeq");
			where.append("='");
			where.append(escapeQuote(currentFolderSeq));
			where.append("'");
		}

		return where.toString();
	}

	public int countRows(StringBuffer query) {
		// Works only on text containing "select *", as the build*Query methods produce it. If the
		// query has already passed through appendPagingClause, only the rows after the last loaded
		// item are counted.
		String counting = query.toString().replace("select *", "select count(*)");
		return (int) queryLong(instance, counting);
	}

	/** 
	 * <SQLITE 함수>
	 * exists() - 주어진 서브 질의(즉, 서브질의의 결과 집합, result sets)에 어떤 데이터가 존재하는지를 판단 
	 * 만일 서브 질의의 결과가 하나 이상의 튜플(tuples)을 포함하고 있다면, exists()는 true를 반환하게 된다.  
	 * 그 결과가 빈집합(즉, 하나의 튜플도 포함하고 있지 않음)이면 false를 반환하게 됨 
	 */
	public boolean existsFolderName(String folderName) {

		if (folderName == null) {
			return false;
		}

		// The built-in folder names from resources are reported as already existing.
		if (folderName.equals(context.getString(R.string.note_total_note)) || folderName.equals(context.getString(R.string.note_important_note))) {
			return true;
		}

		StringBuffer query = new StringBuffer();

		query.append(" select exists ");
		query.append("(select * from ");
		query.append("Note_folder_data");
		query.append(" where ");
		query.append("f_folderName");
		// LIKE with no ESCAPE clause ignores ASCII case, and % or _ in the name act as wildcards.
		query.append(" like '");
		query.append(escapeQuote(folderName));
		query.append("'");
		query.append(") ");

		int count = 0;

		Cursor cursor = rawQuery(query.toString());

		try {
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// exists() returns 1 or 0; a failed query leaves count at 0, which gives false.
		return count == 0 ? false : true;
	}
	
	public boolean existsFolderSeq(String currentFolderSeq) {

		if (currentFolderSeq == null) {
			return false;
		}

		// The pseudo folders always count as existing, with no query.
		if (currentFolderSeq.equals("total_folder") || currentFolderSeq.equals("important_folder")) {
			return true;
		}

		StringBuffer query = new StringBuffer();

		query.append(" select exists ");
		query.append("(select * from ");
		query.append("Note_folder_data");
		query.append(" where ");
		query.append("f_folderSeq");
		query.append(" ='");
		query.append(escapeQuote(currentFolderSeq));
		query.append("'");
		query.append(") ");

		int count = 0;

		Cursor cursor = rawQuery(query.toString());

		try {
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count == 0 ? false : true;
	}
	
	/*
	 * f_folderName 오름차순 정렬되어진다. (폴더 부분)
	 */
	public StringBuffer buildAllFoldersQuery() {
		// Selects view rows that have a folder sequence, ordered by folder name.
		StringBuffer query = new StringBuffer();
		query.append(" select * from ");
		query.append("Folder_note_view");
		query.append(" where ");
		query.append('(');
		query.append("f_folderSeq");
		query.append(" IS NOT NULL");
		query.append(") ");
		query.append(" order by ");
		query.append("f_folderName");
		query.append(" asc");
		return query;
	}

	public StringBuffer buildFilteredQuery(String currentFolderSeq) {
		// The parentheses keep the clause grouped when appendPagingClause joins its own condition
		// with and.
		StringBuffer query = new StringBuffer();
		query.append(" select * from ");
		query.append("Folder_note_view");
		query.append(" where ");
		query.append('(');
		query.append(buildWhereClause(currentFolderSeq));
		query.append(") ");
		return query;
	}

	public StringBuffer buildSearchQuery(String searchText, int fetchType) {
		StringBuffer query = new StringBuffer();
		query.append(" select * from ");
		query.append("Folder_note_view");
		String keyword = escapeQuote(searchText);
		
		// 204: 중요 노트 검색은 검색어가 없어도 조건을 붙인다.
		if( (searchText != null && searchText.length() > 0) || fetchType == 204 ) {
			query.append(" where ");
			query.append('(');

			switch (fetchType) {
				case 200: // 제목 또는 내용
					query.append("n_noteTitle").append(" like '%")
	        		.append(keyword).append("%'")
	        		.append(" or ")
	        		.append(" ").append("n_contents").append(" like '%")
	                .append(keyword).append("%'");
					break;
				case 201: // 제목
					query.append("n_noteTitle").append(" like '%")
						 .append(keyword).append("%'");
					break;
				case 203: // 내용
					query.append("n_contents").append(" like '%")
					     .append(keyword).append("%'");
					break;
				case 204: // 중요 노트
						if(StringUtils.isNotEmpty(searchText)) {
							query.append(" ").append('(');
							query.append("n_noteTitle").append(" like '%")
			        		.append(keyword).append("%'")
			        		.append(" or ")
			        		.append(" ").append("n_contents").append(" like '%")
			                .append(keyword).append("%'");
							query.append(") ").append("and ");
						}
						query.append("n_importNoteYn").append("='").append("Y").append("'");
				// Case 204 falls through to default, which only breaks.
				default:
					break;

				}
			query.append(") ");
		}
		return query;
	}

	/**
	 * Keyset paging: the last item already in the adapter marks where the next page starts, so no
	 * offset is needed.
	 */
	public StringBuffer appendPagingClause(StringBuffer query, NoteListAdapter adapter, int limit) {

		if (adapter != null && adapter.getCount() > 0) {
			// order by 앞에 붙이기 위해 마지막 아이템을 기준으로 필터링 조건을 붙인다.
			INoteData item = adapter.getItem(adapter.getCount() - 1);
			String title = item.getTitle();
			String lastModifiedDate = item.getModifyDate();

			// This looks for a lowercase where, which the builders above write; if one is found,
			// the new condition is joined with and.
			if (query.indexOf("where") == -1) {
				query.append(" where ");

			} else {
				query.append(" and ");
			}

			query.append('(');

			// After a folder, the next page holds folders named later plus every note row. After a
			// note with n_modifyDate T, it holds only notes with n_modifyDate < T.
			if (item.isFolder()) {
				query.append("f_folderName").append(">'").append(escapeQuote(title))
						.append("'").append(" or ")
						.append("n_noteTitle").append(" is not null ");
						
			} else {
				query.append("n_modifyDate").append("<'")
						.append(escapeQuote(lastModifiedDate)).append("'");
			}

			query.append(") ");
		}

		// Folders (rank 1) come before notes (rank 2), then folders by name and notes newest
		// first; this is the order the filter above relies on.
		query.append(" order by ");
		query.append('(');
		query.append("case when ");
		query.append("f_folderName").append(" is not null ");
		query.append(" then ").append(" 1 ").append(" else ").append(" 2 ");
		query.append(" end");
		query.append(") ");
		query.append(" asc , ");

		query.append("f_folderName").append(" asc , ")
				.append("n_modifyDate").append(" desc");
				
		// The limit is the page size; this must stay the last clause in the query.
		query.append(" limit ").append(limit);

		return query;
	}

	/**
	 * Reads the first column of the first row as a long. Returns 0 when the cursor is null or
	 * empty, and always closes the cursor.
	 */
	private long queryLong(NoteDatabase instance, String query) {
		Cursor cursor = instance.rawQuery(query);
		long count = 0;

		try {
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}
}
