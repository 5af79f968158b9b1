/*
 * Declares nothing beyond GatewayResponse; all of its behaviour comes from the parent class.
 */
package com.ixriren.bizbox.next.tab.wms.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class WmsEmptyResultResponse extends GatewayResponse {
}
