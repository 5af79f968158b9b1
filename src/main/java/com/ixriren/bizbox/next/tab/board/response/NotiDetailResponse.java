/*
 * Maps the whole gateway result into one NotiDetailData object.
 */
package com.ixriren.bizbox.next.tab.board.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.board.data.NotiDetailData;

public class NotiDetailResponse extends GatewayResponse {
	
	public NotiDetailData parseNotiDetail() {
		try {
			// On any exception the trace is printed and null is returned.
			return JsonUtils.convertToClass(getResult(), NotiDetailData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
