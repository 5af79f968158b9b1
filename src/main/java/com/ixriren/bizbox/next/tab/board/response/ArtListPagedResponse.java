/*
 * Parses a paged article list. parseArtList converts the "artList" value of the result into
 * ArtListData objects, and hasMore checks the "moreYn" flag for a following page.
 */
package com.ixriren.bizbox.next.tab.board.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.board.data.ArtListData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * artList ApiResponse
 *
 */
public class ArtListPagedResponse extends GatewayResponse {
	
	private static final String moreYnKey = "moreYn";
	
	public List<ArtListData> parseArtList() {
		
		try {
			// The TypeReference keeps the generic element type so that each entry is converted to
			// ArtListData.
			TypeReference<ArrayList<ArtListData>> typeRef = new TypeReference<ArrayList<ArtListData>>(){};
			
			// On any exception the stack trace is printed and the method returns null instead of
			// an empty list.
			return JsonUtils.convertToType(getResult().get("artList"), typeRef);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * 더 가져와야 하는지 여부 확인
	 */
	public boolean hasMore() {
		
		// Returns true only for the exact string "Y"; a missing flag gives false.
		return "Y".equals(getResult().get(moreYnKey));
	}

}
