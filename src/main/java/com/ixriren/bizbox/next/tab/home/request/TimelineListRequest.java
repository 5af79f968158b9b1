/*
 * Describes one page of the timeline list. The constructors set the page number and size, and
 * setSyncTime can add a sync time. buildParams sends these with the company info, and the reply is
 * read as TimelineListResponse.
 */
package com.ixriren.bizbox.next.tab.home.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.home.response.TimelineListResponse;

import java.util.HashMap;
import java.util.Map;

public class TimelineListRequest extends BaseRequest {
    private String syncTime;    // 동기화 시간
    private int pageNum = 1;    // 페이지 번호
    /**
     * The default of 1 never survives construction, because both constructors pass a size to
     * setPageSize.
     */
    private int pageSize = 1;   // 한 페이지 사이즈

    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();

    public TimelineListRequest(NextSContext context, int pageNum, int pageSize) {
        super(context, "P192");
        setPageSize(pageSize);
        setPageNum(pageNum);
    }


    public TimelineListRequest(NextSContext context, int pageNum) {
       // Uses a page size of 10 when only a page number is given.
       this(context, pageNum, 10);
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    public String getSyncTime(){
        return syncTime;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();

        params.put("companyInfo", companyInfo);
        // A sync time that was never set goes out as ""; page number and size go out as Integer
        // objects, not strings.
        params.put("syncTime", syncTime == null ? "" : syncTime);

        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return TimelineListResponse.class;
    }
}
