/*
 * Carries no fields or methods and relies wholly on what GatewayResponse provides.
 */
package com.ixriren.bizbox.next.tab.wms.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class WmsSimpleResponse extends GatewayResponse {
}
