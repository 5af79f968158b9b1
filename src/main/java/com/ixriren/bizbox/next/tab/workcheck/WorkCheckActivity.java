/*
 * Attendance screen that records arrival and departure times. onCreate checks the session, binds
 * the views and asks the server for today's times. Both request kinds end in onRequestSuccess,
 * which branches on the request's PID: a fetch fills today's and the previous times, and a save
 * refreshes today's times and shows a toast. A button is enabled only while its time is empty, so
 * each time can be recorded once from this screen. Failures of either request show an error
 * dialog.
 */
package com.ixriren.bizbox.next.tab.workcheck;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.workcheck.data.GetAttendTimeInfo;
import com.ixriren.bizbox.next.tab.workcheck.data.SaveAttendTimeInfo;
import com.ixriren.bizbox.next.tab.workcheck.request.GetAttendTimeRequest;
import com.ixriren.bizbox.next.tab.workcheck.request.SaveAttendTimeRequest;
import com.ixriren.bizbox.next.tab.workcheck.response.GetAttendTimeResponse;
import com.ixriren.bizbox.next.tab.workcheck.response.SaveAttendTimeResponse;

/**
 * 출퇴근관리 Activity.
 */
public class WorkCheckActivity extends BaseContentActivity {

    RelativeLayout startButtonLayout;
    RelativeLayout endButtonLayout;

    TextView startTimeView;
    TextView endTimeView;

    TextView prevStartTimeView;
    TextView prevEndTimeView;

    /**
     * One listener serves both buttons; it tells them apart by comparing the clicked view with
     * each layout.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if(v.equals(startButtonLayout)) {
                requestSaveAttend(SaveAttendTimeRequest.CODE_COME);
            }else if(v.equals(endButtonLayout)) {
                requestSaveAttend(SaveAttendTimeRequest.CODE_LEAVE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BizboxNextApplication bxna = (BizboxNextApplication) getApplicationContext();
        // A failed session check returns before the layout is set and before any request is sent.
        if (!bxna.checkSessionData(this)) {
            return;
        }
        setContentView(R.layout.activity_workcheck);

        startButtonLayout = (RelativeLayout) findViewById(R.id.rl_start_btn);
        endButtonLayout = (RelativeLayout) findViewById(R.id.rl_end_btn);

        startTimeView = (TextView) findViewById(R.id.tv_workcheck_starttime);
        endTimeView = (TextView) findViewById(R.id.tv_workcheck_endtime);
        prevStartTimeView = (TextView) findViewById(R.id.tv_workcheck_prev_starttime);
        prevEndTimeView = (TextView) findViewById(R.id.tv_workcheck_prev_endtime);

        startButtonLayout.setOnClickListener(clickListener);
        endButtonLayout.setOnClickListener(clickListener);

        // The first load fills both time rows and sets which buttons are enabled.
        requestAttendTime();
    }

    /**
     * 출퇴근 등록 정보 요청
     */
    private void requestAttendTime() {
        // Today's date is formatted with DATE_PATTERN, giving the eight-digit year-month-day
        // string the request carries.
        sendUniqueRequest(new GetAttendTimeRequest(sContext, DateFormat.format(GetAttendTimeRequest.DATE_PATTERN, System.currentTimeMillis()).toString()));
    }

    /**
     * 출퇴근 등록 요청
     * @param gbnCode
     */
    private void requestSaveAttend(String gbnCode) {
        // Sends the come or leave code; the server's reply is handled in the SaveAttendTimeRequest
        // branch of onRequestSuccess.
        sendUniqueRequest(new SaveAttendTimeRequest(sContext, gbnCode));
    }

    /**
     * 출근시간 View 표시
     * @param time
     */
    private void showStartTime(String time) {

        // A recorded time disables its button and is shown. An empty or missing time re-enables
        // the button and shows the placeholder text.
        if(StringUtils.isNotEmpty(time)) {
            startButtonLayout.setEnabled(false);
            startTimeView.setText(time);
        }else {
            startButtonLayout.setEnabled(true);
            startTimeView.setText(getString(R.string.workcheck_none));
        }
    }

    /**
     * 퇴근시간 View 표시
     * @param time
     */
    private void showEndTime(String time) {

        // Follows the same rule as showStartTime, applied to the leave button and its time.
        if(StringUtils.isNotEmpty(time)) {
            endButtonLayout.setEnabled(false);
            endTimeView.setText(time);
        }else {
            endButtonLayout.setEnabled(true);
            endTimeView.setText(getString(R.string.workcheck_none));
        }
    }

    @Override
    protected void onRequestStarted(BaseRequest request) {
        super.onRequestStarted(request);
        showProgressIfActive(this);
    }

    @Override
    protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        super.onRequestSuccess(request, response);
        reset(true);

        // Both request kinds arrive here, so the PID chooses how the response is cast and read.
        if(request.getPid().equals(GetAttendTimeRequest.PID)) {
            GetAttendTimeInfo info = ((GetAttendTimeResponse) response).getTimeInfo();
            // Server times use the fourteen-digit DATE_TIME_PATTERN and are reformatted with the
            // screen's date format resource.
            String userComeTime = StringUtils.convertDateFormat(info.getUserComeTime() ,GetAttendTimeResponse.DATE_TIME_PATTERN, getString(R.string.workcheck_ui_dateformat));
            String userLeaveTime = StringUtils.convertDateFormat(info.getUserLeaveTime() ,GetAttendTimeResponse.DATE_TIME_PATTERN, getString(R.string.workcheck_ui_dateformat));
            String userPreComeTime = StringUtils.convertDateFormat(info.getUserPreComeTime() ,GetAttendTimeResponse.DATE_TIME_PATTERN, getString(R.string.workcheck_ui_dateformat));
            String userPreLeaveTime = StringUtils.convertDateFormat(info.getUserPreLeaveTime() ,GetAttendTimeResponse.DATE_TIME_PATTERN, getString(R.string.workcheck_ui_dateformat));

            showStartTime(userComeTime);
            showEndTime(userLeaveTime);
            // The previous times have no button, so only the text falls back to the placeholder.
            prevStartTimeView.setText(StringUtils.isNotEmpty(userPreComeTime) ? userPreComeTime : getString(R.string.workcheck_none));
            prevEndTimeView.setText(StringUtils.isNotEmpty(userPreLeaveTime)? userPreLeaveTime : getString(R.string.workcheck_none));

        }else if(request.getPid().equals(SaveAttendTimeRequest.PID)){
            SaveAttendTimeInfo info = ((SaveAttendTimeResponse) response).getTimeInfo();

            // The save reply is parsed with the fetch response's pattern, so both replies must
            // share that time layout.
            String userComeTime = StringUtils.convertDateFormat(info.getUserComeTime(), GetAttendTimeResponse.DATE_TIME_PATTERN, getString(R.string.workcheck_ui_dateformat));
            String userLeaveTime = StringUtils.convertDateFormat(info.getUserLeaveTime(), GetAttendTimeResponse.DATE_TIME_PATTERN, getString(R.string.workcheck_ui_dateformat));
            showStartTime(userComeTime);
            showEndTime(userLeaveTime);

            // Both strings stay empty when the returned code matches neither constant, and the
            // toast is then filled with empty values.
            String gbnStr = "";
            String gbnDateStr = "";

            // The returned code chooses the label and which of the two times appears, formatted
            // with the second display format.
            if(info.getGbnCode().equals(SaveAttendTimeRequest.CODE_COME)){
                gbnStr = getString(R.string.report_work_come);
                gbnDateStr = StringUtils.convertDateFormat(info.getUserComeTime(), GetAttendTimeResponse.DATE_TIME_PATTERN, getString(R.string.workcheck_ui_dateformat2));

            }else if(info.getGbnCode().equals(SaveAttendTimeRequest.CODE_LEAVE)){
                gbnStr = getString(R.string.report_work_leave);
                gbnDateStr = StringUtils.convertDateFormat(info.getUserLeaveTime(), GetAttendTimeResponse.DATE_TIME_PATTERN, getString(R.string.workcheck_ui_dateformat2));
            }

            // The message gets three arguments in order: label, time, label.
            Toast.makeText(this, String.format(getString(R.string.workcheck_success_msg), gbnStr, gbnDateStr, gbnStr), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        reset(false);
        response.getResultCode();
        String errorMsg = response.getResultMessage();

        // 예외처리 확인
        Exception exception = response.getException();
        // An exception's message replaces the server's result message.
        if (exception != null) {
            errorMsg = DialogHelper.getErrorMessage(this, exception);
        }

        DialogHelper.showDialog(false,
                this, getString(R.string.error_title), -1,
                errorMsg, null, -1, null);
    }
}
