package com.ixriren.bizbox.next.tab.organize.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class MyGroupIdResponse extends GatewayResponse {
	/**
	 * API호출 결과에서 Data부분에서 값 뽑아오기 위해 사용
	 *
	 * @return " [String] : 마이그룹 아이디 "
	 */
	public String getMyGroupId() {
		// The empty string is returned only when reading the result throws.
		String groupId = "";

		try {
			// A missing key is not turned into "" here.
			groupId = (String) getResult().get("myGroupId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return groupId;
	}
}
