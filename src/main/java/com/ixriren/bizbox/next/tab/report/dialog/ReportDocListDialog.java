/*
 * Lists the approval documents attached to an attendance report in a dialog-styled screen. The
 * caller passes the list as a JSON string extra, which is parsed into docList and bound through
 * DocListAdapter, showing each document's title. Tapping a row fires the approval document view
 * action with that row's menu and document ids. The close button finishes the activity.
 */
package com.ixriren.bizbox.next.tab.report.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.report.data.ReportAttendDocListInfo;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalDocInfo;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class ReportDocListDialog extends BaseContentActivity {
	
	public static final String EXTRA_DOCLIST	= "extra_doclist";
	DocListAdapter adapter;
	CommonSwipeListView listView;
	/**
	 * Starts empty so the adapter still has a list when the intent carries no document extra.
	 */
	private ArrayList<ReportAttendDocListInfo> docList = new ArrayList<ReportAttendDocListInfo>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_doclist_dialog);
		
		if(!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)){
			return;
		}
		
		RelativeLayout titleLay = ( RelativeLayout ) getTitleView().findViewById(R.id.common_title_native_layout);
		titleLay.setBackgroundResource( R.drawable.bg_round_shape_title );
		
		Intent intent = getIntent();
		if (null != intent) {
		
			try {
				// Without the extra the list stays empty. If parsing throws, onCreate returns
				// before the list view and close button are wired.
				if (intent.hasExtra(EXTRA_DOCLIST)) {
					docList = JsonUtils.fromJson(intent.getStringExtra(EXTRA_DOCLIST), new TypeReference<ArrayList<ReportAttendDocListInfo>>(){});
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			
			listView = (CommonSwipeListView) findViewById(R.id.lv_doclist);
			adapter = new DocListAdapter(this, R.layout.view_list_row_reportdoclist, docList);
			listView.setListAdapter(adapter);
			
			// Refresh and load-more do nothing because the whole list arrives with the intent.
			listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
				@Override
				public void onRefresh() {
				}
				
				@Override
				public void onLoadMore() {
				}
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(IntentActions.ACTION_APPROVAL_DOC_VIEW);
					try {
						// The click position indexes docList directly. An out-of-range index or a
						// serialization failure is caught and only printed, so no screen opens.
						ReportAttendDocListInfo docInfo = docList.get(position);
						// The document goes under the "data" key as JSON of an ApprovalDocInfo
						// built from the row's menu id and doc id plus the string "0".
						intent.putExtra("data", JsonUtils.toJson(new ApprovalDocInfo(docInfo.getMenu_id(), docInfo.getDoc_id(), "0")));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			findViewById(R.id.btn_doclist_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}else {
			finish();
		}
	}

	class DocListAdapter extends BaseListAdapter<ReportAttendDocListInfo> {
		/**
		 * 문서 목록 어뎁터 생성자
		 *
		 * @param aContext
		 *            엑티비티
		 * @param aLayoutResourceId
		 *            레이아웃리소스ID
		 * @param objects
		 *            문서 리스트
		 */
		public DocListAdapter(Context aContext, int aLayoutResourceId, List<ReportAttendDocListInfo> objects) {
			super(aContext, aLayoutResourceId, objects);
		}
		
		@Override
		public void bindView(int position, ReportAttendDocListInfo aData, View bindView, ViewGroup parent) {
			
			// Each row shows only the document title.
			TextView appWayName = (TextView)bindView.findViewById(R.id.tv_doclist_title);
			appWayName.setText(aData.getTitle());
		}
	}
}
