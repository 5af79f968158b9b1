/*
 * Sends the request coded "P369" with the chosen mails as one comma-joined "mailSeqs" string, plus
 * a new RequestCompanyInfo. Either constructor fills mailSeqs: one joins the mail sequence of each
 * AMailListData in list order, the other stores a ready-made string as given. No response class is
 * declared.
 */
package com.ixriren.bizbox.next.tab.mail_approval.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_approval.data.AMailListData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeleteMailRequest extends BaseRequest {

    private List<AMailListData> mailList;

    private String mailSeqs;

    /**
     * A null or empty list throws NullPointerException before any joining. A single item with mail
     * sequence 5 yields just "5", because the comma is only added while the index is below the
     * last one.
     */
    public DeleteMailRequest(NextSContext context, List<AMailListData> mailList) {
        super(context, "P369");

        this.mailList = mailList;
        if(this.mailList == null || this.mailList.size() < 1) {
            throw new NullPointerException("Mail list is empty to delete !!");
        }

        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < mailList.size(); i++) {
            buffer.append(mailList.get(i).getMailSeq());
            if(i < mailList.size() - 1) {
                buffer.append(",");
            }
        }

        mailSeqs = buffer.toString();
    }

    /**
     * The string is stored unchecked and mailList stays null, so getMailList returns null for
     * requests built this way.
     */
    public DeleteMailRequest(NextSContext context, String mailSeqs) {
        super(context, "P369");
        this.mailSeqs = mailSeqs;
    }

    public List<AMailListData> getMailList() {
        return mailList;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", new RequestCompanyInfo());
        // A null mailSeqs is sent as the empty string rather than left out.
        params.put("mailSeqs", mailSeqs == null ? "" : mailSeqs);

        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }
}
