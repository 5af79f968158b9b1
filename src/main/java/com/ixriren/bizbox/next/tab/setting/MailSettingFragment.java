/*
 * Shows the mail settings sub-screen, which holds at most one row: the auto-approval entry, added
 * only when the EXTRA_USE_APPROVAL_MAIL argument is true. onCreate2 reads that argument and then
 * builds the list. Tapping the row sends an AutoApprovalRequest. In onRequestSuccess, the row's
 * switch state is written back from the P372 response or from the P373 request value, followed by
 * a full adapter refresh. The adapter field is shared between initList and the response handlers,
 * so those handlers rely on onCreate2 having run first.
 */
package com.ixriren.bizbox.next.tab.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.mail_approval.request.ApprovalCountRequest;
import com.ixriren.bizbox.next.tab.mail_approval.request.ApprovalPolicyRequest;
import com.ixriren.bizbox.next.tab.mail_approval.request.AutoApprovalRequest;
import com.ixriren.bizbox.next.tab.mail_approval.response.AutoApprovalResponse;
import com.ixriren.bizbox.next.tab.setting.category.SettingCategoryAdapter;
import com.ixriren.bizbox.next.tab.setting.data.SettingCategoryData;

import java.util.ArrayList;
import java.util.List;

public class MailSettingFragment extends BaseFragment {
	
	/**
	 * Argument key read in onCreate2; SettingMainFragment puts its mailApprovalOn flag under this
	 * key when it opens this screen.
	 */
	public static final String EXTRA_USE_APPROVAL_MAIL = "extra_use_approval_mail";
	
	private SettingCategoryAdapter adapter;
	/**
	 * Stays false when the argument is absent, and then buildCategoryList returns an empty list.
	 */
	private boolean useApprovalMail = false;
	
	public MailSettingFragment() {
		setFragmentTag(IntentActions.FRAGMENT_SETTING_MAIL);
	}
	
	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		
		setContentView(R.layout.fragment_setting_sub_category);
		getTitleView().setTitleText(getString(R.string.setting_mail));
		
		// bundle에 데이터를 얻는다.
		if (getArguments().containsKey(EXTRA_USE_APPROVAL_MAIL)) {
			// getArguments() must be non-null here; the containsKey check only covers a missing
			// entry, which keeps the false default.
			useApprovalMail = getArguments().getBoolean(EXTRA_USE_APPROVAL_MAIL);
		}
		
		// Must run after the flag is read, because buildCategoryList decides from useApprovalMail
		// whether to add the auto-approval row.
		initList();
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
	}
	
	@Override
	public void onScreenResumed() {
		super.onScreenResumed();
	}
	
	private void initList() {
		RecyclerView rv_list = (RecyclerView) findView(R.id.rv_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		adapter = new SettingCategoryAdapter(buildCategoryList());
		rv_list.setLayoutManager(layoutManager);
		rv_list.setAdapter(adapter);
		
		adapter.setOnItemClickListener(new SettingCategoryAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, SettingCategoryData data, int position) {
				if (data == null) return;

				SettingMainActivity activity = null;
				if(getActivity() instanceof SettingMainActivity) {
					activity = (SettingMainActivity)getActivity();
				}
				
				// Only viewType 0 rows react; any setting id other than MAIL_SUB_AUTO_APPROVAL
				// falls through the switch with no action.
				if (data.getViewType() == 0) {
					switch (data.getSettingId()) {
					case MAIL_SUB_AUTO_APPROVAL:
						// The request asks for the opposite of the row's current isTurnOn state;
						// the row itself is only updated once the server answers in
						// onRequestSuccess.
						boolean isAuto = !data.isTurnOn();
						requestAutoApprovalChange(isAuto);
						break;

					}
				}
			}
			
		});
	}
	
	public List<SettingCategoryData> buildCategoryList() {
		List<SettingCategoryData> settings = new ArrayList<>();
		
		if(useApprovalMail) {
			// viewType 0 marks a normal row, the only kind the click listener acts on; useSwitch
			// starts false until a P372 or P373 success sets it.
			SettingCategoryData item = new SettingCategoryData(0, SettingCategoryData.SETTING_ID.MAIL_SUB_AUTO_APPROVAL, R.drawable.sett_icon_apmail, getString(R.string.setting_mail_auto_approval), false);
			item.setHasUnderline(true);
			item.setUseSwitch(false);
			settings.add(item);
		}
		
		return settings;		
	}
	
	private void requestApprovalList() {
		ApprovalPolicyRequest request = new ApprovalPolicyRequest(nextSContext);
		
		sendRequest(true, request);
	}
	
	private void requestApprovalStatus() {
		ApprovalCountRequest request = new ApprovalCountRequest(nextSContext);
		requestWithProgress(request);
	}
	
	/**
	 * Sent with sendRequest(true, ...); when its P373 success arrives, onRequestSuccess reads the
	 * requested value back from this same request object.
	 */
	private void requestAutoApprovalChange(boolean is_auto) {
		AutoApprovalRequest request = new AutoApprovalRequest(nextSContext, is_auto);
		
		sendRequest(true, request);
	}
	
	@Override
	public void onRequestStarted(BaseRequest request) {
		
	}
	
	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// Called before the pid checks, so it runs for every successful response, whether or not
		// its pid matches a branch below.
		hideProgress(true);
		// P372 takes the new state from the server's AutoApprovalResponse; P373 takes it from the
		// value that was sent in the request.
		if ("P372".equals(request.getPid())) {
			AutoApprovalResponse autoApprovalResponse = (AutoApprovalResponse)response;
			SettingCategoryData data = adapter.findCategory(SettingCategoryData.SETTING_ID.MAIL_SUB_AUTO_APPROVAL);
			data.setUseSwitch(autoApprovalResponse.isAutoApproval());
			adapter.updateCategory(data);
			adapter.notifyDataSetChanged();
		} else if ("P373".equals(request.getPid())) {
			// The cast relies on P373 arriving only for AutoApprovalRequest; the value that was
			// requested becomes the row's useSwitch state.
			AutoApprovalRequest autoApprovalRequest = (AutoApprovalRequest)request;
			SettingCategoryData data = adapter.findCategory(SettingCategoryData.SETTING_ID.MAIL_SUB_AUTO_APPROVAL);
			data.setUseSwitch(autoApprovalRequest.isAutoApproval());
			adapter.updateCategory(data);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// P362, P372 and P373 are ignored here so that their results are handled only in
		// onRequestSuccess; every other pid goes to the shared fragment handler.
		hideProgress(false);

		if("P362".equals(request.getPid()) || "P372".equals(request.getPid()) || "P373".equals(request.getPid())) {
			
		} else {
			super.handleResponseWithFragment(request, response, this);			
		}
	}
	
}
