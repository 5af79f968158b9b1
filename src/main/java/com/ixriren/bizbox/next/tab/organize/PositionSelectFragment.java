/*
 * Shows a checklist of the company's positions, headed by an "ALL" row, and keeps the user's picks
 * in selectedData keyed by position id. onCreate2 restores an earlier selection from the arguments
 * before setupListView loads the list and builds the adapter, so the restored picks appear when
 * the rows first bind. Row clicks change selectedData and refresh the adapter, whose bindView
 * checks a row when its id is a key in the map. Callers read the result through getSelectedList,
 * isSelectionEmpty and clearSelection.
 */
package com.ixriren.bizbox.next.tab.organize;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.organize.data.PositionDutyData;
import com.ixriren.bizbox.next.tab.organize.data.SchDataBase;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PositionSelectFragment extends BaseFragment{

	public static final String EXTRA_POSITION_SELECTED_DATA = "extra_position_selected_data";

	private PositionDutyAdapter adapter;
	private ArrayList<PositionDutyData> positionList;
	/**
	 * The map is shared with the adapter's bindView and can hold the ALL row itself after a
	 * select-all, since that row is part of positionList.
	 */
	public HashMap<String, PositionDutyData> selectedData = new HashMap<>();
	private static final String ALL_ID = "ALL";

	public PositionSelectFragment() {
		this.setFragmentTag(IntentActions.ORG_POSITION_SELECT);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_org_position);
		final Bundle arguments = this.getArgumentBundle();
		if (arguments != null && arguments.containsKey(EXTRA_POSITION_SELECTED_DATA)) {
			// This runs while adapter is still null, so restoreSelection only fills the map and
			// the list shows it once it is bound.
			restoreSelection(arguments.getParcelableArrayList(EXTRA_POSITION_SELECTED_DATA));
		}
		setupListView();
	}

	private void setupListView() {
		loadPositionList();
		adapter = new PositionDutyAdapter(getHostActivity(), R.layout.view_list_row_schedule_select, positionList);

		CommonSwipeListView lv = (CommonSwipeListView) findView(R.id.lv_schedule_position_duty_select);
		lv.setEmptyViewEnabled(false);
		lv.setListAdapter(adapter);
		lv.setSearchBoxVisible(false);
		lv.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
			}

			@Override
			public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, long id) {
				PositionDutyData data =  (PositionDutyData)adapterView.getItemAtPosition(position);
				// The "ALL" row toggles the selection of every entry at once
				if(ALL_ID.equals(data.getId())){
					ImageView iv_select = (ImageView)view.findViewById(R.id.iv_select);
					if(iv_select.isSelected()){
						selectedData.clear();
					}else{
						// Select-all also stores the ALL row, so the map size then equals the list
						// size.
						for(int i=0;positionList.size() > i;i++){
							selectedData.put(positionList.get(i).getId(), positionList.get(i));
						}
					}
				}else{
					if(selectedData.containsKey(data.getId())){
						// Map size equal to list size means ALL is stored too, so removing one
						// position also drops ALL: with ALL plus 3 positions the size is 4, and
						// one click leaves 2 entries.
						if(positionList.size() == selectedData.size()){
							selectedData.remove(ALL_ID);
						}
						selectedData.remove(data.getId());
					}else{
						selectedData.put(data.getId(), data);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});

	}

	public void loadPositionList(){

		// The ALL entry is added first, so it is always row 0, ahead of the loaded positions.
		PositionDutyData allData = new PositionDutyData();
		allData.setId(ALL_ID);
		allData.setName(getLocalizedString(R.string.schedule_type_all));
		positionList = new ArrayList<>();
		positionList.add(allData);

		SchDataBase dataBase = new SchDataBase();
		// Positions are read for the logged-in company with the type "POSITION" and appended after
		// the ALL row.
		positionList.addAll(dataBase.getPositionDutyList(getHostActivity(), nextSContext.getCompSeq(), "POSITION"));

	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
		// The adapter is refreshed only once setupListView has built it.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRequestStarted(final BaseRequest request) {
	}

	@Override
	public void onRequestSuccess(final BaseRequest request, final GatewayResponse response) {
	}

	private void restoreSelection(ArrayList<PositionDutyData> selected) {
		// A null or empty list leaves the current selection as it is instead of clearing it.
		if (selected == null || selected.isEmpty()) {
			return;
		}
		selectedData.clear();
		for (PositionDutyData data : selected) {
			if (data == null) {
				continue;
			}
			selectedData.put(data.getId(), data);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds a new list from the map, skipping the ALL key and null values, so its order follows
	 * HashMap iteration rather than list order.
	 */
	public ArrayList<PositionDutyData> getSelectedList() {
		ArrayList<PositionDutyData> result = new ArrayList<>();
		if (selectedData == null || selectedData.isEmpty()) {
			return result;
		}
		Set<String> keySet = selectedData.keySet();
		if (keySet == null || keySet.isEmpty()) {
			return result;
		}
		for (String key : keySet) {
			if (key == null || key.equals(ALL_ID)) {
				continue;
			}
			PositionDutyData data = selectedData.get(key);
			if (data == null) {
				continue;
			}
			result.add(data);
		}
		return result;
	}

	/**
	 * The ALL key counts here: if the database returns no positions, select-all stores only ALL,
	 * so this returns false while getSelectedList returns an empty list.
	 */
	public boolean isSelectionEmpty() {
		return selectedData == null || selectedData.isEmpty();
	}

	public void clearSelection() {
		if (selectedData == null) {
			return;
		}
		selectedData.clear();
	}

	private class PositionDutyAdapter extends BaseListAdapter<PositionDutyData> {

		public PositionDutyAdapter(final Context context, final int rowLayoutResId, final List<PositionDutyData> dataList) {
			super(context, rowLayoutResId, dataList);
		}

		@Override
		public void bindView(final int position, final PositionDutyData item, final View view, final ViewGroup parent) {

			TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
			tv_title.setText(item.getName());

			ImageView iv_select = (ImageView)view.findViewById(R.id.iv_select);

			// A row's check mark depends only on whether its id is a key in selectedData; the
			// adapter keeps no selection state of its own.
			if(selectedData.containsKey(item.getId())) {
				iv_select.setSelected(true);
			}else{
				iv_select.setSelected(false);
			}
		}
	}
}
