/*
 * Shows the faxes for one fax number as two switchable lists, received and sent, and lets the user
 * page through them, open one, search, filter received faxes by folder, and check received faxes
 * to move them into a folder. Setup reads the number from the arguments, builds the tab menu,
 * toolbars and list, then asks for the received list and the folder list. Each answer comes back
 * through onRequestSuccess or onRequestError, which branch on the request's pid and refill the
 * adapter of the current box. The receiveMode, editMode and searchShown flags, the adapters' check
 * flags and the folder list are shared by click handlers, response handlers and activity results,
 * so the move flow depends on checks surviving from the tap, through the folder picker, to the
 * move response.
 */
package com.ixriren.bizbox.next.tab.fax;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.fax.adapter.FaxRecvAdapter;
import com.ixriren.bizbox.next.tab.fax.adapter.FaxSendAdapter;
import com.ixriren.bizbox.next.tab.fax.data.FaxFolderList;
import com.ixriren.bizbox.next.tab.fax.data.FaxRecvList;
import com.ixriren.bizbox.next.tab.fax.data.FaxSendList;
import com.ixriren.bizbox.next.tab.fax.data.NoList;
import com.ixriren.bizbox.next.tab.fax.request.FaxFolderRequest;
import com.ixriren.bizbox.next.tab.fax.request.FaxKeyRequest;
import com.ixriren.bizbox.next.tab.fax.request.FaxRecvListRequest;
import com.ixriren.bizbox.next.tab.fax.request.FaxSendListRequest;
import com.ixriren.bizbox.next.tab.fax.response.FaxFolderResponse;
import com.ixriren.bizbox.next.tab.fax.response.FaxRecvListResponse;
import com.ixriren.bizbox.next.tab.fax.response.FaxSendListResponse;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;

import java.util.ArrayList;
import java.util.List;

/** 팩스 수신함/발신함 */
public class FaxBoxFragment extends BaseFragment {

	private static final String	TAG	= "b";

	/** 상세 화면 요청 */
	private static final int	REQUEST_DETAIL			= 10;

	/** 폴더 선택 요청 */
	private static final int	REQUEST_FOLDER_SELECT	= 11;

	/** 폴더 이동 요청 */
	private static final int	REQUEST_MOVE			= 12;

	/** 번호 목록 */
	private NoList						noList;
	/** 폴더 목록 */
	private ArrayList<FaxFolderList>	folderList;
	/** 현재 선택된 폴더 */
	private FaxFolderList				selectedFolder;

	/** 박스 메뉴 */
	private GroupLinearLayout			boxMenu;
	/** 기본 툴바 메뉴 */
	private GroupLinearLayout			toolbarMenu;
	/** 수정 모드 툴바 메뉴 */
	private GroupLinearLayout			editMenu;
	/** 팩스 목록 */
	private CommonSwipeListView			listView;

	/** 수신함 어댑터 */
	private FaxRecvAdapter				recvAdapter;
	/** 발신함 어댑터 */
	private FaxSendAdapter				sendAdapter;

	/** 수정 모드 여부 */
	private boolean						editMode		= false;

	/** 수신 모드 여부 */
	private boolean						receiveMode		= true;

	/** 검색화면이 나타나 있는지 여부 */
	private boolean						searchShown		= false;

	/**
	 * The tag is set in the constructor, so it is in place before any lifecycle call.
	 */
	public FaxBoxFragment() {
		setFragmentTag(IntentActions.FAX_BOX);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_fax_main);
		// Arguments are read first because every request below and most click handlers send
		// noList.
		readArguments();
		initBoxMenu();
		// The toolbar must exist before any answer arrives, since the response handlers touch
		// toolbarMenu and editMenu.
		initToolbar();
		initList();

		// The first load passes showProgress true, so the list's pull indicator is not started
		// here and true goes to sendRequest instead.
		requestList(true, false);
		loadFolderList();

		BizboxNextApplication.trackScreen(getString(R.string.analytics_fax_receive));

	}

	@Override
	public void finishFragment() {
		AppLog.d(TAG, "finishFragment()");
		// 프래그먼트가 종료될 때 팩스 카운트 갱신 시각을 저장한다.
		PreferenceStore.getInstance(getActivity()).setFaxCountRefreshTime(System.currentTimeMillis());

		super.finishFragment();
	}

	/** 이전값 세팅. */
	private void readArguments() {
		// If the data argument is missing or cannot be parsed, the catch puts an empty NoList in
		// place so later requests and JSON calls still get an object, and the title setup after
		// the failing step is skipped.
		try {
			noList = JsonUtils.fromJson(getArguments().getString("data"), NoList.class);
			String faxNo = StringUtils.formatPhoneNumber(noList.getFaxNo());

			// When formatting gives an empty result, the raw number is shown as the title instead.
			if (StringUtils.isEmpty(faxNo)) {
				findTitleView().setTitleText(noList.getFaxNo());
			} else {
				findTitleView().setTitleText(faxNo);
			}

			findTitleView().setTitleRightIcon(getResources().getDrawable(R.drawable.talk_navi_dtarrow_selector));
			findTitleView().setTitleOnClickListner(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the title opens the number list on top of this screen with the
					// current number as JSON; if serializing fails, the fragment still opens
					// without it.
					BaseFragment fragment = new FaxNoListFragment();
					Bundle data = new Bundle();
					data.putBoolean("extra_from_main_activity", false);
					try {
						data.putString("extra_fax_box_selected_number", JsonUtils.toJson(noList));
					} catch (Exception e) {
						e.printStackTrace();
					}
					fragment.setArguments(data);
					((FaxMainActivity) getActivity()).addFragment(fragment, fragment.getTag());
				}
			});

		} catch (Exception e) {
			noList = new NoList();
			e.printStackTrace();
		}
	}

	/** 박스 메뉴 */
	private void initBoxMenu() {
		boxMenu = (GroupLinearLayout) findView(R.id.fax_top_boxmenu);
		boxMenu.setGroupType(0);
		// Receive is checked by default to match receiveMode starting as true.
		boxMenu.setDefaultCheckId(R.id.fax_box_receive);
		boxMenu.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {

			@Override
			public void onGroupChecked(ViewGroup group, View view) {
				AppLog.d(" view.getId()=" + view.getId());
				switch (view.getId()) {

					case R.id.fax_box_receive :
						// Tapping the box that is already active does nothing, so the list is not
						// reloaded.
						if (receiveMode) return;
						// An open search belongs to the box being left, so it is closed without a
						// reload.
						exitSearchMode(false);
						receiveMode = true;
						// The send branch hides the toolbar, so it is shown again here according
						// to the folder list.
						updateToolbarVisibility();

						listView.setListAdapter(recvAdapter);
						// The old rows stay until the answer arrives, because the adapter is only
						// cleared in the success handler.
						requestList(false, false);
						BizboxNextApplication.trackScreen(getString(R.string.analytics_fax_receive));
						break;

					case R.id.fax_box_send :
						if (!receiveMode) return;
						exitSearchMode(false);
						receiveMode = false;
						// The sent box shows no folder or edit toolbar, so both menus and the
						// divider line are hidden; pulling the list still refreshes it.
						toolbarMenu.setVisibility(View.GONE);
						editMenu.setVisibility(View.GONE);
						findView(R.id.fax_toolbar_menu_line).setVisibility(View.GONE);
						listView.setListAdapter(sendAdapter);
						requestSendList(false);
						BizboxNextApplication.trackScreen(getString(R.string.analytics_fax_sended));
						break;
				}

			}
		});
		// Both tabs start with their badge hidden because initTab always passes a count of 0.
		initTab(findView(R.id.fax_box_receive));
		initTab(findView(R.id.fax_box_send));
	}

	private void initTab(View view) {
		ImageView iv_tab_iconimg = (ImageView) view.findViewById(R.id.iv_tab_iconimg);
		TextView tv_tab_title = (TextView) view.findViewById(R.id.tv_tab_title);
		setTabCount(view, 0);
		if (view.getId() == R.id.fax_box_receive) {
			iv_tab_iconimg.setImageResource(R.drawable.tab_icon_fax_receive_selector);
			tv_tab_title.setText(R.string.fax_box_receive);
		} else if (view.getId() == R.id.fax_box_send) {
			iv_tab_iconimg.setImageResource(R.drawable.tab_icon_fax_send_selector);
			tv_tab_title.setText(R.string.fax_box_send);
		}
	}

	private void setTabCount(View view, int count) {
		if (view != null) {
			TextView tv_tab_iconcount = (TextView) view.findViewById(R.id.tv_tab_iconcount);
			// A count of 0 hides the badge; any other count, for example 3, shows it as the text
			// "3".
			if (count == 0) {
				tv_tab_iconcount.setVisibility(View.GONE);
			} else {
				tv_tab_iconcount.setVisibility(View.VISIBLE);
				tv_tab_iconcount.setText(count + "");
			}
		}
	}

	/** 기본 툴바 */
	private void initToolbar() {
		toolbarMenu = (GroupLinearLayout) findView(R.id.fax_toolbar_menu);
		toolbarMenu.setVisibility(View.VISIBLE);
		toolbarMenu.findViewById(R.id.fax_menu_total).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The folder picker opens only after the folder list has arrived with at least one
				// folder; before that, or when it is empty, a dialog is shown instead.
				if (folderList != null && folderList.size() > 0) {
					Intent intent = IntentFactory.createIntent(true, IntentActions.FAX_FOLDER_SELECT);
					try {
						intent.putExtra("data", JsonUtils.toJson(noList));
						// The current folder is sent as JSON; it is null until a folder has been
						// picked.
						intent.putExtra("data2", JsonUtils.toJson(selectedFolder));
						if (folderList != null && folderList.size() > 0) {
							intent.putExtra("data3", JsonUtils.toJson(folderList));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					startActivityForResult(intent, REQUEST_FOLDER_SELECT);
				} else {
					DialogHelper.showDialog(getActivity(), null, getString(R.string.fax_folder_move_empty));
				}
			}
		});

		toolbarMenu.findViewById(R.id.fax_menu_refresh).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toolbar is reset from the folder list before the current box is reloaded.
				updateToolbarVisibility();
				if (receiveMode) {
					requestList(false, false);
				} else {
					requestSendList(false);
				}
			}
		});

		toolbarMenu.findViewById(R.id.fax_menu_edit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				enterEditMode();
			}
		});

		editMenu = (GroupLinearLayout) findView(R.id.fax_toolbar_menu_edit);
		editMenu.setVisibility(View.GONE);
		editMenu.findViewById(R.id.fax_menu_move).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				moveSelected();
			}
		});

		editMenu.findViewById(R.id.fax_menu_edit_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitEditMode();
			}
		});

	}

	private void updateToolbarVisibility() {
		// The toolbar stays visible in both branches; the folder list only decides the divider
		// line, and without folders the edit menu is also closed.
		if (folderList != null && folderList.size() > 0) {
			toolbarMenu.setVisibility(View.VISIBLE);
			findView(R.id.fax_toolbar_menu_line).setVisibility(View.VISIBLE);
		} else {
			toolbarMenu.setVisibility(View.VISIBLE);
			editMenu.setVisibility(View.GONE);
			findView(R.id.fax_toolbar_menu_line).setVisibility(View.GONE);
		}
	}

	/** 목록 초기화 */
	private void initList() {
		listView = (CommonSwipeListView) findView(R.id.lv_fax_list);
		// The empty view starts off so nothing shows before the first answer; the response
		// handlers turn it on when a list comes back empty.
		listView.setEmptyViewEnabled(false);

		// 어댑터 생성
		recvAdapter = new FaxRecvAdapter(getActivity(), R.layout.view_list_row_fax_recv, new ArrayList<FaxRecvList>());
		// Both adapters are built once and kept, and switching boxes only swaps which one the list
		// shows, so each keeps its own rows.
		sendAdapter = new FaxSendAdapter(getActivity(), R.layout.view_list_row_fax_send, new ArrayList<FaxSendList>());
		listView.setListAdapter(recvAdapter);

		listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

			@Override
			public void onRefresh() {
				if (receiveMode) {
					requestList(false, false);
				} else {
					requestSendList(false);
				}
			}

			@Override
			public void onLoadMore() {
				if (receiveMode) {
					// reverseOrder is set from the response's hasMore, so a further page is
					// requested only while the server reported more; it starts after the last
					// row's rsDate.
					if (recvAdapter.isReverseOrder()) {
						requestList(false, true);
					}
				} else {
					if (sendAdapter.isReverseOrder()) {
						requestSendList(true);
					}
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				if (item instanceof FaxRecvList) {
					FaxRecvList rItem = (FaxRecvList) item;
					// In edit mode a tap toggles the row's check instead of opening it: the row
					// box's selected state is flipped, copied to the item so getCheckedItems sees
					// it, and the check icon follows it.
					if (editMode) {
						View v = view.findViewById(R.id.ll_list_box);
						v.setSelected(!v.isSelected());
						rItem.setCheckItem(v.isSelected());
						View check = view.findViewById(R.id.iv_fax_check);
						if (v.isSelected()) {
							check.setVisibility(View.VISIBLE);
						} else {
							check.setVisibility(View.GONE);
						}
					} else {
						openItem(item, true);
					}
				} else if (item instanceof FaxSendList) {
					// Sent faxes have no edit mode and always open on tap.
					openItem(item, false);
				}
			}
		});
		// onResume sets this listener again, or removes it, according to write permission.
		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setOnClickFloatingButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens fax writing for the current number.
				Intent intent = IntentFactory.createIntent(true, IntentActions.FAX_WRITE);
				try {
					intent.putExtra("data", JsonUtils.toJson(noList));
				} catch (Exception e) {
					e.printStackTrace();
				}
				FaxBoxFragment.this.startActivity(intent);
			}
		});

		/** 검색 화면 버튼 */
		listView.setOnClickSearch(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					FaxSearchFragment searchFragment = new FaxSearchFragment();
					Bundle data = new Bundle();
					data.putString("data", JsonUtils.toJson(noList));
					data.putBoolean("data2", receiveMode);
					data.putString("data3", JsonUtils.toJson(selectedFolder));
					searchFragment.setArguments(data);
					// The flag is set before the switch so exitSearchMode knows a child back stack
					// entry exists to pop.
					searchShown = true;
					switchChildContent(searchFragment, R.id.ll_search_parent, true, searchFragment.getFragmentTag());
				} catch (Exception e) {
				}

			}
		});

	}

	/** 검색 모드를 종료한다. */
	public void exitSearchMode(boolean reload) {
		// Nothing is popped when no search is open.
		if (searchShown) {
			getChildFragmentManager().popBackStack();
		}
		searchShown = false;
		if (reload) {
			// A reload only redraws the received adapter through onInitData; no request is sent.
			onInitData(null);
		}
	}

	/** 항목 오픈. */
	public void openItem(Object item, boolean recv) {
		// The number, the item and the box go to the FAX_VIEW message as data, data2 and data3.
		try {
			Bundle bundle = new Bundle();
			bundle.putString("data", JsonUtils.toJson(noList));
			// A null item clears the highlighted row in both adapters; this happens when a list
			// comes back empty.
			if (item != null) {
				bundle.putString("data2", JsonUtils.toJson(item));
				if (recv) {
					// The item is cast by the recv flag, so recv has to match the item's type.
					recvAdapter.setSelectedItem((FaxRecvList) item);
				} else {
					sendAdapter.setSelectedItem((FaxSendList) item);
				}
			} else {
				recvAdapter.setSelectedItem(null);
				sendAdapter.setSelectedItem((FaxSendList) null);
			}
			bundle.putBoolean("data3", recv);
			sendMessage(IntentActions.FAX_VIEW, bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	AdapterView.OnItemLongClickListener	itemLongClickListener	= new AdapterView.OnItemLongClickListener() {

																@Override
																public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
																	// Long click works only in the received box;
																	// returning false in the sent box leaves the event
																	// unconsumed.
																	if (!receiveMode) return false;
																	FaxRecvList item = (FaxRecvList) parent.getItemAtPosition(position);
																	// enterEditMode returns at once when already in edit
																	// mode, so a long click on another row only toggles
																	// that row.
																	enterEditMode();

																	View v = view.findViewById(R.id.ll_list_box);
																	ImageView check = (ImageView) view.findViewById(R.id.iv_fax_check);
																	// The toggle reads the check icon's visibility, then
																	// writes the row's selected state back to the item.
																	if (check.getVisibility() != View.VISIBLE) {
																		v.setSelected(true);
																		check.setVisibility(View.VISIBLE);
																	} else {
																		v.setSelected(false);
																		check.setVisibility(View.GONE);
																	}

																	item.setCheckItem(v.isSelected());
																	// Returning true consumes the long click so the list
																	// does not also handle it as a tap.
																	return true;
																}
															};

	/** 수정 모드로 전환한다. */
	private void enterEditMode() {
		if (editMode) return;
		editMenu.setVisibility(View.VISIBLE);
		findView(R.id.fax_toolbar_menu_line).setVisibility(View.VISIBLE);
		editMode = true;
		// The mode is passed to the received adapter, and notifyDataSetChanged redraws the rows so
		// they reflect it.
		recvAdapter.setPending(editMode);
		recvAdapter.notifyDataSetChanged();

	}

	/** 수정 모드 종료. */
	private void exitEditMode() {
		if (!editMode) return;

		editMenu.setVisibility(View.GONE);
		toolbarMenu.setVisibility(View.VISIBLE);
		findView(R.id.fax_toolbar_menu_line).setVisibility(View.VISIBLE);
		editMode = false;
		recvAdapter.setPending(editMode);
		// Every check flag is cleared, so after leaving edit mode getCheckedItems returns an empty
		// list.
		for (FaxRecvList item : recvAdapter.getItems()) {
			item.setCheckItem(false);
		}
		recvAdapter.notifyDataSetChanged();

	}

	/** 수정모드에서 선택된 팩스 폴더 이동 */
	private void moveSelected() {
		// Nothing goes to the picker without at least one checked fax; the message takes the fax
		// number as a format argument.
		if (getCheckedItems().isEmpty()) {
			DialogHelper.showDialog(getActivity(), null, getString(R.string.error_not_select, noList.getFaxNo()));
		} else {
			if (folderList != null && folderList.size() > 0) {
				try {
					Intent intent = IntentFactory.createIntent(true, IntentActions.FAX_FOLDER_SELECT);
					intent.putExtra("data", JsonUtils.toJson(noList));
					intent.putExtra("data2", JsonUtils.toJson(selectedFolder));
					if (folderList != null && folderList.size() > 0) {
						intent.putExtra("data3", JsonUtils.toJson(folderList));
					}
					// The checked items are not sent; onActivityResult2 reads them again when the
					// picked folder comes back, so they must stay checked until then.
					startActivityForResult(intent, REQUEST_MOVE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				DialogHelper.showDialog(getActivity(), null, getString(R.string.fax_folder_move_empty));
			}

		}
	}

	/** 체크된 아이템들만을 반환. */
	private List<FaxRecvList> getCheckedItems() {
		// Returns a new list in adapter order, for example rows 1 and 4 checked out of 5 give
		// those two; the P181 branch loops over this list while removing its items from the
		// adapter.
		List<FaxRecvList> list = new ArrayList<FaxRecvList>();
		for (FaxRecvList item : recvAdapter.getItems()) {
			if (item.isCheckItem()) {
				list.add(item);
			}
		}
		return list;
	}

	@Override
	public void onResume() {
		super.onResume();

		// 쓰기 권한; 목록 편집 기능을 활성화/비활성화
		if (BizboxNextApplication.isWritablePermission(MenuType.FAX, getContext(), nextSContext)) {
			if (listView != null) {
				listView.setFloatingButtonVisible(true);
			}

			findView(R.id.fax_menu_edit).setVisibility(View.VISIBLE);
			listView.setOnItemLongClickListener(itemLongClickListener);

		} else {

			if (listView != null) {
				listView.setFloatingButtonVisible(false);
			}

			findView(R.id.fax_menu_edit).setVisibility(View.GONE);
			listView.setOnItemLongClickListener(null);
		}
	}

	/** 폴더 목록을 로딩. */
	private void loadFolderList() {
		// The answer fills folderList in the P175 branch; until then the folder and move buttons
		// show the empty dialog.
		FaxFolderRequest request = new FaxFolderRequest(nextSContext, noList);
		sendRequest(false, request);
	}

	/** 팩스 목록을 로딩/추가 로딩한다. */
	private void requestList(boolean showProgress, boolean append) {
		// No picked folder gives an empty key; the fallback folder after a failed pick also has an
		// empty key.
		String folderKey = (selectedFolder != null) ? selectedFolder.getFaxFolderKey() : "";
		FaxRecvListRequest request = new FaxRecvListRequest(nextSContext, noList, folderKey);
		// Both filters are reset so each load is unsearched; only an append sets rsDate, to the
		// last row's date, as the point to continue from.
		request.setRsDate("");
		request.setSearchText("");
		request.setMoreYn(append);
		if (append) {
			request.setRsDate(recvAdapter.getLastItem().getRsDate());
		}
		// With showProgress false the pull indicator is started here; both response handlers stop
		// it.
		if (!showProgress) {
			listView.startRefresh();
		}

		sendRequest(showProgress, request);
	}

	/** 팩스 발신함 목록을 로딩/추가 로딩한다. */
	private void requestSendList(boolean append) {
		FaxSendListRequest request = new FaxSendListRequest(nextSContext, noList);
		request.setRsDate("");
		request.setSearchText("");
		request.setMoreYn(append);
		if (append) {
			request.setRsDate(sendAdapter.getLastItem().getRsDate());
		}
		// The sent box always loads with the pull indicator and passes false to sendRequest.
		listView.startRefresh();
		sendRequest(false, request);
	}

	/** 폴더로 팩스를 이동시킨다. */
	private void moveFaxes(List<FaxRecvList> targets, FaxFolderList targetFolder) {
		FaxKeyRequest request = new FaxKeyRequest(nextSContext, noList);
		List<String> key = new ArrayList<String>();
		// Keys are sent in adapter order, for example three checked faxes give three keys, all
		// moved into the one target folder.
		for (int i = 0; i < targets.size(); i++) {
			key.add(targets.get(i).getFaxKey());
		}
		request.setFaxKey(key);
		request.setFaxFolderKey(targetFolder.getFaxFolderKey());
		requestWithProgress(request);
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// This ends edit mode on every failed response, including a failed folder list request.
		// Checks made before an unrelated failure lands are therefore dropped.
		super.handleResponseWithFragment(request, response, this);
		// The indicator is stopped on failure too, so it does not keep spinning.
		if (listView.isRefreshing()) {
			listView.stopRefresh();
		}
		if (editMode) {
			exitEditMode();
		}
		// Only the current box's adapter is redrawn and checked; an empty result shows the empty
		// view and clears the open item.
		boolean isEmpty;
		if (receiveMode) {
			recvAdapter.notifyDataSetChanged();
			isEmpty = recvAdapter.isEmpty();
		} else {
			sendAdapter.notifyDataSetChanged();
			isEmpty = sendAdapter.isEmpty();
		}

		if (isEmpty) {
			listView.setEmptyViewEnabled(true);
			// With a null item, openItem clears the selection in both adapters, so recv true has
			// the same effect in the sent box.
			openItem(null, true);
		}

	}

	@Override
	public void onRequestStarted(BaseRequest request) {
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		if (listView.isRefreshing()) {
			listView.stopRefresh();
		}
		// Responses for successful requests arrive here, and the pid
		// picks the branch. P175 is the folder list, P177 the received list, P176 the sent list
		// and P181 a folder move.
		if ("P175".equals(request.getPid())) {
			// Once folders arrive the divider line can show; an empty list keeps it hidden.
			folderList = ((FaxFolderResponse) response).getFaxFolderList();
			updateToolbarVisibility();
		} else if ("P177".equals(request.getPid())) {
			FaxRecvListRequest faxRequest = (FaxRecvListRequest) request;
			FaxRecvListResponse faxResponse = (FaxRecvListResponse) response;
			// A fresh load replaces the rows and opens the first fax; an append keeps the rows and
			// the open item.
			if (!faxRequest.isMoreYn()) {
				recvAdapter.clear();
				if (faxResponse.getFaxRecvList().isEmpty()) {
					listView.setEmptyViewEnabled(true);
					// With no faxes there is nothing to check, so the edit button is hidden.
					toolbarMenu.findViewById(R.id.fax_menu_edit).setVisibility(View.GONE);
					openItem(null, true);
				} else {
					listView.setEmptyViewEnabled(false);

					// 쓰기 권한; 목록 편집 기능을 활성화/비활성화
					if (BizboxNextApplication.isWritablePermission(MenuType.FAX, getContext(), nextSContext)) {
						toolbarMenu.findViewById(R.id.fax_menu_edit).setVisibility(View.VISIBLE);
					} else {
						toolbarMenu.findViewById(R.id.fax_menu_edit).setVisibility(View.GONE);
					}

					openItem(faxResponse.getFaxRecvList().get(0), true);
				}
			}
			recvAdapter.setThumbVisible(faxResponse.hasFileImage());
			// hasMore is kept in reverseOrder, the flag onLoadMore checks before asking for more.
			recvAdapter.setReverseOrder(faxResponse.hasMore());
			// Rows are added at the end: at index 0 after a clear, or for example at index 20 when
			// 20 rows are already shown.
			recvAdapter.insertAll(recvAdapter.getCount(), faxResponse.getFaxRecvList());
			recvAdapter.notifyDataSetChanged();
		} else if ("P176".equals(request.getPid())) {
			FaxSendListRequest faxRequest = (FaxSendListRequest) request;
			FaxSendListResponse faxResponse = (FaxSendListResponse) response;
			if (!faxRequest.isMoreYn()) {
				sendAdapter.clear();
				if (faxResponse.getFaxSendList().isEmpty()) {
					listView.setEmptyViewEnabled(true);
					openItem(null, false);
				} else {
					listView.setEmptyViewEnabled(false);
					openItem(faxResponse.getFaxSendList().get(0), false);
				}
			}
			sendAdapter.setThumbVisible(faxResponse.hasFileImage());
			// Same paging rule as the received box, for the sent adapter.
			sendAdapter.setReverseOrder(faxResponse.hasMore());
			sendAdapter.insertAll(sendAdapter.getCount(), faxResponse.getFaxSendList());
			sendAdapter.notifyDataSetChanged();
		} else if ("P181".equals(request.getPid())) {
			// The checked rows are taken as the moved faxes and removed locally without a reload;
			// edit mode stays on afterwards.
			List<FaxRecvList> checked = getCheckedItems();
			for (FaxRecvList item : checked) {
				recvAdapter.remove(item);
			}
			if (recvAdapter.isEmpty()) {
				listView.setEmptyViewEnabled(true);
			}
			recvAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
		// Only the received adapter is redrawn; the sent box is left as it is.
		if (receiveMode) {
			recvAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		super.onActivityResult2(requestCode, resultCode, data);
		AppLog.log(TAG, "2 onActivityResult : " + resultCode);
		// A cancelled result is ignored for every request code.
		if (resultCode != Activity.RESULT_OK) return;
		switch (requestCode) {
			case REQUEST_DETAIL :
				// The result's data extra becomes the item of a new detail fragment for the
				// current box.
				FaxViewFragment fragment = new FaxViewFragment();
				Bundle bundle = new Bundle();
				try {
					bundle.putString("data", JsonUtils.toJson(noList));
					bundle.putString("data2", data.getStringExtra("data"));
					bundle.putBoolean("data3", receiveMode);
				} catch (Exception e) {
					e.printStackTrace();
				}
				fragment.setArguments(bundle);
				openFragment(fragment);
				break;
			case REQUEST_FOLDER_SELECT :
				try {
					// On a parsed result the received list is reloaded for the new folder.
					selectedFolder = JsonUtils.fromJson(data.getStringExtra("data"), FaxFolderList.class);
					requestList(false, false);
				} catch (Exception e) {
					e.printStackTrace();
					// If parsing fails, the selection falls back to the whole box, an empty key
					// with the total label, and no reload is sent.
					selectedFolder = new FaxFolderList();
					selectedFolder.setFaxFolderKey("");
					selectedFolder.setFaxFolderName(getString(R.string.fax_tab_total));

				}
				((TextView) toolbarMenu.findViewById(R.id.tv_fax_boxname)).setText(selectedFolder.getFaxFolderName());
				break;
			case REQUEST_MOVE :
				FaxFolderList targetFolder = null;
				try {
					targetFolder = JsonUtils.fromJson(data.getStringExtra("data"), FaxFolderList.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Without a parsed folder nothing is moved and the checks are kept.
				if (targetFolder == null) return;
				moveFaxes(getCheckedItems(), targetFolder);
				break;
		}
	}

}
