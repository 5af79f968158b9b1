/*
 * Response type for P417, returned by Auth2FaCheckRequest.getResponseClass; it adds nothing to
 * GatewayResponse.
 */
package com.ixriren.bizbox.next.tab.auth2fa.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class Auth2FaCheckResponse extends GatewayResponse {
}
