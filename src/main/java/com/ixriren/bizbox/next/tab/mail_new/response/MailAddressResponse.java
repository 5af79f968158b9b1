/*
 * Reads the addressList entry of the gateway result into a list of MailAddressData.
 */
package com.ixriren.bizbox.next.tab.mail_new.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.mail_new.data.MailAddressData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MailAddressResponse extends GatewayResponse {
  
  @SuppressWarnings("unchecked")
  public List<MailAddressData> getAddressList() {
    List<MailAddressData> addressList = null;
    // Any failure while reading the result or converting the entry is printed and leaves the
    // return value null, so callers must check for null.
    try {
      Map<String, Object> map = getResult();
      addressList = JsonUtils.fromJson(
                        map.get("addressList"), 
                        new TypeReference<ArrayList<MailAddressData>>() {});
    } catch (Exception e) {
      e.printStackTrace();
    }
    return addressList;
  }
}
