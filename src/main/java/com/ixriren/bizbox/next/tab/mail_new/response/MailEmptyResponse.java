/*
 * Declares no members of its own; all its behaviour comes from GatewayResponse.
 */
package com.ixriren.bizbox.next.tab.mail_new.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class MailEmptyResponse extends GatewayResponse {
}
