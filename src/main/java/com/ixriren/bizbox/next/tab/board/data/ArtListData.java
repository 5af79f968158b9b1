/*
 * Holds one board article mapped from JSON by Jackson. @JsonProperty names each server field, and
 * @JsonIgnore keeps the derived getters out of the mapping. Four getters derive values from the
 * raw fields: a color from etc1, a thumbnail record from thum_name, a type code from the parent
 * number and perm_yn, and a combined image list. Three of them cache their result in a field on
 * the first call, and no setter resets that cache, so set the raw fields before reading those
 * getters.
 */
package com.ixriren.bizbox.next.tab.board.data;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.ImgSizeType;
import com.ixriren.bizbox.next.tab.data.DefaultData.BOOLEAN;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 게시판 기사별 리스트 데이터
 *
 */
public class ArtListData extends NotiListData {
	
	/**
	 * Server date pattern, where kk is the hour of day from 1 to 24.
	 */
	public static final String DATEFORMAT_FROM_SERVER = "yyyyMMddkkmmss";

	private String app_cnt; // 출석
	private String opp_cnt; // 결석
	private BOOLEAN counseling_ok; // 상담완료여부 Y : 상담완료 ,N : 상담미완료
	private String etc1; // COLOR_VAL 색상 참조
	private List<AttFileInfo> imgList; // 첨부 이미지

	private String term_start; // 일간 일정 시작일
	private String term_end; // 일간 일정 종료일

	private String targetNm; // 공유대상 명칭list->message

	private BOOLEAN perm_yn; // 개인공개 (Y), 기본값 (N) , 공개 (N)
	private List<AttFileInfo> bannerList;   // 배너
	private String thum_name; // 폴더의 썸네일

	/**
	 * Cache filled by getThumFile. It stays null until a non-empty thum_name is first read.
	 */
	private AttFileInfo thumFile;

	private List<AttFileInfo> allImageFiles;

	private String board_title; //이어보기 타이틀

	// getDataType() 계산 결과 캐시
	private int nDataType = 0;

	/**
	 * Overridden only to bind the inherited replyCnt field to the JSON name replyCnt.
	 */
	@Override
	@JsonProperty("replyCnt")
	public int getReplyCnt() {
		return replyCnt;
	}


	@Override
	@JsonProperty("replyCnt")
	public void setReplyCnt(int replyCnt) {
		this.replyCnt = replyCnt;
	}

	@JsonProperty("app_cnt")
	public String getApp_cnt() {
		return app_cnt;
	}

	@JsonProperty("app_cnt")
	public void setApp_cnt(String app_cnt) {
		this.app_cnt = app_cnt;
	}

	@JsonProperty("opp_cnt")
	public String getOpp_cnt() {
		return opp_cnt;
	}

	@JsonProperty("opp_cnt")
	public void setOpp_cnt(String opp_cnt) {
		this.opp_cnt = opp_cnt;
	}

	@JsonProperty("counseling_ok")
	public BOOLEAN getCounseling_ok() {
		return counseling_ok;
	}

	@JsonProperty("counseling_ok")
	public void setCounseling_ok(BOOLEAN counseling_ok) {
		this.counseling_ok = counseling_ok;
	}

	@JsonProperty("etc1")
	public String getEtc1() {
		return etc1;
	}

	@JsonProperty("etc1")
	public void setEtc1(String etc1) {
		this.etc1 = etc1;
	}

	@JsonIgnore
	public COLOR_VAL getEtx1ColorVal() {
		// A null, empty or unknown etc1 falls back to gray. valueOf is case-sensitive, so "Red"
		// also gives gray.
		if (StringUtils.isNotEmpty(etc1)) {
			try {
				return COLOR_VAL.valueOf(etc1);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return COLOR_VAL.gray;
	}

	@JsonProperty("imgList")
	public List<AttFileInfo> getImgList() {
		return imgList;
	}

	@JsonProperty("imgList")
	public void setImgList(List<AttFileInfo> imgList) {
		this.imgList = imgList;
	}

	@JsonProperty("term_start")
	public String getTerm_start() {
		return term_start;
	}

	@JsonProperty("term_start")
	public void setTerm_start(String term_start) {
		this.term_start = term_start;
	}

	@JsonProperty("term_end")
	public String getTerm_end() {
		return term_end;
	}

	@JsonProperty("term_end")
	public void setTerm_end(String term_end) {
		this.term_end = term_end;
	}

	@JsonProperty("targetNm")
	public String getTargetNm() {
		return targetNm;
	}

	@JsonProperty("targetNm")
	public void setTargetNm(String targetNm) {
		this.targetNm = targetNm;
	}

	@JsonProperty("perm_yn")
	public BOOLEAN getPerm_yn() {
		return perm_yn;
	}

	@JsonProperty("perm_yn")
	public void setPerm_yn(BOOLEAN perm_yn) {
		this.perm_yn = perm_yn;
	}

	@JsonProperty("bannerList")
	public List<AttFileInfo> getBannerList() {
		return bannerList;
	}

	@JsonProperty("bannerList")
	public void setBannerList(List<AttFileInfo> bannerList) {
		this.bannerList = bannerList;
	}

	@JsonProperty("thum_name")
	public String getThum_name() {
		return thum_name;
	}

	@JsonProperty("thum_name")
	public void setThum_name(String thum_name) {
		this.thum_name = thum_name;
	}

	@JsonIgnore
	public AttFileInfo getThumFile() {
		// Returns null when thum_name is empty. Otherwise it builds the record once and returns
		// that same instance on later calls.
		if (StringUtils.isNotEmpty(thum_name)) {
			if (thumFile == null) {
				thumFile = new AttFileInfo();
				thumFile.setFileId(getArtNo());
				thumFile.setFileSn(thum_name);
				thumFile.setOriginalFileName(thum_name);
				// The extension is set only when the last dot is not the final character:
				// "cover.png" gives "png", while "cover." leaves it unset.
				if (thum_name.lastIndexOf(".") < thum_name.length() - 1) {
					thumFile.setFileExtsn(thum_name.substring(thum_name.lastIndexOf(".") + 1));
				}
				thumFile.setImgSizeType(ImgSizeType.name);
			}
			return thumFile;
		}
		return null;
	}

	/*************************************
	 * <pre>
	 * data게시 type
	 * 1 : art_parent_no 없음, perm_yn Y
	 * 2 : art_parent_no 없음, perm_yn Y 아님
	 * 3 : art_parent_no 있음, perm_yn Y
	 * 4 : art_parent_no 있음, perm_yn Y 아님
	 * </pre>
	 *************************************/
	@JsonIgnore
	public int getDataType() {
		// Zero means not yet computed. Results always fall between 1 and 4, so a computed value is
		// never worked out again.
		if (nDataType > 0) {
			return nDataType;
		}
		
		int dataType;
		// A parent number with perm_yn N gives 3 + 1 = 4, and no parent with perm_yn Y gives 1. A
		// null perm_yn counts as not Y.
		dataType = StringUtils.isNotEmpty(getArt_parent_no()) ? 3 : 1;
		if (perm_yn != BOOLEAN.Y) {
			dataType += 1;
		}
		nDataType = dataType;
		return dataType;
	}


	@JsonIgnore
	public List<AttFileInfo> getAllImageFiles() {
		// Built once: the folder thumbnail comes first, then the attached images. A null imgList
		// adds no images.
		if(allImageFiles == null)
		{
			allImageFiles = new ArrayList<AttFileInfo>();
			// getThumFile returns its cached record, so both calls here give the same object.
			if (getThumFile() != null)
				allImageFiles.add(0, getThumFile());

			if (getImgList() != null)
			for(AttFileInfo imgUrl : getImgList())
			{
				allImageFiles.add(imgUrl);
			}
		}
		return allImageFiles;
	}
	
	@JsonProperty("board_title")
	public void setBoard_title(String board_title) {
		this.board_title = board_title;
	}

	@JsonProperty("board_title")
	public String getBoard_title() {
		return board_title;
	}
}
