/*
 * Sends a receive approval line for a document. The type is fixed at construction, while the
 * document id and the line entries are set afterwards. Both setters therefore have to run before
 * buildParams for those keys to carry values.
 */
package com.ixriren.bizbox.next.tab.sign.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.sign.data.RLine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 수신결재선 리퀘스트입니다.
 */
public class ReceiveLineRequest extends BaseRequest {

    private String docId;
    private String receiveDiv;
    private ArrayList<RLine> signLines;

    /**
     * @param receiveDiv : 유형
     */
    public ReceiveLineRequest(NextSContext context, String receiveDiv) {
        super(context, "P233");
        this.receiveDiv = receiveDiv;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setSignLines(ArrayList<RLine> signLines) {
        this.signLines = signLines;
    }


    @Override
    public Map<String, Object> buildParams() {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("companyInfo", new RequestCompanyInfo());
        // docId stays null if setDocId was never called; there is no "0" fallback here.
        params.put("docId", docId);
        params.put("receiveDiv", receiveDiv);
        // The list is put into the map by reference, so changes made to it before sending show up
        // in the request; an unset list goes out as null.
        params.put("rLine", signLines);
        // The language code comes from OrganizeHelper at build time, not from the context.
        params.put("langCode", OrganizeHelper.getLanguageCode());


        return params;

    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }
}
