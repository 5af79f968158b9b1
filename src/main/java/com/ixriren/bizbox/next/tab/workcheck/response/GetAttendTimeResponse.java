/*
 * Turns the fetch reply's result into a GetAttendTimeInfo.
 */
package com.ixriren.bizbox.next.tab.workcheck.response;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.workcheck.data.GetAttendTimeInfo;
import com.fasterxml.jackson.core.type.TypeReference;

/**
 * 출퇴근 정보 결과
 */
public class GetAttendTimeResponse extends GatewayResponse {

    /**
     * WorkCheckActivity parses the times of both replies with this pattern.
     */
    public static final String DATE_TIME_PATTERN = "yyyyMMddHHmmss";

    public GetAttendTimeInfo getTimeInfo() {
        try {
            // Converts the generic result into the info object; any exception is printed and null
            // is returned.
            return JsonUtils.convertValue(getResult(), new TypeReference<GetAttendTimeInfo>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
