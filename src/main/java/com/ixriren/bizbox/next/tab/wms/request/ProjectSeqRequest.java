/*
 * Builds a request under code "P156" that sends one prjSeq with a default company info; the reply
 * for that project is read as WmsWorkPersonListResponse.
 */
package com.ixriren.bizbox.next.tab.wms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.wms.response.WmsWorkPersonListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 프로젝트 수신 조회
 */
public class ProjectSeqRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    private String prjSeq;

    public ProjectSeqRequest(NextSContext sContext, String prjSeq) {
        super(sContext, "P156");
        this.prjSeq = prjSeq;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", companyInfo);
        // prjSeq is the only key besides companyInfo, so the map always holds exactly these two
        // entries.
        params.put("prjSeq", prjSeq);
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return WmsWorkPersonListResponse.class;
    }
}
