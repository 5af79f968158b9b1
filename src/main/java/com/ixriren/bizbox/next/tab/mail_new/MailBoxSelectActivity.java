/*
 * Shows the user's mail boxes in a list and returns the one the user taps to the caller. After the
 * session check passes, onCreate builds an empty list and adapter and then asks the server for the
 * box tree. Pull-to-refresh empties the list and sends the same request again. A successful
 * response is flattened depth-first into one list that replaces the adapter's contents. A tap puts
 * the row's box data as JSON under "data", sets RESULT_OK and finishes.
 */
package com.ixriren.bizbox.next.tab.mail_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.mail_new.request.MailBoxListRequest;
import com.ixriren.bizbox.next.tab.mail_new.response.MailBoxListResponse;
import com.ixriren.bizbox.next.tab.mail_new.response.MailBoxListResponse.MailBoxTreeData;
import com.ixriren.bizbox.next.tab.mail_new.view.MailBoxListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;

import java.util.ArrayList;
import java.util.List;

public class MailBoxSelectActivity extends BaseContentActivity {
	
	private final static String TAG = MailBoxSelectActivity.class.getSimpleName();
	
	private CommonSwipeListView listView;
	private MailBoxListAdapter mailBoxAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BizboxNextApplication application = (BizboxNextApplication) this.getApplicationContext();
		// If the session check fails, the layout, list and request are all skipped.
		if(!application.checkSessionData(this)){
			return;
		}
		
		setContentView(R.layout.activity_mail_box_select);
		initListView();
		requestMailBoxList();
	}

	private void initListView() {
		listView = (CommonSwipeListView) findViewById(R.id.lv_mail_main);
		// The adapter starts empty and is filled only by onRequestSuccess.
		mailBoxAdapter = new MailBoxListAdapter(this, sContext, R.layout.view_list_row_box, new ArrayList<MailBoxTreeData>());
		mailBoxAdapter.setHideCount(true);
		mailBoxAdapter.setTreshEnabled(false);
		listView.setListAdapter(mailBoxAdapter);
		listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			@Override
			public void onRefresh() {
				AppLog.log(TAG, "onRefreshStart");
				// The list is emptied before the new request goes out, so old rows are not shown
				// while it runs.
				mailBoxAdapter.clear();
				requestMailBoxList();
			}
			
			@Override
			public void onLoadMore() {
			}
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppLog.log(TAG, "onClickItem:" + position);
				
				MailBoxTreeData item = (MailBoxTreeData) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				try {
					// If JSON conversion throws, the result is still RESULT_OK but has no "data"
					// extra, so the caller must allow for a missing extra.
					intent.putExtra("data", JsonUtils.toJson(item.getMailBoxData()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void requestMailBoxList() {
		String url = "P210";
		// P378 is used only when all three checks pass: the protocol URL is known, APPROVAL_MAIL
		// is enabled and the setup version check for 494 succeeds. If any one fails, for example
		// APPROVAL_MAIL is off, P210 is sent instead.
		if(sContext.isProtocolUrl("P378") && BizboxNextApplication.isFunctionEnabled(MenuType.APPROVAL_MAIL) && sContext.isSetUpVersionCheck(494)){
			url = "P378";
		}
		sendUniqueRequest(new MailBoxListRequest(sContext, null, url));
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		super.showRequestError(request, response, this);
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// Both the P210 and the P378 pid fill the list.
		if ("P210".equals(request.getPid()) || "P378".equals(request.getPid())) {
			MailBoxListResponse res = (MailBoxListResponse) response;
			// A null or empty tree returns early and leaves the adapter untouched, so after a
			// refresh the list stays empty.
			if(res.getMailBoxTree() == null || res.getMailBoxTree().isEmpty()) return;
			
			List<MailBoxTreeData> items = new ArrayList<MailBoxTreeData>();
			for(MailBoxTreeData boxTreeData : res.getMailBoxTree()) {
				// Null entries are skipped.
				if(boxTreeData == null) continue;
				// Top-level entries are added even when their box data is null, unlike the
				// children handled in collectMailBoxes.
				items.add(boxTreeData);
				
				if (boxTreeData.getChildListMailBoxData() == null || boxTreeData.getChildListMailBoxData().isEmpty()) continue;
				
				// collectMailBoxes adds to and returns the same list, so this assignment keeps the
				// same object.
				items = collectMailBoxes(boxTreeData.getChildListMailBoxData(), items);
			}
			// Clearing before adding keeps repeated responses from doubling the rows.
			mailBoxAdapter.clear();
			mailBoxAdapter.addAll2(items);
			mailBoxAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * MailBoxTreeData 객체의 재귀적 탐색하면서 사서함 데이터 수집
	 * @param childList 탐색할 MailBoxTreeData 아이템 리스트
	 * @param collected 수집이 끝난 MailBoxTreeData 아이템 리스트
	 */
	private List<MailBoxTreeData> collectMailBoxes(List<MailBoxTreeData> childList, List<MailBoxTreeData> collected) {
		// Items are listed parent first, then its children. For A with child B and grandchild C,
		// the order is A, B, C.
		for (MailBoxTreeData item: childList) {
			// A child without box data is not listed, but its descendants are still visited. If A
			// has no data and has child B, only B is added.
			if (item.getMailBoxData() != null) { collected.add(item); }
			if (item.getChildListMailBoxData() == null || item.getChildListMailBoxData().isEmpty()) { continue; }
			collectMailBoxes(item.getChildListMailBoxData(), collected);
		}
		return collected; 
	}
}
