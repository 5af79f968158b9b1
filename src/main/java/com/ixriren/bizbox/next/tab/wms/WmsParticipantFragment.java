/*
 * Shows a project's participants as one list with two sections: internal participants, sorted by
 * name and filtered by the user type picked in an option menu, then external participants, sorted
 * by name. The project detail must be supplied through setProjectDetail before onCreate2, because
 * setupListView loads the list at once. Without it, loadParticipants returns and the list stays
 * empty. Each filter choice rebuilds the whole adapter from the same project detail, and tapping
 * an internal participant row opens that employee's profile from the local organization database.
 */
package com.ixriren.bizbox.next.tab.wms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.wms.adapter.ParticipantListAdapter;
import com.ixriren.bizbox.next.tab.wms.data.IWmsUserListData;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectDetailData;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectForeUserListData;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectUserListData;
import com.ixriren.bizbox.next.tab.wms.data.WmsUserListHeaderData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 
 * 파일명 : WmsParticipantFragment.java
 * <p/>
 * 설   명 : WMS 프로젝트 참여인원 화면에서 사용되는 프래그먼트
 */
public class WmsParticipantFragment extends BaseFragment {

    private ListView participantList;
    private ParticipantListAdapter adapter;
    /**
     * Holds both participant lists. loadParticipants sorts those lists in place, so the project
     * detail's own lists are reordered as well.
     */
    private WmsProjectDetailData projectDetail;

    public WmsParticipantFragment() {

        setFragmentTag(IntentActions.WMS_PARTICIPANT);
    }

    /**
     * Must be called before onCreate2. Nothing reloads the list later when a project detail is
     * set.
     */
    public void setProjectDetail(WmsProjectDetailData pd) {

        projectDetail = pd;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {

        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_wms_participant);
        // Needs the layout set on the line above, since setupListView looks up the list view
        // inside it and then loads data straight away.
        setupListView();
    }

    private void setupListView() {

        participantList = (ListView) findView(R.id.lv_participant);
        // Starts empty. loadParticipants fills it with header and participant rows.
        adapter = new ParticipantListAdapter(getActivity(), R.layout.view_list_row_internal_participant, new ArrayList<>());
        participantList.setAdapter(adapter);
        participantList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter mixes header rows with participant rows, so the item type decides
                // what a tap does. Only type 10 is handled, and taps on headers and external rows
                // are ignored.
                IWmsUserListData data = (IWmsUserListData) parent.getItemAtPosition(position);
                switch (data.getItemType()) {
                    case 10: // internal participant row
                        WmsProjectUserListData userData = (WmsProjectUserListData) data;
                        OrganizeHelper db = OrganizeHelper.getInstance(getActivity());
                        // Resolves the tapped participant to a full employee record by the
                        // employee sequence the row carries. That record is what the profile
                        // screen receives as "data".
                        EmployeeInfo emp = db.getEmployee(userData.getUserEmpSeq());
                        Intent intent = new Intent(IntentActions.EMPLOYEE_PROFILE);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        intent.putExtra("data", emp);
                        startIntent(intent);
                        break;
                }
            }
        });
        adapter.setFilterClickListener(new ParticipantListAdapter.FilterClickListener() {

            @Override
            public void onFilterClick() {

                // Items are added in the order total, qualified individual, member, disclosure
                // scope. The switch below treats the clicked view's id as that position, so the
                // two orders must stay in step.
                COptionMenu optionMenu = new COptionMenu(getActivity());
                optionMenu.addItem(getString(R.string.wms_participant_filter_total));
                optionMenu.addItem(getString(R.string.wms_participant_filter_qualified_individual));
                optionMenu.addItem(getString(R.string.wms_participant_filter_member));
                optionMenu.addItem(getString(R.string.wms_participant_filter_disclosure_scope));
                optionMenu.setOnItemClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        switch (v.getId()) {
                            case 0: // 통합
                                // The empty string means no filter. Ids 1 to 3 map to user-type
                                // codes "30", "10" and "20", matching the labels set in
                                // loadParticipants.
                                loadParticipants("");
                                break;
                            case 1: // Qualified Individual
                                loadParticipants("30");
                                break;
                            case 2: // 일반회원
                                loadParticipants("10");
                                break;
                            case 3: // 공개범위
                                loadParticipants("20");
                                break;
                        }
                    }
                });
                optionMenu.show();
            }
        });
        // The first display is unfiltered.
        loadParticipants("");

    }

    /**
     * Rebuilds the list from scratch in this order: clear, internal header, matching internal
     * participants, external header, all external participants, then a single notify. For example,
     * with type "10" and internal users of types 10, 30 and 10, the two type-10 users are added
     * and the first header's count becomes 2.
     */
    private void loadParticipants(String type) {

        if (projectDetail == null) {
            return;
        }
        // Clearing keeps a repeated filter choice from appending to the previous rows.
        if (!adapter.isEmpty()) {
            adapter.clear();
        }
        // The header is added before its rows are counted. Its count is filled in later and shown
        // by the final notifyDataSetChanged.
        WmsUserListHeaderData headerData = new WmsUserListHeaderData(11);
        adapter.add(headerData);
        if (type == null || type.equals("")) {
            headerData.setTypeStr(getString(R.string.wms_participant_filter_total));
        } else {
            if (type.equals("30")) {
                headerData.setTypeStr(getString(R.string.wms_participant_filter_qualified_individual));
            } else if (type.equals("10")) {
                headerData.setTypeStr(getString(R.string.wms_participant_filter_member));
            } else if (type.equals("20")) {
                headerData.setTypeStr(getString(R.string.wms_participant_filter_disclosure_scope));
            }
        }
        ArrayList<WmsProjectUserListData> participants = projectDetail.getPrjUserList();
        if (participants != null) {
            // Sorting happens before filtering, so filtered rows keep name order.
            Collections.sort(participants, new EmpNameComparator());
            int count = 0;
            if (type.equals("")) {
                adapter.addAll(participants);
                count = participants.size();
            } else {
                for (int i = 0; i < participants.size(); i++) {
                    // User types are matched by exact string equality against the filter code.
                    if (participants.get(i).getUserType().equals(type)) {
                        adapter.add(participants.get(i));
                        count++;
                    }
                }
            }
            // The count is set only when the internal list exists. Otherwise the header keeps
            // whatever count it was built with.
            headerData.setCount(count);
        }
        // The external section header is always added, even when there are no external
        // participants. Its count is set only when the list exists.
        headerData = new WmsUserListHeaderData(101);
        adapter.add(headerData);
        ArrayList<WmsProjectForeUserListData> foreParticipantList = projectDetail.getPrjForeUserList();
        if (foreParticipantList != null) {
            Collections.sort(foreParticipantList, new ForeNameComparator());
            adapter.addAll(foreParticipantList);
            headerData.setCount(foreParticipantList.size());
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onRequestStarted(BaseRequest request) {

    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {

    }

    @Override
    public void finishFragment() {

        // Closing is delegated to the parent fragment, which this cast requires to be a
        // WmsProjectInfoFragment.
        WmsProjectInfoFragment fragment = (WmsProjectInfoFragment) getParentFragment();
        fragment.finishFragment();
    }

    /**
     * Orders internal participants by employee name using String.compareTo, which compares UTF-16
     * code units and is case-sensitive.
     */
    class EmpNameComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {

            return compareEmpName((WmsProjectUserListData) o1, (WmsProjectUserListData) o2);
        }

        public int compareEmpName(WmsProjectUserListData pd1, WmsProjectUserListData pd2) {

            return pd1.getUserEmpName().compareTo(pd2.getUserEmpName());
        }
    }

    /**
     * Orders external participants by name with the same String.compareTo ordering as
     * EmpNameComparator.
     */
    class ForeNameComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {

            return compareForeName((WmsProjectForeUserListData) o1, (WmsProjectForeUserListData) o2);
        }

        public int compareForeName(WmsProjectForeUserListData pd1, WmsProjectForeUserListData pd2) {

            return pd1.getForeName().compareTo(pd2.getForeName());
        }
    }
}
