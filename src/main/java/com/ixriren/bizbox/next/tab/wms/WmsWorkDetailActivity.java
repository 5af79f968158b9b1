/*
 * Shows one work item of a project and lets the user flag it, change it, delete it, or open its
 * files, to-dos and comments. onCreate takes the project detail and work seq from the intent
 * extras, or a push payload, to choose its first request. Given both, it asks for the work detail
 * at once. Otherwise it asks for the project detail first, and onRequestSuccess follows that with
 * the work-detail request. bindWorkDetail fills the views from the response, and child screens
 * report back through onActivityResult. isReloadNeeded gathers every change and is handed back to
 * the caller in finish.
 */
package com.ixriren.bizbox.next.tab.wms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.push.data.PushProject;
import com.ixriren.bizbox.next.tab.utils.GzipUtils;
import com.ixriren.bizbox.next.tab.utils.LinkUtils;
import com.ixriren.bizbox.next.tab.view.NoticeButtonView;
import com.ixriren.bizbox.next.tab.wms.request.WorkAttentionRequest;
import com.ixriren.bizbox.next.tab.wms.request.WorkDetailRequest;
import com.ixriren.bizbox.next.tab.wms.request.WorkProjectRequest;
import com.ixriren.bizbox.next.tab.wms.request.WorkSeqRequest;
import com.ixriren.bizbox.next.tab.wms.request.WmsProjectDetailRequest;
import com.ixriren.bizbox.next.tab.wms.request.WmsProjectSummaryRequest;
import com.ixriren.bizbox.next.tab.wms.response.WmsProjectDetailResponse;
import com.ixriren.bizbox.next.tab.wms.response.WmsWorkDetailResponse;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectDetailData;
import com.ixriren.bizbox.next.tab.wms.data.WmsWorkDetailData;

public class WmsWorkDetailActivity extends BaseContentActivity {

	private static final String TAG = "WmsWorkDetailActivity";
	/**
	 * The same key is read from child-screen results and written into this screen's own result in
	 * finish.
	 */
	public static final String EXTRA_PROJECT_SEQ = "extra_project_seq";
	public static final String EXTRA_WORK_SEQ = "extra_work_seq";
	public static final String EXTRA_IS_RELOAD = "extra_is_reload";

	/**
	 * These request codes pick the branch in onActivityResult.
	 */
	protected static final int REQUEST_COMMENT = 1;
	protected static final int REQUEST_MODIFY = 2;
	protected static final int REQUEST_DELETE = 3;

	private String projectSeq;
	private String workSeq;

	/**
	 * Only bindWorkDetail sets this. The comment button that reads it is wired inside that bind,
	 * so it is set before that button can be tapped.
	 */
	private WmsWorkDetailData workDetail;
	private WmsProjectDetailData projectDetail;
	/**
	 * Set from the "redirect_data" extra and cleared after the first work-detail response, so the
	 * push redirect fires at most once.
	 */
	private PushProject pushProject;
	/**
	 * Used for the work start and end dates, which carry no time part.
	 */
	private final String dateFormat = "yyyyMMdd";
	private final String dateTimeFormat = "yyyyMMddhhmmss";

	/**
	 * Set by any change made here or in a child screen, and reported to the caller in finish.
	 */
	private boolean isReloadNeeded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_wms_work_detail);

		// If either JSON parse throws, the extra reads after it are skipped, and those fields stay
		// null.
		try {
			pushProject = JsonUtils.fromJson(getIntent().getStringExtra("redirect_data"), PushProject.class);
			projectDetail = JsonUtils.fromJson(getIntent().getStringExtra("data"), WmsProjectDetailData.class);
			workSeq = getIntent().getStringExtra(EXTRA_WORK_SEQ);
			projectSeq = getIntent().getStringExtra(EXTRA_PROJECT_SEQ);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Both values are needed to skip the project request. Otherwise the project detail is
		// fetched first, and its success handler asks for the work detail.
		if (workSeq != null && projectDetail != null) {
			requestWorkDetail(workSeq);
		} else {
			if (pushProject != null) {
				// Values from the push payload fill in only missing seqs, so explicit intent
				// extras take precedence.
				if (!StringUtils.isNotEmpty(projectSeq)) {
					projectSeq = pushProject.getPrjSeq();
				}
				if (!StringUtils.isNotEmpty(workSeq)) {
					workSeq = pushProject.getWorkSeq();
				}
			}
			// projectSeq can still be null here when there was neither an extra nor a push
			// payload.
			requestProjectDetail(projectSeq);
		}
		initButtons();
	}

	private void requestWorkDetail(String workSeq) {
		// Uses the same protocol and version check as openCommentScreen and the comment count in
		// bindWorkDetail, so the request, the comment screen and the count source stay consistent.
		if (sContext.isProtocolUrl("P453") && sContext.isSetUpVersionCheck(9999)) {
			sendUniqueRequest(new WorkDetailRequest(sContext, workSeq));
		} else {
			sendUniqueRequest(new WorkSeqRequest(sContext, workSeq));
		}
	}

	/**
	 * isAttention is the new value, "Y" or "N". The icon changes only when the P154 success branch
	 * runs.
	 */
	private void requestAttentionChange(String workSeq, String isAttention) {
		sendUniqueRequest(new WorkAttentionRequest(sContext, workSeq, isAttention));
	}

	private void requestDeleteWork(String projectSeq, String workSeq) {
		sendUniqueRequest(new WorkProjectRequest(sContext, projectSeq, workSeq));
	}

	/**
	 * Requests the project detail, using the summary protocol when the server supports it.
	 *
	 * @param projectSeq
	 */
	private void requestProjectDetail(String projectSeq) {
		// The response, under pid P147 or P452, is cast to WmsProjectDetailResponse in
		// onRequestSuccess and then leads to the work-detail request.
		if (sContext.isProtocolUrl("P452") && sContext.isSetUpVersionCheck(9999)) {
			sendUniqueRequest(new WmsProjectSummaryRequest(sContext, projectSeq));
		} else {
			sendUniqueRequest(new WmsProjectDetailRequest(sContext, projectSeq));
		}
	}

	private void initButtons() {
		findViewById(R.id.btn_modify).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IntentActions.ACTION_WMS_WORK_MODIFY);

				try {
					// If serialization throws, the modify screen is still started, just without
					// one or both extras.
					intent.putExtra("data", JsonUtils.toJson(projectDetail));
					intent.putExtra("data2", JsonUtils.toJson(workDetail));
				} catch (Exception e) {
					e.printStackTrace();
				}
				startActivityForResult(intent, REQUEST_MODIFY);
			}
		});

		findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogHelper.showConfirmDialog(WmsWorkDetailActivity.this, null, getString(R.string.wms_delete), getString(R.string.btn_confirm), getString(R.string.cancel), -1, -1, new ActionCallback() {

					@Override
					public void onPositive() {
						// The seq comes from the loaded projectDetail rather than the projectSeq
						// field, which may be null when the screen was opened with a "data" extra.
						requestDeleteWork(projectDetail.getPrjSeq(), workSeq);
					}

					@Override
					public void onNegative() {
					}
				});
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Repeats the edit-group rule from bindWorkDetail, so permission is checked again on every
		// return to this screen. While workDetail is null the group stays hidden.
		if (BizboxNextApplication.isWritablePermission(MenuType.PROJECT, this, sContext) && (workDetail != null && "Y".equals(workDetail.getDelYn()))) {
			findViewById(R.id.ll_edit_group).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.ll_edit_group).setVisibility(View.GONE);
		}
	}

	private void bindWorkDetail(WmsWorkDetailData data) {
		if (data == null) {
			return;
		}
		this.workDetail = data;

		// Overwrites the seq in the response with the one this screen uses, so
		// workDetail.getWorkSeq() in openCommentScreen matches workSeq.
		this.workDetail.setWorkSeq(workSeq);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_interest = (ImageView) findViewById(R.id.iv_interest);
		TextView tv_percent = (TextView) findViewById(R.id.tv_percent);
		TextView tv_status = (TextView) findViewById(R.id.tv_status);
		TextView tv_time = (TextView) findViewById(R.id.tv_project_period);
		TextView tv_person = (TextView) findViewById(R.id.tv_person);
		TextView tv_register = (TextView) findViewById(R.id.tv_register);
		TextView tv_regist_date = (TextView) findViewById(R.id.tv_regist_date);
		TextView tv_finish_date = (TextView) findViewById(R.id.tv_finish_date);
		TextView tv_content = (TextView) findViewById(R.id.tv_content);
		TextView tv_todo = (TextView) findViewById(R.id.tv_todo);
		TextView tv_comment = (TextView) findViewById(R.id.tv_comment);

		// When the flag is null, the edit group keeps whatever visibility onResume last gave it.
		if (data.getDelYn() != null) {
			if (data.getDelYn().equals("Y")) {
				if (BizboxNextApplication.isWritablePermission(MenuType.PROJECT, this, sContext)) {
					findViewById(R.id.ll_edit_group).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.ll_edit_group).setVisibility(View.GONE);
				}
			} else {
				findViewById(R.id.ll_edit_group).setVisibility(View.GONE);
			}
		}

		tv_title.setText(data.getWorkName());

		// getWorkAttentionYn() must not be null here, or the bind stops with an exception.
		iv_interest.setSelected(data.getWorkAttentionYn().equals("Y") ? true : false);

		tv_status.setText(data.getWorkStatusName());

		iv_interest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the opposite of the current icon state. For example, a selected icon sends
				// "N", and the icon is cleared only after success.
				requestAttentionChange(workSeq, iv_interest.isSelected() ? "N" : "Y");
			}
		});

		// 일정상태모드
		try {
			// The status code is used as an index into the drawable list. For example, "2" selects
			// work_condition_05. A status that is not a number or falls outside 0–5 is caught, and
			// the default background stays.
			int index = Integer.parseInt(data.getWorkStatus());
			int[] resouces = {R.drawable.work_condition_02, R.drawable.work_condition_01, R.drawable.work_condition_05, R.drawable.work_condition_03, R.drawable.work_condition_04, R.drawable.work_condition_06};
			tv_status.setBackgroundResource(resouces[index]);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 기간표현
		tv_time.setText(getString(R.string.wms_workdateInfo, data.getStartDate() == null ? "" : StringUtils.formatDate(data.getStartDate(), dateFormat, getString(R.string.wms_work_detail_date)), data.getEndDate() == null ? "" : StringUtils.formatDate(data.getEndDate(), dateFormat, getString(R.string.wms_work_detail_date)), data.getWorkDays()));

		// 진행율
		tv_percent.setText(getString(R.string.wms_workrate, data.getProcessRate()));

		// 담당자 이름
		String unknown = getString(R.string.unknown);
		// Name priority: the organization database entry first, then the server-supplied name,
		// then the "unknown" string.
		String managername = StringUtils.isNotEmpty(data.getOwnerEmpName()) ? data.getOwnerEmpName() : unknown;
		EmployeeInfo employeeManager = getEmployeeInfo(data.getOwnerEmpSeq());
		tv_person.setText(employeeManager != null ? employeeManager.getCustomName(this, true) : managername);

		// The tag is set only for employees who are still active. A null tag makes the click
		// listener below do nothing.
		if (employeeManager != null && !employeeManager.isResignStatus()) {
			tv_person.setTag(employeeManager);
		} else {
			tv_person.setTag(null);
		}

		tv_person.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				if (tag == null) {
					return;
				}

				EmployeeInfo empInfo = (EmployeeInfo) tag;
				Intent intent = new Intent(IntentActions.ACTION_EMPLOYEE_PROFILE);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				intent.putExtra("data", empInfo);
				startActivity(intent);
			}
		});

		// 등록
		String unknown1 = getString(R.string.unknown);
		// Uses the same lookup-then-fallback order as the owner name above, applied to the
		// registrant.
		String registerName = StringUtils.isNotEmpty(data.getCreateName()) ? data.getCreateName() : unknown1;
		EmployeeInfo employeeRegister = getEmployeeInfo(data.getCreateSeq());
		tv_register.setText(employeeRegister != null ? employeeRegister.getCustomName(this, true) : registerName);

		if (employeeRegister != null && !employeeRegister.isResignStatus()) {
			tv_register.setTag(employeeRegister);
		} else {
			tv_register.setTag(null);
		}

		tv_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				if (tag == null) {
					return;
				}
				EmployeeInfo empInfo = (EmployeeInfo) tag;
				Intent intent = new Intent(IntentActions.ACTION_EMPLOYEE_PROFILE);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				intent.putExtra("data", empInfo);
				startActivity(intent);
			}
		});

		// 등록일
		if (StringUtils.isNotEmpty(data.getCreateDate())) {
			// The created date uses the date-time pattern. When it is empty, the view keeps its
			// layout text.
			tv_regist_date.setText(StringUtils.formatDate(data.getCreateDate(), dateTimeFormat, getString(R.string.wms_work_detail_date)));
		}

		// 완료일
		if (StringUtils.isNotEmpty(data.getFinishDate())) {
			tv_finish_date.setText(StringUtils.formatDate(data.getFinishDate(), dateTimeFormat, getString(R.string.wms_work_detail_date)));
		} else {
			// The finish-date row and its divider are both hidden when there is no finish date.
			findViewById(R.id.ll_finish_date).setVisibility(View.GONE);
			findViewById(R.id.wline_finish_date).setVisibility(View.GONE);
		}

		// 내용
		tv_content.setText(data.getContents());

		// 할일
		tv_todo.setText(getString(R.string.wms_total_num, data.getWorkJobCnt()));

		// 링크화 이벤트 처리
		LinkUtils.linkifyView(sContext, tv_content, new LinkUtils.LinkListener() {

			@Override
			public boolean onLinkClick(String link, LinkUtils.LinkType linkType) {
				return false;
			}

			@Override
			public void onLinkLongPress(String link) {}
		});

		// 할일 영역 클릭
		findViewById(R.id.ll_todo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openModifyScreen(workSeq);
			}
		});

		bindFileCount(data);
		// The comment count comes from a different field depending on the same P453 protocol check
		// that chose the work-detail request.
		updateCommentCount(sContext.isProtocolUrl("P453") && sContext.isSetUpVersionCheck(9999) ? data.getIntCommentCnt() : data.getReplyWorkCnt());
	}

	private void updateCommentCount(int commentCount) {
		NoticeButtonView btn_comment = (NoticeButtonView) findViewById(R.id.nv_comment);
		btn_comment.setNoticeCount(commentCount);
		// Rebinding after a reload calls this again, and the check keeps the first listener
		// instead of attaching a second one.
		if (!btn_comment.hasOnClickListeners()) {
			btn_comment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openCommentScreen(workSeq);
				}
			});
		}
	}

	private void bindFileCount(WmsWorkDetailData data) {
		NoticeButtonView btnFile = (NoticeButtonView) findViewById(R.id.nv_file);

		// A null file list counts as zero, which hides the file button entirely.
		int count = data.getFileList() == null ? 0 : data.getFileList().size();

		if (count > 0) {
			btnFile.setNoticeCount(count);
			// The listener captures this bind's data, so a later reload replaces it with the newer
			// file list.
			btnFile.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The file list goes out as JSON under the extra key as spelled here, with the
					// WMS path seq as "data".
					Intent intent = IntentFactory.create(true, IntentActions.ACTION_ATTACH_FILE_LIST);
					intent.putExtra("extra_is_auto_view", false);

					try {
						intent.putExtra("exrta_file_list", JsonUtils.toJson(data.getFileList()));
					} catch (Exception e) {
						e.printStackTrace();
					}

					intent.putExtra("data", FilePathSeq.WMS.value());
					startActivity(intent);
				}
			});
			btnFile.setVisibility(View.VISIBLE);
		} else {
			btnFile.setVisibility(View.GONE);
		}
	}

	/**
	 * 조직도 정보를 얻습니다
	 * 
	 * @param empSeq
	 * @return 조직도 사원 정보
	 */
	public EmployeeInfo getEmployeeInfo(String empSeq) {
		EmployeeInfo employeeInfo;
		// Looks up the employee in the local organization database. A null result makes callers
		// fall back to the server-supplied name.
		employeeInfo = OrganizeHelper.getInstance(this).getEmployee(empSeq, true);
		return employeeInfo;
	}

	private void openModifyScreen(String workSeq) {
		// Opens the to-do list action. Its result comes back under REQUEST_DELETE, where a reload
		// flag refreshes the work detail.
		Intent intent = IntentFactory.create(true, IntentActions.ACTION_WMS_TODO_LIST);

		try {
			// Passes the push payload on, so the to-do screen can continue a redirect that started
			// from a notification.
			if (pushProject != null) {
				intent.putExtra("redirect_data", JsonUtils.toJson(pushProject));
			}
			intent.putExtra("data", JsonUtils.toJson(projectDetail));
			intent.putExtra("data2", JsonUtils.toJson(workDetail));
		} catch (Exception e) {
			e.printStackTrace();
		}

		startActivityForResult(intent, REQUEST_DELETE);
	}

	private void openCommentScreen(String workSeq) {
		// On servers that pass the P453 check, the newer comment list is opened. Otherwise the
		// legacy comment screen is opened with type "W" and the work seq.
		if (sContext.isProtocolUrl("P453") && sContext.isSetUpVersionCheck(9999)) {
			Intent intent = IntentFactory.create(true, IntentActions.ACTION_COMMENT_LIST);
			intent.putExtra("data", FilePathSeq.WMS.value());
			intent.putExtra("data2", workDetail.getWorkSeq());
			intent.putExtra("extra_comment_type", "200");

			try {
				// The mention list and alarm event are sent as gzip-compressed JSON bytes, and
				// only when they are present and serialize to non-empty text.
				if (workDetail.getMentionEmpList() != null && !workDetail.getMentionEmpList().isEmpty()) {
					String mentionList = JsonUtils.toJson(workDetail.getMentionEmpList());

					if (mentionList != null && mentionList.length() > 0) {
						intent.putExtra("extra_data_mention_list", GzipUtils.compress(mentionList.getBytes()));
					}
				}

				if (workDetail.getEvent() != null) {
					String alram = JsonUtils.toJson(workDetail.getEvent());

					if (alram != null && alram.length() > 0) {
						intent.putExtra("extra_data_alram_event", GzipUtils.compress(alram.getBytes()));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			startActivityForResult(intent, REQUEST_COMMENT);
		} else {
			Intent intent = IntentFactory.create(true, IntentActions.ACTION_LEGACY_COMMENT);
			try {
				intent.putExtra("data", "W");
				intent.putExtra("data2", workSeq);
			} catch (Exception e) {
				e.printStackTrace();
			}

			startActivityForResult(intent, REQUEST_COMMENT);
		}
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
		showProgressView();
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// reset(true) runs for every response except the project-detail pids, which go straight on
		// to requestWorkDetail below.
		if (!"P147".equals(request.getPid()) && !"P452".equals(request.getPid())) {
			reset(true);
		}

		if ("P147".equals(request.getPid()) || "P452".equals(request.getPid())) {
			// 프로젝트 상세
			projectDetail = ((WmsProjectDetailResponse) response).getProjectDetail();

			// Continues the two-step load: once the project detail is stored, the work detail is
			// requested with the current workSeq.
			requestWorkDetail(workSeq);

		} else if (request.getPid().equals("P153") || request.getPid().equals("P453")) {
			bindWorkDetail(((WmsWorkDetailResponse) response).getWorkDetail());
			// Push redirect: type W opens comments. Any other type opens the to-do list, but only
			// when the project, work and job seqs are all present. Clearing pushProject stops
			// later reloads from redirecting again.
			if (pushProject != null) {

				PushProject.WorkGbnCodeType workGbnCode = pushProject.getWorkGbnCode();
				if (workGbnCode != null && workGbnCode == PushProject.WorkGbnCodeType.W) {
					openCommentScreen(workSeq);
				} else {
					if (StringUtils.isNotEmpty(pushProject.getPrjSeq()) && StringUtils.isNotEmpty(pushProject.getWorkSeq()) && StringUtils.isNotEmpty(pushProject.getJobSeq())) {
						openModifyScreen(workSeq);
					}
				}
				pushProject = null;
			}
		} else if (request.getPid().equals("P154")) {
			// The flag is read back from the request object that was sent, not from the response.
			WorkAttentionRequest workAttentionRequest = ((WorkAttentionRequest) request);
			((ImageView) findViewById(R.id.iv_interest)).setSelected(workAttentionRequest.getWorkAttentionYn().equals("Y") ? true : false);
			isReloadNeeded = true; //즐겨찾기 여부
		} else if (request.getPid().equals("P155")) {
			isReloadNeeded = true;
			// After a delete succeeds, the dialog's dismiss calls finish, and the reload flag set
			// just above goes back to the caller.
			DialogHelper.showDialog(this, null, getString(R.string.wms_success, getString(R.string.title_wms_delete)), new DismissCallback() {

				@Override
				public void onDismiss() {
					WmsWorkDetailActivity.this.finish();
				}
			});
		}
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// A failed work-detail load leaves nothing to show, so the screen closes after the dialog.
		// A stored exception's message takes precedence over the server result message.
		if (request.getPid().equals("P153") || request.getPid().equals("P453")) {
			String resultMesage = response.getResultMessage();
			Exception e = response.getException();

			DialogHelper.showDialog(this, null, e != null ? DialogHelper.getErrorMessage(this, e) : resultMesage, new DismissCallback() {

				@Override
				public void onDismiss() {
					WmsWorkDetailActivity.this.finish();
				}
			});
		} else if (request.getPid().equals("P154")) {
			// A failed flag change only shows a message, and the icon keeps its previous state.
			DialogHelper.showDialog(this, null, getString(R.string.wms_work_attention_change_fail));
		} else {
			super.showRequestError(request, response, this);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK are ignored. For RESULT_OK, data is read without a null
		// check.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
			case REQUEST_COMMENT:
				// When both extras are present, the reload flag wins. A missing or negative
				// comment_count (default -1) is ignored.
				if (data.hasExtra(EXTRA_IS_RELOAD)) {
					boolean isReload = data.getBooleanExtra(EXTRA_IS_RELOAD, false);

					if (isReload) {
						isReloadNeeded = true;
						requestWorkDetail(workSeq);
					}
				} else if (data.hasExtra("comment_count")) {
					int commentCount = data.getIntExtra("comment_count", -1);
					if (commentCount < 0) {
						return;
					}

					// Updates the stored count as well as the badge, so later reads of workDetail
					// see the same number.
					workDetail.setIntCommentCnt(commentCount);
					updateCommentCount(commentCount);
				}
				break;

			case REQUEST_DELETE:
				// Returns from the to-do list started by openModifyScreen. A true flag refetches
				// the work detail and marks this screen as changed.
				boolean isReload = data.getBooleanExtra(EXTRA_IS_RELOAD, false);
				if (isReload) {
					isReloadNeeded = true;
					requestWorkDetail(workSeq);
				}
				break;

			case REQUEST_MODIFY:
				// Returns from the modify screen started by the modify button, handled the same
				// way as the to-do list result.
				boolean isModifyReload = data.getBooleanExtra(EXTRA_IS_RELOAD, false);
				if (isModifyReload) {
					isReloadNeeded = true;
					requestWorkDetail(workSeq);
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void finish() {
		// Always returns RESULT_OK together with the reload flag, including when a back press ends
		// here, so the caller can decide whether to refresh.
		Intent intent = new Intent();
		intent.putExtra(EXTRA_IS_RELOAD, isReloadNeeded);
		setResult(RESULT_OK, intent);
		super.finish();
	}
}
