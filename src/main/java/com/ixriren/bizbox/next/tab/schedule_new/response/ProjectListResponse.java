/*
 * Parses the "schProjectList" array of a gateway result into MtProj entries.
 */
package com.ixriren.bizbox.next.tab.schedule_new.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtProj;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

/**
 * @파일명	: ProjectListResponse.java
 * @설명		: 프로젝트 내역 조회 Response
 */
public class ProjectListResponse extends GatewayResponse {

	public ArrayList<MtProj> getProjects() {
		try {
			return JsonUtils.fromJson(getResult().get("schProjectList"), new TypeReference<ArrayList<MtProj>>(){});
		} catch(Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, for example when getResult() returns null; callers then
		// get null, not an empty list.
		return null;
	}
}
