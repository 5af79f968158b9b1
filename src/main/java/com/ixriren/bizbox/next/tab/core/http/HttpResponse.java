package com.ixriren.bizbox.next.tab.core.http;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

/**
 * HTTP 요청 응답
 */
public class HttpResponse extends GatewayResponse {
}
