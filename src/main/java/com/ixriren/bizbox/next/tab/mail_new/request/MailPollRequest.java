/*
 * Polls under "P347" with a count of 30 and a mailTime value, with MailReservationListResponse as
 * the reply class. The needRefresh and initialLoad flags, and mailTime through its setter, are
 * state the caller adjusts between sends; of these, only mailTime travels in the parameters.
 */
package com.ixriren.bizbox.next.tab.mail_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_new.response.MailReservationListResponse;

import java.util.HashMap;
import java.util.Map;

public class MailPollRequest extends BaseRequest {


    private final int pageCount = 30;
    private boolean needRefresh;
    private long mailTime = 0;

    private boolean initialLoad;

    public MailPollRequest(NextSContext context) {
        // The one-argument form starts mailTime at 0.
        this(context, 0);
    }

    public MailPollRequest(NextSContext context, long mailTime) {
        super(context, "P347");
        setMailTime(mailTime);
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        {
            params.put("companyInfo", new RequestCompanyInfo());
            // The count is sent as the string "30", and mailTime is sent unchanged, including any
            // negative value.
            params.put("cnt", String.valueOf(pageCount));
            params.put("mailTime", mailTime);
        }
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return MailReservationListResponse.class;
    }

    public void setMailTime(long mailTime) {
        this.mailTime = mailTime;
    }

    public long getMailTime() {
        return mailTime;
    }

    public void setNeedRefresh(boolean refresh) {
        this.needRefresh = refresh;
    }

    public boolean getNeedRefresh() {
        return needRefresh;
    }

    public void setInitialLoad(boolean initialLoad) {
        this.initialLoad = initialLoad;
    }

    public boolean getInitialLoad() {
        return initialLoad;
    }
}
