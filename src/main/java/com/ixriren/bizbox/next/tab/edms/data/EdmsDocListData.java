/*
 * Holds one row of a document list, covering both document boxes and approval documents. String
 * fields are turned into typed values: state codes into EDMS_ART_STATE, the attachment flag into a
 * boolean, and the write date into a display string formatted once and cached. It also carries a
 * checked flag for the list view, a paging position and the box the row belongs to.
 */
package com.ixriren.bizbox.next.tab.edms.data;

import android.content.Context;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.data.DefaultData;
import com.fasterxml.jackson.annotation.JsonIgnore;

public class EdmsDocListData {

    /**
     * Timestamps in this pattern are fourteen digits: four-digit year, month, day, hour as 1 to 24
     * (kk), minutes and seconds.
     */
    public static final String DATEFORMAT_FROM_SERVER = "yyyyMMddkkmmss";

    /**
     * Starting these at empty strings means a row made with the no-argument constructor returns
     * empty text, not null, until they are set.
     */
    private String dir_cd = "";
    private String dir_type = "";
    private DefaultData.BOOLEAN bookmark_yn;
    private String mobileReqDate;
    private int currentPage;
    private String add_file_yn;
    private EdmsBoxData boxData;
    private String dispWriteDate;

    private String art_seq_no;    // 게시글번호

    private String version;       // 게시글 버전

    private String write_date;    // 작성일자
    private String art_seq_nm;    // 결재문서 번호
    private String art_title;
    private int replyCnt;                //덧글수
    private String mbr_name;                //작성자명
    private boolean isCheckItem;
    private EDMS_ART_STATE art_state;
    private EDMS_ART_TYPE art_type;

    public EdmsDocListData() {
        super();
    }

    /**
     * Rows built from a directory code, directory type and article number are attached to a
     * depth-1 DOC box with no name, so getBoxData is set from the start.
     */
    public EdmsDocListData(String dir_cd, String dir_type, String art_seq_no) {
        super();

        this.dir_cd = dir_cd;
        this.dir_type = dir_type;
        this.art_seq_no = art_seq_no;

        setBoxData(new EdmsBoxData(EDMS_BOX_TYPE.DOC));
    }

    /**
     * Sets a fixed article number and writes art_state directly, since setArt_state accepts only a
     * code string.
     */
    public EdmsDocListData(DefaultData.BOOLEAN bookmark_yn, String write_date, String art_seq_nm, String art_title, int reply_cnt, String mbr_name, EDMS_ART_STATE art_state) {
        super();
        setArt_seq_no("00000000001");
        setBookmark_yn(bookmark_yn);
        setWrite_date(write_date);
        setArt_seq_nm(art_seq_nm);
        setArt_title(art_title);
        setReplyCnt(reply_cnt);
        setMbr_name(mbr_name);
        this.art_state = art_state;
    }

    /**
     * Same fixed article number as the constructor above, but sets the form type instead of the
     * state, leaving art_state null.
     */
    public EdmsDocListData(DefaultData.BOOLEAN bookmark_yn, String write_date, String art_seq_nm, String art_title, int reply_cnt, String mbr_name, EDMS_ART_TYPE artType) {
        super();
        setArt_seq_no("00000000001");
        setBookmark_yn(bookmark_yn);
        setWrite_date(write_date);
        setArt_seq_nm(art_seq_nm);
        setArt_title(art_title);
        setReplyCnt(reply_cnt);
        setMbr_name(mbr_name);
        setArt_type(artType);
    }

    public void setArt_seq_no(String art_seq_no) {
        this.art_seq_no = art_seq_no;
    }

    public String getArt_seq_no() {
        return art_seq_no;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public DefaultData.BOOLEAN getBookmark_yn() {
        return bookmark_yn;
    }

    public void setBookmark_yn(DefaultData.BOOLEAN bookmark_yn) {
        this.bookmark_yn = bookmark_yn;
    }

    public String getWrite_date() {
        return write_date;
    }

    public void setWrite_date(String write_date) {
        this.write_date = write_date;
    }


    public String getArt_seq_nm() {
        return art_seq_nm;
    }

    public void setArt_seq_nm(String art_seq_nm) {
        this.art_seq_nm = art_seq_nm;
    }

    public String getArt_title() {
        return art_title;
    }

    public void setArt_title(String art_title) {
        this.art_title = art_title;
    }

    public int getReplyCnt() {
        return replyCnt;
    }

    public void setReplyCnt(int replyCnt) {
        this.replyCnt = replyCnt;
    }

    public String getMbr_name() {
        return mbr_name;
    }

    public void setMbr_name(String mbr_name) {
        this.mbr_name = mbr_name;
    }

    public EDMS_ART_STATE getArt_state() {
        return this.art_state;
    }

    public void setArt_state(String value) {
        // Maps codes: "R" gives REQUEST, "D" REJECT and "A" APPROVAL; null, empty or any other
        // code leaves the current state as it was.
        if (StringUtils.isNotEmpty(value)) {
            if ("R".equals(value)) {
                art_state = EDMS_ART_STATE.REQUEST;
            } else if ("D".equals(value)) {
                art_state = EDMS_ART_STATE.REJECT;
            } else if ("A".equals(value)) {
                art_state = EDMS_ART_STATE.APPROVAL;
            }
        }
    }

    public EDMS_ART_TYPE getArt_type() {
        return this.art_type;
    }

    public void setArt_type(EDMS_ART_TYPE art_type) {
        this.art_type = art_type;
    }

    public String getMobileReqDate() {
        return mobileReqDate;
    }

    public void setMobileReqDate(String mobileReqDate) {
        this.mobileReqDate = mobileReqDate;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getDir_cd() {
        return dir_cd;
    }

    public void setDir_cd(String dir_cd) {
        this.dir_cd = dir_cd;
    }

    public String getDir_type() {
        return dir_type;
    }

    public void setDir_type(String dir_type) {
        this.dir_type = dir_type;
    }

    public void setAdd_file_yn(String add_file_yn) {
        this.add_file_yn = add_file_yn;
    }

    public boolean getAdd_file_yn() {
        // Only the exact string "Y" yields true; null, empty, "N" or lowercase "y" all yield
        // false.
        if (StringUtils.isNotEmpty(add_file_yn)) {
            return (add_file_yn.equals("Y")) ? true : false;
        } else {
            return false;
        }
    }

    @JsonIgnore
    public boolean isCheckItem() {
        return isCheckItem;
    }

    @JsonIgnore
    public void setCheckItem(boolean checkItem) {
        isCheckItem = checkItem;
    }

    public EdmsBoxData getBoxData() {
        return boxData;
    }

    public void setBoxData(EdmsBoxData boxData) {
        this.boxData = boxData;
    }

    @JsonIgnore
    public String getDispWriteDate(Context context) {
        // On the first call write_date is passed to StringUtils.convertDateFormat with the app's
        // saved locale, the server pattern and the edms_doclist_date pattern, and the result is
        // cached; later changes to write_date or the locale do not update the cached text.
        if( dispWriteDate == null ) {
            dispWriteDate = StringUtils.convertDateFormat(BizboxNextApplication.getSavedLocale(context), getWrite_date(), DATEFORMAT_FROM_SERVER, context.getString(R.string.edms_doclist_date));
        }
        return dispWriteDate;
    }
}
