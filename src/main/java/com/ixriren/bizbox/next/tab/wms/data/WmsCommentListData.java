/*
 * Holds one comment row as the server sends it, plus a few values derived for list display.
 * getDataType sorts the row into one of four render codes and caches the result. getDispSendDate
 * parses createDate into a Calendar on its first successful call and formats it with a localized
 * pattern on every call. The selection flag is UI-only state, and the methods marked JsonIgnore
 * are kept out of Jackson property mapping.
 */
package com.ixriren.bizbox.next.tab.wms.data;

import android.content.Context;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WmsCommentListData {
	
	
	/**
	 * Fourteen digits from year down to second, with no separators; createDate must match this
	 * pattern to be parsed.
	 */
	private final String DATEFORMAT_FROM_SERVER				= "yyyyMMddHHmmss";	
	protected boolean isSelect;
	/**
	 * Holds createDate once it has been parsed; it is null until the first successful
	 * getDispSendDate call and is reset to null when parsing fails.
	 */
	private Calendar sendDateCalendar;
	private int replyRnum;
	private String timeStamp;
	private String replySeq;
	private String parentReplySeq;
	private String contents;
	private String createName;
	private String createSeq;
	private String createDate;
	private String delYn;
	
	//for Comment list render type
	private int nDataType = 0;
	
	public int getReplyRnum() {
		return replyRnum;
	}
	public void setReplyRnum(int replyRnum) {
		this.replyRnum = replyRnum;
	}
	public String getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
	public String getReplySeq() {
		return replySeq;
	}
	public void setReplySeq(String replySeq) {
		this.replySeq = replySeq;
	}
	public String getParentReplySeq() {
		return parentReplySeq;
	}
	public void setParentReplySeq(String parentReplySeq) {
		this.parentReplySeq = parentReplySeq;
	}
	public String getContents() {
		return contents;
	}
	public void setContents(String contents) {
		this.contents = contents;
	}
	public String getCreateName() {
		return createName;
	}
	public void setCreateName(String createName) {
		this.createName = createName;
	}
	public String getCreateSeq() {
		return createSeq;
	}
	public void setCreateSeq(String createSeq) {
		this.createSeq = createSeq;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getDelYn() {
		return delYn;
	}
	public void setDelYn(String delYn) {
		this.delYn = delYn;
	}
	
	/*
	 * for Comment list render type
	 */
	@JsonIgnore
	public int getDataType() {
		// A cached code is returned as is, so later changes to parentReplySeq or delYn are not
		// reflected.
		if(nDataType > 0)
		{
			return nDataType;
		}
		/*
		 * ParentReplySeq가 NULL인 경우,
		 * 			delYn이 Y인 경우에 삭제된 본 코멘트 Type이 된다.
		 * 			delYn이 N이거나 NULL인 경우에 활성판 본 코멘트 Type이 된다.
		 * ParentReplySeq가 NULL이 아닌 경우
		 * 			delYn이 Y인 경우에 삭제된 대댓글 Type이 된다.
		 * 			delYn이 N이거나 NULL인 경우에 활성판 대댓글 Type이 된다.
		 */	
		int nType = StringUtils.isNotEmpty(parentReplySeq) ? 3 : 1;
		// When delYn is exactly Y the base code stays; any other value adds one. A reply gives 3
		// with Y and 4 with N or null, and a top-level comment gives 1 or 2 the same way.
		nType = StringUtils.isNotEmpty(delYn) && delYn.equals("Y") ? nType : ++nType;
		return nDataType = nType;
	}
	
	@JsonIgnore
	public String getDispSendDate(Context context, Calendar calNow){
		
		// A null calNow returns null before any parsing is attempted.
		if(calNow == null) return null;
		
		if(sendDateCalendar == null){
			SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT_FROM_SERVER, Locale.getDefault());
			sendDateCalendar = Calendar.getInstance();
			
			try {
				sendDateCalendar.setTime(sdf.parse(createDate));
			} catch (ParseException e) {
				
				e.printStackTrace();
				// Clearing the cache makes the next call try parsing again instead of formatting
				// the current-time Calendar that was just created.
				sendDateCalendar = null;
				return null;
			}
		}
		
		// The output pattern comes from a string resource and the app's saved locale, so the
		// display format does not depend on the server parse format.
		SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.wms_comment_list_date), BizboxNextApplication.getSavedLocale(context));
        return sdf.format(new Date(sendDateCalendar.getTimeInMillis()));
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
