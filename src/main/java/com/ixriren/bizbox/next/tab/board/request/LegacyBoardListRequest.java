/*
 * Deprecated list request that reuses the BoardSearchRequest parameters unchanged under its own id
 * and reads the result as NotiListResponse.
 */
package com.ixriren.bizbox.next.tab.board.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.board.response.NotiListResponse;

import java.util.Map;

@Deprecated
public class LegacyBoardListRequest extends BoardSearchRequest {

	public LegacyBoardListRequest(NextSContext nSContext) {
		super(nSContext, "P100");
	}
	
	@Override
	public Map<String, Object> buildParams() {
		return super.buildParams();
	}
	
	@Override
	public Class<?> getResponseClass() {
		return NotiListResponse.class;
	}
}
