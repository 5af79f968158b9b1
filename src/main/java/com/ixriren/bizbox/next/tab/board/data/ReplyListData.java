/*
 * Holds one reply in a notice's reply list as read from the server, plus view state: a selection
 * flag, a cached row type and a cached parsed send date. getDataType sorts the reply into one of
 * four row types from whether it has a parent reply and whether perm_yn is N. getDispSendDate
 * parses write_date and formats it with a localized pattern. Each keeps its first successful
 * result, so changing reply_parent_seq_no, perm_yn or write_date afterwards does not change what
 * it returns.
 */
package com.ixriren.bizbox.next.tab.board.data;

import android.content.Context;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.data.DefaultData.BOOLEAN;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 공지사항 내용 중 댓글 리스트 Data.
 */
public class ReplyListData {

	/**
	 * Selection state is read and written through isSelected and setSelected, which are
	 * JsonIgnore'd so it never enters the JSON.
	 */
	protected boolean isSelect;
	
	private int currReplyPage;
	private String artNo;	
	private String reply_seq_no;		// 댓글 ID(테이블상의 ID)
	private String reply_parent_seq_no;	// 대댓글 또는 수정 된 대댓글의 원 댓글ID
	private String reply_content;
	private String mbr_name;
	private String write_date;
	private Calendar sendDateCalendar;
	private int reply_cnt;
	private int totalReplyPage;
	private BOOLEAN perm_yn;
	private String mobileReqDate;
	private List<AttFileInfo> fileList;
	/** 리스트 타입 (0 이면 아직 계산되지 않음) */
	private int nDataType = 0;
	/**
	 * Fourteen digits: year, month, day, hour written 1 to 24 (the k letter), minute, second.
	 */
	private final String DATEFORMAT_FROM_SERVER = "yyyyMMddkkmmss";
	
	public ReplyListData() {
	}

	public String getArtNo() {
		return artNo;
	}

	public void setArtNo(String artNo) {
		this.artNo = artNo;
	}

	public String getReply_seq_no() {
		return reply_seq_no;
	}

	public void setReply_seq_no(String reply_seq_no) {
		this.reply_seq_no = reply_seq_no;
	}

	public String getReply_parent_seq_no() {
		return reply_parent_seq_no;
	}

	public void setReply_parent_seq_no(String reply_parent_seq_no) {
		this.reply_parent_seq_no = reply_parent_seq_no;
	}

	public String getReply_content() {
		return reply_content;
	}

	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}

	public String getMbr_name() {
		return mbr_name;
	}

	public void setMbr_name(String mbr_name) {
		this.mbr_name = mbr_name;
	}

	public String getWrite_date() {
		return write_date;
	}

	public void setWrite_date(String write_date) {
		this.write_date = write_date;
	}

	public int getReply_cnt() {
		return reply_cnt;
	}

	public void setReply_cnt(int reply_cnt) {
		this.reply_cnt = reply_cnt;
	}

	public String getMobileReqDate() {
		return mobileReqDate;
	}

	public void setMobileReqDate(String mobileReqDate) {
		this.mobileReqDate = mobileReqDate;
	}

	public int getCurrReplyPage() {
		return currReplyPage;
	}

	public void setCurrReplyPage(int currReplyPage) {
		this.currReplyPage = currReplyPage;
	}

	public int getTotalReplyPage() {
		return totalReplyPage;
	}

	public void setTotalReplyPage(int totalReplyPage) {
		this.totalReplyPage = totalReplyPage;
	}

	public BOOLEAN getPerm_yn() {
		return perm_yn;
	}

	public void setPerm_yn(BOOLEAN perm_yn) {
		this.perm_yn = perm_yn;
	}

	public List<AttFileInfo> getFileList() {
		return fileList;
	}

	public void setFileList(List<AttFileInfo> fileList) {
		this.fileList = fileList;
	}

	/**
	 * Starts at 1, becomes 3 when a parent reply id is present, then adds 1 when perm_yn is N:
	 * top-level reply with permission 1, without 2, child reply with permission 3, without 4. A
	 * null perm_yn is not N, so it counts as permitted.
	 */
	@JsonIgnore
	public int getDataType	() {
		if(nDataType > 0) {
			return nDataType;	
		}
		int nReturnType = 1;
		/** 원 댓글 ID가 있으면 (대댓글) */
		if(StringUtils.isNotEmpty(reply_parent_seq_no) == true) {
			nReturnType = 3;
		}
		/** 권한이 없으면 */
		if(this.perm_yn == BOOLEAN.N) {
			nReturnType ++;
		}
		// The result is at least 1, so the nDataType > 0 check returns this cached value on every
		// later call.
		nDataType = nReturnType;
		
		return nDataType;
	}

	@JsonIgnore
	public String getDispSendDate(Context c, Calendar today) {

		// A null today returns null before write_date is parsed.
		if(today == null) {
			return null;
		}
		// write_date is parsed only while no calendar is cached; the digits-only server pattern is
		// read with the device default locale.
		if(sendDateCalendar == null) {
			SimpleDateFormat dtFormat = new SimpleDateFormat(DATEFORMAT_FROM_SERVER,
					Locale.getDefault());
			sendDateCalendar = Calendar.getInstance();
			try {
				sendDateCalendar.setTime(dtFormat.parse(write_date));
			} catch (ParseException e) {
				// On a ParseException the calendar is cleared and null returned, so the next call
				// tries parsing again instead of caching the failure.
				e.printStackTrace();
				sendDateCalendar = null;
				return null;
			}
		}
		
		// The output pattern comes from the noti_reply_date string resource and the app's saved
		// locale, and a new formatter is built on every call.
		SimpleDateFormat dateFormat = new SimpleDateFormat(c.getString(R.string.noti_reply_date), 
				BizboxNextApplication.getSavedLocale(c));
		
		return dateFormat.format(new Date(sendDateCalendar == null ? 0 : sendDateCalendar.getTimeInMillis()));
	}

	@JsonIgnore
	public boolean isSelected() {
		return isSelect;
	}

	@JsonIgnore
	public void setSelected(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
