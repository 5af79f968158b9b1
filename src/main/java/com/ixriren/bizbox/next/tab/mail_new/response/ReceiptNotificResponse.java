/*
 * Reads the data entry of a read-receipt reply into MailReceipNotificData items, the type from
 * which ReceiptNotificRequest can be built.
 */
package com.ixriren.bizbox.next.tab.mail_new.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.mail_new.data.MailReceipNotificData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * 수신 확인 메일 응답
 */
public class ReceiptNotificResponse extends GatewayResponse {
  
  @SuppressWarnings("unchecked")
  public List<MailReceipNotificData> getReceiptNotifics() {
    try {
      // Without a data key the method returns null, just as it does after a printed conversion
      // failure.
      if (getResult().containsKey("data")) {
        return JsonUtils.fromJson(getResult().get("data"),
                new TypeReference<ArrayList<MailReceipNotificData>>() {});
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

}
