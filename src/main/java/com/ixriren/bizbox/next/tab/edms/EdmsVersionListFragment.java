/*
 * Shows a read-only list of earlier versions of one document, both passed in as JSON arguments:
 * "data" for the current document and HISTORY_DATAS for the versions. Tapping a row opens
 * EdmsDetailFragment in non-editable mode for that version, with box type DOC_VERSION and the
 * current document's directory code and type copied over. No requests are sent, and refresh and
 * load more do nothing.
 */
package com.ixriren.bizbox.next.tab.edms;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.edms.adapter.EdmsVersionAdapter;
import com.ixriren.bizbox.next.tab.edms.data.EDMS_BOX_TYPE;
import com.ixriren.bizbox.next.tab.edms.data.EdmsBoxData;
import com.ixriren.bizbox.next.tab.edms.data.EdmsDocListData;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * 이전 버전 보기 -
 */
@Deprecated
public class EdmsVersionListFragment extends BaseFragment {
	
	/**
	 * Argument key whose value is a JSON array of version entries.
	 */
	protected static final String HISTORY_DATAS = "history_datas";
	
	private EdmsVersionAdapter versionListAdapter;
	
	private CommonSwipeListView versionListView;
	
	private EdmsDocListData document;
	private List<EdmsDocListData> versionList;
	
	
	public EdmsVersionListFragment() {
		setFragmentTag(IntentActions.EDMS_VERSION);
	}
	
	
	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		
		setContentView(R.layout.fragment_edms_version_list);
		
		loadArguments();
		initList();
	}
	
	
	private void loadArguments() {
		try {
			document = JsonUtils.fromJson(getArgs().getString("data"), EdmsDocListData.class);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		try {
			// A TypeReference is needed so Jackson builds a typed ArrayList; a parse failure
			// leaves versionList null, and it is then replaced by an empty list.
			versionList = JsonUtils.fromJson(getArgs().getString(HISTORY_DATAS), new TypeReference<ArrayList<EdmsDocListData>>(){});
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		if(versionList == null) {
			versionList = new ArrayList<>();
		}
	}
	
	private void initList() {
		versionListView = findView(R.id.lv_edms_list);
		
		versionListAdapter = new EdmsVersionAdapter(getHostActivity(), versionList);
		versionListView.setListAdapter(versionListAdapter);
		versionListView.setOnCommonSwipeListListener(new CommonSwipeListViewListener());
		// Hides the list menu and search box, since this list only browses.
		versionListView.setListMenuVisible(false);
		versionListView.setSearchBoxVisible(false);
		versionListAdapter.notifyDataSetChanged();
	}

	private void openVersionDetail(Bundle args, EdmsDocListData data) {
		// Marks the opened detail as a version view rather than a normal box document.
		EdmsBoxData boxData = new EdmsBoxData(EDMS_BOX_TYPE.DOC_VERSION);

		data.setBoxData(boxData);
		
		// The document is null when "data" failed to parse; the version then keeps its own
		// directory fields.
		if(document != null) {
			data.setDir_cd(document.getDir_cd());
			data.setDir_type(document.getDir_type());
		}
		
		if(args == null) args = new Bundle();
		
		try {
			args.putString("data", JsonUtils.toJson(data));
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		EdmsDetailFragment detailFragment = new EdmsDetailFragment();
		// Versions open read-only in the detail screen.
		detailFragment.setEditable(false);
		detailFragment.setArguments(args);
		showFragment(detailFragment);
	}

	public class CommonSwipeListViewListener implements CommonSwipeListView.OnCommonSwipeListListener {
		
		@Override public void onRefresh() {}
		@Override public void onLoadMore() {}
		
		@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			EdmsDocListData version = (EdmsDocListData) parent.getItemAtPosition(position);
			
			openVersionDetail(null, version);
		}
	};


	@Override public void onInitData(Bundle b) {}
	@Override public void onRequestStarted(BaseRequest request) {}
	@Override public void onRequestSuccess(BaseRequest request, GatewayResponse response) {}
	
}
