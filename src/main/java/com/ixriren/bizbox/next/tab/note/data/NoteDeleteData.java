/*
 * Describes one deleted item for sync: code "F" for a folder or "N" for a note, the item's
 * sequence, and its sync time.
 */
package com.ixriren.bizbox.next.tab.note.data;

public class NoteDeleteData {
	
	private String gbnCode;
	private String gbnSeq;
	private String syncTime;
	
	public NoteDeleteData(String gbnCode,String gbnSeq,String syncTime){
		this.gbnCode = gbnCode;
		this.gbnSeq = gbnSeq;
		this.syncTime = syncTime;
	}
	
	public NoteDeleteData(INoteData data) {
		// Selects the code from isFolder and casts to the matching class to read the sequence and
		// sync time.
		if(data.isFolder()){
			FolderData folder = (FolderData)data;
			gbnCode = "F";
			gbnSeq = folder.getFolderSeq();
			syncTime = folder.getSyncTime();
		}else{
			NoteData note = (NoteData)data;
			gbnCode = "N";
			gbnSeq = note.getNoteSeq();
			syncTime = note.getSyncTime();
		}
	}

	public String getGbnCode() {
		return gbnCode;
	}

	public String getGbnSeq(){
		return gbnSeq;
	}
	
	public String getsyncTime(){
		return syncTime;
	}
}
