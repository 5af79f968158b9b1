/*
 * Holds one attachment for a fax send: three strings that Jackson maps to FileNo, FileName and
 * FileExtension, plus a local File kept out of JSON by @JsonIgnore on both of its accessors. The
 * strings start as empty strings, so an unset field serializes as "" rather than null, and
 * toString gives a multi-line dump for logging.
 */
package com.ixriren.bizbox.next.tab.fax.data.send;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.File;

/**
 * 발송 파일 정보
 * */
public class FaxFileInfo {

	private String fileNo = "";			// 식별자
	private String fileName = "";		// 발송될 파일이름 (원본이름)
	private String fileExtension = "";	// 파일형식
	/**
	 * Never serialized, so only code holding this object in memory can see the file.
	 */
	private File originalFile;			// 원본파일
	
	@JsonProperty("FileNo")
	public String getFileNo() {
		return fileNo;
	}

	@JsonProperty("FileNo")
	public void setFileNo(String fileNo) {
		this.fileNo = fileNo;
	}

	@JsonProperty("FileName")
	public String getFileName() {
		return fileName;
	}

	@JsonProperty("FileName")
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@JsonProperty("FileExtension")
	public String getFileExtension() {
		return fileExtension;
	}

	@JsonProperty("FileExtension")
	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	}

	@JsonIgnore
	public File getOriginalFile() {
		return originalFile;
	}

	@JsonIgnore
	public void setOriginalFile(File originalFile) {
		this.originalFile = originalFile;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("== FaxFileInfo ==");
		sb.append("\n");
		sb.append("FileNo : ");
		sb.append(fileNo);
		sb.append("\n");
		sb.append("FileName : ");
		sb.append(fileName);
		sb.append("\n");
		sb.append("FileExtension : ");
		sb.append(fileExtension);
		sb.append("\n");

		// The path line is left out when no file was attached, which also keeps getAbsolutePath
		// from being called on null.
		if(originalFile != null) {
			sb.append("originalFile : ");
			sb.append(originalFile.getAbsolutePath());
			sb.append("\n");	
		}

		return sb.toString();
	}
	
}
