/*
 * Holds the four values of a calendar colour change and turns them into the parameter map. The
 * setters are independent, so any value left unset is sent as a null value under its key.
 */
package com.ixriren.bizbox.next.tab.schedule_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.schedule_new.response.EmptyGatewayResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Request sent under pid "P320" (change the colour of one calendar). The reply carries no data;
 * the caller reads the colour back from this request to update its list.
 */
public class ColorChangeRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo;
    private String mcalSeq;
    private String calColor;
    private String langCode;

    public ColorChangeRequest(NextSContext context) {
        super(context, "P320");
        this.companyInfo = new RequestCompanyInfo();
    }

    public void setMcalSeq(String mcalSeq) {
        this.mcalSeq = mcalSeq;
    }

    /**
     * The colour as "#RRGGBB".
     */
    public void setCalColor(String calColor) {
        this.calColor = calColor;
    }

    /**
     * Returns exactly the string passed to setCalColor, unchanged, so the value read back matches
     * what was sent.
     */
    public String getCalColor() {
        return this.calColor;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();

        // A new map is built on every call, so calling buildParams twice gives two equal but
        // separate maps.
        params.put("companyInfo", this.companyInfo);
        params.put("mcalSeq", this.mcalSeq);
        params.put("calColor", this.calColor);
        params.put("langCode", this.langCode);

        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return EmptyGatewayResponse.class;
    }
}
