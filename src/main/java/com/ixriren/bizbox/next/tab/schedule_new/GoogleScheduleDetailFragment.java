/*
 * Shows one Google-synced calendar event read from the local calendar database, using the event id
 * and category id in the argument bundle. showDetail loads the event and, through
 * bindCalendarInfo, its category into fields that the edit and delete handlers read only when
 * clicked. Edit copies both into an MtScheNewDetail sent as JSON to ScheNewAddModifyActivity, and
 * an OK result for request code 20 is broadcast as SCHEDULE_MODIFIED. Delete asks for
 * confirmation, runs a GoogleCalendarTask, and on success broadcasts SCHEDULE_GOOGLE_DELETED with
 * the account and event id. If the event cannot be found the fragment closes itself.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.schedule_new.recurrence.RecurrenceFormatter;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewDetail;
import com.ixriren.bizbox.next.tab.schedule_new.db.calendar.CalendarDatabase;
import com.ixriren.bizbox.next.tab.schedule_new.db.calendar.CalendarDatabase.SelectedFilter;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarAccount;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarCategory;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarEvent;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.GoogleCalendarSync;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 구글 캘린더 일정 상세 화면<br>
 */
public class GoogleScheduleDetailFragment extends BaseFragment {
	// ------------------------------------------------------------------------------------------------
	// Static Fields
	// ------------------------------------------------------------------------------------------------

	private static final String TAG	= "m";

	// ------------------------------------------------------------------------------------------------
	// Fields
	// ------------------------------------------------------------------------------------------------

	private CalendarDatabase calendarDb;

	/**
	 * Loaded in showDetail and stays null when the bundle is missing; the edit, delete and bind
	 * code all dereference it.
	 */
	private CalendarEvent	event;
	/**
	 * Set by bindCalendarInfo, so it is null until showDetail has found an event; edit and delete
	 * read its account and id.
	 */
	private CalendarCategory category;

	// ------------------------------------------------------------------------------------------------
	// Constructors
	// ------------------------------------------------------------------------------------------------

	public GoogleScheduleDetailFragment() {
		setFragmentTag(IntentActions.SCHEDULE_GOOGLE_DETAIL);
	}

	// ------------------------------------------------------------------------------------------------
	// Life-cycle Callbacks
	// ------------------------------------------------------------------------------------------------

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		// The layout must be set before setupTitle, setupButtons and showDetail, since they all
		// look views up in it.
		setContentView(R.layout.fragment_schenew_view_google);

		BizboxNextApplication.trackScreen(getString(R.string.analytics_sch_detail));

		setupTitle();
		setupButtons();
		// Buttons are wired first, which is safe because their handlers read event and category at
		// click time rather than at setup.
		showDetail(getArgumentsBundle());
	}

	// ------------------------------------------------------------------------------------------------
	// Public Methods
	// ------------------------------------------------------------------------------------------------

	@Override
	public void onInitData(Bundle savedInstanceState) {
	}

	@Override
	public void onTitleButtonClick(int viewId) {
		super.onTitleButtonClick(viewId);
	}

	// ------------------------------------------------------------------------------------------------
	// Private Methods
	// ------------------------------------------------------------------------------------------------

	/**
	 * 페이지타이틀 설정
	 * <p>화면명 설정</p>
	 */
	private void setupTitle() {
		// Activity명 설정
		getTitleView().setTitleText(getString(R.string.schedule_view_title));
	}

	private void setupButtons() {

		// 수정 버튼 : 수정 화면으로 이동
		findView(R.id.btn_schedule_modify).setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(final View view) {
				try {
					// The edit screen receives the event as a JSON MtScheNewDetail plus the
					// data_modify_google flag, with gbnCode "G" and gbnSeq holding the category
					// id.
					Intent intent = new Intent(getActivity(), ScheNewAddModifyActivity.class);
					MtScheNewDetail detail = new MtScheNewDetail();
					
					detail.setmcalSeq(category.getAccount());
					detail.setcalTitle(category.getSummary());
					detail.setcalColor(category.getStrBackgroundColor());
					detail.setgbnCode("G");
					detail.setgbnSeq(category.getId());
					detail.setSchSeq(event.getEventId());
					// Times are formatted as yyyyMMddHHmm, so a start at 09:30 yields a string
					// that ends in "0930".
					detail.setstartDate(DateUtils.formatTimeMillis(getContext(), "yyyyMMddHHmm", event.getStartTime()));
					detail.setendDate(DateUtils.formatTimeMillis(getContext(), "yyyyMMddHHmm", event.getEndTime()));
					detail.setalldayYn(event.isAllDay() ? "Y" : "N");

					detail.setSchTitle(event.getGoogleEvent().getSummary());
					detail.setcontents(event.getGoogleEvent().getDescription());
					// repeatType is only a Y/N flag from isRecurrence; the recurrence rules
					// themselves are not passed.
					detail.setrepeatType(event.isRecurrence() ? "Y" : "N");

					intent.putExtra("data_modify", JsonUtils.toJson(detail));
					intent.putExtra("data_modify_google", true);

					// Request code 20 is the one onActivityResult2 matches to broadcast
					// SCHEDULE_MODIFIED.
					startActivityForResult(intent, 20);
					
				} catch (Exception e) {
					// Any exception while building the detail is only printed, and the edit screen
					// does not open.
					e.printStackTrace();
				}
			}
		});

		// 삭제 버튼 : 삭제 확인 다이얼로그 표시
		findView(R.id.btn_schedule_delete).setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(final View v) {


				// The message comes from schedule_delete; the remaining null arguments leave the
				// dialog's title and button labels to DialogHelper.
				DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.schedule_delete), null, null,
						new ActionCallback() {

							@Override
							public void onPositive() {
								// Confirming the dialog is the only path to deletion here.
								deleteGoogleEvent();
							}

							@Override
							public void onNegative() {
                                // Not use
							}
						});
			}
		});
	}

	/**
	 * Runs the delete through a GoogleCalendarTask of type SYNC_EVENT_DELETE, which receives the
	 * current category and event, and reports back through the DeleteListener set on it.
	 */
	protected void deleteGoogleEvent(){
		GoogleCalendarTask task = new GoogleCalendarTask(getActivity(), nextSContext, GoogleCalendarTask.RequestType.REQUEST_TYPE_SYNC_EVENT_DELETE);
		task.setCategoryAndEvent(category, event);
		task.setDeleteListener(new GoogleCalendarTask.DeleteListener(){
			@Override
			public void onTaskFinished(AsyncTask task) {
				// Progress is shown from onTaskFinished and hidden again when onDeleteResult
				// arrives.
				showProgress();
			}

			@Override
			public void onDeleteResult(final String errorMessage) {
				hideProgress(false);
				// An empty error message means success, so the confirmation text is shown;
				// otherwise the task's error text is shown as is.
				String message = StringUtils.isEmpty(errorMessage) ? getString(R.string.schedule_delete_confirm) : errorMessage;
				boolean cancelable = false;
				DialogHelper.showDialog(cancelable, getActivity(), message, new DismissCallback() {
					@Override
					public void onDismiss() {
						// On failure the screen just closes; on success it stays open and instead
						// broadcasts the account under data_google_delete and the event id under
						// data for the receiver to handle.
						if(StringUtils.isNotEmpty(errorMessage)){
							finishFragment();
						}else{
							final Bundle bundle = new Bundle();
							bundle.putString("data_google_delete", category.getAccount());
							bundle.putString("data", event.getEventId());
							sendMessage(IntentActions.SCHEDULE_GOOGLE_DELETED, bundle);
						}
					}
				});
			}
		});
		// The task takes no parameters, so an empty Void array is passed.
		task.execute(new Void[0]);
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// Request callbacks do no work for this screen; an error is left to the base class.
		super.onRequestError(request, response);
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
	}
	
	// ------------------------------------------------------------------------------------------------
	// Internal Methods
	// ------------------------------------------------------------------------------------------------

	public void showDetail(Bundle bundle) {
		// Without arguments there is nothing to show or act on, so the action bar, its divider and
		// the whole detail container are hidden and the fragment stays open.
		if (bundle == null) {
			findView(R.id.ll_schedule_modify_delete).setVisibility(android.view.View.GONE);
			findView(R.id.wline_schedule_modify_delete).setVisibility(android.view.View.GONE);
			findView(R.id.schedule_detail_container).setVisibility(android.view.View.GONE);
			return;
		}

		// data carries the event id and data2 the category id.
		String strEventId = bundle.getString("data");
		String strCategoryId = bundle.getString("data2");
		
		calendarDb = CalendarDatabase.getInstance(getActivity());
		// The shared database instance is opened only when it is not already open.
		if(!calendarDb.isDbOpen()) calendarDb.openDb();
		// The event is looked up by its id and category id alone, with null for the other two
		// criteria.
		event = calendarDb.getEvent(strEventId, null, null, strCategoryId);

		if(event==null){
			Toast.makeText(getActivity(), R.string.nodata, Toast.LENGTH_SHORT).show();
			// The finish is posted to the content view's queue so it runs after onCreate2 returns
			// instead of in the middle of it.
			getContentView().post(new Runnable(){ 
		        public void run(){
		        	finishFragment();
		        } 
			});
			return;
		}

		String title = event.getContent();
		if(StringUtils.isEmpty(title)){
			// An event with an empty title shows the placeholder in parentheses, for example "(" +
			// label + ")".
			title = "(" + getString(R.string.schenew_empty_title) + ")";
		}
		((TextView)findView(R.id.tv_schedule_detail_title)).setText(title);

		// Must run before anything that reads category, because it is what fills that field.
		bindCalendarInfo(); // 계정 및 색상
		
		Calendar start = Calendar.getInstance(Locale.getDefault());
		// The clone shares the locale and time zone of start; both values are overwritten with the
		// event times in setDateTimeTexts.
		Calendar end = (Calendar) start.clone();
		setDateTimeTexts(start, end); // 일자 & 시간

		hidePlaceRow(); // 장소 숨기기

		bindContents(); // 내용

        // The repeat and notification rows stay hidden on this screen.
        hideRepeatRow();
        
        hideNotificationRow();

        ((TextView)findView(R.id.tv_schedule_creator)).setText(event.getGoogleEvent().getCreator().getDisplayName());
        
        hideParticipantRow(); // 참석 숨기기
        hideFilesRow(); // 파일 숨기기
	}

	private void bindCalendarInfo() {
		// Only categories marked selected are matched; the rounded icon uses the category color
		// rather than the event color.
		category = calendarDb.getCalendarCategory(event.getAccount(), event.getCategoryId(), SelectedFilter.SELECTED_TRUE);
		((ImageView)findView(R.id.iv_color_icon)).setBackground(ImageUtils.createRoundedDrawable(category.getBackgroundColor()));
		((TextView)findView(R.id.tv_calname)).setText(category.getSummary());
		AppLog.debug(TAG, "setScheduleGbn() m_CalEvent.getBackgroundColor():"+event.getBackgroundColor());
		AppLog.debug(TAG, "setScheduleGbn() calCategory.getBackgroundColor():"+category.getBackgroundColor());
	}

	// 시작, 종료 날짜/시간 설정
	private void setDateTimeTexts(Calendar start, Calendar end) {
		// Event times are epoch milliseconds, applied to the supplied calendars before formatting.
		start.setTimeInMillis(event.getStartTime());
		end.setTimeInMillis(event.getEndTime());
		
		final TextView tvStartDate = (TextView) findView(R.id.tv_schedule_date_left);
		final TextView tvStartTime = (TextView) findView(R.id.tv_schedule_time_left);
		final TextView tvEndDate = (TextView) findView(R.id.tv_schedule_date_right);
		final TextView tvEndTime = (TextView) findView(R.id.tv_schedule_time_right);

		tvStartDate.setText(DateUtils.formatCalendar(getContext(), getString(R.string.schedule_start_end_date1), start));
		tvStartTime.setText(DateUtils.formatCalendar(getContext(), getString(R.string.schedule_start_end_date2), start));
		tvEndDate.setText(DateUtils.formatCalendar(getContext(), getString(R.string.schedule_start_end_date1), end));
		tvEndTime.setText(DateUtils.formatCalendar(getContext(), getString(R.string.schedule_start_end_date2), end));

		// Time views are made visible first so that only the all-day branch below hides them.
		tvStartTime.setVisibility(View.VISIBLE);
		tvEndTime.setVisibility(View.VISIBLE);
		
		findView(R.id.iv_schedule_date_bar_arrow).setEnabled(false);

		// All-day events show dates only, with the date text enlarged to 18 to fill the space.
		if (event.isAllDay()) {
			tvStartTime.setVisibility(View.GONE);
			tvEndTime.setVisibility(View.GONE);
			tvStartDate.setTextSize(18.0f);
			tvEndDate.setTextSize(18.0f);
		}
	}

	// 장소 숨기기
	private void hidePlaceRow() {
		findView(R.id.ll_schedule_detail_place).setVisibility(android.view.View.GONE);
		findView(R.id.view_w_line_place).setVisibility(android.view.View.GONE);
	}

	// 내용
	private void bindContents() {
		String strContent = event.getGoogleEvent().getDescription();
		// The contents row is shown first and hidden again when the description is empty.
		findView(R.id.ll_schedule_detail_contents).setVisibility(android.view.View.VISIBLE);
		findView(R.id.wline_schedule_detail_contents).setVisibility(android.view.View.VISIBLE);

		if (StringUtils.isNotEmpty(strContent)) {
			((TextView) findView(R.id.tv_schedule_detail_contents)).setText(strContent);
		} else {
			findView(R.id.ll_schedule_detail_contents).setVisibility(android.view.View.GONE);
			findView(R.id.wline_schedule_detail_contents).setVisibility(android.view.View.GONE);
		}
	}

	// 반복설정 숨기기 (기본)
	private void hideRepeatRow() {
		findView(R.id.ll_schedule_detail_repeat).setVisibility(android.view.View.GONE);
		findView(R.id.wline_schedule_detail_repeat).setVisibility(android.view.View.GONE);
	}

	/**
	 * Adds one inflated row per recurrence rule in the event's Google data, each formatted
	 * relative to the event's start time; a null list only logs and an empty list adds nothing.
	 * Rows are appended to the existing container, so each call adds another set.
	 */
	private void showRepeat(CalendarEvent event) {
		List<String> repeatList = event.getGoogleEvent().getRecurrence();
		if (repeatList == null) {
			AppLog.debug(TAG, "setScheduleRepeat() 반복설정.... List<String> listRecurrence 는 Null...");
			return;
		} else {
			if (repeatList != null && repeatList.size() > 0) {
				LinearLayout parent = (LinearLayout) findView(R.id.ll_schedule_detail_repeat_addbar);
				for(String repeat : repeatList){
					View child = getActivity().getLayoutInflater().inflate(R.layout.view_schenew_additem, parent, false);
					TextView text = ((TextView) child.findViewById(R.id.tv_google_value));
					text.setText(RecurrenceFormatter.formatRecurrence(getActivity(), event.getStartTime(), repeat));
					parent.addView(child);
				}
			}
		}
	}

	// 알림 숨기기
	private void hideNotificationRow() {
		findView(R.id.ll_schedule_detail_notification).setVisibility(android.view.View.GONE);
		findView(R.id.wline_notification).setVisibility(android.view.View.GONE);
	}

	// 참석 숨기기
	private void hideParticipantRow() {
		findView(R.id.ll_schedule_detail_participant).setVisibility(android.view.View.GONE);
		findView(R.id.wline_schedule_detail_participant).setVisibility(android.view.View.GONE);
	}

	// 파일 숨기기
	private void hideFilesRow() {
		findView(R.id.ll_schedule_detail_files).setVisibility(android.view.View.GONE);
		findView(R.id.wline_schedule_detail_files).setVisibility(android.view.View.GONE);
	}

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		super.onActivityResult2(requestCode, resultCode, data);

		// Only an OK result is acted on.
		if (resultCode != Activity.RESULT_OK)
			return;

		// 수정 반영을 위해 메시지 전송
		switch (requestCode) {
			case 20 : {
				// The broadcast carries no bundle; the receiver is expected to reload the schedule
				// itself.
				sendMessage(IntentActions.SCHEDULE_MODIFIED, null);
			}
		}
	}

	/**
	 * Loads an event through GoogleCalendarSync in the background and then shows its recurrence
	 * rows. params[0] is the account key for the selected account, and params[1] and params[2] are
	 * passed to getCalendarEvent unchanged. Progress is shown in onPreExecute and hidden on
	 * completion and in both cancellation callbacks.
	 */
	private class RepeatLoadTask extends AsyncTask<String, Void, CalendarEvent> {
		private Context context;

		public RepeatLoadTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}

		@Override
		protected CalendarEvent doInBackground(String... params) {
			return loadRepeatEvent(params);
		}

		protected CalendarEvent loadRepeatEvent(String... params) {
			try{
				// Must be given at least three parameters, or the array access throws and is
				// caught below as a null result.
				CalendarAccount account = calendarDb.getAccount(params[0], SelectedFilter.SELECTED_TRUE);
				GoogleCalendarSync googleSync = new GoogleCalendarSync(context, nextSContext, account);
				return googleSync.getCalendarEvent(calendarDb, params[1], params[2]);
			}catch(Exception e){
				e.printStackTrace();
				// Any failure, including a missing account, becomes a null event, which
				// onRepeatLoaded only logs.
				return null;
			}
		}

		@Override
		protected void onPostExecute(CalendarEvent event) {
			onRepeatLoaded(event);
		}

		protected void onRepeatLoaded(CalendarEvent event) {
			hideProgress(false);

			// Rows are added only for a loaded event; a null result leaves the repeat area
			// unchanged.
			if(event != null){
				showRepeat(event);
			}else{
				AppLog.debug(TAG, "onPostExecute() Repeat반복정보를 위한 Event is NULL......");
			}
		}

		@Override
		protected void onCancelled(CalendarEvent event) {
			onRepeatLoadCancelled(event);
		}

		protected void onRepeatLoadCancelled(CalendarEvent event) {
			// Calls AsyncTask's onCancelled(Result) from inside the helper, then hides the
			// progress indicator the same way as the no-argument variant.
			super.onCancelled(event);
			hideProgress(false);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			hideProgress(false);
		}
	}
}
