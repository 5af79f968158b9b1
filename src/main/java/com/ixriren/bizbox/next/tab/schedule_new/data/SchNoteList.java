/*
 * Turns note records from two different sources into one list item holding a sequence, title,
 * creation date and optional file identifiers. Jackson reads and writes the item under the keys
 * named in each annotation.
 */
package com.ixriren.bizbox.next.tab.schedule_new.data;

import com.ixriren.bizbox.next.tab.note.data.NoteData;
import com.ixriren.bizbox.next.tab.note.data.SyncFolderNoteData;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SchNoteList {
	
	
	private String noteSeq;
	private String noteTitle;
	private String createDate;
	private String fileId;
	private String fileSn;
	
	/**
	 * Lets Jackson create an instance before it calls the annotated setters.
	 */
	public SchNoteList() {
		
	}

	/**
	 * Copies only the sequence, title and date, so fileId and fileSn stay null.
	 */
	public SchNoteList(NoteData data) {
		noteSeq = data.getNoteSeq();
		noteTitle = data.getTitle();
		createDate = data.getCreateDate();
	}

	/**
	 * The sequence is taken from getGbnSeq here, so items from both sources still share the single
	 * noteSeq key.
	 */
	public SchNoteList(SyncFolderNoteData data) {
		noteSeq = data.getGbnSeq();
		noteTitle = data.getTitle();
		createDate = data.getCreateDate();
	}

	@JsonProperty ("noteSeq")
	public void setnoteSeq(String noteSeq){
		this.noteSeq=noteSeq;
	}
	
	@JsonProperty ("noteSeq")
	public String getnoteSeq(){
		return this.noteSeq;
	}
	
	
	@JsonProperty ("createDate")
	public void setcreateDate(String createDate){
		this.createDate=createDate;
	}
	
	@JsonProperty ("createDate")
	public String getcreateDate(){
		return this.createDate;
	}
	
	@JsonProperty ("noteTitle")
	public void setnoteTitle(String noteTitle){
		this.noteTitle=noteTitle;
	}
	
	@JsonProperty ("noteTitle")
	public String getnoteTitle(){
		return this.noteTitle;
	}

	/**
	 * The file fields are set only through these setters; neither constructor fills them.
	 */
	@JsonProperty("fileId")
	public String getFileId() {
		return fileId;
	}

	@JsonProperty("fileId")
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	@JsonProperty("fileSn")
	public String getFileSn() {
		return fileSn;
	}

	@JsonProperty("fileSn")
	public void setFileSn(String fileSn) {
		this.fileSn = fileSn;
	}
}
