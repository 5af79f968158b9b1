/*
 * Displays one WMS project: it loads the project's detail by sequence from the fragment arguments,
 * then binds the title, progress, status, importance, interest, file count and comment count, and
 * hosts three tab child fragments in one container. Control runs from onCreate2 through initViews,
 * which wires the listeners, and loadProjectFromArguments, which sends a detail or summary
 * request. onRequestSuccess stores projectDetail, binds it and picks the first tab, using
 * redirectProject when one came with the arguments. Click handlers read the shared fields
 * projectDetail, redirectProject and projectSeqData when clicked. Importance and interest changes
 * go through ProjectImportRequest, and results from the comment screens return through
 * onActivityResult.
 */
package com.ixriren.bizbox.next.tab.wms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.push.data.PushProject;
import com.ixriren.bizbox.next.tab.utils.GzipUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.ixriren.bizbox.next.tab.view.NoticeButtonView;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectDetailData;
import com.ixriren.bizbox.next.tab.wms.request.ProjectImportRequest;
import com.ixriren.bizbox.next.tab.wms.request.WmsProjectDetailRequest;
import com.ixriren.bizbox.next.tab.wms.request.WmsProjectSummaryRequest;
import com.ixriren.bizbox.next.tab.wms.request.WmsReplyListRequest;
import com.ixriren.bizbox.next.tab.wms.response.WmsCommentListResponse;
import com.ixriren.bizbox.next.tab.wms.response.WmsProjectDetailResponse;

import java.util.List;

public class WmsProjectViewFragment extends BaseFragment {
	
	/**
	 * Request code used by both comment screens; onActivityResult matches it whether the activity
	 * was started here or from the parent fragment.
	 */
	protected static final int REQUEST_COMMENT = 1;
	
	/**
	 * Sent as the unused field of ProjectImportRequest, so one request changes either importance
	 * or interest; onRequestSuccess checks which field is non-empty.
	 */
	private static final String EMPTY_TEXT = "";
	
	/**
	 * Null until a P147 or P452 response arrives; several handlers return early while it is null.
	 */
	private WmsProjectDetailData projectDetail;
	/**
	 * Parsed from "redirect_data". It decides the first tab and is handed to at most one tab
	 * fragment before being cleared.
	 */
	private PushProject redirectProject;
	/**
	 * Project sequence from the "data" argument, also used for importance and interest updates.
	 */
	private String projectSeqData = null;
	private boolean hasLoaded = false;
	/**
	 * Read only by initViews and the tab listener, so setEmbedded must be called before onCreate2
	 * runs.
	 */
	private boolean embedded = false;
	
	public WmsProjectViewFragment() {
		setFragmentTag(IntentActions.WMS_PROJECT_VIEW);
	}
	
	public void setEmbedded(boolean state) {
		embedded = state;
	}
	
	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_wms_project_view);
		initViews();
		loadProjectFromArguments(getArguments2());
		BizboxNextApplication.trackScreen(getString(R.string.analytics_wms_projectinfo));
	}
	
	/**
	 * A null bundle changes nothing. A bundle without a non-empty "data" value shows the empty
	 * panel and sends no request. A redirect payload that fails to parse is logged, and
	 * redirectProject keeps its previous value.
	 */
	private void loadProjectFromArguments(Bundle bundle) {
		if(bundle != null) {
			
			try { 
				projectSeqData = bundle.getString("data");
				if(bundle.containsKey("redirect_data")) {
					try {
						redirectProject = JsonUtils.fromJson(bundle.getString("redirect_data"), PushProject.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(StringUtils.isNotEmpty(projectSeqData)) {
				requestProjectDetail(projectSeqData);
				findViewById(R.id.ll_empty_wms).setVisibility(View.GONE);
			} else { 
				findViewById(R.id.ll_empty_wms).setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onInitData(Bundle savedInstanceState) {
		// Sets the default tab, then loads again from the given bundle, so a bundle carrying
		// "data" sends a second detail request.
		GroupLinearLayout gll = (GroupLinearLayout) findViewById(R.id.gll_wms_view_tab);
		gll.setDefaultCheckId(R.id.ll_wms_view_project_info);
		loadProjectFromArguments(savedInstanceState);
	}
	
	@Override
	public void onRequestStarted(BaseRequest request) {
		
	}
	
	private void requestProjectDetail(String prjSeq) {
		// The same protocol and version check also picks the comment-count field in
		// bindProjectDetail and the comment screen to open. onRequestSuccess treats both P147 and
		// P452 responses as project detail.
		if(nextSContext.isProtocolUrl("P452") && nextSContext.isSetUpVersionCheck(9999)) {
			sendRequest(true, new WmsProjectSummaryRequest(nextSContext, prjSeq));
		} else {
			sendRequest(true, new WmsProjectDetailRequest(nextSContext, prjSeq));
		}
		
	}
	
	private void requestProjectUpdate(String prjSeq,String projectDegree,String prjAttentionYn) {
		sendRequest(true, new ProjectImportRequest(nextSContext, prjSeq,projectDegree,prjAttentionYn));
	}
	
	/**
	 * Called with the freshly received detail; a null detail leaves every view as it was.
	 */
	private void bindProjectDetail(WmsProjectDetailData data) {
		if(data == null) {
			return;
		}

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		TextView tvPer = (TextView) findViewById(R.id.tv_percentage);
	    TextView tvStatus = (TextView) findViewById(R.id.tv_status);
	    tvTitle.setText(data.getPrjName());
	    updateImportance(data.getImportDegree());
		updateInterest(data.getPrjAttentionYn());	    
	 
		tvPer.setText(getString(R.string.wms_workrate, data.getProcessRate()));
		
		try {
	    	// The status code is an index into the drawable table, so "2" selects
	    	// work_condition_05. A non-numeric value or one outside 0 to 5 throws, and the
	    	// exception is logged. Both the background and the status name then stay unchanged,
	    	// because setText comes after the lookup.
	    	int statusValue = Integer.parseInt(data.getPrjStatus());
	    	int[] statusDrawables = new int[] {
    			R.drawable.work_condition_02,
    			R.drawable.work_condition_01,
    			R.drawable.work_condition_05,
    			R.drawable.work_condition_03,
    			R.drawable.work_condition_04,
    			R.drawable.work_condition_06
	    	};
	    	tvStatus.setBackgroundResource(statusDrawables[statusValue]);
	    	tvStatus.setText(data.getPrjStatusName());
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
		bindFileButton(data);
		// The summary protocol carries the count in getIntCommentCnt, the older detail in
		// getReplyPrjCnt.
		int cmtCnt = nextSContext.isProtocolUrl("P452") && nextSContext.isSetUpVersionCheck(9999) ? data.getIntCommentCnt() : data.getReplyPrjCnt();
		updateCommentCount(cmtCnt);
	}

	/**
	 * Runs on every bind and every count update, but attaches the listener only once. The listener
	 * reads projectDetail and redirectProject at click time, so it always uses the latest values.
	 */
	private void updateCommentCount(int cmtCnt) { 
		NoticeButtonView nvComment = (NoticeButtonView) findViewById(R.id.nv_comment);
		nvComment.setNoticeCount(cmtCnt);
		
		if(!nvComment.hasOnClickListeners()) {
			nvComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(nextSContext.isProtocolUrl("P452") && nextSContext.isSetUpVersionCheck(9999)) {
						// Opens the common comment list with the WMS path sequence, project
						// sequence and comment type "100". A non-empty mention list and an event
						// are passed as gzip-compressed JSON bytes, and a serialization failure
						// only drops those extras.
						Intent intent = IntentFactory.createDetailIntent(true, IntentActions.COMMENT_LIST);
						intent.putExtra("data", FilePathSeq.WMS.value());
						intent.putExtra("data2", projectDetail.getPrjSeq());
						intent.putExtra("extra_comment_type", "100");
						try {
							if(projectDetail.getMentionEmpList() != null && projectDetail.getMentionEmpList().isEmpty() == false) { 
								String mentionListValue = JsonUtils.toJson(projectDetail.getMentionEmpList());
								if(mentionListValue != null && mentionListValue.length() > 0) { 
									intent.putExtra("extra_data_mention_list", GzipUtils.compress(mentionListValue.getBytes()));
								}
							}
							
							if(projectDetail.getEvent() != null) {
								String eventValue = JsonUtils.toJson(projectDetail.getEvent());
								if(eventValue != null && eventValue.length() > 0) {
									intent.putExtra("extra_data_alram_event", GzipUtils.compress(eventValue.getBytes()));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						startIntentForResult(intent, REQUEST_COMMENT);
					} else {
						// Prefers the push redirect's work code and sequence. Without a redirect
						// it uses type P and the loaded project, and returns without opening
						// anything while no detail has loaded.
						Intent intent = IntentFactory.createDetailIntent(true, IntentActions.WMS_REPLY_LIST);
						try {
							String data = null;
							String data2 = null;
							if(redirectProject != null) { 
								data = redirectProject.getWorkGbnCode().name();
								data2 = redirectProject.getPrjSeq();
							} else {
								if(projectDetail == null) { 
									return;
								}
								data = PushProject.WorkGbnCodeType.P.name();
								data2 = projectDetail.getPrjSeq();
							}
							intent.putExtra("data", data);
		    				intent.putExtra("data2", data2);
						} catch (Exception e) {
							e.printStackTrace();
						}
						startIntentForResult(intent, REQUEST_COMMENT);
					}
				}
			});
		}
	}

	/**
	 * Hides the button when the file list is null or empty. Otherwise it shows the count and
	 * replaces the listener on each bind, so the captured data is the latest detail.
	 */
	private void bindFileButton(final WmsProjectDetailData data) {
		NoticeButtonView nvFile = (NoticeButtonView) findViewById(R.id.nv_file);
		int fileCount = data.getFileList() == null ? 0 : data.getFileList().size();
		
		if(fileCount > 0 ) {
			nvFile.setNoticeCount(fileCount);
			nvFile.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = IntentFactory.createDetailIntent(true, IntentActions.ATTACH_FILE_LIST);
	    			intent.putExtra("extra_is_auto_view", true);
	    			try {
						intent.putExtra("exrta_file_list", JsonUtils.toJson(data.getFileList()));
	    			} catch (Exception e) {
						e.printStackTrace();
					}
	    			intent.putExtra("data", FilePathSeq.WMS.value());
	    			startActivity(intent);
				}
			});
			nvFile.setVisibility(View.VISIBLE);
		} else { 
			nvFile.setVisibility(View.GONE);
		}
	}
	
	// Starts from the parent fragment when there is one so that it receives the result
	public void startIntentForResult(Intent intent, int requestCode) {
		if(getParentFragment() != null) {
			getParentFragment().startActivityForResult(intent, requestCode);
		} else {
			startActivityForResult(intent, requestCode);
		}
	}
	
	/**
	 * A null or "0" degree shows btn_import_04, and "1" to "3" show btn_import_01 to 03. Any other
	 * value leaves the current image in place.
	 */
	private void updateImportance(String degree){
		ImageView important = (ImageView) findViewById(R.id.btn_important);

	
		if(degree == null){
			important.setImageResource(R.drawable.btn_import_04);
		} else if(degree.equals("0")){
			important.setImageResource(R.drawable.btn_import_04);
		} else if(degree.equals("1")){
			important.setImageResource(R.drawable.btn_import_01);
		} else if(degree.equals("2")){
			important.setImageResource(R.drawable.btn_import_02);
		} else if(degree.equals("3")){
			important.setImageResource(R.drawable.btn_import_03);
		}
	}
	
	private void updateInterest(String interest){
		ImageView imageView = (ImageView) findViewById(R.id.btn_interest);
		// Only the exact value "Y" marks the button selected; null or any other value clears it.
		boolean isCheck = "Y".equals(interest) ? true : false;
		imageView.setSelected(isCheck);
	}
	
	private void initViews() {
		
		// Standalone, it shows a menu button and the chat shortcut. Embedded, it shows a back
		// button and hides the shortcut.
		if(!embedded) {
			getTitleView().setLeftButton(CommonTitleView.TYPE_NONE);
			getTitleView().setRightButton(CommonTitleView.TYPE_MENU);
			
			findViewById(R.id.btn_shortcut_chat).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_shortcut_chat).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(projectDetail == null) {
						return; 
					}
					Intent intent = IntentFactory.createDetailIntent(true, IntentActions.CHAT_ROOM);
					intent.putExtra("extra_selected_chat_room_id", projectDetail.getRoomId());
					getActivity().startActivity(intent);
				}
			});
			
		} else {
			getTitleView().setLeftButton(CommonTitleView.TYPE_BACK);
			getTitleView().setRightButton(CommonTitleView.TYPE_NONE);
			
			findViewById(R.id.btn_shortcut_chat).setVisibility(View.GONE);
		}
		
		findViewById(R.id.btn_important).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(projectDetail == null) { 
					return;
				}
				
				// Only the project manager, whose employee sequence equals the current user's, may
				// change importance; anyone else gets a toast.
				if(projectDetail != null 
						&& projectDetail.getPmEmpSeq() != null
						&& projectDetail.getPmEmpSeq().equals(nextSContext.getEmpSeq())) {
					COptionMenu menu = new COptionMenu(getActivity());
					// Items are added in degree order 0 to 3, using the same drawables as
					// updateImportance for those degrees.
					menu.addItem(null, getResources().getDrawable(R.drawable.btn_import_blue_04));
					menu.addItem(null, getResources().getDrawable(R.drawable.btn_import_blue_01));
					menu.addItem(null, getResources().getDrawable(R.drawable.btn_import_blue_02));
					menu.addItem(null, getResources().getDrawable(R.drawable.btn_import_blue_03));
					menu.setOnItemClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String getId = EMPTY_TEXT;
							// View ids 0 to 3 map to degrees "0" to "3". Any other id sends an
							// empty degree, which onRequestSuccess treats as no importance change.
							switch (v.getId()) {
							case 0:
								getId = "0";
								break;
							case 1:
								getId = "1";
								break;
							case 2:
								getId = "2";
								break;
							case 3:
								getId = "3";
								break;
							}
							
							requestProjectUpdate(projectSeqData, getId, EMPTY_TEXT);
						}
					});
					menu.show();
				} else {
					Toast.makeText(getContext(), R.string.wms_pm_only_change, Toast.LENGTH_LONG).show();
				}
			}
		});
		
		findViewById(R.id.btn_interest).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Requests the opposite of the current state: selected sends "N", unselected sends
				// "Y". The image changes only when the P149 response arrives.
				boolean isImportant = findViewById(R.id.btn_interest).isSelected();
				String interest = isImportant ? "N" : "Y";
				requestProjectUpdate(projectSeqData, EMPTY_TEXT, interest);
			}
		});
		
		GroupLinearLayout gll = (GroupLinearLayout) findViewById(R.id.gll_wms_view_tab);
		gll.setGroupType(0);
	
		gll.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
			
			@Override
			public void onGroupChecked(ViewGroup parent, View childView) {
				// Each tab switch builds a new child from the current projectDetail, which is
				// still null if the tab is checked before the detail response arrives.
				BaseFragment fragment = null;
				switch(childView.getId()) {
					case R.id.ll_wms_view_project_info:
						fragment = new WmsProjectInfoFragment();
						((WmsProjectInfoFragment)fragment).setProjectDetailData(projectDetail);
						
						BizboxNextApplication.trackScreen(getString(R.string.analytics_wms_projectinfo));
						break;
					case R.id.ll_wms_view_work_todo:
						fragment = new WmsProjectWorkListFragment();
						((WmsProjectWorkListFragment) fragment).setProjectDetail(projectDetail);
						((WmsProjectWorkListFragment) fragment).setListDetailRefresh(embedded);
						
						BizboxNextApplication.trackScreen(getString(R.string.analytics_wms_worktodo));
						break;
					case R.id.ll_wms_view_project_board:
						fragment = new WmsProjectBoardFragment();
						((WmsProjectBoardFragment) fragment).setProjectDetail(projectDetail);
						((WmsProjectBoardFragment) fragment).setRefreshFlag(embedded);
						BizboxNextApplication.trackScreen(getString(R.string.analytics_wms_projectboard));
						break;	
					default:
						fragment = new WmsProjectInfoFragment();
						((WmsProjectInfoFragment)fragment).setProjectDetailData(projectDetail);
						BizboxNextApplication.trackScreen(getString(R.string.analytics_wms_projectinfo));
				}
				
				// The redirect is forwarded to the first tab shown after it is set and then
				// cleared, so later tab switches open without it.
				if(redirectProject != null) { 
					try {
						Bundle redirectData = new Bundle();
						redirectData.putString("redirect_data", JsonUtils.toJson(redirectProject));
						fragment.setArguments(redirectData);
					} catch (Exception e) {
						e.printStackTrace();
					}
					redirectProject = null;
				}
				
				switchChildContent(fragment, R.id.fl_child_content, false, fragment.getFragmentTag());
			}
		});
	}
	
	public void showChildFragment(BaseFragment fragment) { 
		// Uses the same container as tab switches but passes true instead of false as the third
		// argument.
		switchChildContent(fragment, R.id.fl_child_content, true, fragment.getFragmentTag());
	}
	
	/**
	 * Does nothing before the detail has loaded. The request carries a blank work code and, when
	 * present, the project sequence.
	 */
	private void reloadProject() {
		if(projectDetail == null) {
			return;
		}
		WmsReplyListRequest request = new WmsReplyListRequest(nextSContext);
		request.setWorkGbnCode("");
		
		if(StringUtils.isNotEmpty(projectDetail.getPrjSeq())) { 
			request.setWorkRefSeq(projectDetail.getPrjSeq());
		}
		
		sendRequest(true, request);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Forwards every result to each visible child before checking the result code, so children
		// also see cancelled results.
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		if(fragments != null) {
			for(Fragment fragment : fragments) {
				if(fragment != null && fragment.isVisible()) {
					fragment.onActivityResult(requestCode,  resultCode, data);
				}
			}
		}
		
		if(resultCode != Activity.RESULT_OK) {
			return;
		}
		
		switch(requestCode) {
			case REQUEST_COMMENT:
				// A reload flag takes precedence over a count. A missing or negative count is
				// ignored, while for example a count of 3 is stored in projectDetail and shown on
				// the badge.
				if(data.hasExtra("extra_is_reload")) { 
					boolean isReload = data.getBooleanExtra("extra_is_reload", false);
					if(isReload) {
						reloadProject();
					}
				} else if (data.hasExtra("comment_count")) { 
					int count = data.getIntExtra("comment_count", -1);
					if(count < 0) {
						return;
					}
					projectDetail.setIntCommentCnt(count);
					updateCommentCount(count);
				}
				break;
		}
	}
	
	/**
	 * Finds the project list in this fragment's manager by tag and passes the flag through its
	 * onInitData; it does nothing when the list is absent.
	 */
	public void refreshListDetail(boolean refresh) {
		WmsProjectListFragment frag = (WmsProjectListFragment) getFragmentManager().findFragmentByTag(IntentActions.WMS_PROJECT_LIST);
		if(frag != null) {
			Bundle data = new Bundle();
			data.putBoolean("extra_is_list_detail_refresh", refresh);
			frag.onInitData(data);
		}
	}
	
	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// P147 and P452 are the two detail responses. Otherwise P149 is an importance or interest
		// update and P164 is a comment list; other ids are ignored.
		if(!"P147".equals(request.getPid()) && !"P452".equals(request.getPid())) {
			String api = request.getPid();
			if("P149".equals(api)) {
				ProjectImportRequest piRequest = (ProjectImportRequest) request;
				// The request set only one of the two fields, so the non-empty one tells which
				// view to refresh. After any P149 the list is refreshed with false.
				if(StringUtils.isNotEmpty(piRequest.getImportDegree())){
					updateImportance(piRequest.getImportDegree());
				} else if(StringUtils.isNotEmpty(piRequest.getPrjAttentionYn())) { 
					updateInterest(piRequest.getPrjAttentionYn());
				}
				refreshListDetail(false);
			} else if(api.equals("P164")) {
				WmsCommentListResponse list = (WmsCommentListResponse) response;
				if(list.getCommentList() != null && !list.getCommentList().isEmpty()) {
					// The badge shows the list size, and a null or empty list shows 0.
					updateCommentCount(list.getCommentList().size());
				} else {
					updateCommentCount(0);
				}
			}
		} else {
			projectDetail = ((WmsProjectDetailResponse) response).getProjectDetail();
			bindProjectDetail(projectDetail);
			GroupLinearLayout gll = (GroupLinearLayout) findViewById(R.id.gll_wms_view_tab);
			
			// Without a redirect, the info tab is placed directly in the container without
			// changing the group's checked view.
			if(redirectProject == null)  { 
				WmsProjectInfoFragment fragment = new WmsProjectInfoFragment(); 
				fragment.setProjectDetailData(projectDetail);
				switchChildContent(fragment, R.id.fl_child_content, false, fragment.getFragmentTag());
			} else if (redirectProject != null) {
				PushProject.WorkGbnCodeType type = redirectProject == null ? null : redirectProject.getWorkGbnCode();
				// A redirect that names only the project, with no type and no reply, work, job or
				// parent reply sequence, opens the info tab and is cleared. Type P also opens the
				// info tab but keeps the redirect so the tab switch can forward it. Every other
				// redirect opens the work list tab.
				if(StringUtils.isNotEmpty(redirectProject.getPrjSeq()) 
							&& type == null 
							&& !StringUtils.isNotEmpty(redirectProject.getReplySeq())
							&& !StringUtils.isNotEmpty(redirectProject.getWorkSeq())
							&& !StringUtils.isNotEmpty(redirectProject.getJobSeq())
							&& !StringUtils.isNotEmpty(redirectProject.getParentReplySeq())) {
					gll.setCheckViewById(R.id.ll_wms_view_project_info);
					redirectProject = null;
				} else if (type != null && type == PushProject.WorkGbnCodeType.P) {
					gll.setCheckViewById(R.id.ll_wms_view_project_info);
				} else {
					gll.setCheckViewById(R.id.ll_wms_view_work_todo);
				}
			}
		}
	}
}
