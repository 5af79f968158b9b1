/*
 * Shows the user's alerts in a swipe list, fetching pages with AlertListRequest and marking alerts
 * read with MarkReadRequest. Both go through the base fragment's sendRequest, and results come
 * back in onRequestSuccess, which branches on the request pid. The adapter holds the paging state
 * the calls share: its reverse-order flag, set from each list response, gates load-more, and its
 * keyword keeps the response sync time for the next page. A tap marks one alert read and opens it,
 * a long press offers to mark every alert read, and the inner adapter groups rows under day
 * headers.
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
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.DefaultData;
import com.ixriren.bizbox.next.tab.main.menu.MenuItem;
import com.ixriren.bizbox.next.tab.notice.request.AlertListRequest;
import com.ixriren.bizbox.next.tab.notice.request.MarkReadRequest;
import com.ixriren.bizbox.next.tab.notice.data.AlertData;
import com.ixriren.bizbox.next.tab.notice.response.AlertListResponse;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenu;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NoticeListFragment extends BaseFragment {

	/**
	 * Used only as the log tag in openAlertDetail.
	 */
	private final static String TAG = "a";

	/** 이벤트 타입 */
	public static final String EXTRA_EVENT_TYPE = "extra_event_type";

	/**
	 * Day-only pattern: bindView formats each row and its predecessor with it, so two alerts from
	 * the same calendar day give equal strings and share one header.
	 */
	private final String dateFormatPattern = "yyyyMMdd";

	private CommonSwipeListView listView;
	private NoticeAdapter adapter;
	/**
	 * Kept across loads so its page number survives between calls; load-more reads getPageNum and
	 * adds one.
	 */
	private AlertListRequest listRequest;

	private String eventType;
	/**
	 * Set true whenever an arguments bundle exists, even if it lacks EXTRA_EVENT_TYPE, so
	 * eventType can be null while this is true; it is passed on when opening an alert.
	 */
	private boolean hasEventType = false;


	public NoticeListFragment() {
		super();
		this.setFragmentTag(IntentActions.NOTICE_LIST_FRAGMENT);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);

		setContentView(R.layout.fragment_notice_list);
		BizboxNextApplication.trackScreen(getString(R.string.analytics_notice));

		Bundle extras = getArguments();
		if (extras != null) {
			this.eventType = extras.getString(EXTRA_EVENT_TYPE);
			hasEventType = true;
		}

		setupListView();
		this.loadAlerts(true, false);
	}

	/**
	 * Builds the adapter, the scroll-bar date panel and the refresh, load-more, tap and long-press
	 * handlers, all sharing the adapter field.
	 */
	private void setupListView() {
		listView = (CommonSwipeListView) findView(R.id.lv_notice_list);

		adapter = new NoticeAdapter(getContext(), R.layout.view_list_row_home_notice_item, new ArrayList<AlertData>());

		SwipeMenuListView swipeMenuListView = listView.getSwipeMenuListView();
		swipeMenuListView.setScrollBarPanel(R.layout.view_list_row_scrollbar_panel);
		// The panel starts hidden; the position listener shows it only when the row under it has
		// an alert.
		swipeMenuListView.getScrollBarPanel().setVisibility(View.GONE);

		swipeMenuListView.setOnPositionChangedListener(new SwipeMenu.OnPositionChangedListener() {
			@Override
			public void onPositionChanged(SwipeMenu mSwipeMenu, int absListViewPos, View scrollBarPanel) {
				if (adapter == null || adapter.getItem(absListViewPos) == null || adapter.isEmpty()) {
					scrollBarPanel.setVisibility(View.GONE);
					return;
				}
				AlertData alertData = adapter.getItem(absListViewPos);
				TextView scrollbar_panel_textView = (TextView) scrollBarPanel.findViewById(R.id.tv_scrollbar_panel);
				Calendar calendar = Calendar.getInstance();
				// createDate is parsed as a 14-digit timestamp; if parsing fails the calendar
				// keeps the current time from getInstance, so the panel shows the current date.
				SimpleDateFormat dateFormat_format = new SimpleDateFormat("yyyyMMddHHmmss", BizboxNextApplication.getSavedLocale(getContext()));
				try {
					calendar.setTime(dateFormat_format.parse(alertData.getCreateDate()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				SimpleDateFormat dateFormat = new SimpleDateFormat(getContext().getString(R.string.chatting_interactive_scrollbar_date), BizboxNextApplication.getSavedLocale(getContext()));
				String date = dateFormat.format(calendar.getTime());
				if (date != null )
				scrollbar_panel_textView.setText(date);
				scrollBarPanel.setVisibility(View.VISIBLE);
			}
		});
		listView.setListAdapter(adapter);

		listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

			@Override
			public void onRefresh() {
				// The adapter is emptied first because the list-response branch only appends;
				// loadAlerts(false, false) then shows the pull indicator and asks for page 1 with
				// an empty keyword.
				adapter.clear();
				loadAlerts(false, false);
			}

			@Override
			public void onLoadMore() {
				// The flag is cleared before sending, so repeated scroll-to-end events send no
				// more page requests until a response sets it again.
				if (adapter.isReverseOrder()) {
					adapter.setReverseOrder(false);
					loadAlerts(false, true);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AlertData item = (AlertData) parent.getItemAtPosition(position);
				openAlertDetail(item);
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Any row's long press opens the mark-all dialog, whatever its position; returning
				// true consumes the gesture, so the row's click does not also fire.
				showMarkAllReadDialog();
				return true;
			}
		});

		adapter.notifyDataSetChanged();
	}

	private void showMarkAllReadDialog() {
		DialogHelper.showConfirmDialog(getActivity(), getString(R.string.noti), getString(R.string.main_notice_all_read_quest), getString(R.string.all_read), getString(R.string.cancel), new ActionCallback() {
			@Override
			public void onPositive() {
				// Local items are marked read at once, then requestAlerts(null) sends the request
				// that marks them all read with a progress dialog; no adapter notify happens here.
				for (AlertData alert : adapter.getItems()) {
					alert.setReadYn(DefaultData.BOOLEAN.Y);
				}
				requestAlerts(null);
			}

			@Override
			public void onNegative() {

			}
		});
	}

	/**
	 * 알림 상세 화면으로 전환
	 */
	private void openAlertDetail(AlertData alertData) {
		// Sends the single-read request without a progress dialog, flips the local copy to read,
		// launches the push screen for its event type, then redraws so the row loses its bold
		// title.
		AppLog.log(TAG, "goMenuDetail() " + "AlertData:" + alertData);
		this.requestAlerts(alertData.getAlertSeq());
		alertData.setReadYn(DefaultData.BOOLEAN.Y);
		BizboxNextApplication.startPushActivityWithFlag(getContext(), alertData.getEventType(), alertData.getEventSubType(), alertData.getBasePushData(), hasEventType, alertData.getRedirectActionType());
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * With showProgress false the pull-refresh indicator is shown instead of a dialog. loadMore
	 * asks for the next page with the adapter's keyword (the last sync time), for example page 1
	 * then page 2 with that time; otherwise paging restarts at page 1 with an empty keyword.
	 */
	private void loadAlerts(boolean showProgress, boolean loadMore) {
		if (!showProgress)
			listView.startRefresh();

		if (this.listRequest == null)
			this.listRequest = new AlertListRequest(this.nextSContext, this.eventType);
		if (loadMore)
			this.listRequest.setPaging(this.listRequest.getPageNum() + 1, this.adapter.getKeyword());
		else
			this.listRequest.setPaging(1, "");
		this.sendRequest(showProgress, listRequest);
	}

	/**
	 * 알림을 읽음 처리하거나, 전체 읽음 처리를 한다.
	 */
	private void requestAlerts(String alertSeq) {
		// A null alertSeq means mark all, sent with a progress dialog; a single alert is marked
		// silently.
		if (alertSeq == null)
			this.sendRequest(true, new MarkReadRequest(this.nextSContext, null));
		else
			this.sendRequest(false, new MarkReadRequest(this.nextSContext, alertSeq));
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// Results arrive through this callback and are routed by request pid, so the refresh
		// indicator is stopped here as well.
		if (listView.isRefreshing()) {
			listView.stopRefresh();
		}

		if ("P185".equals(request.getPid())) {
			// Items are appended and null entries skipped; the reverse-order flag comes from
			// isMoreYnEmpty and gates the next load-more, and the sync time is stored as the
			// keyword for that next page request.
			AlertListResponse res = (AlertListResponse) response;
			adapter.setReverseOrder(res.isMoreYnEmpty());
			adapter.setKeyword(res.getSyncTime());
			for (AlertData alertData : res.getAlertList()) {
				if (alertData == null) continue;
				adapter.add(alertData);
			}
			adapter.notifyDataSetChanged();
		} else if ("P186".equals(request.getPid())) {
			// Any other pid only redraws, picking up read flags already changed locally.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// Error handling is left to the base fragment; the indicator is still stopped so the list
		// does not stay in refresh state.
		super.handleResponseWithFragment(request, response, this);
		if (listView.isRefreshing()) {
			listView.stopRefresh();
		}
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
	}

	/**
	 * Binds alert rows, drawing a date header above a row whose day differs from the row before
	 * it.
	 */
	private class NoticeAdapter extends BaseListAdapter<AlertData> {

		private String keyword;
		/**
		 * Shared per adapter: the calendar is handed to getDispSendDate, and the formatter is
		 * re-patterned with applyPattern each time it is used.
		 */
		private Calendar calendar = Calendar.getInstance();
		private SimpleDateFormat dateFormat = new SimpleDateFormat();

		public NoticeAdapter(Context context, int resource, List<AlertData> objects) {
			super(context, resource, objects);
		}

		@Override
		public void bindView(int position, AlertData item, View view, ViewGroup parent) {

			// Rows are recycled, so the header is reset to hidden first; row 0 never has a
			// predecessor, so its header always stays hidden.
			View dateLayout = view.findViewById(R.id.layout_date_row);
			dateLayout.setVisibility(View.GONE);
			dateLayout.setClickable(false);

			AlertData prevItem = null;
			if (position - 1 >= 0 && getCount() > position) {
				prevItem = getItem(position - 1);
			}

			// The same instant is formatted twice: once as a day key for comparison, once with the
			// localized header pattern for display.
			dateFormat.applyPattern(dateFormatPattern);
			String date = dateFormat.format(item.getItemCalendar().getTime());

			dateFormat.applyPattern(getContext().getString(R.string.chatting_interactive_dateline_date));
			String dateString = dateFormat.format(item.getItemCalendar().getTime());

			if (prevItem != null) {
				dateFormat.applyPattern(dateFormatPattern);
				String prevDate = dateFormat.format(prevItem.getItemCalendar().getTime());

				TextView tvDate = (TextView) view.findViewById(R.id.tv_date);

				// The header is shown only when the day key differs from the previous row's.
				if (date.equals(prevDate)) {
					dateLayout.setVisibility(View.GONE);
					tvDate.setText("");
				} else {
					dateLayout.setVisibility(View.VISIBLE);
					tvDate.setText(dateString);
				}
			}

			ImageView icon = (ImageView) view.findViewById(R.id.notice_icon);
			TextView title = (TextView) view.findViewById(R.id.notice_title);
			TextView content = (TextView) view.findViewById(R.id.notice_content);
			TextView time = (TextView) view.findViewById(R.id.notice_time);

			MenuItem type = null;
			if (item.getMenuType() != null) {
				type = item.getMenuType().getPrimaryItem();
			}

			boolean isRead = item.getReadYn().toBoolean();
			// Title fallback: the subtype message, then the event type name, then an empty string,
			// so setText never receives null.
			String message = NoticeMainActivity.getNoticeMessage(getContext(), item.getEventSubType());
			if (message == null) {
				message = PushMessageData.getEventTypeName(getContext(), item.getEventType());
			}
			if (message == null) {
				message = "";
			}
			title.setText(message);

			// Uses the default notice icon when there is no menu type or its icon resource is 0.
			int iconId = (type != null) ? type.getNoticeIconRes() : 0;
			if (iconId == 0) {
				iconId = R.drawable.icon_notice_07_selector;
			}
			icon.setImageResource(iconId);
			icon.setEnabled(true);

			content.setText(item.getAlertContents());

			time.setText(item.getDispSendDate(getContext(), calendar));

			// Read alerts get a normal title in textcol3; unread ones get a bold title in
			// textcol2.
			if (isRead) {
				title.setTextColor(NoticeListFragment.this.getResources().getColor(R.color.textcol3));
				title.setTypeface(title.getTypeface(), Typeface.NORMAL);
			} else {
				title.setTextColor(NoticeListFragment.this.getResources().getColor(R.color.textcol2));
				title.setTypeface(title.getTypeface(), Typeface.BOLD);
			}
		}

		/**
		 * Holds the sync time from the last list response, sent as the cursor for the next page.
		 */
		public String getKeyword() {
			return keyword;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}
	}

}
