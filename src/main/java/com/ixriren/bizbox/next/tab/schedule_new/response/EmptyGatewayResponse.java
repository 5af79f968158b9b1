package com.ixriren.bizbox.next.tab.schedule_new.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

/**
 * @파일명 : EmptyGatewayResponse.java
 * @설명 : 결과가 없는 등에 쓰입니다.
 */
public class EmptyGatewayResponse extends GatewayResponse {

}
