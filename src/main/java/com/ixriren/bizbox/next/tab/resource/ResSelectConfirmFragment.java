/*
 * Shows the resources currently chosen in the resource selection flow and lets the user deselect
 * them. The list comes from ResSelectMainActivity.getSelectedList(). Tapping a row adds or removes
 * its entry in the static selectedItems map, keyed by resSeq, based on the row's iv_select state,
 * then redraws the list. No requests are sent, and onInitData only redraws.
 */
package com.ixriren.bizbox.next.tab.resource;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.resource.adapter.ResourceListAdapter;
import com.ixriren.bizbox.next.tab.resource.data.ResourceListData;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;

/**
 * <pre>
 * 자원선택 확인 화면
 * </pre>
 */
public class ResSelectConfirmFragment  extends BaseFragment {

	private static final String TAG = "g";

	private ResourceListAdapter listAdapter;		//자원선택 리스트에 대한 ListView Adapter

	public ResSelectConfirmFragment() {
		super();
		setFragmentTag(IntentActions.FRAGMENT_RES_SELECT_CONFIRM);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);

		setContentView(R.layout.fragment_res_select_confirm);

		AppLog.logMessage(TAG, "onCreate()");

        CommonSwipeListView listView = (CommonSwipeListView) findView(R.id.lv_res_favorite_list);
		// Uses the shared selection list from ResSelectMainActivity as its data instead of loading
		// anything.
		listAdapter = new ResourceListAdapter(getParentActivity(), R.layout.view_list_row_res_schedule_select, ResSelectMainActivity.getSelectedList());
		listView.setListAdapter(listAdapter);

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
				ResourceListData organizeDTO = (ResourceListData) adapterView.getItemAtPosition(position);

				// A row whose iv_select view is not selected is added to the map, and a selected
				// one is removed. Re-adding the same resSeq replaces the earlier entry.
				if (!((ImageView)view.findViewById(R.id.iv_select)).isSelected()) {
					ResSelectMainActivity.selectedItems.put(organizeDTO.getresSeq(), organizeDTO);
				} else {
					ResSelectMainActivity.selectedItems.remove(organizeDTO.getresSeq());
				}
				listAdapter.notifyDataSetChanged();
			}
		});

	}
	

	@Override
	public void onInitData(Bundle data) {
		
		// Guards against onInitData running before onCreate2 has created the adapter.
		if(listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
	}


}
