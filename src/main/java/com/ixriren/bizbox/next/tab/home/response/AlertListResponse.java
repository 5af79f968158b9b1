/*
 * Reads the alert list, its timestamp and the more-pages flag from the gateway result map.
 */
package com.ixriren.bizbox.next.tab.home.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.home.data.AlertListNewData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class AlertListResponse extends GatewayResponse {

    public List<AlertListNewData> getAlertList() {
        List<AlertListNewData> alertList = null;

        try {
            Object result = getResult().get("alertList");
            alertList = JsonUtils.convertToType(result, new TypeReference<ArrayList<AlertListNewData>>() {
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        // Stays null, not an empty list, if reading or converting throws.
        return alertList;
    }

    public String getTimeStamp() {
        // String.valueOf turns an absent key into the text "null" rather than a null reference.
        return String.valueOf(getResult().get("timeStamp"));
    }

    public boolean isMoreYn() {
        boolean moreYn = false;

        try {
            Object result = getResult().get("moreYn");
            // An absent key makes result null, so equals throws; the catch then leaves false.
            if (result.equals("Y")) moreYn = true;
        }catch (Exception e){
            e.printStackTrace();
        }

        return moreYn;
    }
}
