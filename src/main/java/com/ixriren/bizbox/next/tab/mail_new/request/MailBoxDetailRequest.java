/*
 * Wraps one MailBoxData and turns it into a "P333" request whose only payload beyond company info
 * is the box sequence number, with MailAckResponse as the reply class. The same box also stays
 * available to the caller afterwards, through getMailBox and a display-name helper.
 */
package com.ixriren.bizbox.next.tab.mail_new.request;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_new.data.MailBoxData;
import com.ixriren.bizbox.next.tab.mail_new.response.MailAckResponse;

import java.util.HashMap;
import java.util.Map;

public class MailBoxDetailRequest extends BaseRequest {
    private MailBoxData mailBox;

    /**
     * 생성자
     * @param context NextSContext
     */
    public MailBoxDetailRequest(NextSContext context, MailBoxData mailBox) {
        super(context, "P333");
        this.mailBox = mailBox;
    }

    @Override
    public Map<String, Object> buildParams() {
        // Goes through getMboxSeq so that a request built with a null box still sends -1 instead
        // of failing.
        long mboxSeq = getMboxSeq();
        Map<String, Object> params = new HashMap<>();
        {
            params.put("companyInfo", new RequestCompanyInfo());
            params.put("mboxSeq", mboxSeq);
        }
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return MailAckResponse.class;
    }

    public long getMboxSeq() {
        return (mailBox == null) ? -1L : mailBox.getMboxSeq();
    }

    public String getDisplayName(Context context) {
        // The context check comes first, so a null context yields "" even when no box is set; only
        // with a context does a missing box give "NONE".
        if(context == null) {
            return "";
        }
        if(mailBox == null) {
            return "NONE";
        }
        return mailBox.getMailBoxName(context);
    }

    public MailBoxData getMailBox() {
        return mailBox;
    }
}
