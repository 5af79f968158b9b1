/*
 * Searches project groups by keyword, shows them page by page, and hands the group tapped back to
 * the hosting WmsProjectGroupActivity. A search action stores the keyword and calls requestSearch.
 * requestSearch sends a WmsProjectGroupSearchRequest, using the last row's timestamp and row
 * number as the cursor for further pages. onRequestSuccess appends the groups, records whether
 * more exist, and preselects the group whose sequence matches the one kept in PreferenceStore. A
 * tap toggles the selection, passes it to the activity as JSON and pops this fragment.
 */
package com.ixriren.bizbox.next.tab.wms;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.EditClearTextBox;
import com.ixriren.bizbox.next.tab.wms.adapter.GroupSearchListAdapter;
import com.ixriren.bizbox.next.tab.wms.data.WmsGroupSearchListData;
import com.ixriren.bizbox.next.tab.wms.request.WmsProjectGroupSearchRequest;
import com.ixriren.bizbox.next.tab.wms.response.WmsGroupSearchResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 프로젝트 그룹 검색 클래스
 */
public class WmsProjectGroupSearchFragment extends BaseFragment {
    
    // ==========================================================================================================
    // UI Object declare
    // ==========================================================================================================
    
    private EditText editText;
    
    private CommonSwipeListView listView;
    
    private GroupSearchListAdapter adapter;
    
    private String savedText;
    
    /**
     * Holds the last submitted keyword, which refresh and load more reuse. It becomes null when
     * the box is cleared, so those actions then only show the empty-keyword toast.
     */
    private String keyword;
    
    // ==========================================================================================================
    // Mandatory override methods
    // ==========================================================================================================
    
    public WmsProjectGroupSearchFragment() {
        setFragmentTag(IntentActions.WMS_PROJECT_GROUP_SEARCH);
    }
    
    @Override
    public void onInitData(Bundle data) {
    }
    
    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        
        setContentView(R.layout.activity_wms_project_group_search);
        
        setupLayout();
        initViews();
        
        // editText is assigned inside initViews, so focus can only be requested after it runs.
        editText.requestFocus();
        KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), true, 50L);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard that onCreate2 opened.
        KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false, 50L);
    }
    
    private void setupLayout() {
    }
    
    // --------------------------------------------------------------------------------------------------------
    // UI 초기화 및 세팅 관련 함수
    // --------------------------------------------------------------------------------------------------------
    
    private void initViews() {
        
        EditClearTextBox searchBox = (EditClearTextBox) findView(R.id.tv_search_word);
        // Only the inner edit text is kept in a field; requestSearch writes the keyword back into
        // it.
        editText = searchBox.getEditText();
        searchBox.setOnSearchBoxListener(new EditClearTextBox.SearchBoxListener() {
            
            @Override
            public void onSearchTextChanged(CharSequence s, int start, int before, int count) {}
            
            @Override
            public void onClearClicked() {
                adapter.clear();
                keyword = null;
            }
            
            @Override
            public void onSearchAction(int imeAction) {
                // The list is cleared on every IME action, but a search is sent only for the
                // search action.
                adapter.clear();
                if (imeAction == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = editText.getText().toString();
                    KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false);
                    requestSearch(keyword, false);
                }
            }
        });
        
        listView = (CommonSwipeListView) findView(R.id.lv_search_result);
        adapter = new GroupSearchListAdapter(getContext(), R.layout.view_list_row_wms_project_group_name_list, new ArrayList<WmsGroupSearchListData>());
        listView.setListAdapter(adapter);
        listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            
            @Override
            public void onRefresh() {
                // Refresh restarts from the first page with the stored keyword, and clears first
                // so the results are not appended to the old rows.
                adapter.clear();
                requestSearch(keyword, false);
            }
            
            @Override
            public void onLoadMore() {
                // reverseOrder holds the has-more flag from the last response, so paging stops
                // once the server reports no further groups.
                if (adapter.isReverseOrder()) {
                    requestSearch(keyword, true);
                }
            }
            
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                if (adapter != null) {
                    WmsGroupSearchListData beforSelectedGroup = adapter.getSelectedGroup();
                    WmsGroupSearchListData selectedGroup = (WmsGroupSearchListData) parent
                            .getItemAtPosition(position);
                    // Tapping the group that is already selected clears the selection; tapping any
                    // other group selects it.
                    if (beforSelectedGroup != null && beforSelectedGroup.equals(selectedGroup)) {
                        adapter.setSelectedGroup((WmsGroupSearchListData) null);
                    } else {
                        adapter.setSelectedGroup(selectedGroup);
                    }
                    
                    adapter.notifyDataSetChanged();
                    
                }
                // The result is returned on every tap, so the screen closes after the first click,
                // whether a group was selected or deselected.
                returnSelectedGroup();
            }
        });
    }
    
    /**
     * 선택한 그룹정보를 전달
     */
    private void returnSelectedGroup() {
        // 그룹을 선택한 경우는 선택한 그룹 정보를, 선택을 취소한 경우는 null 을 전달 
        WmsGroupSearchListData data = adapter.getSelectedGroup();
        
        // If serialization throws, the bundle is passed on without a "data" entry.
        final Bundle extras = new Bundle();
        try {
            extras.putString("data", JsonUtils.toJson(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((WmsProjectGroupActivity) getActivity()).onSearchResult(extras);
        onBack();
    }
    
    private void requestSearch(String keyword, boolean isMore) {
        // An empty or null keyword shows a toast and sends no request.
        if (StringUtils.isEmpty(keyword)) {
            Toast.makeText(getContext(), R.string.error_search_keyword, Toast.LENGTH_SHORT).show();
            return;
        }
        
        // The adapter and the edit text both receive the keyword, so a refresh or paging request
        // shows the same term that was sent.
        adapter.setSearchKeyword(keyword);
        editText.setText(keyword);
        
        WmsProjectGroupSearchRequest request = new WmsProjectGroupSearchRequest(nextSContext);
        request.setSearchText(keyword);
        
        // Further pages pass the last row's timestamp and row number as the cursor, so at least
        // one row must already be listed. A first page sends an empty timestamp and row number 0.
        if (isMore) {
            WmsGroupSearchListData lastItem = adapter.getLastItem();
            request.setTimeStamp(lastItem.getTimeStamp());
            request.setPrjGroupRnum(lastItem.getPrjGroupRnum());
        } else {
            request.setTimeStamp("");
            request.setPrjGroupRnum(0);
        }
        
        requestWithProgress(request);
    }
    
    // --------------------------------------------------------------------------------------------------------
    // 네트워크 통신 관련 콜백 함수
    // --------------------------------------------------------------------------------------------------------
    
    @Override
    public void onRequestStarted(BaseRequest request) {
    }
    
    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        super.handleResponseWithFragment(request, response, this);
    }
    
    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        // Only group search responses (pid "P146") are handled.
        if ("P146".equals( request.getPid() )) {
            // The list's current width is handed to the adapter before the rows are added.
            adapter.setWidth(listView.getWidth());
            final WmsGroupSearchResponse res = (WmsGroupSearchResponse) response;
            final List<WmsGroupSearchListData> resultList = res.getGroupList();
            adapter.setReverseOrder(res.hasMoreGroups());
            
            if (resultList != null && !resultList.isEmpty()) {
                // New groups are appended after the existing count. A fresh search was cleared
                // beforehand, so it starts from an empty list.
                adapter.insertAll(adapter.getCount(), res.getGroupList());
            }
            // Any earlier selection is dropped, then the first row whose prjGroupSeq equals the
            // stored sequence is preselected. When no row matches, nothing is selected.
            adapter.setSelectedGroup((WmsGroupSearchListData) null);
            String projectSequence = PreferenceStore.getInstance(getContext()).getWmsPrjGroupSeq();
            if (projectSequence != null) {
                for(int i = 0; i < adapter.getCount(); i++){
                    WmsGroupSearchListData wgs = adapter.getItem(i);
                    String prjSeq = wgs.getPrjGroupSeq();
                    if(projectSequence.equals(prjSeq)){
                        adapter.setSelectedGroup(wgs);  
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
            
            // The no-result dialog appears only when the whole list is empty after the update.
            if (adapter.isEmpty()) {
                DialogHelper.showDialog(getActivity(), null, getString(R.string.no_result_search));
            }
        }
    }
    
    // --------------------------------------------------------------------------------------------------------
    // Event handling methods
    // --------------------------------------------------------------------------------------------------------
    
    public void onBack() {
        // Pops this fragment from the child back stack instead of finishing the activity.
        popChildBackStack();
    }
}
