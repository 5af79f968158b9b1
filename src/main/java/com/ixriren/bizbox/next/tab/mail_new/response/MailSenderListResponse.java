/*
 * Reduces the data entry of a sender list reply to the email of each MailSenderData, keeping their
 * order.
 */
package com.ixriren.bizbox.next.tab.mail_new.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.mail_new.data.MailSenderData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class MailSenderListResponse extends GatewayResponse {
  
  @SuppressWarnings("unchecked")
  public List<String> getSenderEmails() {
    try {
      List<MailSenderData> list = JsonUtils.fromJson(
          getResult().get("data"),
          new TypeReference<ArrayList<MailSenderData>>() {});
      // An absent or empty data list gives null, not an empty list.
      if (list == null || list.isEmpty()) {
        return null;
      }
      List<String> listSenderEmail = new ArrayList<>();
      // A null entry throws inside the try, so the whole result becomes null after the failure is
      // printed.
      for (MailSenderData senderData : list) {
        listSenderEmail.add(senderData.getEmail());
      }
      return listSenderEmail;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
