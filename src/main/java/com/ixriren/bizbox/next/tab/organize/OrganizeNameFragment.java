/*
 * Shows the organization's employees grouped by initial in an expandable list with a side index
 * bar, and passes taps and checks to the host OrgSelectActivity. onCreate2 reads the selection
 * type, mode and multi-select flag from the argument bundle, builds the adapter, then loads the
 * data. filterList asks OrganizeHelper for groups using the sort key held by the parent
 * OrganizeFragment. It refills the list that the adapter shares, re-expands all groups and rebinds
 * the index bar. A successful REQUEST_SELECT result copies the stored company preference into that
 * sort key and reloads.
 */
package com.ixriren.bizbox.next.tab.organize;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.organize.adapter.MemberExpandableAdapter;
import com.ixriren.bizbox.next.tab.organize.adapter.SelectionListener;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.NameSet;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.view.IndexScrollBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 조직도 "이름별" 화면
 */
public class OrganizeNameFragment extends BaseFragment {
    /**
     * Zero means tapping a row only opens details (see onEmployeeSelected); it is also handed to
     * the adapter as its selection mode.
     */
    private int selectType = 0;// 선택 타입
    /**
     * Sent to the adapter as its request code and to every updateSelection call; onCreate2
     * overwrites this default from the bundle, where getInt yields 0 for a missing key.
     */
    private int selectMode = 1001;

    private boolean fromOrg = false;

    /**
     * Request code that onActivityResult2 treats as a change of sort key.
     */
    private static final int REQUEST_SELECT = 2;

    private ExpandableListView listView;
    private MemberExpandableAdapter adapter;
    /**
     * The adapter is built over this same instance, so filterList refills it with clear and
     * addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<NameSet<EmployeeInfo>> names;
    private IndexScrollBar sideIndexBar;

    public OrganizeNameFragment() {
        setFragmentTag(IntentActions.ORGANIZE_NAME);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        setContentView(R.layout.fragment_organize_name);

        Bundle b = getArgumentBundle();
        selectType = b.getInt("select_type");
        selectMode = b.getInt("select_mode");
        fromOrg = b.getBoolean("from_org");

        listView = (ExpandableListView) findView(R.id.lv_organize_name);
        listView.setVerticalFadingEdgeEnabled(false);
        sideIndexBar = (IndexScrollBar)findView(R.id.side_index);

        // Must run before reloadList, which needs adapter, names, listView and sideIndexBar to
        // exist.
        setupAdapter();
        reloadList();// 리스트 실행
    }

    private void setupAdapter() {
        // An existing list is kept, so a repeated call keeps the current groups until the next
        // reload.
        if (names == null) {
            names = new ArrayList<NameSet<EmployeeInfo>>();
        }

        adapter = new MemberExpandableAdapter(getHostActivity(),
                R.layout.view_list_row_organize_name, names);

        adapter.setListener(new SelectionListener<EmployeeInfo>() {
            @Override
            public void onItemSelected(EmployeeInfo item) {
                onEmployeeSelected(item);
            }

            @Override
            public void onItemChecked(EmployeeInfo item, int type, int mode,
                    boolean checked) {
                OrgSelectActivity activity = (OrgSelectActivity) getHostActivity();
                if (activity == null) {
                    return;
                }
                // The fragment's own selectMode is passed, not the mode value the adapter reports.
                activity.updateSelection(getHostActivity(), item, type, selectMode, checked);

                if (selectMode == 1000) {
                    if (activity.isSelectionEmpty()) {
                        return;
                    }
                }
            }
        });
        adapter.setSelectionMode(selectType);
        adapter.setRequestCode(selectMode);
        adapter.setMultiSelect(fromOrg);
        adapter.setScrollBar(sideIndexBar);
        listView.setAdapter(adapter);
        // Expanding every group shows all employees at once, with headers only as section labels.
        adapter.expandAllGroups(listView);
        
     	sideIndexBar.bindListView(listView, sideIndexer);
    }
    
    /**
    *
    * IndexScrollBar Listener
    * */
    private IndexScrollBar.OnIndexCharParser sideIndexer = new IndexScrollBar.OnIndexCharParser()
    {
    	@Override
		public String parseIndexChar(Object obj) {
			// Each index letter is the group's first character; the cast assumes the bar only
			// passes NameSet groups.
			return ((NameSet<?>)obj).getFirstChar();
		}
    };

    private void reloadList() {

        // 필터를 주어 리스트 받아오는 부분
        filterList((String) null);
    }

    /**
     * A null or empty filter loads every group; otherwise the filtered overload is used. Both read
     * the sort key from getParentPage, which must be an OrganizeFragment.
     */
    private void filterList(String filterStr) {
        OrganizeHelper helper = OrganizeHelper.getInstance(getHostActivity(),
                OrganizeHelper.getMode());
        ArrayList<NameSet<EmployeeInfo>> result;

        if (filterStr == null || filterStr.length() == 0) {
            result = helper.groupEmployeesByInitial(((OrganizeFragment)getParentPage()).getSortKey());
        } else {
            result = helper.groupEmployeesByInitial(((OrganizeFragment)getParentPage()).getSortKey(), filterStr);
        }

        // On a null result the previous groups stay shown unchanged.
        if (result == null) {
            return;
        }

        names.clear();
        names.addAll(result);

        adapter.notifyDataSetChanged();
        // Expansion is reapplied after the data change so that new groups also open.
        adapter.expandAllGroups(listView);
        // Rebinding keeps the index letters in step with the new groups.
        sideIndexBar.bindListView(listView, sideIndexer);
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        super.handleResponseWithFragment(request, response, this);
    }

    @Override
    public void onRequestStarted(BaseRequest request) {
    }

    @Override
    public void onInitData(Bundle intent) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        super.onActivityResult2(requestCode, resultCode, data);

        if (requestCode == REQUEST_SELECT && resultCode == Activity.RESULT_OK) {
            // The stored company value becomes the parent's sort key, which filterList reads on
            // reload.
            String sort = PreferenceStore.getInstance(getHostActivity()).getOrgComp();
            ((OrganizeFragment)getParentPage()).setSortKey(sort);
            reloadList();// 리스트 실행
        }
    }

    private void onEmployeeSelected(EmployeeInfo info) {
        if (info == null) {
            return;
        }

        OrgSelectActivity activity = (OrgSelectActivity) getHostActivity();
        if (activity == null) {
            return;
        }

        // With a nonzero selectType a tap also marks the employee as checked, and the refresh
        // redraws the checks.
        if (selectType != 0) {
            activity.updateSelection(getHostActivity(), info, selectType, selectMode, true);
            adapter.notifyDataSetChanged();
        }

        Bundle b = new Bundle();
        b.putParcelable("data", info);

        // The detail message is sent whether or not the tap changed the selection.
        sendMessage(IntentActions.ORGANIZE_EMPLOYEE_DETAIL, b);
    }
}
