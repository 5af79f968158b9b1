package com.ixriren.bizbox.next.tab.resource.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

// 응답오는 값은 없음.
public class ResourceActionResponse extends GatewayResponse {
}
