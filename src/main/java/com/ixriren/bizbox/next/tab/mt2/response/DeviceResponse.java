/*
 * Reply type for the device request; it adds nothing to the generic gateway response.
 */
package com.ixriren.bizbox.next.tab.mt2.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class DeviceResponse extends GatewayResponse {
}
