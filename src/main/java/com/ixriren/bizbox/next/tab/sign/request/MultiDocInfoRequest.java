/*
 * Builds the parameters for service P398 from a list of MultiDocInfo entries and maps the reply to
 * MultiPwCheckResponse.
 */
package com.ixriren.bizbox.next.tab.sign.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.sign.data.MultiDocInfo;
import com.ixriren.bizbox.next.tab.sign.response.MultiPwCheckResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiDocInfoRequest extends BaseRequest {

    private List<MultiDocInfo> docList;

    public MultiDocInfoRequest(NextSContext nextSContext) {
        super(nextSContext, "P398");
    }

    public void setDocList(List<MultiDocInfo> docList) {
        this.docList = docList;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change what buildParams
     * sends.
     */
    public List<MultiDocInfo> getDocList(){
        return docList;
    }


    @Override
    public Class<?> getResponseClass() {
        return MultiPwCheckResponse.class;
    }

    /**
     * A docList that was never set is sent as a null value.
     */
    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("companyInfo", new RequestCompanyInfo());
        params.put("docList", docList);
        return params;
    }
}
