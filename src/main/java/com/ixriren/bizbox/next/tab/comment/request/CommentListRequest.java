/*
 * Builds the parameter map for loading comments under one of two pids. The pid given to the
 * constructor is kept as requestCode and decides which fields are sent. P383 sends the module
 * code, module sequence, type, sort, search way, anchor comment sequence and page size. P392 sends
 * moduleSeq under the name docId, plus sort and migYn. Fields not set through setRequestParams are
 * sent as null.
 */
package com.ixriren.bizbox.next.tab.comment.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.comment.response.CommentListResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;

import java.util.HashMap;
import java.util.Map;

public class CommentListRequest extends BaseRequest {

	private String langCode;
	private String moduleGbnCode;
	private String moduleSeq;
	private String commentType;
	private String sort;
	private String searchWay;
	private String commentSeq;
	private String migYn;
	private int pageSize;
	/**
	 * Starts false; a caller sets it through setHasMore, and buildParams never sends it.
	 */
	private boolean hasMore;
    private String requestCode;
	
	public CommentListRequest(NextSContext context, String pid) {
		super(context, pid);
		langCode = OrganizeHelper.langCode;
		hasMore = false;
        requestCode = pid;
	}

	public void setRequestParams(String moduleGbnCode, String moduleSeq, String commentType, String sort, String searchWay, String commentSeq, String migYn, int pageSize) {
		this.moduleGbnCode = moduleGbnCode;
		this.moduleSeq = moduleSeq;
		this.commentType = commentType;
		this.sort = sort;
		this.searchWay = searchWay;
		this.commentSeq = commentSeq;
		this.migYn = migYn;
		this.pageSize = pageSize;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("companyInfo", new RequestCompanyInfo());
		params.put("langCode", langCode);
		
		// Any pid other than P383 or P392 sends only company info and the language code.
		if(requestCode.equals("P383")) {
			params.put("moduleGbnCode", moduleGbnCode);
			params.put("moduleSeq", moduleSeq);
			params.put("commentType", commentType);
			params.put("sort", sort);
			params.put("searchWay", searchWay);
			params.put("commentSeq", commentSeq);
			params.put("pageSize", pageSize);
		} else if(requestCode.equals("P392")) {
			params.put("docId", moduleSeq);
			params.put("sort", sort);
			// A null or empty migYn becomes "0". For example, "" is sent as "0" and "1" stays "1".
			params.put("migYn", migYn != null && migYn.length() != 0 ? migYn : "0");
		}
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return CommentListResponse.class;
	}

	public String getSearchWay() {
		return searchWay;
	}

	public String getCommentSeq() {
		return commentSeq;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
}
