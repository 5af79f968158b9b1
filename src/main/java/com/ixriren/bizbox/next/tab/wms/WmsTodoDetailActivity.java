package com.ixriren.bizbox.next.tab.wms;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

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
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.push.data.PushProject;
import com.ixriren.bizbox.next.tab.utils.GzipUtils;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;
import com.ixriren.bizbox.next.tab.utils.LinkUtils;
import com.ixriren.bizbox.next.tab.view.NoticeButtonView;
import com.ixriren.bizbox.next.tab.wms.request.JobSeqRequest;
import com.ixriren.bizbox.next.tab.wms.request.JobDetailRequest;
import com.ixriren.bizbox.next.tab.wms.request.WmsJobCheckRequest;
import com.ixriren.bizbox.next.tab.wms.request.WmsJobDetailRequest;
import com.ixriren.bizbox.next.tab.wms.request.WmsProjectDetailRequest;
import com.ixriren.bizbox.next.tab.wms.request.WmsProjectSummaryRequest;
import com.ixriren.bizbox.next.tab.wms.request.WorkDetailRequest;
import com.ixriren.bizbox.next.tab.wms.request.WorkSeqRequest;
import com.ixriren.bizbox.next.tab.wms.response.WmsProjectDetailResponse;
import com.ixriren.bizbox.next.tab.wms.response.WmsTodoDetailResponse;
import com.ixriren.bizbox.next.tab.wms.response.WmsWorkDetailResponse;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectDetailData;
import com.ixriren.bizbox.next.tab.wms.data.WmsTodoDetailData;
import com.ixriren.bizbox.next.tab.wms.data.WmsWorkDetailData;

import java.util.ArrayList;

public class WmsTodoDetailActivity extends BaseContentActivity {
	
	protected static final int REQUEST_COMMENT = 1; // 댓글 화면
	
	protected static final int REQUEST_MODIFY = 2; // todo 수정
	
	public static final String EXTRA_IS_RELOAD = "extra_is_reload";
	
	public static final String EXTRA_PROJECT_SEQ = "extra_project_seq";
	
	public static final String EXTRA_WORK_SEQ = "extra_work_seq";
	
	public static final String EXTRA_JOB_SEQ = "extra_job_seq";
	
	private String projectSeq; // 프로젝트일련번호
	
	private String workSeq; // 업무일련번호 
	
	private String jobSeq; // To Do일련번호
	
	/**
	 * Comes from the "data" extra or from the project lookup response; setJobChecked and the
	 * delete button read the project sequence from here, not from projectSeq.
	 */
	private WmsProjectDetailData projectDetail;
	
	private WmsTodoDetailData todoDetail;
	
	/**
	 * Comes from the "data2" extra or from the work lookup response, and is passed on to the
	 * modify screen.
	 */
	private WmsWorkDetailData workDetail;
	
	private PushProject pushProject;
	
	private final String dateFormat = "yyyyMMdd";
	
	private final String dateTimeFormat = "yyyyMMddhhmmss";
	
	/**
	 * Set by a status change, a delete or a reload after the comment or modify screen, and
	 * returned by finish under EXTRA_IS_RELOAD.
	 */
	private boolean reloadRequested = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_wms_todo_detail);
		try {
			// Each extra may be absent; whatever parsing throws is caught so the null checks below
			// can still choose a path.
			this.pushProject = JsonUtils.fromJson(getIntent().getStringExtra("redirect_data"), PushProject.class);
			this.projectDetail = JsonUtils.fromJson(getIntent().getStringExtra("data"), WmsProjectDetailData.class);
			this.workDetail = JsonUtils.fromJson(getIntent().getStringExtra("data2"), WmsWorkDetailData.class);
			this.jobSeq = getIntent().getStringExtra(EXTRA_JOB_SEQ);
			this.projectSeq = getIntent().getStringExtra(EXTRA_PROJECT_SEQ);
			this.workSeq = getIntent().getStringExtra(EXTRA_WORK_SEQ);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The direct path needs all three values, because setJobChecked, delete and modify read
		// projectDetail and workDetail.
		if (jobSeq != null && projectDetail != null && workDetail != null) {
			loadDetail(jobSeq);
		} else {
			if (pushProject != null) {
				// Sequences given as explicit extras take priority; the push payload only fills
				// the empty ones.
				if (!StringUtils.isNotEmpty(this.projectSeq)) this.projectSeq = pushProject.getPrjSeq();
				if (!StringUtils.isNotEmpty(this.workSeq)) this.workSeq = pushProject.getWorkSeq();
				if (!StringUtils.isNotEmpty(this.jobSeq)) this.jobSeq = pushProject.getJobSeq();
			}
			loadTodo(projectSeq);
		}
		// This only wires the modify and delete buttons.
		initButtons();
	}
	
	private void loadDetail(String jobSeq) {
		if (sContext.isProtocolUrl("P454") && sContext.isSetUpVersionCheck(9999)) sendUniqueRequest(
				new JobDetailRequest(sContext, jobSeq));
		else sendUniqueRequest(new JobSeqRequest(sContext, jobSeq));
	}
	
	private void setJobChecked(String jobSeq, int jobDetailSn, boolean isChecked) {
		showProgressView();
		sendUniqueRequest(new WmsJobCheckRequest(sContext, projectDetail.getPrjSeq(), jobSeq, jobDetailSn, isChecked));
	}
	
	/**
	 * The success response (P163) shows a confirmation and closes the screen.
	 */
	private void deleteTodo(String projectSeq, String jobSeq) {
		sendUniqueRequest(new WmsJobDetailRequest(sContext, projectSeq, jobSeq));
	}
	
	/**
	 * Like loadDetail, this chooses between two request types by protocol and version; its
	 * response stores projectDetail and calls loadWork.
	 */
	private void loadTodo(String projectSeq) {
		showProgressView();
		if (sContext.isProtocolUrl("P452") && sContext.isSetUpVersionCheck(9999)) {
			sendUniqueRequest(new WmsProjectSummaryRequest(sContext, projectSeq));
		}
		else {
			sendUniqueRequest(new WmsProjectDetailRequest(sContext, projectSeq));
		}
	}
	
	/**
	 * Its response stores workDetail, stamps workSeq on it and calls loadDetail with jobSeq.
	 */
	private void loadWork(String workSeq) {
		showProgressView();
		if (sContext.isProtocolUrl("P453") && sContext.isSetUpVersionCheck(9999)) {
			sendUniqueRequest(new WorkDetailRequest(sContext, workSeq));
		}
		else {
			sendUniqueRequest(new WorkSeqRequest(sContext, workSeq));
		}
	}
	
	private void initButtons() {
		findViewById(R.id.btn_modify).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The modify screen gets all three details as JSON under data, data2 and data3;
				// its result is handled under REQUEST_MODIFY.
				Intent intent = new Intent(IntentActions.WMS_TODO_MODIFY);
				try {
					intent.putExtra("data", JsonUtils.toJson(projectDetail));
					intent.putExtra("data2", JsonUtils.toJson(workDetail));
					intent.putExtra("data3", JsonUtils.toJson(todoDetail));
				} catch (Exception e) {
					e.printStackTrace();
				}
				startActivityForResult(intent, REQUEST_MODIFY);
			}
		});
		
		findViewById(R.id.btn_delete).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deletion only runs after the user confirms; cancelling does nothing.
				DialogHelper.showConfirmDialog(WmsTodoDetailActivity.this, null, getString(R.string.wms_delete), getString(R.string.btn_confirm), getString(R.string.cancel), -1, -1, new ActionCallback() {
					
					@Override
					public void onPositive() {
						deleteTodo(projectDetail.getPrjSeq(), jobSeq);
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
		
		boolean isWritable = (todoDetail != null && todoDetail.getDelYn() != null)
				? ("Y".equals(todoDetail.getDelYn()))
				: false;
		if (BizboxNextApplication.isWritablePermission(MenuType.PROJECT, this, sContext) && isWritable) findViewById(
				R.id.ll_edit_group).setVisibility(View.VISIBLE);
		else findViewById(R.id.ll_edit_group).setVisibility(View.GONE);
	}
	
	
	private void bindTodo(WmsTodoDetailData data) {
		if (data == null) return;
		this.todoDetail = data;
		// The response does not carry its own job sequence here, so it is copied in for
		// openComment and the modify screen.
		this.todoDetail.setJobSeq(this.jobSeq);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		TextView tvPercent = (TextView) findViewById(R.id.tv_percent);
		TextView tvProcess = (TextView) findViewById(R.id.tv_status);
		TextView tvProjectDate = (TextView) findViewById(R.id.tv_project_period);
		TextView tvPerson = (TextView) findViewById(R.id.tv_person);
		TextView tvRegister = (TextView) findViewById(R.id.tv_register);
		TextView tvRegistDate = (TextView) findViewById(R.id.tv_regist_date);
		TextView tvFinishDate = (TextView) findViewById(R.id.tv_finish_date);
		TextView tvComment = (TextView) findViewById(R.id.tv_comment);
		LinearLayout llTodoLayout = (LinearLayout) findViewById(R.id.ll_todo_layout);
		
		// This visibility is set again in onResume with the same permission check.
		boolean isWritable = (data.getDelYn() != null) ? data.getDelYn().equals("Y") : false;
		findViewById(R.id.ll_edit_group).setVisibility(
				(BizboxNextApplication.isWritablePermission(MenuType.PROJECT, this, sContext) && isWritable) ? View.VISIBLE : View.GONE);
		
		//작업명
		tvTitle.setText(data.getJobName());
		//진행상태
		int[] resList = {
				R.drawable.work_condition_02,
				R.drawable.work_condition_01,
				R.drawable.work_condition_05,
				R.drawable.work_condition_03,
				R.drawable.work_condition_04,
				R.drawable.work_condition_06
		};
		// jobStatus is used as an index into resList, so status "2" gets work_condition_05; a
		// non-numeric or out-of-range status throws after the name is set, leaving the text
		// without a background.
		if (StringUtils.isNotEmpty(data.getJobStatus())) {
			try {
				tvProcess.setText(data.getJobStatusName());
				tvProcess.setBackgroundResource(resList[Integer.parseInt(data.getJobStatus())]);
			} catch (Exception err) {
				err.printStackTrace();
			}
		}
		//작업 기간
		tvProjectDate.setText(getString(R.string.wms_workdateInfo, data.getStartDate() == null ? "" : StringUtils
				.formatDate(data.getStartDate(), dateFormat, getString(R.string.wms_todo_detail_date)), data.getEndDate() == null ? ""
				: StringUtils.formatDate(data.getEndDate(), dateFormat, getString(R.string.wms_todo_detail_date)), data.getJobDays()));
		//진행률(%)
		tvPercent.setText(getString(R.string.wms_workrate, data.getJobProcessRate()));
		
		// Owners are shown only when the list has entries; otherwise the person views keep their
		// layout defaults.
		if (data.getJobOwnerUserList() != null && !data.getJobOwnerUserList().isEmpty()) {
			ArrayList<OrgSelectedPerson> list = new ArrayList<OrgSelectedPerson>();
			for (int i = 0; data.getJobOwnerUserList().size() > i; i++) {
				EmployeeInfo employeeInfo = findEmployee(data.getJobOwnerUserList().get(i).getOwnerEmpSeq());
				// A resigned employee is kept as a display name plus eid only, so the click
				// handler can tell it apart from a full employee record.
				if (employeeInfo != null && employeeInfo.isResignStatus()) {
					list.add(new OrgSelectedPerson(employeeInfo.getCustomName(this, false), null, null, employeeInfo.getEid()));
				} else {
					list.add(new OrgSelectedPerson(employeeInfo));
				}
			}
			
			LinearLayout layout = (LinearLayout) findViewById(R.id.layout_person_count_todo);
			// With one owner the count badge is hidden; with more, a count over 99 shows the
			// over-count string, so 120 owners show that text while 5 show "5".
			if (list.size() == 1) {
				layout.setVisibility(View.GONE);
				tvPerson.setText(OrgSelectedPerson.getPersonNamePosition(this, list.get(0)));
			} else {
				layout.setVisibility(View.VISIBLE);
				int count = list.size();
				String countStr = "";
				if (count > 99) {
					countStr = getString(R.string.msg_over_count);
				} else {
					countStr = count + "";
				}
				((TextView) findViewById(R.id.tv_person_count_todo)).setText(countStr);
				String text = OrgSelectedPerson.getPersonNamePosition(this, list);
				tvPerson.setText(text == null ? "" : text);
			}
			// The list is kept as the view tag so personClickListener can read it at click time.
			tvPerson.setTag(list);
			tvPerson.setOnClickListener(this.personClickListener);
		}
		//등록자
		String phantom = getString(R.string.unknown);
		// The creator's name from the response is only a fallback; an employee found in the local
		// organization data is shown in preference.
		if (StringUtils.isNotEmpty(data.getCreateName())) phantom = data.getCreateName();
		EmployeeInfo employee = findEmployee(data.getCreateSeq());
		tvRegister.setText(employee != null ? employee.getCustomName(this, true) : phantom);
		tvRegister.setTag(employee);
		tvRegister.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag is null when the creator is not in the local organization data, so the
				// click does nothing.
				Object tag = v.getTag();
				if (tag == null) return;
				EmployeeInfo user = (EmployeeInfo) tag;
				Intent intent = new Intent(IntentActions.EMPLOYEE_DETAIL);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				intent.putExtra("data", user);
				startActivity(intent);
			}
		});
		
		// 등록일
		if (StringUtils.isNotEmpty(data.getCreateDate())) tvRegistDate.setText(StringUtils.formatDate(data.getCreateDate(), dateTimeFormat, getString(R.string.wms_todo_detail_date)));
		// 종료일
		if (StringUtils.isNotEmpty(data.getFinishDate())) tvFinishDate.setText(StringUtils.formatDate(data.getFinishDate(), dateTimeFormat, getString(R.string.wms_todo_detail_date)));
		else {
			findViewById(R.id.ll_finish_date).setVisibility(View.GONE);
			findViewById(R.id.wline_finish_date).setVisibility(View.GONE);
		}
		// 우선 초기화
		llTodoLayout.removeAllViews();
		// The container was emptied just above because rebinding would otherwise append a second
		// copy of every row.
		if (data.getJobDetailList() != null && !data.getJobDetailList().isEmpty()) {
			
			LayoutInflater inflater = LayoutInflater.from(this);
			for (final WmsTodoDetailData.WmsJobDetailList todoList : data.getJobDetailList()) {
				
				View row = inflater.inflate(R.layout.view_list_row_wms_jobdetail_list, llTodoLayout, false);
				final ImageView checkBox = (ImageView) row.findViewById(R.id.cb_wms_detail_todo);
				final TextView todoName = (TextView) row.findViewById(R.id.tv_detail_todo_name);
				// checkbox
				checkBox.setTag(todoList);
				// 내용
				todoName.setText(todoList.getDetailContents(), BufferType.SPANNABLE);
				LinkUtils.linkifyView(sContext, todoName, new LinkUtils.LinkListener() {
					
					@Override
					public void onLinkLongPress(String url) {
						
					}
					
					@Override
					public boolean onLinkClick(String url, LinkUtils.LinkType type) {
						
						return false;
					}
				});
				if (isWritable)
				{
					if (data.getProcessAutoYn().equals("Y")) checkBox.setVisibility(View.VISIBLE);
					else if (data.getProcessAutoYn().equals("N")) checkBox.setVisibility(View.GONE);
				} else {
					checkBox.setVisibility(View.GONE);
				}
				
				// 진행률
				int processRate = todoList.getProcessRate();
				String rateText;
				// At 100 percent the box is selected, if shown, and the text is struck through;
				// the span is applied before the rate is appended, so the rate text stays
				// unstruck.
				if (processRate == 100) {
					if (checkBox.getVisibility() == View.VISIBLE) checkBox.setSelected(true);
					rateText = getString(R.string.wms_workrate, processRate);
					// The cast works because the text was set with BufferType.SPANNABLE just
					// above.
					StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
					((Spannable) todoName.getText()).setSpan(strikethroughSpan, 0, todoName.getText().length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					rateText = getString(R.string.wms_workrate, processRate);
				}
				
				// The rate is separated by two tabs only when there is content, so a row reading
				// "Buy paper" at 40 percent becomes "Buy paper", two tabs, then the wms_workrate
				// text for 40, in textcol3 color.
				String tabs = StringUtils.isNotEmpty(todoList.getDetailContents()) ? "\t\t" : "";
				
				final String completeRate = tabs + rateText;
				final SpannableStringBuilder ssb = new SpannableStringBuilder(completeRate);
				
				ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.textcol3));
				ssb.setSpan(fcs, 0, completeRate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				todoName.append(ssb);
				
				// Each row after the first gets a 7dp top margin, so the first row sits flush with
				// the container.
				if (llTodoLayout.getChildCount() != 0) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) row.getLayoutParams();
					params.topMargin = ImageUtils.dpToPx(this, 7);
				}
				llTodoLayout.addView(row);
				
				checkBox.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						WmsTodoDetailData.WmsJobDetailList detail = (WmsTodoDetailData.WmsJobDetailList) v.getTag();
						// The item is read from the view tag and the inverse of the current
						// selection is requested, so a ticked item asks to be unticked.
						setJobChecked(jobSeq, detail.getJobDetailSn(), !checkBox.isSelected());
					}
				});
			}
		}
		// 파일리스트 갯수 및 첨부파일 확인
		bindFiles(data);
		// 댓글갯수
		int commentCnt = 0;
		// The comment count field depends on the same P454 protocol check used for loading,
		// matching which response type filled the data.
		if(sContext.isProtocolUrl("P454") && sContext.isSetUpVersionCheck(9999))
		{
			commentCnt = data.getIntCommentCnt();
		}
		else{
			commentCnt = data.getReplyJobCnt();
		}
		bindCommentCount(commentCnt);
	}
	
	/**
	 * Updates the badge on every bind but attaches the click listener only once, since bindTodo
	 * and onActivityResult call this repeatedly.
	 */
	private void bindCommentCount(int count) {
		NoticeButtonView nvComment = ((NoticeButtonView) findViewById(R.id.nv_comment));
		nvComment.setNoticeCount(count);
		if (!nvComment.hasOnClickListeners()) {
			nvComment.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					openComment(jobSeq);
				}
			});
		}
	}
	
	private void bindFiles(final WmsTodoDetailData data) {
		NoticeButtonView nvFile = (NoticeButtonView) findViewById(R.id.nv_file);
		// null 일경우 파일 리스트 표시를 하지 않아도 됨
		int size = data.getFileList() == null ? 0 : data.getFileList().size();
		if (size > 0) {
			nvFile.setNoticeCount(size);
			nvFile.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent intent = IntentFactory.createIntent(true, IntentActions.FILE_LIST);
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
			nvFile.setVisibility(View.VISIBLE);
		} else {
			nvFile.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reads the owner list stored as the view tag in bindTodo.
	 */
	private View.OnClickListener personClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ArrayList<OrgSelectedPerson> list = (ArrayList<OrgSelectedPerson>) v.getTag();
			if (list == null || list.size() == 0) return;
			if (list.size() == 1) {
				// A single owner opens the employee screen only when it holds a full employee
				// record; a resigned owner stored by name only does nothing.
				if (list.get(0).isEmployeeInfo()) {
					EmployeeInfo user = OrganizeHelper.getInstance(WmsTodoDetailActivity.this).getEmployeeByEid(list.get(0).getEid());
					Intent intent = new Intent(IntentActions.EMPLOYEE_DETAIL);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					intent.putExtra("data", user);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent(IntentActions.PERSON_LIST);
				intent.putExtra("extra_title", getString(R.string.wms_work_todo_detail_person));
				intent.putExtra("extra_person_list", list);
				startActivity(intent);
			}
		}
	};
	
	/**
	 * Looks the sequence up in the local organization data, passing true as the second argument of
	 * getEmployee.
	 */
	public EmployeeInfo findEmployee(String seq) {
		OrganizeHelper organizeHelper = OrganizeHelper.getInstance(this);
		return organizeHelper.getEmployee(seq, true);
	}
	
	/**
	 * 댓글 또는 코멘트를 출력하는 함수
	 * 프로토콜 적용 됐을때 , 미적용 일때 동작이 다름..
	 * @param todoSn 댓글 타입의 To do 시리얼 번호
	 */
	private void openComment(String todoSn)
	{
		if(sContext.isProtocolUrl("P454") && sContext.isSetUpVersionCheck(9999))
		{
			Intent intent = IntentFactory.createIntent(true,IntentActions.COMMENT);
			intent.putExtra("data",FilePathSeq.WMS.value());	// data1 : 파일시퀀스 ( 등록가능 파일 유형 )
			intent.putExtra("data2",todoDetail.getJobSeq());	// data2 : 리소스시퀀스 ( 참조 시퀀스 )
			intent.putExtra("extra_comment_type", "300"); // 300 = 댓글의 타입
			try{
				// 멘션리스트
				if(todoDetail.getMentionEmpList() != null && !todoDetail.getMentionEmpList().isEmpty())
				{
					// Mentions and the alarm event are sent as gzip-compressed JSON bytes, and
					// only when present and non-empty after serialization.
					String mentionListJSonString = JsonUtils.toJson(todoDetail.getMentionEmpList());
					if(mentionListJSonString != null && mentionListJSonString.length() > 0)
					{
						intent.putExtra("extra_data_mention_list", GzipUtils.compress(mentionListJSonString.getBytes()));
					}
				}
				// 알람이벤트
				if(todoDetail.getEvent() != null)
				{
					String alramEventJSonString = JsonUtils.toJson(todoDetail.getEvent());
					if(alramEventJSonString != null && alramEventJSonString.length() > 0)
					{
						intent.putExtra("extra_data_alram_event", GzipUtils.compress(alramEventJSonString.getBytes()));
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			startActivityForResult(intent, REQUEST_COMMENT);	
		}
		else
		{
			Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_LEGACY_COMMENT); // 댓글 작성 화면
			try {
				intent.putExtra("data", "J"); // 업무의 Todo시퀀스를 사용 시 파라미터값을 넣어줌
				intent.putExtra("data2", jobSeq);
			} catch (Exception e) {
				e.printStackTrace();
			}
			startActivityForResult(intent, REQUEST_COMMENT);	
		}
	}
	
	/**
	 * Besides rebinding, each branch moves the load chain forward or reacts to a change.
	 */
	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// reset(true) is skipped for the project and work lookups and the status change, since
		// each of them starts another request immediately.
		if(!"P147".equals(request.getPid()) && !"P452".equals(request.getPid()) && !"P153".equals(request.getPid()) && !"P453".equals(request.getPid())&& !"P161".equals(request.getPid()))
		{
			reset(true);
		}
		// 프로젝트 조회
		if("P147".equals(request.getPid()) || "P452".equals(request.getPid()))
		{
			projectDetail = ((WmsProjectDetailResponse) response).getProjectDetail();
			loadWork(workSeq);
		}
		else if("P153".equals(request.getPid()) || "P453".equals(request.getPid()))
		{
			workDetail = ((WmsWorkDetailResponse) response).getWorkDetail();
			workDetail.setWorkSeq(workSeq);
			loadDetail(jobSeq);
		}
		// todo 조회
		else if (request.getPid().equals("P160") || "P454".equals(request.getPid())) {
			WmsTodoDetailResponse todo = (WmsTodoDetailResponse) response;
			bindTodo(todo.getTodoDetail());
			
			// A push of type J opens the comment screen right after the first bind; clearing
			// pushProject keeps later reloads from reopening it.
			if (pushProject != null) {
				PushProject.WorkGbnCodeType gbnCode = pushProject == null ? null : pushProject.getWorkGbnCode();
				if (gbnCode != null && gbnCode == PushProject.WorkGbnCodeType.J) {
					openComment(jobSeq);
				}
				pushProject = null;
			}
		} // todo 상태변경
		else if (request.getPid().equals("P161")) {
			loadDetail(jobSeq);
			reloadRequested = true;
		} // todo 삭제
		else if (request.getPid().equals("P163")) {
			// After a delete the screen closes once the success dialog is dismissed, and the flag
			// tells the caller to refresh.
			reloadRequested = true;
			DialogHelper.showDialog(this, null, getString(R.string.wms_success, getString(R.string.title_wms_todo_delete)),
					new DismissCallback() {
						
						@Override
						public void onDismiss() {
							finish();
						}
					});
		}
	}
	
	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		if (request.getPid().equals("P160") || "P454".equals(request.getPid())) {
			String msg = response.getResultMessage();
			Exception exception = response.getException();
			DialogHelper.showError(this, exception != null ? DialogHelper.getErrorMessage(this, exception)
					: msg, new DismissCallback() {
				
				@Override
				public void onDismiss() {
					finish();
				}
			});
		} else if (request.getPid().equals("P161")) {
			// A failed status change only shows a message; the view keeps its previous state
			// because the checkbox was never toggled locally.
			DialogHelper.showError(this, getString(R.string.wms_todo_status_change_fail));
		} else {
			super.showRequestError(request, response, this);
		}
	}
	@Override
	public void onRequestStarted(BaseRequest request) {
		
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 결과가 정상상태가 아닐경우 즉시 리턴 처리
		if(resultCode != RESULT_OK) return;
		
		// Cancelled or failed child screens are ignored above, so only RESULT_OK results reach
		// here.
		switch (requestCode) {
			case REQUEST_COMMENT:
				boolean hasData = false;
				// An explicit reload flag wins; without it, a comment_count extra only updates the
				// badge and the stored count, without refetching.
				if(data.hasExtra(EXTRA_IS_RELOAD))
				{
					hasData = data.getBooleanExtra(EXTRA_IS_RELOAD, false);
					if(hasData) 
					{
						reloadRequested = true;
						loadDetail(jobSeq);
					}
				}
				else if(data.hasExtra("comment_count"))
				{
					int commentCount = data.getIntExtra("comment_count",-1);
					// A missing count reads as -1 and is ignored.
					if(commentCount < 0) return;
					todoDetail.setIntCommentCnt(commentCount);
					bindCommentCount(commentCount);
				}
				break;
			case REQUEST_MODIFY:
				// The modify screen reports through the same reload flag; if it is false the view
				// is left as is.
				hasData = data.getBooleanExtra(EXTRA_IS_RELOAD, false);
				if (hasData) {
					reloadRequested = true;
					loadDetail(jobSeq);
				}
				break;
		}
		
	}
	
	@Override
	public void finish() {
		// The result is always RESULT_OK, so the caller must read EXTRA_IS_RELOAD to know whether
		// anything changed.
		Intent intent = new Intent();
		intent.putExtra(EXTRA_IS_RELOAD, reloadRequested);
		setResult(RESULT_OK, intent);
		super.finish();
	}
}
