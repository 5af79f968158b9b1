/*
 * Maps the whole gateway result object onto MtScheNewDetailProj through JsonUtils; if mapping
 * throws, the trace is printed and null is returned instead.
 */
package com.ixriren.bizbox.next.tab.schedule_new.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewDetailProj;

/**
 * @파일명	: ProjectDetailResponse.java
 * @설명		: 프로젝트 상세조회 Response
 */
public class ProjectDetailResponse extends GatewayResponse {

	public MtScheNewDetailProj getProjectDetail() {
		try {
			return JsonUtils.fromJson(getResult(), MtScheNewDetailProj.class);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
