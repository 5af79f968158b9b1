/*
 * Adds no members; the reply is read only through the inherited GatewayResponse methods.
 */
package com.ixriren.bizbox.next.tab.home.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class TimelineSeqResponse extends GatewayResponse {

}
