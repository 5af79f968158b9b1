package com.ixriren.bizbox.next.tab.board.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 알림 목록 데이터 모델
 */
public class NotiBoxData {

	private String win_board_no; // 캐비넷등의 알림문인 경우
	private CAT_TYPE cat_type; // 게시판 종류(NB, G, C, S)
	private String boardNo; // 게시판 번호
	private String board_title; // 게시판명
	private int total_art_cnt;// 총 게시물 수
	private int not_read_cnt; // 읽지않은 게시물 수

	private BoardOption boardOption; // 게시판 정보 세부 사항

	private String leaf_yn; // 최상위 폴더(강제로 값 설정해서 씀)
	private String dir_cd; // 디렉토리 명
	private String dir_lvl; // 디렉토리 LVL
	private String sort_seq;
	private String project_id;
	private String fixTopMenuYn;

	/** 원본 아이콘 아이디 가져옴 */
	@JsonIgnore
	public int getIcon() {
		// Throws NullPointerException when cat_type is null, which only the no-argument
		// constructor can leave it as; the setter never stores null.
		return cat_type.getResourceId();
	}

	/**
	 * 아무 인자가 없는 생성자
	 */
	public NotiBoxData() {
		
	}

	/**
	 * 게시판 종류, 게시판번호 로 생성
	 * 
	 * @param catType
	 * @param boardNo
	 */
	public NotiBoxData(CAT_TYPE catType, String boardNo) {
		super();
		setCat_type(catType);
		setBoardNo(boardNo);

		// Only this constructor creates a BoardOption; an instance built with the no-argument
		// constructor keeps a null boardOption until setBoardOption is called.
		boardOption = new BoardOption();
	}

	/**
	 * @return the board_title
	 */
	@JsonProperty("board_title")
	public String getBoard_title() {
		return board_title;
	}

	/**
	 * @param board_title the board_title to set
	 */
	@JsonProperty("board_title")
	public void setBoard_title(String board_title) {
		this.board_title = board_title;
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
	 * @return the total_art_cnt
	 */
	@JsonProperty("total_art_cnt")
	public int getTotal_art_cnt() {
		return total_art_cnt;
	}

	/**
	 * @param total_art_cnt the total_art_cnt to set
	 */
	@JsonProperty("total_art_cnt")
	public void setTotal_art_cnt(int total_art_cnt) {
		this.total_art_cnt = total_art_cnt;
	}

	/**
	 * @return the not_read_cnt
	 */
	@JsonProperty("not_read_cnt")
	public int getNot_read_cnt() {
		return not_read_cnt;
	}

	/**
	 * @param not_read_cnt the not_read_cnt to set
	 */
	@JsonProperty("not_read_cnt")
	public void setNot_read_cnt(int not_read_cnt) {
		this.not_read_cnt = not_read_cnt;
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
		// A null category falls back to CAT_TYPE.L so later calls such as getIcon do not hit a
		// null.
		if(cat_type == null) {
			this.cat_type = CAT_TYPE.L;
		} else {
			this.cat_type = cat_type;
		}
	}

	/**
	 * @return the boardOption
	 */
	@JsonProperty("boardOption")
	public BoardOption getBoardOption() {
		return boardOption;
	}

	/**
	 * @param boardOption the boardOption to set
	 */
	@JsonProperty("boardOption")
	public void setBoardOption(BoardOption boardOption) {
		this.boardOption = boardOption;
	}

	/**
	 * @return the project_id
	 */
	@JsonProperty("project_id")
	public String getProject_id() {
		return project_id;
	}

	/**
	 * @param project_id the project_id to set
	 */
	@JsonProperty("project_id")
	public void setProject_id(String project_id) {
		this.project_id = project_id;
	}

	/**
	 * @return the win_board_no
	 */
	@JsonProperty("win_board_no")
	public String getWin_board_no() {
		return win_board_no;
	}

	/**
	 * @param win_board_no the win_board_no to set
	 */
	@JsonProperty("win_board_no")
	public void setWin_board_no(String win_board_no) {
		this.win_board_no = win_board_no;
	}

	/**
	 * @return the sort_seq
	 */
	@JsonProperty("sort_seq")
	public String getSort_seq() {
		return sort_seq;
	}

	/**
	 * @param sort_seq the sort_seq to set
	 */
	@JsonProperty("sort_seq")
	public void setSort_seq(String sort_seq) {
		this.sort_seq = sort_seq;
	}

	/**
	 * @return the leaf_yn
	 */
	@JsonProperty("leaf_yn")
	public String getLeaf_yn() {
		return leaf_yn;
	}

	@JsonIgnore
	public boolean isLeaf() {
		// Only the exact uppercase "Y" counts as a leaf; "y", "N", empty and null all give false.
		if(leaf_yn == null) {
			return false;
		} else {
			return "Y".equals(leaf_yn);
		}
	}

	/**
	 * leaf_yn 의 값 설정(leaf_yn이 Y이면 최상위 부서함)
	 * 
	 * @param leaf_yn
	 */
	@JsonProperty("leaf_yn")
	public void setLeaf_yn(String leaf_yn) {
		this.leaf_yn = leaf_yn;
	}

	/**
	 * @return the dir_cd
	 */
	@JsonProperty("dir_cd")
	public String getDir_cd() {
		return dir_cd;
	}

	/**
	 * @param dir_cd the dir_cd to set
	 */
	@JsonProperty("dir_cd")
	public void setDir_cd(String dir_cd) {
		this.dir_cd = dir_cd;
	}

	/**
	 * @return the dir_lvl
	 */
	@JsonProperty("dir_lvl")
	public String getDir_lvl() {
		return dir_lvl;
	}

	/**
	 * @param dir_lvl the dir_lvl to set
	 */
	@JsonProperty("dir_lvl")
	public void setDir_lvl(String dir_lvl) {
		this.dir_lvl = dir_lvl;
	}

	@JsonProperty("fixTopMenuYn")
	public String getFixTopMenuYn() {
		// Null and empty both read as "N" in JSON output, but the raw field keeps what was set, so
		// toString can still show null.
		if (fixTopMenuYn == null || fixTopMenuYn.length() == 0) {
			return "N";
		}
		return fixTopMenuYn;
	}

	@JsonIgnore
	public boolean isFixTopMenuYn() {
		// Only exact "Y" is true, so a stored empty string reads "N" in JSON and false here, which
		// agree.
		if (fixTopMenuYn == null) {
			return false;
		}
		return "Y".equals(fixTopMenuYn);
	}

	@JsonProperty("fixTopMenuYn")
	public void setFixTopMenuYn(String fixTopMenuYn) {
		this.fixTopMenuYn = fixTopMenuYn;
	}

	/**
	 * This boolean overload is hidden from Jackson so that the String setter alone binds the
	 * "fixTopMenuYn" JSON field.
	 */
	@JsonIgnore
	public void setFixTopMenuYn(boolean _fixTopMenuYn) {
		if (_fixTopMenuYn) {
			this.fixTopMenuYn = "Y";
		} else {
			this.fixTopMenuYn = "N";
		}
	}

	/**
	 * One field per line. boardOption comes last with no trailing newline and prints via its own
	 * toString, or "null" when unset.
	 */
	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("board_title : ").append(board_title).append("\n");
		buff.append("boardNo : ").append(boardNo).append("\n");
		buff.append("total_art_cnt : ").append(total_art_cnt).append("\n");
		buff.append("not_read_cnt : ").append(not_read_cnt).append("\n");
		buff.append("cat_type : ").append(cat_type).append("\n");
		buff.append("project_id : ").append(project_id).append("\n");
		buff.append("win_board_no : ").append(win_board_no).append("\n");
		buff.append("leaf_yn : ").append(leaf_yn).append("\n");
		buff.append("dir_cd : ").append(dir_cd).append("\n");
		buff.append("dir_lvl : ").append(dir_lvl).append("\n");
		buff.append("sort_seq : ").append(sort_seq).append("\n");
		buff.append("fixTopMenuYn : ").append(fixTopMenuYn).append("\n");
		buff.append("boardOption : ").append(boardOption);

		return buff.toString();
	}
}
