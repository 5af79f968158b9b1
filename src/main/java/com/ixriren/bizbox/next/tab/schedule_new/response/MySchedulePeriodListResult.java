/*
 * Parses the "schList" array of a period query into schedule data, keeping in the same list only
 * entries that are non-null, carry a gbn code and whose code type is not NONE.
 */
package com.ixriren.bizbox.next.tab.schedule_new.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

/**
 * @파일명	: MySchedulePeriodListResult.java
 * @설명		: 기간별 일정정보 가져오기 Response
 */
public class MySchedulePeriodListResult extends GatewayResponse {

	public ArrayList<MtScheNewData> getSchedules() {
		try {
			ArrayList<MtScheNewData> mUngodGroup = JsonUtils.fromJson(getResult().get("schList"), new TypeReference<ArrayList<MtScheNewData>>() {});

			if(mUngodGroup != null && !mUngodGroup.isEmpty()) {
				for(int i = 0; mUngodGroup.size() > i; i++) {
					MtScheNewData groupData = mUngodGroup.get(i);
					if(groupData == null || StringUtils.isEmpty(groupData.getgbnCode()) ||
							groupData.getgbnCodeType() == MtScheNewData.MtScheNewDataType.NONE) {
						mUngodGroup.remove(i);
						// Compensates for remove(i) sliding later entries left, so no entry is
						// skipped when two bad ones sit next to each other.
						i--;
					}
				}
			}
			return mUngodGroup;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
