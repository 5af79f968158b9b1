/*
 * Parses the "schList" array into schedule data and filters it in place, dropping null entries,
 * entries with an empty gbn code and entries whose code type resolves to NONE.
 */
package com.ixriren.bizbox.next.tab.schedule_new.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

/**
 * @파일명	: ScheduleResult.java
 * @설명		: 일정 List Result
 */
public class ScheduleResult extends GatewayResponse {

	public ArrayList<MtScheNewData> getSchedules() {
		try {
			ArrayList<MtScheNewData> mMonthGroup = JsonUtils.fromJson(getResult().get("schList"), new TypeReference<ArrayList<MtScheNewData>>() {});

			if (mMonthGroup != null && !mMonthGroup.isEmpty()) {
				for(int i = 0; mMonthGroup.size() > i; i++) {
					MtScheNewData groupData = mMonthGroup.get(i);
					// The null test comes first so the getters are never called on a missing
					// entry.
					if (groupData == null || StringUtils.isEmpty(groupData.getgbnCode()) ||
							groupData.getgbnCodeType() == MtScheNewData.MtScheNewDataType.NONE) {
						mMonthGroup.remove(i);
						// Steps back after a removal because the following entry now occupies
						// index i.
						i--;
					}
				}
			}
			return mMonthGroup;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
