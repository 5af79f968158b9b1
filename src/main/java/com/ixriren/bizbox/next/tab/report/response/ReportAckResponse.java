/*
 * Gateway response used only as an acknowledgement, adding nothing to what GatewayResponse
 * provides.
 */
package com.ixriren.bizbox.next.tab.report.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class ReportAckResponse extends GatewayResponse {
}
