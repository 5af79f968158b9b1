/*
 * Collects everything needed to send or save a composed mail, serialized to and from JSON by
 * Jackson under the property names in the annotations. Recipients exist both as raw strings (to,
 * cc, bcc) and as lists of selected people, and forwarded attachments accumulate through
 * addFwAttachFiles. The reservation and expiration times are stored as epoch milliseconds, where 0
 * means not set. Each can be written as a long, which is the JSON path, or as a "yyyy-MM-dd kk:mm"
 * string parsed by a JSON-ignored setter. Boolean options and the security-mail password (plain
 * and encrypted) travel as separate properties.
 */
package com.ixriren.bizbox.next.tab.mail_new.data;

import android.text.format.DateFormat;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MailSendData {

	/**
	 * Jackson writes these by constant name under mailMode and mailKind.
	 */
	public static enum MailMode {
		I, T, R
	};

	public static enum MailKind {
		N, R, F
	}

	private String to;
	private String cc;
	private String bcc;
	private String subject;
	/**
	 * Starts as an empty string, so getContent returns "" rather than null until a value is set.
	 */
	private String content = "";
	private MailKind mailKind;
	private MailMode mailMode;

	private List<OrgSelectedPerson> toPersonList;
	private List<OrgSelectedPerson> ccPersonList;
	private List<OrgSelectedPerson> bccPersonList;

	private List<AttFileInfo> fwAttachList;
	/**
	 * Likewise empty rather than null until set.
	 */
	private String attachUid = "";

	private String addContent;
	private String from;

	private String fileId;

	private String fileNameList;

	private boolean receiptYn;
	private long reserveDate;
	private String reserveDt;
	private boolean isIndividualYn; //개별전송
	private boolean isImportantYn;
	private boolean isSecurityYn;
	private String securitymailpass; //보안메일 읽기 암호

	private String securitymailpass_enc;	//보안메일 읽기 암호 (암호화)

	private boolean toBeDeleted; //	<임시파일 삭제여부>
	private boolean immediately; //	&즉시첨부 여부
	private long expirationDate; 	//사용기한

	/**
	 * No-argument constructor used when Jackson builds an instance from JSON.
	 */
	public MailSendData() {

	}

	@JsonProperty("to")
	public String getTo() {
		return to;
	}

	@JsonProperty("to")
	public void setTo(final String to) {
		this.to = to;
	}

	@JsonProperty("cc")
	public String getCc() {
		return cc;
	}

	@JsonProperty("cc")
	public void setCc(final String cc) {
		this.cc = cc;
	}

	@JsonProperty("bcc")
	public String getBcc() {
		return bcc;
	}

	@JsonProperty("bcc")
	public void setBcc(final String bcc) {
		this.bcc = bcc;
	}

	@JsonProperty("subject")
	public String getSubject() {
		return subject;
	}

	@JsonProperty("subject")
	public void setSubject(final String subject) {
		this.subject = subject;
	}

	@JsonProperty("content")
	public String getContent() {
		return content;
	}

	@JsonProperty("content")
	public void setContent(final String content) {
		this.content = content;
	}

	@JsonProperty("mailKind")
	public MailKind getMailKind() {
		return mailKind;
	}

	@JsonProperty("mailKind")
	public void setMailKind(final MailKind mailKind) {
		this.mailKind = mailKind;
	}

	@JsonProperty("mailMode")
	public MailMode getMailMode() {
		return mailMode;
	}

	@JsonProperty("mailMode")
	public void setMailMode(final MailMode mailMode) {
		this.mailMode = mailMode;
	}

	@JsonProperty("fwAttachList")
	public List<AttFileInfo> getFwAttachList() {
		return fwAttachList;
	}

	@JsonProperty("fwAttachList")
	public void setFwAttachList(final List<AttFileInfo> fwAttachList) {
		this.fwAttachList = fwAttachList;
	}

	@JsonIgnore
	public void addFwAttachFiles(final AttFileInfo file) {
		if (file == null) {
			return;
		}
		if (this.fwAttachList == null) {
			this.fwAttachList = new ArrayList<AttFileInfo>();
		}
		fwAttachList.add(file);
	}

	@JsonProperty("attachUid")
	public String getAttachUid() {
		return attachUid;
	}

	@JsonProperty("attachUid")
	public void setAttachUid(final String attachUid) {
		this.attachUid = attachUid;
	}

	@JsonProperty("addContent")
	public String getAddContent() {
		return addContent;
	}

	@JsonProperty("addContent")
	public void setAddContent(final String addContent) {
		this.addContent = addContent;
	}

	@JsonProperty("from")
	public String getFrom() {
		return from;
	}

	@JsonProperty("from")
	public void setFrom(final String from) {
		this.from = from;
	}

	@JsonProperty("fileId")
	public String getFileId() {
		return fileId;
	}

	@JsonProperty("fileId")
	public void setFileId(final String fileId) {
		this.fileId = fileId;
	}

	@JsonProperty("fileNameList")
	public String getFileNameList() {
		return fileNameList;
	}

	@JsonProperty("fileNameList")
	public void setFileNameList(final String fileNameList) {
		this.fileNameList = fileNameList;
	}

	@JsonIgnore
	public boolean isReserveDate() {
		return reserveDate > 0;
	}

	@JsonIgnore
	public Calendar getReserveDateCalendar() {
		final Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(reserveDate);
		return cal;
	}

	@JsonIgnore
	public String getReserveDate(final String toFormat) {
		if (reserveDate == 0) {
			return "";
		}

		final String format = (toFormat == null || toFormat.length() == 0) ? DEFAULT_DATEFORMAT : toFormat;
		return DateFormat.format(format, reserveDate).toString();
	}

	/**
	 * Pattern shared by both string setters and used as the default output pattern of both string
	 * getters, so text produced with the default round-trips through the setters.
	 */
	private final String DEFAULT_DATEFORMAT = "yyyy-MM-dd kk:mm";

	@JsonIgnore
	public void setReserveDate(final String strReserveDate) {
		if (strReserveDate == null || strReserveDate.length() == 0) {
			reserveDate = 0;
		} else {
			final SimpleDateFormat fromFormat = new SimpleDateFormat(DEFAULT_DATEFORMAT);

			try {
				reserveDate = fromFormat.parse(strReserveDate).getTime();
			} catch (Exception e) {
				e.printStackTrace();
				reserveDate = 0;
			}
		}
	}

	@JsonProperty("reserveDate")
	public void setReserveDate(final long reserveDate) {
		this.reserveDate = reserveDate;
	}

	@JsonProperty("reserveDate")
	public long getReserveDateLong() {
		return reserveDate;
	}

	@JsonProperty("receiptYn")
	public boolean isReceiptYn() {
		return receiptYn;
	}

	@JsonProperty("receiptYn")
	public void setReceiptYn(final boolean receiptYn) {
		this.receiptYn = receiptYn;
	}

	/**
	 * The explicit name keeps the "is" prefix in JSON; Jackson would otherwise derive
	 * "individualYn" from the getter. The same holds for isImportantYn and isSecurityYn.
	 */
	@JsonProperty("isIndividualYn")
	public boolean isIndividualYn() {
		return isIndividualYn;
	}

	@JsonProperty("isIndividualYn")
	public void setIndividualYn(final boolean isIndividualYn) {
		this.isIndividualYn = isIndividualYn;
	}

	@JsonProperty("isImportantYn")
	public boolean isImportantYn() {
		return isImportantYn;
	}

	@JsonProperty("isImportantYn")
	public void setImportantYn(final boolean isImportantYn) {
		this.isImportantYn = isImportantYn;
	}

	@JsonProperty("isSecurityYn")
	public boolean isSecurityYn() {
		return isSecurityYn;
	}

	@JsonProperty("isSecurityYn")
	public void setSecurityYn(final boolean isSecurityYn) {
		this.isSecurityYn = isSecurityYn;
	}

	@JsonProperty("securitymailpass")
	public String getSecuritymailpass() {
		return securitymailpass;
	}

	@JsonProperty("securitymailpass")
	public void setSecuritymailpass(final String securitymailpass) {
		this.securitymailpass = securitymailpass;
	}

	@JsonProperty("securitymailpass_enc")
	public String getSecuritymailpass_enc() {
		return securitymailpass_enc;
	}
	
	@JsonProperty("securitymailpass_enc")
	public void setSecuritymailpass_enc(final String securitymailpass_enc) {
		this.securitymailpass_enc = securitymailpass_enc;
	}
	
	@JsonIgnore
	public boolean isEncryptSecurityMailPass() {
		
		if (StringUtils.isNotEmpty(getSecuritymailpass_enc())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * The annotation maps this accessor pair to "toBeDeleted"; the bean name derived from
	 * isBeDeleted would be "beDeleted".
	 */
	@JsonProperty("toBeDeleted")
	public boolean isBeDeleted() {
		return toBeDeleted;
	}

	@JsonProperty("toBeDeleted")
	public void setBeDeleted(final boolean isBeDeleted) {
		this.toBeDeleted = isBeDeleted;
	}

	@JsonProperty("immediately")
	public boolean isImmediately() {
		return immediately;
	}

	@JsonProperty("immediately")
	public void setImmediately(final boolean immediately) {
		this.immediately = immediately;
	}

	@JsonIgnore
	public String getExpirationDate(final String toFormat) {
		if (expirationDate == 0) {
			return "";
		}

		final String format = (toFormat == null || toFormat.length() == 0) ? DEFAULT_DATEFORMAT : toFormat;
		return DateFormat.format(format, expirationDate).toString();
	}

	@JsonIgnore
	public void setExpirationDate(final String strExpirationDate) {
		if (strExpirationDate == null || strExpirationDate.length() == 0) {
			expirationDate = 0;
		} else {
			final SimpleDateFormat fromFormat = new SimpleDateFormat(DEFAULT_DATEFORMAT);

			try {
				expirationDate = fromFormat.parse(strExpirationDate).getTime();
			} catch (Exception e) {
				e.printStackTrace();
				expirationDate = 0;
			}
		}
	}

	@JsonProperty("expirationDate")
	public void setExpirationDate(final long expirationDate) {
		this.expirationDate = expirationDate;
	}

	@JsonProperty("expirationDate")
	public long getExpirationDateLong() {
		return expirationDate;
	}

	////////// List<OrgSelectedPerson> 용 //////////////////////////////////////////////

	@JsonProperty("toPersonList")
	public void setToPersonListForTemporary(final List<OrgSelectedPerson> toPersonList) {
		// Keeps the caller's list reference, so later changes to that list show up here. The cc
		// and bcc lists below behave the same way.
		this.toPersonList = toPersonList;
	}

	@JsonProperty("toPersonList")
	public List<OrgSelectedPerson> getToPersonListForTemporary() {
		return this.toPersonList;
	}

	@JsonProperty("ccPersonList")
	public void setCcPersonListForTemporary(final List<OrgSelectedPerson> ccPersonList) {
		this.ccPersonList = ccPersonList;
	}

	@JsonProperty("ccPersonList")
	public List<OrgSelectedPerson> getCcPersonListForTemporary() {
		return this.ccPersonList;
	}

	@JsonProperty("bccPersonList")
	public void setBccPersonListForTemporary(final List<OrgSelectedPerson> bccPersonList) {
		this.bccPersonList = bccPersonList;
	}

	@JsonProperty("bccPersonList")
	public List<OrgSelectedPerson> getBccPersonListForTemporary() {
		return this.bccPersonList;
	}
}
