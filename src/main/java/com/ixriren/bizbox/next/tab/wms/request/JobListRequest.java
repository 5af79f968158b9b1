/*
 * Builds a filtered, paged job list request under code "P157". The constructor stores project,
 * work, status, paging and ordering values, and buildParams copies each of them unchanged, plus a
 * default company info, into one map. getResponseClass names WmsTodoJobListResponse. isJobRnumSet
 * reports whether both paging values were given.
 */
package com.ixriren.bizbox.next.tab.wms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.wms.response.WmsTodoJobListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 업무 목록 조회
 */
public class JobListRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    private String prjSeq;
    private String workSeq;
    private String jobStatus;
    private String pageSize;
    private int jobRnum;
    private String timeStamp;
    private String orderGubun;
    private String orderByType;

    /**
     * Arguments are positional and all but jobRnum are Strings, so swapping orderGubun and
     * orderByType would still compile but send each value under the other key.
     */
    public JobListRequest(NextSContext sContext, String prjSeq, String workSeq, String jobStatus, String pageSize, int jobRnum, String timeStamp, String orderGubun, String orderByType) {
        super(sContext, "P157");
        this.prjSeq = prjSeq;
        this.workSeq = workSeq;
        this.jobStatus = jobStatus;
        this.pageSize = pageSize;
        this.jobRnum = jobRnum;
        this.timeStamp = timeStamp;
        this.orderGubun = orderGubun;
        this.orderByType = orderByType;
    }

    public String getJobStatus() {
        return jobStatus;
    }

    public boolean isJobRnumSet() {
        // True only when timeStamp passes StringUtils.isNotEmpty and jobRnum is nonzero; for
        // example timeStamp "" with jobRnum 20 gives false, and so does any timeStamp with jobRnum
        // 0.
        return StringUtils.isNotEmpty(timeStamp) && jobRnum != 0;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        params.put("prjSeq", prjSeq);
        params.put("workSeq", workSeq);
        params.put("jobStatus", jobStatus);
        params.put("pageSize", pageSize);
        // jobRnum is an int, so it is autoboxed and stored as an Integer, while pageSize goes in
        // as the String it was given.
        params.put("jobRnum", jobRnum);
        params.put("timeStamp", timeStamp);
        params.put("orderGubun", orderGubun);
        params.put("orderByType", orderByType);
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return WmsTodoJobListResponse.class;
    }
}
