/*
 * Groups everything sent for one fax request into five lists, which Jackson maps to FaxInfo,
 * FaxSendInfo, FaxCoverInfo, FaxRecvInfo and FaxFileInfo. Each list starts empty. The setters
 * store the passed list itself, so the caller and this object share the same list. toString reads
 * only the first element of the first three lists, but it prints every recipient and every file.
 */
package com.ixriren.bizbox.next.tab.fax.data.send;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 팩스 전송시 퍼블릭영역의 모든 데이터를 포함한다. + 리스트에서 선택된 수신자 정보
 */
// PUBLIC Fax Send Data
public class FaxSendData {

	// FaxInfo
	private List<FaxInfo> faxInfoList = new ArrayList<FaxInfo>();// 발신자 VO정보
	// FaxSendInfo
	private List<FaxSendInfo> faxSendInfoList = new ArrayList<FaxSendInfo>();// 발신자 팩스발송정보
	// FaxCoverInfo
	private List<FaxCoverInfo> faxCoverInfoList = new ArrayList<FaxCoverInfo>();// 페이지VO 정보
	// FaxRecvInfo
	private List<FaxRecvInfo> faxRecvInfoList = new ArrayList<FaxRecvInfo>();
	// FaxFileInfo
	private List<FaxFileInfo> faxFileInfoList = new ArrayList<FaxFileInfo>();

	@JsonProperty("FaxInfo")
	public List<FaxInfo> getFaxInfoList() {
		return faxInfoList;
	}

	@JsonProperty("FaxInfo")
	public void setFaxInfoList(List<FaxInfo> faxInfoList) {
		this.faxInfoList = faxInfoList;
	}

	@JsonProperty("FaxSendInfo")
	public List<FaxSendInfo> getFaxSendInfoList() {
		return faxSendInfoList;
	}

	@JsonProperty("FaxSendInfo")
	public void setFaxSendInfoList(List<FaxSendInfo> faxSendInfoList) {
		this.faxSendInfoList = faxSendInfoList;
	}

	@JsonProperty("FaxCoverInfo")
	public List<FaxCoverInfo> getFaxCoverInfoList() {
		return faxCoverInfoList;
	}

	@JsonProperty("FaxCoverInfo")
	public void setFaxCoverInfoList(List<FaxCoverInfo> faxCoverInfoList) {
		this.faxCoverInfoList = faxCoverInfoList;
	}

	@JsonProperty("FaxRecvInfo")
	public List<FaxRecvInfo> getFaxRecvInfoList() {
		return faxRecvInfoList;
	}

	@JsonProperty("FaxRecvInfo")
	public void setFaxRecvInfoList(List<FaxRecvInfo> faxRecvInfoList) {
		this.faxRecvInfoList = faxRecvInfoList;
	}

	@JsonProperty("FaxFileInfo")
	public List<FaxFileInfo> getFaxFileInfoList() {
		return faxFileInfoList;
	}

	@JsonProperty("FaxFileInfo")
	public void setFaxFileInfoList(List<FaxFileInfo> faxFileInfoList) {
		this.faxFileInfoList = faxFileInfoList;
	}

	/**
	 * Expects the FaxInfo, FaxSendInfo and FaxCoverInfo lists to hold at least one element each,
	 * since get(0) on an empty list throws IndexOutOfBoundsException. The recipient and file loops
	 * print nothing when their lists are empty.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("FaxInfo : ");
		sb.append(getFaxInfoList().get(0).toString());
		sb.append("\n");

		sb.append("FaxSendInfo : ");
		sb.append(faxSendInfoList.get(0).toString());
		sb.append("\n");

		sb.append("FaxCoverInfo : ");
		sb.append(faxCoverInfoList.get(0).toString());
		sb.append("\n");

		// Prints one labelled block per recipient, so a job with three recipients prints three
		// FaxRecvInfo sections.
		for (int i = 0, size = faxRecvInfoList.size(); i < size; i++) {
			sb.append("FaxRecvInfo : ");
			sb.append(faxRecvInfoList.get(i).toString());
			sb.append("\n");
		}

		for (int i = 0, size = faxFileInfoList.size(); i < size; i++) {
			sb.append("FaxFileInfo : ");
			sb.append(faxFileInfoList.get(i).toString());
			sb.append("\n");
		}

		return sb.toString();
	}

}
