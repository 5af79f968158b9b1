/*
 * Exposes typed views of a gateway response's result map. Each list getter converts one raw map
 * entry into CommentDataItem objects, and any failure yields null after the stack trace is
 * printed.
 */
package com.ixriren.bizbox.next.tab.comment.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.comment.data.CommentDataItem;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class CommentListResponse extends GatewayResponse {

	public List<CommentDataItem> getCommentList() {
		try {
			// The anonymous TypeReference keeps the generic element type at runtime, so Jackson
			// builds CommentDataItem elements instead of plain maps.
			return JsonUtils.convertValue(getResult().get("commentList"),
					new TypeReference<ArrayList<CommentDataItem>>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<CommentDataItem> getNewCommentList() {
		try {
			return JsonUtils.convertValue(getResult().get("newCommentList"),
					new TypeReference<ArrayList<CommentDataItem>>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean hasMore() {
		// Comparing from the literal side means a missing entry or any value other than the string
		// Y gives false.
		return "Y".equals(getResult().get("moreYn"));
	}

}
