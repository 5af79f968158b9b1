/*
 * Lists earlier versions of a document passed in through the intent and opens a chosen version in
 * a detail fragment. loadIntentData parses the current document from "data" and the version list
 * from HISTORY_DATAS_KEY, falling back to an empty list. It must run before initListView, which
 * binds that list to the adapter. Selecting a row marks it as a DOC_VERSION box, copies the folder
 * code and type from the current document when one was parsed, and opens it editable as an old
 * document. The refresh, load-more and request callbacks shown here are empty.
 */
package com.ixriren.bizbox.next.tab.edms;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.edms.adapter.EdmsVersionAdapter;
import com.ixriren.bizbox.next.tab.edms.data.EDMS_BOX_TYPE;
import com.ixriren.bizbox.next.tab.edms.data.EdmsBoxData;
import com.ixriren.bizbox.next.tab.edms.data.EdmsDocListData;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class EdmsVersionListActivity extends BaseContentActivity {

	private CommonSwipeListView listView;
	private EdmsVersionAdapter adapter;
	/**
	 * Intent extra holding a JSON array of EdmsDocListData versions.
	 */
	protected static final String HISTORY_DATAS_KEY = "history_datas";

	private List<EdmsDocListData> historyList;
	private EdmsDocListData docData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edms_version_list);
		loadIntentData();
		initListView();
	}

	private void loadIntentData() {
		try {
			// A missing or malformed extra leaves docData null, and openVersion then skips copying
			// the folder fields.
			docData = JsonUtils.fromJson(getIntent().getStringExtra("data"), EdmsDocListData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			historyList = JsonUtils.fromJson((Object) getIntent().getStringExtra(HISTORY_DATAS_KEY),
					new TypeReference<ArrayList<EdmsDocListData>>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any parse failure or missing extra still leaves a non-null, empty list for the adapter.
		if (historyList == null) {
			historyList = new ArrayList<EdmsDocListData>();
		}
	}

	private void initListView() {
		listView = (CommonSwipeListView) findViewById(R.id.lv_edms_list);
		adapter = new EdmsVersionAdapter(this, historyList);
		listView.setListAdapter(adapter);
		listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EdmsDocListData selectedData = (EdmsDocListData) parent.getItemAtPosition(position);
				openVersion(selectedData);
			}

			@Override
			public void onLoadMore() {

			}
		});
		// The list is fixed from the intent, so the menu and search box are hidden.
		listView.setListMenuVisible(false);
		listView.setSearchBoxVisible(false);
		adapter.notifyDataSetChanged();
	}

	private void openVersion(EdmsDocListData selectedData) {
		// The DOC_VERSION box type tells the detail fragment that this entry is a version, not the
		// current document.
		EdmsBoxData boxData = new EdmsBoxData(EDMS_BOX_TYPE.DOC_VERSION);
		selectedData.setBoxData(boxData);
		if (docData != null){
			selectedData.setDir_cd(docData.getDir_cd());
			selectedData.setDir_type(docData.getDir_type());
		}
		Bundle bundle = new Bundle();
		try {
			// The old-document flag is set before serialization, so it survives even if toJson
			// throws and "data" is never stored.
			bundle.putBoolean("extra_is_old_document", true);
			bundle.putString("data", JsonUtils.toJson(selectedData));
		} catch (Exception e) {
			e.printStackTrace();
		}

		EdmsDetailFragment fragment = new EdmsDetailFragment();
		fragment.setEditable(true);
		fragment.setArguments(bundle);
		onOpen(fragment, true);
	}

	@Override
	public void onRequestStarted(BaseRequest calledRequest) {

	}

	@Override
	public void onRequestSuccess(BaseRequest calledRequest, GatewayResponse response) {

	}
}
