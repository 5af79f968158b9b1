/*
 * Asks for one project schedule by project and work sequence. The three setters store their values
 * independently. buildParams puts them, under keys that differ from the field names, into a new
 * map with the company info.
 */
package com.ixriren.bizbox.next.tab.schedule_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.schedule_new.response.ProjectDetailResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Request sent under pid "P312" (detail of one project schedule); the reply is parsed as
 * ProjectDetailResponse.
 */
public class ProjectScheduleRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo;
    /**
     * Both ids are strings sent as given; nothing here checks that they were set.
     */
    private String projectSeq;
    private String workSeq;
    private String datePattern;

    public ProjectScheduleRequest(NextSContext context) {
        super(context, "P312");
        this.companyInfo = new RequestCompanyInfo();
    }

    public void setProjectSeq(String projectSeq) {
        this.projectSeq = projectSeq;
    }

    public void setWorkSeq(String workSeq) {
        this.workSeq = workSeq;
    }

    /**
     * The device date pattern, sent as langCode like the other schedule requests.
     */
    public void setDatePattern(String datePattern) {
        this.datePattern = datePattern;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("companyInfo", this.companyInfo);
        // projectSeq goes out as "prjSeq" and datePattern as "langCode"; renaming a field changes
        // nothing sent, but changing a key does.
        params.put("prjSeq", this.projectSeq);
        params.put("workSeq", this.workSeq);
        params.put("langCode", this.datePattern);

        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return ProjectDetailResponse.class;
    }
}
