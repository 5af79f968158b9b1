/*
 * This activity lets the user choose which channel (chat, push, mail or SMS) delivers a schedule's
 * alarms, and which preset or custom times each channel fires at. onCreate reads the allowed
 * channels and any existing alarms from the intent extras. It sorts the alarms into four
 * per-channel lists and picks a starting channel. The shared field notifyWay then decides which
 * list the time buttons read and edit, and which summary text they rewrite. Every click goes
 * through one listener, either into toggleTimeOption or a channel switch that redraws through
 * updateNotifyWayViews. When the finish title button is pressed, the four lists are joined and
 * returned as JSON under "data".
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelDialog;
import com.ixriren.bizbox.next.tab.schedule_new.data.AlarmUseData;
import com.ixriren.bizbox.next.tab.schedule_new.data.ScheNewAlarmList;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Keeps one alarm list per channel; notifyWay picks which of them the time buttons show and
 * change.
 */
public class SelectAlarmActivity extends BaseContentActivity {

	protected static final String TAG = "SelectAlarmActivity";
	// 채팅 전송
	private LinearLayout chatLayout;
	private TextView chatText;
	private ImageView chatCancel;
	// 푸시 전송
	private LinearLayout pushLayout;
	private TextView pushText;
	private ImageView pushCancel;
	// 메일 전송
	private LinearLayout mailLayout;
	private TextView mailText;
	private ImageView mailCancel;
	// SMS 전송
	private LinearLayout smsLayout;
	private TextView smsText;
	private ImageView smsCancel;

	// 지정 시간
	private TextView fixTimeText;
	// 이벤트 발생 전
	private RelativeLayout before5Min;
	private RelativeLayout before10Min;
	private RelativeLayout before15Min;
	private RelativeLayout before1Hour;
	private RelativeLayout before1Day;
	private RelativeLayout before2Day;
	private RelativeLayout before1Week;
	// 알림 직접 지정
	private TextView directText;
	/**
	 * Per-channel alarm lists. Items loaded or created here carry an alarmType equal to their
	 * channel code (10 chat, 20 push, 30 mail, 40 SMS) and a numeric alarmTimeDiv.
	 */
	private ArrayList<ScheNewAlarmList> chatAlarms;
	private ArrayList<ScheNewAlarmList> pushAlarms;
	private ArrayList<ScheNewAlarmList> mailAlarms;
	private ArrayList<ScheNewAlarmList> smsAlarms;
	/**
	 * Pattern for alarmRealDate on custom alarms; formatAlarmLabel slices the result by position,
	 * so the digit layout year, month, day, hour, minute must stay as is.
	 */
	private final String dateFormat = "yyyyMMddHHmm";
	// 전송 타입
	private int notifyWay = 20;// 기본 푸시

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schenew_select_notification);

		BizboxNextApplication application = (BizboxNextApplication) getApplicationContext();
		// When the session check fails, onCreate returns before the lists and views exist, so none
		// of the methods below may run afterwards.
		if (!application.checkSessionData(this)) {
			return;
		}

		chatAlarms = new ArrayList<ScheNewAlarmList>();
		pushAlarms = new ArrayList<ScheNewAlarmList>();
		mailAlarms = new ArrayList<ScheNewAlarmList>();
		smsAlarms = new ArrayList<ScheNewAlarmList>();

		// The order matters: views must be found before loadAlarms uses them, and the
		// lists it fills decide notifyWay before updateNotifyWayViews draws the selection.
		initViews();
		loadAlarms();
		updateNotifyWayViews();
	}

	@Override
	public void onTitleButtonClick(int where) {
		// Only the finish button returns a result; every other title button goes to the base
		// handling.
		if (where == CommonTitleView.TYPE_FINISH) {
			try {
				Intent data = new Intent();
				// The push, mail and SMS lists are appended onto chatAlarms itself, so the
				// returned JSON is one list ordered chat, push, mail, SMS.
				chatAlarms.addAll(chatAlarms.size(), pushAlarms);
				chatAlarms.addAll(chatAlarms.size(), mailAlarms);
				chatAlarms.addAll(chatAlarms.size(), smsAlarms);
				data.putExtra("data", JsonUtils.toJson(chatAlarms));
				setResult(RESULT_OK, data);
			} catch (Exception e) {
			}
			// finish runs even if serialization throws, in which case this method sets no result.
			finish();
		} else {
			super.onTitleButtonClick(where);
		}
	}

	/**
	 * 뷰를 찾고 클릭 리스너를 설정합니다.
	 */
	private void initViews() {
		chatLayout = (LinearLayout) findViewById(R.id.ll_notification_way_chat);
		chatLayout.setOnClickListener(clickListener);
		chatText = (TextView) findViewById(R.id.tv_notification_way_chat);

		chatCancel = (ImageView) findViewById(R.id.iv_notification_way_chat_cancel);
		chatCancel.setOnClickListener(clickListener);

		pushLayout = (LinearLayout) findViewById(R.id.ll_notification_way_noti);
		pushLayout.setOnClickListener(clickListener);
		pushText = (TextView) findViewById(R.id.tv_notification_way_noti);

		pushCancel = (ImageView) findViewById(R.id.iv_notification_way_noti_cancel);
		pushCancel.setOnClickListener(clickListener);

		mailLayout = (LinearLayout) findViewById(R.id.ll_notification_way_mail);
		mailLayout.setOnClickListener(clickListener);
		mailText = (TextView) findViewById(R.id.tv_notification_way_mail);

		mailCancel = (ImageView) findViewById(R.id.iv_notification_way_mail_cancel);
		mailCancel.setOnClickListener(clickListener);

		smsLayout = (LinearLayout) findViewById(R.id.ll_notification_way_sms);
		smsLayout.setOnClickListener(clickListener);
		smsText = (TextView) findViewById(R.id.tv_notification_way_sms);

		smsCancel = (ImageView) findViewById(R.id.iv_notification_way_sms_cancel);
		smsCancel.setOnClickListener(clickListener);

		// These time buttons map in clickListener to time-division codes: 10 fixed time, 20 to 80
		// the before-event presets, 90 custom.
		fixTimeText = (TextView) findViewById(R.id.tvbtn_fix_time);
		fixTimeText.setOnClickListener(clickListener);

		before5Min = (RelativeLayout) findViewById(R.id.rlbtn_before_5min);
		before5Min.setOnClickListener(clickListener);

		before10Min = (RelativeLayout) findViewById(R.id.rlbtn_before_10min);
		before10Min.setOnClickListener(clickListener);

		before15Min = (RelativeLayout) findViewById(R.id.rlbtn_before_15min);
		before15Min.setOnClickListener(clickListener);

		before1Hour = (RelativeLayout) findViewById(R.id.rlbtn_before_1hour);
		before1Hour.setOnClickListener(clickListener);

		before1Day = (RelativeLayout) findViewById(R.id.rlbtn_before_1day);
		before1Day.setOnClickListener(clickListener);

		before2Day = (RelativeLayout) findViewById(R.id.rlbtn_before_2day);
		before2Day.setOnClickListener(clickListener);

		before1Week = (RelativeLayout) findViewById(R.id.rlbtn_before_1week);
		before1Week.setOnClickListener(clickListener);

		directText = (TextView) findViewById(R.id.tvbtn_notification_direct);
		directText.setOnClickListener(clickListener);
	}

	/**
	 * 전달받은 알림 사용 설정과 알림 목록을 적용합니다.
	 */
	private void loadAlarms() {
		// Both stay null when an extra is missing or fails to parse. If the intent has no extras
		// at all, the resulting exception is caught too. A null useData means every channel counts
		// as allowed below.
		AlarmUseData useData = null;
		ArrayList<ScheNewAlarmList> alarms = null;
		try {
			Bundle extras = getIntent().getExtras();
			if (extras.containsKey("data")) {
				useData = JsonUtils.fromJson(extras.getString("data"), AlarmUseData.class);
			}
			if (extras.containsKey("data_item")) {
				// The TypeReference keeps the generic element type so the JSON becomes a list of
				// ScheNewAlarmList rather than plain maps.
				alarms = JsonUtils.fromJsonByType(extras.getString("data_item"), new TypeReference<ArrayList<ScheNewAlarmList>>(){});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The first allowed channel in the order push, chat, mail becomes the default. The
		// selection set here is redrawn later by updateNotifyWayViews anyway.
		boolean contained = false;
		if (useData != null) {
			// A disallowed channel hides both its row and the divider line under it.
			if (!useData.isUseAlarmPush()) {
				pushLayout.setVisibility(View.GONE);
				findViewById(R.id.wline_notification_way_noti).setVisibility(View.GONE);
			} else {
				notifyWay = 20;
				pushLayout.setSelected(true);
				pushCancel.setVisibility(View.VISIBLE);
				contained = true;
			}
			if (!useData.isUseAlarmTalk()) {
				chatLayout.setVisibility(View.GONE);
				findViewById(R.id.wline_notification_way_chat).setVisibility(View.GONE);
			} else {
				if (!contained) {
					notifyWay = 10;
					chatLayout.setSelected(true);
					chatCancel.setVisibility(View.VISIBLE);
					contained = true;
				}
			}
			if (!useData.isUseAlarmMail()) {
				mailLayout.setVisibility(View.GONE);
				findViewById(R.id.wline_notification_way_mail).setVisibility(View.GONE);
			} else {
				if (!contained) {
					notifyWay = 30;
					mailLayout.setSelected(true);
					mailCancel.setVisibility(View.VISIBLE);
				}
			}
		}
		// The SMS row and divider are hidden whatever useData says, although SMS alarms from the
		// input can still be collected into smsAlarms and returned.
		smsLayout.setVisibility(View.GONE);
		findViewById(R.id.wline_notification_way_sms).setVisibility(View.GONE);
		if (alarms != null && alarms.size() > 0) {
			int count = 0;
			String chatString = "";
			String pushString = "";
			String mailString = "";
			String smsString = "";
			// Items that are null, or whose alarmType is empty or not numeric, are skipped. Codes
			// other than 10 to 40 match no case and are dropped.
			for (int i = 0; alarms.size() > i; i++) {
				ScheNewAlarmList alarm = alarms.get(i);
				if (alarm != null && !StringUtils.isNullOrEmpty(alarm.getalarmType())) {
					try {
						switch (Integer.parseInt(alarm.getalarmType())) {
							case 10:
							{
								// An item is kept only when its channel is allowed. Alarms of a
								// disallowed channel are therefore left out of the list this
								// screen returns.
								if (useData == null || useData.isUseAlarmTalk()) {
									chatAlarms.add(alarm);
									if (chatString.length() > 0) {
										chatString += ", ";
									}
									// Labels are joined with ", ". For example, two chat items
									// labelled A and B give "A, B".
									chatString += formatAlarmLabel(alarm);
								}
							}
							break;
							case 20:
							{
								if (useData == null || useData.isUseAlarmPush()) {
									pushAlarms.add(alarm);
									if (pushString.length() > 0) {
										pushString += ", ";
									}
									pushString += formatAlarmLabel(alarm);
								}
							}
							break;
							case 30:
							{
								if (useData == null || useData.isUseAlarmMail()) {
									mailAlarms.add(alarm);
									if (mailString.length() > 0) {
										mailString += ", ";
									}
									mailString += formatAlarmLabel(alarm);
								}
							}
							break;
							case 40:
							{
								if (useData == null || useData.isUseAlarmSMS()) {
									smsAlarms.add(alarm);
									if (smsString.length() > 0) {
										smsString += ", ";
									}
									smsString += formatAlarmLabel(alarm);
								}
							}
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}

			// Loaded alarms override the default chosen from useData, and here chat is checked
			// before push. Example: chat empty and push holding 2 items gives count 2 and
			// notifyWay 20, so the mail and SMS checks are skipped.
			if (chatAlarms.size() > 0) {
				count = chatAlarms.size();
				notifyWay = 10;
			}
			if (count == 0 && pushAlarms.size() > 0) {
				count = pushAlarms.size();
				notifyWay = 20;
			}
			if (count == 0 && mailAlarms.size() > 0) {
				count = mailAlarms.size();
				notifyWay = 30;
			}
			if (count == 0 && smsAlarms.size() > 0) {
				notifyWay = 40;
			}

			// Rows without loaded alarms keep the text from the layout.
			if (StringUtils.isNotEmpty(chatString)) {
				chatText.setText(chatString);
			}
			if (StringUtils.isNotEmpty(pushString)) {
				pushText.setText(pushString);
			}
			if (StringUtils.isNotEmpty(mailString)) {
				mailText.setText(mailString);
			}
			if (StringUtils.isNotEmpty(smsString)) {
				smsText.setText(smsString);
			}
		}
	}

	/**
	 * 선택된 전송 방식을 화면에 표시합니다.
	 */
	private void updateNotifyWayViews() {
		// 초기화
		chatLayout.setSelected(false);
		chatCancel.setVisibility(View.INVISIBLE);
		pushLayout.setSelected(false);
		pushCancel.setVisibility(View.INVISIBLE);
		mailLayout.setSelected(false);
		mailCancel.setVisibility(View.INVISIBLE);
		smsLayout.setSelected(false);
		smsCancel.setVisibility(View.INVISIBLE);

		// Exactly the current channel is highlighted and its cancel icon shown; any other value
		// leaves every row cleared.
		switch (notifyWay) {
			case 10:
			{
				chatLayout.setSelected(true);
				chatCancel.setVisibility(View.VISIBLE);
			}
			break;
			case 20:
			{
				pushLayout.setSelected(true);
				pushCancel.setVisibility(View.VISIBLE);
			}
			break;
			case 30:
			{
				mailLayout.setSelected(true);
				mailCancel.setVisibility(View.VISIBLE);
			}
			break;
			case 40:
			{
				smsLayout.setSelected(true);
				smsCancel.setVisibility(View.VISIBLE);
			}
		}
		// Runs after every channel change, so the time buttons always mirror the newly chosen
		// list.
		updateTimeViews();
	}

	/**
	 * 모든 시간 관련 뷰를 업데이트합니다.
	 */
	private void updateTimeViews() {
		// 초기화
		fixTimeText.setSelected(false);
		before5Min.setSelected(false);
		before10Min.setSelected(false);
		before15Min.setSelected(false);
		before1Hour.setSelected(false);
		before1Day.setSelected(false);
		before2Day.setSelected(false);
		before1Week.setSelected(false);
		directText.setSelected(false);

		ArrayList<ScheNewAlarmList> alarms = null;
		// Several items in one list can light several time buttons at once.
		switch (notifyWay) {
			case 10:
				alarms = chatAlarms;
				break;
			case 20:
				alarms = pushAlarms;
				break;
			case 30:
				alarms = mailAlarms;
				break;
			case 40:
				alarms = smsAlarms;
		}
		for (int i = 0; alarms.size() > i; i++) {
			ScheNewAlarmList item = alarms.get(i);
			// alarmTimeDiv is parsed as an int, and the code picks the button: 10 fixed time, 20
			// to 80 the presets, 90 custom.
			switch (Integer.parseInt(item.getalarmTimeDiv())) {
				case 10:
				{
					fixTimeText.setSelected(true);
				}
				break;
				case 20:
				{
					before5Min.setSelected(true);
				}
				break;
				case 30:
				{
					before10Min.setSelected(true);
				}
				break;
				case 40:
				{
					before15Min.setSelected(true);
				}
				break;
				case 50:
				{
					before1Hour.setSelected(true);
				}
				break;
				case 60:
				{
					before1Day.setSelected(true);
				}
				break;
				case 70:
				{
					before2Day.setSelected(true);
				}
				break;
				case 80:
				{
					before1Week.setSelected(true);
				}
				break;
				case 90:
				{
					directText.setSelected(true);
				}
			}
		}
	}

	/**
	 * 시간 관련된 뷰를 업데이트합니다.
	 * 
	 * @param timeDiv
	 *            시간 구분 값
	 * @param view
	 *            시간 관련된 뷰
	 */
	protected void toggleTimeOption(int timeDiv, View view) {
		// Both the list and the summary text of the current channel are changed in place by this
		// method.
		ArrayList<ScheNewAlarmList> alarms = null;
		TextView summaryView = null;
		switch (notifyWay) {
			case 10:
				alarms = chatAlarms;
				summaryView = chatText;
				break;
			case 20:
				alarms = pushAlarms;
				summaryView = pushText;
				break;
			case 30:
				alarms = mailAlarms;
				summaryView = mailText;
				break;
			case 40:
				alarms = smsAlarms;
				summaryView = smsText;
		}

		// 처리할 뷰를 구합니다.
		String timeName = null;
		// view is reassigned to the button for timeDiv, so the caller's view matters only for
		// codes not listed here. Each preset label joins a number string with a unit string, such
		// as the "before_5" and minute resources for code 20.
		switch (timeDiv) {
			case 10:
			{
				view = fixTimeText;
				timeName = getString(R.string.schedule_notification_fix);
			}
			break;
			case 20:
			{
				view = before5Min;
				timeName = new StringBuilder().append(getString(R.string.schedule_notification_before_5)).append(
						getString(R.string.schedule_notification_before_min)).toString();
			}
			break;
			case 30:
			{
				view = before10Min;
				timeName = new StringBuilder().append(getString(R.string.schedule_notification_before_10)).append(
						getString(R.string.schedule_notification_before_min)).toString();
			}
			break;
			case 40:
			{
				view = before15Min;
				timeName = new StringBuilder().append(getString(R.string.schedule_notification_before_15)).append(
						getString(R.string.schedule_notification_before_min)).toString();
			}
			break;
			case 50:
			{
				view = before1Hour;
				timeName = new StringBuilder().append(getString(R.string.schedule_notification_before_1)).append(
						getString(R.string.schedule_notification_before_hour)).toString();
			}
			break;
			case 60:
			{
				view = before1Day;
				timeName = new StringBuilder().append(getString(R.string.schedule_notification_before_1)).append(
						getString(R.string.schedule_notification_before_day)).toString();
			}
			break;
			case 70:
			{
				view = before2Day;
				timeName = new StringBuilder().append(getString(R.string.schedule_notification_before_2)).append(
						getString(R.string.schedule_notification_before_day)).toString();
			}
			break;
			case 80:
			{
				view = before1Week;
				timeName = new StringBuilder().append(getString(R.string.schedule_notification_before_1)).append(
						getString(R.string.schedule_notification_before_week)).toString();
			}
			break;
			// Custom gets no timeName; its item is built in showDirectPicker when the picker is
			// confirmed.
			case 90:
				view = directText;
		}

		// A selected button means a matching alarm exists, so the click removes it; an unselected
		// button adds one.
		if (view.isSelected()) {
			view.setSelected(false);
			// 리스트에서 삭제합니다.
			int index = -1;
			// Only the first item matching both the channel code and timeDiv is removed. If two
			// custom items exist, one click on the custom button removes the first and clears the
			// highlight.
			for (int i = 0; alarms.size() > i; i++) {
				ScheNewAlarmList item = alarms.get(i);
				if (item.getalarmType().equals(String.valueOf(notifyWay)) && item.getalarmTimeDiv().equals(String.valueOf(timeDiv))) {
					index = i;
					break;
				}
			}
			if (index > -1) {
				alarms.remove(index);
			}
			// 문자열을 다시 만듭니다.
			String summary = "";
			for (int i = 0; alarms.size() > i; i++) {
				ScheNewAlarmList item = alarms.get(i);
				if (summary.length() > 0) {
					summary += ", ";
				}
				// Labels here come straight from alarmTimeNm. For a custom item that is the
				// direct-setting string stored in showDirectPicker.
				summary += item.getalarmTimeNm();
			}
			if (StringUtils.isNotEmpty(summary)) {
				summaryView.setText(summary);
			} else {
				// An emptied list shows the same placeholder text a cancel click sets.
				summaryView.setText(R.string.schedule_notification_in);
			}
		} else {
			view.setSelected(true);
			// For custom, the button is lit right away but the item is added only on confirm;
			// onCancel turns the highlight back off.
			if (timeDiv == 90) {
				showDirectPicker(view, timeDiv, summaryView);
				return;
			}

			ScheNewAlarmList item = new ScheNewAlarmList();
			item.setalarmType(String.valueOf(notifyWay));
			item.setalarmTimeDiv(String.valueOf(timeDiv));
			item.setalarmTimeNm(timeName);
			alarms.add(item);

			// The whole list is relabelled through formatAlarmLabel, so custom items appear as
			// formatted dates.
			showAlarmSummary(alarms, summaryView);
		}
	}

	/**
	 * 직접 지정 피커를 보입니다.
	 * 
	 * @param view
	 *            처리할 뷰
	 * @param timeDiv
	 *            시간 구분 값
	 * @param summaryView
	 *            처리할 요약 뷰
	 */
	private void showDirectPicker(final View view, final int timeDiv, final TextView summaryView) {
		// The dialog opens at the current time, titled with the direct-setting string.
		DateWheelDialog dialog = new DateWheelDialog(this);
		dialog.setDate(R.string.schedule_notification_direct, 3, -1, System.currentTimeMillis());
		dialog.setCallback(new DateWheelDialog.DateWheelCallback() {

			@Override
			public void onConfirm(long date) {
				// The picked epoch milliseconds are converted to a Calendar in the default locale,
				// so DateUtils can format it with dateFormat.
				Calendar c = Calendar.getInstance(Locale.getDefault());
				c.setTimeInMillis(date);

				ScheNewAlarmList item = new ScheNewAlarmList();
				item.setalarmType(String.valueOf(notifyWay));
				item.setalarmTimeDiv(String.valueOf(timeDiv));
				item.setalarmTimeNm(getString(R.string.schedule_notification_direct));
				item.setalarmRealDate(DateUtils.formatCalendar(getApplicationContext(), dateFormat, c));
				// notifyWay is read at confirm time, and the list is chosen again here instead of
				// reusing the one from toggleTimeOption.
				ArrayList<ScheNewAlarmList> alarms = null;
				switch (notifyWay) {
					case 10:
						alarms = chatAlarms;
						break;
					case 20:
						alarms = pushAlarms;
						break;
					case 30:
						alarms = mailAlarms;
						break;
					case 40:
						alarms = smsAlarms;
				}
				alarms.add(item);
				showAlarmSummary(alarms, summaryView);
			}

			@Override
			public void onCancel() {
				// Cancelling only reverts the highlight; the list was not changed when the picker
				// opened.
				view.setSelected(false);
			}
		});
		dialog.show();
	}

	/**
	 * 알림 요약을 보입니다.
	 * 
	 * @param alarms
	 *            알림 리스트
	 * @param summaryView
	 *            요약 뷰
	 */
	private void showAlarmSummary(ArrayList<ScheNewAlarmList> alarms, TextView summaryView) {
		String summary = "";
		for (int i = 0; alarms.size() > i; i++) {
			ScheNewAlarmList item = alarms.get(i);
			if (summary.length() > 0) {
				summary += ", ";
			}
			summary += formatAlarmLabel(item);
		}
		summaryView.setText(summary);
	}

	/**
	 * 알림 아이템을 가지고 알림 문자열을 구합니다.
	 * 
	 * @param alarm
	 *            알림 아이템
	 * @return 알림 문자열
	 */
	private String formatAlarmLabel(ScheNewAlarmList alarm) {
		// Custom items are rendered from alarmRealDate by fixed positions: four-digit year, month,
		// day, hour, then the rest as minutes, in the form "Y.M.D H:M". realDate needs at least 10
		// characters, or substring throws.
		if (alarm.getalarmTimeDiv().equals("90")) {
			String realDate = alarm.getalarmRealDate();
			return String.format("%s.%s.%s %s:%s", realDate.substring(0, 4), realDate.substring(4, 6), realDate.substring(6, 8), realDate
					.substring(8, 10), realDate.substring(10, realDate.length()));
		} else {
			// Preset items show the name stored when they were created or loaded.
			return alarm.getalarmTimeNm();
		}
	}

	/**
	 * One listener serves every clickable view and dispatches on id. Time buttons call
	 * toggleTimeOption with their code. A channel row only switches notifyWay. A cancel icon also
	 * empties that channel's list and resets its text before switching.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tvbtn_fix_time:
				{
					toggleTimeOption(10, v);
				}
				break;
				case R.id.rlbtn_before_5min:
				{
					toggleTimeOption(20, v);
				}
				break;
				case R.id.rlbtn_before_10min:
				{
					toggleTimeOption(30, v);
				}
				break;
				case R.id.rlbtn_before_15min:
				{
					toggleTimeOption(40, v);
				}
				break;
				case R.id.rlbtn_before_1hour:
				{
					toggleTimeOption(50, v);
				}
				break;
				case R.id.rlbtn_before_1day:
				{
					toggleTimeOption(60, v);
				}
				break;
				case R.id.rlbtn_before_2day:
				{
					toggleTimeOption(70, v);
				}
				break;
				case R.id.rlbtn_before_1week:
				{
					toggleTimeOption(80, v);
				}
				break;
				case R.id.tvbtn_notification_direct:
				{
					toggleTimeOption(90, v);
				}
				break;
				case R.id.ll_notification_way_chat:
				{
					notifyWay = 10;
					updateNotifyWayViews();
					break;
				}
				case R.id.iv_notification_way_chat_cancel:
				{
					// Cancelling also selects this channel, so its emptied list is drawn with no
					// time buttons lit.
					chatText.setText(R.string.schedule_notification_in);
					chatAlarms.clear();
					notifyWay = 10;
					updateNotifyWayViews();
					break;
				}
				case R.id.ll_notification_way_noti:
				{
					notifyWay = 20;
					updateNotifyWayViews();
					break;
				}
				case R.id.iv_notification_way_noti_cancel:
				{
					pushText.setText(R.string.schedule_notification_in);
					pushAlarms.clear();
					notifyWay = 20;
					updateNotifyWayViews();
					break;
				}
				case R.id.ll_notification_way_mail:
				{
					notifyWay = 30;
					updateNotifyWayViews();
					break;
				}
				case R.id.iv_notification_way_mail_cancel:
				{
					mailText.setText(R.string.schedule_notification_in);
					mailAlarms.clear();
					notifyWay = 30;
					updateNotifyWayViews();
					break;
				}
				case R.id.ll_notification_way_sms:
				{
					notifyWay = 40;
					updateNotifyWayViews();
					break;
				}
				case R.id.iv_notification_way_sms_cancel:
				{
					smsText.setText(R.string.schedule_notification_in);
					smsAlarms.clear();
					notifyWay = 40;
					updateNotifyWayViews();
					break;
				}
			}
		}
	};
}
