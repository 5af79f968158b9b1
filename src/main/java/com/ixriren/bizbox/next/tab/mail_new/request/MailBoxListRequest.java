/*
 * Requests a mail box list under a caller-chosen code, sending the company info together with a
 * list of box sequence wrappers under "includeProperty". The object also keeps two flags, selected
 * and refreshing, which buildParams never reads; they only travel with the request object.
 */
package com.ixriren.bizbox.next.tab.mail_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_new.response.MailBoxListResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailBoxListRequest extends BaseRequest {
    private List<IncludeMailBoxSeqData> includeMailBoxSeqs;
    /**
     * Starts false, but the only constructor sets it to true, so a new request reports selected
     * until setSelected(false) is called.
     */
    private boolean selected = false;
    private boolean refreshing;

    /**
     * 생성자
     *
     * @param context            NextSContext
     * @param includeMailBoxSeqs List<IncludeMailBoxSeqData>
     * @param pid                pid
     */
    public MailBoxListRequest(NextSContext context, List<IncludeMailBoxSeqData> includeMailBoxSeqs, String pid) {
        // Unlike the other mail requests, the request code is not fixed here but taken from the
        // pid argument.
        super(context, pid);
        this.includeMailBoxSeqs = includeMailBoxSeqs;
        this.selected = true;
    }


    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        {
            params.put("companyInfo", new RequestCompanyInfo());
            // A null list is sent as an empty list, so the key is always present;
            // setIncludeMailBoxSeqs(null) after construction is handled the same way.
            params.put("includeProperty", (includeMailBoxSeqs != null) ? includeMailBoxSeqs : new ArrayList<>());
        }
        return params;
    }


    @Override
    public Class<?> getResponseClass() {
        return MailBoxListResponse.class;
    }

    public void setSelected(boolean flag) {
        this.selected = flag;
    }

    public boolean isSelected() {
        return selected;
    }

    public List<IncludeMailBoxSeqData> getIncludeMailBoxSeqs() {
        return includeMailBoxSeqs;
    }

    public void setIncludeMailBoxSeqs(List<IncludeMailBoxSeqData> includeMailBoxSeqs) {
        this.includeMailBoxSeqs = includeMailBoxSeqs;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Carries one box sequence number; the Jackson annotations fix its JSON key as "mboxSeq" for
     * both reading and writing, and the no-argument constructor leaves it at 0.
     */
    public final static class IncludeMailBoxSeqData {
        private long mboxSeq = 0;


        public IncludeMailBoxSeqData() {
        }

        public IncludeMailBoxSeqData(long mboxSeq) {
            setMboxSeq(mboxSeq);
        }

        @JsonProperty("mboxSeq")
        public long getMboxSeq() {
            return mboxSeq;
        }

        @JsonProperty("mboxSeq")
        public void setMboxSeq(long mboxSeq) {
            this.mboxSeq = mboxSeq;
        }
    }

}
