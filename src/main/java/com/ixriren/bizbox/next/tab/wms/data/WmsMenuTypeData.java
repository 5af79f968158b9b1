/*
 * Plain bean pairing a code with a display name; both are null until set, and nothing here checks
 * them.
 */
package com.ixriren.bizbox.next.tab.wms.data;

/**
 * Code and name of one entry in the board or category picker; passed back to the caller as JSON.
 */
public class WmsMenuTypeData {

	private String code;
	private String name;

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
