package com.ixriren.bizbox.next.tab.board.data;

import android.content.Context;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.data.DefaultData;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One row of a notice list. Selection state is for the UI only and is excluded from JSON.
 */
public class NotiListData {

	protected boolean isSelect;
	protected int replyCnt;
	protected DefaultData.BOOLEAN readYn;

	private CAT_TYPE cat_type; // 분류 종류(NB, G, C, S)
	private DefaultData.BOOLEAN notice_yn; //중요알림 여부(NB, G)
	private String boardNo;
	private String artNo;
	private String artTitle;
	private String writeDate;
	private String mobileReqDate;
	private DefaultData.BOOLEAN isNewYn;
	private int currentPage;
	private int totalPage;
	private String mbrName; // 상담 - 작성자
	private String art_parent_no;
	private DefaultData.BOOLEAN addFileYn;	// attach file check flag
	private CatRemarkData cat_remark;
	
	/**
	 * The "kk" pattern takes hours 1 to 24, and the parse is lenient. For example "20240105240000"
	 * comes out as 00:00 on the 6th.
	 */
	private final String DATEFORMAT_FROM_SERVER = "yyyyMMddkkmmss";
	
	private Calendar sendDateCalendar;

	public NotiListData() {

	}

	/**
	 * 게시판 종류, 게시판번호, 게시물번호로 생성
	 * 
	 * @param catType
	 * @param boardNo
	 * @param artNo
	 */
	public NotiListData(CAT_TYPE catType, String boardNo, String artNo) {
		super();
		setBoardNo(boardNo);
		setArtNo(artNo);
		setCat_type(catType);
	}

	/**
	 * @return the addFileYn
	 */
	@JsonProperty("add_file_yn")
	public DefaultData.BOOLEAN getAddFileYn() {
		return addFileYn;
	}

	/**
	 * @param addFileYn the addFileYn to set
	 */
	@JsonProperty("add_file_yn")
	public void setAddFileYn(DefaultData.BOOLEAN addFileYn) {
		this.addFileYn = addFileYn;
	}

	/**
	 * @return the readYn
	 */
	@JsonProperty("readYn")
	public DefaultData.BOOLEAN getReadYn() {
		return readYn;
	}

	/**
	 * @param readYn the readYn to set
	 */
	@JsonProperty("readYn")
	public void setReadYn(DefaultData.BOOLEAN readYn) {
		this.readYn = readYn;
	}

	/**
	 * @return the cat_remark
	 */
	@JsonProperty("cat_remark")
	public CatRemarkData getCat_remark() {
		return cat_remark;
	}

	/**
	 * @param catRemark the cat_remark to set
	 */
	@JsonProperty("cat_remark")
	public void setCat_remark(CatRemarkData catRemark) {
		this.cat_remark = catRemark;
	}

	/**
	 * @return the boardNo
	 */
	@JsonProperty("boardNo")
	public String getBoardNo() {
		return boardNo;
	}

	/**
	 * @param boardNo the boardNo to set
	 */
	@JsonProperty("boardNo")
	public void setBoardNo(String boardNo) {
		this.boardNo = boardNo;
	}

	/**
	 * 날짜데이터 얻어오기.
	 * @return 날짜값
	 */
	@JsonProperty("mobileReqDate")
	public String getMobileReqDate() {
		return mobileReqDate;
	}
	
	/**
	 * 날짜데이터 설정.
	 * @param date 날짜값
	 */
	@JsonProperty("mobileReqDate")
	public void setMobileReqDate(String date) {
		this.mobileReqDate = date;
	}
	
	/**
	 * @return the artNo
	 */
	@JsonProperty("artNo")
	public String getArtNo() {
		return artNo;
	}

	/**
	 * @param artNo the artNo to set
	 */
	@JsonProperty("artNo")
	public void setArtNo(String artNo) {
		this.artNo = artNo;
	}

	/**
	 * @return the artTitle
	 */
	@JsonProperty("art_title")
	public String getArtTitle() {
		return artTitle;
	}

	/**
	 * @param artTitle the artTitle to set
	 */
	@JsonProperty("art_title")
	public void setArtTitle(String artTitle) {
		this.artTitle = artTitle;
	}

	/**
	 * @return the writeDate
	 */
	@JsonProperty("write_date")
	public String getWriteDate() {
		return writeDate;
	}

	/**
	 * @param writeDate the writeDate to set
	 */
	@JsonProperty("write_date")
	public void setWriteDate(String writeDate) {
		this.writeDate = writeDate;
	}

	/**
	 * @return the isNewYn
	 */
	@JsonProperty("is_new_yn")
	public DefaultData.BOOLEAN getIsNewYn() {
		return isNewYn;
	}

	/**
	 * @param isNewYn the isNewYn to set
	 */
	@JsonProperty("is_new_yn")
	public void setIsNewYn(DefaultData.BOOLEAN isNewYn) {
		this.isNewYn = isNewYn;
	}

	/**
	 * @return the replyCnt
	 */
	@JsonProperty("reply_cnt")
	public int getReplyCnt() {
		return replyCnt;
	}

	/**
	 * @param replyCnt the replyCnt to set
	 */
	@JsonProperty("reply_cnt")
	public void setReplyCnt(int replyCnt) {
		this.replyCnt = replyCnt;
	}

	/**
	 * @return the currentPage
	 */
	@JsonProperty("currentPage")
	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * @param currentPage the currentPage to set
	 */
	@JsonProperty("currentPage")
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	/**
	 * @return the totalPage
	 */
	@JsonProperty("totalPage")
	public int getTotalPage() {
		return totalPage;
	}

	/**
	 * @param totalPage the totalPage to set
	 */
	@JsonProperty("totalPage")
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	/**
	 * @return the mbrName
	 */
	@JsonProperty("mbr_name")
	public String getMbrName() {
		return mbrName;
	}

	/**
	 * @param mbrName the mbrName to set
	 */
	@JsonProperty("mbr_name")
	public void setMbrName(String mbrName) {
		this.mbrName = mbrName;
	}

	/**
	 * @return the notice_yn
	 */
	@JsonProperty("notice_yn")
	public DefaultData.BOOLEAN getNotice_yn() {
		return notice_yn;
	}

	/**
	 * @param notice_yn the notice_yn to set
	 */
	@JsonProperty("notice_yn")
	public void setNotice_yn(DefaultData.BOOLEAN notice_yn) {
		this.notice_yn = notice_yn;
	}

	/**
	 * 작성일 문자열을 파싱하여 리스트 표시용 날짜 문자열 반환
	 * 
	 * @param c
	 * 
	 * @return 리스트 날짜 표시용 포멧의 문자열, 없거나 파싱 실패 시 null
	 */
	@JsonIgnore
	public String getDispSendDate(Context context, Calendar c) {
		// Returns null when there is no calendar or no write date; the calendar argument is
		// otherwise unused.
		if (c == null) {
			return null;
		} // end if - cal

		if ((writeDate == null)) {
			return null;
		}
		
		// The parsed write date is cached after the first successful parse. Calling setWriteDate
		// afterwards does not refresh it, so the old date keeps showing.
		if (sendDateCalendar == null) {
			// Parsing uses the device default locale, but the display format below uses the locale
			// the app has saved.
			SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT_FROM_SERVER, Locale.getDefault());
			sendDateCalendar = Calendar.getInstance();

			try {
				sendDateCalendar.setTime(sdf.parse(writeDate));
			} catch (ParseException e) {
				e.printStackTrace();
				// 안되면 그냥 비표시
				sendDateCalendar = null;
				return null;
			} // end try-catch
		}

		// 리스트 날짜 표시용 포멧
		String retStr = null;
		String formatStr = context.getString(R.string.noti_list_date);
		SimpleDateFormat format = new SimpleDateFormat(formatStr, BizboxNextApplication.getSavedLocale(context));
		// The epoch-0 fallback cannot be reached, because the code returns above whenever the
		// cached calendar is null.
		retStr = format.format(new Date(sendDateCalendar == null ? 0 : sendDateCalendar.getTimeInMillis()));

		return retStr;
	}

	/**
	 * @return the cat_type
	 */
	@JsonProperty("cat_type")
	public CAT_TYPE getCat_type() {
		return cat_type;
	}

	/**
	 * @param cat_type the cat_type to set
	 */
	@JsonProperty("cat_type")
	public void setCat_type(CAT_TYPE cat_type) {
		// A null category is replaced with CAT_TYPE.L so callers never get a null back from
		// getCat_type.
		if(cat_type == null) {
			this.cat_type = CAT_TYPE.L;		// NPE방지
		} else {
			this.cat_type = cat_type;
		}
	}

	/**
	 * @return the art_parent_no
	 */
	@JsonProperty("art_parent_no")
	public String getArt_parent_no() {
		return art_parent_no;
	}

	/**
	 * @param artParentNo the art_parent_no to set
	 */
	@JsonProperty("art_parent_no")
	public void setArt_parent_no(String artParentNo) {
		art_parent_no = artParentNo;
	}

	/**
	 * @return the isSelect
	 */
	@JsonIgnore
	public boolean isSelected() {
		return isSelect;
	}

	/**
	 * @param isSelect the isSelect to set
	 */
	@JsonIgnore
	public void setSelected(boolean isSelect) {
		this.isSelect = isSelect;
	}

}
