/*
 * Gateway response for a status write that adds nothing to GatewayResponse.
 */
package com.ixriren.bizbox.next.tab.organize.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class StatusWriteResponse extends GatewayResponse {
}
