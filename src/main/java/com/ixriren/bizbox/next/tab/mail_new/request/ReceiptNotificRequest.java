/*
 * Builds a "P339" request carrying a received mail's message id and sender address, sent as
 * recvmailkey and mailfrom, and reads its reply into ReceiptNotificResponse. The constructor
 * taking MailReceipNotificData only unpacks its id and mail address into the other constructor.
 */
package com.ixriren.bizbox.next.tab.mail_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_new.data.MailReceipNotificData;
import com.ixriren.bizbox.next.tab.mail_new.response.ReceiptNotificResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 메일 읽음 요청시 조회한 수신메일중 수신확인을 받아야할 현재메일 정보(수신확인을 보낸 메일 정보)
 */
public class ReceiptNotificRequest extends BaseRequest {
  
  /**
   * One company info object is created per request and put into the map on every buildParams call.
   */
  private RequestCompanyInfo companyInfo = new RequestCompanyInfo();
  private String receiveMessageId;
  private String mailFrom;
  
  public ReceiptNotificRequest(NextSContext context, MailReceipNotificData data) {
    // data must be non-null, because its getters are evaluated as arguments before the delegated
    // constructor runs.
    this(context, data.getRecvMessageId(), data.getMail());
  }
  
  public ReceiptNotificRequest(NextSContext context, String receiveMessageId, String mailFrom) {
    super(context, "P339");
    this.receiveMessageId = receiveMessageId;
    this.mailFrom = mailFrom;
  }
  
  @Override
  public Map<String, Object> buildParams() {
    Map<String, Object> map = new HashMap<>();
    map.put("companyInfo", companyInfo);
    // A null id or sender is sent as an empty string rather than being left out of the map.
    map.put("recvmailkey", receiveMessageId == null ? "" : receiveMessageId);
    map.put("mailfrom", mailFrom == null ? "" : mailFrom);
    return map;
  }
  
  @Override
  public Class<?> getResponseClass() {
    return ReceiptNotificResponse.class;
  }
  
  public String getReceiveMessageId() {
    return receiveMessageId;
  }
  
  public String getMailFrom() {
    return mailFrom;
  }
  
}
