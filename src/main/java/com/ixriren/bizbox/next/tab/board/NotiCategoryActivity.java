/*
 * Shows a list of notice categories received as a JSON extra, with an "all categories" entry added
 * on top, and returns the tapped entry to the caller as JSON. onCreate checks the session, parses
 * the extra, closes the screen if nothing could be parsed, and only then builds the list through
 * setupCategoryList.
 */
package com.ixriren.bizbox.next.tab.board;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.board.data.CatRemarkData;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class NotiCategoryActivity extends BaseContentActivity {

    protected static final String TAG  = "NotiCategoryActivity";

	public static final String EXTRA_CAT_REMARK = "cat_remark";

	private ArrayList<CatRemarkData> remarks;
	private CategoryAdapter categoryAdapter;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the session check fails, onCreate stops here, so no layout is set and the list is
		// never built.
		if(!((BizboxNextApplication)getApplicationContext()).checkSessionData(NotiCategoryActivity.this)){
			return;
		}
		this.setContentView(R.layout.activity_noti_category_list);
		
		try {
			// A missing or malformed extra is logged here and leaves remarks null, which the check
			// below handles.
			remarks = JsonUtils.fromJson(getIntent().getStringExtra(EXTRA_CAT_REMARK), new TypeReference<ArrayList<CatRemarkData>>() {});
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		if(remarks == null) {
			// Finishing without setResult gives the caller RESULT_CANCELED, so no category is
			// picked.
			this.finish();
			return;
		}
		// "All categories" entry with an empty remark number at the top of the list
		CatRemarkData nullItem = new CatRemarkData();
		nullItem.setArt_remark(getString(R.string.category_all));
		nullItem.setRemark_no("");
		// Inserting at index 0 shifts every parsed entry down by one, so list position 0 is always
		// the "all" entry.
		remarks.add(0, nullItem);
		setupCategoryList();
	}

	/**
	 * This method builds the category list and wires its click handler; it must
	 * run after setContentView and after remarks is filled.
	 */
	private void setupCategoryList() {

		categoryAdapter = new CategoryAdapter(this, R.layout.view_list_row_noti_list_category, remarks);
		ListView listCategory = (ListView) findViewById(R.id.list_category);
		listCategory.setAdapter(categoryAdapter);
		listCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CatRemarkData item = (CatRemarkData) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				try {					
					// If serialization fails, the result is still RESULT_OK but the intent carries
					// no "data" extra.
					intent.putExtra("data", JsonUtils.toJson(item));
				} catch(Exception e) {
					e.printStackTrace();
				}
				setResult(RESULT_OK, intent);
				finish();
			}

		});
	}

	private class CategoryAdapter extends BaseListAdapter<CatRemarkData> {

		public CategoryAdapter(Context context, int resource, List<CatRemarkData> objects) {
			super(context, resource, objects);
		}

		@Override
		public void bindView(int position, CatRemarkData item, View view, ViewGroup parent) {
			// Each row shows only the art_remark text; the remark number is not displayed.
			TextView title = (TextView) view.findViewById(R.id.tv_title);
			title.setText(item.getArt_remark());
		}

	}
}
