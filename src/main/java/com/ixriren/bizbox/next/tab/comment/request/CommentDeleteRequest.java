/*
 * Builds the P386 request that deletes one comment. It sends company info and the language code
 * along with the module code, the module sequence, the comment's own sequence and its top-level
 * comment's sequence. getResponseClass returns null. The two getters let a success handler read
 * back which comment and thread were targeted.
 */
package com.ixriren.bizbox.next.tab.comment.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;

import java.util.HashMap;
import java.util.Map;

public class CommentDeleteRequest extends BaseRequest {

	private String langCode;
	private String moduleGbnCode;
	private String moduleSeq;
	private String commentSeq;
	private String topLevelCommentSeq;
	
	public CommentDeleteRequest(NextSContext context, String moduleGbnCode, String moduleSeq, String commentSeq, String topLevelCommentSeq) {
		super(context, "P386");

		// The language code is taken when the request is constructed, not when it is sent.
		this.langCode = OrganizeHelper.langCode;
		this.moduleGbnCode = moduleGbnCode;
		this.moduleSeq = moduleSeq;
		this.commentSeq = commentSeq;
		this.topLevelCommentSeq = topLevelCommentSeq;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> list = new HashMap<String, Object>();
		
		list.put("companyInfo", new RequestCompanyInfo());
		list.put("langCode", langCode);
		list.put("moduleGbnCode", moduleGbnCode);
		list.put("moduleSeq", moduleSeq);
		list.put("commentSeq", commentSeq);
		list.put("topLevelCommentSeq", topLevelCommentSeq);
		
		return list;
	}

	@Override
	public Class<?> getResponseClass() {
		return null;
	}

	public String getCommentSeq() {
		return commentSeq;
	}

	public String getTopLevelCommentSeq() {
		return topLevelCommentSeq;
	}
}
