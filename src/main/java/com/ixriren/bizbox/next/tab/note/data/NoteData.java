/*
 * Holds one note's fields and builds them from three sources: a NoteSendInfo (ids only), a
 * database cursor row, or a Parcel. The cursor constructor reads the note row and splits its
 * comma-separated link column into LinkListData entries. It then queries the note database for the
 * note's attached files that are not marked deleted, and closes the file cursor and the database
 * afterward. Parcel writing and reading must keep the same field order, and the attachments travel
 * as one JSON string. Helper methods derive flags from the Y/N text fields and resolve the file
 * path sequence.
 */
package com.ixriren.bizbox.next.tab.note.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.note.db.NoteDatabase;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * isFolder returns false, so code that branches on it, such as NoteDeleteData, treats instances as
 * notes.
 */
public class NoteData implements Parcelable, INoteData {

	private String noteUid;
	private String noteSeq;
	private String folderSeq;
	private String folderName;
	private String importNoteYn;
	private String noteTitle;
	private String contents;
	private String createDate;
	private String modifyDate;
	/**
	 * Filled from the comma-separated n_linkList column, one entry per token; null when the row
	 * has no link value.
	 */
	private ArrayList<LinkListData> linkList;
	private String syncTime;
	/**
	 * Text flag; isUploadYN counts any non-empty value other than "N" as uploaded.
	 */
	private String uploadYn;
	/**
	 * Cached by getFilePathSeq on first use and not written to the Parcel, so it is derived again
	 * after unparceling.
	 */
	private String filePathSeq;
	/**
	 * Null after the cursor constructor when no file rows match; getAttatchFilesSize treats null
	 * as zero.
	 */
	private ArrayList<AttFileInfo> fileList;
	
	public NoteData() {}
	
	/**
	 * Copies only the ids: the note id goes to noteSeq and the folder id to folderSeq, and every
	 * other field stays null.
	 */
	public NoteData(NoteSendInfo data){
		noteUid = data.getNoteUid();
		noteSeq = data.getNoteId();
		folderSeq = data.getFolderId();
	}
	
	
	/**
	 * Expects the cursor to be positioned on a note row already; columns are looked up by name.
	 * Any exception is printed and swallowed, leaving later fields null, and the finally block
	 * still closes the file cursor and the database handle.
	 */
	public NoteData(Context context,Cursor cursor){
		NoteDatabase db = NoteDatabase.getInstance(context);
		Cursor c = null;
		try{
			noteUid = cursor.getString(cursor.getColumnIndex("n_uid"));
			noteSeq = cursor.getString(cursor.getColumnIndex("n_noteSeq"));
			folderSeq = cursor.getString(cursor.getColumnIndex("n_folderSeq"));
			folderName = cursor.getString(cursor.getColumnIndex("n_folderName"));
			noteTitle = cursor.getString(cursor.getColumnIndex("n_noteTitle"));
			contents = cursor.getString(cursor.getColumnIndex("n_contents"));
			createDate = cursor.getString(cursor.getColumnIndex("n_createDate"));
			modifyDate = cursor.getString(cursor.getColumnIndex("n_modifyDate"));
			importNoteYn = cursor.getString(cursor.getColumnIndex("n_importNoteYn"));
			syncTime = cursor.getString(cursor.getColumnIndex("n_syncTime"));
			
			// 링크 정보를 개별 쪼개서 넣는다.
			String link = cursor.getString(cursor.getColumnIndex("n_linkList"));
			if(link != null){
				if(linkList == null){
					this.linkList = new ArrayList<LinkListData>();
				}
				// Each comma-separated token becomes one LinkListData, so "a,b" gives two entries;
				// StringTokenizer drops empty tokens, so ",," gives none.
				StringTokenizer linkTokenizer = new StringTokenizer(link,",");
				while(linkTokenizer.hasMoreTokens()){
					String linkSeq = linkTokenizer.nextToken();
					LinkListData linkData = new LinkListData(linkSeq);
					this.linkList.add(linkData);
				}
			}
			uploadYn = cursor.getString(cursor.getColumnIndex("n_uploadYn"));
			
			// 파일 정보를 조회해서 넣는다.
			if(fileList == null){
				fileList = new ArrayList<AttFileInfo>();
			}else{
				fileList.clear();
			}
			// Builds a where clause of the form nf_noteUid='uid' and nf_syncDelYn='N'; a uid a'b
			// is written as a''b.
			StringBuffer query = new StringBuffer();
			// 작은따옴표를 이스케이프하여 조건문이 깨지지 않도록 한다.
			query.append("nf_noteUid").append("='").append(noteUid == null ? null : noteUid.replace("'", "''")).append("'");
			query.append(" and ");
			query.append("nf_syncDelYn").append("='").append("N").append("'");
			c = db.queryFiles(query.toString());
			// With no matching rows, fileList is set to null rather than left as an empty list.
			if(c != null && c.moveToFirst()){
				do{
					fileList.add(new AttFileInfo(c));
				}while(c.moveToNext());
			}else{
				fileList = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(c != null)c.close();
			db.closeDatabase();
		}
	}

	public String getNoteUid() {
		return noteUid;
	}

	public void setNoteUid(String noteUid) {
		this.noteUid = noteUid;
	}

	public String getNoteSeq() {
		return noteSeq;
	}

	public void setNoteSeq(String noteSeq) {
		this.noteSeq = noteSeq;
	}

	public String getFolderSeq() {
		return folderSeq;
	}

	public void setFolderSeq(String folderSeq) {
		this.folderSeq = folderSeq;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getImportNoteYn() {
		return importNoteYn;
	}

	public void setImportNoteYn(String importNoteYn) {
		this.importNoteYn = importNoteYn;
	}
	public boolean isImportYn(){
		// True only for exactly "Y"; null or any other text gives false.
		return importNoteYn != null && importNoteYn.equals("Y");
	}
	public ArrayList<LinkListData> getLinkList() {
		return linkList;
	}

	public void setLinkList(ArrayList<LinkListData> linkList) {
		this.linkList = linkList;
	}

	/**
	 * Passes an empty string so the check takes the "any entry is Y" branch.
	 */
	public boolean isLink(){
		return isLink("");
	}
	public boolean isLink(String yn){// 값이 없으면 Y 값이 있는지, 있으면 파라미터 값과 일치하는지 검사
		// A non-empty yn returns on the first entry whose YN matches; with a null linkList both
		// branches fall through to false.
		if(StringUtils.isNotEmpty(yn)){
			if(linkList != null){ // 구분자와 일치하는 값들을 검사.
				for(int i = 0 ; i < linkList.size() ; i++){
					if(linkList.get(i).getYN().equals(yn)){
						return true;
					}
				}
			}
		}else{
			if(linkList != null){ // Y 값 검색으로 검사.
				boolean result = false;
				for(int i = 0 ; i < linkList.size() ; i++){
					if(linkList.get(i).getYN().equals("Y")){
						result = true;
					}
				}
				return result;
			}
		}
		return false;
	}
	
	/**
	 * The setter and the getter are both mapped to the JSON key noteTitle, so Jackson uses that
	 * name despite the method names.
	 */
	@JsonProperty("noteTitle")
	public void setTitle(String noteTitle) {
		this.noteTitle = noteTitle;
	}

	@Override
	@JsonProperty("noteTitle")
	public String getTitle() {
		return this.noteTitle;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}
	
	public void setCreateDate(String createDate){
		this.createDate = createDate;
	}
	
	@Override
	public String getCreateDate() {
		return createDate;
	}
	
	public void setModifyDate(String modifyDate){
		this.modifyDate = modifyDate;
	}
	@Override
	public String getModifyDate() {
		return modifyDate;
	}
	
	public void setSyncTime(String syncTime){
		this.syncTime = syncTime;
	}
	
	public String getSyncTime(){
		return syncTime;
	}
	
	public boolean isUploadYN(){
		// "Y" gives true; "N", "" or null gives false.
		return uploadYn != null && !uploadYn.equals("") && !uploadYn.equals("N");
	}
	
	/**
	 * Creates the list on first use, so adding works after the cursor constructor has left
	 * fileList null.
	 */
	public void addFile(AttFileInfo file){
		if(fileList == null){
			fileList = new ArrayList<AttFileInfo>();
		}
		fileList.add(file);
	}
	
	public void setFileList(ArrayList<AttFileInfo> fileList){
		this.fileList = fileList;
	}
	
	public ArrayList<AttFileInfo> getFileList(){
		return fileList;
	}
	
	public int getAttatchFilesSize(){
		return fileList == null ? 0 : fileList.size();
	}
	
	/**
	 * Resolution order: the cached value, then the first non-local file with a non-empty
	 * getFilePathSeq(null), then FilePathSeq.NOTE's value. Once stored, the value is returned even
	 * if fileList changes later.
	 */
	public String getFilePathSeq(){
		if(!StringUtils.isNotEmpty(filePathSeq)){
			if(fileList != null && !fileList.isEmpty()){
				for(AttFileInfo file : fileList){
					if(!file.isLocalFile()){
						String seq = file.getFilePathSeq(null);
						if(StringUtils.isNotEmpty(seq)){
							filePathSeq = seq;
							break;
						}
					}
				}
			}
			if(!StringUtils.isNotEmpty(filePathSeq)){
				filePathSeq = FilePathSeq.NOTE.value();
			}
		}
		return filePathSeq;
	}
	
	@Override
	public boolean isLocalData() {
		// A note is local when it has a uid other than "" or "0" but no server seq (null, "" or
		// "0"); for example, uid "12" with seq "0" is true, and with seq "5" it is false.
		return noteUid != null && (!noteUid.equals("") &&  !noteUid.equals("0")) && (noteSeq == null || noteSeq.equals("") || noteSeq.equals("0"));
	}

	@Override
	public boolean isFolder() {
		return false;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(noteUid);
		dest.writeString(noteSeq);
		dest.writeString(folderSeq);
		dest.writeString(folderName);
		dest.writeString(noteTitle);
		dest.writeString(contents);
		dest.writeString(createDate);
		dest.writeString(modifyDate);
		dest.writeString(importNoteYn);
		dest.writeString(syncTime);
		if(linkList == null){
			linkList = new ArrayList<LinkListData>();
		}
		dest.writeList(linkList);
		if(fileList == null){
			fileList = new ArrayList<AttFileInfo>();
		}
		try{
			dest.writeString(JsonUtils.toJson(fileList));
		}catch(Exception e){
			e.printStackTrace();
		}
		dest.writeString(uploadYn);
	}

	/**
	 * Raw Creator whose createFromParcel and newArray delegate to the typed helper methods.
	 */
	public static final Creator<NoteData> CREATOR = new Creator() {
        public NoteData readFromParcel(Parcel s) {
        	return new NoteData(s);
        }

        public NoteData[] newNoteDataArray(int size) {
                return new NoteData[size];
        }

		@Override
		public Object createFromParcel(Parcel source) {
			return readFromParcel(source);
		}

		@Override
		public Object[] newArray(int size) {
			return newNoteDataArray(size);
		}
	};
	/**
	 * Reads fields in the order writeToParcel wrote them. After a round trip both lists are
	 * non-null even if the sender had null lists.
	 */
	public NoteData(Parcel source){
			noteUid = source.readString();
			noteSeq = source.readString();
			folderSeq = source.readString();
			folderName = source.readString();
			noteTitle = source.readString();
			contents = source.readString();
			createDate = source.readString();
			modifyDate = source.readString();
			importNoteYn = source.readString();
			syncTime = source.readString();
		    linkList = new ArrayList<LinkListData>();
		    source.readList(linkList, LinkListData.class.getClassLoader());
		    // Set first so that fileList stays an empty list if JSON parsing throws.
		    fileList = new ArrayList<AttFileInfo>();
			try {
				fileList = JsonUtils.fromJson(source.readString().toString(), new TypeReference<ArrayList<AttFileInfo>>(){});
			} catch (Exception e) {
				e.printStackTrace();
			}
			uploadYn = source.readString();
	}
}
