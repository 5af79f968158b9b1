/*
 * Builds a "P349" request from a mixed mail list, with MailResultResponse as the reply class. The
 * filtered items are kept as a list the caller can read back, and their muids are joined into the
 * single string that buildParams sends.
 */
package com.ixriren.bizbox.next.tab.mail_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_new.data.MailListViewDefine;
import com.ixriren.bizbox.next.tab.mail_new.response.MailResultResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 예약 메일만 골라 muid 목록으로 요청
 */
public class ReservedMailsRequest extends BaseRequest {

    /**
     * Stays null when the input is null or empty, but becomes an empty list when the input has
     * items and none of them is a reservation.
     */
    private List<MailListViewDefine> reservedMailListViews = null;
    private String muids = null;

    public ReservedMailsRequest(NextSContext context, List<MailListViewDefine> mailListViews) {
        super(context, "P349");
        StringBuffer muidsBuffer = new StringBuffer();
        if(mailListViews != null && !mailListViews.isEmpty()) {
            reservedMailListViews = new ArrayList<>();
            for(MailListViewDefine item : mailListViews) {
                // Null entries and non-reservation entries are skipped. The comma goes before each
                // muid after the first, so reserved muids 5 and 9 among other items give "5,9".
                if(item != null && MailListViewDefine.MailListType.RESERVATION == item.getMailListType()) {
                    reservedMailListViews.add(item);
                    if(muidsBuffer.length() > 0) {
                        muidsBuffer.append(",");
                    }
                    muidsBuffer.append(item.getMuid());
                }
            }
        }
        // When nothing was selected the buffer is empty, so muids is "" rather than null and the
        // request is still built.
        this.muids = muidsBuffer.toString();
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        {
            params.put("companyInfo", new RequestCompanyInfo());
            params.put("muids", (muids != null) ? muids : "");
        }
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return MailResultResponse.class;
    }

    public List<MailListViewDefine> getReservedMailListViews() {
        return reservedMailListViews;
    }
}
