/*
 * Holds one comment on a document and works out how the comment list should show it.
 * getDispSendDate parses write_date once into a Calendar and formats it for display, and
 * getDataType classes the entry as a body post or reply written by the user or by someone else.
 * Both keep their result in fields after the first successful call. It also carries paging values
 * and a selection flag.
 */
package com.ixriren.bizbox.next.tab.edms.data;

import android.content.Context;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.data.DefaultData;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Edms 덧글 데이터
 */
public class EdmsReplyData {

	private final String DATEFORMAT_FROM_SERVER = "yyyyMMddkkmmss";

	/**
	 * Zero means the layout type has not been computed yet; getDataType fills it in.
	 */
	private int nDataType = 0;
	protected boolean isSelect;
	
	private String art_seq_no;					// 문서번호
	private String reply_seq_no;				// 답글번호
	private String reply_parent_seq_no;			// 답글 부모
	private String reply_content;				// 답글 내용
	private String write_date;					// 작성일자
	private String mbr_name;					// 작성자명
	private int reply_cnt;						// 덧글수
	private String mobileReqDate;
	/**
	 * The current page is an int while the total page count is kept as a string.
	 */
	private int currReplyPage;					// 페이징에 필요한 변수
	private String totalReplyPage;				// 페이징에 필요한 변수
	private DefaultData.BOOLEAN perm_yn;				// 덧글 삭제 가능 여부
	private Calendar sendDateCalendar;
	
	public EdmsReplyData() {
		super();
	}

	public String getArt_seq_no() {
		return art_seq_no;
	}
	public void setArt_seq_no(String art_seq_no) {
		this.art_seq_no = art_seq_no;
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
	public String getTotalReplyPage() {
		return totalReplyPage;
	}
	public void setTotalReplyPage(String totalReplyPage) {
		this.totalReplyPage = totalReplyPage;
	}
	public DefaultData.BOOLEAN getPerm_yn() {
		return perm_yn;
	}
	public void setPerm_yn(DefaultData.BOOLEAN perm_yn) {
		this.perm_yn = perm_yn;
	}

	public Calendar getSendDateCalendar() {
		return sendDateCalendar;
	}

	public void setSendDateCalendar(Calendar sendDateCalendar) {
		this.sendDateCalendar = sendDateCalendar;
	}
	
	@JsonIgnore
	public String getDispSendDate(Context context, Calendar baseCalendar) {
		// Without a base calendar the method returns null at once; the base calendar is not
		// otherwise used.
		if(baseCalendar == null) {
			return null;
		}
		// The date is parsed only once, with the server pattern and the default locale; a parse
		// failure prints the stack trace, clears the calendar and returns null, so the next call
		// tries to parse again.
		if(sendDateCalendar == null){
			SimpleDateFormat formater = new SimpleDateFormat(DATEFORMAT_FROM_SERVER,
					Locale.getDefault());

			sendDateCalendar = Calendar.getInstance();
			try {
				sendDateCalendar.setTime(formater.parse(write_date));
			} catch (ParseException e) {
				e.printStackTrace();
				sendDateCalendar = null;
				return null;
			}
		}
		// Output uses the edms_comment_date pattern under the app's saved locale, with a new
		// formatter built on every call.
		SimpleDateFormat formater = new SimpleDateFormat(context.getString(R.string.edms_comment_date), BizboxNextApplication.getSavedLocale(context));
		return formater.format(new Date(sendDateCalendar == null ? 0 : sendDateCalendar.getTimeInMillis()));
	}

	/**
	 * 리스트 레이아웃 타입 <br>
	 * 1 : 본문글 + 자신의 글 <br>
	 * 2 : 본문글 + 다른사람의 글 <br>
	 * 3 : 덧글 + 자신의 글 <br>
	 * 4 : 덧글 + 다른사람의 글
	 * 
	 * @return 리스트 레이아웃 타입
	 */
	@JsonIgnore
	public int getDataType() {
		// The result is cached in nDataType, so later changes to reply_parent_seq_no or perm_yn
		// are not reflected.
		if( nDataType > 0 )
			return nDataType;
		else {
			// Example: a reply with a non-empty parent number and perm_yn N gives 3 + 1 = 4, while
			// a body post with perm_yn Y stays at 1. A null perm_yn counts as not Y.
			int dataType = 0;
			
			// 덧글 여부
			if(StringUtils.isNotEmpty(reply_parent_seq_no)) {
				dataType = 3;
			}else {
				// 본문글
				dataType = 1;
			}
			
			// 다른사람의글 여부(자신의글이면 해당값은 "Y")
			if (perm_yn != DefaultData.BOOLEAN.Y) {
				dataType += 1;
			} 
			
			nDataType = dataType;
			return nDataType;
		}
	}

	@JsonIgnore
	public boolean isSelected() {
		return isSelect;
	}

	@JsonIgnore
	public void setSelected(boolean select) {
		isSelect = select;
	}
}
