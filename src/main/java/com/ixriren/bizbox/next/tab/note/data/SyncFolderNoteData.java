/*
 * Holds one note from the per-folder note sync and passes it between Android components as a
 * Parcelable. Jackson fills it from server JSON through its setters, as when
 * SyncFolderNoteResponse parses a list of it. The SchNoteList constructor builds a minimal note
 * entry. The Parcel constructor rebuilds it in exactly the field order that writeToParcel writes.
 * The link and file lists feed isLink and getAttatchFilesSize, and gbnCode with gbnSeq form the
 * key from getMapKey.
 */
package com.ixriren.bizbox.next.tab.note.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.schedule_new.data.SchNoteList;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

/**
 * 
 * 폴더별노트 동기화  data
 *
 */
public class SyncFolderNoteData implements INoteData {

	/**
	 * Division code; the SchNoteList constructor sets "N", and getMapKey puts it before gbnSeq.
	 */
	private String gbnCode;
	private String gbnSeq;
	private String folderSeq;
	private String folderName;
	private String title;
	private String contents;
	private String createDate;
	private String modifyDate;
	/**
	 * isImportYn is true only for the exact value "Y".
	 */
	private String importNoteYn;
	/**
	 * Attachments; these cross a Parcel as one JSON string, not element by element.
	 */
	private ArrayList<AttFileInfo> fileList;
	private String syncTime;
	/**
	 * Link entries whose type values isLink compares; writeToParcel replaces null with an empty
	 * list.
	 */
	private ArrayList<LinkListData> linkList;

	public SyncFolderNoteData() {
		super();
	}

	/**
	 * 일정참조(연계 등록) data
	 */
	public SyncFolderNoteData(SchNoteList data) {
		// Only the division code, sequence, title and creation date are set here; folder,
		// contents, modify date, lists and syncTime stay null.
		super();
		this.gbnCode = "N";	// 노트구분(일반노트) 
		this.gbnSeq =  data.getnoteSeq();	// 노트Seq
		this.title =  data.getnoteTitle();	// 노트제목
		this.createDate = data.getcreateDate();	// 노트작성일
	}
	
	public SyncFolderNoteData(Parcel source) {
		super();
		
		// The read order must match writeToParcel field for field. A field added to one method but
		// not the other shifts every later value. folderName comes last in both.
		gbnCode = source.readString();
		gbnSeq = source.readString();
		folderSeq = source.readString();
		title = source.readString();
		contents = source.readString();
		createDate = source.readString();
		modifyDate = source.readString();
		importNoteYn = source.readString();
		
		syncTime = source.readString();

		// Starts from an empty list because readList adds into the list it is given.
		linkList = new ArrayList<LinkListData>();
		source.readList(linkList, LinkListData.class.getClassLoader());
		
		// The empty list is set first, so if the JSON string is null or can't be parsed, the
		// exception is caught and fileList stays empty rather than null.
		fileList = new ArrayList<AttFileInfo>();
		try {
			fileList = JsonUtils.toObject(source.readString().toString(), new TypeReference<ArrayList<AttFileInfo>>() { });
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		folderName = source.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(gbnCode);
		dest.writeString(gbnSeq);
		dest.writeString(folderSeq);
		dest.writeString(title);
		dest.writeString(contents);
		dest.writeString(createDate);
		dest.writeString(modifyDate);
		dest.writeString(importNoteYn);
		dest.writeString(syncTime);
		
		// Null lists are replaced on this object itself, so after parceling, the sender's
		// getLinkList and getFileList return empty lists instead of null.
		if(linkList == null) linkList = new ArrayList<LinkListData>();
		dest.writeList(linkList);	
		
		if(fileList == null) fileList = new ArrayList<AttFileInfo>();
		try {
			// Written as JSON text; the Parcel constructor parses it back with the matching
			// TypeReference.
			dest.writeString(JsonUtils.toJson(fileList));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		dest.writeString(folderName);
	}
	
	public static final Parcelable.Creator<SyncFolderNoteData> CREATOR = new Parcelable.Creator<SyncFolderNoteData>() {
		
		@Override
		public SyncFolderNoteData[] newArray(int size) {
			return new SyncFolderNoteData[size];
		}
		
		@Override
		public SyncFolderNoteData createFromParcel(Parcel source) {
			return new SyncFolderNoteData(source);
		}
	};

	public String getGbnCode() {
		return gbnCode;
	}

	public void setGbnCode(String gbnCode) {
		this.gbnCode = gbnCode;
	}

	public String getGbnSeq() {
		return gbnSeq;
	}

	public void setGbnSeq(String gbnSeq) {
		this.gbnSeq = gbnSeq;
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

	public boolean isImportYn() {
		if(importNoteYn != null && importNoteYn.equals("Y")) {
			// 중요노트
			return true;
		}
		return false;
	}

	public ArrayList<LinkListData> getLinkList() {
		return linkList;
	}

	public void setLinkList(ArrayList<LinkListData> _linkList) {
		this.linkList = _linkList;
	}
	
	public boolean isLink() {
		return isLink("");	// 유형 미지정 시 연계(Y) 여부 확인
	}
	
	public boolean isLink(String _linkType) {
		// An empty type (as isLink() passes) means true if any link has type "Y". Otherwise the
		// method returns true at the first link whose type equals the given one. For types
		// ["N","Y"], isLink("") and isLink("N") are true and isLink("X") is false. A null linkList
		// gives false.
		if(!StringUtils.isNotEmpty(_linkType)){
			if(linkList != null) {
				boolean isLink = false;
				for(int i=0; i < linkList.size(); i++){
					if(linkList.get(i).getType().equals("Y")){
						isLink = true;
					}
				}
				return isLink;
			}
		} else {
			if(linkList != null) {
				for(int i=0; i < linkList.size(); i++){
					if(linkList.get(i).getType().equals(_linkType)){
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	@JsonProperty("title")
	public String getTitle() {
		return title;
	}

	@JsonProperty("title")
	public void setTitle(String title) {
		this.title = title;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public void setCreateDate(String _createDate) {
		this.createDate = _createDate;
	}
	
	@Override
	public String getCreateDate() {
		return createDate;
	}

	public void setModifyDate(String _modifyDate) {
		this.modifyDate = _modifyDate;
	}
	
	@Override
	public String getModifyDate() {
		return modifyDate;
	}
	
	public void setSyncTime(String syncTime) {
		this.syncTime = syncTime;
	}
	
	public String getSyncTime() {
		return syncTime;
	}
	
	public void setFileList(ArrayList<AttFileInfo> _fileList) {
		this.fileList = _fileList;
	}

	public ArrayList<AttFileInfo> getFileList() {
		return fileList;
	}

	/**
	 * Returns 0 instead of failing when no file list was set.
	 */
	public int getAttatchFilesSize() {
		if(fileList == null){
			return 0;
		}else{
			return fileList.size();
		}
	}
	
	@Override
	public boolean isLocalData() {
		return false;
	}
	
	@Override
	public boolean isFolder() {
		return false;
	}

	/**
	 * 노트구분코드 + 고유번호
	 */
	public String getMapKey() {
		// For gbnCode "N" and gbnSeq "15" this gives "N_15"; a null part appears as the text
		// "null".
		return gbnCode + "_" + gbnSeq;
	}
}
