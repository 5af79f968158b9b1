/*
 * Builds a "P217" request that sets the read state of one or more mails in a single call. The list
 * constructor joins each view's muid into a comma-separated string and maps the boolean to 1 or 0.
 * The single-muid constructor always marks that mail read, and buildParams sends the joined string
 * with the flag.
 */
package com.ixriren.bizbox.next.tab.mail_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_new.data.MailListViewDefine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailReadRequest extends BaseRequest {
  
  private List<MailListViewDefine> mailViews;
  private int seen;
  private String muids;
  
  public MailReadRequest(NextSContext context, List<MailListViewDefine> mailViews, boolean seen) {
    super(context, "P217");
    
    this.mailViews = mailViews;
    
    // A null or empty list throws NullPointerException before any muid is joined, so this
    // constructor never produces an empty muids string.
    if (this.mailViews == null || this.mailViews.size() < 1) {
      throw new NullPointerException("Mail list is empty to set read !!");
    }
    
    /*
     * P217 - 메일 개봉 처리를 muid 목록으로 1회 호출로 처리
     **/
    StringBuffer sb = new StringBuffer();
    for (int ii = 0; ii < mailViews.size(); ii++) {
      sb.append(mailViews.get(ii).getMuid());
      // The comma goes only between items: muids 10, 11 and 12 become "10,11,12", with no trailing
      // comma.
      if (ii < mailViews.size()-1) {
        sb.append(",");
      }
    }
    muids = sb.toString();
    
    if (seen) {
      this.seen = 1; // 개봉
    } else {
      this.seen = 0; // 안읽음
    }
  }
  
  // 단독 메일 읽음 처리용
  public MailReadRequest(NextSContext context, long muid) {
    // mailViews stays null on this path, so getMailViews returns null for a request built this
    // way.
    super(context, "P217");
    
    muids = String.valueOf(muid);
    seen = 1; // 개봉
  }
  
  public List<MailListViewDefine> getMailViews() {
    return mailViews;
  }
  
  public int getSeen() {
    return seen;
  }

  @Override
  public Map<String, Object> buildParams() {
    Map<String, Object> map = new HashMap<>();
    map.put("companyInfo", new RequestCompanyInfo());
    // 쉼표로 연결한 muid 목록
    map.put("muids", muids == null ? "" : muids);
    map.put("seen", seen);
    return map;
  }

  @Override
  public Class<?> getResponseClass() {
    return null;
  }
  
}
