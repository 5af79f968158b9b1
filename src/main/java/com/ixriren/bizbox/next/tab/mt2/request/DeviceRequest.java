/*
 * Builds the gateway request identified by "P141", which sends a single deviceId parameter and
 * names DeviceResponse as the type its reply is read into.
 */
package com.ixriren.bizbox.next.tab.mt2.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.mt2.response.DeviceResponse;

import java.util.HashMap;
import java.util.Map;

public class DeviceRequest extends BaseRequest {
    private String deviceId;

    public DeviceRequest(NextSContext context, String deviceId) {
        super(context, "P141");
        this.deviceId = deviceId;
    }

    @Override
    public Class<?> getResponseClass() {
        return DeviceResponse.class;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // A null deviceId is still put into the map, as a key with a null value.
        params.put("deviceId", deviceId);
        return params;
    }
}
