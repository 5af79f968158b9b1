/*
 * Sends the request coded "P367" with the chosen mails as one comma-joined "mailSeqs" string, a
 * "reason" text and a new RequestCompanyInfo. Either constructor fills mailSeqs and the reason:
 * one joins the mail sequence of each AMailListData in list order, the other stores a ready-made
 * string. No response class is declared.
 */
package com.ixriren.bizbox.next.tab.mail_approval.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_approval.data.AMailListData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReturnMailRequest extends BaseRequest {

    private List<AMailListData> mailList;

    private String mailSeqs;

    private String reason;

    /**
     * A null or empty list throws NullPointerException before any joining, so the reason is not
     * stored in that case. For items with mail sequences 21 and 22 the loop builds "21,22".
     */
    public ReturnMailRequest(NextSContext context, List<AMailListData> mailList, String returnReason) {
        super(context, "P367");

        this.mailList = mailList;
        if(this.mailList == null || this.mailList.size() < 1) {
            throw new NullPointerException("Mail list is empty to Return !!");
        }

        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < mailList.size(); i++) {
            buffer.append(mailList.get(i).getMailSeq());
            if(i < mailList.size() - 1) {
                buffer.append(",");
            }
        }

        mailSeqs = buffer.toString();
        reason = returnReason;
    }

    /**
     * Both strings are stored unchecked and mailList stays null, so getMailList returns null for
     * requests built this way.
     */
    public ReturnMailRequest(NextSContext context, String mailSeqs, String returnReason) {
        super(context, "P367");
        this.mailSeqs = mailSeqs;
        this.reason = returnReason;
    }

    public List<AMailListData> getMailList() {
        return mailList;
    }

    @Override
    public Map<String, Object> buildParams() {

        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", new RequestCompanyInfo());
        // A null mailSeqs is sent as the empty string.
        params.put("mailSeqs", mailSeqs == null ? "" : mailSeqs);
        // A null reason is likewise sent as the empty string, so both keys are always present.
        params.put("reason", reason == null ? "" : reason);

        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }

}
