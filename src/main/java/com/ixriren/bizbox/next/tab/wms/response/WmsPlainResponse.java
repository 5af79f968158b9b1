/*
 * An empty GatewayResponse subtype; all of its state and methods come from the parent.
 */
package com.ixriren.bizbox.next.tab.wms.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class WmsPlainResponse extends GatewayResponse {
}
