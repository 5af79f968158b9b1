/*
 * Builds a "P218" request that carries only the company info and a mailbox number.
 * getResponseClass returns null, so no response class is named for its reply.
 */
package com.ixriren.bizbox.next.tab.mail_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_new.data.MailListViewDefine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailListViewDefineRequest extends BaseRequest {
  /**
   * The view definitions are only returned by getViewDefines; buildParams sends mboxSeq and
   * company info alone.
   */
  private List<MailListViewDefine> viewDefines;
  private long mboxSeq;
  
  public MailListViewDefineRequest(NextSContext context, long mboxSeq, List<MailListViewDefine> viewDefines) {
    super(context, "P218");
    this.mboxSeq = mboxSeq;
    this.viewDefines = viewDefines;
  }
  
  public List<MailListViewDefine> getViewDefines() {
    return viewDefines;
  }

  @Override
  public Map<String, Object> buildParams() {
    Map<String, Object> map = new HashMap<>();
    map.put("companyInfo", new RequestCompanyInfo());
    map.put("mboxSeq", mboxSeq);
    return map;
  }

  @Override
  public Class<?> getResponseClass() {
    return null;
  }
  
}
