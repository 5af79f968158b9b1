/*
 * Turns a NotiConsulAnswerData object into the request map through JsonUtils, so the map keys are
 * the object's serialized property names, then adds companyInfo.
 */
package com.ixriren.bizbox.next.tab.board.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.board.data.NotiConsulAnswerData;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;

public class ConsulAnswerRequest extends BaseRequest {
	
	private NotiConsulAnswerData consulAnswer;
	
	public ConsulAnswerRequest(
			NextSContext nSContext,
			NotiConsulAnswerData consulAnswer) {
		super(nSContext, "P111");
		this.consulAnswer = consulAnswer;
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = JsonUtils.convertValue(consulAnswer, new TypeReference<Map<String, Object>>(){}); 
		// Put after the conversion, so companyInfo replaces any property of the same name that
		// came from the data object.
		params.put("companyInfo", new RequestCompanyInfo());
		return params;
	}
	
	@Override
	public Class<?> getResponseClass() {
		return null;
	} // end method : getResponseClass

}
