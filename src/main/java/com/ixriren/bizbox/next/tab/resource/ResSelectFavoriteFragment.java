/*
 * Lists favorite resources for selection. onCreate2 builds the list over an empty adapter and
 * sends a ResourceSearchRequest with "1", allowing a cached result. onInitData sends the same
 * request without the cache. A P315 response is filtered to rows whose getsechType is "1", and
 * those rows replace the adapter's contents. Row taps toggle entries in the static selectedItems
 * map shared with the other selection screens. The search button hands this fragment to the host's
 * openSearch.
 */
package com.ixriren.bizbox.next.tab.resource;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.resource.adapter.ResourceListAdapter;
import com.ixriren.bizbox.next.tab.resource.request.ResourceSearchRequest;
import com.ixriren.bizbox.next.tab.resource.data.ResourceListData;
import com.ixriren.bizbox.next.tab.resource.response.ResourceListResponse;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 자원선택 - 즐겨찾기 화면
 * </pre>
 */
public class ResSelectFavoriteFragment  extends BaseFragment {

	private CommonSwipeListView listView;
	private ResourceListAdapter listAdapter;
	private ResSelectMainActivity selectActivity;

	public ResSelectFavoriteFragment() {
		super();
		setFragmentTag(IntentActions.FRAGMENT_RES_SELECT_FAVORITE);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);

		setContentView(R.layout.fragment_res_select_favorite);

		// The host must be a ResSelectMainActivity; any other host makes this cast throw
		// ClassCastException.
		selectActivity = (ResSelectMainActivity)getParentActivity();

		setupListView();

		loadFavorites(true);
	}

	private void loadFavorites(boolean useCache) {
		ResourceSearchRequest request = new ResourceSearchRequest(nextSContext, "1");
		// useCache is true on first creation and false when onInitData reloads.
		sendRequest(useCache, request);
	}

	private void setupListView() {

		listView = (CommonSwipeListView) findView(R.id.lv_res_favorite_list);
		listAdapter = new ResourceListAdapter(getParentActivity(), R.layout.view_list_row_res_schedule_select, new ArrayList<ResourceListData>());
		listView.setListAdapter(listAdapter);

		listView.setOnClickSearch(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectActivity.openSearch(ResSelectFavoriteFragment.this);
			}
		});

    	listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
			}

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

				//자원선택 데이터 객체
				ResourceListData dto = (ResourceListData) adapterView.getItemAtPosition(position);

				// Same toggle as on the confirm screen: an unselected iv_select adds the row under
				// its resSeq, a selected one removes it, and the redraw refreshes the marks.
				if (!((ImageView)view.findViewById(R.id.iv_select)).isSelected()) {
					ResSelectMainActivity.selectedItems.put(dto.getresSeq(), dto);
				} else {
					ResSelectMainActivity.selectedItems.remove(dto.getresSeq());
				}

				listAdapter.notifyDataSetChanged();
			}
		});

	}

	private void setFavoriteList(List<ResourceListData> tempList) {

		// A null list keeps the current rows, while an empty list clears them.
		if (tempList == null) return;

		listAdapter.clear();
		listAdapter.addAll(tempList);
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onInitData(Bundle data) {
		loadFavorites(false);
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// Results arrive through onRequestSuccess keyed by pid; only P315 rows whose search type is
		// "1" are kept as favorites.
		if(request.getPid().equals("P315")) {

			ResourceListResponse listResponse = (ResourceListResponse) response;

			ArrayList<ResourceListData> tempList = listResponse.getResourceList();

			ArrayList<ResourceListData> list = new ArrayList<ResourceListData>();
			if(tempList != null) {
				for (ResourceListData data : tempList) {
					// Rows of any other type are dropped, so an empty or null server list leaves
					// the adapter empty.
					if (data.getsechType().equals("1")) {
						list.add(data);
					}
				}
			}

			setFavoriteList(list);
		}
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// Error handling is delegated to the base class. The adapter is then notified only when it
		// holds no rows.
		super.handleResponseWithFragment(request, response, this);
		if (listAdapter != null) {
			if (listAdapter.isEmpty()) {
				listAdapter.notifyDataSetChanged();
			}
		}
	}

}
