/*
 * Runs a message search for one message box inside a parent fragment. The user types text or picks
 * an employee token, can set an end-of-day date on a wheel, and chooses a tab. reloadList turns
 * the shared searchTarget (null, a String or an EmployeeInfo), dateMillis and the checked tab into
 * a paged list request. onRequestSuccess then fills or extends the adapter according to the
 * request pid. A long press enters edit mode, where checked rows feed read, delete and
 * reservation-cancel requests. Read, favorite and delete results collect in three maps that onBack
 * returns to the parent as JSON strings in a Bundle.
 */
package com.ixriren.bizbox.next.tab.message;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelViewMain;
import com.ixriren.bizbox.next.tab.message.adapter.AllListAdapter;
import com.ixriren.bizbox.next.tab.message.adapter.BaseMessageAdapter;
import com.ixriren.bizbox.next.tab.message.adapter.NoReadListAdapter;
import com.ixriren.bizbox.next.tab.message.adapter.ReceiveMsgListAdapter;
import com.ixriren.bizbox.next.tab.message.adapter.SendMsgListAdapter;
import com.ixriren.bizbox.next.tab.message.data.MessageBoxType;
import com.ixriren.bizbox.next.tab.message.data.MsgListItem;
import com.ixriren.bizbox.next.tab.message.data.ReserveStateType;
import com.ixriren.bizbox.next.tab.message.request.MessageIdsRequest;
import com.ixriren.bizbox.next.tab.message.request.MessageListRequest;
import com.ixriren.bizbox.next.tab.message.request.MessageListSplitRequest;
import com.ixriren.bizbox.next.tab.message.request.MessageReadAllRequest;
import com.ixriren.bizbox.next.tab.message.response.MsgListResponse;
import com.ixriren.bizbox.next.tab.organize.adapter.EmployeeSearchAdapter;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.view.EmployeeNameCompletionView;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.EmployeeNameSearchEditClearTextBox;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenu2;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuListView;
import com.ixriren.bizbox.next.tab.view.tokenautocomplete.TokenCompleteTextView;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Works as a child fragment: finishFragment, onBack and showDetail all reach the parent through
 * getParentFragment, and showDetail casts it to MessageListFragment.
 */
public class MessageSearchFragment extends BaseFragment {
	private static final String TAG = "";
	public static final String EMPTY_STRING = "";
	private CommonSwipeListView listView;
	private BaseMessageAdapter listAdapter;
	private EmployeeNameSearchEditClearTextBox searchBox = null;
	private GroupLinearLayout tabGroup;
	private TextView dateCancelView;
	private TextView dateConfirmView;
	private LinearLayout dateWheelLayout;
	private DateWheelViewMain dateWheelView;
	/**
	 * Holds 0 when no date filter is set. Otherwise it holds the picked day at 23:59:59.999 in
	 * millis, which requestSearch sends as the first-page timestamp.
	 */
	private long dateMillis;
	/**
	 * Filled only by onInitData from the data_back_append key, and returned by onBack only when it
	 * is non-empty.
	 */
	private String appendData;
	/**
	 * Holds null, a trimmed or raw String, or an EmployeeInfo. reloadList and the tab listener
	 * branch on its runtime type.
	 */
	private Object searchTarget = null;
	/**
	 * Keyed by msgId followed by msgType, so a repeated result for the same message replaces the
	 * earlier entry; for example, id "10" with type "A" gives key "10A".
	 */
	private HashMap<String, MsgListItem> readMap = new HashMap<>();
	/**
	 * Uses the same msgId+msgType key as readMap and is filled only from onInitData with result
	 * code 1.
	 */
	private HashMap<String, MsgListItem> favoriteMap = new HashMap<>();
	/**
	 * Filled by applyResultList with code 2, both after a delete request succeeds and when the
	 * parent hands back a delete list.
	 */
	private HashMap<String, MsgListItem> deleteMap = new HashMap<>();

	/**
	 * Set only by showDetail and handed to the adapter so the row shown in the detail pane can be
	 * marked.
	 */
	private MsgListItem selectedItem;

	private MessageBoxType boxType;
	private boolean showBackArrow = true;

	/**
	 * When true, a row click toggles its check mark instead of opening the detail, and the edit
	 * menubar replaces the search inputbar.
	 */
	private boolean editMode; // inputbar - menubar switch

	public MessageSearchFragment () {
		setFragmentTag(IntentActions.FTAG_MESSAGE_SEARCH);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_msg_search);

		BizboxNextApplication.trackScreen(getString(R.string.analytics_msg_search));

		// The order matters. boxType from readArguments decides the adapter class and the menu
		// buttons. The tab listener set in initTabs uses both listAdapter and searchBox, so both
		// are built first.
		readArguments();
		initSearchBox();
		createListAdapter();
		initListView();
		initTabs();
		initMenuButtons();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers the parent fragment, not this one, as the activity's current fragment.
		if (getActivity() instanceof SlidingContentActivity) {
			((SlidingContentActivity)getActivity()).setCurrentFragment((BaseFragment)getParentFragment());
		}
	}

	@Override
	public void finishFragment() {
		// Finishing is delegated to a MessageListFragment parent; with any other parent this does
		// nothing.
		if (getParentFragment() instanceof MessageListFragment) {
			((MessageListFragment) getParentFragment()).finishFragment();
		}
	}

	/**
	 * Packs each non-empty result map into the Bundle as a JSON list. The parent gets these
	 * through onInitData right after navigateBack.
	 */
	public void onBack() {
		AppLog.debug(TAG, "finishSearchFragment()");
		Bundle data = new Bundle();
		try {
			if (readMap.size() > 0) {
				ArrayList<MsgListItem> list = new ArrayList<>();
				list.addAll(readMap.values());
				data.putString("data_back_read_list", JsonUtils.toJson(list));
			}
			if (favoriteMap.size() > 0) {
				ArrayList<MsgListItem> list = new ArrayList<>();
				list.addAll(favoriteMap.values());
				data.putString("data_back_favorite_list", JsonUtils.toJson(list));
			}
			if (deleteMap.size() > 0) {
				ArrayList<MsgListItem> list = new ArrayList<>();
				list.addAll(deleteMap.values());
				data.putString("data_back_delete_list", JsonUtils.toJson(list));
			}
			if (StringUtils.isNotEmpty(appendData)) {
				data.putString("data_back_append", appendData);
			}
		} catch (Exception e) {
			// One failed serialization drops the whole Bundle, so the parent receives null rather
			// than partial results.
			e.printStackTrace();
			data = null;
		}
		BaseFragment fragment = (BaseFragment)getParentFragment();
		if (fragment != null) {
			fragment.navigateBack();
			fragment.onInitData(data);
		}
	}

	private void readArguments() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The box type arrives as an int under the "data" key, and a missing key defaults to
			// MSG_ALL's value.
			this.boxType = MessageBoxType.stringToMessageBoxType(bundle.getInt("data", MessageBoxType.MSG_ALL.getValue()));
			showBackArrow = bundle.getBoolean("extra_back_arrow", true);
		}
		// A null or NONE box type falls back to MSG_ALL, so the later adapter and menu switches
		// always see a concrete type.
		if (this.boxType == null || this.boxType == MessageBoxType.NONE) {
			this.boxType = MessageBoxType.MSG_ALL;
		}
		// An all-unread search runs as RECV_NOREAD, so it gets the NoReadListAdapter and that
		// box's search condition.
		if (this.boxType == MessageBoxType.MSG_ALL_NOREAD) {
			this.boxType = MessageBoxType.RECV_NOREAD;
		}
	}

	private void initSearchBox() {

		searchBox = (EmployeeNameSearchEditClearTextBox) findView(R.id.et_search_word);
		searchBox.setEmployeeNameDialogDropDownBackgroundResource(R.drawable.bg_bgcol2);

		final EmployeeSearchAdapter adapter = new EmployeeSearchAdapter(getActivity(), R.layout.view_list_realtime_search_emp_layout);
		adapter.setSessionContext(nextSContext);

		// Resigned employees appear in the suggestion list only when the session passes the 9999
		// setup version check.
		if (nextSContext.isSetUpVersionCheck(9999)) {
			adapter.setIncludeResigned(true);
		}
		searchBox.setEmployeeNameFilteredArrayAdapter(adapter);

		searchBox.getEmployeeNameCompletionView().requestFocus();
		BizboxNextApplication.setFocusChainIds(searchBox.getEmployeeNameCompletionView(), searchBox.getEmployeeNameCompletionView().getId());
		dateWheelLayout = (LinearLayout) findView(R.id.ll_message_search_datewheelview_parent);
		searchBox.setCustomIcon(R.drawable.btn_cal_selector);

		dateWheelView = (DateWheelViewMain) findView(R.id.ll_message_search_datewheelview);
		dateCancelView = (TextView) findView(R.id.tv_date_cancel);
		dateConfirmView = (TextView) findView(R.id.tv_date_confirm);

		dateWheelView.setDate(5, 1, System.currentTimeMillis(), false);

		dateCancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling removes the date filter. In text tabs the typed text is captured
				// again as the target so the reload still filters by it. Employee tabs keep their
				// token target.
				dateMillis = 0;
				searchBox.setCustomIconSelected(false);
				dateWheelLayout.setVisibility(View.GONE);
				if (!isEmployeeTab()) {
					searchTarget = searchBox.getTextString().trim();
				}
				reloadList(false);
				KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false);
			}
		});
		dateConfirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null calendar returns early, leaving the wheel open and dateMillis unchanged.
				Calendar calendar = dateWheelView.getCalendar();
				if (calendar != null) {
					// search up to the very end of the selected day
					calendar.set(Calendar.HOUR_OF_DAY, 23);
					calendar.set(Calendar.MINUTE, 59);
					calendar.set(Calendar.SECOND, 59);
					calendar.set(Calendar.MILLISECOND, 999);
					dateMillis = calendar.getTimeInMillis();
				} else {
					return;
				}
				// The selected calendar icon shows that a date filter is active. The cancel
				// handler clears that state again.
				searchBox.setCustomIconSelected(true);
				dateWheelLayout.setVisibility(View.GONE);
				if (!isEmployeeTab()) {
					searchTarget = searchBox.getTextString().trim();
				}
				reloadList(false);
				KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false);
			}
		});

		searchBox.setOnEmployeeNameSearchEditClearTextBox(new EmployeeNameSearchEditClearTextBox.OnClearTextListener() {
			@Override
			public void onClearClicked() {
				// Clearing the text empties the results and the target, but leaves any date filter
				// in place for the next search.
				listAdapter.clear();
				searchTarget = null;
			}

			@Override
			public void onSearchAction(int actionId) {
				// Only the IME search action starts a search; other editor actions are ignored.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					listAdapter.clear();
					searchTarget = getSearchTarget();
					KeyboardUtils.setSoftInputVisible(getActivity(), false, searchBox.getEmployeeNameCompletionView());
					reloadList(false);
				}
			}

			@Override
			public void onCustomIconClicked(View view) {
				// The icon toggles the wheel. The cancel button shows only when a date is already
				// set, because cancelling means removing it. The wheel opens on the stored date,
				// or on now when none is set.
				if (dateWheelLayout.getVisibility() != View.VISIBLE) {
					if (dateMillis != 0L) {
						dateCancelView.setVisibility(View.VISIBLE);
						dateConfirmView.setVisibility(View.VISIBLE);
					} else {
						dateCancelView.setVisibility(View.GONE);
						dateConfirmView.setVisibility(View.VISIBLE);
					}

					dateWheelLayout.setVisibility(View.VISIBLE);
					dateWheelView.setCalendar(dateMillis != 0L ? dateMillis : Calendar.getInstance(Locale.getDefault()).getTimeInMillis());

					KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false);
				} else {
					dateWheelLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onSearchTextChanged(CharSequence s, int start, int before, int count) {

			}
		});

		searchBox.setOnEditTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// In employee tabs, tapping the text drops the current token and target, so a new
				// employee must be picked before the next employee search.
				if (!isEmployeeTab())
					return;
				searchBox.resetCompletionView();
				searchTarget = null;
			}
		});

		searchBox.setOnEmployeeNameDialogItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A pick from the suggestion dropdown counts only in employee tabs and becomes the
				// EmployeeInfo target, searched at once.
				if (!isEmployeeTab())
					return;
				EmployeeSearchAdapter adapter = searchBox.getEmployeeNameFilteredArrayAdapter();
				if (adapter == null)
					return;
				EmployeeInfo item = adapter.getItem(position);
				if (item == null)
					return;
				KeyboardUtils.setSoftInputVisible(getActivity(), false, searchBox.getEmployeeNameCompletionView());

				searchTarget = item;
				reloadList(false);
			}
		});

		searchBox.setOnEmployeeNameCompletionViewListener(new EmployeeNameCompletionView.OnEmployeeNameCompletionViewListener() {
			@Override
			public boolean onEmployeeSelected(EmployeeInfo eInfo) {

				// Outside employee tabs this returns false without searching. A null selection
				// returns true but changes nothing.
				if (!isEmployeeTab()) {
					return false;
				}

				if (eInfo == null) {
					return true;
				}
				KeyboardUtils.setSoftInputVisible(getActivity(), false, searchBox.getEmployeeNameCompletionView());

				searchTarget = eInfo;
				reloadList(false);

				return true;
			}
		});
	}

	// tabs tagged "1" and "3" search by employee
	private boolean isEmployeeTab() {
		// Only the first checked tag is read, so the group is expected to have a checked tab
		// before any handler calls this.
		String tag = tabGroup.getCheckTags().get(0);
		return tag.equals("1") || tag.equals("3");
	}

	private void createListAdapter() {
		// FAVORITE shares the all-messages adapter. SEND and RESERVATION share SendMsgListAdapter,
		// with the box type passed in. Every other type uses the receive adapter. The P318 success
		// branch depends on this when it casts to SendMsgListAdapter.
		if (boxType == MessageBoxType.MSG_ALL || boxType == MessageBoxType.FAVORITE) {
			listAdapter = new AllListAdapter(getActivity(), nextSContext, R.layout.view_list_row_msg_list, new ArrayList<>());
		} else if (boxType == MessageBoxType.RECV_NOREAD) {
			listAdapter = new NoReadListAdapter(getActivity(), nextSContext, R.layout.view_list_row_msg_list, new ArrayList<>());
		} else if (boxType == MessageBoxType.SEND) {
			listAdapter = new SendMsgListAdapter(getActivity(), nextSContext, MessageBoxType.SEND, R.layout.view_list_row_msg_list, new ArrayList<>());
		} else if (boxType == MessageBoxType.RESERVATION) {
			listAdapter = new SendMsgListAdapter(getActivity(), nextSContext, MessageBoxType.RESERVATION, R.layout.view_list_row_msg_list, new ArrayList<>());
		} else {
			listAdapter = new ReceiveMsgListAdapter(getActivity(), nextSContext, R.layout.view_list_row_msg_list, new ArrayList<>());
		}
	}

	private void initListView() {
		listView = (CommonSwipeListView) findView(R.id.lv_search_result);
		listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh always ends in reloadList(false), which replaces the list with
				// the first page for the current target.
				for (EmployeeInfo e : searchBox.getEmployeeTokens()) {
					if (searchTarget instanceof EmployeeInfo) {
						EmployeeInfo ee = (EmployeeInfo) searchTarget;
						if (e.getEid().equals(ee.getEid())) {
							reloadList(false);
							return;
						}
					}
				}
				reloadList(false);
			}

			@Override
			public void onLoadMore() {
				// The adapter's reverse-order flag holds the last response's hasMore value (set in
				// onRequestSuccess), so paging stops once the server reports no more rows.
				if (listAdapter.isReverseOrder()) {

					for (EmployeeInfo e : searchBox.getEmployeeTokens()) {
						if (searchTarget instanceof EmployeeInfo) {
							EmployeeInfo ee = (EmployeeInfo) searchTarget;
							if (e.getEid().equals(ee.getEid())) {
								reloadList(true);
								return;
							}
						}
					}

					reloadList(true);
				}

			}

			@Override
			public void onItemClick(AdapterView<?> listView, View v, int position, long id) {
				MsgListItem item = (MsgListItem) listView.getItemAtPosition(position);
				// In edit mode, the row's box view selection is mirrored into item.setCheckItem,
				// which getCheckedItems later reads to build the batch.
				if (editMode) {

					// In the reservation box, and when the 525 version check passes, only WAIT
					// reservations can be checked; other rows ignore the tap.
					if (nextSContext != null && nextSContext.isSetUpVersionCheck(525)) {
						if (boxType == MessageBoxType.RESERVATION && item.getReserveStateType() != ReserveStateType.WAIT) {
							return;
						}
					}

					View selectedItem = v.findViewById(R.id.ll_list_box);
					selectedItem.setSelected(!selectedItem.isSelected());
					item.setCheckItem(selectedItem.isSelected());
					ImageView checkImageView = (ImageView) v.findViewById(R.id.iv_msg_check);

					if (selectedItem.isSelected()) {
						checkImageView.setVisibility(View.VISIBLE);
					} else {
						checkImageView.setVisibility(View.GONE);
					}

				} else {

					showDetail(item);
				}
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> listView, View v, int position, long id) {
				MsgListItem item = (MsgListItem) listView.getItemAtPosition(position);
				// The long press applies the same WAIT-only rule. Returning true consumes the long
				// press, so no ordinary click follows it.
				if (nextSContext != null && nextSContext.isSetUpVersionCheck(525)) {
					if (boxType == MessageBoxType.RESERVATION && item.getReserveStateType() != ReserveStateType.WAIT) {
						return true;
					}
				}

				// Enters edit mode and toggles the pressed row, so the long-pressed row becomes
				// the first checked item.
				setEditMode(true);
				View selectedItem = v.findViewById(R.id.ll_list_box);
				selectedItem.setSelected(!selectedItem.isSelected());
				item.setCheckItem(selectedItem.isSelected());
				ImageView checkImageView = (ImageView) v.findViewById(R.id.iv_msg_check);
				if (selectedItem.isSelected()) {
					checkImageView.setVisibility(View.VISIBLE);
				} else {
					checkImageView.setVisibility(View.GONE);
				}
				return true;
			}
		});
		// The reservation box gets state-aware swipe menus. Every other box swipes to delete a
		// single item after a confirm dialog.
		if (boxType == MessageBoxType.RESERVATION) {
			initReservationMenu();
		} else {
			listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(final int position, SwipeMenu2 menu, int index) {
					final MsgListItem item = listAdapter.getItem(position);
					if (item == null) {
						return false;
					}
					if (nextSContext == null) {
						return false;
					}
					DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.msg_message_delete_select), getString(R.string.btn_del), getString(R.string.btn_cancel),
							new ActionCallback() {
								@Override
								public void onPositive() {
									ArrayList<MsgListItem> list = new ArrayList<>();
									list.add(item);
									requestDelete(list);
								}

								@Override
								public void onNegative() {
								}
							});
					return false;
				}
			});
		}

		listView.setListAdapter(listAdapter);
	}

	/**
	 * In text tabs the target is the trimmed text. In employee tabs it is the last token, or the
	 * trimmed text if no token exists; for example, tokens [A, B] give B.
	 */
	private Object getSearchTarget () {
		if (searchBox == null)
			return null;
		Object tag;
		if (!isEmployeeTab()) {
			tag = searchBox.getTextString().trim();
		} else {
			List<EmployeeInfo> emps = searchBox.getEmployeeTokens();
			tag = (emps != null && !emps.isEmpty()) ? emps.get(emps.size() - 1) : searchBox.getTextString().trim();
		}
		return tag;
	}

	private void initReservationMenu() {
		// Without a session context no swipe menu listener is installed for the reservation box.
		if (nextSContext == null) {
			AppLog.debug(TAG, "checkReservationServerVersion() sessionData\uac00 null\uc778\ub370 \uc5b4\ub5bb\uac8c \ud558\uc9c0?");
			return;
		}

		// When the 611 version check passes, each row's swipe menu is drawn from its state: WAIT
		// rows offer reservation cancel, and all other rows offer delete.
		if (nextSContext.isSetUpVersionCheck(611)) {
			listView.setOnMenuItemDrawListener(new SwipeMenuListView.OnMenuItemDrawListener() {
				@Override
				public void onMenuItemDraw(int position, View itemView, ViewGroup parent) {

					ImageView iconView = (ImageView) itemView.findViewById(R.id.listview_item_slidemenu_icon);
					TextView textView = (TextView) itemView.findViewById(R.id.listview_item_slidemenu_text);

					MsgListItem item = listAdapter.getItem(position);

					if (item != null && iconView != null && textView != null) {
						if (item.getReserveStateType() == ReserveStateType.WAIT) {
							iconView.setImageResource(R.drawable.talk_out_selector);
							textView.setText(R.string.msg_tab_reservation_cancel);
						} else {
							iconView.setImageResource(R.drawable.btn_delete);
							textView.setText(R.string.msg_tab_delete);
						}
					}
				}
			});

			listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(int position, SwipeMenu2 menu, int index) {
					final MsgListItem item = listAdapter.getItem(position);
					if (item == null) {
						return false;
					}
					if (nextSContext == null) {
						return false;
					}
					final String msgId = item.getMsgId();
					ReserveStateType state = item.getReserveStateType();

					// WAIT items are cancelled through requestCancelReservation by id. Any other
					// state is deleted through sendRequest with the whole item.
					switch (state) {
						case WAIT: {
							DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.msg_message_reserve_cancel), new ActionCallback() {
								@Override
								public void onPositive() {
									if (StringUtils.isEmpty(msgId)) {
										return;
									}
									ArrayList<String> deleteList = new ArrayList<>();
									deleteList.add(msgId);
									requestCancelReservation(deleteList);
								}

								@Override
								public void onNegative() {
								}
							});
						}
						break;
						default: {
							DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.msg_message_reserve_delete), getString(R.string.btn_del), getString(R.string.cancel), new ActionCallback() {
								@Override
								public void onPositive() {
									// An item without a msgId is skipped even after the user
									// confirms.
									if (StringUtils.isEmpty(msgId)) {
										return;
									}
									ArrayList<MsgListItem> deleteList = new ArrayList<>();
									deleteList.add(item);
									sendRequest(deleteList);
								}

								@Override
								public void onNegative() {
								}
							});
						}
						break;
					}
					return false;
				}
			});
		}
		else {
			initLegacyReservationMenu();
		}
	}

	@SuppressWarnings("deprecation")
	private void initLegacyReservationMenu() {
		Drawable icon;
		// Resources.getDrawable with a Theme exists only from API 21, so older devices use the
		// deprecated one-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			icon = getResources().getDrawable(R.drawable.talk_out_selector, getActivity().getTheme());
		} else {
			icon = getResources().getDrawable(R.drawable.talk_out_selector);
		}
		listView.setDefaultMenuItem(null, icon, getString(R.string.msg_tab_reservation_cancel));

		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu2 menu, int index) {
				final MsgListItem item = listAdapter.getItem(position);
				if (item == null) {
					return false;
				}
				if (nextSContext == null) {
					return false;
				}

				int versionSeq = nextSContext.getSetupVersionSeq();

				// For setup versions from 525 up to 610, a non-WAIT reservation gets an error
				// dialog. Below 525 any row goes on to cancel, and requestCancelReservation
				// filters again.
				if (versionSeq >= 525 && versionSeq < 611) {
					if (item.getReserveStateType() != ReserveStateType.WAIT) {
						DialogHelper.showError(getActivity(), getString(R.string.msg_message_not_reserve_cancel));
						return false;
					}
				}

				final String msgId = item.getMsgId();
				DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.msg_message_reserve_cancel), new ActionCallback() {
					@Override
					public void onPositive() {
						if (StringUtils.isEmpty(msgId)) {
							return;
						}
						ArrayList<String> deleteList = new ArrayList<>();
						deleteList.add(msgId);
						requestCancelReservation(deleteList);
					}

					@Override
					public void onNegative() {
					}
				});

				return false;
			}
		});
	}


	private void initTabs() {
		tabGroup = (GroupLinearLayout) findView(R.id.gll_search_tab);
		tabGroup.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
			@Override
			public void onGroupChecked(ViewGroup vg, View checkedView) {
				if (!listAdapter.isEmpty()) {
					listAdapter.clear();
					listAdapter.notifyDataSetInvalidated();
				}

				// With no target yet, the raw, untrimmed text becomes the target, so a tab switch
				// still searches what was typed.
				if (searchTarget == null) {
					searchTarget = searchBox.getTextString();
				}

				if (isEmployeeTab()) {
					// Entering an employee tab turns on token mode the first time; the current
					// text becomes the target.
					if (!searchBox.isRealTimeSearchTokenMode()) {
						searchBox.setRealTimeSearchTokenMode(true);
						searchBox.setCompletionViewEnabled(false);
						if (searchBox.getTextString() != null) {
							searchTarget = searchBox.getTextString();
						}
					}
				} else {
					// Leaving an employee tab with an employee target turns it into a name string.
					// If the text starts with ",,", the last token's name is used; otherwise
					// commas and spaces are stripped, so "Ann, " becomes "Ann".
					if (searchBox.isRealTimeSearchTokenMode()) {
						searchBox.setRealTimeSearchTokenMode(false);
						searchBox.setCompletionViewEnabled(false);
						if (searchTarget instanceof EmployeeInfo) {
							if (searchBox.getTextString().startsWith(",,")) {
								if (!searchBox.getEmployeeTokens().isEmpty()) {
									searchTarget = searchBox.getEmployeeTokens().get(searchBox.getEmployeeTokens().size() - 1).getEname();
								}
							} else {
								if (searchBox.getTextString() != null) {
									searchTarget = searchBox.getTextString().replace(",", EMPTY_STRING).replace(" ", EMPTY_STRING);
								} else {
									searchTarget = searchBox.getTextString();
								}
							}
						}
					} else {
						if (searchBox.getTextString() != null) {
							searchTarget = searchBox.getTextString();
						}
					}
				}

				// A String target is written back into the box that the new tab uses, then
				// searched.
				if (searchTarget instanceof String) {
					String t = (String) searchTarget;
					if (isEmployeeTab()) {
						searchBox.setDropDownTextString(t);
					} else {
						searchBox.setTextString(t);
					}
					reloadList(false);
				} else if (searchTarget instanceof EmployeeInfo) {
					EmployeeInfo emp = (EmployeeInfo) searchTarget;
					if (!isEmployeeTab()) {
						searchTarget = emp.getEname();
						searchBox.setTextString(emp.getEname());
						reloadList(false);
					} else {
						// In an employee tab, the employee target is searched again only when the
						// previous tab was also an employee tab and tokens remain. Otherwise the
						// text becomes a String target without a search.
						if (searchBox.isLastUseTokenEditTextSelectTab() && (searchBox.getEmployeeTokens() == null || searchBox.getEmployeeTokens().size() != 0)) {
							reloadList(false);
						} else {
							String t = searchBox.getTextString();
							if (t != null && t.length() > 0) {
								searchBox.setDropDownTextString(t);
								searchTarget = t;
							}
						}
					}
				} else {
					// With no target, a search runs only when a date filter is set.
					if (dateMillis != 0 && searchTarget == null) {
						reloadList(false);
					}
				}
				// Records whether this tab searches by employee, so the next tab switch can tell
				// which tab type it is leaving.
				searchBox.setLastUseTokenEditTextSelectTab(isEmployeeTab());
			}
		});

		// The SEND box opens on the ll_search_userreceive tab; every other box opens on
		// ll_search_all.
		if (this.boxType == MessageBoxType.SEND) {
			tabGroup.setCheckViewById(R.id.ll_search_userreceive);
		} else {
			tabGroup.setCheckViewById(R.id.ll_search_all);
		}

		ImageView cancelView = (ImageView) findView(R.id.iv_search_cancel);
		// The back arrow is shown only when the extra_back_arrow argument allows it, and it
		// returns results through onBack.
		if (showBackArrow) {
			cancelView.setVisibility(View.VISIBLE);
			cancelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBack();
				}
			});
		} else {
			cancelView.setVisibility(View.GONE);
		}
	}

	private void initMenuButtons() {

		// Reservation cancel is hidden by default. RESERVATION shows it and hides read and delete,
		// SEND hides both read buttons, and all other boxes keep read and delete.
		findView(R.id.msg_menu_reservation_cancel).setVisibility(View.GONE);

		switch (boxType) {
			case SEND: {
				findView(R.id.msg_menu_read_all).setVisibility(View.GONE);
				findView(R.id.msg_menu_read_select).setVisibility(View.GONE);
				break;
			}
			case RESERVATION: {
				findView(R.id.msg_menu_read_all).setVisibility(View.GONE);
				findView(R.id.msg_menu_read_select).setVisibility(View.GONE);
				findView(R.id.msg_menu_reservation_cancel).setVisibility(View.VISIBLE);
				findView(R.id.msg_menu_delete).setVisibility(View.GONE);
				break;
			}
			default: {
				break;
			}
		}

		// All five buttons share one listener, which dispatches on the view id.
		findView(R.id.msg_menu_read_all).setOnClickListener(menuClickListener);
		findView(R.id.msg_menu_read_select).setOnClickListener(menuClickListener);
		findView(R.id.msg_menu_reservation_cancel).setOnClickListener(menuClickListener);
		findView(R.id.msg_menu_delete).setOnClickListener(menuClickListener);
		findView(R.id.msg_menu_close).setOnClickListener(menuClickListener);
	}

	protected void cancelReservation () {
		// getCheckedItems returns a fresh list, so the confirm callback works on the selection
		// made at the time of the click.
		final ArrayList<MsgListItem> selected = getCheckedItems(); // return new ArrayList
		if (selected != null && selected.size() > 0)
		{
			DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.msg_message_cancel_reservation_select), getString (R.string.msg_tab_reservation_cancel), getString(R.string.btn_cancel), new ActionCallback() {
				@Override
				public void onPositive() {
					ArrayList<String> reserveMessageId = new ArrayList<String>();

					// Only message ids are collected. requestCancelReservation then matches them
					// against the loaded rows.
					for (int i = 0; selected.size() > i; i++) {
						MsgListItem item = selected.get(i);
						reserveMessageId.add(item.getMsgId());
					}
					requestCancelReservation(reserveMessageId);
				}

				@Override
				public void onNegative() {
				}
			});
		}
		else
		{
			DialogHelper.showDialog(getActivity(), null, getString(R.string.msg_nohave_info));
		}
	}


	// Edit Mode On/Off
	private void setEditMode(boolean mode) {
		// Turning edit mode off also unchecks every loaded item and refreshes the list, so no
		// check marks carry over to the next edit session.
		LinearLayout inputbar = (LinearLayout) findView(R.id.ll_search_inputbar);
		LinearLayout menubar = (LinearLayout) findView(R.id.msg_toolbar_menu_edit);
		if (mode) {
			inputbar.setVisibility(View.GONE);
			menubar.setVisibility(View.VISIBLE);
			editMode = true;
			listAdapter.setPending(mode);
		} else {
			inputbar.setVisibility(View.VISIBLE);
			menubar.setVisibility(View.GONE);
			editMode = false;
			listAdapter.setPending(mode);

			for (MsgListItem item : listAdapter.getItems()) {
				item.setCheckItem(false);
			}

			listAdapter.notifyDataSetChanged();
		}
	}

	private View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.msg_menu_close:
					setEditMode(false);
					break;
				case R.id.msg_menu_reservation_cancel:
					cancelReservation();
					break;
				case R.id.msg_menu_read_all:
					DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.msg_message_read_quest), getString(R.string.btn_read_all), getString(R.string.btn_cancel), new ActionCallback() {
						@Override
						public void onPositive() {
							// Passes a null list instead of items. On success, getAllReadYn
							// decides whether every loaded row is marked read.
							requestRead((ArrayList<MsgListItem>) null);
						}
						@Override
						public void onNegative() {
						}
					});
					break;
				case R.id.msg_menu_read_select:
					// An empty selection only shows an info dialog; no request is sent.
					ArrayList<MsgListItem> selected = getCheckedItems();
					if (selected.size() < 1)
						DialogHelper.showDialog(getActivity(), null, getString (R.string.msg_nohave_info));
					else {
						DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.msg_message_read_quest), getString(R.string.btn_read_select), getString(R.string.btn_cancel), new ActionCallback() {
							@Override
							public void onPositive() {
								// The checked items are read again when the user confirms, rather
								// than reusing the list read for the emptiness check.
								requestRead(getCheckedItems());
							}
							@Override
							public void onNegative() {
							}
						});
					}
					break;
				case R.id.msg_menu_delete:
					final ArrayList<MsgListItem> checkedItems = getCheckedItems(); // return new ArrayList
					if (checkedItems.size() < 1) {
						DialogHelper.showDialog(getActivity(), null, getString (R.string.msg_nohave_info));
					} else {
						DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.msg_message_delete_select), getString(R.string.btn_del), getString(R.string.btn_cancel), new ActionCallback() {
									@Override
									public void onPositive() {
										// Goes through requestDelete, so any unread checked items
										// are marked read before the delete request.
										requestDelete(getCheckedItems());
									}

									@Override
									public void onNegative() {
									}
								});

					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Builds a new list in adapter order with every row whose check flag is set; it is empty when
	 * nothing is checked.
	 */
	private ArrayList<MsgListItem> getCheckedItems() {
		ArrayList<MsgListItem> selected = new ArrayList<>();
		for (MsgListItem item : listAdapter.getItems()) {
			if (item.isCheckItem()) {
				selected.add(item);
			}
		}
		return selected;
	}

	private void requestRead(ArrayList<MsgListItem> list) {
		MessageReadAllRequest request = new MessageReadAllRequest(nextSContext, list);
		requestWithProgress(request);
	}

	private void requestDelete(ArrayList<MsgListItem> tempList) {

		// unread messages are marked as read first, then deleted
		ArrayList<MsgListItem> readYnFalseList = new ArrayList<>();
		// Only unread items need the read step. For example, three items with one unread send a
		// read request for that one, with all three kept as the target list.
		for (MsgListItem item :	tempList) {
			if (!item.isReadYn()) {
				readYnFalseList.add(item);
			}
		}

		if (!readYnFalseList.isEmpty()) {
			MessageReadAllRequest request = new MessageReadAllRequest(nextSContext, readYnFalseList);
			// The target list is what the P241 success branch later deletes through a split
			// request. Without it, the read result ends the flow.
			request.setTargetMsgList(tempList);
			requestWithProgress(request);
		} else {
			MessageListSplitRequest request = new MessageListSplitRequest(nextSContext);
			request.splitMsgList (tempList);
			requestWithProgress(request);
		}

	}

	/**
	 * Deletes finished reservations. Empty or null lists and a missing session are ignored without
	 * feedback.
	 */
	private void sendRequest(ArrayList<MsgListItem> sendList) {
		if (nextSContext == null) {
			return;
		}
		if (sendList == null || sendList.isEmpty()) {
			return;
		}

		MessageListSplitRequest request = new MessageListSplitRequest(nextSContext);
		request.setReserveMsgList(sendList);
		request.setMsgBoxType(boxType);
		requestWithProgress(request);
	}

	private void requestCancelReservation (ArrayList<String> reserveMessageId) {
		if (nextSContext == null) {
			return;
		}
		if (reserveMessageId == null || reserveMessageId.isEmpty()) {
			return;
		}

		ArrayList<String> msgIds = new ArrayList<>();

		int i, size;
		// Keeps only ids that match a loaded row with a non-empty msgId. With the 525 check, the
		// row must also be WAIT; for example, ids [a, b] where b is not WAIT send only a.
		for (i = 0, size = listAdapter.getCount(); i < size; i++) {
			MsgListItem item = listAdapter.getItem(i);
			if (item == null) {
				continue;
			}
			String msgId = item.getMsgId();
			if (msgId == null || msgId.length() == 0) {
				continue;
			}
			if (nextSContext.isSetUpVersionCheck(525)) {
				if (item.getReserveStateType() == ReserveStateType.WAIT && reserveMessageId.contains(msgId)) {
					msgIds.add(msgId);
				}
			} else if (reserveMessageId.contains(msgId)) {
				msgIds.add(msgId);
			}
		}

		// If no id survives the filter, an info dialog is shown instead of a request.
		if(msgIds.isEmpty()) {
			DialogHelper.showDialog(getActivity(), null, getString(R.string.msg_nohave_info));
			return;
		}

		MessageIdsRequest request = new MessageIdsRequest(nextSContext, msgIds);
		requestWithProgress(request);
	}

	/**
	 * With no date filter and no target, the list is emptied locally and no request is sent.
	 */
	private void reloadList(boolean append) {

		if (dateMillis == 0 && searchTarget == null) {
			listAdapter.clear();
			listAdapter.notifyDataSetChanged();
			return;
		}

		if (searchTarget instanceof String) {
			String target = (String) searchTarget;
			requestSearch(target, append);
		} else if (searchTarget instanceof EmployeeInfo) {

			final EmployeeInfo emp = (EmployeeInfo) searchTarget;
			final boolean onLoadMore = append;

			// When the token view is empty, the token is added and the search runs from
			// onTokenAdded, not right away. Otherwise the view is reset to this one token and the
			// search is sent directly.
			if (searchBox.getEmployeeNameCompletionView().getObjects().isEmpty()) {
				searchBox.getEmployeeNameCompletionView().addObject(emp, emp.getEname());
				searchBox.getEmployeeNameCompletionView().setTokenListener(new TokenCompleteTextView.TokenListener() {
					@Override
					public void onTokenAdded(Object token) {
						if (token instanceof EmployeeInfo) {
							EmployeeInfo nameToken = (EmployeeInfo) token;
							requestSearch(nameToken.getEname(), onLoadMore);
						}
					}

					@Override
					public void onTokenRemoved(Object token) {
					}
				});
			} else {
				searchBox.resetCompletionView();
				searchBox.getEmployeeNameCompletionView().addObject(emp, emp.getEname());
				requestSearch(emp.getEname(), onLoadMore);
			}
		} else {
			// A date-only search sends an empty content string; requestSearch allows that because
			// dateMillis is non-zero.
			if (dateMillis != 0 && searchTarget == null) {
				requestSearch(EMPTY_STRING, append);
			}
		}
	}

	private void requestSearch (String content, boolean append) {
		// Without a date filter, an empty query clears the list. Employee tabs also need no tokens
		// for that, since a token alone is enough to search.
		if (dateMillis == 0) {
			if (isEmployeeTab()) {
				List<EmployeeInfo> tokens = searchBox.getEmployeeNameCompletionView().getObjects();
				if ((tokens == null || tokens.isEmpty()) && StringUtils.isEmpty(content)) {
					listAdapter.clear();
					listAdapter.notifyDataSetChanged();
					return;
				}
			} else {
				if (StringUtils.isEmpty(content)) {
					listAdapter.clear();
					listAdapter.notifyDataSetChanged();
					return;
				}
			}
		}

		MessageListRequest request = new MessageListRequest(nextSContext);

		String timeStamp = "0";
		// During the request this flag means append mode; onRequestSuccess reads it, then
		// overwrites it with hasMore.
		listAdapter.setReverseOrder(append);

		if (append) {
			// Reservation rows are copied, sorted with TIMESTAMP_DESC_COMPARATOR, and the last
			// sorted row gives the paging timestamp. An empty reservation list keeps "0".
			if (boxType == MessageBoxType.RESERVATION) {
				if (listAdapter.getCount() > 0) {
					List<MsgListItem> list = new ArrayList<>(listAdapter.getItems());
					Collections.sort(list, MessageListFragment.TIMESTAMP_DESC_COMPARATOR);

					MsgListItem last = list.get(list.size() - 1);
					timeStamp = last.getTimeStamp();
				}
			} else {
				MsgListItem last = listAdapter.getLastItem();
				timeStamp = last.getTimeStamp();
			}

			request.setRequestInfo(timeStamp, "2", "");
		} else {
			// A first page starts from the end-of-day date millis when set, and from "0"
			// otherwise.
			if (dateMillis != 0L) {
				request.setRequestInfo(String.valueOf(dateMillis), "2", "");
			} else {
				request.setRequestInfo("0", "2", "");
			}
		}

		// The checked tab's tag is sent as the box name, for example "1" or "3" in the employee
		// tabs.
		String boxName = tabGroup.getCheckTags().get(0);
		String[] empSeqs = {EMPTY_STRING};

		if (isEmployeeTab()) {
			List<EmployeeInfo> tokens = searchBox.getEmployeeNameCompletionView().getObjects();
			// With a token, the last token's eid is sent as the single employee seq, and the text
			// is cleared so the search is by employee only.
			if (!tokens.isEmpty()) {
				empSeqs[0] = tokens.get(tokens.size() - 1).getEid();
				request.setSearchEmpSeq(empSeqs);
				content = EMPTY_STRING;
			} else {
				request.setSearchEmpSeq(new String[]{});
			}
		} else {
			request.setSearchEmpSeq(new String[]{});
		}

		request.setSearchCondition(boxType, boxName, content);
		// Pages hold 30 rows, so each load-more call can add up to 30.
		request.setPageSize("30");
		requestWithProgress(request);
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
		showProgress();
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// The base class handles the error response first, and only then is the progress indicator
		// hidden.
		super.handleResponseWithFragment(request, response, this);
		hideProgress(false);

	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		hideProgress(true);
		if ("P237".equals(request.getPid())) {
			MsgListResponse result = (MsgListResponse) response;
			// The flag set before the request tells whether this page is appended at the end or
			// replaces the whole list.
			boolean items = listAdapter.isReverseOrder();

			if (items) {
				listAdapter.insertAll(listAdapter.getCount(), result.getMessageList());
			} else {
				listAdapter.clear();
				listAdapter.addAll2(result.getMessageList());
			}
			listAdapter.setReverseOrder(result.hasMore());
			listAdapter.notifyDataSetChanged();
			// A first page controls the detail pane. With no rows it shows a no-result dialog and
			// clears the detail; otherwise it shows the first row. Appended pages leave the detail
			// unchanged.
			if (listAdapter.isEmpty()) {
				if (!items) {
					DialogHelper.showDialog(getActivity(), null, getString(R.string.no_result_search));
					showDetail((MsgListItem) null);
				}
			} else {
				if (!items) {
					showDetail(listAdapter.getFirstItem());
				}
			}
		}

		if ("P241".equals(request.getPid())) {

			MessageReadAllRequest messageReadAllRequest = (MessageReadAllRequest) request;
			ArrayList<MsgListItem> requestList = messageReadAllRequest.getTargetMsgList();

			// Only requestDelete sets a target list, so a non-empty one means the read was the
			// first step of a delete; the split delete is sent next and this branch stops.
			if (requestList != null && !requestList.isEmpty()) {
				// messages were marked read before deletion; delete them now
				MessageListSplitRequest splitRequest = new MessageListSplitRequest(nextSContext);
				splitRequest.splitMsgList (requestList);
				requestWithProgress(splitRequest);
				return;
			}

			setEditMode(false);
			// An all-read response marks every loaded row read. Otherwise only the request's own
			// list is applied.
			if (messageReadAllRequest.getAllReadYn ().equals("Y")) {
				applyResultList(0, (ArrayList<MsgListItem>) this.listAdapter.getItems());
			} else {
				applyResultList(0, messageReadAllRequest.getMsgList());
			}
			DialogHelper.showDialog(getActivity(), null, getString(R.string.msg_message_read_info), (DismissCallback) null);
		} else if ("P240".equals(request.getPid())) {
			setEditMode(false);
			// The rows in the split request are removed from the list and recorded in deleteMap
			// for onBack.
			applyResultList(2, ((MessageListSplitRequest) request).getMsgList());
			DialogHelper.showDialog(getActivity(), null, getString(R.string.msg_message_delete_select_info), (DismissCallback) null);
		} else if ("P318".equals(request.getPid())) {
			setEditMode(false);
			MessageIdsRequest messageIdsRequest = (MessageIdsRequest) request;
			if (this.listAdapter != null) {
				// When the 525 check passes, cancelled reservations stay listed with CANCEL state;
				// otherwise they are removed.
				if (nextSContext != null && nextSContext.isSetUpVersionCheck(525)) {
					((SendMsgListAdapter) this.listAdapter).setReserveState(messageIdsRequest.getMsgIds(), ReserveStateType.CANCEL);
				} else {
					((SendMsgListAdapter) this.listAdapter).removeItems(messageIdsRequest.getMsgIds());
				}
				this.listAdapter.notifyDataSetChanged();
			}
			DialogHelper.showDialog(getActivity(), null, getString(R.string.msg_message_cancel_reservation_end), (DismissCallback) null);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}


	/**
	 * Returns null when parsing fails; applyResultList ignores null lists.
	 */
	private ArrayList<MsgListItem> parseList (String str) {
		ArrayList<MsgListItem> list = null;
		try {
			list = JsonUtils.fromJson(str, new TypeReference<ArrayList<MsgListItem>>() {});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void onInitData(Bundle data) {
		AppLog.logTrace(TAG, "onRefreshData() ---------------------------------------- ");
		if (data != null) {
			if (data.containsKey("data_back_read_list")) {
				applyResultList(0, parseList(data.getString("data_back_read_list")));
			}
			if (data.containsKey("data_back_favorite_list")) {
				applyResultList(1, parseList(data.getString("data_back_favorite_list")));
			}
			if (data.containsKey("data_back_delete_list")) {
				applyResultList(2, parseList(data.getString("data_back_delete_list")));
			}
			if (data.containsKey("data_back_append")) {
				appendData = data.getString("data_back_append");
			}
		}
	}

	// result: 0 = read, 1 = favorite, 2 = delete
	private void applyResultList(int result, ArrayList<MsgListItem> list) {
		// For each returned item, the first loaded row with the same msgId and msgType is marked
		// read, and the returned item is stored in readMap. Items with no matching row are skipped
		// and not recorded.
		if (result == 0) {
			if (list != null && list.size() > 0) {
				List<MsgListItem> items = listAdapter.getItems();
				for (int i = 0; list.size() > i; i++) {
					MsgListItem requestItem = list.get(i);
					if (requestItem == null || items == null || items.size() <= 0) {
						continue;
					}
					for (int j = 0; items.size() > j; j++) {
						MsgListItem item = items.get(j);
						if (requestItem.getMsgId().equals(item.getMsgId()) && requestItem.getMsgType().equals(item.getMsgType())) {
							items.get(j).setReadYn("Y");
							readMap.put(requestItem.getMsgId() + requestItem.getMsgType(), requestItem);

							break;
						}
					}
				}
				listAdapter.notifyDataSetChanged();
			}
		} else if (result == 1) {
			// Only the first item of a favorite list is recorded, and the loaded rows are not
			// changed.
			if (list != null && list.size() > 0) {
				MsgListItem requestItem = list.get(0);
				favoriteMap.put(requestItem.getMsgId() + requestItem.getMsgType(), requestItem);
			}
		} else if (result == 2) {
			if (list != null && list.size() > 0) {
				for (int i = 0; list.size() > i; i++) {
					MsgListItem requestItem = list.get(i);
					// The items list is fetched again for each request item, because removeAt
					// changes the loaded rows.
					List<MsgListItem> items = listAdapter.getItems();
					if (requestItem == null || items == null || items.size() <= 0) {
						continue;
					}
					for (int j = 0; items.size() > j; j++) {
						MsgListItem item = items.get(j);
						if (requestItem.getMsgId().equals(item.getMsgId()) && requestItem.getMsgType().equals(item.getMsgType())) {
							// The match is removed, and break stops the inner loop right after
							// removeAt, so the shifted indexes are never read.
							listAdapter.removeAt(j);
							deleteMap.put(requestItem.getMsgId() + requestItem.getMsgType(), requestItem);
							break;
						}
					}
				}
				listAdapter.notifyDataSetChanged();
			}
		}
	}


	private void showDetail(MsgListItem item) {
		MessageListFragment detailFragment = (MessageListFragment) getParentFragment();
		// Without a parent the selection is left unchanged. A null item clears the adapter's
		// selected row and the parent's detail.
		if (detailFragment != null) {
			AppLog.debug(TAG, "setDetailFragmentData() ---------------------------------------- ");
			selectedItem = item;
			listAdapter.setSelectedItem(selectedItem);
			listAdapter.notifyDataSetChanged();
			detailFragment.showItemDetail(item);
		}
	}
}
