/*
 * Builds the parameter map for the request with code P131, carrying an article number, an alarm
 * type string and a directory code, all fixed at construction. BaseRequest receives the context
 * and the code, and buildParams supplies the body.
 */
package com.ixriren.bizbox.next.tab.edms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class EdmsAlarmSetRequest extends BaseRequest {

    private String selArtNo;
    private String userAlarmTypeArray;
    private String dirCd;

    public EdmsAlarmSetRequest(NextSContext nextSContext, String selArtNo, String userAlarmTypeArray, String dirCd) {
        super(nextSContext, "P131");
        this.selArtNo = selArtNo;
        this.userAlarmTypeArray = userAlarmTypeArray;
        this.dirCd = dirCd;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("companyInfo", new RequestCompanyInfo());
        paramMap.put("selArtNo", selArtNo);
        paramMap.put("userAlarmTypeArray", userAlarmTypeArray);
        // This key is snake case while the others are camel case; the keys must stay exactly as
        // written.
        paramMap.put("dir_cd", dirCd);

        return paramMap;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }
}
