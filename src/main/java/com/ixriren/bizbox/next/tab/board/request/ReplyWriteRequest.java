/*
 * Builds the request that creates or edits a reply: the constructor takes the article number,
 * setReply fills the reply numbers and text, and optional setters add a nickname, password,
 * attachment id and files to delete. setReply has to run before buildParams, or the reply numbers
 * and content go out as null.
 */
package com.ixriren.bizbox.next.tab.board.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.board.data.ReplyListData;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplyWriteRequest extends BaseRequest {
	
	private String artNo;
	/**
	 * Set from the isNew argument of setReply, so true means a new reply.
	 */
	private boolean edit;
	private String replySeqNo;
	private String replyParentNo;
	private String replyContent;
	private String replyName;
	private String replyPassword;
	private String fileId;
	private List<AttFileInfo> delFileList;

	public ReplyWriteRequest(
			NextSContext nSContext,
			String artNo) {
		super(nSContext, "P105");
		this.artNo = artNo;
	}

	/**
	 * 직접 편집 관련 정보를 설정한다.
	 * @param isNew
	 * @param data
	 * @param articleContent
	 */
	public void setReply(boolean isNew, ReplyListData data, String articleContent) {
		this.edit = isNew;
		if(isNew) {
			this.replySeqNo = "";
			
			// data 가 null 일경우 예외처리
			if(data != null){
				// A new reply takes the given reply's own sequence number as its parent; with no
				// reply given the parent is empty.
				this.replyParentNo = data.getReply_seq_no();
			}else{
				this.replyParentNo = "";
			} 
			
		} else {
			// When not new, data must not be null, since its getters are called without a check.
			this.replySeqNo = data.getReply_seq_no();
			this.replyParentNo = data.getReply_parent_seq_no();
		}
		this.replyContent = articleContent;
	}
	
	/**
	 * 닉네임 관련 정보
	 * @param replyName
	 * @param replyPassword
	 */
	public void setReplyNameAndPassword(String replyName, String replyPassword) {
		this.replyName = replyName;
		this.replyPassword = replyPassword;
	}
	
	/**
	 * 첨부파일용 file id 변경
	 * @param fileId
	 */
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	
	public void setDelFileList(List<AttFileInfo> delFileList) {
		this.delFileList = delFileList;
	}
	
	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("companyInfo", new RequestCompanyInfo());
		
		params.put("artNo", artNo);
		// A new reply sends edit "0" and an edited one sends "1".
		params.put("edit", (edit) ? "0" : "1");
		params.put("reply_seq_no", replySeqNo);
		params.put("reply_parent_no", replyParentNo);
		params.put("reply_content", replyContent);
		params.put("reply_name", StringUtils.isNotEmpty(replyName) ? replyName : "");
		params.put("reply_password", StringUtils.isNotEmpty(replyPassword) ? replyPassword : "");
		
		params.put("fileId", StringUtils.isNotEmpty(fileId) ? fileId : "");
		// delFileList is sent as set, and is null if setDelFileList was never called.
		params.put("delFileList", delFileList);

		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return null;
	} // end method : getResponseClass

}
