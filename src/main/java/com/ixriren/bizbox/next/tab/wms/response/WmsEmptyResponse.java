/*
 * Adds no members to GatewayResponse, so it behaves exactly as its parent does.
 */
package com.ixriren.bizbox.next.tab.wms.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class WmsEmptyResponse extends GatewayResponse {
}
