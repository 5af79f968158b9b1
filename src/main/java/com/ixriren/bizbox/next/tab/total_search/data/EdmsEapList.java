/*
 * Maps one search hit of job type "edms-2" onto the DefineViewElement list-row methods. The row
 * title puts a directory name in brackets before the article title, the content is the article
 * content unchanged, and the date cell places a formatted write date above the document number.
 * Fields are filled through setters, and getWriteDate formats the stored raw string on every call
 * instead of keeping a formatted copy.
 */
package com.ixriren.bizbox.next.tab.total_search.data;

import android.content.Context;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * The four list methods carry JsonIgnore, so Jackson does not expose these computed display values
 * as properties when it serializes this object.
 */
public class EdmsEapList implements DefineViewElement {

	/** Seq * */
	private String	pkSeq;
	/** job type. * */
	private String	jobType;
	/** group seq. * */
	private String	groupSeq;
	/** perm list. * */
	private String	permList;
	/** DirNm. * */
	private String	dirNm;
	/** @Description("문서번호") virtual * */
	private String	artSeqNm;
	/** art. title. * */
	private String	artTitle;
	/** art. content. * */
	private String	artContent;
	/** writer date. * */
	private String	writeDate;
	/** dir. code. * */
	private String	bDirCd;
	/** article seq. no. * */
	private String	artSeqNo;
	/** version. * */
	private String	artVersion;
	/** dir. type. * */
	private String	dirType;
	/**
	 * Kept untyped, so whatever value is bound here is stored as is, and toString prints it
	 * through that value's own toString.
	 */
	private Object	mbrNick;
	/** sync. time. * */
	private String	syncTime;

	/** edms - 2 */
	public static final String	JOB_TYPE	= "edms-2";


	@Override
	@JsonIgnore
	public String getListTitle(Context context) {
		String dirNmAtOne = context.getString(R.string.tsearch_list_type_edms2);
		// Falls back to the localized label when dirNm is null or empty, so the brackets still
		// hold a name when no directory name was supplied.
		String dirNm = StringUtils.isNotEmpty(getDirNm()) ? getDirNm() : dirNmAtOne;
		// For example, dirNm "Contracts" and artTitle "Q3 plan" give "[Contracts] Q3 plan"; a null
		// artTitle is appended as the text "null".
		return "[" + dirNm + "] " + getArtTitle();
	}


	@Override
	@JsonIgnore
	public String getListContent(Context context) {
		return getArtContent();
	}


	@Override
	@JsonIgnore
	public String getListDate(Context context) {
		// Each line has the form "label : value", and getWriteDate needs the Context to format the
		// stored date.
		String date = context.getString(R.string.tsearch_list_edms_date) + " : " + getWriteDate(context);
		// Reads artSeqNo, not artSeqNm, for the document number shown here.
		String docNo = context.getString(R.string.tsearch_list_edms_doc_no) + " : " + getArtSeqNo();
		// The two lines are joined by a newline, giving for example "Date : <formatted date>"
		// above "Doc No : 1234".
		return date + "\n" + docNo;
	}


	@Override
	@JsonIgnore
	public String getListSyncTime() {
		return getSyncTime();
	}


	public String getPkSeq() {
		return pkSeq;
	}


	public void setPkSeq(String pkSeq) {
		this.pkSeq = pkSeq;
	}


	public String getJobType() {
		return jobType;
	}


	public void setJobType(String jobType) {
		this.jobType = jobType;
	}


	public String getGroupSeq() {
		return groupSeq;
	}


	public void setGroupSeq(String groupSeq) {
		this.groupSeq = groupSeq;
	}


	public String getPermList() {
		return permList;
	}


	public void setPermList(String permList) {
		this.permList = permList;
	}


	public String getDirNm() {
		return dirNm;
	}


	public void setDirNm(String dirNm) {
		this.dirNm = dirNm;
	}


	public String getArtSeqNm() {
		return artSeqNm;
	}


	public void setArtSeqNm(String artSeqNm) {
		this.artSeqNm = artSeqNm;
	}


	public String getArtTitle() {
		return artTitle;
	}


	public void setArtTitle(String artTitle) {
		this.artTitle = artTitle;
	}


	public String getArtContent() {
		return artContent;
	}


	public void setArtContent(String artContent) {
		this.artContent = artContent;
	}


	/**
	 * Unlike the other getters, this one takes a Context and returns a display string built by
	 * DisplayDateUtil from the raw writeDate and the pattern given here, so it does not mirror its
	 * setter.
	 */
	public String getWriteDate(Context context) {
		return DisplayDateUtil.getTSearchDisplayDate1(context, writeDate, "yyyy-MM-dd kk:mm:ss");
	}


	public void setWriteDate(String writeDate) {
		this.writeDate = writeDate;
	}


	public String getbDirCd() {
		return bDirCd;
	}


	public void setbDirCd(String bDirCd) {
		this.bDirCd = bDirCd;
	}


	public String getArtSeqNo() {
		return artSeqNo;
	}


	public void setArtSeqNo(String artSeqNo) {
		this.artSeqNo = artSeqNo;
	}


	public String getArtVersion() {
		return artVersion;
	}


	public void setArtVersion(String artVersion) {
		this.artVersion = artVersion;
	}


	public String getDirType() {
		return dirType;
	}


	public void setDirType(String dirType) {
		this.dirType = dirType;
	}


	public Object getMbrNick() {
		return mbrNick;
	}


	public void setMbrNick(Object mbrNick) {
		this.mbrNick = mbrNick;
	}


	public String getSyncTime() {
		return syncTime;
	}


	public void setSyncTime(String syncTime) {
		this.syncTime = syncTime;
	}


	@Override
	public String toString() {
//@formatter:off
	    return "======== EdmsEapList ========"
            +"\npkSeq : " +pkSeq
            +"\njobType : " +jobType
            +"\ngroupSeq : " +groupSeq
            +"\npermList : " +permList
            +"\ndirNm : " +dirNm
            +"\nartSeqNm : " +artSeqNm
            +"\nartTitle : " +artTitle
            +"\nartContent : " +artContent
            +"\nwriteDate : " +writeDate
            +"\nbDirCd : " +bDirCd
            +"\nartSeqNo : " +artSeqNo
            +"\nartVersion : " +artVersion
            +"\ndirType : " +dirType
            +"\nmbrNick : " +mbrNick
            +"syncTime : " +syncTime
            +"\n========EndOfToString========";
//@formatter:on
	}

}
