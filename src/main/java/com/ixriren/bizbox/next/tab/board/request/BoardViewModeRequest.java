/*
 * Holds a view mode and a checked flag for the caller while sending only companyInfo, and names
 * NotiBoxPagedResponse as its response type.
 */
package com.ixriren.bizbox.next.tab.board.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.board.response.NotiBoxPagedResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class BoardViewModeRequest extends BaseRequest {
	
	/**
	 * 보기 모드 값
	 */
	public static final int VIEW_MODE_FIRST = 0;
	/**
	 * The three modes are 0, 1 and 2; setMode stores any int as given, so a value outside these
	 * three is kept unchanged.
	 */
	public static final int VIEW_MODE_SECOND = 1;
	public static final int VIEW_MODE_THIRD = 2;
	
	/**
	 * Neither mode nor checked is put into the params map; they are only read back through getMode
	 * and isChecked.
	 */
	private int mode;
	private boolean checked;
	
	public BoardViewModeRequest(
			NextSContext nSContext) {
		super(nSContext, "P290");
		
		// 초기값은 0으로 둔다.
		mode = VIEW_MODE_FIRST;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("companyInfo", new RequestCompanyInfo());
		return params;
	}

	/**
	 * response: NotiBoxPagedResponse를 이용한다.
	 */
	@Override
	public Class<?> getResponseClass() {
		return NotiBoxPagedResponse.class;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public int getMode() {
		return mode;
	}
	
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	public boolean isChecked() {
		return checked;
	}

}
