/*
 * Prepares a "P214" request covering a batch of mails in one box. The constructor joins their
 * muids once into a comma-separated string, and buildParams sends that string together with the
 * box sequence. getResponseClass returns null.
 */
package com.ixriren.bizbox.next.tab.mail_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_new.data.MailListViewDefine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailDeleteRequest extends BaseRequest {

    private List<MailListViewDefine> mailListViews;
    private String muids;
    private long mboxSeq;

    public MailDeleteRequest(NextSContext context, List<MailListViewDefine> listViews, long mboxSeq) {
        super(context, "P214");

        this.mailListViews = listViews;

        // Null or empty input is rejected here with a NullPointerException, so every constructed
        // request holds at least one mail.
        if(this.mailListViews == null || this.mailListViews.size() < 1) {
            throw new NullPointerException("Mail list is empty to delete !!");
        }

        StringBuffer muidsBuffer = new StringBuffer();
        // A comma is appended after every item except the last; muids 7, 8 and 9 give "7,8,9", and
        // a single muid 7 gives "7".
        for(int i=0; i<this.mailListViews.size(); i++) {
            muidsBuffer.append(this.mailListViews.get(i).getMuid());
            if(i < this.mailListViews.size() - 1) {
                muidsBuffer.append(",");
            }
        }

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
