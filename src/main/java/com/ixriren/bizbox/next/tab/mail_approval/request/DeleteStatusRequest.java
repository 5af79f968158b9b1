/*
 * Sends the request coded "P370" with the status sequences of the chosen mails as one comma-joined
 * "statusSeqs" string, plus a new RequestCompanyInfo. Unlike the mail-sequence requests, the list
 * constructor reads getStatusSeq from each AMailListData. The other constructor stores a
 * ready-made string as given. No response class is declared.
 */
package com.ixriren.bizbox.next.tab.mail_approval.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_approval.data.AMailListData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeleteStatusRequest extends BaseRequest {

    private List<AMailListData> mailList;

    private String statusSeqs;

    /**
     * A null or empty list throws NullPointerException before any joining. For items with status
     * sequences 3 and 4 the loop builds "3,4", with no comma after the last item.
     */
    public DeleteStatusRequest(NextSContext context, List<AMailListData> mailList) {
        super(context, "P370");

        this.mailList = mailList;
        if(this.mailList == null || this.mailList.size() < 1) {
            throw new NullPointerException("Mail list is empty to status delete !!");
        }

        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < mailList.size(); i++) {
            buffer.append(mailList.get(i).getStatusSeq());
            if(i < mailList.size() - 1) {
                buffer.append(",");
            }
        }

        statusSeqs = buffer.toString();
    }

    /**
     * The string is stored unchecked and mailList stays null, so getMailList returns null for
     * requests built this way.
     */
    public DeleteStatusRequest(NextSContext context, String statusSeqs) {
        super(context, "P370");
        this.statusSeqs = statusSeqs;
    }

    public List<AMailListData> getMailList() {
        return mailList;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("companyInfo", new RequestCompanyInfo());
        // A null statusSeqs is sent as the empty string rather than left out.
        params.put("statusSeqs", statusSeqs == null ? "" : statusSeqs);

        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }
}
