/*
 * Searches resources by keyword and lets the user tick results into
 * ResSelectMainActivity.selectedItems, a static map keyed by resSeq that this activity shares with
 * that screen. A search starts only from the keyboard's search action and sends a P315 request,
 * and onRequestSuccess puts the returned rows into the list. Tapping a row adds it to or removes
 * it from the shared map. finish always sets RESULT_OK, so the calling screen sees success however
 * this screen is closed.
 */
package com.ixriren.bizbox.next.tab.resource;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.resource.adapter.ResourceListAdapter;
import com.ixriren.bizbox.next.tab.resource.request.ResourceSearchRequest;
import com.ixriren.bizbox.next.tab.resource.data.ResourceListData;
import com.ixriren.bizbox.next.tab.resource.response.ResourceListResponse;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.EditClearTextBox;

import java.util.ArrayList;
import java.util.List;

public class ResSelectSearchActivity extends BaseContentActivity {

	private ResourceListAdapter resultAdapter;

	private CommonSwipeListView resultList;

	private EditText keywordEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_res_select_search);

		// When the session check fails, the method returns before initViews, so no views or
		// listeners are set up.
		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
			return;
		}

		initViews();
	}

	/**
	 * An empty keyword only shows a toast and sends no request. The enterprise argument is always
	 * "0", and sendUniqueRequest is used to send the search.
	 */
	private void search(String keywordStr) {
		if (StringUtils.isEmpty(keywordStr)) {
			Toast.makeText(this, R.string.error_search_keyword, Toast.LENGTH_SHORT).show();
			return;
		}
		String enterPriseInfo = "0";

		ResourceSearchRequest request = new ResourceSearchRequest(sContext, enterPriseInfo);
		request.setSechText(keywordStr);
		sendUniqueRequest(request);
	}

	private void initViews() {
		EditClearTextBox etBox = (EditClearTextBox) findViewById(R.id.tv_search_word);
		keywordEdit = etBox.getEditText();
		etBox.setOnSearchBoxListener(new EditClearTextBox.SearchBoxListener() {

			@Override
			public void onSearchAction(int aActionId) {
				// Only the IME search action starts a search. The soft keyboard is hidden before
				// the request goes out.
				if (aActionId == EditorInfo.IME_ACTION_SEARCH) {
					// 검색 요청
					KeyboardUtils.setSoftInputVisible(getWindow(), false);
					search(keywordEdit.getText().toString());
				}
			}

			@Override
			public void onSearchTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void onClearClicked() {
			}
		});

		resultList = (CommonSwipeListView)findViewById(R.id.lv_search_result);
		resultAdapter = new ResourceListAdapter(this, R.layout.view_list_row_res_schedule_select, new ArrayList<ResourceListData>());
		resultList.setListAdapter(resultAdapter);
		resultList.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

			@Override
			public void onRefresh() {				
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				ResourceListData current = (ResourceListData)((AdapterView<?>)parent).getItemAtPosition(position);
				ImageView ivSelect = (ImageView)v.findViewById(R.id.iv_select);
				// The row's iv_select state decides the toggle. Because the map is keyed by
				// resSeq, selecting a resource twice keeps a single entry.
				if (!ivSelect.isSelected()) {
					ResSelectMainActivity.selectedItems.put(current.getresSeq(), current);
				} else {
					ResSelectMainActivity.selectedItems.remove(current.getresSeq());
				}
				resultAdapter.notifyDataSetChanged();
			}

			@Override
			public void onLoadMore() {
			}

		});
	}

	/** 뒤로가기 */
	public void onClickBack(View v) {
		finish();
	}

	@Override
	public void finish() {
		// RESULT_OK is set on every exit, including the back button, because onClickBack also goes
		// through this method.
		setResult(RESULT_OK);
		super.finish();
	}
	@Override
	protected void onRequestStarted(BaseRequest request) {
		showProgressIfActive(this);
	}

	@Override
	protected void onRequestError(
			BaseRequest request, GatewayResponse response) {
		super.showRequestError(request, response,this);
		reset(false);
	}

	@Override
	protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// reset(true) runs before the pid check, so it runs for any successful request.
		reset(true);
		if (request.getPid().equals("P315")) {
			List<ResourceListData> resultList = ((ResourceListResponse)response).getResourceList();
			// Old results are always cleared first. A null or empty list therefore leaves the list
			// empty and shows the no-result dialog.
			resultAdapter.clear();
			if (resultList != null && !resultList.isEmpty()) {
				resultAdapter.addAll(resultList);
			}
			resultAdapter.notifyDataSetChanged();
			if (resultAdapter.isEmpty()) {
				DialogHelper.showDialog(this, null, getString(R.string.no_result_search));
			}
		}
	}

}
