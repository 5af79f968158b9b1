/*
 * Shows one day's attendance result as a dialog-styled screen: the date, a rest-day label coloured
 * by its code, and the regular and overtime work durations. All of these come from string extras
 * on the launching intent. Both durations go through StringUtils.formatWorkTime with the
 * report_working_time_format4 pattern, and the close button finishes the activity.
 */
package com.ixriren.bizbox.next.tab.report.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;

public class ReportResulttimeDialog extends BaseContentActivity{

	/**
	 * Keys for the string extras read in onCreate. EXTRA_REST_CODE only chooses the label colour,
	 * while EXTRA_REST_NAME supplies the label text.
	 */
	public static final String EXTRA_WORK_DAY	= "extra_work_day";
	public static final String EXTRA_TIME		= "extra_time";
	public static final String EXTRA_OVERTIME	= "extra_overtime";
	public static final String EXTRA_REST_CODE	= "extra_rest_code";
	public static final String EXTRA_REST_NAME	= "extra_rest_name";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_resulttime_dialog);
		
		if(!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)){
			return;
		}
		
		RelativeLayout titleLay = ( RelativeLayout ) getTitleView().findViewById(R.id.common_title_native_layout);
		titleLay.setBackgroundResource( R.drawable.bg_round_shape_title );

		Intent intent = getIntent();
		if (null != intent) {
			TextView tv_workday = (TextView)findViewById(R.id.tv_daily_report_date);
			// The date is shown as passed, with no formatting. A missing extra gives null, which
			// leaves the view empty.
			tv_workday.setText(intent.getStringExtra(EXTRA_WORK_DAY));

			TextView tv_rest_name = (TextView)findViewById(R.id.tv_daily_report_restde);
			String code = intent.getStringExtra(EXTRA_REST_CODE);
			String name = intent.getStringExtra(EXTRA_REST_NAME);
			// Only the code "1000" gets textcol4. Any other code, including a missing one, gets
			// textcol6.
			if (!"1000".equals(code)) {
				tv_rest_name.setTextColor(getResources().getColor(R.color.textcol6));
			} else {
				tv_rest_name.setTextColor(getResources().getColor(R.color.textcol4));
			}
			tv_rest_name.setText(name);
			
			TextView tv_default = (TextView)findViewById(R.id.tv_working_default);
			// The same formatter and pattern are used for both durations so the two values read
			// alike.
			tv_default.setText(StringUtils.formatWorkTime(intent.getStringExtra(EXTRA_TIME), ReportResulttimeDialog.this, R.string.report_working_time_format4));
			
			TextView tv_over = (TextView)findViewById(R.id.tv_working_over);
			tv_over.setText(StringUtils.formatWorkTime(intent.getStringExtra(EXTRA_OVERTIME), ReportResulttimeDialog.this, R.string.report_working_time_format4));

			findViewById(R.id.btn_resulttime_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}else {
			finish();
		}
	}
	
}
