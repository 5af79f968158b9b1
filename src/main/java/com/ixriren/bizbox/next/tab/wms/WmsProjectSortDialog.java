/*
 * Shows sort choices as buttons and returns the chosen one to the caller. The EXTRA_KIND value
 * decides which buttons are visible and which sort codes they map to. Each button id is mapped to
 * an OrderInfo holding a sort code ("1"–"7") and a direction. The previous choice, passed as
 * OrderInfo JSON under "data", is marked selected. A click routed to onSortClick marks the clicked
 * button, returns its OrderInfo as JSON under "data" with RESULT_OK, and finishes.
 */
package com.ixriren.bizbox.next.tab.wms;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;

import java.util.HashMap;

/**
 * 프로젝트 정렬 선택
 */
public class WmsProjectSortDialog extends BaseContentActivity {

	/**
	 * Holds one of the KIND_* values; when it is absent, kind defaults to 0, KIND_IMPORT.
	 */
	public static final String EXTRA_KIND = "extra_kind";
	
	public static final int KIND_IMPORT = 0;
	public static final int KIND_WORK = 1;
	public static final int KIND_TODO = 2;
	
	/**
	 * Keys are button view ids; updateSelection also uses the keys to clear every mapped button.
	 */
	private HashMap<Integer, OrderInfo> orderInfos = new HashMap<Integer, OrderInfo>();
	
	private int kind = 0;
	
	@Override
	public void onCreate(Bundle bundle) {
		
		// Set before super.onCreate, so the window draws no background of its own behind the
		// layout.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		
		super.onCreate(bundle);
		// set contentView
		setContentView(R.layout.activity_wms_project_sort);
		
		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) { 
			return;
		}
		
		initOrderInfos();

		try {
			// Reselects the button whose id is stored in the previous choice. Any failure is
			// caught, and nothing is then shown as selected.
			OrderInfo info = JsonUtils.fromJson(getIntent().getStringExtra("data"), OrderInfo.class);
			if(info != null) updateSelection(findViewById(info.getBtnId()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initOrderInfos() {
		kind = getIntent().getIntExtra(EXTRA_KIND, 0);
		int titleId = -1;
		// For kind 0, the importance row is shown with code "6" and the period buttons use code
		// "7". For kinds 1 and 2, the importance row is hidden and period uses "6". Example:
		// "period long" gives ("7","DESC") for kind 0 but ("6","DESC") for kind 1.
		if(kind == 0){
			findViewById(R.id.ll_sort_import_high).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_sort_import_high_line).setVisibility(View.VISIBLE);
			orderInfos.put(R.id.btn_sort_import_high, 	new OrderInfo(R.id.btn_sort_import_high, R.string.wms_popup_sort_import, "6", "DESC"));
			orderInfos.put(R.id.btn_sort_import_low, 	new OrderInfo(R.id.btn_sort_import_low, R.string.wms_popup_sort_import, "6", "ASC"));
			orderInfos.put(R.id.btn_sort_period_long, 	new OrderInfo(R.id.btn_sort_period_long, R.string.wms_popup_sort_period, "7", "DESC"));
			orderInfos.put(R.id.btn_sort_period_short, 	new OrderInfo(R.id.btn_sort_period_short, R.string.wms_popup_sort_period, "7", "ASC"));
			titleId = R.string.wms_popup_sort_project_name;
		}else if(kind == 1 || kind == 2){
			findViewById(R.id.ll_sort_import_high).setVisibility(View.GONE);
			findViewById(R.id.ll_sort_import_high_line).setVisibility(View.GONE);
			orderInfos.put(R.id.btn_sort_period_long, 	new OrderInfo(R.id.btn_sort_period_long, R.string.wms_popup_sort_period, "6", "DESC"));
			orderInfos.put(R.id.btn_sort_period_short, 	new OrderInfo(R.id.btn_sort_period_short, R.string.wms_popup_sort_period, "6", "ASC"));
			if(kind == 1) titleId = R.string.wms_search_work;
			else if(kind == 2) titleId = R.string.wms_search_todo;
		}
		((TextView)findViewById(R.id.tv_sort_project_name)).setText(titleId);
		// These entries are common to every kind; the two name-sort entries take the kind-specific
		// titleId set above.
		orderInfos.put(R.id.btn_sort_date_regist_recent, 	new OrderInfo(R.id.btn_sort_date_regist_recent, R.string.wms_popup_sort_date_regist, "1", "DESC"));
		orderInfos.put(R.id.btn_sort_date_regist_past, 		new OrderInfo(R.id.btn_sort_date_regist_past, R.string.wms_popup_sort_date_regist, "1", "ASC"));
		orderInfos.put(R.id.btn_sort_date_modify_recent, 	new OrderInfo(R.id.btn_sort_date_modify_recent, R.string.wms_popup_sort_date_modify, "2", "DESC"));
		orderInfos.put(R.id.btn_sort_date_modify_past, 		new OrderInfo(R.id.btn_sort_date_modify_past, R.string.wms_popup_sort_date_modify, "2", "ASC"));
		orderInfos.put(R.id.btn_sort_date_start_recent, 	new OrderInfo(R.id.btn_sort_date_start_recent, R.string.wms_popup_sort_date_start, "3", "DESC"));
		orderInfos.put(R.id.btn_sort_date_start_past, 		new OrderInfo(R.id.btn_sort_date_start_past, R.string.wms_popup_sort_date_start, "3", "ASC"));
		orderInfos.put(R.id.btn_sort_project_name_asc, 		new OrderInfo(R.id.btn_sort_project_name_asc, titleId, "4", "ASC"));
		orderInfos.put(R.id.btn_sort_project_name_desc, 	new OrderInfo(R.id.btn_sort_project_name_desc, titleId, "4", "DESC"));
		orderInfos.put(R.id.btn_sort_proceed_high, 			new OrderInfo(R.id.btn_sort_proceed_high, R.string.wms_popup_sort_proceed, "5", "DESC"));
		orderInfos.put(R.id.btn_sort_proceed_low, 			new OrderInfo(R.id.btn_sort_proceed_low, R.string.wms_popup_sort_proceed, "5", "ASC"));
	}

	/**
	 * Clears the selected state of every mapped button, then selects v, so exactly one mapped
	 * button looks chosen when v is mapped.
	 */
	private void updateSelection(View v){
		for(int id : orderInfos.keySet())
			findViewById(id).setSelected(false);
		v.setSelected(true);
	}
	
	public void onSortClick(View v){
		updateSelection(v);
		// The OrderInfo is looked up by the clicked view's id, so only buttons registered in
		// initOrderInfos map to a sort.
		OrderInfo info = orderInfos.get(v.getId());
		Intent data = new Intent();
		try {
			data.putExtra("data", JsonUtils.toJson(info));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		setResult(RESULT_OK, data);
		finish();
	}
	
	/**
	 * 프로젝트 정렬 정보
	 */
	public static class OrderInfo {
		
		/**
		 * View id of the button; it is restored through findViewById when the dialog reopens.
		 */
		private int btnId;
		private int titleId;
		/**
		 * Sort code "1"–"7"; its meaning for "6" and "7" depends on the dialog kind.
		 */
		private String orderGuBun;
		/**
		 * "ASC" or "DESC", as put in by initOrderInfos.
		 */
		private String orderByType;
		
		/**
		 * Leaves all fields unset, so the getters fall back to "1" and "ASC".
		 */
		public OrderInfo(){}
		
		/**
		 * @param orderGuBun 정렬 구분값
		 * 	1. 등록일
		 *	2. 수정일
		 * 	3. 시작일
		 *	4. 프로젝트이름
		 *	5. 진행률
		 * 	6. 중요(프로젝트) / 기간(업무, 할일)
		 * 	7. 기간(프로젝트)
		 * @param orderByType 정렬 타입
		 */
		public OrderInfo(int btnId, int titleId, String orderGuBun, String orderByType) {
			this.btnId = btnId;
			this.titleId = titleId;
			this.orderGuBun = orderGuBun;
			this.orderByType = orderByType;
		}
		
		public int getBtnId() {
			return btnId;
		}
		
		public int getTitleId() {
			return titleId;
		}
		
		/**
		 * An empty or missing code falls back to "1", the registration-date sort.
		 */
		public String getOrderGuBun() {
			if(StringUtils.isNotEmpty(orderGuBun))
				return orderGuBun;
			else
				return "1";
		}
		/**
		 * An empty or missing direction falls back to "ASC".
		 */
		public String getOrderByType() {
			if(StringUtils.isNotEmpty(orderByType))
				return orderByType;
			else
				return "ASC";
		}
	}
	
}
