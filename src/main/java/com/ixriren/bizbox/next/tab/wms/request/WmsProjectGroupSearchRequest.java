/*
 * Searches project groups one page at a time. The search text, offset and timestamp are set
 * through setters before buildParams, and the page size is fixed at 50.
 */
package com.ixriren.bizbox.next.tab.wms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.wms.response.WmsGroupSearchResponse;

import java.util.HashMap;
import java.util.Map;

public class WmsProjectGroupSearchRequest extends BaseRequest {
    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();

    private String searchText;  // 검색어
    private int prjGroupRnum;   // 조회 OFFSET
    private String timeStamp;   // timestamp

    /**
     * Every search field starts unset, so a request built without setters searches with "" text,
     * offset 0 and an empty timestamp.
     */
    public WmsProjectGroupSearchRequest(NextSContext nextSContext) {
        super(nextSContext, "P146");
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setPrjGroupRnum(int prjGroupRnum) {
        this.prjGroupRnum = prjGroupRnum;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        // Null or empty text and timestamp become "", so neither is sent as null.
        params.put("searchText", StringUtils.isNotEmpty(searchText) ? searchText : "");

        params.put("pageSize", 50);     // 한 페이지에 보여줄 목록 수
        params.put("prjGroupRnum", prjGroupRnum);
        params.put("timeStamp", StringUtils.isNotEmpty(timeStamp) ? timeStamp : "");
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return WmsGroupSearchResponse.class;
    }
}
