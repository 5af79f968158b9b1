/*
 * Turns one InsertMtSchedule into the flat parameter map of a schedule save. The caller creates
 * the request, passes the schedule through setSchedule and only then lets buildParams run.
 * buildParams reads every value from the schedule at that moment, so the schedule's state at call
 * time is what gets sent.
 */
package com.ixriren.bizbox.next.tab.schedule_new.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.schedule_new.response.EmptyGatewayResponse;
import com.ixriren.bizbox.next.tab.schedule_new.data.InsertMtSchedule;

import java.util.HashMap;
import java.util.Map;

/**
 * Request sent under pid "P299" (add or modify a schedule; schmSeq is set only when modifying).
 * Every field of the InsertMtSchedule is sent at the top level beside companyInfo.
 */
public class InsertScheduleRequest extends BaseRequest {

    private RequestCompanyInfo companyInfo;
    /**
     * Held by reference, not copied; the request reads it only inside buildParams.
     */
    private InsertMtSchedule schedule;

    public InsertScheduleRequest(NextSContext context) {
        super(context, "P299");
        this.companyInfo = new RequestCompanyInfo();
    }

    /**
     * Must be called before buildParams; a null schedule makes buildParams throw.
     */
    public void setSchedule(InsertMtSchedule schedule) {
        this.schedule = schedule;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();

        // With companyInfo the map gets 27 entries. Values the schedule leaves null are sent as
        // null entries rather than left out.
        params.put("companyInfo", this.companyInfo);
        // The schedule getters differ in case (getmcalSeq, getSchmSeq); only the key strings
        // decide what is sent.
        params.put("mcalSeq", schedule.getmcalSeq());
        params.put("schmSeq", schedule.getSchmSeq());
        params.put("schSeq", schedule.getSchSeq());
        params.put("schTitle", schedule.getSchTitle());
        params.put("startDate", schedule.getstartDate());
        params.put("endDate", schedule.getendDate());
        params.put("alldayYn", schedule.getalldayYn());
        params.put("gbnCode", schedule.getgbnCode());
        params.put("gbnSeq", schedule.getgbnSeq());
        params.put("schGbnCode", schedule.getschGbnCode());
        params.put("repeatType", schedule.getrepeatType());
        params.put("repeatEndDay", schedule.getrepeatEndDay());
        params.put("contents", schedule.getcontents());
        params.put("schPlace", schedule.getschPlace());
        params.put("rangeCode", schedule.getrangeCode());
        params.put("placeFileId", schedule.getplaceFileId());
        params.put("fileId", schedule.getfileId());
        params.put("alarmYn", schedule.getAlarmYn());
        // The list values (deleted files, users, resources, alarms, notes, inviters) are put in as
        // the list objects themselves, not converted here.
        params.put("delFileList", schedule.getdelFileList());
        params.put("schUserList", schedule.getschUserList());
        params.put("resList", schedule.getresList());
        params.put("schAlarmList", schedule.getschAlarmList());
        params.put("noteList", schedule.getnoteList());
        params.put("schInviterList", schedule.getschInviterList());
        params.put("inviterType", schedule.getinviterType());
        params.put("langCode", schedule.getlangCode());

        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return EmptyGatewayResponse.class;
    }
}
