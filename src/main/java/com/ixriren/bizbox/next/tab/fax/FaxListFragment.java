/*
 * Shows one fax number's received and sent faxes in a swipe list, with a two-button group to
 * switch between them. From this list the user can filter received faxes by folder, open a fax,
 * search, write a new fax, and move checked received faxes into another folder. On creation it
 * parses the number from the "data" argument, builds both adapters, then requests the first
 * received page and the folder list. Responses reach onRequestSuccess and are dispatched by
 * request pid. The showingReceive, editMode and hasFolders flags are shared by the tab buttons,
 * the title edit callbacks and the response handlers, and decide which adapter is shown and
 * whether the folder header appears.
 */
package com.ixriren.bizbox.next.tab.fax;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.AppLog;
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
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class FaxListFragment extends BaseFragment {

	private static final String TAG = "a";

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult2; they must stay
	 * distinct.
	 */
	private static final int REQUEST_SEARCH = 10;
	private static final int REQUEST_FOLDER = 11;
	private static final int REQUEST_MOVE = 12;

	private CommonSwipeListView listView;
	private FaxRecvAdapter recvAdapter;
	private FaxSendAdapter sendAdapter;

	/**
	 * Fax number parsed from the arguments and serialized into every request and outgoing "data"
	 * extra; becomes an empty NoList if parsing fails.
	 */
	private NoList noList;
	/**
	 * Folder last chosen in the folder picker; null until that picker returns OK.
	 */
	private FaxFolderList folder;
	/**
	 * Starts true because onCreate2 loads the received list first; picks the adapter to show and
	 * which adapter an error refreshes.
	 */
	private boolean showingReceive = true;
	/**
	 * When true, tapping a received fax toggles its check instead of opening it.
	 */
	private boolean editMode;
	/**
	 * Starts true so the folder header is shown before the folder response arrives.
	 */
	private boolean hasFolders = true;
	private View folderHeaderView;

	// 생성자
	public FaxListFragment() {
		super();
		setFragmentTag(IntentActions.FAX_LIST);
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {

	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);

		// readArguments must run before any request because requests carry noList, and
		// setupListView must run before loadRecvList, which clears recvAdapter.
		setContentView(com.ixriren.bizbox.next.tab.R.layout.fragment_fax_list);
		readArguments();
		setupListView();
		loadRecvList(false, "");
		requestFolderList();
	}
	
	private void requestFolderList() {

		requestWithProgress(new FaxFolderRequest(nextSContext, noList));
	}

	/**
	 * The first page sends an empty rsDate after clearing the adapter; a further page uses the
	 * last item's rsDate as the cursor, so isNeedMore requires a non-empty adapter. An empty
	 * faxFolderKey is used for the unfiltered list.
	 */
	private void loadRecvList(boolean isNeedMore, String faxFolderKey) {

		FaxRecvListRequest request = new FaxRecvListRequest(nextSContext, noList, faxFolderKey);
		if (isNeedMore) {
			request.setRsDate(recvAdapter.getLastItem().getRsDate());
		} else {
			recvAdapter.clear();
			request.setRsDate("");
		}
		request.setSearchText("");
		requestWithProgress(request);
	}

	/**
	 * Same paging scheme as loadRecvList, without a folder filter.
	 */
	private void loadSendList(boolean isNeedMore) {

		FaxSendListRequest request = new FaxSendListRequest(nextSContext, noList);
		if (isNeedMore) {
			request.setRsDate(sendAdapter.getLastItem().getRsDate());
		} else {
			sendAdapter.clear();
			request.setRsDate("");
		}
		request.setSearchText("");
		requestWithProgress(request);
	}

	private void readArguments() {
		try {
			noList = JsonUtils.fromJson(getArguments().getString("data"), NoList.class);
			// The title shows the formatted number, or the raw number when formatting yields an
			// empty string.
			String name = StringUtils.formatPhoneNumber(noList.getFaxNo());
			if (StringUtils.isEmpty(name)) {
				getTitleView().setTitleText(noList.getFaxNo());
			} else {
				getTitleView().setTitleText(name);
			}
		} catch (Exception e) {
			noList = new NoList();
			e.printStackTrace();
		}
	}

	// region [ SETUP_VIEWS ]

	private void setupListView() {

		listView = (CommonSwipeListView)findView(com.ixriren.bizbox.next.tab.R.id.lv_fax_list);
		// The empty view stays off until a response reports an empty list, so it does not flash
		// before the first page loads.
		listView.setEmptyViewEnabled(false);

		recvAdapter = new FaxRecvAdapter(getActivity(), com.ixriren.bizbox.next.tab.R.layout.view_list_row_fax_list, new ArrayList<FaxRecvList>());
		sendAdapter = new FaxSendAdapter(getActivity(), com.ixriren.bizbox.next.tab.R.layout.view_list_row_fax_list, new ArrayList<FaxSendList>());

		if (showingReceive) {
			listView.setListAdapter(recvAdapter);
		} else {
			listView.setListAdapter(sendAdapter);
		}

		listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

			@Override
			public void onRefresh() {

				// Pull-to-refresh only hides the spinner after one second; nothing is reloaded.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						listView.getSwipeRefreshLayout().setRefreshing(false);
					}
				}, 1000);
			}

			@Override
			public void onItemClick(AdapterView <?> parent, View view, int position, long id) {

				Object o = parent.getItemAtPosition(position);
				if (o instanceof FaxRecvList) {
					FaxRecvList list = (FaxRecvList)o;

					if (editMode) {
						// The check icon's selected state is mirrored into the item, and
						// getCheckedItems reads that item flag.
						View check = view.findViewById(com.ixriren.bizbox.next.tab.R.id.iv_fax_check);
						check.setSelected(!check.isSelected());
						list.setCheckItem(check.isSelected());
					} else {
						FaxViewFragment fragment = new FaxViewFragment();
						Bundle bundle = new Bundle();
						try {
							bundle.putString("data", JsonUtils.toJson(noList));
							bundle.putString("data2", JsonUtils.toJson(list));
							// "data3" is true for received faxes and false for sent ones.
							bundle.putBoolean("data3", true);
						} catch (Exception e) {
							e.printStackTrace();
						}
						fragment.setArguments(bundle);
						showFragment(fragment);
					}
				} else if (o instanceof FaxSendList) {
					// Sent faxes always open, even in edit mode, since checking applies only to
					// received faxes.
					FaxSendList list = (FaxSendList)o;

					FaxViewFragment fragment = new FaxViewFragment();
					Bundle bundle = new Bundle();
					try {
						bundle.putString("data", JsonUtils.toJson(noList));
						bundle.putString("data2", JsonUtils.toJson(list));
						bundle.putBoolean("data3", false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					fragment.setArguments(bundle);
					showFragment(fragment);
				}
			}

			@Override
			public void onLoadMore() {
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView <?> parent, View view, int position, long id) {

				if (!editMode) {
					getTitleView().showEditLayout();
				}
				return false;
			}
		});

		listView.setOnClickFloatingButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = IntentFactory.createIntent(true, IntentActions.FAX_WRITE);
				try {
					intent.putExtra("data", JsonUtils.toJson(noList));
				} catch (Exception e) {
					e.printStackTrace();
				}
				startActivity(intent);
			}
		});

		listView.setOnClickSearch(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = IntentFactory.createIntent(true, IntentActions.FAX_SEARCH);
				try {
					intent.putExtra("data", JsonUtils.toJson(noList));
					// The search screen gets the current tab and folder; its OK result is opened
					// directly as a fax under REQUEST_SEARCH.
					intent.putExtra("data2", showingReceive);
					intent.putExtra("data3", JsonUtils.toJson(folder));
				} catch (Exception e) {
					e.printStackTrace();
				}
				startActivityForResult(intent, REQUEST_SEARCH);
			}
		});

		GroupLinearLayout group = (GroupLinearLayout)findView(com.ixriren.bizbox.next.tab.R.id.gl_fax_kind);
		group.setGroupType(0);
		group.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {

			@Override
			public void onGroupChecked(ViewGroup viewGroup, View view) {

				int id = view.getId();
				// Switching to received restores the edit menu and button, shows the folder header
				// only if folders exist, and reloads the first page of all folders.
				if (id == com.ixriren.bizbox.next.tab.R.id.btn_receive_fax) {
					listView.setEmptyViewEnabled(false);
					getTitleView().loadEditMenu(com.ixriren.bizbox.next.tab.R.menu.fax_list_menu_edit);
					getTitleView().setRightSecondButton(CommonTitleView.TYPE_EDIT);
					if (hasFolders) {
						toggleFolderHeader(true);
					} else {
						toggleFolderHeader(false);
					}
					showingReceive = true;
					listView.setListAdapter(recvAdapter);
					loadRecvList(false, "");
				} else if (id == com.ixriren.bizbox.next.tab.R.id.btn_send_fax) {
					// Switching to sent drops the edit menu and folder header because editing and
					// folders apply only to received faxes.
					listView.setEmptyViewEnabled(false);
					getTitleView().clearEditMenu();
					getTitleView().setRightSecondButton(CommonTitleView.TYPE_NONE);
					toggleFolderHeader(false);
					showingReceive = false;
					listView.setListAdapter(sendAdapter);
					loadSendList(false);
				}
			}
		});

		setupFolderHeader();
		toggleFolderHeader(true);
	}

	private void setupFolderHeader() {

		// The header label starts as the all-folders string; tapping it opens the folder picker,
		// whose result is handled under REQUEST_FOLDER.
		folderHeaderView = View.inflate(getActivity(), com.ixriren.bizbox.next.tab.R.layout.view_list_row_fax_type, null);
		((TextView)folderHeaderView.findViewById(com.ixriren.bizbox.next.tab.R.id.tv_board_name)).setText(getString(com.ixriren.bizbox.next.tab.R.string.fax_box_all));
		folderHeaderView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = IntentFactory.createIntent(true, IntentActions.FAX_FOLDER_SELECT);
				try {
					intent.putExtra("data", JsonUtils.toJson(noList));
					intent.putExtra("data2", JsonUtils.toJson(folder));
				} catch (Exception e) {
					e.printStackTrace();
				}
				startActivityForResult(intent, REQUEST_FOLDER);
			}
		});
	}

	private void toggleFolderHeader(boolean show) {

		if (show) {
			// Adding is skipped once more than one header is present, so repeated show calls do
			// not add the folder header twice.
			if (listView.getSwipeMenuListView().getHeaderViewsCount() > 1) {
				return;
			} else {
				// The header is added as not selectable, so tapping it reaches only its own click
				// listener and never onItemClick.
				listView.getSwipeMenuListView().addHeaderView(folderHeaderView, null, false);
			}
		} else {
			// ListView.removeHeaderView just returns false when the view is not a header, so
			// hiding twice is harmless.
			listView.getSwipeMenuListView().removeHeaderView(folderHeaderView);
		}
	}

	// endregion
	// region [ EDIT_MODE ]

	private void setSearchMode(boolean is) {

		// In edit mode the tabs, search box and folder header are hidden; leaving edit mode
		// restores them, with the header depending on hasFolders.
		GroupLinearLayout group = (GroupLinearLayout)findView(com.ixriren.bizbox.next.tab.R.id.gl_fax_kind);
		if (is) {
			group.setVisibility(View.GONE);
			listView.setSearchBoxVisible(false);
			toggleFolderHeader(false);
		} else {
			group.setVisibility(View.VISIBLE);
			listView.setSearchBoxVisible(true);
			if (hasFolders) {
				toggleFolderHeader(true);
			} else {
				toggleFolderHeader(false);
			}
		}
	}

	@Override
	public void onNativeLayoutShown() {

		// Leaving edit mode clears every check, so the next edit session starts with nothing
		// selected.
		editMode = false;
		recvAdapter.setPending(editMode);
		setSearchMode(editMode);
		for (FaxRecvList list : recvAdapter.getItems()) {
			list.setCheckItem(false);
		}
		recvAdapter.notifyDataSetChanged();
	}

	@Override
	public void onEditLayoutShown() {

		editMode = true;
		recvAdapter.setPending(editMode);
		setSearchMode(editMode);
		recvAdapter.notifyDataSetChanged();
	}

	private List <FaxRecvList> getCheckedItems() {

		// Builds a separate list, so the move success branch can iterate it while removing items
		// from the adapter.
		List <FaxRecvList> temp = new ArrayList <FaxRecvList>();
		for (FaxRecvList list : recvAdapter.getItems()) {
			if (list.isCheckItem()) {
				temp.add(list);
			}
		}
		return temp;
	}

	@Override
	public void onEditItemClick(int buttonId) {

		if (buttonId == com.ixriren.bizbox.next.tab.R.id.btn_move) {

			// Moving needs at least one checked fax; otherwise a dialog is shown with the fax
			// number formatted into the message.
			if (getCheckedItems().isEmpty()) {
				DialogHelper
				.showDialog(getActivity(), null, getString(com.ixriren.bizbox.next.tab.R.string.error_not_select, noList.getFaxNo()));
				return;
			}

			Intent intent = IntentFactory.createIntent(true, IntentActions.FAX_FOLDER_SELECT);
			try {
				intent.putExtra("data", JsonUtils.toJson(noList));
				// The move picker receives "data3" true and no current folder; its result comes
				// back as REQUEST_MOVE.
				intent.putExtra("data3", true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			startActivityForResult(intent, REQUEST_MOVE);
		}
	}

	private void moveCheckedItems(List <FaxRecvList> list, FaxFolderList folder) {

		// Sends one request holding the keys of every checked fax, in list order, together with
		// the target folder key.
		FaxKeyRequest request = new FaxKeyRequest(nextSContext, noList);
		List <String> keys = new ArrayList <String>();
		for (int i = 0; i < list.size(); i++) {
			FaxRecvList recvList = list.get(i);
			keys.add(recvList.getFaxKey());
		}
		request.setFaxKey(keys);
		request.setFaxFolderKey(folder.getFaxFolderKey());
		requestWithProgress(request);
	}

	// endregion

	@Override
	public void finishFragment() {
		// Records the current time as the fax count refresh time before the base class closes the
		// fragment.
		PreferenceStore.getInstance(getActivity()).setFaxCountRefreshTime(System.currentTimeMillis());
		super.finishFragment();
	}

	// region [ REQUESTS & RESPONSES ]

	@Override
	public void onRequestStarted(BaseRequest request) {

	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {

		// The base class handles the error first; afterwards any active edit session ends and only
		// the visible adapter is redrawn.
		super.handleResponseWithFragment(request, response, this);

		// Any failed response ends edit mode and refreshes the visible adapter only.
		if (editMode) {
			getTitleView().showNativeLayout();
		}

		if (showingReceive) {
			recvAdapter.notifyDataSetChanged();
		} else {
			sendAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {

		if ("P175".equals(request.getPid())) {
			FaxFolderResponse r = (FaxFolderResponse)response;
			// An empty folder list hides the folder header; otherwise the header is shown.
			// hasFolders is kept for later tab switches and edit exits.
			if (r.getFaxFolderList().isEmpty()) {
				hasFolders = false;
				toggleFolderHeader(hasFolders);
			} else {
				hasFolders = true;
				toggleFolderHeader(hasFolders);
			}
		} else if ("P177".equals(request.getPid())) {
			FaxRecvListResponse r = (FaxRecvListResponse)response;
			// An empty page turns the empty view on. The page is appended after the current items,
			// and hasMore is passed to setReverseOrder.
			if (r.getFaxRecvList().isEmpty()) {
				listView.setEmptyViewEnabled(true);
			}
			recvAdapter.setReverseOrder(r.hasMore());
			recvAdapter.insertAll(recvAdapter.getCount(), r.getFaxRecvList());
			recvAdapter.notifyDataSetChanged();
		} else if ("P176".equals(request.getPid())) {
			FaxSendListResponse r = (FaxSendListResponse)response;
			if (r.getFaxSendList().isEmpty()) {
				listView.setEmptyViewEnabled(true);
			}
			sendAdapter.setReverseOrder(r.hasMore());
			sendAdapter.insertAll(sendAdapter.getCount(), r.getFaxSendList());
			sendAdapter.notifyDataSetChanged();
		} else if ("P181".equals(request.getPid())) {
			// The checked faxes are removed locally, the empty view is enabled if nothing remains,
			// and the title leaves edit mode.
			for (FaxRecvList list : getCheckedItems()) {
				recvAdapter.remove(list);
			}
			if (recvAdapter.isEmpty()) {
				listView.setEmptyViewEnabled(true);
			}
			recvAdapter.notifyDataSetChanged();
			getTitleView().showNativeLayout();
		}
	}

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {

		AppLog.log(TAG, "2 onActivityResult : " + resultCode);
		super.onActivityResult2(requestCode, resultCode, data);

		// Cancelled or failed picker results are ignored.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case REQUEST_SEARCH :
				BaseFragment f = new FaxViewFragment();
				// The search result extras are passed unchanged as FaxViewFragment arguments.
				f.setArguments(data.getExtras());
				showFragment(f);
				break;
			case REQUEST_FOLDER :
				try {
					folder = JsonUtils.fromJson(data.getStringExtra("data"), FaxFolderList.class);
					// Reloads the received list from the first page, filtered by the chosen
					// folder. The header shows the folder's name, or the all-folders string when
					// that name is null or empty.
					loadRecvList(false, folder.getFaxFolderKey());
					if (folder.getFaxFolderName() == null || folder.getFaxFolderName().length() == 0) {
						((TextView)folderHeaderView.findViewById(com.ixriren.bizbox.next.tab.R.id.tv_board_name)).setText(getString(com.ixriren.bizbox.next.tab.R.string.fax_box_all));
					} else {
						((TextView)folderHeaderView.findViewById(com.ixriren.bizbox.next.tab.R.id.tv_board_name)).setText(folder.getFaxFolderName());
					}
				} catch (Exception e) {
					// A parse failure leaves an empty folder.
					folder = new FaxFolderList();
					e.printStackTrace();
				}

				break;
			case REQUEST_MOVE :

				// The target folder is parsed; a null result or a parse failure abandons the move
				// without sending a request.
				FaxFolderList list = null;
				try {
					list = JsonUtils.fromJson(data.getStringExtra("data"), FaxFolderList.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (list == null) {
					return;
				}
				moveCheckedItems(getCheckedItems(), list);
				break;
			default:
				break;
		}
	}
	// endregion
}
