/*
 * Turns a do-not-disturb choice into request parameters. The boolean becomes a Y/N flag, and each
 * time bound becomes either an empty string or a millisecond string shifted by the device's raw
 * time-zone offset. All values are computed in the constructor, and buildParams only copies them
 * into a map.
 */
package com.ixriren.bizbox.next.tab.setting.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class DoNotDisturbRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo;
    private String useYn, startDateTime, endDateTime;
    
    public DoNotDisturbRequest(NextSContext context, boolean all, long fromMillis, long toMillis) {
        super(context, "P405");
        companyInfo = new RequestCompanyInfo();
        // true is sent as "Y" and false as "N".
        useYn = all ? "Y" : "N";
        // A zero or negative value sends an empty string. Otherwise the default zone's raw offset,
        // which excludes daylight saving, is subtracted. For example, with an offset of 9 hours
        // (32400000 ms), 1000000000 becomes "967600000".
        startDateTime = fromMillis > 0 ? String.valueOf(fromMillis - TimeZone.getDefault().getRawOffset()) : "";
        endDateTime = toMillis > 0 ? String.valueOf(toMillis - TimeZone.getDefault().getRawOffset()) : "";
    }

    @Override
    public Map<String, Object> buildParams() {

        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        params.put("useYn", useYn);
        params.put("startDateTime", startDateTime);
        params.put("endDateTime", endDateTime);
        
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }

}
