/*
 * Parses the "schList" array of a schedule search response into schedule data and removes in place
 * each entry that is null, lacks a gbn code or has the NONE code type.
 */
package com.ixriren.bizbox.next.tab.schedule_new.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

/**
 * @파일명	: ScheduleSearchByModeResult.java
 * @설명		: 일정 뷰 정렬에 따른 일정 검색 API
 */
public class ScheduleSearchByModeResult extends GatewayResponse {

    public ArrayList<MtScheNewData> getSchedules() {
        try {
            ArrayList<MtScheNewData> mSchedules = JsonUtils.fromJson(getResult().get("schList"), new TypeReference<ArrayList<MtScheNewData>>() {});

            // A null parse result skips the filter and is returned unchanged, so a null return can
            // come either from the parser or from a caught exception.
            if (mSchedules != null && !mSchedules.isEmpty()) {
                for(int i = 0; mSchedules.size() > i; i++) {
                    MtScheNewData groupData = mSchedules.get(i);
                    if (groupData == null || StringUtils.isEmpty(groupData.getgbnCode()) ||
                            groupData.getgbnCodeType() == MtScheNewData.MtScheNewDataType.NONE) {
                        mSchedules.remove(i);
                        // Keeps the index on the slot just vacated so the entry that slid into it
                        // is also checked.
                        i--;
                    }
                }
            }
            return mSchedules;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
