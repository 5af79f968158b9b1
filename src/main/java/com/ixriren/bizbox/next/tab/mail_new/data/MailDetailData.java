/*
 * Holds one parsed mail: mailbox identifiers, a read-receipt flag, and two nested parts,
 * DecodeMime for the header strings and Mime for the Body and the attachment list. The nested
 * classes are static, so they bind and can be built without an outer instance.
 * setMimeForOptionData replaces the whole Mime with a new one that reuses a given body but takes a
 * chosen attachment list.
 */
package com.ixriren.bizbox.next.tab.mail_new.data;

import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

/**
 * One mail as the server sends it (P213 result): the decoded headers, the body and the
 * attachments. A new instance holds empty headers and body, so a compose screen opened without
 * a mail still has objects to read.
 */
public class MailDetailData {

	private long muid; //메일 번호
	private long mboxSeq; //메일함 시퀀스
	private String mboxName; //메일함 이름
	private int receiptNotific; //수신 확인 체크 유무 0:체크 안함, 1: 체크.
	/**
	 * Both parts start non-null, so getDecodeMime().getSubject() works on a new instance; a
	 * setter, including one called with an explicit JSON null, can still replace them with null.
	 */
	private DecodeMime decodeMime = new DecodeMime();
	private Mime mime = new Mime();

	public long getMuid() {
		return muid;
	}

	public void setMuid(long muid) {
		this.muid = muid;
	}

	public long getMboxSeq() {
		return mboxSeq;
	}

	public void setMboxSeq(long mboxSeq) {
		this.mboxSeq = mboxSeq;
	}

	public String getMboxName() {
		return mboxName;
	}

	public void setMboxName(String mboxName) {
		this.mboxName = mboxName;
	}

	public int getReceiptNotific() {
		return receiptNotific;
	}

	public void setReceiptNotific(int receiptNotific) {
		this.receiptNotific = receiptNotific;
	}

	/**
	 * True when the sender asked for a read receipt.
	 */
	@JsonIgnore
	public boolean isReceipNotific() {
		// Only the value 1 counts; 0 and any other number give false.
		return receiptNotific == 1;
	}

	public DecodeMime getDecodeMime() {
		return decodeMime;
	}

	public void setDecodeMime(DecodeMime decodeMime) {
		this.decodeMime = decodeMime;
	}

	public Mime getMime() {
		return mime;
	}

	public void setMime(Mime mime) {
		this.mime = mime;
	}

	/**
	 * Keeps the body of the given mime with only the chosen attachments (forward / resend).
	 */
	@JsonIgnore
	public void setMimeForOptionData(Mime source, List<AttFileInfo> fileList) {
		Mime option = new Mime();
		// With a null source the new Mime keeps its own empty Body; otherwise the source's Body
		// object itself is shared, so later edits to it show through both.
		if (source != null) {
			option.setBody(source.getBody());
		}
		// The chosen list is stored as given, null included, and the source's own file list is
		// left untouched.
		option.setFileList(fileList);
		this.mime = option;
	}

	/**
	 * Decoded header values; addresses are the server's address list strings.
	 */
	public static class DecodeMime {
		private String from;
		private String to;
		private String cc;
		private String bcc;
		private String subject;
		private String date;

		public String getFrom() {
			return from;
		}

		public void setFrom(String from) {
			this.from = from;
		}

		public String getTo() {
			return to;
		}

		public void setTo(String to) {
			this.to = to;
		}

		public String getCc() {
			return cc;
		}

		public void setCc(String cc) {
			this.cc = cc;
		}

		public String getBcc() {
			return bcc;
		}

		public void setBcc(String bcc) {
			this.bcc = bcc;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}
	}

	/**
	 * Body and attachments of the mail.
	 */
	public static class Mime {
		private Body body = new Body();
		/**
		 * Unlike body, the attachment list starts null, so callers must handle a mail that has no
		 * fileList.
		 */
		private List<AttFileInfo> fileList;

		public Body getBody() {
			return body;
		}

		public void setBody(Body body) {
			this.body = body;
		}

		public List<AttFileInfo> getFileList() {
			return fileList;
		}

		public void setFileList(List<AttFileInfo> fileList) {
			this.fileList = fileList;
		}
	}

	/**
	 * The body as HTML and/or plain text; screens prefer the HTML.
	 */
	public static class Body {
		private String html;
		private String plain;

		public String getHtml() {
			return html;
		}

		public void setHtml(String html) {
			this.html = html;
		}

		public String getPlain() {
			return plain;
		}

		public void setPlain(String plain) {
			this.plain = plain;
		}
	}
}
