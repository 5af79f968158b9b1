/*
 * Holds one function's server flags (code, serial, enabled and main-screen visibility) and turns
 * the Y/N strings into booleans.
 */
package com.ixriren.bizbox.next.tab.main.data;

import com.ixriren.bizbox.next.common.util.StringUtils;

public class FunctionData {

	public static final int SN_START_INDEX = 0;
	public static boolean USE_ALL_FORCE = false;

	public FunctionData() {}

	public FunctionData(final String functionCd, final String enableYn, final String mainVisible) {
		this.functionCd = functionCd;
		this.enableYn = enableYn;
		this.mainVisible = mainVisible;
	}

	private String functionSn; // 기능SN
	private String functionCd; // 기능코드
	private String enableYn; // 사용가능여부
	private String mainVisible; // 메인 노출 여부

	/**
	 * A missing serial becomes "-1" and is stored, so later calls return the same value.
	 */
	public String getFunctionSn() {

		if (functionSn == null) {
			functionSn = "-1";
		}
		return functionSn;

	}

	public void setFunctionSn(String functionSn) {
		this.functionSn = functionSn;
	}

	public String getFunctionCd() {
		return functionCd;
	}

	public void setFunctionCd(String functionCd) {
		this.functionCd = functionCd;
	}

	/**
	 * True only for "Y" in any case; null or empty give false.
	 */
	public boolean isEnableYn() {
		boolean result = false;
		if (	enableYn == null
				||
				enableYn.length() == 0
				) {
			result = false;
		} else {
			result = enableYn.toUpperCase().equals("Y");
		}

		return result;
	}

	public void setEnableYn(String enableYn) {
		this.enableYn = enableYn;
	}

	public void setMainVisible(String mainVisible) {
		this.mainVisible = mainVisible;
	}

	/**
	 * Checks isEnableYn first, then requires an exact, case-sensitive "Y". So "y" yields false
	 * here even though it enables the function.
	 */
	public boolean isMainVisible() {
		if(!isEnableYn()) return false;

		if(StringUtils.isEmpty(mainVisible)) {
			return false;
		}
		return mainVisible.equals("Y");
	}
}
