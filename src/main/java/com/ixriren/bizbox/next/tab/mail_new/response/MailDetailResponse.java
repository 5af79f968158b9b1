/*
 * Converts the whole gateway result into one MailDetailData; a conversion failure is printed and
 * null is returned.
 */
package com.ixriren.bizbox.next.tab.mail_new.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.mail_new.data.MailDetailData;

public class MailDetailResponse extends GatewayResponse {
  public MailDetailData getMailDetail() {
    try {
      return JsonUtils.fromJson(getResult(), MailDetailData.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
