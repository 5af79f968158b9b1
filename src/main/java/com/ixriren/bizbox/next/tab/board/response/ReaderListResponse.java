/*
 * Converts the "readerList" value of the result into ReaderData items, one for each person who
 * read the article.
 */
package com.ixriren.bizbox.next.tab.board.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.board.data.ReaderData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * 읽은 사람들 response
 *
 */
public class ReaderListResponse extends GatewayResponse {

	public ReaderListResponse() {
	}
	
	/**
	 * ReaderList parsing
	 */
	public List<ReaderData> parseReaderList() {
		
		try {
			// The TypeReference keeps the generic type so that each entry becomes a ReaderData
			// object.
			TypeReference<ArrayList<ReaderData>> typeRef = new TypeReference<ArrayList<ReaderData>>(){};
			
			// Any failure is printed and yields null instead of an empty list.
			return JsonUtils.convertToType(getResult().get("readerList"), typeRef);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
}
