/*
 * Prepares a send call whose parameters are a mention value, an event type and a new
 * RequestCompanyInfo, with the reply read as AlertResultResponse. The two-argument constructor
 * puts one of the TYPE_ constants into mentionYn and clears the event type. The three-argument
 * constructor takes both values directly.
 */
package com.ixriren.bizbox.next.tab.home.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.home.response.AlertResultResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 전송
 */
public class AlertSendRequest extends BaseRequest {
    /**
     * Values documented for the type argument of the two-argument constructor, which stores them
     * in mentionYn.
     */
    public final static String TYPE_ALL = "ALL";
    public final static String TYPE_MENTION = "MENTION";
    public final static String TYPE_ALERT = "ALERT";

    private String eventType;
    private String mentionYn;

    /**
     * @param context       NextSContext
     * @param eventTypes eventType
     */
    public AlertSendRequest(NextSContext context, String mentionYn, String eventTypes) {
        super(context, "P359");

        if(StringUtils.isEmpty(mentionYn)){
            // Returning here leaves both mentionYn and eventType null, and buildParams puts those
            // nulls into the map unchanged.
            return;
        }

        this.mentionYn = mentionYn;

        this.eventType = eventTypes;
    }

    /**
     * @param context NextSContext
     * @param type ALL, ALERT, MENTION
     */
    public AlertSendRequest(NextSContext context, String type) {
        super(context, "P359");
        mentionYn = type;
        eventType = "";
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();

        params.put("companyInfo", new RequestCompanyInfo());

        params.put("mentionYn", mentionYn);
        params.put("eventType", eventType);

        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return AlertResultResponse.class;
    }
}
