/*
 * Parses the "schList" array of a schedule search into schedule data and drops, in the same list,
 * entries that are null, have no gbn code or resolve to the NONE type.
 */
package com.ixriren.bizbox.next.tab.schedule_new.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

/**
 * @파일명	: ScheduleSearchResult.java
 * @설명		: 일정 검색 Result
 */
public class ScheduleSearchResult extends GatewayResponse {

	public ArrayList<MtScheNewData> getSchedules() {
		try {
			ArrayList<MtScheNewData> mScheSearchList = JsonUtils.fromJson(getResult().get("schList"), new TypeReference<ArrayList<MtScheNewData>>() {});

			if(mScheSearchList != null && !mScheSearchList.isEmpty()) {
				for(int i = 0; mScheSearchList.size() > i; i++) {
					MtScheNewData groupData = mScheSearchList.get(i);
					if(groupData == null || StringUtils.isEmpty(groupData.getgbnCode()) ||
							groupData.getgbnCodeType() == MtScheNewData.MtScheNewDataType.NONE) {
						mScheSearchList.remove(i);
						// After remove(i) the next entry sits at i; for [null, null, A] both nulls
						// are removed at index 0 before A is reached.
						i--;
					}
				}
			}
			return mScheSearchList;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
