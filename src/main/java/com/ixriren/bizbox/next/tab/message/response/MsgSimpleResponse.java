/*
 * Adds no members to GatewayResponse; it serves only as a distinct response type.
 */
package com.ixriren.bizbox.next.tab.message.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class MsgSimpleResponse extends GatewayResponse {}
