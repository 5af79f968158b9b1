/*
 * Shows a swipe list of alert notices, optionally narrowed to one event type passed in the
 * arguments, and lets the user open an alert or mark all alerts as read. onCreate2 reads the
 * arguments, setupListView builds the list and adapter, and then loadList sends one reused list
 * request through the base fragment. Replies arrive in onRequestSuccess or onRequestError. A list
 * reply keeps only event types in the combined-alert set, replaces or appends rows, and stores its
 * timestamp in syncTime as the point to continue from on load-more. Opening a row or confirming
 * mark-all-read sets local read flags first, then sends a read request whose success only redraws
 * the list.
 */
package com.ixriren.bizbox.next.tab.notice;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.home.request.AlertListRequest;
import com.ixriren.bizbox.next.tab.home.request.AlertReadRequest;
import com.ixriren.bizbox.next.tab.home.request.AlertSendRequest;
import com.ixriren.bizbox.next.tab.home.response.AlertListResponse;
import com.ixriren.bizbox.next.tab.home.data.AlertListNewData;
import com.ixriren.bizbox.next.tab.home.view.AlertListAdapter2;
import com.ixriren.bizbox.next.tab.main.menu.MenuItem;
import com.ixriren.bizbox.next.tab.push.data.EventType;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenu;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NoticeListFragment2 extends BaseFragment {

	private static final String TAG = "";

	public static final String EXTRA_EVENT_TYPE = "extra_event_type";

	/**
	 * Created on the first loadList and then reused, so its event type and timestamp are set again
	 * before every send.
	 */
	private AlertListRequest listRequest;

	private CommonSwipeListView listView;

	private AlertListAdapter adapter;

	/**
	 * Timestamp from the latest list reply; it is sent back only when loading more.
	 */
	private String syncTime;

	private String eventType;

	/**
	 * Day-only key; two rows fall on the same day exactly when their formatted keys are equal.
	 */
	private String datePattern = "yyyyMMdd";

	/**
	 * True whenever any argument bundle is present, even one without EXTRA_EVENT_TYPE; in that
	 * case eventType stays null.
	 */
	private boolean hasExtraEventType = false;

	public NoticeListFragment2() {
		setFragmentTag(IntentActions.NOTICE_LIST);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_notice_list);
		BizboxNextApplication.trackScreen(getString(R.string.analytics_notice));

		Bundle args = getArgumentBundle();
		if (args != null) {
			eventType = args.getString(EXTRA_EVENT_TYPE);
			hasExtraEventType = true;
		}

		setupListView();
		// The first load passes refresh=true, so the request's own progress is shown instead of
		// the list spinner.
		loadList(true, false);
	}

	@Override
	public void onInitData(Bundle savedInstance) {
	}

	private void setupListView() {

		if (hasExtraEventType) {
			getTitleView().setRightButton(CommonTitleView.TYPE_NONE);
		}

		listView = (CommonSwipeListView) findView(R.id.lv_notice_list);
		adapter = new AlertListAdapter(getContext(), R.layout.view_list_row_home_notice_item, new ArrayList<AlertListNewData>());

		SwipeMenuListView swipeMenuListView = listView.getSwipeMenuListView();
		swipeMenuListView.setScrollBarPanel(R.layout.view_list_row_scrollbar_panel);
		// The panel starts hidden; onPositionChanged shows it once the row under it has data.
		swipeMenuListView.getScrollBarPanel().setVisibility(View.GONE);
		swipeMenuListView.setOnPositionChangedListener(new SwipeMenu.OnPositionChangedListener() {

			@Override
			public void onPositionChanged(SwipeMenu swipeMenu, int position, View child) {
				// Hides the panel when there is no adapter, no item at this position, or no rows
				// at all.
				if (adapter == null || adapter.getItem(position) == null || adapter.isEmpty()) {
					child.setVisibility(View.GONE);
				} else {
					AlertListNewData alertData = adapter.getItem(position);
					TextView scrollBarPanelTv = (TextView) child.findViewById(R.id.tv_scrollbar_panel);
					String itemSendDate = "";
					String itemPattern = null;
					Calendar calc = Calendar.getInstance();
					SimpleDateFormat sd = new SimpleDateFormat("yyyyMMddHHmmss", BizboxNextApplication.getSavedLocale(getContext()));
					// createDate is parsed as yyyyMMddHHmmss; if parsing fails, calc keeps the
					// current time and the panel labels the row with the present moment.
					try {
						calc.setTime(sd.parse(alertData.getCreateDate()));
					} catch (ParseException pe) {
						pe.printStackTrace();
					}
					// A second format turns the parsed time into the display pattern from
					// resources, in the saved app locale.
					sd = new SimpleDateFormat(getContext().getString(R.string.chatting_interactive_scrollbar_date), BizboxNextApplication.getSavedLocale(getContext()));
					itemPattern = sd.format(calc.getTime());
					if (itemPattern != null) {
						itemSendDate = itemPattern;
						scrollBarPanelTv.setText(itemSendDate);
					}

					child.setVisibility(View.VISIBLE);
				}
			}
		});

		listView.setListAdapter(adapter);
		listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

			@Override
			public void onRefresh() {
				// Clearing first and then sending an empty timestamp makes the reply fill the list
				// from scratch.
				adapter.clear();
				loadList(false, false);
			}

			@Override
			public void onLoadMore() {
				// The reverse-order flag holds the reply's more flag (see onRequestSuccess);
				// clearing it before sending stops repeated scroll events from requesting the same
				// page until the next reply sets it again.
				if (adapter.isReverseOrder()) {
					adapter.setReverseOrder(false);
					loadList(false, true);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				AlertListNewData menuItem = (AlertListNewData) parent.getItemAtPosition(pos);
				goMenuDetail(menuItem);
			}

		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press on any row offers mark-all-read; returning true consumes the press,
				// so the row's click does not also open it.
				confirmMarkAllRead();
				return true;
			}
		});
		adapter.notifyDataSetChanged();

	}

	private void confirmMarkAllRead() {
		DialogHelper.showConfirmDialog(getActivity(), getString(R.string.noti), getString(R.string.main_notice_all_read_quest),
				getString(R.string.all_read), getString(R.string.cancel), new ActionCallback() {
					@Override
					public void onPositive() {
						// Rows are flagged read locally; the list repaints when the read reply's
						// success callback calls notifyDataSetChanged.
						for (AlertListNewData data : adapter.getItems()) {
							data.setRead(true);
						}
						sendAlertRequest(null); // 모두 읽음 처리.
					}

					@Override
					public void onNegative() {
					}
				});
	}

	private void goMenuDetail(AlertListNewData alertData) {
		AppLog.log(TAG, "goMenuDetail() AlertData:" + alertData);

		// The read request is sent and the row is flagged before the detail screen opens, so the
		// refresh below repaints it as read.
		sendAlertRequest(new String[] {alertData.getAlertId()}); // 읽음처리.
		alertData.setRead(true);

		// Whether this screen was opened with arguments is passed on to the launch call.
		BizboxNextApplication.startPushActivityWithFlag(getContext(), alertData.getEventType(), alertData.getEventSubType(), alertData.getBasePushData(), hasExtraEventType,
				alertData.getRedirectActionType());

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * One Calendar and one SimpleDateFormat are shared by every row; each format call first
	 * applies its pattern, because the pattern changes several times within one bind.
	 */
	private class AlertListAdapter extends BaseListAdapter<AlertListNewData> {

		private Calendar calendar;
		private SimpleDateFormat sd;

		public AlertListAdapter(Context context, int layout, List<AlertListNewData> data) {
			super(context, layout, data);
			calendar = Calendar.getInstance();
			sd = new SimpleDateFormat();
		}

		@Override
		public void bindView(int position, AlertListNewData item, View view, ViewGroup parents) {

			View dateLayout = view.findViewById(R.id.layout_date_row);
			// Reset for recycled views; the header is shown again only when the date differs from
			// the previous row.
			dateLayout.setVisibility(View.GONE);
			dateLayout.setClickable(false);
			int beforePosition = position - 1;

			// Position 0 has no previous item, so the first row never shows a date header.
			AlertListNewData beforeItem = beforePosition >= 0 && getCount() > position ? getItem(beforePosition) : null;
			sd.applyPattern(datePattern);
			// 현재 항목의 날짜
			String itemSimpleDate = sd.format(item.getItemCalendar().getTime());

			// 날짜 표기용 패턴을 적용.
			sd.applyPattern(getContext().getString(R.string.chatting_interactive_dateline_date));
			String itemSendDate = sd.format(item.getItemCalendar().getTime());

			if (beforeItem != null) {
				sd.applyPattern(datePattern);
				// 이전 항목의 날짜
				String beforeSimpleDate = sd.format(beforeItem.getItemCalendar().getTime());
				TextView date = (TextView) view.findViewById(R.id.tv_date);

				// 같은 날짜면 표기하지 않음.
				if (itemSimpleDate.equals(beforeSimpleDate)) {
					dateLayout.setVisibility(View.GONE);
					date.setText("");

					// 날짜가 변경되면 표기함.
				} else {
					dateLayout.setVisibility(View.VISIBLE);
					date.setText(itemSendDate);
				}
			}

			ImageView icon = (ImageView) view.findViewById(R.id.notice_icon);
			TextView title = (TextView) view.findViewById(R.id.notice_title);
			TextView content = (TextView) view.findViewById(R.id.notice_content);
			TextView time = (TextView) view.findViewById(R.id.notice_time);

			// Rows without a menu type have no menu item, which gives icon 0 and the default icon
			// below.
			MenuItem menuItem = (item.getMenuType() == null) ? null : item.getMenuType().getPrimaryItem();
			boolean isRead = item.isRead();
			AlertListNewData.Message message = item.getMessage();
			String alertTitle = (message != null) ? message.getAlertTitle() : null;
			// The title falls back from the message title to a text looked up by event sub-type,
			// and then to an empty string.
			alertTitle = ( alertTitle != null ) ? alertTitle : NoticeMainActivity.getNoticeMessage(getContext(),item.getEventSubType());
			String name = (alertTitle != null) ? alertTitle : "";
			title.setText(name);

			int iconResId = (menuItem != null) ? menuItem.getNoticeIconRes() : 0;

			// 아이콘이 없으면 기본 아이콘을 사용.
			iconResId = iconResId != 0 ? iconResId : R.drawable.icon_notice_07_selector;
			icon.setImageResource(iconResId);
			icon.setEnabled(true);
			String alertContent = (message != null) ? message.getAlertContent() : "";
			// Longer content is cut: a 450-character text shows its first 300 characters plus
			// "...", 303 in all.
			alertContent = (alertContent.length() > 300) ? (alertContent.substring(0, 300) + "...") : alertContent;

			// The read state and the user's main display preference are passed to the shared
			// message builder.
			content.setText(AlertListAdapter2.buildMessageText(nextSContext, null, alertContent, item.isRead(), PreferenceStore.getInstance(getActivity()).getMainDisplay()));

			time.setText(item.getDispSendDate(getContext(), calendar));

			// Unread titles are bold in textcol2; read titles are normal in textcol3.
			if (isRead) {
				title.setTextColor(getResources().getColor(R.color.textcol3));
				title.setTypeface(title.getTypeface(), Typeface.NORMAL);
			} else {
				title.setTextColor(getResources().getColor(R.color.textcol2));
				title.setTypeface(title.getTypeface(), Typeface.BOLD);
			}
		}
	}

	/**
	 * 리스트를 보여줌
	 * 
	 * @param refresh
	 *            새로고침이냐
	 * @param loadMore
	 *            더보기냐
	 */
	private void loadList(boolean refresh, boolean loadMore) {

		if (!refresh) {
			// 새로고침시에는 Progress가 보여지므로 listView Progress는 보이면 안된다
			listView.startRefresh();
		}

		if (listRequest == null) {
			listRequest = new AlertListRequest(nextSContext);
		}

		// Set on every call because the request object is reused; it is null for the unfiltered
		// list.
		listRequest.setEventType(eventType);
		if (loadMore) {
			// 더보기
			listRequest.setTimeStamp(syncTime);
		}
		else {
			// 새로고침

			listRequest.setTimeStamp("");
		}
		// refresh is passed on, so only the first load uses request-level progress.
		sendRequest(refresh, listRequest);

	}

	private void sendAlertRequest(String alertSeq[]) {
		/**
		 * alertSeq 가 null 이면 [모두읽음 처리] 로 보내준다.
		 */
		if (alertSeq == null) {
			// Mark-all goes out with "ALERT" and this screen's event type, with progress shown; a
			// single read goes out without progress.
			sendRequest(true, new AlertSendRequest(nextSContext, "ALERT", eventType));
		}
		else {
			sendRequest(false, new AlertReadRequest(nextSContext, alertSeq));
		}
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// The spinner is stopped for every reply, whatever its pid.
		if (listView.isRefreshing()) {
			listView.stopRefresh();
		}
		String pid = request.getPid();

		// List reply branch; the request is cast back to read the timestamp it was sent with.
		if ("P353".equals(pid)) {
			AlertListRequest alertRequest = (AlertListRequest) request;

			AlertListResponse res = (AlertListResponse) response;
			List<AlertListNewData> list = res.getAlertList();
			List<AlertListNewData> tempList = new ArrayList<AlertListNewData>();

			// 통합 알림에 포함되는 이벤트 타입만 추가한다.
			for (AlertListNewData alert : list) {
				// Skips null alerts, alerts without an event type, and types outside the
				// combined-alert set.
				if (alert != null && alert.getEventType() != null
						&& (EventType.isTotalAlertContainsEventType(alert.getEventType()))) {

					alert.getBasePushData();
					tempList.add(alert);
				}
			}

			syncTime = res.getTimeStamp();

			// An empty or "0" sent timestamp marks a fresh load, so existing rows are dropped
			// first; a load-more reply keeps them and appends.
			if (adapter != null && (StringUtils.isEmpty(alertRequest.getTimeStamp()) || alertRequest.getTimeStamp().equals("0"))) {
				if (!adapter.isEmpty()) {
					// 새로고침
					adapter.reset(false);
				}
			}

			adapter.setReverseOrder(res.isMoreYn());
			// New rows are always inserted after the current last row.
			adapter.insertAll(adapter.getCount(), tempList);
			adapter.notifyDataSetChanged();

		}
		else if ("P359".equals(pid)) {
			// The read replies only redraw, showing read flags that were already set locally.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		else if ("P354".equals(pid)) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// Base error handling runs first, and then the spinner is stopped so a failed load does
		// not leave it running.
		super.handleResponseWithFragment(request, response, this);

		if (listView.isRefreshing()) {
			listView.stopRefresh();
		}
	}
}
