/*
 * Shows one day's working-time summary for an employee from a ReportWorkingTimeInfo parsed from
 * JSON in the launching intent, with rows that open detail screens. onCreate reads the three
 * extras and finishes when parsing yields nothing, then setupListeners wires the rows and
 * bindTimeInfo fills the views. The click handlers read mWorkingTimeInfo, mWorkingDate and
 * mTargetEmpSeq when clicked, so they use whatever bindTimeInfo last stored.
 */
package com.ixriren.bizbox.next.tab.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.report.data.ReportAttendDocListInfo;
import com.ixriren.bizbox.next.tab.report.data.ReportWorkingTimeInfo;

import java.util.ArrayList;

public class ReportTimeInfoActivity extends BaseContentActivity {

    public final static String EXTRA_WORKING_DATE = "extra_working_date";
    public final static String EXTRA_WORKING_INFO = "extra_working_info";
    /**
     * Also forwarded under the same key to the weekly working-time screen.
     */
    public final static String EXTRA_TARGET_EMPSEQ = "extra_target_empseq";

    private ReportWorkingTimeInfo mWorkingTimeInfo;
    private String mWorkingDate;
    private String mTargetEmpSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On a failed session check the method returns before the layout is set, leaving an empty
        // screen.
        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) return;

        setContentView(R.layout.activity_report_workingtime_info);

        if (getIntent() != null) {
            try {
                mWorkingDate = getIntent().getStringExtra(EXTRA_WORKING_DATE);
                // A missing or malformed JSON extra either throws, which is only logged, or leaves
                // the field null; either way the null check below ends the activity.
                mWorkingTimeInfo = JsonUtils.fromJson(getIntent().getStringExtra(EXTRA_WORKING_INFO), ReportWorkingTimeInfo.class);
                mTargetEmpSeq = getIntent().getStringExtra(EXTRA_TARGET_EMPSEQ);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Finishing here means setupListeners and bindTimeInfo never run without data; the null
        // checks inside the click handlers are extra guards.
        if (mWorkingTimeInfo == null) {
            finish();
            return;
        }

        setupListeners();
        bindTimeInfo(mWorkingTimeInfo);
    }

    private void setupListeners() {
        findViewById(R.id.ll_todayResulttime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWorkingTimeInfo == null) {
                    return;
                }
                // Basic and overtime results are passed separately, with the rest-day code and
                // name for the detail screen.
                Intent goIntent = new Intent(IntentActions.ACTION_TODAY_RESULT_TIME);
                goIntent.putExtra("extra_work_day", mWorkingDate);
                goIntent.putExtra("extra_time", mWorkingTimeInfo.getTodayBasicResultTime());
                goIntent.putExtra("extra_overtime", mWorkingTimeInfo.getTodayOverWorkResultTime());
                goIntent.putExtra("extra_rest_code", mWorkingTimeInfo.getRestdeCode());
                goIntent.putExtra("extra_rest_name", mWorkingTimeInfo.getRestdeName());
                startActivity(goIntent);
            }
        });

        findViewById(R.id.ll_weekworktime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goIntent = new Intent(IntentActions.ACTION_WEEK_WORK_TIME);
                // The date is reformatted from the display pattern in R.string.report_write_date
                // to yyyyMMdd, so mWorkingDate must arrive in that display pattern; this handler
                // does not check mWorkingTimeInfo.
                goIntent.putExtra("extra_work_day", StringUtils.convertDateFormat(mWorkingDate, getString(R.string.report_write_date), "yyyyMMdd"));
                goIntent.putExtra(EXTRA_TARGET_EMPSEQ, mTargetEmpSeq);
                startActivity(goIntent);
            }
        });

        findViewById(R.id.ll_annvstate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWorkingTimeInfo == null) {
                    return;
                }
                Intent goIntent = new Intent(IntentActions.ACTION_ANNV_STATE);
                // Passes the created, used and remaining annual leave counts unchanged.
                goIntent.putExtra("extra_total_annv", mWorkingTimeInfo.getAnnvCreateCnt());
                goIntent.putExtra("extra_use_annv", mWorkingTimeInfo.getAnnvUseCnt());
                goIntent.putExtra("extra_rest_annv", mWorkingTimeInfo.getAnnvResiduaryCnt());
                startActivity(goIntent);
            }
        });

        findViewById(R.id.ll_attenddoclist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goIntent = new Intent(IntentActions.ACTION_ATTEND_DOC_LIST);
                ArrayList<ReportAttendDocListInfo> docList = null;
                if (mWorkingTimeInfo != null) {
                    docList = mWorkingTimeInfo.getAttendDocList();
                }
                // With no documents the click does nothing; bindTimeInfo also hides this row in
                // that case.
                if (docList == null || docList.isEmpty()) {
                    return;
                }
                try {
                    // If serialising throws, the screen is still started, but without the document
                    // list extra.
                    goIntent.putExtra("extra_doclist", JsonUtils.toJson(docList));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(goIntent);
            }
        });


    }

    /**
     * Fills every view from info and stores it for the click handlers. Times are reformatted from
     * R.string.report_working_time_format1 to display patterns, and durations go through
     * StringUtils.formatTime.
     */
    private void bindTimeInfo(ReportWorkingTimeInfo info) {
        if (info == null) {
            return;
        }
        mWorkingTimeInfo = info;

        LinearLayout ll_worktime_total_info = (LinearLayout) findViewById(R.id.ll_worktime_total_info);

        TextView tv_workingtime_system = (TextView) findViewById(R.id.tv_workingtime_system);
        // Default text with placeholder times on both sides, kept when neither recorded time is
        // present.
        String systemTimeText = getString(R.string.report_systemtime_format2, "--", "--") + " - " + getString(R.string.report_systemtime_format2, "--", "--");

        final String realComeTime = StringUtils.convertDateFormat(info.getRealComeTime(), getString(R.string.report_working_time_format1), getString(R.string.report_systemtime_format));
        final String realLeaveTime = StringUtils.convertDateFormat(info.getRealLeaveTime(), getString(R.string.report_working_time_format1), getString(R.string.report_systemtime_format));
        // The next-day label prefixes only the leave time, for a leave after midnight.
        final String realNextStr = info.isRealNextDayLeave() ? getString(R.string.report_nextday) + " " : "";

        // Example: with both times the text is come time, " - ", the optional next-day label, then
        // leave time; with only the leave time, the placeholder is joined by "-" without spaces.
        if (StringUtils.isNotEmpty(realComeTime) && StringUtils.isNotEmpty(realLeaveTime)) {
            systemTimeText = realComeTime + " - " + (realNextStr + realLeaveTime);
        } else if (StringUtils.isNotEmpty(realComeTime)) {
            systemTimeText = realComeTime + " - " + getString(R.string.report_systemtime_format2, "--", "--");
        } else if (StringUtils.isNotEmpty(realLeaveTime)) {
            systemTimeText = getString(R.string.report_systemtime_format2, "--", "--") + "-" + (realNextStr + realLeaveTime);
        }
        tv_workingtime_system.setText(systemTimeText);
        final String dialogMessage = systemTimeText;
        
        tv_workingtime_system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when at least one recorded time exists, showing the same
                // text as the view.
                if (StringUtils.isNotEmpty(realComeTime) || StringUtils.isNotEmpty(realLeaveTime)) {
                    DialogHelper.showDialog(ReportTimeInfoActivity.this, getString(R.string.report_workingtime_system), dialogMessage, new DismissCallback() {
                        @Override
                        public void onDismiss() {
                            //Do nothing.
                        }
                    });
                }
            }
        });

        TextView tv_todayResulttime = (TextView) findViewById(R.id.tv_todayResulttime);
        tv_todayResulttime.setText(StringUtils.formatTime(info.getTodayTotalResultTime(), this, R.string.report_working_time_format4));

        TextView tv_weekworktime = (TextView) findViewById(R.id.tv_weekworktime);
        tv_weekworktime.setText(StringUtils.formatTime(info.getTotalWeekWorkTime(), this, R.string.report_working_time_format4));

        TextView tv_annvstate = (TextView) findViewById(R.id.tv_annvstate);
        String tempTime = info.getAnnvResiduaryCnt();
        // With no remaining-leave count the text is left as the layout sets it.
        if (StringUtils.isNotEmpty(tempTime)) {
            tv_annvstate.setText(getString(R.string.report_annvstate_info, tempTime));
        }

        ArrayList<ReportAttendDocListInfo> docList = info.getAttendDocList();
        // The document row is hidden when there are no documents; otherwise it shows the count.
        if (docList == null || docList.isEmpty()) {
            findViewById(R.id.ll_attenddoclist).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_attenddoclist).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_attenddoclist)).setText(getString(R.string.report_attenddoclist_info, String.valueOf(docList.size())));
        }

        TextView tv_worktime_left = (TextView) findViewById(R.id.tv_worktime_left);
        TextView tv_worktime_right = (TextView) findViewById(R.id.tv_worktime_right);
        TextView tv_working_excludetime = (TextView) findViewById(R.id.tv_working_excludetime);
        tempTime = StringUtils.convertDateFormat(info.getComeTime(), getString(R.string.report_working_time_format1), getString(R.string.report_systemtime_format3));
        if (StringUtils.isNotEmpty(tempTime)) {
            // Text is written only when the view was not yet visible; a view that is already
            // visible keeps the text it has.
            if (tv_worktime_left.getVisibility() != View.VISIBLE) {
                tv_worktime_left.setVisibility(View.VISIBLE);
                tv_worktime_left.setText(tempTime);
            }
        } else {
            tv_worktime_left.setVisibility(View.GONE);
        }
        tempTime = StringUtils.convertDateFormat(info.getLeaveTime(), getString(R.string.report_working_time_format1), getString(R.string.report_systemtime_format3));
        // Same next-day prefix rule as for the recorded leave time above, here for the scheduled
        // leave time.
        final String nextStr = info.isNextDayLeave() ? getString(R.string.report_nextday) + " " : "";
        if (StringUtils.isNotEmpty(tempTime)) {
            if (tv_worktime_right.getVisibility() != View.VISIBLE) {
                tv_worktime_right.setVisibility(View.VISIBLE);
                tv_worktime_right.setText(nextStr + tempTime);
            }
        } else {
            tv_worktime_right.setVisibility(View.GONE);
        }
        tv_working_excludetime.setText(StringUtils.formatTime(info.getTotalExcludeTime(), this, R.string.report_working_time_format4));

        TextView tv_worktime_specific = (TextView) findViewById(R.id.tv_worktime_specific);
        // The remark button and its text appear only when a remark exists.
        if (StringUtils.isNotEmpty(info.getRemark())) {
            findViewById(R.id.btn_worktime_specific).setVisibility(View.VISIBLE);
            tv_worktime_specific.setText(info.getRemark());
        } else {
            findViewById(R.id.btn_worktime_specific).setVisibility(View.GONE);
        }
    }
}
