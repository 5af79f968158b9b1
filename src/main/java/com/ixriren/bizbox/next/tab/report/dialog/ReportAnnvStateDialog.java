/*
 * Shows a person's annual leave summary as a dialog-styled screen. The caller passes the total,
 * used and remaining counts as string extras, each non-empty value is formatted into its text
 * view, and the close button ends the activity. Nothing is fetched here; the screen only shows
 * what the launching intent carries.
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

public class ReportAnnvStateDialog extends BaseContentActivity{

	/**
	 * Keys callers must use for these extras. The values are read with getStringExtra, so a count
	 * sent as a number type comes back null and leaves its field unset.
	 */
	public static final String EXTRA_TOTAL_ANNV	= "extra_total_annv";
	public static final String EXTRA_USE_ANNV	= "extra_use_annv";
	public static final String EXTRA_REST_ANNV	= "extra_rest_annv";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate and the layout so the window itself draws no opaque background
		// around the dialog layout.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_annvstate_dialog);
		
		// If the session check fails, onCreate stops here, so the fields keep their layout
		// defaults and the close button gets no listener.
		if(!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)){
			return;
		}
		
		RelativeLayout titleLay = ( RelativeLayout ) getTitleView().findViewById(R.id.common_title_native_layout);
		titleLay.setBackgroundResource( R.drawable.bg_round_shape_title );
		
		Intent intent = getIntent();
		if (null != intent) {
			TextView total_annv = (TextView)findViewById(R.id.tv_total_annv);
			String val = intent.getStringExtra(EXTRA_TOTAL_ANNV);
			// A null or empty value leaves the layout's default text. Otherwise the value fills
			// the report_annv_day format, and all three fields are handled the same way.
			if (StringUtils.isNotEmpty(val)) {
				total_annv.setText(getString(R.string.report_annv_day,val));
			}
			
			TextView use_annv = (TextView)findViewById(R.id.tv_use_annv);
			val = intent.getStringExtra(EXTRA_USE_ANNV);
			if (StringUtils.isNotEmpty(val)) {
				use_annv.setText(getString(R.string.report_annv_day,val));
			}
			
			TextView rest_annv = (TextView)findViewById(R.id.tv_rest_annv);
			val = intent.getStringExtra(EXTRA_REST_ANNV);
			if (StringUtils.isNotEmpty(val)) {
				rest_annv.setText(getString(R.string.report_annv_day,val));
			}

			findViewById(R.id.btn_annvstate_close).setOnClickListener(new View.OnClickListener() {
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
