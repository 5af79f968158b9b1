/*
 * Pairs an int with a code string; both are set in the constructor and have no setters.
 */
package com.ixriren.bizbox.next.tab.wms.data;

public class WmsProcessData {

	private int processName;
	private String processCode;
	
	public WmsProcessData(int processName, String processCode) {
		this.processName = processName;
		this.processCode = processCode;
	}
	
	public int getProcessName() { return processName; }

	public String getProcessCode() { return processCode; }
}
