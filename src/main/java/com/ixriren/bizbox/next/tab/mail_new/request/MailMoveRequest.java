/*
 * Moves a batch of mails from one box to another under "P216". The constructor checks its input,
 * joins the muids into one comma-separated string and copies the two box sequence numbers;
 * buildParams sends these as "muids", "sourceSeq" and "targetSeq". The target box object is kept
 * so the caller can read it back after the request.
 */
package com.ixriren.bizbox.next.tab.mail_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_new.data.MailBoxData;
import com.ixriren.bizbox.next.tab.mail_new.data.MailListViewDefine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailMoveRequest extends BaseRequest {

    private List<MailListViewDefine> mailListViews;
    private MailBoxData targetMailBox;
    private String muids;
    private long sourceSeq;
    private long targetSeq;

    public MailMoveRequest(NextSContext context, List<MailListViewDefine> listViews, MailBoxData srcMailBoxData, MailBoxData tarMailBoxData) {
        super(context, "P216");

        this.mailListViews = listViews;

        // Both checks throw NullPointerException, first for a null or empty mail list, then for a
        // null source or target box, so neither sequence lookup below can meet null.
        if(this.mailListViews == null || this.mailListViews.size() < 1) {
            throw new NullPointerException("Mail list is empty to move !!");
        }

        if(srcMailBoxData == null || tarMailBoxData == null) {
            throw new NullPointerException("MailBoxData is null to move mails!!");
        }

        StringBuffer muidsBuffer = new StringBuffer();
        // Joining puts a comma only between items: muids 21 and 22 give "21,22".
        for(int i=0; i<this.mailListViews.size(); i++) {
            muidsBuffer.append(this.mailListViews.get(i).getMuid());
            if(i < this.mailListViews.size() - 1) {
                muidsBuffer.append(",");
            }
        }

        this.targetMailBox = tarMailBoxData;

        this.muids = muidsBuffer.toString();

        // The sequences are copied into primitive fields once here, so later changes to either
        // MailBoxData do not reach the request parameters.
        this.sourceSeq = srcMailBoxData.getMboxSeq();
        this.targetSeq = tarMailBoxData.getMboxSeq();
    }

    public List<MailListViewDefine> getMailListViews() {
        return this.mailListViews;
    }

    public MailBoxData getTargetMailBox() {
        return this.targetMailBox;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        {
            params.put("companyInfo", new RequestCompanyInfo());
            params.put("muids", (muids != null) ? muids : "");
            params.put("sourceSeq", sourceSeq);
            params.put("targetSeq", targetSeq);
        }
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }
}
