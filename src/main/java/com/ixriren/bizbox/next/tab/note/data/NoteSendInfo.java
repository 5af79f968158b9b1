/*
 * Carries one memo and its attachments toward server sync. It can be built from a database cursor
 * row, from a NoteData, or from a Parcel, and it produces the JSON for save and delete requests.
 * Live attachments are kept as cloned AttFileInfo objects in an ordered list. Deleted server
 * attachments are kept in a map keyed by getMapKey. setAttachInfo fills both collections from
 * NoteDatabase, splitting rows by nf_syncDelYn. writeToParcel and the Parcel constructor must read
 * and write fields in the same order.
 */
package com.ixriren.bizbox.next.tab.note.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.note.db.NoteDatabase;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 보내야하는 메모 정보 구조체
 * 
 */
public class NoteSendInfo implements Parcelable {

	private String noteUid;
	private String noteId;
	private String folderId;
	private String folderName;
	private String importantYn;
	private String title;
	private String contents;
	private String syncTime;
	private String attachFileId;
	// 삭제한 첨부파일 정보(첨부파일 전체 데이터를 가지고 있음)
	private HashMap<String, AttFileInfo> mapDeleteFiles;
	/**
	 * Ordered attachment list; entries are clones added through addAttachFile, so callers' objects
	 * are never shared.
	 */
	private ArrayList<AttFileInfo> listAttatchFiles;
	/**
	 * Starts as the NOTE value and is replaced by initFilePathSeq only when a server attachment
	 * supplies its own value.
	 */
	private String filePathSeq = FilePathSeq.NOTE.value();
	
	/**
	 * Leaves both collections null; clone builds on this, and the add methods create collections
	 * lazily.
	 */
	public NoteSendInfo() {
		
	}
	/**
	 * The context argument is not read; the constructor only gives the object two empty
	 * collections.
	 */
	public NoteSendInfo(Context context) {
		if (listAttatchFiles == null) {
			listAttatchFiles = new ArrayList<AttFileInfo>();
		} else {
			listAttatchFiles.clear();
		}
		if (mapDeleteFiles == null) {
			mapDeleteFiles = new HashMap<String, AttFileInfo>();
		} else {
			mapDeleteFiles.clear();
		}
	}
	/**
	 * 생성자
	 * @param crsNote 메모 정보 리스트
	 */
	public NoteSendInfo(Context context, Cursor crsNote) {
		// Reads the cursor's current row; any exception is printed, and fields not yet assigned
		// stay null.
		try {
			noteUid = crsNote.getString(crsNote.getColumnIndex("n_uid"));
			noteId = crsNote.getString(crsNote.getColumnIndex("n_noteSeq"));
			folderId = crsNote.getString(crsNote.getColumnIndex("n_folderSeq"));
			importantYn = crsNote.getString(crsNote.getColumnIndex("n_importNoteYn"));
			title = crsNote.getString(crsNote.getColumnIndex("n_noteTitle"));
			contents = crsNote.getString(crsNote.getColumnIndex("n_contents"));
			syncTime = crsNote.getString(crsNote.getColumnIndex("n_syncTime"));
			folderName = crsNote.getString(crsNote.getColumnIndex("n_folderName"));
			// Runs after noteUid is read because the attachment query is keyed on it.
			setAttachInfo(context, noteUid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when reading failed; with no attachments it keeps the default path sequence.
		initFilePathSeq();
	}

	/**
	 * 생성자
	 * 
	 * @param note
	 *            메모 데이터
	 */
	public NoteSendInfo(Context context, NoteData note) {
		if (listAttatchFiles == null) {
			listAttatchFiles = new ArrayList<AttFileInfo>();
		} else {
			listAttatchFiles.clear();
		}
		if (mapDeleteFiles == null) {
			mapDeleteFiles = new HashMap<String, AttFileInfo>();
		} else {
			mapDeleteFiles.clear();
		}
		this.noteUid = note.getNoteUid();
		this.noteId = note.getNoteSeq();
		this.folderId = note.getFolderSeq();
		this.importantYn = note.getImportNoteYn();
		this.title = note.getTitle();
		this.contents = note.getContents();
		this.syncTime = note.getSyncTime();
		this.folderName = note.getFolderName();
		// Uploaded notes reload attachments from the database, while notes still waiting to upload
		// take NoteData's in-memory file list.
		if (note.isUploadYN()) {
			// Without a context the attachment list stays empty.
			if (context != null) {
				setAttachInfo(context, noteUid);
			}
		} else { // 업데이트 대기중인 데이터
			if (note.getFileList() != null) {
				setAttachFiles(note.getFileList());
			}
		}
		initFilePathSeq();
	}

	public NoteSendInfo(Parcel in) {
		noteUid = in.readString();
		noteId = in.readString();
		folderId = in.readString();
		importantYn = in.readString();
		title = in.readString();
		contents = in.readString();
		syncTime = in.readString();
		attachFileId = in.readString();

		// The bundle maps each delete key to a JSON string of AttFileInfo, as written by
		// writeToParcel.
		Bundle mapTemp = in.readBundle();

		if (mapDeleteFiles == null) {
			mapDeleteFiles = new HashMap<String, AttFileInfo>();
		} else {
			mapDeleteFiles.clear();
		}
		if ((mapTemp != null) && !mapTemp.isEmpty()) {
			Iterator<String> iterator = mapTemp.keySet().iterator();
			AttFileInfo file = null;
			while (iterator.hasNext()) {
				String tempKey = iterator.next();
				if (tempKey == null) {
					continue;
				} else {
					try {
						file = JsonUtils.fromJson(mapTemp.get(tempKey).toString(), AttFileInfo.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					mapDeleteFiles.put(tempKey, file);
				}
			}
		}
		// An empty list is the fallback when reading or parsing the JSON string throws, because
		// the assignment below then never completes.
		listAttatchFiles = new ArrayList<AttFileInfo>();
		try {
			listAttatchFiles = JsonUtils.fromJson(in.readString().toString(), new TypeReference<ArrayList<AttFileInfo>>() {});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These two come last, matching their position at the end of writeToParcel.
		filePathSeq = in.readString();
		folderName = in.readString();
	}
	
	/**
	 * Takes the path sequence from the first non-local attachment with a non-empty value. For the
	 * list [local, server with empty, server with X], the result is X. Local files are skipped.
	 */
	private void initFilePathSeq() {
		// 첨부파일이 하나도 없으면 인식 불가능, 기본 생성값 유지
		if (listAttatchFiles == null || listAttatchFiles.isEmpty()) {
			return;
		} else {
			for (AttFileInfo attFile : listAttatchFiles){
				// 서버 첨부파일 중 경로 구분값이 있는 첫 파일의 값으로 변경
				if (!attFile.isLocalFile()) {
					String tempStr = attFile.getFilePathSeq(null);
					if (StringUtils.isNotEmpty(tempStr)) {
						setFilePathSeq(tempStr);
						return;
					}
				}
			}
		}
	}
	
	/** 메모 첨부 리스트 설정
	 * - DB에서 취득해서 설정  
	 */
	private void setAttachInfo(Context context, String noteUid) {
		// Both collections are reset first, so the result reflects only the database rows for this
		// uid.
		if (listAttatchFiles == null) {
			listAttatchFiles = new ArrayList<AttFileInfo>();
		} else {
			listAttatchFiles.clear();
		}
		if (mapDeleteFiles == null) {
			mapDeleteFiles = new HashMap<String, AttFileInfo>();
		} else {
			mapDeleteFiles.clear();
		}
		NoteDatabase noteDB = NoteDatabase.getInstance(context);
		Cursor attFileCursor = null;
		try {
			StringBuffer whereClause = new StringBuffer();
			whereClause.append("nf_noteUid");
			whereClause.append("=");
			whereClause.append("'");
			// Single quotes are doubled for the SQL literal, so a'b becomes 'a''b'; a null uid
			// becomes the text null.
			whereClause.append(String.valueOf(noteUid).replace("'", "''"));
			whereClause.append("'");
			attFileCursor = noteDB.queryFiles(whereClause.toString());
			if (attFileCursor != null && attFileCursor.moveToFirst()) {
				do {
					AttFileInfo fileInfo = new AttFileInfo(attFileCursor);
					// Rows marked Y go to the delete map, but only if they pass
					// addAttachDelelteFile's checks; all other rows join the attachment list.
					String delYn = attFileCursor.getString(attFileCursor.getColumnIndex("nf_syncDelYn"));
					if (delYn.equals("Y")) {
						// 삭제 파일 데이터 설정
						addAttachDelelteFile(context, fileInfo);
					} else {
						addAttachFile(fileInfo);
					}

				} while (attFileCursor.moveToNext());
			} else {
				if (listAttatchFiles != null) {
					listAttatchFiles.clear();
				}
				if (mapDeleteFiles != null) {
					mapDeleteFiles.clear();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor and the database are closed even when the query or a row throws.
			if (attFileCursor != null) {
				attFileCursor.close();
			}
			noteDB.closeDatabase();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here must match the Parcel constructor exactly.
		dest.writeString(noteUid);
		dest.writeString(noteId);
		dest.writeString(folderId);
		dest.writeString(importantYn);
		dest.writeString(title);
		dest.writeString(contents);
		dest.writeString(syncTime);
		dest.writeString(attachFileId);

		// The delete map travels as a Bundle of key-to-JSON strings; null keys are skipped, and an
		// entry whose serialization throws is left out.
		Bundle mapTemp = new Bundle();
		if ((mapDeleteFiles != null) && !mapDeleteFiles.isEmpty()) {
			Iterator<String> iterator = mapDeleteFiles.keySet().iterator();
			while (iterator.hasNext()) {
				String tempKey = iterator.next();
				if (tempKey == null) {
					continue;
				} else {
					try {
						mapTemp.putString(tempKey, JsonUtils.toJson(mapDeleteFiles.get(tempKey)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		dest.writeBundle(mapTemp);
		// A null list is replaced on this object itself, so an empty JSON array is written.
		if (listAttatchFiles == null) {
			listAttatchFiles = new ArrayList<AttFileInfo>();
		}
		try {
			dest.writeString(JsonUtils.toJson(listAttatchFiles));
		} catch (Exception e) {
			e.printStackTrace();
		}
		dest.writeString(filePathSeq);
		dest.writeString(folderName);
	}

	/**
	 * Both overrides delegate to helper methods that end in the Parcel constructor.
	 */
	public static final Creator<NoteSendInfo> CREATOR = new Creator<NoteSendInfo>() {
		public NoteSendInfo newNoteSendInfo(Parcel parcel) {
			return new NoteSendInfo(parcel);
		}

		public NoteSendInfo[] newNoteSendInfoArray(int size) {
			return new NoteSendInfo[size];
		}

		@Override
		public NoteSendInfo createFromParcel(Parcel source) {
			return newNoteSendInfo(source);
		}

		@Override
		public NoteSendInfo[] newArray(int size) {
			return newNoteSendInfoArray(size);
		}
	};
	
	public String getNoteUid() {
		return noteUid;
	}

	public void setNoteUid(String noteUid) {
		this.noteUid = noteUid;
	}

	public String getNoteId() {
		return noteId;
	}

	public void setNoteId(String noteId) {
		this.noteId = noteId;
	}

	public String getFolderId() {
		return folderId;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	public String getImportantYn() {
		return importantYn;
	}

	public void setImportantYn(String importantYn) {
		this.importantYn = importantYn;
	}

	/**
	 * True when noteUid is set (not null, empty or "0") but noteId is not. For example, uid "5"
	 * with id "0" gives true, and uid "5" with id "12" gives false.
	 */
	public boolean isLocalData() {
		if (noteUid != null && (!noteUid.equals("") && !noteUid.equals("0"))) {
			if (noteId == null || noteId.equals("") || noteId.equals("0")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True only when both ids are unset, for example uid "0" with id null; a note with only a uid
	 * counts as local data, not new.
	 */
	public boolean isNewData() {
		if (noteUid == null || noteUid.equals("") || noteUid.equals("0")) {
			if (noteId == null || noteId.equals("") || noteId.equals("0")) {
				return true;
			}
		}
		return false;
	}

	public boolean isImportYn() {
		// Only the exact string Y counts as important; y or null give false.
		if (importantYn == null) {
			return false;
		} else if (importantYn.equals("Y")) {
			return true;
		}
		return false;
	}
	/**
	 * 메모 첨부파일의 컨텐츠 아이디값을 추출한다(XML 파싱을 위한)
	 */
	public String getExtractFileId() {
		// Returns the first non-empty file id. If every id is empty, the last file's id is
		// returned as it is; with no files the result is the empty string.
		String fileId = "";
		if (getAttatchFiles() != null) {
			for (AttFileInfo fileInfo : getAttatchFiles()) {
				fileId = fileInfo.getFileId();
				if (StringUtils.isNotEmpty(fileId)) {
					break;
				}
			}
		}
		return fileId;
	}
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getSyncTime() {
		return syncTime;
	}

	public void setSyncTime(String syncTime) {
		this.syncTime = syncTime;
	}

	public String getAttachFileId() {
		return attachFileId;
	}

	public void setAttachFileId(String attachFileId) {
		this.attachFileId = attachFileId;
	}
	
	public void setFilePathSeq(String val) {
		this.filePathSeq = val;
	}

	public String getFilePathSeq() {
		return filePathSeq;
	}
	/**
	 * - 동기화 리스트 표시용 그룹명 저장
	 */
	public void setFolderName(String val) {
		this.folderName = val;
	}
	public String getFolderName() {
		return this.folderName;
	}

	public HashMap<String, AttFileInfo> getAttachDelFiles() {
		return mapDeleteFiles;
	}
/**
 * 첨부파일 삭제 리스트 추가
 */
	public boolean addAttachDelelteFile(Context context, AttFileInfo file) {
		// Checks in order: null file, path sequence must be NOTE (missing counts as empty and
		// fails), map key must exist, and the file must not be local. A clone is stored, and a
		// duplicate key replaces the earlier entry.
		if(file == null) return false;
		if (!file.getFilePathSeq("").equals(FilePathSeq.NOTE.value())) {
			return false;
		}
		if (mapDeleteFiles == null) {
			mapDeleteFiles = new HashMap<String, AttFileInfo>();
		}
		String assignKey = file.getMapKey(context, FilePathSeq.NOTE.value());
		if (assignKey == null){
			return false;
		} else {
			// 로컬 파일은 삭제 리스트에 넣지 않는다.
			if (file.isLocalFile()) return false;
			mapDeleteFiles.put(assignKey, (AttFileInfo) file.clone());
			return true;
		}
	}
	/**
	 * 첨부파일 삭제 리스트 설정
	 */
	public void setAttachDeleteFiles(Context context, HashMap<String,AttFileInfo> delFiles) {
		// Replaces the whole map. Keys are recomputed by addAttachDelelteFile rather than taken
		// from delFiles, so rejected files simply drop out.
		if (mapDeleteFiles == null) {
			mapDeleteFiles = new HashMap<String, AttFileInfo>();
		} else {
			mapDeleteFiles.clear();
		}
		if (delFiles == null || delFiles.isEmpty()) return;
		Iterator<AttFileInfo> iterator = delFiles.values().iterator();
		while(iterator.hasNext()) {
			AttFileInfo file = iterator.next();
			addAttachDelelteFile(context, file);
		}
	}
	/**
	 * 첨부파일 개수
	 */
	public int getAttatchFilesSize() {
		if (listAttatchFiles == null){
			return 0;
		} else {
			return listAttatchFiles.size();
		}
	}
	/**
	 * 첨부파일 전체 리스트
	 */
	public ArrayList<AttFileInfo> getAttatchFiles() {
		return listAttatchFiles;
	}
	/**
	 * 첨부파일 리스트 얻기
	 */
	public ArrayList<File> getFiles(Context context) {
		// Gives one File per attachment in list order, as produced by each entry's getFileData.
		ArrayList<File> temp = new ArrayList<File>();
		if (listAttatchFiles != null) {
			for (int idx = 0; idx < listAttatchFiles.size(); idx++) {
				temp.add(listAttatchFiles.get(idx).getFileData(context));
			}
		}
		return temp;
	}
	/**
	 * - 첨부파일 추가
	 * @param file (항상 복사해서 설정한다)
	 */
	public void addAttachFile(AttFileInfo file) {
		addAttachFile(-1, file);
	}
	/**
	 * A negative index, or one at or past the size, appends; otherwise the clone is inserted. With
	 * size 3, index 1 inserts at position 1, and index 5 appends.
	 */
	public void addAttachFile(int index, AttFileInfo file) {
		if (listAttatchFiles == null) {
			listAttatchFiles = new ArrayList<AttFileInfo>();
		}
		if (file == null) {
			return;
		} else {
			if (index < 0 || index >= listAttatchFiles.size()) listAttatchFiles.add((AttFileInfo) file.clone());
			else listAttatchFiles.add(index, (AttFileInfo) file.clone());
		}
	}
	/**
	 * 인덱스를 구한다
	 */
	public int getAttachFileIndex(Context context, AttFileInfo file) {
		// Compares map keys, each computed with that file's own path sequence (NOTE when absent).
		// Returns -1 for a null file, an empty list or no match.
		if (file == null) {
			return -1;
		} else if (listAttatchFiles != null && !listAttatchFiles.isEmpty()) {
			AttFileInfo srcFile = null;
			for(AttFileInfo oFile : listAttatchFiles){
				if (oFile == null) continue;
				String oStr = oFile.getMapKey(context, oFile.getFilePathSeq(FilePathSeq.NOTE.value()));
				if (oStr != null && oStr.equals(file.getMapKey(context, file.getFilePathSeq(FilePathSeq.NOTE.value())))){
					srcFile = oFile; 
					break;
				}
			}
			if (srcFile != null) {
				return listAttatchFiles.indexOf(srcFile);
			}
		}
		return -1;
	}
	/**
	 * - 특정 첨부파일 삭제
	 */
	public AttFileInfo removeAttachFile(int index) {
		// Requires a non-null list and a valid index; ArrayList throws otherwise.
		return listAttatchFiles.remove(index);
	}
	/**
	 * - 첨부파일 설정
	 * @param files (항상 복사해서 설정한다)
	 */
	public void setAttachFiles(ArrayList<AttFileInfo> files) {
		// Clears first, then adds a clone of each non-null entry in order.
		if (listAttatchFiles == null) {
			listAttatchFiles = new ArrayList<AttFileInfo>();
		} else {
			listAttatchFiles.clear();
		}
		if (files == null || files.isEmpty()) return;
		for(AttFileInfo file : files){
			if (file == null) continue;
			addAttachFile(file);
		}
	}
	/**
	 * - 첨부파일 조회정보 제거
	 */
	public void clearAttatchFiles(){
		if (listAttatchFiles == null) return;
		listAttatchFiles.clear();
	}
	
	/**
	 * 전송될 JSONObject 를 얻는다.
	 * 
	 * @return JSONObject 데이터
	 */
	public JSONObject getJSONdata() throws JSONException {
		JSONObject param = new JSONObject();

		// A missing noteId is sent as "0", and the other text fields as empty strings.
		param.put("noteId", (noteId == null) ? "0" : noteId);
		param.put("title", (title == null) ? "" : title);
		param.put("contents", (contents == null) ? "" : contents);
		param.put("syncTime", (syncTime == null) ? "" : syncTime);
		param.put("attachMid", (attachFileId == null) ? "" : attachFileId);

		StringBuffer temp = new StringBuffer();

		
		// Joins the full names of non-local deleted files with a pipe, so a.png and b.txt give
		// a.png|b.txt; the order follows HashMap iteration.
		if ((mapDeleteFiles != null)&& !mapDeleteFiles.isEmpty()) {
			Collection<AttFileInfo> itr = mapDeleteFiles.values();
			Iterator<AttFileInfo> iterator = itr.iterator();

			while (iterator.hasNext()) {
				AttFileInfo file = iterator.next();
				if((file == null)||(file.isLocalFile())) continue;
				if (temp.length() > 0) temp.append("|");
				temp.append(file.getFullFileName());
			}
		}
		param.put("attachDelList", temp.toString());

		return param;
	}
	/**
	 * 삭제 명령을 위한 JSONObject 를 얻는다.
	 * @throws JSONException
	 */
	public JSONObject getDeleteJSONdata() throws JSONException {
		// A delete request carries only the id and the sync time, with the same null defaults as
		// getJSONdata.
		JSONObject param = new JSONObject();

		param.put("noteId", (noteId == null) ? "0" : noteId);
		param.put("syncTime", (syncTime == null) ? "" : syncTime);
		return param;
	}
	/**
	 * 빈 제목일 때 처리
	 */
	public void setEmptyTitleCheck(Context context) {
		// An empty title becomes the first line of the contents. If the contents are empty too,
		// the title is a formatted current time in the saved locale; a failure is printed and
		// leaves the title unchanged.
		if (!StringUtils.isNotEmpty(title)) {
			if (StringUtils.isNotEmpty(contents)) {
				title = firstContentLine(contents);
	 		} else { 
	 			// 둘다 빈문자일 때
	 			try {
	 				Date presentTime = new Date();
	 				SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.note_default_title_format), BizboxNextApplication.getSavedLocale(context));
	 				title = context.getString(R.string.note_default_title_str, format.format(presentTime));
	 			} catch (Exception e) {
	 				e.printStackTrace();
	 			}
			}
		}
	}
	/**
	 * 내용의 첫 줄을 얻는다.
	 * 
	 * @param contents
	 *            노트 내용
	 * @return 첫 줄
	 */
	public String firstContentLine(String contents) {
		// Returns null for null or empty input. Leading empty lines are skipped by recursion:
		// "\n\nHello" recurses twice and yields Hello. A line over 16 characters is cut to its
		// first 15, so a 20-character line gives 15 characters and a 16-character one is kept.
		if(contents == null || contents.length() == 0) return null;

		int idx = contents.indexOf("\n");
		String retStr = contents;
		if (idx >= 0) {
			retStr = contents.substring(0, idx);
			if (retStr.length() == 0) {
				if (contents.length() > idx + 1) {
					retStr = firstContentLine(contents.substring(idx + 1));
				}
			}
		}
		if(retStr.length() > 16) {
			retStr = retStr.substring(0, 15);
		}

		return retStr;
	}
	/**
	 * 메모 내용이 같은지 검사
	 */
	public boolean isContentsEqual(NoteSendInfo sendInfo) {
		// Compares only importance, title and contents, with two nulls counting as equal; sendInfo
		// must not be null.
		if (!TextUtils.equals(importantYn, sendInfo.getImportantYn())) return false;
		if (!TextUtils.equals(title, sendInfo.getTitle())) return false;
		if (!TextUtils.equals(contents, sendInfo.getContents())) return false;
		return true;
	}
	/**
	 * 복사 객체 생성
	 */
	@Override
	public NoteSendInfo clone() {
		// Copies every field except attachFileId and the delete map, which stays null in the copy;
		// attachments are cloned through setAttachFiles.
		NoteSendInfo bundleData = new NoteSendInfo();		
		bundleData.setNoteUid(getNoteUid());
		bundleData.setNoteId(getNoteId());
		bundleData.setFolderId(getFolderId());
		bundleData.setFolderName(getFolderName());
		bundleData.setImportantYn(importantYn);
		bundleData.setTitle(getTitle());
		bundleData.setContents(getContents());
		bundleData.setSyncTime(getSyncTime());
		bundleData.setAttachFiles(getAttatchFiles());
		bundleData.setFilePathSeq(getFilePathSeq());

		return bundleData;		
	}
}
