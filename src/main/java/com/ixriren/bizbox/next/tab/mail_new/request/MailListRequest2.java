/*
 * Builds the parameter map for a paged mail list request sent under code "P212", and names
 * MailListResponse as the class its reply is read into. The constructor fixes the mailbox, a page
 * size of 50 and a time cursor. setSearch may be called any time before buildParams to add a
 * search filter.
 */
package com.ixriren.bizbox.next.tab.mail_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_new.response.MailListResponse;

import java.util.HashMap;
import java.util.Map;

public class MailListRequest2 extends BaseRequest {
  public static enum SearchType {
    A(""), F("from"), T("to"), S("subject"), 
    C("contents"), E("attachedFile");
    
    private String value;
    
    private SearchType(String value) {
      this.value = value;
    }
    
    public String getValue() {
      return value;
    }
  };
  
  private SearchType searchType;
  private String search;
  private long mboxSeq;
  private String count;
  private long mailTime;
  
  public MailListRequest2(NextSContext context, long mailBoxSeq, long mailTime) {
    super(context, "P212");
    
    mboxSeq = mailBoxSeq;
    // The page size is stored as the text "50", so cnt goes out as a string, not a number.
    count = String.valueOf(50);
    this.mailTime = mailTime;
  }
  
  public void setSearch(SearchType searchType, String search) {
    this.searchType = searchType;
    this.search = search;
  }
  
  public SearchType getSearchType() {
    return searchType;
  }
  
  public String getSearch() {
    return search;
  }
  
  @Override
  public Map<String, Object> buildParams() {
    Map<String, Object> map = new HashMap<>();
    map.put("companyInfo", new RequestCompanyInfo());
    map.put("mboxSeq", mboxSeq);
    map.put("cnt", count);
    // A negative mailTime is clamped to 0; for example, -5 is sent as 0, while 0 and positive
    // values pass unchanged.
    map.put("mailTime", mailTime < 0 ? 0 : mailTime);
    // searchType has no default; a null searchType is sent as an empty string, the same as A.
    map.put("type", searchType == null ? "" : searchType.getValue());
    map.put("search", search == null ? "" : search);
    // seen is sent as 1 on every request, since no method here sets it.
    map.put("seen", 1);
    return map;
  }
  
  @Override
  public Class<?> getResponseClass() {
    return MailListResponse.class;
  }
  
}
