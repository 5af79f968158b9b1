/*
 * Reads a mail validation reply: getMailValidMsg converts the mailValidMsg entry into strings, and
 * isValid checks validCode.
 */
package com.ixriren.bizbox.next.tab.mail_new.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 메일 검증 응답
 */
public class MailValidationResponse extends GatewayResponse {
  
  @SuppressWarnings("unchecked")
  public List<String> getMailValidMsg() {
    List<String> list = null;
    try {
      Map<String, Object> map = getResult();
      // Failures here are swallowed without being printed and leave the list null.
      list = JsonUtils.fromJson(
          map.get("mailValidMsg"), 
          new TypeReference<ArrayList<String>>(){});
    } catch (Exception e) {
      
    }
    return list;
  }
  
  /**
   * Only a validCode of exactly "Y" counts as valid. A missing, empty or non-string code, or an
   * unreadable result, returns false, and so does "y".
   */
  public boolean isValid() {
    try {
      Map<String, Object> map = getResult();
      String validCode = (String) map.get("validCode");
      if (StringUtils.isEmpty(validCode)) {
        return false;
      }
      return validCode.equals("Y");
    } catch (Exception e) {
      return false;
    }
  }
}
