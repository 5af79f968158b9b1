/*
 * Sends a list of ScheNewResource items under a request code chosen by the caller, so one class
 * serves several codes. buildParams puts companyInfo and the list under the key resSeqList. Only
 * for code P037 does it also add a fixed statusCode. langCode is held only for its accessors.
 */
package com.ixriren.bizbox.next.tab.schedule_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.schedule_new.data.ScheNewResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResourceListRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo;
    private ArrayList<ScheNewResource> resources;
    private String langCode;

    /**
     * pid is passed to BaseRequest unchanged, and buildParams later compares against it through
     * getPid.
     */
    public ResourceListRequest(NextSContext context, String pid) {
        super(context, pid);
        this.companyInfo = new RequestCompanyInfo();
    }

    public void setResources(ArrayList<ScheNewResource> resources) {
        this.resources = resources;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("companyInfo", this.companyInfo);
        // The list is put into the map as the same instance the caller set, so changes made to it
        // before the map is used will show in the map. If setResources was never called, the value
        // is null.
        params.put("resSeqList", this.resources);
        // Calling equals on the literal means a null pid simply fails the test. Every code other
        // than P037 gets no statusCode key.
        if ("P037".equals(getPid())) {
            String status = "CA";
            params.put("statusCode", status);
        }

        return params;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getLangCode() {
        return this.langCode;
    }
}
