/*
 * Parses the "schList" array of a search across all schedules into schedule data, then removes in
 * place every entry that is null, has an empty gbn code or maps to the NONE type; parse failures
 * are printed and give null.
 */
package com.ixriren.bizbox.next.tab.schedule_new.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

/**
 * @파일명	: ScheduleSearchAllResult.java
 * @설명		: 일정 뷰 정렬 관계 없이 전체 일정을 검색하는 API
 */
public class ScheduleSearchAllResult extends GatewayResponse {

    public ArrayList<MtScheNewData> getSchedules() {
        try {
            ArrayList<MtScheNewData> mUngodGroup = JsonUtils.fromJson(getResult().get("schList"), new TypeReference<ArrayList<MtScheNewData>>() {});

            if(mUngodGroup != null && !mUngodGroup.isEmpty()) {
                for(int i = 0; mUngodGroup.size() > i; i++) {
                    MtScheNewData groupData = mUngodGroup.get(i);
                    if(groupData == null || StringUtils.isEmpty(groupData.getgbnCode()) ||
                            groupData.getgbnCodeType() == MtScheNewData.MtScheNewDataType.NONE) {
                        mUngodGroup.remove(i);
                        // Without this decrement the entry shifted into slot i would be skipped;
                        // with [A, B, C] where A and B are bad, removing A moves B to 0 and the
                        // decrement lets B be removed too.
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
