/*
 * Decodes the gateway result for the link menu request. getLinkMenus takes the linkList entry of
 * getResult() and turns it into a list of LinkMenuData, whose subLinkList fields in turn hold
 * LinkSubData.
 */
package com.ixriren.bizbox.next.tab.oneffice.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.oneffice.data.LinkMenuData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class LinkMenuResponse extends GatewayResponse {

    public ArrayList<LinkMenuData> getLinkMenus() {
        try {
            // The anonymous TypeReference keeps the generic element type at runtime, so each
            // element becomes a LinkMenuData. Parsing is redone on every call, and nothing is
            // cached.
            return JsonUtils.parse(getResult().get("linkList"), new TypeReference<ArrayList<LinkMenuData>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
