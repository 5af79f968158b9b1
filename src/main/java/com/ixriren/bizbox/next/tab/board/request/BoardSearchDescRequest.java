/*
 * Runs the shared board search of BoardSearchRequest under its own request id, with the same
 * parameters unchanged, and reads the result as ArtListAltResponse.
 */
package com.ixriren.bizbox.next.tab.board.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.board.response.ArtListAltResponse;

import java.util.Map;

public class BoardSearchDescRequest extends BoardSearchRequest {

	public BoardSearchDescRequest(
			NextSContext nSContext) {
		super(nSContext, "P292");
	}
	
	@Override
	public Map<String, Object> buildParams() {
		return super.buildParams();
	} // end method : buildParams

	@Override
	public Class<?> getResponseClass() {
		return ArtListAltResponse.class;
	} // end method : getResponseClass
}
