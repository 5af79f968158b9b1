/*
 * Holds two lists, one of nested FaxCountList objects and one of FaxNoList entries, each read and
 * replaced through a plain getter and setter.
 */
package com.ixriren.bizbox.next.tab.fax.data;

import java.util.ArrayList;

public class FaxCountList {

	private ArrayList<FaxCountList> faxCountList;
	private ArrayList<FaxNoList> faxNoList;

	public ArrayList<FaxNoList> getfaxNoList() {
		return faxNoList;
	}

	public void setfaxNoList(ArrayList<FaxNoList> faxNoList) {
		this.faxNoList = faxNoList;
	}

	public ArrayList<FaxCountList> getfaxCountList() {
		return faxCountList;
	}

	public void setfaxCountList(ArrayList<FaxCountList> result) {
		this.faxCountList = result;
	}
}
