/*
 * Runs a note search screen: searchNotes turns the typed keyword and the chosen scope into a query
 * on the local NoteDatabase, loads the rows into NoteListAdapter 30 at a time, and can open the
 * first hit in the detail pane. A pull-to-refresh or onInitData first syncs through NoteReceiver,
 * and RefreshCallback then runs the local search again. A long press enters edit mode for deleting
 * or moving several items at once. Local items are deleted from the database at once, and remote
 * ones go through NoteDeleteRequest. The needRefresh flag makes onDestroyView ask the note list to
 * reload.
 */
package com.ixriren.bizbox.next.tab.note;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.note.adapter.NoteListAdapter;
import com.ixriren.bizbox.next.tab.note.data.FolderData;
import com.ixriren.bizbox.next.tab.note.data.INoteData;
import com.ixriren.bizbox.next.tab.note.data.NoteData;
import com.ixriren.bizbox.next.tab.note.db.NoteDatabase;
import com.ixriren.bizbox.next.tab.note.exception.NoteException2;
import com.ixriren.bizbox.next.tab.note.exception.NoteReceiver;
import com.ixriren.bizbox.next.tab.note.request.NoteDeleteRequest;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.EditClearTextBox;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenu2;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuListView;

import java.util.ArrayList;

import org.json.JSONObject;

public class NoteSearchFragment extends BaseFragment {
	/**
	 * Search scopes passed to NoteDatabase.buildSearchQuery; TYPE_CHECK_ALL is the start value and
	 * the fallback for an unknown tab, and TYPE_IMPORT is the only scope that searches without a
	 * keyword.
	 */
	public static final int TYPE_CHECK_ALL = 200;
	public static final int TYPE_TITLE = 201;
	public static final int TYPE_CONTENT = 203;
	/* 중요 만 검색하기 */
	public static final int TYPE_IMPORT = 204;
	public static final String EXTRA_RELOAD = "extra_reload";

	private EditText searchEditText;

	/**
	 * Captured only on the keyboard search action and set to null by the clear button; while it is
	 * empty, searchNotes empties the list unless the scope is TYPE_IMPORT.
	 */
	private String searchKeyword;

	private int searchType;

	private CommonSwipeListView listView;

	private GroupLinearLayout groupLayout;

	private NoteListAdapter adapter;

	private boolean shouldOpenDetail;

	private INoteData selectedData;

	/**
	 * Set when a detail is opened, a remote delete completes or data is initialised; onDestroyView
	 * reads it to decide whether to broadcast NOTE_LIST_REFRESH.
	 */
	private boolean needRefresh = false;

	public NoteSearchFragment() {
		setFragmentTag(IntentActions.NOTE_SEARCH);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.activity_note_search);
		// On a failed session check the views are never bound, so listView stays null; onStart
		// checks for that before touching it.
		if (false == ((BizboxNextApplication) getActivity().getApplicationContext()).checkSessionData(getActivity())) {
			return;
		}
		initView();
	}

	private void initView() {
		listView = (CommonSwipeListView) findView(R.id.lv_search_result);
		adapter = new NoteListAdapter(getActivity(), R.layout.view_list_row_note_section_list, new ArrayList<INoteData>());
		listView.setListAdapter(adapter);
		listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			@Override
			public void onRefresh() {
				// Syncs from the server first; with true, RefreshCallback calls searchNotes with
				// isFirst true, so the first result is opened again.
				requestNoteList(true);
			}

			@Override
			public void onLoadMore() {
				// The reverse-order flag acts as a "more rows remain" marker set by searchNotes,
				// so paging only happens while fewer rows are shown than match; searchNotes(false,
				// false) appends without clearing.
				if (adapter.isReverseOrder()) {
					searchNotes(false, false);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int count = listView.getSwipeMenuListView().getHeaderViewsCount();

				// Header rows count in the list position but not in the adapter, e.g. with one
				// header, list position 3 is adapter item 2.
				position = position - count;
				boolean pending = adapter.isPending();

				// In edit mode a tap flips the check according to whether its icon is currently
				// visible, instead of opening the note.
				if (pending) {
					View checkView = view.findViewById(R.id.iv_note_check);
					adapter.toggleSelection(checkView.getVisibility() == View.VISIBLE ? false : true, checkView);
				} else {
					selectedData = adapter.getItem(position);
					shouldOpenDetail = true;
					openNoteDetail(selectedData);
				}
			}
		});

		searchType = TYPE_CHECK_ALL;

		EditClearTextBox editClearTextBox = (EditClearTextBox) findView(R.id.tv_search_word);
		searchEditText = editClearTextBox.getEditText();
		searchEditText.requestFocus();
		BizboxNextApplication.setFocusChainIds(searchEditText, searchEditText.getId());
		editClearTextBox.setOnSearchBoxListener(new EditClearTextBox.SearchBoxListener() {
			@Override
			public void onSearchTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void onSearchAction(int type) {
				if (EditorInfo.IME_ACTION_SEARCH == type) {
					// The keyword is read only here; typing alone never starts a search.
					searchKeyword = searchEditText.getText().toString();

					KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false);
					searchNotes(true, true);
					// searchNotes queries the database on this thread, so an empty adapter at this
					// point means the search found nothing.
					if (adapter.isEmpty()) {
						DialogHelper.showDialog(getActivity(), null, getString(R.string.no_result_search));
					}
				}
			}

			@Override
			public void onClearClicked() {
				adapter.clear();
				searchKeyword = null;
			}

		});

		groupLayout = (GroupLinearLayout) findView(R.id.gll_search_tab);
		groupLayout.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
			@Override
			public void onGroupChecked(ViewGroup group, View checkedView) {
				int type = -1;
				switch (checkedView.getId()) {
				case R.id.ll_search_check_all:
					type = TYPE_CHECK_ALL;
					break;
				case R.id.ll_search_title:
					type = TYPE_TITLE;
					break;
				case R.id.ll_search_content:
					type = TYPE_CONTENT;
					break;
				case R.id.ll_search_import:
					type = TYPE_IMPORT;
					break;
				default:
					break;
				}
				// An unrecognised tab id leaves -1, which falls back to searching all fields;
				// every tab change restarts the search from the first page.
				if (type == -1) {
					type = TYPE_CHECK_ALL;
				}
				searchType = type;
				searchNotes(true, true);
			}
		});

		listView.setOnItemLongClickListener(onItemLongClickListener);
		findView(R.id.edit_note_delete).setOnClickListener(onEditMenuClickListener);
		findView(R.id.edit_note_move).setOnClickListener(onEditMenuClickListener);
		findView(R.id.note_menu_close).setOnClickListener(onEditMenuClickListener);

		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu2 menu, final int index) {
				DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.note_delete_warnning), getString(R.string.btn_del),  getString(R.string.cancel), -1, -1,
						new ActionCallback() {
					@Override
					public void onPositive() {
						// Only swipe button 0 deletes. A local item is removed from the database
						// and the list, and then a sync runs; a remote item is deleted through a
						// request, and its success is handled in onRequestSuccess.
						if (index == 0) {
							INoteData data = adapter.getItem(position);
							if (data.isLocalData()) {
								removeLocalNote(data);
								requestNoteList(true);
								DialogHelper.showDialog(getActivity(), null, getString(R.string.note_delete_success));
							} else {
								deleteRemoteNote(data);
							}
						}
					}

					@Override
					public void onNegative() {
					}
				});
				return false;
			}
		});

		findView(R.id.btn_searchBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Without write permission on notes, the swipe menu and the long-press edit mode are
		// turned off as soon as the screen becomes visible.
		if (BizboxNextApplication.isWritablePermission(MenuType.NOTE, getContext(), nextSContext)) {
			if (listView != null) {
				listView.setListMenuVisible(true);
				listView.setOnItemLongClickListener(onItemLongClickListener);
			}
		} else {
			if (listView != null) {
				listView.setListMenuVisible(false);
				listView.setOnItemLongClickListener(null);
			}
		}
	};

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// A P032 response is a completed delete: the list is reloaded,
		// success is shown, and the note list is marked for refresh.
		if (request.getPid().equals("P032")) {
			requestNoteList(true);
			DialogHelper.showDialog(getActivity(), null, getString(R.string.note_delete_success));
			needRefresh = true;
		}
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
	}

	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			setEditMode(true);
			View checkView = view.findViewById(R.id.iv_note_check);
			adapter.toggleSelection(true, checkView);
			return true;
		}
	};

	private void searchNotes(boolean shouldRead, boolean isFirst) {
		// While a NoteReceiver sync is running the search is skipped; RefreshCallback runs it
		// again when the sync ends.
		if (NoteReceiver.getInstance(getActivity()).isRunning()) {
			return;
		}
		
		if (StringUtils.isNotEmpty(searchKeyword) || searchType == TYPE_IMPORT) {
			// Writes the keyword back into the box, so after a refresh the box shows the term that
			// produced the list.
			searchEditText.setText(searchKeyword);

			final NoteDatabase database = NoteDatabase.getInstance(getActivity());
			final StringBuffer sbSql = database.buildSearchQuery(searchKeyword, searchType);
			// The total match count is taken before the paging clause is appended, so it counts
			// every matching row, not just one page.
			int count = database.countRows(sbSql);
			
			int limit = 30;
			// A re-read that is not a first load keeps the list length: with 60 rows shown the
			// limit becomes 60, not 30. This must be computed before adapter.clear() resets the
			// count.
			if(shouldRead && !isFirst && adapter.getCount() >= 30){
				limit = adapter.getCount();
			}
			
			if (shouldRead) {
				adapter.clear();
			}
			
			database.appendPagingClause(sbSql, adapter, limit);
			final Cursor cursor = database.rawQuery(sbSql.toString());
			if (cursor != null && cursor.moveToFirst()) {
				do {
					String noteUid = cursor.getString(cursor.getColumnIndex("n_uid"));
					String folderUid = cursor.getString(cursor.getColumnIndex("f_uid"));
					// A row with an empty n_uid but a non-empty f_uid is a folder; every other row
					// is built as a NoteData.
					if (!StringUtils.isNotEmpty(noteUid) && StringUtils.isNotEmpty(folderUid)) {
						// 폴더
						FolderData folderData = new FolderData(getActivity(), cursor);
						adapter.add2((INoteData) folderData);
					} else {
						NoteData noteData = new NoteData(getActivity(), cursor);
						adapter.add2((INoteData) noteData);
					}
				} while (cursor.moveToNext());
				cursor.close();
				
				// Example: 75 matches with 30 loaded sets the flag and enables onLoadMore; once
				// all 75 are loaded it is cleared.
				if(adapter.getCount() < count){
					adapter.setReverseOrder(true);
				}else{
					adapter.setReverseOrder(false);
				}
			}else{
				if (cursor != null) {
					cursor.close();
				}
				adapter.setReverseOrder(false);
			}
			database.closeDatabase();

			// The first item may be a note or a folder.
			INoteData firstNoteData = adapter.getFirstItem();
			adapter.notifyDataSetChanged();

			if (listView.getSwipeRefreshLayout().isRefreshing()) {
				listView.getSwipeRefreshLayout().setRefreshing(false);
			}
			if (isFirst) {
				openNoteDetail(firstNoteData);
				if (adapter != null && !adapter.isEmpty()) {
					listView.getSwipeMenuListView().setSelection(0);
				}
			}
		} else {
			// Without a keyword, any scope other than TYPE_IMPORT simply empties the list.
			adapter.clear();
			adapter.notifyDataSetChanged();
			return;
		}
	}

	private void requestNoteList(boolean shouldRead) {
		showProgress();
		// The flag travels through RefreshCallback and becomes searchNotes' isFirst argument once
		// the sync returns.
		NoteReceiver.getInstance(getActivity()).startReceive(getActivity(), nextSContext, new RefreshCallback(shouldRead));
	}

	/**
	 * Edit mode swaps the search bar for the edit toolbar and hides the keyboard; leaving it
	 * empties the selection so no stale checks remain.
	 */
	private void setEditMode(boolean isPending) {
		LinearLayout searchArea = (LinearLayout) findView(R.id.note_search_edit_area);
		LinearLayout editMenu = (LinearLayout) findView(R.id.note_toolbar_menu_edit);
		if (isPending) {
			editMenu.setVisibility(View.VISIBLE);
			searchArea.setVisibility(View.GONE);
			adapter.setPending(true);
			adapter.notifyDataSetChanged();
			KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false);
		} else {
			if (!adapter.getSelectedItems().isEmpty()) {
				adapter.getSelectedItems().clear();
			}
			adapter.setPending(false);
			adapter.notifyDataSetChanged();
			editMenu.setVisibility(View.GONE);
			searchArea.setVisibility(View.VISIBLE);
		}
	}

	private View.OnClickListener onEditMenuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.note_menu_close) {
				setEditMode(false);

			} else if (id == R.id.edit_note_delete) { // 노트삭제
				if (adapter.getSelectedItems().isEmpty()) {
					DialogHelper.showDialog(getActivity(), null, getString(R.string.note_warnning4));
					return;
				}
				DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.note_delete_warnning), getString(R.string.btn_del), null,-1,-1,
						new ActionCallback() {
							@Override
							public void onPositive() {
								if (!adapter.getSelectedItems().isEmpty()) {
									// A folder or a linked note in the selection triggers a second
									// warning before anything is deleted; items that are not
									// folders are treated as NoteData.
									boolean hasFolder = false;
									for (int index = 0; index < adapter.getSelectedItems().size(); index++) {
										INoteData data = adapter.getSelectedItems().get(index);
										if (data.isFolder()) {
											hasFolder = true;
										} else if (((NoteData) data).isLink()) {
											hasFolder = true;
										}
									}
									if (hasFolder) {
										DialogHelper.showConfirmDialog(
												getActivity(),
												null,
												getString(R.string.note_warnning7),
												new ActionCallback() {
													@Override
													public void onPositive() {
														deleteCheckedItems();
													}

													@Override
													public void onNegative() {
													}
												});
									} else {
										deleteCheckedItems();
									}
								}
							}

							@Override
							public void onNegative() {
							}
						});
			} else if (id == R.id.edit_note_move) {// 노트이동
				// Only notes are moved; selected folders are dropped, and if no notes remain a
				// warning is shown instead.
				ArrayList<NoteData> notes = new ArrayList<NoteData>();
				if (!adapter.getSelectedItems().isEmpty()) {
					for (int index = 0; index < adapter.getSelectedItems().size(); index++) {
						INoteData data = adapter.getSelectedItems().get(index);
						if (!data.isFolder()) {
							notes.add((NoteData) data);
						}
					}
				}
				if (notes.isEmpty()) {
					DialogHelper.showDialog(getActivity(), null, getString(R.string.note_warnning4));
					return;
				}
				Bundle bundle = new Bundle();
				try {
					// If serialisation throws, the bundle lacks "data" but the move screen is
					// still opened.
					bundle.putString("data", JsonUtils.toJson(notes));
					bundle.putString("data_from_activity", IntentActions.NOTE_SEARCH);
				} catch (Exception e) {
					e.printStackTrace();
				}
				NoteFolderMoveFragment fragment = new NoteFolderMoveFragment();
				fragment.setNavigator(getNavigator());
				fragment.setEventListener(getMessageListener());
				fragment.setArguments(bundle);
				// The move screen is attached only when the host is a SlidingContentActivity, yet
				// edit mode is left in either case.
				if (getActivity() instanceof SlidingContentActivity) {
					((SlidingContentActivity) getActivity()).addToListFrame(fragment, true, fragment.getFragmentTag());
				}
				setEditMode(false);
			}
		}
	};

	/**
	 * Splits the selection by isLocalData. Local items leave the selection and the database at
	 * once; remote items go to the server in one NoteDeleteRequest, and the reload waits for its
	 * success callback.
	 */
	private void deleteCheckedItems() {
		ArrayList<INoteData> localList = new ArrayList<INoteData>();
		ArrayList<INoteData> deleteList = new ArrayList<INoteData>();
		for (int index = 0; index < adapter.getSelectedItems().size(); index++) {
			INoteData data = adapter.getSelectedItems().get(index);
			if (data.isLocalData()) {
				localList.add(data);
			} else {
				deleteList.add(data);
			}
		}
		if (!localList.isEmpty()) {
			for (int index = 0; index < localList.size(); index++) {
				INoteData localData = localList.get(index);
				adapter.getSelectedItems().remove(localData);
				removeLocalNote(localData);
			}
		}
		// With no remote items there is no request to wait for, so success is shown and a sync
		// runs here.
		if (deleteList.isEmpty()) {
			DialogHelper.showDialog(getActivity(), null, getString(R.string.note_delete_success));
			requestNoteList(true);
		} else {
			if (!deleteList.isEmpty()) {
				deleteRemoteNotes(deleteList);
			}
		}
		// Leaving edit mode also clears whatever remote items are still selected.
		setEditMode(false);
	}

	/**
	 * Highlights the item in the adapter and sends it to the detail pane as a parcelable; a null
	 * item sends an empty bundle.
	 */
	private void openNoteDetail(INoteData data) {
		needRefresh = true;
		if (adapter != null) {
			adapter.setSelectedNote(data);
			adapter.notifyDataSetChanged();
		}
		Bundle bundle = new Bundle();
		if (data != null) {
			try {
				bundle.putParcelable("data", data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sendMessage(IntentActions.NOTE_DETAIL, bundle);
	}

	/**
	 * Deletes by uid and sequence from the folder or note table according to the item kind;
	 * nothing happens while the adapter is null.
	 */
	private void removeLocalNote(INoteData data) {
		if (adapter != null) {
			adapter.remove(data);
			NoteDatabase database = NoteDatabase.getInstance(getActivity());
			if (data.isFolder()) {
				FolderData folderData = (FolderData) data;
				database.deleteFolder(folderData.getFolderUid(), folderData.getFolderSeq());
			} else {
				NoteData notedata = (NoteData) data;
				database.deleteNote(notedata.getNoteUid(), notedata.getNoteSeq());
			}
			database.closeDatabase();
		}
	}

	private void deleteRemoteNote(INoteData data) {
		requestWithProgress(new NoteDeleteRequest(nextSContext, data));
	}

	private void deleteRemoteNotes(ArrayList<INoteData> list) {
		requestWithProgress(new NoteDeleteRequest(nextSContext, list));
	}

	public void setNeedRefresh(boolean refresh) {
		needRefresh = refresh;
	}

	/**
	 * Bridges a NoteReceiver sync back to the local search, passing shouldRead on as searchNotes'
	 * isFirst.
	 */
	class RefreshCallback implements NoteReceiver.NoteReceiveListener {
		private boolean shouldRead = true;

		public RefreshCallback(boolean shouldRead) {
			this.shouldRead = shouldRead;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(JSONObject jsonObject, boolean isCache) {
			hideProgress(true);
			searchNotes(true, shouldRead);
		}

		@Override
		public void onError(Exception exception) {
			// A NoteException2 returns here without searching or hiding the progress; any other
			// error still searches the local data with the first result opened.
			if (exception instanceof NoteException2) {
				return;
			}
			searchNotes(true, true);
			hideProgress(true);
		}
	}

	@Override
	public void onInitData(Bundle extra) {
		needRefresh = true;
		// With no extras or no key the value defaults to true, which reloads and opens the first
		// result.
		boolean isFolderRefresh = extra != null ? extra.getBoolean("extra_is_list_detail_refresh", true) : true;
		requestNoteList(isFolderRefresh);
	}

	public void onClickBack(View v) {
	}

	public void onBack() {
		// Back only navigates when this fragment sits inside a NoteListFragment.
		if (getParentFragment() instanceof NoteListFragment) {
			((NoteListFragment) getParentFragment()).navigateBack();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The refresh message goes out only if something here may have changed the notes, as
		// recorded in needRefresh.
		if (needRefresh) {
			Bundle bundle = new Bundle();
			bundle.putInt("extra_is_request_type", 0);
			sendMessage(IntentActions.NOTE_LIST_REFRESH, bundle);
		}
		KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false, 50L);
	}
}
