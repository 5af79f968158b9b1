/*
 * Reads one page of reserved mails. getReservationList converts the reservationList entry into
 * MailReservationListData items and returns null after printing any failure. hasMore checks
 * whether moreYn is exactly "Y".
 */
package com.ixriren.bizbox.next.tab.mail_new.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.mail_new.data.MailReservationListData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MailReservationListResponse extends GatewayResponse {
  
  private static final String TAG = "l";
  
  @SuppressWarnings("unchecked")
  public List<MailReservationListData> getReservationList() {
    List<MailReservationListData> list = null;
    try {
      Map<String, Object> map = getResult();
      list = JsonUtils.fromJson(
                        map.get("reservationList"),
                        new TypeReference<ArrayList<MailReservationListData>>() {});
    } catch (Exception e) {
      e.printStackTrace();
    }
    return list;
  }
  
  /**
   * Unlike getReservationList, this is not wrapped in a try, so getResult must be non-null. A
   * missing or lowercase moreYn counts as no more pages.
   */
  public boolean hasMore() {
    return "Y".equals(getResult().get("moreYn"));
  }
}
