/*
 * Reads three things from one gateway result: the sender addresses, the read-receipt setting and a
 * signature. getSenderEmails keeps only the email of each MailSenderData under data, while
 * isReceiveConfirm and getSignature read plain keys.
 */
package com.ixriren.bizbox.next.tab.mail_new.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.mail_new.data.MailSenderData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * 메일 작성 시 사용가능한 발송가능한 보내는 사람과 SignatureInfo 정보 얻기
 */
public class MailSenderInfoResponse extends GatewayResponse {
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
      for (MailSenderData senderData : list) {
        // Emails are copied as they are, so a null email becomes a null element. A null entry
        // throws, the failure is printed, and the method returns null.
        listSenderEmail.add(senderData.getEmail());
      }
      return listSenderEmail;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
  
  public boolean isReceiveConfirm() {
    // A missing receiveconfirmYn counts as "N". A non-string value fails the cast, and nothing
    // here catches that.
    String confirm = (String) getResult().get("receiveconfirmYn");
    return "Y".equals(confirm == null ? "N" : confirm);
  }
  
  public String getSignature() {
    try {
      // A missing signature key gives null. A present key with a non-string value fails the cast,
      // is printed, and also gives null.
      if (getResult().containsKey("signature")) {
        return (String) getResult().get("signature");  
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
