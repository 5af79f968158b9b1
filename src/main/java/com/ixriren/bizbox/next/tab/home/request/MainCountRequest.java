/*
 * Collects the inputs for a count call whose reply is read as MainCountResponse. An org chart date
 * and two flags are fixed at construction. buildParams turns them into map entries alongside a new
 * RequestCompanyInfo and the current date.
 */
package com.ixriren.bizbox.next.tab.home.request;

import android.text.format.DateFormat;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.home.response.MainCountResponse;

import java.util.HashMap;
import java.util.Map;

public class MainCountRequest extends BaseRequest {

    private String orgChartDt;
    private boolean isAlertNew;
    private boolean isMailApproval;

    public MainCountRequest(NextSContext context, String orgChartDt, boolean isAlertNew, boolean isMailApproval) {
        super(context, "P014");

        this.orgChartDt = orgChartDt;
        this.isAlertNew = isAlertNew;
        this.isMailApproval = isMailApproval;
    }

    @Override
    public Map<String, Object> buildParams() {
        final String dateFormat = "yyyyMMdd";
        Map<String, Object> params = new HashMap<>();

        params.put("orgChartDt", orgChartDt);
        params.put("companyInfo", new RequestCompanyInfo());
        // Formatted each time buildParams runs, not at construction, as eight digits of year,
        // month and day in the device's default time zone.
        params.put("startDate", DateFormat.format(dateFormat, System.currentTimeMillis()));

        // Each flag always produces its key, "Y" when true and "N" when false, so neither entry is
        // ever missing.
        if(isAlertNew) {
            params.put("alertNewYn", "Y");
        }else{
            params.put("alertNewYn", "N");
        }

        if(isMailApproval) {
            params.put("mailApprovalYn", "Y");
        }else{
            params.put("mailApprovalYn", "N");
        }

        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return MainCountResponse.class;
    }
}
