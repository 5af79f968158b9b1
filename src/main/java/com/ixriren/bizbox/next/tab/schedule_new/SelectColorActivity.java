/*
 * Shows a grid of color chips loaded from a string-array resource and returns the tapped chip's
 * string to the caller. onCreate reads the current color from the "data" extra and builds the
 * adapter over a list copy of the array. Tapping a chip puts that string in the result's "data"
 * extra with RESULT_OK and closes the screen. The adapter puts a check icon on the chip whose
 * string equals the incoming color.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectColorActivity extends BaseContentActivity {
	private static final String TAG = "SelectColorActivity";

	private String selectedColor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_color);
		// If the session check fails, onCreate returns before the grid gets an adapter or a click
		// listener.
		if(!((BizboxNextApplication)getApplicationContext()).checkSessionData(SelectColorActivity.this)) return;
		// This can be null when the caller sends no extra, and bindView then hides every check.
		selectedColor = getIntent().getStringExtra("data");
		String[] colorArray = getResources().getStringArray(R.array.schnew_color_chip);
		
		GridView gridView = (GridView)findViewById(R.id.grid_color);
		SelectColorAdapter adapter = new SelectColorAdapter(this, R.layout.view_list_row_schenew_color, new ArrayList<String>(Arrays.asList(colorArray)));
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The returned item is the raw array string, in the same form as the incoming
				// "data" extra, so reopening with the returned value checks the same chip.
				intent.putExtra("data", (String)parent.getItemAtPosition(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	private class SelectColorAdapter extends BaseListAdapter<String>{

		public SelectColorAdapter(Context context, int layoutResourceId, List<String> objects) {
			super(context, layoutResourceId, objects);
		}

		@Override
		public void bindView(int position, String data, View view, ViewGroup container) { 
			ImageView colorIcon = (ImageView)view.findViewById(R.id.iv_color_icon);
			colorIcon.setBackground(new ColorDrawable(ImageUtils.getColorFromString(getContext(), data)));
			ImageView check = (ImageView)view.findViewById(R.id.iv_check_icon);
			// Every branch sets the visibility explicitly, so a row never keeps what it showed
			// before; INVISIBLE rather than GONE keeps the icon's space so chips stay aligned.
			if(StringUtils.isNotEmpty(selectedColor)){
				if(selectedColor.equals(data)){
					check.setVisibility(View.VISIBLE);
				}else{
					check.setVisibility(View.INVISIBLE);
				}
			}else{
				check.setVisibility(View.INVISIBLE);
			}
		}
	}
}
