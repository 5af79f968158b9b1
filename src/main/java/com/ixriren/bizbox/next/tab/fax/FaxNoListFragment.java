/*
 * Lists the user's fax numbers and opens a FaxBoxFragment for the chosen one. onCreate2 reads the
 * arguments, builds an empty list and sends FaxNoListRequest. onRequestSuccess then flattens each
 * FaxNoList's inner NoList entries into the adapter, or, when opened from the main activity, jumps
 * straight to the first entry. When a preselected number was passed in, back and finish reopen
 * that number's box instead of closing. Each box is opened through FaxMainActivity.addFragment,
 * with the NoList serialized as JSON under "data".
 */
package com.ixriren.bizbox.next.tab.fax;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.fax.adapter.FaxNoListAdapter;
import com.ixriren.bizbox.next.tab.fax.data.FaxNoList;
import com.ixriren.bizbox.next.tab.fax.data.NoList;
import com.ixriren.bizbox.next.tab.fax.request.FaxNoListRequest;
import com.ixriren.bizbox.next.tab.fax.response.FaxNoListResponse;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 팩스 번호 목록 화면.
 */
public class FaxNoListFragment extends BaseFragment {
    public static final String EXTRA_FAX_BOX_SELECTED_NUMBER = "extra_fax_box_selected_number";
    public static final String EXTRA_FROM_MAIN_ACTIVITY = "extra_from_main_activity";
    private static final String LOG_TAG = "c";
	private FaxNoListAdapter adapter;
	private CommonSwipeListView listView;
	private boolean fromMainActivity = false;
    /**
     * Parsed from EXTRA_FAX_BOX_SELECTED_NUMBER. It stays null when the extra is absent or fails
     * to parse, and then back and finish behave normally.
     */
    private NoList selectedNoList;

    public FaxNoListFragment(){
        setFragmentTag(IntentActions.FAX_NO_LIST_TAG);
    }

    @Override
    public void onInitData(Bundle savedInstance) {
    }

	@Override
    public void onCreate2(Bundle savedInstance) {
		super.onCreate2(savedInstance);
		setContentView(R.layout.fragment_fax_no_list);

		if(getArguments().getBoolean(EXTRA_FROM_MAIN_ACTIVITY)) {
			fromMainActivity = true;
		}

        // The extra is a JSON-encoded NoList, not a bare number; a parse failure is only printed,
        // leaving selectedNoList null.
        final String faxNumber = getArguments().getString(EXTRA_FAX_BOX_SELECTED_NUMBER);
        if(faxNumber != null) {
            try {
                selectedNoList = JsonUtils.fromJson(getArguments().getString(
                        EXTRA_FAX_BOX_SELECTED_NUMBER), NoList.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
		setupListView();
		// The list starts empty with the empty view on until the response arrives.
		requestWithProgress(new FaxNoListRequest(nextSContext));
	}

	private void setupListView() {
		listView = (CommonSwipeListView) findView(R.id.lv_fax_no_list);
		listView.setEmptyViewEnabled(true);
		adapter = new FaxNoListAdapter(getActivity(), R.layout.view_list_row_fax_no_list, new ArrayList<NoList>());

		listView.setListAdapter(adapter);

		listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each row is a NoList; the clicked one is serialized under "data", the same key
				// that openDetail and onRequestSuccess use.
				NoList noList = (NoList) parent.getItemAtPosition(position);
                BaseFragment fragment = new FaxBoxFragment();
				Bundle bundle = new Bundle();
				try {
					bundle.putString("data", JsonUtils.toJson(noList));
			    } catch (Exception e) {
				    e.printStackTrace();
			    }
				fragment.setArguments(bundle);
				((FaxMainActivity)getActivity()).addFragment(fragment, fragment.getFragmentTag());
			}

			@Override
			public void onLoadMore() {

			}
		});
	}
	@Override
	public void onTitleButtonClick(int itemButton) {
		if (itemButton == CommonTitleView.TYPE_BACK) {
			AppLog.debug(LOG_TAG, "CommonTitleView.TITLE_BUTTON_BACK");
            // With a preselected number, back reopens that number's box rather than leaving this
            // screen.
            if(selectedNoList == null) {
			    super.onTitleButtonClick(itemButton);
            } else {
                 openDetail();
            }
		} else {
			super.onTitleButtonClick(itemButton);
		}
	}

    @Override
    public void onRequestStarted(BaseRequest request) {
    }

    @Override
	public void finishFragment() {
		AppLog.debug(LOG_TAG, "finishFragment");
        // Same rule as the back button, so a programmatic finish also returns to the preselected
        // box.
        if(selectedNoList == null) {
           super.finishFragment();
        } else {
            openDetail();
        }
	}

    /**
     * Builds a new FaxBoxFragment for selectedNoList; both callers check that it is non-null
     * first.
     */
    private  void openDetail() {
        final BaseFragment fragment = new FaxBoxFragment();
        Bundle bundle = new Bundle();
        try {
            bundle.putString("data", JsonUtils.toJson(selectedNoList));
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.setArguments(bundle);
        ((FaxMainActivity) getActivity()).addFragment(fragment, fragment.getFragmentTag());
    }

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		super.handleResponseWithFragment(request, response, this);
		// Only reports emptiness here; the list itself is filled in onRequestSuccess for the P174
		// response.
		if (adapter.isEmpty()) {
			listView.setEmptyViewEnabled(true);
			adapter.notifyDataSetChanged();
			sendMessage(IntentActions.MSG_EMPTY_LIST, new Bundle());
		}
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// The P174 list result arrives through this callback, so the list is built here.
		if("P174".equals(request.getPid())) {
			FaxNoListResponse faxNoListResponse = (FaxNoListResponse) response;
			List<FaxNoList> faxNoLists = faxNoListResponse.getFaxNoList();
			// An empty outer list shows the empty view and sends MSG_EMPTY_LIST, the same path a
			// failed request takes.
			if(faxNoLists.isEmpty()) {
				listView.setEmptyViewEnabled(true);
				adapter.notifyDataSetChanged();
				sendMessage(IntentActions.MSG_EMPTY_LIST, new Bundle());
				return;
			}
			// From the main activity no list is shown. All inner NoList entries are gathered in
			// order, and the first one, e.g. the first number of the first non-empty group, is
			// opened directly.
			if(fromMainActivity) {
				List<NoList> noList = new ArrayList<>();
				for(int i=0; i<faxNoLists.size(); i++) {
					ArrayList<NoList> list = faxNoLists.get(i).getNoList();
					if(list.isEmpty()) {
						continue;
					}
					for(int x=0; x<list.size();x++) {
						noList.add(list.get(x));
					}
				}
                BaseFragment fragment = new FaxBoxFragment();
				Bundle bundle = new Bundle();
				try {
					bundle.putString("data", JsonUtils.toJson(noList.get(0)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				fragment.setArguments(bundle);
				((FaxMainActivity)getActivity()).addFragment(fragment, fragment.getFragmentTag());
			} else {
				// Clears before refilling so a repeated response does not duplicate rows; groups
				// with empty NoList arrays are skipped.
				adapter.clear();
				for(int i=0; i<faxNoLists.size(); i++) {
					ArrayList<NoList> list = faxNoLists.get(i).getNoList();
					if(list.isEmpty()) {
						continue;
					}
					for(int x=0; x<list.size();x++) {
						adapter.add(list.get(x));
					}
				}
				// The empty view is decided after flattening, since non-empty groups can still
				// hold no numbers.
				if(adapter.isEmpty()) {
					listView.setEmptyViewEnabled(true);
				} else {
					listView.setEmptyViewEnabled(false);
				}
				adapter.notifyDataSetChanged();
			}
		}
    }
}
