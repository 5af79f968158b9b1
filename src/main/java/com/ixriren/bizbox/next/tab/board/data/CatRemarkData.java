package com.ixriren.bizbox.next.tab.board.data;

/*
 * cat_remark : [{remark_no: 'remark_no1', remark_value:'aaa'}, {remark_no: 'remark_no2', remark_value:'bbb'}, {remark_no:'art_remark', remark_value:'ccc'}]
 */
public class CatRemarkData {
	// remark 의 key 값
	private String remark_no;
	
	// remark 의 컨텐츠 값
	private String art_remark;
	
	public void setRemark_no(String remark_no) {
		this.remark_no = remark_no;
	}
	
	public String getRemark_no() {
		return remark_no;
	}

	public void setArt_remark(String art_remark) {
		this.art_remark = art_remark;
	}
	
	public String getArt_remark() {
		return art_remark;
	}
}
