/*
 * Shows a paged list of notes tied to a schedule and opens the chosen one in a view-only detail
 * screen. The arguments give the schedule number and a JSON list of notes already attached to it.
 * Those notes are marked selected, and their numbers go with every search request. The first page
 * loads on create, and its first note opens at once. Scrolling to the bottom and stopping asks for
 * the next page, but only while the last response said more rows exist. The sync time from the
 * first response is kept and sent with all later page requests.
 */
package com.ixriren.bizbox.next.tab.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.note.adapter.SyncFolderNoteAdapter;
import com.ixriren.bizbox.next.tab.note.data.NoteData;
import com.ixriren.bizbox.next.tab.note.data.SyncFolderNoteData;
import com.ixriren.bizbox.next.tab.note.request.NoteSearchRequest;
import com.ixriren.bizbox.next.tab.note.response.SyncFolderNoteResponse;
import com.ixriren.bizbox.next.tab.schedule_new.data.SchNoteList;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

/** 노트 리스트 화면. */
public class NoteListFragment2 extends BaseFragment {

	private static final String TAG = "g";

	/** 스케쥴 번호를 인자로 넘기기 위한 키. */
	public static final String EXTRA_SCHEDULE_SEQ = "extra_schedule_seq";

	/** 선택된 리스트. */
	public static final String EXTRA_ADD_LIST = "extra_add_list";

    /**
     * Rows per request; also the divisor that turns the current row count into the next page
     * number in loadNotes.
     */
    private static final int PAGE_SIZE = 30;

	private SyncFolderNoteAdapter noteAdapter;

	private ListView listView;

	/**
	 * Sync time taken from the first successful response. Once set it is never replaced, so every
	 * later page request sends the same value.
	 */
	private String nextKey;

	/**
	 * Schedule number from the arguments, attached to each search request; stays null when no
	 * arguments are given.
	 */
	private String scheduleSeq;

	public NoteListFragment2() {
		setFragmentTag(IntentActions.NOTE_SCHEDULE_LIST);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_note_schedule_list);

		initViews();

		loadNotes(0);
	}

	private void initViews() {
		noteAdapter = new SyncFolderNoteAdapter(getBaseActivity(), R.layout.view_list_row_note_list, new ArrayList<SyncFolderNoteData>());
		noteAdapter.setHideImportIcon(true);
		listView = (ListView) findView(R.id.lv_note_list);
		// Without arguments nothing is preselected. A parse failure is printed and stops adding
		// selections, but any rows added before it stay selected.
		if (getFragmentArguments() != null) {
			try {
				scheduleSeq = getFragmentArguments().getString(EXTRA_SCHEDULE_SEQ);
				ArrayList<SchNoteList> list = JsonUtils.fromJson(getFragmentArguments().getString(EXTRA_ADD_LIST), new TypeReference<ArrayList<SchNoteList>>() {
				});
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						SyncFolderNoteData data = new SyncFolderNoteData(list.get(i));
						noteAdapter.addSelectedItem(data);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		listView.setAdapter(noteAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

				// Header rows count in the raw position, so they are subtracted to index into the
				// adapter.
				position = position - listView.getHeaderViewsCount();

				SyncFolderNoteData data = noteAdapter.getItem(position);
				openNote(data);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			private boolean atBottom = false;

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Recomputed on every scroll event; true only when the last visible row is the
				// last row of a non-empty list.
				atBottom = totalItemCount > 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads only once scrolling settles at the bottom, and the flag is cleared so a
				// later idle event needs new scrolling first. The adapter's reverse-order flag
				// holds the server's more-rows flag here, so nothing loads after the last page.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && atBottom) {
					atBottom = false;

					if (noteAdapter.isReverseOrder()) {
						loadNotes(1);
					}
				}
			}
		});
	}

	@Override
	public void onInitData(Bundle oSavedInstance) {

	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {

		AppLog.debug(TAG, "onDataRequestError()");
		// A missing response, or a fragment that is being removed, gets no dialog.
		if (response == null || isRemoving()) {
			return;
		}

		String message = response.getResultMessage();
		Exception ex = response.getException();
		if (ex != null) {
			// An exception in the response takes precedence over the server's result message.
			message = DialogHelper.getErrorMessage(getBaseActivity(), ex);
		}

		DialogHelper.showError(getBaseActivity(), message, new DismissCallback() {

			@Override
			public void onDismiss() {
				// Any load error closes the host activity once the dialog is dismissed.
				getBaseActivity().finish();
			}
		});
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		if (request.getPid().equals("P036")) {
			// The request carries the page mode from loadNotes in its total-count field: 0 for a
			// first load, 1 for a next page.
			int loadMode = ((NoteSearchRequest) request).getTotalCount();
			SyncFolderNoteResponse searchResult = (SyncFolderNoteResponse) response;
			if (loadMode == 0) {
				noteAdapter.clear();
			}
			if (nextKey == null) {
				nextKey = searchResult.getSyncTime();
			}
			// Stores whether the server has more rows; the scroll listener checks this before
			// asking for another page.
			noteAdapter.setReverseOrder(searchResult.isMoreYn());
			noteAdapter.addAll(searchResult.getNoteList());
			noteAdapter.notifyDataSetChanged();
			// Only a first load rewinds and opens the first row. Appended pages leave the scroll
			// position and the open note alone.
			if (loadMode != 1) {
				listView.setSelection(0);
				// 처음 조회한 경우 첫 번째 노트를 바로 연다.
				if (noteAdapter.getCount() > 0) {
					openNote(noteAdapter.getItem(0));
				}
			}
		}
	}

	/** 노트 상세 화면으로 전환. */
	private void openNote(SyncFolderNoteData data) {
		if (noteAdapter != null) {
			noteAdapter.setSelectedNote(data);
			noteAdapter.notifyDataSetChanged();
		}

		NoteData note = new NoteData();
		// Only the note number is passed on, as a view-only parcel under the key data.
		note.setNoteSeq(data.getGbnSeq());
		Bundle b = new Bundle();
		try {
			b.putParcelable("data", note);
			b.putBoolean("extra_view_only", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendMessage(IntentActions.NOTE_VIEW, b);
	}

	/** 0 이면 처음부터, 1 이면 다음 페이지를 조회한다. */
	private void loadNotes(int pageIndex) {
		// Joins the number of each preselected note with commas, e.g. selected notes 12 and 15
		// give 12,15. With nothing selected the string is empty.
		StringBuffer noteSeqListBuffer = new StringBuffer();
		for (String key : noteAdapter.getSelectedItems().keySet()) {
			if (noteSeqListBuffer.length() != 0) {
				noteSeqListBuffer.append(",");
			}
			noteSeqListBuffer.append(noteAdapter.getSelectedItems().get(key).getGbnSeq());
		}

		// Clears the more-rows flag while the request is pending, so further bottom-of-list
		// scrolls cannot fire duplicate page loads until the response sets it again.
		noteAdapter.setReverseOrder(false);
		// Mode 0 asks for page 1. Mode 1 derives the next page from the rows held: 30 rows give 30
		// / 30 + 1 = 2, and 45 rows also give 2 by integer division. Any other value falls back to
		// page 1.
		int pageNo = (pageIndex == 0 ? 1 : (pageIndex == 1 ? noteAdapter.getCount() / PAGE_SIZE + 1 : 1));

		NoteSearchRequest request = new NoteSearchRequest(nextSContext, "", noteSeqListBuffer.toString(), pageNo, PAGE_SIZE, nextKey);
		request.setSchSeq(scheduleSeq);
		// Stores the mode in the request so onRequestSuccess can tell a first load from a next
		// page.
		request.setTotalCount(pageIndex);
		requestWithProgress(request);
	}

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		super.onActivityResult2(requestCode, resultCode, data);

		if (resultCode != Activity.RESULT_OK) {
			return;
		}
	}
}
