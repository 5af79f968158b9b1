/*
 * Has no members of its own and inherits all of its behaviour from GatewayResponse.
 */
package com.ixriren.bizbox.next.tab.wms.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class WmsNoDataResponse extends GatewayResponse {
}
