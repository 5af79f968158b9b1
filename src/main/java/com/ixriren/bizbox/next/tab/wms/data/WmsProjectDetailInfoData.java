/*
 * Holds the extended project detail: two text fields and three long amounts. Each is a plain
 * getter and setter pair with no validation and no derived totals.
 */
package com.ixriren.bizbox.next.tab.wms.data;

public class WmsProjectDetailInfoData {

	private String dcRmk;
	private String prjText;
	/**
	 * Amounts are long, so values past int range fit; none is computed from the others.
	 */
	private long amWonamt;
	private long amBase;
	private long amWonvat;
	
	public String getDcRmk() {return dcRmk;}
	public void setDcRmk(String dcRmk) {this.dcRmk = dcRmk;}
	
	public String getPrjText() {return prjText;}
	public void setPrjText(String prjText) {this.prjText = prjText;}

	public long getAmWonamt() {return amWonamt;}
	public void setAmWonamt(long amWonamt) {this.amWonamt = amWonamt;}
	
	public long getAmBase() {return amBase;}
	public void setAmBase(long amBase) {this.amBase = amBase;}
	
	public long getAmWonvat() {return amWonvat;}
	public void setAmWonvat(long amWonvat) {this.amWonvat = amWonvat;}
	
}
