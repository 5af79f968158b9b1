/*
 * Carries the general settings of one fax job, which Jackson maps to Subject, SendTime,
 * Bill36524ID, VendorID and BulkKey. sendTime defaults to SEND_TIME_NOW, and isFaxReserveUse reads
 * it to tell an immediate send from a reserved one. toString prints only the subject and the send
 * time.
 */
package com.ixriren.bizbox.next.tab.fax.data.send;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/** 
 * Fax에 대해 전반적인 정보
 * */
public class FaxInfo {
	
	/**
	 * Value of sendTime that means an immediate send; isFaxReserveUse compares against it exactly
	 * and case-sensitively.
	 */
	public static final String SEND_TIME_NOW = "NOW";
	
	// 발송 시간
	private String 	sendTime = SEND_TIME_NOW; 	// NOW : 즉시 발송, 그 외 : 예약발송
	// 부과 항목 코드
	private String 	bill36524ID = ""; 	// 안쓰는부분
	// 벤더(서비스 업체) 코드
	private String 	vendorID = ""; 		// 안쓰는부분
	// 팩스 전송의 제목
	private String 	subject = ""; 		// 작성한 제목
	// 일괄 전송 ID -- 안쓰는부분
	private String 	bulkKey;
	

	public FaxInfo() {
		sendTime = SEND_TIME_NOW;
		bulkKey = "";
	}
	
	@JsonProperty("Bill36524ID")
	public String getBill36524ID() {
		return bill36524ID;
	}
	/**
	 * Like the VendorID and BulkKey setters, this stores an empty string whatever value is passed,
	 * so these fields stay empty after Jackson fills the object.
	 */
	@JsonProperty("Bill36524ID")
	private void setBill36524ID(String bill36524ID) {
		this.bill36524ID = "";
	}
	@JsonProperty("VendorID")
	public String getVendorID() {
		return vendorID;
	}
	@JsonProperty("VendorID")
	private void setVendorID(String vendorID) {
		this.vendorID = "";
	}
	@JsonProperty("Subject")
	public String getSubject() {
		return subject;
	}
	@JsonProperty("Subject")
	public void setSubject(String subject) {
		this.subject = subject;
	}
	@JsonProperty("SendTime")
	public String getSendTime() {
		return sendTime;
	}
	@JsonProperty("SendTime")
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	
	@JsonProperty("BulkKey")
	public String getBulkKey() {
		return bulkKey;
	}
	@JsonProperty("BulkKey")
	private void setBulkKey(String bulkKey) {
		this.bulkKey = "";
	}
	
	@JsonIgnore
	public boolean isFaxReserveUse() {
		return (sendTime != null && !sendTime.equals(SEND_TIME_NOW)) && (sendTime.length() != 0) ? true : false;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("== FaxInfo ==");
		sb.append("\n");
		sb.append("Subject : ");
		sb.append(subject);
		sb.append("\n");
		sb.append("SendTime : ");
		sb.append(sendTime);
		sb.append("\n");

		return sb.toString();
	}
	
}
