/*
 * Requests the board list of a project and names NotiBoxListResponse for the result; with no
 * project id set it sends "N".
 */
package com.ixriren.bizbox.next.tab.board.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.board.response.NotiBoxListResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class ProjectBoardRequest extends BaseRequest {
	
	/**
	 * Created once in the constructor and put into every map this object builds, unlike the other
	 * requests here, which make a new one per call.
	 */
	private RequestCompanyInfo companyInfo;
	private String projectId;

	public ProjectBoardRequest(
			NextSContext nSContext) {
		super(nSContext, "P098");
		this.companyInfo = new RequestCompanyInfo();
	}
	
	/**
	 * 프로젝트별 게시판 => 프로젝트 id 상세 조회
	 */
	public void setProjectId(String projectId){
		this.projectId=projectId;
	}
	
	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("companyInfo", companyInfo);
		// For example, setProjectId("") or never calling setProjectId sends "N".
		params.put("project_id", StringUtils.isNotEmpty(projectId) ? projectId : "N");
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return NotiBoxListResponse.class;
	}
} // end class : ProjectBoardRequest
