/*
 * Fetches one page of mails for a box under "P211", with a fixed page size of 50, an unread-only
 * switch and a mailTime value, and reads the reply as MailListResponse. The selected and
 * refreshing flags are state kept for the caller and are not sent.
 */
package com.ixriren.bizbox.next.tab.mail_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_new.response.MailListResponse;

import java.util.HashMap;
import java.util.Map;

public class MailListRequest extends BaseRequest {

    private String pageSize;
    private long mboxSeq;
    private boolean unreadOnly;
    private long mailTime;
    private boolean selected;
    private boolean refreshing;

    public MailListRequest(NextSContext context, long mboxSeq, boolean unreadOnly, long mailTime) {
        super(context, "P211");
        this.mboxSeq = mboxSeq;
        // Stored as the string "50", so the "cnt" parameter goes out as text rather than as a
        // number.
        this.pageSize = String.valueOf(50);
        this.unreadOnly = unreadOnly;
        this.mailTime = mailTime;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        {
            params.put("companyInfo", new RequestCompanyInfo());
            params.put("mboxSeq", mboxSeq);
            params.put("cnt", pageSize);
            // unreadOnly maps inversely: true sends seen 0, false sends seen 1.
            params.put("seen", unreadOnly ? 0 : 1);
            // Negative times are clamped, so a mailTime of -1 is sent as 0, while 0 and positive
            // values pass through unchanged.
            params.put("mailTime", mailTime >= 0 ? mailTime : 0L);
        }
        return params;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getSelected() {
        return selected;
    }

    @Override
    public Class<?> getResponseClass() {
        return MailListResponse.class;
    }

    public long getMboxSeq() {
        return mboxSeq;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean getRefreshing() {
        return refreshing;
    }
}
