/*
 * Builds the parameter map for an alert-count call and names AlertCountResponse as the type the
 * reply is read into. Each constructor turns the boolean mention flag into a "Y" or "N" string and
 * sets the event type. buildParams then sends that flag, the event type and a fresh
 * RequestCompanyInfo. The four alert and timeline flags, with their getters and setters, are held
 * on the object but never put into the map, so setting them does not change what is sent.
 */
package com.ixriren.bizbox.next.tab.home.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.home.response.AlertCountResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 알림 카운트를 받아오기 위한 클래스
 */
public class AlertCountRequest extends BaseRequest {

    public AlertCountRequest(NextSContext context, boolean mentionYn) {
        super(context, "P352");
        // Field initializers run right after super(), so the "N" default is already in place here
        // and this assignment always replaces it.
        if (mentionYn) this.mentionYn = "Y";
        else this.mentionYn = "N";
        eventType = "";
    }

    public AlertCountRequest(NextSContext context, boolean mentionYn, String eventTypes) {
        super(context, "P352");

        if (mentionYn) this.mentionYn = "Y";
        else this.mentionYn = "N";

        // eventTypes may be null; buildParams sends an empty string in that case.
        this.eventType = eventTypes;
    }

    // 멘션 알림 여부
    private String mentionYn = "N";
    public boolean isMentionYn(){
        return mentionYn.equals("Y");
    }

    private String eventType;

    private boolean isAlertNew; // 신규 알림 여부
    public boolean isAlertNew() {
        return isAlertNew;
    }
    public void setAlertNew(boolean isAlertNew) {
        this.isAlertNew = isAlertNew;
    }

    private boolean isMailApproval; // 메일 결재 알림 여부
    public boolean isMailApproval() {
        return isMailApproval;
    }
    public void setMailApproval(boolean isMailApproval) {
        this.isMailApproval = isMailApproval;
    }

    private boolean isMentionAlert; // 멘션 알림 여부
    private boolean isTimelineNew; // 새로운 타임라인 여부
    public boolean isMentionAlert() {
        return isMentionAlert;
    }
    public void setMentionAlert(boolean isMentionAlert) {
        this.isMentionAlert = isMentionAlert;
    }
    public boolean isTimelineNew() {
        return isTimelineNew;
    }
    public void setTimelineNew(boolean isTimelineNew) {
        this.isTimelineNew = isTimelineNew;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();

        params.put("companyInfo", new RequestCompanyInfo());
        params.put("mentionYn", mentionYn);
        // Null becomes "", so this key is always present with a string value.
        params.put("eventType", eventType == null ? "" : eventType);

        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return AlertCountResponse.class;
    }
}
