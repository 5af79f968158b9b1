/*
 * Response type that LogoutRequest returns for P329 replies. It adds nothing to GatewayResponse.
 */
package com.ixriren.bizbox.next.tab.core.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

/**
 * 로그아웃 응답 클래스
 */
public class LogoutResponse extends GatewayResponse {

	public LogoutResponse() {
		super();
	}
}
