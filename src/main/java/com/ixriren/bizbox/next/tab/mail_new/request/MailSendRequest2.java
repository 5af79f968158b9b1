/*
 * Validates a MailSendData and flattens it into the parameter map of a "P219" send request, whose
 * reply has no response class. The constructor throws NullPointerException when the data, subject,
 * sender or recipient is null. Optional text fields fall back to empty strings. Boolean options go
 * out as "1"/"0" or "true"/"false" strings.
 */
package com.ixriren.bizbox.next.tab.mail_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_new.data.MailSendData;

import java.util.HashMap;
import java.util.Map;

public class MailSendRequest2 extends BaseRequest {
  private MailSendData mailData;
  private NextSContext context;
  
  public MailSendRequest2(NextSContext context, MailSendData mailData) {
    super(context, "P219");
    // These checks run after super(...), so invalid mail data reaches the base constructor first
    // and fails only here.
    if (mailData == null) {
      throw new NullPointerException("Mail is empty to send !!");
    }
    if (mailData.getSubject() == null) {
      throw new NullPointerException("Mail subject is empty to send !!");
    }
    if (mailData.getFrom() == null) {
      throw new NullPointerException("Mail from address is empty to send !!");
    }
    if (mailData.getTo() == null) {
      throw new NullPointerException("Mail to address is empty to send !!");
    }
    
    this.mailData = mailData;
    this.context = context;
  }
  
  @Override
  public Map<String, Object> buildParams() {
    Map<String, Object> map = new HashMap<>();
    map.put("companyInfo", new RequestCompanyInfo());
    // Every key except the password and expirationDate is given an empty-string fallback, so those
    // keys never carry null.
    map.put("subject", mailData.getSubject() == null ? "" : mailData.getSubject());
    map.put("from", mailData.getFrom() == null ? "" : mailData.getFrom());
    map.put("to", mailData.getTo() == null ? "" : mailData.getTo());
    map.put("cc", mailData.getCc() == null ? "" : mailData.getCc());
    map.put("bcc", mailData.getBcc() == null ? "" : mailData.getBcc());
    map.put("htmlContents", mailData.getContent() == null ? "" : mailData.getContent());
    // 파일 첨부
    map.put("fileId", mailData.getFileId() == null ? "" : mailData.getFileId());
    map.put("fileNameList", mailData.getFileNameList() == null ? "" : mailData.getFileNameList());
    // 수신 확인
    map.put("receiptNotific", mailData.isReceiptYn() ? "1" : "0");
    // 개별 발송
    map.put("eachTrans", mailData.isIndividualYn() ? "1" : "0");
    // 중요 메일
    map.put("importantmailuse", mailData.isImportantYn() ? "1" : "0");
    // 보안 메일
    map.put("securitymailuse", mailData.isSecurityYn() ? "1" : "0");
    // 보안메일 패스워드
    if (mailData.isSecurityYn()) {
      // The password is sent only when security mail is on. It goes under securitymailpass_enc if
      // the data marks it as encrypted, otherwise under securitymailpass. When security is off,
      // neither key is present.
      if (mailData.isEncryptSecurityMailPass()) {
        map.put("securitymailpass_enc", mailData.getSecuritymailpass_enc());
      } else {
        map.put("securitymailpass", mailData.getSecuritymailpass());
      }
    }
    // 삭제 유보
    map.put("toBeDeleted", mailData.isBeDeleted() ? "true" : "false");
    // 바로 전송
    map.put("immediately", mailData.isImmediately() ? "true" : "false");
    // 삭제 유보일
    map.put("expirationDate", mailData.getExpirationDate("yyyy-MM-dd HH:mm"));
    return map;
  }

  @Override
  public Class<?> getResponseClass() {
    return null;
  }

  public MailSendData getMailData() {
    return mailData;
  }
  
}
