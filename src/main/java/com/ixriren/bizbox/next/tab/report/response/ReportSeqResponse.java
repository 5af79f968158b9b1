/*
 * Extracts reportSeq from the gateway result. A missing key yields null directly, and a non-String
 * value fails the cast and yields null after the stack trace.
 */
package com.ixriren.bizbox.next.tab.report.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class ReportSeqResponse extends GatewayResponse {

    public String getReportSeq() {
        try {
            return (String) getResult().get("reportSeq");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
