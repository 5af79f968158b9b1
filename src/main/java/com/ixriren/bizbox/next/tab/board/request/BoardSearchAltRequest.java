/*
 * Runs the shared board search of BoardSearchRequest under its own request id, with the same
 * parameters unchanged, and reads the result as ArtListPagedResponse.
 */
package com.ixriren.bizbox.next.tab.board.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.board.response.ArtListPagedResponse;

import java.util.Map;

public class BoardSearchAltRequest extends BoardSearchRequest {

	public BoardSearchAltRequest(
			NextSContext nSContext) {
		super(nSContext, "P295");
	}
	
	@Override
	public Map<String, Object> buildParams() {
		return super.buildParams();
	}

	@Override
	public Class<?> getResponseClass() {
		return ArtListPagedResponse.class;
	} // end method : getResponseClass
}
