/*
 * Converts the "boardList" result value into NotiBoxData items, with no paging flag.
 */
package com.ixriren.bizbox.next.tab.board.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.board.data.NotiBoxData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class NotiBoxPlainResponse extends GatewayResponse {
	
	public List<NotiBoxData> parseBoardList() {
		
		try {
			TypeReference<ArrayList<NotiBoxData>> typeRef = new TypeReference<ArrayList<NotiBoxData>>(){};

			// Any conversion error is printed and null is returned, so an empty result and a
			// failure look different to callers.
			return JsonUtils.convertToType(getResult().get("boardList"), typeRef);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

}
