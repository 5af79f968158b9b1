/*
 * Shows fax folders as a picker and returns the tapped folder to the caller. The list comes either
 * from a JSON array in the "data3" extra or, when that extra is absent, from a folder request
 * built from the "data" number data. Both paths put an "all folders" entry with an empty key first
 * and check the entry whose key matches the "data2" folder; when no "data2" is given, "all" is
 * checked. A tap returns the folder JSON in "data" with `RESULT_OK`, the cancel title button
 * returns `RESULT_CANCELED`, and an empty folder list shows a dialog that closes the screen.
 */
package com.ixriren.bizbox.next.tab.fax;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.fax.adapter.FaxFolderListAdapter;
import com.ixriren.bizbox.next.tab.fax.data.FaxFolderList;
import com.ixriren.bizbox.next.tab.fax.data.NoList;
import com.ixriren.bizbox.next.tab.fax.request.FaxFolderRequest;
import com.ixriren.bizbox.next.tab.fax.response.FaxFolderResponse;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

/**
 * 팩스- 검색- 팩스함 선택 목록
 */

public class FaxSearchBoxListActivity extends BaseContentActivity {
	// 팩스 폴더 정보 어댑터
	private FaxFolderListAdapter adapter = null;
	// 선택된 팩스함
	private FaxFolderList selectedFolder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BizboxNextApplication application = (BizboxNextApplication) getApplicationContext();
		// If the session check fails, this returns before any view or adapter exists.
		if (!application.checkSessionData(this)) {
			return;
		}

		setContentView(R.layout.activity_fax_search_fax_box);

		// `setupViews` must come first because `loadIntentData` adds rows to the adapter it
		// creates.
		setupViews();
		loadIntentData();
		adapter.notifyDataSetChanged();
	}

	private void setupViews() {
		adapter = new FaxFolderListAdapter(this, R.layout.view_list_row_fax_search_box_list, new ArrayList<FaxFolderList>());
		CommonSwipeListView listView = (CommonSwipeListView) findViewById(R.id.lv_fax_search_box);
		listView.setListAdapter(adapter);
		listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Whatever row is tapped, including "all", is returned; if JSON conversion fails,
				// the result is still `RESULT_OK` without the "data" extra.
				FaxFolderList faxFolder = (FaxFolderList) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				try {
					intent.putExtra("data", JsonUtils.toJson(faxFolder));
				} catch (Exception e) {
					e.printStackTrace();
				}
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	private void loadIntentData() {
		Intent intent = getIntent();
		try {
			NoList noListData = JsonUtils.fromJson(intent.getStringExtra("data"), NoList.class);
			// Without "data2", `selectedFolder` stays null, which makes the "all" entry the
			// checked one.
			if (intent.hasExtra("data2")) {
				selectedFolder = JsonUtils.fromJson(intent.getStringExtra("data2"), FaxFolderList.class);
			}

			// A folder list passed in "data3" is used directly; only its absence triggers the
			// network request below.
			if (intent.hasExtra("data3")) {
				ArrayList<FaxFolderList> folders = JsonUtils.fromJsonType(intent.getStringExtra("data3"),
						new TypeReference<ArrayList<FaxFolderList>>() {
						});

				// A null or empty passed list shows the empty-folder dialog and adds no rows; the
				// screen finishes when the dialog is dismissed.
				if (checkEmptyFolders(folders)) {
					return;
				}

				// add ALL
				if (folders != null) {
					FaxFolderList allFolder = new FaxFolderList();
					allFolder.setFaxFolderKey("");
					allFolder.setFaxFolderName(getString(R.string.fax_box_all));
					if (selectedFolder == null) {
						allFolder.setCheckItem(true);
					}
					adapter.add(allFolder);

					for (int i = 0; i < folders.size(); i++) {
						// A folder is pre-checked when its key equals the selected folder's key.
						if (selectedFolder != null && selectedFolder.getFaxFolderKey().equals(folders.get(i).getFaxFolderKey()))
							folders.get(i).setCheckItem(true);

						adapter.add(folders.get(i));
					}

					adapter.notifyDataSetChanged();
				}
			} else
				sendUniqueRequest(new FaxFolderRequest(sContext, noListData));

		} catch (Exception e) {
			// Parse errors are only logged; the screen then stays open with whatever rows were
			// added so far.
			e.printStackTrace();
		}
	}

	@Override
	public void onTitleButtonClick(int which) {
		// Only the cancel title button is handled; any other title button does nothing.
		switch (which) {
		case CommonTitleView.TYPE_CANCEL:
			cancelSelection();
			break;
		default:
			break;
		}
	}

	/**
	 * Cancels the picker.
	 */
	public void cancelSelection() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	/**
	 * Returns true after showing a dialog that finishes this screen on dismiss, and callers must
	 * stop adding rows; returns false for a non-empty list.
	 */
	private boolean checkEmptyFolders(ArrayList<FaxFolderList> folders) {
		if (folders == null || folders.isEmpty()) {
			DialogHelper.showDialog(this, null, getString(R.string.fax_folder_move_empty), new DismissCallback() {
				@Override
				public void onDismiss() {
					FaxSearchBoxListActivity.this.finish();
				}
			});
			return true;
		}

		return false;
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
		// A progress view is shown when a request starts; `reset(true)` is called on both the
		// error and the success path.
		showProgressView();
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		super.showRequestError(request, response, this);
		reset(true);
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		reset(true);

		// Builds the same "all" entry and checked state as the intent path in `loadIntentData`, so
		// a change to one must be made in both.
		if ("P175".equals(request.getPid())) {
			FaxFolderResponse data = (FaxFolderResponse) response;
			ArrayList<FaxFolderList> list = data.getFaxFolderList();

			if (checkEmptyFolders(list)) {
				return;
			}

			// add ALL
			FaxFolderList allFolder = new FaxFolderList();
			allFolder.setFaxFolderKey("");
			allFolder.setFaxFolderName(getString(R.string.fax_box_all));
			if (selectedFolder == null) {
				allFolder.setCheckItem(true);
			}
			adapter.add(allFolder);

			for (int i = 0; i < list.size(); i++) {
				if (selectedFolder != null && selectedFolder.getFaxFolderKey().equals(list.get(i).getFaxFolderKey()))
					list.get(i).setCheckItem(true);

				adapter.add(list.get(i));
			}

			adapter.notifyDataSetChanged();
		}

	}
}
