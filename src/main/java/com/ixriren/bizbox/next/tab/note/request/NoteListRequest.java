/*
 * Requests one page of notes under code P035, sending the sync time, page number and page size,
 * and parses the reply as NoteSyncResponse.
 */
package com.ixriren.bizbox.next.tab.note.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.note.response.NoteSyncResponse;

import java.util.HashMap;
import java.util.Map;

public class NoteListRequest extends BaseRequest {

    public NoteListRequest(NextSContext ns, String syncTime, int pageNum, int pageSize) {
        super(ns, "P035");
        this.syncTime = syncTime;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    String syncTime;
    int pageNum;
    int pageSize;

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("companyInfo", companyInfo);
        // Only syncTime needs a null guard; the page values are ints and go into the map as boxed
        // numbers, so page 2 of size 20 gives pageNum=2 and pageSize=20.
        map.put("syncTime", syncTime != null ? syncTime : "");
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        return map;
    }

    @Override
    public Class<?> getResponseClass() {
        return NoteSyncResponse.class;
    }

    /**
     * Exposes the page this request asked for, so a caller can pair a response with its page.
     */
    public int getPageNum(){
        return pageNum;
    }

}
