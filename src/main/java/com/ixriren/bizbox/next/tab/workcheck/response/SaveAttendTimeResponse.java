/*
 * Turns the save reply's result into a SaveAttendTimeInfo.
 */
package com.ixriren.bizbox.next.tab.workcheck.response;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.workcheck.data.SaveAttendTimeInfo;
import com.fasterxml.jackson.core.type.TypeReference;

/**
 * 출퇴근 등록 결과
 */
public class SaveAttendTimeResponse extends GatewayResponse {

    public SaveAttendTimeInfo getTimeInfo() {
        try {
            // Converts the generic result into the info object; any exception is printed and null
            // is returned.
            return JsonUtils.convertValue(getResult(), new TypeReference<SaveAttendTimeInfo>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
