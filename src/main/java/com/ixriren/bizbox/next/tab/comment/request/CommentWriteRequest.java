/*
 * Carries the P384 request that writes a comment. The constructor fixes the pid and the language
 * code. setRequestParams then stores every other field in one call. buildParams copies each field
 * into the map under its own name, together with company info. depth goes in as an int and event
 * as the CommentNotiEvent object, so serialising them is left to the request layer. No response
 * class is declared, so callers get no typed reply.
 */
package com.ixriren.bizbox.next.tab.comment.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.comment.data.CommentNotiEvent;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 댓글작성 리퀘스트
 */
public class CommentWriteRequest extends BaseRequest {
	private String langCode;
	private String commentSeq;
	private String moduleGbnCode;
	private String moduleSeq;
	private String topLevelCommentSeq;
	private String parentCommentSeq;
	private int depth;
	private String contents;
	private String commentType;
	private String highGbnCode;
	private String middleGbnCode;
	private String empName;
	private String commentPassword;
	private String dutyCode;
	private String positionCode;
	private String fileId;
	/**
	 * Null unless setRequestParams supplies an event. buildParams puts it into the map even when
	 * it is null.
	 */
	private CommentNotiEvent event = null;

	public CommentWriteRequest(NextSContext context) {
		super(context, "P384");

		// Like the other comment requests, the language code is captured at construction time.
		langCode = OrganizeHelper.langCode;
	}

	/**
	 * All sixteen values are positional, and many are adjacent Strings. Swapping two of them, such
	 * as topLevelCommentSeq and parentCommentSeq, still compiles but sends the wrong ids.
	 */
	public void setRequestParams(String commentSeq, String moduleGbnCode, String moduleSeq, String topLevelCommentSeq, String parentCommentSeq, int depth, String contents, String commentType, String highGbnCode, String middleGbnCode, String empName,
			String commentPassword, String dutyCode, String positionCode, String fileId, CommentNotiEvent event) {
		this.commentSeq = commentSeq;
		this.moduleGbnCode = moduleGbnCode;
		this.moduleSeq = moduleSeq;
		this.topLevelCommentSeq = topLevelCommentSeq;
		this.parentCommentSeq = parentCommentSeq;
		this.depth = depth;
		this.contents = contents;
		this.commentType = commentType;
		this.highGbnCode = highGbnCode;
		this.middleGbnCode = middleGbnCode;
		this.empName = empName;
		this.commentPassword = commentPassword;
		this.dutyCode = dutyCode;
		this.positionCode = positionCode;
		this.fileId = fileId;
		this.event = event;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> list = new HashMap<String, Object>();

		list.put("companyInfo", new RequestCompanyInfo());
		list.put("langCode", langCode);
		list.put("commentSeq", commentSeq);
		list.put("moduleGbnCode", moduleGbnCode);
		list.put("moduleSeq", moduleSeq);
		list.put("topLevelCommentSeq", topLevelCommentSeq);
		list.put("parentCommentSeq", parentCommentSeq);
		// depth is boxed to an Integer. When setRequestParams was never called, it goes as 0 while
		// the String fields go as null.
		list.put("depth", depth);
		list.put("contents", contents);
		list.put("commentType", commentType);
		list.put("highGbnCode", highGbnCode);
		list.put("middleGbnCode", middleGbnCode);
		list.put("empName", empName);
		list.put("commentPassword", commentPassword);
		list.put("dutyCode", dutyCode);
		list.put("positionCode", positionCode);
		list.put("fileId", fileId);
		list.put("event", event);

		return list;
	}

	@Override
	public Class<?> getResponseClass() {
		// Returning null means no response type is declared for this request.
		return null;
	}
}
