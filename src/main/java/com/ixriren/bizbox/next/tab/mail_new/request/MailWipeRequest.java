/*
 * Sends a batch of mails in one box under "P215". The constructor rejects a null or empty list and
 * joins the muids once into a comma-separated string; buildParams sends that string with the box
 * sequence. getResponseClass returns null.
 */
package com.ixriren.bizbox.next.tab.mail_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_new.data.MailListViewDefine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailWipeRequest extends BaseRequest {

    private List<MailListViewDefine> mailListViews;
    private String muids;
    private long mboxSeq;

    public MailWipeRequest(NextSContext context, List<MailListViewDefine> listViews, long mboxSeq) {
        super(context, "P215");

        this.mailListViews = listViews;

        // Throws NullPointerException before any other work, so muids is never built from an empty
        // list.
        if(this.mailListViews == null || this.mailListViews.size() < 1) {
            throw new NullPointerException("Mail list is empty to wipe !!");
        }

        StringBuffer muidsBuffer = new StringBuffer();
        // For muids 3 and 4 the loop yields "3,4"; the size check skips the comma after the last
        // item.
        for(int i=0; i<this.mailListViews.size(); i++) {
            muidsBuffer.append(this.mailListViews.get(i).getMuid());
            if(i < this.mailListViews.size() - 1) {
                muidsBuffer.append(",");
            }
        }

        // The string is fixed here, so changing the list returned by getMailListViews later does
        // not alter what is sent.
        this.muids = muidsBuffer.toString();

        this.mboxSeq = mboxSeq;
    }

    public List<MailListViewDefine> getMailListViews() {
        return this.mailListViews;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        {
            params.put("companyInfo", new RequestCompanyInfo());
            params.put("muids", (muids != null) ? muids : "");
            params.put("mboxSeq", mboxSeq);
        }
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }
}
