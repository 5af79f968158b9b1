/*
 * Holds the query settings for one page of the alert list and turns them into a parameter map,
 * with AlertListResponse as the reply type. Callers change fields through the setters before
 * buildParams runs. Any field left alone keeps its default, such as a page size of "30" and "N"
 * for both the new-only and mention-only filters. Every value is sent as a string, and timeStamp
 * and eventType start out null.
 */
package com.ixriren.bizbox.next.tab.home.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.home.response.AlertListResponse;

import java.util.HashMap;
import java.util.Map;

public class AlertListRequest extends BaseRequest {
    /**
     * Starts null, and buildParams sends that as an empty string.
     */
    private String timeStamp;
    private String reqType = "2"; // 요청타입
    private String reqSubType = "N";
    private String pageSize = "30";
    private String newYn = "N"; // 새 알림만 조회(Y/N)
    private String mentionYn = "N"; // 멘션만 조회(Y/N)
    private String eventType;

    /**
     * Created once per request object, so every buildParams call on it puts the same instance into
     * the map.
     */
    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();

    public AlertListRequest(NextSContext context) {
        super(context, "P353");
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getReqType() {
        return reqType;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public String getReqSubType() {
        return reqSubType;
    }

    public void setReqSubType(String reqSubType) {
        this.reqSubType = reqSubType;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getNewYn() {
        return newYn;
    }

    public void setNewYn(String newYn) {
        this.newYn = newYn;
    }

    public String getMentionYn() {
        return mentionYn;
    }

    public void setMentionYn(String mentionYn) {
        this.mentionYn = mentionYn;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        // Only timeStamp and eventType get the null-to-"" mapping; the other fields are sent as
        // they stand, so a setter given null puts null into the map.
        params.put("timeStamp", timeStamp == null ? "" : timeStamp);
        params.put("reqType", reqType);
        params.put("reqSubType", reqSubType);
        params.put("pageSize", pageSize);
        params.put("newYn", newYn);
        params.put("mentionYn", mentionYn);
        params.put("eventType", eventType == null ? "" : eventType);
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return AlertListResponse.class;
    }
}
