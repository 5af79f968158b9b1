/*
 * Holds a compSeq value with its list of NoList entries, each read and replaced through a plain
 * getter and setter.
 */
package com.ixriren.bizbox.next.tab.fax.data;

import java.util.ArrayList;

public class FaxNoList {

	private String compSeq;
	private ArrayList<NoList> noList;

	public String getCompSeq() {
		return compSeq;
	}

	public void setCompSeq(String compSeq) {
		this.compSeq = compSeq;
	}

	public ArrayList<NoList> getNoList() {
		return noList;
	}

	public void setNoList(ArrayList<NoList> noList) {
		this.noList = noList;
	}
}
