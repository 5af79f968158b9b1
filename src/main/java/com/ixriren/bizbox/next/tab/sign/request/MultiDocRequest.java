/*
 * Builds the parameters for service P228 from a list of MultiDocInfo entries set after
 * construction, with no declared response class.
 */
package com.ixriren.bizbox.next.tab.sign.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.sign.data.MultiDocInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiDocRequest extends BaseRequest {

    private List<MultiDocInfo> docList;

    public MultiDocRequest(NextSContext nextSContext) {
        super(nextSContext, "P228");
    }

    public void setDocList(List<MultiDocInfo> docList) {
        this.docList = docList;
    }

    /**
     * Hands back the same list reference that setDocList stored.
     */
    public List<MultiDocInfo> getDocList(){
        return docList;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }

    /**
     * The key is always written, with a null value if setDocList was never called.
     */
    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("companyInfo", new RequestCompanyInfo());
        params.put("docList", docList);
        return params;
    }
}
