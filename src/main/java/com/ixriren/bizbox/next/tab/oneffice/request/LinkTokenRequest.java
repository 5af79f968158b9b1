/*
 * Builds the gateway request, code P209, that asks for a link token for one menu entry chosen by
 * linkType and lSeq, with the reply decoded as LinkTokenResponse. Four further fields, eventType,
 * eventSubType, urlPath and userIP, start as empty strings. buildParams always puts every key into
 * the map, so the body has a fixed set of keys.
 */
package com.ixriren.bizbox.next.tab.oneffice.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.oneffice.response.LinkTokenResponse;

import java.util.HashMap;
import java.util.Map;

public class LinkTokenRequest extends BaseRequest {

    private String linkType;
    private String lSeq;
    private String eventType = "";
    private String eventSubType = "";
    private String urlPath = "";
    private String userIP = "";

    /**
     * linkType and lSeq are stored unchecked. A null here reaches the parameter map as null.
     */
    public LinkTokenRequest(NextSContext nextSContext, String linkType, String lSeq) {
        super(nextSContext, "P209");
        this.linkType = linkType;
        this.lSeq = lSeq;
    }

    @Override
    public Map<String, Object> buildParams() {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("companyInfo", new RequestCompanyInfo());
        // These two go in as given, unlike the four keys below, which are normalized.
        params.put("linkType", linkType);
        params.put("lSeq", lSeq);
        // StringUtils.isEmpty folds both null and "" into "". These keys are therefore always
        // present with a non-null string value.
        params.put("eventType", StringUtils.isEmpty(eventType) ? "" : eventType);
        params.put("eventSubType", StringUtils.isEmpty(eventSubType) ? "" : eventSubType);
        params.put("urlPath", StringUtils.isEmpty(urlPath) ? "" : urlPath);
        params.put("userIP", StringUtils.isEmpty(userIP) ? "" : userIP);
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return LinkTokenResponse.class;
    }
}
