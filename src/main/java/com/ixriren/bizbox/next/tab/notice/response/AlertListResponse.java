/*
 * Exposes the alert-list gateway result: the alert entries converted into AlertData through
 * JsonUtils, the sync time text, and whether the moreYn flag is blank.
 */
package com.ixriren.bizbox.next.tab.notice.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.notice.data.AlertData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class AlertListResponse extends GatewayResponse {

	private static final String MORE_YN_KEY = "moreYn";

	public boolean isMoreYnEmpty() {
		Object moreYn = getResult().get(MORE_YN_KEY);
		// True only for an exact empty string; a missing key yields null and so false.
		return "".equals(moreYn);
	}

    public String getSyncTime() {
        String syncTime = (String) getResult().get("syncTime");
        return syncTime;
    }

	public List<AlertData> getAlertList() {
		try {
			// Any conversion failure is logged and reported as null, not as an empty list.
			return JsonUtils.convertValue(getResult().get("alertList"), new TypeReference<ArrayList<AlertData>>() {});
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
