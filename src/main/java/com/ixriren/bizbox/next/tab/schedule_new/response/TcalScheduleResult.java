/*
 * Parses the "schList" array of a team schedule response into schedule data and removes in place
 * each null entry, entry without a gbn code, or entry of type NONE; exceptions are printed and
 * give null.
 */
package com.ixriren.bizbox.next.tab.schedule_new.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

/**
 * @파일명	: TcalScheduleResult.java
 * @설명		: 팀 일정 정보 응답
 */
public class TcalScheduleResult extends GatewayResponse {

    public ArrayList<MtScheNewData> getSchedules() {
        try {
            // 팀일정 조회 응답을 받는다.
            ArrayList<MtScheNewData> mTcalGroup = JsonUtils.fromJson(getResult().get("schList"), new TypeReference<ArrayList<MtScheNewData>>() {});

            if(mTcalGroup != null && !mTcalGroup.isEmpty()) {
                for(int i = 0; mTcalGroup.size() > i; i++) {
                    MtScheNewData groupData = mTcalGroup.get(i);
                    // Any one of the three conditions removes the entry; the null test comes first
                    // so the getters never run on a null entry.
                    if(groupData == null || StringUtils.isEmpty(groupData.getgbnCode()) ||
                            groupData.getgbnCodeType() == MtScheNewData.MtScheNewDataType.NONE) {
                        mTcalGroup.remove(i);
                        // The decrement makes the loop re-examine index i, which now holds the
                        // next entry.
                        i--;
                    }
                }
            }
            return mTcalGroup;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
