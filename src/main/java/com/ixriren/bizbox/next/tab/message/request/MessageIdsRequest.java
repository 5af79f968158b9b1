/*
 * Sends a list of message ids with the company info under request id P318 and parses the reply as
 * MsgBaseResponse. The original list stays available through getMsgIds.
 */
package com.ixriren.bizbox.next.tab.message.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.message.response.MsgBaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 메시지 전용 요청 : Request Id 지정형
 */
public class MessageIdsRequest extends BaseRequest {
    private ArrayList<String> msgIds;
    private RequestCompanyInfo companyInfo;

    public MessageIdsRequest(NextSContext context, ArrayList<String> msgIds) {
        super(context, "P318");
        this.companyInfo = new RequestCompanyInfo();
        this.msgIds = msgIds;
    }

    @Override
    public Map<String, Object> buildParams() {
        String[] msgIdsArr;
        // Null and empty lists both become a zero-length array, so the msgIds key always holds an
        // array. A list of "a","b" becomes a two-element array in the same order.
        if (msgIds != null && !msgIds.isEmpty()) {
            msgIdsArr = msgIds.toArray(new String[msgIds.size()]);
        } else {
            msgIdsArr = new String[0];
        }

        Map<String, Object> map = new HashMap<String, Object>();

        map.put("companyInfo", companyInfo);
        map.put("msgIds", msgIdsArr);

        return map;
    }

    @Override
    public Class<?> getResponseClass() {
        return MsgBaseResponse.class;
    }

    /**
     * Returns the stored list itself, not the array built for the map.
     */
    public ArrayList<String> getMsgIds() {
        return msgIds;
    }
}
