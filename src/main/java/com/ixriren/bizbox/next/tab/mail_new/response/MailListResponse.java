/*
 * Reads one page of a mail list reply. getMailList converts the mailList entry into MailListData
 * items and returns null after printing any failure. hasMore reports whether moreYn is exactly
 * "Y".
 */
package com.ixriren.bizbox.next.tab.mail_new.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.mail_new.data.MailListData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MailListResponse extends GatewayResponse {
  
  @SuppressWarnings("unchecked")
  public List<MailListData> getMailList() {
    List<MailListData> list = null;
    try {
      Map<String, Object> map = getResult();
      list = JsonUtils.fromJson(
          map.get("mailList"), 
          new TypeReference<ArrayList<MailListData>>() {});
    } catch (Exception e) {
      e.printStackTrace();
    }
    return list;
  }
  
  /**
   * getResult must be non-null here, since nothing catches a failure. A missing moreYn, or any
   * value other than "Y", means there are no more pages.
   */
  public boolean hasMore() {
    return "Y".equals(getResult().get("moreYn"));
  }
}
