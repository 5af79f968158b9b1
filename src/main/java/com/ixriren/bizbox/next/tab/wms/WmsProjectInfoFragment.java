/*
 * Shows a project's header (departments, name, period, manager) and hosts a tab bar that swaps
 * detail-info, participant and issue child fragments into one container. setProjectDetailData has
 * to be called before onCreate2, because onCreate2 binds whatever that field holds when it runs.
 * onCreate2 binds the header, shows the detail tab, and then reads the "redirect_data" argument to
 * decide whether to open the comment screen at once. openComment picks one of two comment screens,
 * depending on protocol support, and launches it through launchActivity. onActivityResult2 copies
 * a returned comment count back into the shared detail data.
 */
package com.ixriren.bizbox.next.tab.wms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.push.data.PushProject;
import com.ixriren.bizbox.next.tab.utils.GzipUtils;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectDetailData;

public class WmsProjectInfoFragment extends BaseFragment {
	private final static String TAG = "h";

	/**
	 * Input pattern handed to StringUtils.convertDateFormat, so start and end dates are read as
	 * eight-digit year-month-day strings.
	 */
	private final String dateFormat = "yyyyMMdd";

	/**
	 * Used by both branches of openComment and matched again in onActivityResult2.
	 */
	protected static final int REQUEST_CODE_COMMENT = 1;

	private WmsProjectDetailData projectDetailData;

	/**
	 * Set from push arguments in onCreate2, or built from projectDetailData in openComment's
	 * fallback branch.
	 */
	private PushProject pushProject;

	/**
	 * 프로젝트 상세 데이터를 저장한다.
	 * @param projectDetailInfoData
	 */
	public void setProjectDetailData(WmsProjectDetailData projectDetailInfoData) {
		this.projectDetailData = projectDetailInfoData;
	}

	public WmsProjectInfoFragment() {
		setFragmentTag(IntentActions.WMS_PROJECT_INFO);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);

		setContentView(R.layout.fragment_wms_project_info);

		// Without detail data only the empty layout is shown, and any push redirect is skipped as
		// well.
		if(projectDetailData == null) {
			return;
		}

		bindProjectInfo(projectDetailData);

		// 프로젝트 (상세) 정보 바인딩
		WmsDetailInfoFragment wmsDetailInfoFragment = new WmsDetailInfoFragment();
		wmsDetailInfoFragment.setProjectDetailInfo( projectDetailData.getPrjDetailInfo() );
		// The initial child is the same detail-info fragment that the tab listener's default
		// branch creates.
		switchChildContent(wmsDetailInfoFragment, R.id.fl_grand_child_content, false, wmsDetailInfoFragment.getFragmentTag());

		// push에서 접근했을 경우 동작시킨다.
		Bundle bundle = getArguments();
		if(bundle != null && bundle.containsKey("redirect_data")) {
			try {
				String pushStr = bundle.getString("redirect_data");
				pushProject = JsonUtils.toObject(pushStr, PushProject.class);
				PushProject.WorkGbnCodeType workGbnCode = pushProject == null ? null : pushProject.getWorkGbnCode();

				// Only work code P opens comments. Clearing pushProject afterwards makes any later
				// fallback call rebuild it from projectDetailData.
				if(workGbnCode != null && workGbnCode == PushProject.WorkGbnCodeType.P) {
					openComment();
					pushProject = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 프로젝트 상세 정보를 바인딩한다.
	 * @param projectDetailData
	 */
	private void bindProjectInfo(WmsProjectDetailData projectDetailData) {
		
		if(projectDetailData == null) {
			return;
		}
		
		// 프로젝트 상세정보 탭버튼
		final WmsProjectDetailData detail = projectDetailData;
		final GroupLinearLayout groupLinearLayout = (GroupLinearLayout) findView(R.id.gll_wms_project_info_tab);
		groupLinearLayout.setGroupType(0);
		groupLinearLayout.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
			@Override
			public void onGroupChecked(ViewGroup group, View checked) {
				BaseFragment baseFragment = null;
				// Each tab check builds a fresh child fragment from the same captured detail, and
				// unknown ids fall back to the detail-info tab.
				switch(checked.getId()) {
				case R.id.ll_wms_view_project_info:
					baseFragment = new WmsDetailInfoFragment();
					((WmsDetailInfoFragment)baseFragment).setProjectDetailInfo(detail.getPrjDetailInfo());
					break;
				case R.id.ll_wms_participant:
					baseFragment = new WmsParticipantFragment();
					((WmsParticipantFragment)baseFragment).setProjectDetail(detail);
					break;
				case R.id.ll_wms_issue:
					baseFragment = new WmsIssueFragment();
					((WmsIssueFragment)baseFragment).setProjectDetail(detail);
					break;
				default:
					baseFragment = new WmsDetailInfoFragment();
					((WmsDetailInfoFragment)baseFragment).setProjectDetailInfo(detail.getPrjDetailInfo());
					break;
				}
				switchChildContent(baseFragment, R.id.fl_grand_child_content, false, baseFragment.getFragmentTag());
			}
		});

		// 참여부서 TextView
		TextView prjDepts = (TextView)findView(R.id.tv_project_group);
		// Empty fields leave the layout's default text in place.
		if(StringUtils.isNotEmpty(projectDetailData.getPrjDepts())) {
			prjDepts.setText(projectDetailData.getPrjDepts());
		}
		// 프로젝트명 TextView
		TextView prjName = (TextView)findView(R.id.tv_project_name);
		if(StringUtils.isNotEmpty(projectDetailData.getPrjName())) {
			prjName.setText(projectDetailData.getPrjName());
		}
		// 프로젝트기간 TextView
		TextView prjTerm = (TextView)findView(R.id.tv_project_period);
		if(StringUtils.isNotEmpty(projectDetailData.getStartDate()) && StringUtils.isNotEmpty(projectDetailData.getEndDate())) {
			// Both dates are converted into the resource pattern, giving "start ~ end" plus
			// wms_projectinfo_date2 filled with getPrjDays(). If either date is empty, the period
			// view is left untouched.
			String startDate = StringUtils.convertDateFormat(projectDetailData.getStartDate(), dateFormat, getString( R.string.wms_projectinfo_date1 ));
			String endDate   = StringUtils.convertDateFormat(projectDetailData.getEndDate()  , dateFormat, getString( R.string.wms_projectinfo_date1 ));
			prjTerm.setText(startDate + " ~ " + endDate + getString( R.string.wms_projectinfo_date2, projectDetailData.getPrjDays() ));
		}
		// 프로젝트 담당자 TextView
		TextView prjManager = (TextView)findView(R.id.tv_project_manager);
		// Manager text falls back in order: the organization database's custom name, then the PM
		// name from the data, then the "unknown" string.
		String unknown = getString(R.string.unknown);
		if(StringUtils.isNotEmpty(projectDetailData.getPmEmpName())) {
			unknown = projectDetailData.getPmEmpName();
		}
		EmployeeInfo employeeInfo = findEmployeeInfo(projectDetailData.getPmEmpSeq());
		prjManager.setText((employeeInfo != null) ? employeeInfo.getCustomName(getContext(), true) : unknown);
		
	}

	public EmployeeInfo findEmployeeInfo(String empSeq) {
		OrganizeHelper organizeHelper = OrganizeHelper.getInstance(getContext());
		return organizeHelper.getEmployee(empSeq, true);
	}

	/**
	 * 프로젝트 댓글 화면을 연다.
	 */
    private void openComment() {
    	// Both checks must pass to use the generic comment screen; otherwise the WMS-specific
    	// comment screen is used.
    	if(nextSContext.isProtocolUrl("P452") && nextSContext.isSetUpVersionCheck(9999)) {
    		// P452 프로토콜 지원 시
    		Intent intent = IntentFactory.createIntent(true, IntentActions.COMMENT);
    		// The generic screen is told the file-path category (WMS), the project sequence and
    		// comment type "100".
    		intent.putExtra("data", FilePathSeq.WMS.value());
			intent.putExtra("data2", projectDetailData.getPrjSeq());
			intent.putExtra("extra_comment_type", "100");
			try {
				if(projectDetailData.getMentionEmpList() != null && !projectDetailData.getMentionEmpList().isEmpty()) {
					String mentionJson = JsonUtils.toJson(projectDetailData.getMentionEmpList());
					if (mentionJson != null && mentionJson.length() > 0) {
						// The mention list is sent as gzip-compressed JSON bytes and omitted when
						// the list or its JSON is empty. A failure here is only printed, and the
						// activity still launches without these extras.
						intent.putExtra("extra_data_mention_list", GzipUtils.compress(mentionJson.getBytes()));
					}
				}
				if(projectDetailData.getEvent() != null) {
					String alarmJson = JsonUtils.toJson(projectDetailData.getEvent());
					if (alarmJson != null && alarmJson.length() > 0) {
						intent.putExtra("extra_data_alram_event", GzipUtils.compress(alarmJson.getBytes()));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			launchActivity(intent, REQUEST_CODE_COMMENT);
    	}else {
    		// 미지원 시 프로젝트 댓글 화면
    		Intent intent = IntentFactory.createIntent(true, IntentActions.WMS_PROJECT_COMMENT);
    		// When not reached from a push, an equivalent PushProject with the project sequence
    		// and code P is built.
    		if(pushProject == null) {
    			// With no detail data, nothing is launched.
    			if(projectDetailData == null) return;
    			pushProject = new PushProject();
    			pushProject.setPrjSeq(projectDetailData.getPrjSeq());
    			pushProject.setWorkGbnCode( PushProject.WorkGbnCodeType.P );
    		}
    		try {
    			// The extras carry the work code's enum name and the project sequence.
    			intent.putExtra("data", pushProject.getWorkGbnCode().name());
    			intent.putExtra("data2", pushProject.getPrjSeq());
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		launchActivity(intent, REQUEST_CODE_COMMENT);
    	}
    }

	/**
	 * 부모 Fragment가 있으면 부모에서, 없으면 현재 Fragment에서 Activity를 실행한다.
	 * @param intent
	 * @param requestCode
	 */
	public void launchActivity(Intent intent, int requestCode) {
		// Results go through getParentFragment() when it is non-null so that fragment receives them; otherwise
		// this fragment starts the activity itself.
		if( getParentFragment() != null ) {
			getParentFragment().startActivityForResult(intent, requestCode);
		} else {
			startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult2(requestCode, resultCode, intent);
		
		// Cancelled or failed results change nothing.
		if(resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case REQUEST_CODE_COMMENT: // 댓글 최신 등록건수
			// A result carrying extra_is_reload takes this branch and leaves the comment count
			// unchanged, even if comment_count is also present.
			if(intent.hasExtra("extra_is_reload")) {
				intent.getBooleanExtra("extra_is_reload", false);
			} else if(intent.hasExtra("comment_count")) {
				int threadCount = intent.getIntExtra("comment_count", -1);
				// A missing count yields the default -1, and any negative value is ignored.
				if(threadCount < 0) return;
				projectDetailData.setIntCommentCnt(threadCount);
			}
			break;
		}
	}

	/**
	 * Left empty; this fragment's data arrives through setProjectDetailData rather than here.
	 */
	@Override
	public void onInitData(Bundle savedInstanceState) {
	}

	@Override
	public void finishFragment() {
		// Back navigation is delegated only when getParentFragment() is a WmsProjectViewFragment; otherwise
		// nothing happens here.
		if(getParentFragment() instanceof WmsProjectViewFragment) {
			((WmsProjectViewFragment)getParentFragment()).navigateBack();
		}
	}

	/**
	 * Request callbacks are left empty because this fragment sends no requests of its own.
	 */
	@Override
	public void onRequestStarted(BaseRequest requestData) {
	}

	@Override
	public void onRequestSuccess(BaseRequest requestData, GatewayResponse response) {
	}

}
