/*
 * Reads the myGroupList entry of a gateway response result and converts it into a list of
 * MyGroupList objects.
 */
package com.ixriren.bizbox.next.tab.organize.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.organize.data.MyGroupList;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class MyGroupListResponse extends GatewayResponse {
	/**
	 * API호출 결과에서 Data부분에서 값 뽑아오기 위해 사용
	 *
	 * @return " [List<MyGroupList>] : 기본정보 List  "
	 */
	public List<MyGroupList> getMyGroupList() {
		// Any exception while reading or converting the entry is printed and gives null rather
		// than an empty list, so callers must check for null.
		try {
			return JsonUtils.fromJson(getResult().get("myGroupList"), new TypeReference<ArrayList<MyGroupList>>() {
			});
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
