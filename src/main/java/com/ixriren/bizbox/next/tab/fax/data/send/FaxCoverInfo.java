/*
 * Holds a fax cover sheet's settings for Jackson under capitalised JSON keys; the cover starts off
 * and every text starts as an empty string.
 */
package com.ixriren.bizbox.next.tab.fax.data.send;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 표지(커버) 정보
 * */
public class FaxCoverInfo {

	/**
	 * The only value that counts as on; isCoverUse compares against it.
	 */
	public static final String COVER_USE = "1";

	private String coverUse = "0";	// 표지 사용 여부 (1: 사용, 0: 미사용)
	private String comName = "";	// 받는 회사이름
	private String userName = "";	// 받는 분(담당자) 이름
	private String contents = "";	// 표지 내용

	@JsonProperty("CoverUse")
	public String getCoverUse() {
		return coverUse;
	}

	@JsonProperty("CoverUse")
	public void setCoverUse(String coverUse) {
		this.coverUse = coverUse;
	}

	/**
	 * JsonIgnore stops Jackson writing this derived boolean as a second property next to CoverUse.
	 */
	@JsonIgnore
	public boolean isCoverUse() {
		// Null, "0" or any other value than "1" gives false.
		return COVER_USE.equals(coverUse);
	}

	@JsonProperty("ComName")
	public String getComName() {
		return comName;
	}

	@JsonProperty("ComName")
	public void setComName(String comName) {
		this.comName = comName;
	}

	@JsonProperty("UserName")
	public String getUserName() {
		return userName;
	}

	@JsonProperty("UserName")
	public void setUserName(String userName) {
		this.userName = userName;
	}

	@JsonProperty("Contents")
	public String getContents() {
		return contents;
	}

	@JsonProperty("Contents")
	public void setContents(String contents) {
		this.contents = contents;
	}

	@Override
	public String toString() {
		// Builds a multi-line dump of all four fields, one per line, for logging.
		StringBuffer sb = new StringBuffer();
		sb.append("== FaxCoverInfo ==");
		sb.append("\n");
		sb.append("CoverUse : ");
		sb.append(coverUse);
		sb.append("\n");
		sb.append("ComName : ");
		sb.append(comName);
		sb.append("\n");
		sb.append("UserName : ");
		sb.append(userName);
		sb.append("\n");
		sb.append("Contents : ");
		sb.append(contents);
		sb.append("\n");

		return sb.toString();
	}
}
