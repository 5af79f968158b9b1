/*
 * Holds one reader of a notice as delivered by the server and, on request, turns the raw
 * write_date into a display string formatted for the saved app locale.
 */
package com.ixriren.bizbox.next.tab.board.data;

import android.content.Context;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * 공지사항 내용 중 확인 Data.
 */
public class ReaderData {
	private String mbr_id;
	private String mbr_name;	
	private String write_date;
	private String displayWriteDate;
	
	/** 서버에서 받는 날짜 String DataFormat */
	private final String DATEFORMAT_FROM_SERVER = "yyyyMMddkkmmss";

	public ReaderData() {
		super();
	}

	public String getMbr_id() {
		return this.mbr_id;
	}

	public void setMbr_id(String mbr_id) {
		this.mbr_id = mbr_id;
	}

	public String getMbr_name() {
		return this.mbr_name;
	}

	public void setMbr_name(String mbr_name) {
		this.mbr_name = mbr_name;
	}

	public String getWrite_date() {
		return this.write_date;
	}

	public void setWrite_date(String write_date) {
		this.write_date = write_date;
	}

	/**
	 * An empty or null write_date is returned unchanged; otherwise the first call converts it with
	 * the noti_reader_date pattern and caches the result, so later calls ignore a different
	 * context and a later setWrite_date does not refresh it.
	 */
	@JsonIgnore
	public String getDisplayWriteDate(Context context) {
		if(!StringUtils.isNotEmpty(this.write_date)) {
			return write_date;
		}
		if(this.displayWriteDate == null) {
			this.displayWriteDate = StringUtils.convertDateFormat(BizboxNextApplication.getSavedLocale(context), 
				this.write_date, DATEFORMAT_FROM_SERVER, context.getString(R.string.noti_reader_date));
		}
		
		return this.displayWriteDate;
	}
}
