/*
 * Lets the user turn a do-not-disturb period on or off and pick its start and end times on two
 * wheel pickers. The values are kept in PreferenceStore and sent to the server. onCreate2 fetches
 * the stored setting first, and its answer leads to setupViews, which seeds startCalendar and
 * endCalendar from the store and wires the toggle. setInhibitEnabled then enables the time bars,
 * restyles them, slides the bottom panel and shows one wheel, whose listener writes back into the
 * matching calendar. The finish title button sends the save, and the P405 success stores the
 * values and closes the screen.
 */
package com.ixriren.bizbox.next.tab.setting;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.listener.DateWheelChangeListener;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelViewMain;
import com.ixriren.bizbox.next.tab.setting.request.CompanyInfoFetchRequest;
import com.ixriren.bizbox.next.tab.setting.request.DoNotDisturbRequest;
import com.ixriren.bizbox.next.tab.setting.response.SettingPeriodResponse;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AlarmInhibitFragment extends BaseFragment {

	private Button alarmInhibitButton;
	private DateWheelViewMain startWheelView;
	private DateWheelViewMain endWheelView;
	/**
	 * Start and end of the period, created in setupViews. The wheel listeners write them, and the
	 * save request and the store read them.
	 */
	private Calendar startCalendar;
	private Calendar endCalendar;
	/**
	 * Tells which time bar is active: true shows the start wheel, false the end wheel. It is kept
	 * across toggling off and on, so turning the setting on again reopens the bar last chosen.
	 */
	private boolean isStartSelected = true;
	private View bottomView;
	/**
	 * Panel state that animateWheelPanel compares against, so a repeated call with the same state
	 * starts no animation.
	 */
	private boolean wheelExpanded;
	private TranslateAnimation slideAnimation;

	public AlarmInhibitFragment() {
		setFragmentTag(IntentActions.SETTING_ALARM_INHIBIT);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_setting_alarm_inhibit);
		
		// The views are built only after this fetch answers: both onRequestError and the P406
		// branch of onRequestSuccess call setupViews. Any field it sets stays null until then.
		requestWithProgress(new CompanyInfoFetchRequest(nextSContext));
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {

	}

	/**
	 * Only the finish button acts. When the toggle is on, the chosen times are sent and stored
	 * later in the P405 success branch. When it is off, the server gets false with zero times.
	 */
	@Override
	public void onTitleButtonClick(int button) {
		super.onTitleButtonClick(button);
		if (button == CommonTitleView.TYPE_FINISH) {

			if (alarmInhibitButton.isSelected()) {
				requestWithProgress(new DoNotDisturbRequest(nextSContext, true, startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis()));
			}
			else {
				// The off path writes the store right away, keeping the last picked times in the
				// preferences so the screen shows them next time.
				PreferenceStore pStore = PreferenceStore.getInstance(getActivity());

				pStore.setAlarmInhibitOnOff(false);
				pStore.setAlarmInhibitStartTime(startCalendar.getTimeInMillis());
				pStore.setAlarmInhibitEndTime(endCalendar.getTimeInMillis());

				requestWithProgress(new DoNotDisturbRequest(nextSContext, false, 0L, 0L));
			}
		}
	}

	private void setupViews() {
		// 방해금지 on/off 버튼
		alarmInhibitButton = (Button) findView(R.id.btn_alarm_inhibit);
		alarmInhibitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button's own selected state serves as the on/off flag that the save and the
				// P405 branch read.
				v.setSelected(!v.isSelected());
				setInhibitEnabled(v.isSelected());
			}
		});

		PreferenceStore pStore = PreferenceStore.getInstance(getActivity());
		startCalendar = Calendar.getInstance(TimeZone.getDefault());
		endCalendar = Calendar.getInstance(TimeZone.getDefault());
		startCalendar.set(Calendar.SECOND, 0);
		startCalendar.set(Calendar.MILLISECOND, 0);
		endCalendar.set(Calendar.SECOND, 0);
		endCalendar.set(Calendar.MILLISECOND, 0);

		// A stored value of 0 means nothing was saved. Today's date with hour 18 and minute 0 is
		// used and written back, so later openings read the same value instead of a new default.
		if (pStore.getAlarmInhibitStartTime() == 0) {
			startCalendar.setTime(new Date());
			startCalendar.set(Calendar.HOUR_OF_DAY, 18);
			startCalendar.set(Calendar.MINUTE, 0);

			pStore.setAlarmInhibitStartTime(startCalendar.getTimeInMillis());
			startCalendar.setTimeInMillis(pStore.getAlarmInhibitStartTime());
		}
		else {
			startCalendar.setTimeInMillis(pStore.getAlarmInhibitStartTime());
		}

		TextView startTimeTextView = (TextView) findView(R.id.tv_start_time);
		startTimeTextView.setText(formatTime(startCalendar));

		// Same rule for the end time: 0 gives today's date at hour 9, which is earlier on the same
		// day than the hour 18 start default.
		if (pStore.getAlarmInhibitEndTime() == 0) {
			endCalendar.setTime(new Date());
			endCalendar.set(Calendar.HOUR_OF_DAY, 9);
			endCalendar.set(Calendar.MINUTE, 0);

			pStore.setAlarmInhibitEndTime(endCalendar.getTimeInMillis());
			endCalendar.setTimeInMillis(pStore.getAlarmInhibitEndTime());
		}
		else {
			endCalendar.setTimeInMillis(pStore.getAlarmInhibitEndTime());
		}

		TextView endTimeTextView = (TextView) findView(R.id.tv_end_time);
		endTimeTextView.setText(formatTime(endCalendar));

		// wheel view 설정
		startWheelView = (DateWheelViewMain) findView(R.id.ll_start_wheelview);
		// Each wheel starts at its own calendar's time; the start wheel shows the start value and
		// the end wheel the end value.
		startWheelView.setDate(12, 5, startCalendar.getTimeInMillis(), false);

		endWheelView = (DateWheelViewMain) findView(R.id.ll_end_wheelview);
		endWheelView.setDate(12, 5, endCalendar.getTimeInMillis(), false);

		bottomView = findView(R.id.ll_bottom_view);

		// The toggle is restored from the store, which the P406 branch has just updated from the
		// server when that fetch succeeded.
		alarmInhibitButton.setSelected(pStore.isAlarmInhibitOnOff());
		// Enabling waits 500 ms. animateWheelPanel reads getHeight values, which stay 0 until the
		// views are laid out, so the delay gives layout time to run first.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				setInhibitEnabled(alarmInhibitButton.isSelected());

			}
		}, 500);
	}

	/**
	 * Applies the on/off state to both time bars. Click listeners are set only when enabling. When
	 * disabling, the views are disabled, so earlier listeners don't receive clicks.
	 */
	private void setInhibitEnabled(final boolean enabled) {
		View startComponent = findView(R.id.ll_start_time);
		View endComponent = findView(R.id.ll_end_time);

		startComponent.setEnabled(enabled);
		endComponent.setEnabled(enabled);

		updateDateBarStyle(enabled, isStartSelected);
		animateWheelPanel(enabled);

		if (enabled) {
			// Shows the wheel for whichever bar was active last.
			setWheelVisible(isStartSelected);

			startComponent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Choosing a bar swaps the visible wheel and its listener, then moves that
					// wheel to its calendar's stored time.
					isStartSelected = true;

					updateDateBarStyle(enabled, isStartSelected);
					setWheelVisible(isStartSelected);

					startWheelView.setCalendar(startCalendar.getTimeInMillis());

				}
			});

			endComponent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					isStartSelected = false;

					updateDateBarStyle(enabled, isStartSelected);
					setWheelVisible(isStartSelected);

					endWheelView.setCalendar(endCalendar.getTimeInMillis());

				}
			});
		}
	}

	/**
	 * Keeps exactly one wheel visible with a listener. The hidden wheel gets null, so it never
	 * writes to the calendar of the bar that isn't shown.
	 */
	public void setWheelVisible(boolean isStart) {
		if (isStart) {
			startWheelView.setVisibility(View.VISIBLE);
			startWheelView.setDateWheelChangedListener(startTimeListener);
			endWheelView.setVisibility(View.GONE);
			endWheelView.setDateWheelChangedListener(null);
		}
		else {
			startWheelView.setVisibility(View.GONE);
			startWheelView.setDateWheelChangedListener(null);
			endWheelView.setVisibility(View.VISIBLE);
			endWheelView.setDateWheelChangedListener(endTimeListener);
		}
	}

	/**
	 * 시작 시간 휠 변경 리스너
	 */
	private DateWheelChangeListener startTimeListener = new DateWheelChangeListener() {

		@Override
		public void onDateChanged(long dateTimeMil) {
			// Copies the wheel's time into startCalendar, which the save request later reads, and
			// refreshes the start label.
			startCalendar.setTimeInMillis(dateTimeMil);
			TextView startTimeTextView = (TextView) findView(R.id.tv_start_time);
			startTimeTextView.setText(formatTime(startCalendar));
		}
	};

	private DateWheelChangeListener endTimeListener = new DateWheelChangeListener() {

		@Override
		public void onDateChanged(long dateTimeMil) {
			// Mirror of the start listener, updating endCalendar and the end label.
			endCalendar.setTimeInMillis(dateTimeMil);
			TextView endTimeTextView = (TextView) findView(R.id.tv_end_time);
			endTimeTextView.setText(formatTime(endCalendar));
		}
	};

	/**
	 * Highlights the active bar and points the arrow at it. When disabled, both bars are plain and
	 * the arrow uses the neutral image.
	 */
	private void updateDateBarStyle(boolean enabled, boolean isStart) {
		TextView startTimeTextView = (TextView) findView(R.id.tv_start_time);
		TextView endTimeTextView = (TextView) findView(R.id.tv_end_time);
		ImageView arrow = (ImageView) findView(R.id.iv_arrow);

		if (enabled) {
			if (isStart) {
				arrow.setImageResource(R.drawable.date_bar_arrow_left);

				startTimeTextView.setBackgroundResource(R.drawable.date_bar_sele);
				endTimeTextView.setBackgroundResource(R.drawable.date_bar_none);
			}
			else {
				arrow.setImageResource(R.drawable.date_bar_arrow_right);

				startTimeTextView.setBackgroundResource(R.drawable.date_bar_none);
				endTimeTextView.setBackgroundResource(R.drawable.date_bar_sele);
			}
		}
		else {
			arrow.setImageResource(R.drawable.date_bar_arrow_none);

			startTimeTextView.setBackgroundResource(R.drawable.date_bar_none);
			endTimeTextView.setBackgroundResource(R.drawable.date_bar_none);
		}
	}

	/**
	 * Slides the bottom panel down by the wheel plus divider height when expanding, and up by the
	 * same kind of sum when collapsing. When the slide ends, the transform is cleared and
	 * topMargin holds the position instead. Example: a 300 px wheel and a 2 px divider give a 302
	 * px slide and then topMargin 302.
	 */
	private void animateWheelPanel(final boolean expanded) {
		if (isWheelExpanded() == expanded) {
			return;
		}

		int height;

		if (expanded) {
			height = startWheelView.getHeightMain() + findView(R.id.line_wheelview).getHeight();
			slideAnimation = new TranslateAnimation(0, 0, 0, height);
			// fillAfter is false here because the end listener sets topMargin to the same height,
			// so the panel stays put without the transform.
			slideAnimation.setFillAfter(false);
		}
		else {
			height = startWheelView.getHeight() + findView(R.id.line_wheelview).getHeight();
			slideAnimation = new TranslateAnimation(0, 0, 0, -height);
			slideAnimation.setFillAfter(true);
		}

		slideAnimation.setDuration(300);

		final int topSize = height;
		slideAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				bottomView.clearAnimation();
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomView.getLayoutParams();
				if (expanded) {
					params.topMargin = topSize;
				}
				else {
					params.topMargin = 0;
				}

				bottomView.setLayoutParams(params);
			}
		});

		// The flag changes before the slide starts, so a second call with the same value during
		// the 300 ms animation returns early.
		setWheelExpanded(expanded);
		bottomView.startAnimation(slideAnimation);
	}

	private boolean isWheelExpanded() {
		return wheelExpanded;
	}

	private void setWheelExpanded(boolean expanded) {
		wheelExpanded = expanded;
	}

	/**
	 * 오전/오후 12시간 표기 hh:mm
	 */
	public String formatTime(Calendar calendar) {
		StringBuilder sb = new StringBuilder();

		// Index 0 is used for AM and index 1 for PM, so the array needs at least two entries.
		String[] AMPM = getResources().getStringArray(R.array.day_of_ampm);// 오전, 오후
		if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
			sb.append(AMPM[0]);
			sb.append(" ");
		}
		else {
			sb.append(AMPM[1]);
			sb.append(" ");
		}

		// Calendar.HOUR runs from 0 to 11. So 18:05 prints as the PM label with 06:05, and 12:30
		// as the PM label with 00:30.
		int hour = calendar.get(Calendar.HOUR);
		int min = calendar.get(Calendar.MINUTE);

		sb.append(String.format("%02d", hour));
		sb.append(":");
		sb.append(String.format("%02d", min));

		return sb.toString();
	}

	@Override
	public void onRequestStarted(BaseRequest request) {

	}

	/**
	 * The results are handled here, keyed by protocol code. P406 is the
	 * company/settings fetch and P405 is the save.
	 */
	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// The store's on flag follows the server. The times are overwritten only when the setting
		// is in use; otherwise the last local times stay for setupViews to show.
		if ("P406".equals(request.getPid())) {
			SettingPeriodResponse settingPeriodResponse = (SettingPeriodResponse) response;
			PreferenceStore pStore = PreferenceStore.getInstance(getActivity());
			pStore.setAlarmInhibitOnOff(settingPeriodResponse.isUsed());
			
			if (settingPeriodResponse.isUsed()) {
				pStore.setAlarmInhibitStartTime(settingPeriodResponse.getStartDateTime());
				pStore.setAlarmInhibitEndTime(settingPeriodResponse.getEndDateTime());
			}
			setupViews();
		}
		else if ("P405".equals(request.getPid())) {
			PreferenceStore pStore = PreferenceStore.getInstance(getActivity());
			pStore.setAlarmInhibitOnOff(alarmInhibitButton.isSelected());
			
			if (alarmInhibitButton.isSelected()) {
				pStore.setAlarmInhibitStartTime(startCalendar.getTimeInMillis());
				pStore.setAlarmInhibitEndTime(endCalendar.getTimeInMillis());
			}
			closeFragment();
		}
	}
	
	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		super.onRequestError(request, response);
		
		// A failed request rebuilds the views too, so the screen is built even without the P406
		// answer.
		setupViews();
	}
}
