/*
 * Sends a composed mail under "P348", with MailEmptyResponse as the reply class. The constructor
 * checks the required parts once and stores the MailSendData; buildParams reads every field from
 * that object at call time, so edits made to it before sending show up in the parameters.
 */
package com.ixriren.bizbox.next.tab.mail_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_new.data.MailSendData;
import com.ixriren.bizbox.next.tab.mail_new.response.MailEmptyResponse;

import java.util.HashMap;
import java.util.Map;

public class MailSendRequest extends BaseRequest {

    private MailSendData mailSendData;
    private NextSContext sendContext;


    public MailSendRequest(NextSContext context, MailSendData mail) {
        super(context, "P348");

        // The checks run in order: mail, subject, from, to. Each missing one throws
        // NullPointerException, while cc, bcc, content and attachment fields may be null.
        if (mail == null) {
            throw new NullPointerException("Mail is empty to send !!");
        } else if (mail.getSubject() == null) {
            throw new NullPointerException("Mail subject is empty to send !!");
        } else if (mail.getFrom() == null) {
            throw new NullPointerException("Mail from address is empty to send !!");
        } else if (mail.getTo() == null) {
            throw new NullPointerException("Mail to address is empty to send !!");
        }

        this.mailSendData = mail;
        this.sendContext = context;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        {
            params.put("companyInfo", new RequestCompanyInfo());
            // Every text field falls back to an empty string when null, so no key in this map is
            // ever sent with a null value.
            params.put("subject", (mailSendData.getSubject() != null) ? mailSendData.getSubject() : "");
            params.put("from", (mailSendData.getFrom() != null) ? mailSendData.getFrom() : "");
            params.put("to", (mailSendData.getTo() != null) ? mailSendData.getTo() : "");
            params.put("cc", (mailSendData.getCc() != null) ? mailSendData.getCc() : "");
            params.put("bcc", (mailSendData.getBcc() != null) ? mailSendData.getBcc() : "");
            params.put("htmlContents", (mailSendData.getContent() != null) ? mailSendData.getContent() : "");
            params.put("fileId", (mailSendData.getFileId() != null) ? mailSendData.getFileId() : "");
            params.put("fileNameList", (mailSendData.getFileNameList() != null) ? mailSendData.getFileNameList() : "");
            // The reservation time is asked of MailSendData in the pattern "yyyy-MM-dd kk:mm", and
            // a null result is sent as an empty string.
            String reserveDate = mailSendData.getReserveDate("yyyy-MM-dd kk:mm");
            params.put("reservation_dt", (reserveDate != null) ? reserveDate : "");
            // The three boolean options are sent as the strings "1" for true and "0" for false.
            params.put("receiptNotific", (mailSendData.isReceiptYn() ? "1" : "0"));
            params.put("eachTrans", (mailSendData.isIndividualYn() ? "1" : "0"));
            params.put("importantmailuse", (mailSendData.isImportantYn() ? "1" : "0"));
        }
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return MailEmptyResponse.class;
    }

    public MailSendData getMailSendData() {
        return this.mailSendData;
    }
}
