package com.ixriren.bizbox.next.tab.board.data;

/**
 * [{etc_no:1000, etc_type:'text', etc_title:'자동 어쩌고...', order_no:5},
 * {etc_no:1001, etc_type:'url', etc_title:'...', order_no:7},
 * {etc_no:1002, etc_type:'date', etc_title:'2013.12.12', order_no:8},
 * {etc_no:1003, etc_type:'time', etc_title:'22:00-02:00', order_no:9},
 * {etc_no:1004, etc_type:'text', etc_title:'aaa', order_no:10}]
 *
 */
public class EtcData {

	private String etc_no;
	private String etc_type;
	private String etc_title;
	private String order_no;

	public String getEtc_no() {
		return etc_no;
	}

	public void setEtc_no(String etc_no) {
		this.etc_no = etc_no;
	}

	public String getEtc_type() {
		return etc_type;
	}

	public void setEtc_type(String etc_type) {
		this.etc_type = etc_type;
	}

	public String getEtc_title() {
		return etc_title;
	}

	public void setEtc_title(String etc_title) {
		this.etc_title = etc_title;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

}
