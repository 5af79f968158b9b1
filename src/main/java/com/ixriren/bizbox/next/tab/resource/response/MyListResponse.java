/*
 * Reads three values from a gateway result for the user's reservation list: the resList entries as
 * ResourceMyListData, the syncTime string, and whether moreYn equals Y. Each accessor catches
 * every exception, prints its stack trace and falls back to null or false.
 */
package com.ixriren.bizbox.next.tab.resource.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.resource.data.ResourceMyListData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class MyListResponse extends GatewayResponse {
    public ArrayList<ResourceMyListData> getMyList() {
        try {
            return JsonUtils.fromJson(getResult().get("resList"), new TypeReference<ArrayList<ResourceMyListData>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getSyncTime() {
        try {
            // If the stored value is not a String, the cast throws and the catch returns null.
            return (String) getResult().get("syncTime");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public boolean hasMore() {
        try {
            // Exact, case-sensitive match: "Y" gives true, while "y" or "N" give false; a null
            // value makes the equals call throw, which the catch turns into false.
            return getResult().get("moreYn").equals("Y");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
