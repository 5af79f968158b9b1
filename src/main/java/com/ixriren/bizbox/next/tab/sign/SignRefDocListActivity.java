/*
 * Lists the documents related to an approval document. The list comes from an ApprovalDetailInfo
 * passed as JSON bytes under "data". Tapping a row opens the detail screen for that document,
 * carrying the parent's spDocId and spMigYn. No requests are sent, so the request callbacks are
 * empty and the list's refresh and load-more hooks do nothing.
 */
package com.ixriren.bizbox.next.tab.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.sign.adapter.ApprovalRefDocAdapter;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalDetailInfo;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalDocInfo;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalRefDocInfo;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;

/**
 * [전자결재 상세화면 - 관련문서]
 */

public class SignRefDocListActivity extends BaseContentActivity {
	
	/** ====================================================================================================================
	 *  Constants
	 *  ====================================================================================================================
	 */
	// requestCode
	private static final int REQUEST_CODE_REF = 0;
	
	/** ====================================================================================================================
	 *  View
	 *  ====================================================================================================================
	 */
	private CommonSwipeListView refDocListView;
	
	/**
	 * Adapter over the parent's refDocList. onActivityResult redraws it on RESULT_OK for
	 * REQUEST_CODE_REF.
	 */
	private ApprovalRefDocAdapter refDocAdapter;
	
	/** ====================================================================================================================
	 *  Variable
	 *  ====================================================================================================================
	 */	
	//전달받은 결재문서 정보
	private ApprovalDetailInfo approvalDetail;

	
	/** ====================================================================================================================
	 *  Function
	 *  ====================================================================================================================
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failed session check returns before any layout is set.
        if(!((BizboxNextApplication)getApplicationContext()).checkSessionData(this)) return;
        
		setContentView(R.layout.activity_sign_ref_doc);
		
		// Must run before setupRefDocList, because the adapter is built from
		// approvalDetail.getRefDocList().
		loadApprovalDetail();
		setupRefDocList();
	}
	
	private void loadApprovalDetail() {
		try {
			// Null extras, a missing array or bad JSON throw here and are only printed. An empty
			// ApprovalDetailInfo is then used.
			approvalDetail = JsonUtils.fromJsonBytes(getIntent().getExtras().getByteArray("data"), ApprovalDetailInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(approvalDetail == null) {
			approvalDetail = new ApprovalDetailInfo();
		}	
	}
	
	private void setupRefDocList() {
		refDocListView = (CommonSwipeListView) findViewById(R.id.lv_sign_ref_doc);
		refDocAdapter = new ApprovalRefDocAdapter(this, R.layout.view_list_row_sign_ref_doc, approvalDetail.getRefDocList());
		refDocListView.setListAdapter(refDocAdapter);
		// Refresh and load-more are no-ops, so the list only shows what the intent carried.
		refDocListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			@Override
			public void onRefresh() {
			}
			@Override
			public void onLoadMore() {
			}
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				ApprovalRefDocInfo refDoc = (ApprovalRefDocInfo) parent.getItemAtPosition(position);
				// The detail screen receives only the menu id, the doc id and the mig flag from
				// the row, plus the parent values added in openRefDoc.
				ApprovalDocInfo docInfo = new ApprovalDocInfo(refDoc.getMenuId(), refDoc.getDocId(), refDoc.getMigYn());
				
				openRefDoc(docInfo);
			}
		});	
	}
	
	private void openRefDoc(ApprovalDocInfo docInfo) {
		// Copies the parent document's sp values so the opened document carries them.
		docInfo.setSpDocId(approvalDetail.getSpDocId());
		docInfo.setSpMigYn(approvalDetail.getSpMigYn());
		
		Intent intent = new Intent(IntentActions.SIGN_DETAIL);
		try {
			// A serialization failure is printed and nothing opens.
			intent.putExtra("data", JsonUtils.toJson(docInfo));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	@Override
	public void onRequestStarted(BaseRequest request) {

	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {

	}
	
	/**
	 * result receiver
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Redraws the list only for RESULT_OK with REQUEST_CODE_REF (0); other results are
		// ignored.
		super.onActivityResult(requestCode, resultCode, intent);
		switch(resultCode) {
			case RESULT_OK :
				switch(requestCode) {
					case REQUEST_CODE_REF:
						refDocAdapter.notifyDataSetChanged();
						break;
					}
				break;
			default : break;
		}
	}
	
}
