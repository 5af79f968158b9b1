/*
 * Reads the reportSeq string from the gateway result. It returns null when the key is absent, or
 * null after printing the exception when the value is not a String.
 */
package com.ixriren.bizbox.next.tab.report.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class ReportSeqLookupResponse extends GatewayResponse {

    public String getReportSeq() {
        try {
            return (String) getResult().get("reportSeq");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
