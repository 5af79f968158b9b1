/*
 * Flattens a map of function codes to push flags into two pipe-separated strings, funcCd and
 * pushYn, whose positions line up. The PushData object is only held so callers can read it back
 * and is not sent. No response class is given.
 */
package com.ixriren.bizbox.next.tab.setting.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.main.data.PushData;

import java.util.HashMap;
import java.util.Map;

public class PushSettingRequest extends BaseRequest {

    private Map<String,String> pushSettings;
    private PushData pushData;
    
    
    public PushSettingRequest(NextSContext context, PushData pushData, Map<String, String> keys) {
        super(context, "P015");
        this.pushSettings = keys;
        this.pushData = pushData;
    }

    public PushData getPushData() {
        return pushData;
    }
    
    @Override
    public Map<String, Object> buildParams() {

        Map<String, Object> params = new HashMap<>();
    
        StringBuilder funcCdBuilder = new StringBuilder();
        StringBuilder pushYnBuilder = new StringBuilder();
        
        // Both builders are appended in the same keySet pass, so the nth code pairs with the nth
        // flag. For example, {A=Y, B=N} yields "A|B" and "Y|N", in the map's own iteration order.
        for(String key: pushSettings.keySet()) {
            funcCdBuilder.append(key).append("|");
            pushYnBuilder.append(pushSettings.get(key)).append("|");
        }

        // The substring drops the trailing pipe. The map must be non-empty: with no keys the
        // length is 0, and substring(0, -1) throws.
        params.put("funcCd", funcCdBuilder.substring(0, funcCdBuilder.length()-1));
        params.put("pushYn", pushYnBuilder.substring(0, pushYnBuilder.length()-1));
        
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }

}
