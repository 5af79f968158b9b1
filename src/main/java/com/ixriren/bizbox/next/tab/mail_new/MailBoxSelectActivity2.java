/*
 * Shows the user's mail boxes as one flat, selectable list and hands the chosen box back to the
 * screen that opened it. onCreate2 checks the session, reads the caller's key from the arguments,
 * wires the back button and list, then requests the box tree. onRequestSuccess flattens that tree
 * depth-first, leaving out the approval box and its children. A tap serializes the box, sends it
 * to the caller through sendMessage, and closes this screen. A pull to refresh clears the list and
 * repeats the request.
 */
package com.ixriren.bizbox.next.tab.mail_new;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.mail_new.data.MailBoxData;
import com.ixriren.bizbox.next.tab.mail_new.request.MailBoxListRequest;
import com.ixriren.bizbox.next.tab.mail_new.response.MailBoxListResponse;
import com.ixriren.bizbox.next.tab.mail_new.view.MailBoxListAdapter;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 메일함 선택 화면
 */
public class MailBoxSelectActivity2 extends BaseFragment{
	
	public static final String MOVE_DATA = "move_data";
	
	private static final String TAG = "a";
	
	private CommonSwipeListView listView;
	
	private MailBoxListAdapter mailBoxAdapter;
	
	/**
	 * Key of the screen that opened this one, read from the "data_from_activity" argument; it
	 * addresses the result message and is echoed back in the bundle.
	 */
	private String fromActivity;
	
    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
		// If the session check fails, nothing below runs, so no layout is set and no request is
		// made.
		if(!((BizboxNextApplication)getActivity().getApplicationContext()).checkSessionData(getActivity())) return;
        setContentView(R.layout.activity_mail_box_select);

		loadIntentData();
        bindBackButton();
        initListView();
        requestMailBoxList();
    }
    
    private void loadIntentData() {
		
		if (getArguments() != null && getArguments().containsKey("data_from_activity")) {
			try {
				fromActivity = getArguments().getString("data_from_activity");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void bindBackButton() {
		findView(R.id.common_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});
    }
    
    /**
     * 리스트뷰 초기화
     */
    private void initListView() {
        listView = (CommonSwipeListView)findView(R.id.lv_mail_main);
        mailBoxAdapter = new MailBoxListAdapter(getActivity(), nextSContext, R.layout.view_list_row_box, new ArrayList<MailBoxListResponse.MailBoxTreeData>());
		mailBoxAdapter.setHideCount(true);
		mailBoxAdapter.setTreshEnabled(false);
        listView.setListAdapter(mailBoxAdapter);
		listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			@Override
			public void onRefresh() {
				AppLog.logDebug(TAG, "onRefreshStart");
				// Clearing first means that a refresh returning an empty tree leaves the list
				// empty rather than stale.
				mailBoxAdapter.clear();
				requestMailBoxList();
			}
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				AppLog.logDebug(TAG, "onClickItem:" + pos);
				MailBoxListResponse.MailBoxTreeData selBoxData = (MailBoxListResponse.MailBoxTreeData)parent.getItemAtPosition(pos);
				Bundle bundle = new Bundle();
				try {
					// The selection travels as a JSON string under MOVE_DATA. If serialization
					// throws, the message is still sent with whatever the bundle already holds.
					bundle.putString(MOVE_DATA, JsonUtils.toJson(selBoxData.getMailBoxData()));
					bundle.putString("data_from_activity", fromActivity);
				} catch (Exception e) {
					e.printStackTrace();
				}
				sendMessage(fromActivity, bundle);
				// Closes this screen right after delivering the result, so each selection ends the
				// picker.
				onBack();
			}

			@Override
			public void onLoadMore() {
			}
		});
    }
    
    private void requestMailBoxList() {
        // 결재메일함 여부체크
		String pid = "P210";
		// The request uses P378 only when all three checks pass (the protocol URL exists, approval
		// mail is enabled and the setup version check succeeds); otherwise it uses P210.
		if(nextSContext.isProtocolUrl("P378") && BizboxNextApplication.isFunctionEnabled(MenuType.APPROVAL_MAIL) && nextSContext.isSetUpVersionCheck(494)) {
			pid = "P378";
		}
		MailBoxListRequest request = new MailBoxListRequest(nextSContext, null, pid);
    	requestWithProgress(request);
    }
    
    @Override
	protected void onRequestError(BaseRequest request, GatewayResponse response ) {
    	super.handleResponseWithFragment(request, response, this);
	}
    
    @Override
    public void onRequestStarted(BaseRequest request) {
    }
    
    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        // Handles only the two box-list protocols that requestMailBoxList can issue.
        if("P210".equals(request.getPid()) || "P378".equals(request.getPid())) {
			MailBoxListResponse mailBoxListResponse = (MailBoxListResponse)response;
			if(mailBoxListResponse.getMailBoxTree() == null || mailBoxListResponse.getMailBoxTree().isEmpty()) return;
			
			List<MailBoxListResponse.MailBoxTreeData> boxList = new ArrayList<>();
			for(MailBoxListResponse.MailBoxTreeData data : mailBoxListResponse.getMailBoxTree()) {
				if(data == null) continue;
				
				// 결재메일함과 그 하위 메일함은 제외
				MailBoxData boxData = data.getMailBoxData();
				// Skipping here also skips the child collection below, which is how the approval
				// box's children are left out. A top-level entry with null box data is still
				// added.
				if(boxData != null && MailBoxData.BOXCODE.APPROVAL.name().equals(boxData.getName())) continue;
				boxList.add(data);
				
				if(data.getChildListMailBoxData() == null || data.getChildListMailBoxData().isEmpty()) continue;
				// Children are appended right after their parent, so the flat list keeps tree
				// order.
				boxList = collectChildTrees(data.getChildListMailBoxData(), boxList);
			}
			
			mailBoxAdapter.clear();
			mailBoxAdapter.addAll2(boxList);
			mailBoxAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Appends the subtree to boxList in depth-first pre-order and returns that same list. A node
     * with null box data is skipped, but its descendants are still visited. The recursive result
     * is ignored because each call fills the shared list.
     */
    private List<MailBoxListResponse.MailBoxTreeData> collectChildTrees(List<MailBoxListResponse.MailBoxTreeData> childList, List<MailBoxListResponse.MailBoxTreeData> boxList) {
    	for(MailBoxListResponse.MailBoxTreeData childData : childList) {
    		if(childData.getMailBoxData() != null)
    			boxList.add(childData);
    		
    		if(childData.getChildListMailBoxData() != null && !childData.getChildListMailBoxData().isEmpty())
    			collectChildTrees(childData.getChildListMailBoxData(), boxList);
    	}
    	
    	return boxList;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {

	}
    
    public void onBack() {
		// Pops the fragment's child back stack if it can; otherwise it finishes the host activity.
		if (!popChildBackStack())
			getActivity().finish();
	}
}
