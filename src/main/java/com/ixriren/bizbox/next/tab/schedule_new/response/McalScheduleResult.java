/*
 * Parses the "schList" array of a gateway result into schedule data and returns that same list
 * after dropping unusable entries in place; any exception is printed and yields null.
 */
package com.ixriren.bizbox.next.tab.schedule_new.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

/**
 * @파일명	: McalScheduleResult.java
 * @설명		: 메인 일정정보 가져오기 Result
 */
public class McalScheduleResult extends GatewayResponse {

	public ArrayList<MtScheNewData> getSchedules() {
		try {
			ArrayList<MtScheNewData> mMonthGroup = JsonUtils.fromJson(getResult().get("schList"), new TypeReference<ArrayList<MtScheNewData>>() {});

			// 구분 코드가 없거나 알 수 없는 항목은 제외한다.
			if(mMonthGroup != null && !mMonthGroup.isEmpty()) {
				for(int i = 0; mMonthGroup.size() > i; i++) {
					MtScheNewData groupData = mMonthGroup.get(i);
					if(groupData == null || StringUtils.isEmpty(groupData.getgbnCode()) ||
							groupData.getgbnCodeType() == MtScheNewData.MtScheNewDataType.NONE) {
						mMonthGroup.remove(i);
						// Removing shifts the next element into index i, so stepping back
						// re-checks that slot; for [A, null, B], removing null at 1 moves B to 1
						// and the loop examines it next.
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
