/*
 * Lets the user pick remote address-book contacts, one address group at a time, and hands the
 * picks back to the calling activity as fax recipients, mail recipients or plain contacts,
 * depending on contactType. On creation it seeds the selection from the arguments and requests the
 * group list. The group response then picks a group and requests page 1 of its contacts. Refresh,
 * load-more, group changes from a separate picker activity and a child search fragment all feed
 * the same adapter and the same selection map. That map is keyed by each contact's UId; the
 * adapter reads it to draw check marks, and the title-bar confirm button turns it into the result
 * intent.
 */
package com.ixriren.bizbox.next.tab.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.contact.data.AddrGroupListData;
import com.ixriren.bizbox.next.tab.contact.data.AddrListData;
import com.ixriren.bizbox.next.tab.contact.request.AddrGroupListRequest;
import com.ixriren.bizbox.next.tab.contact.request.AddrSearchRequest;
import com.ixriren.bizbox.next.tab.contact.response.AddrGroupsResponse;
import com.ixriren.bizbox.next.tab.contact.response.AddrListResponse;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.fax.data.send.FaxRecvInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 화면명 : 원격지 주소 검색 <br/>
 * 화면설명 : 사용자의 주소 그룹 정보 표시. 전자팩스, 전자메일, 전체의 형태로 구분
 * 
 */
public class RemoteContactFragment extends BaseFragment {
    private static final String LOG_TAG = "c";

    /**
     * Request code that marks results coming back from the group-select activity launched by the
     * header row.
     */
    private static final int REQUEST_CODE_GROUP = 3;

    // 선택된 주소록 정보
    private HashMap<String, AddrListData> selectedContacts = new HashMap<String, AddrListData>();
    // 나의 주소록 그룹정보 저장.
    private List<AddrGroupListData> groupList;
    // 선택된 그룹 정보 저장.
    private AddrGroupListData selectedGroup;
    // 100 : 팩스, 101 : 메일, 그 외 : 전체
    private int contactType = 100;

    /**
     * List header row that shows the selected group's name and opens the group picker when tapped.
     */
    private View headerView;
    private ContactListAdapter adapter;
    /**
     * Page number of the last contact-list response applied; load-more asks for this value plus
     * one.
     */
    private int currentPage = 1;

    /**
     * 생성자..
     */
    public RemoteContactFragment() {
        // The tag uses the same action string that confirmSelection uses for its result intent.
        setFragmentTag(IntentActions.ACTION_REMOTE_CONTACT);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        // When the session check fails, the method returns before the layout is set and before
        // initViews, so the adapter and header are never created.
        if (!((BizboxNextApplication) getActivity().getApplicationContext()).checkSessionData(getActivity())) {
            return;
        }
        setContentView(R.layout.fragment_remote_contact);
        AppLog.debug(LOG_TAG, "onCreate()");

        Bundle args = getArguments();
        // A missing key keeps the default of 100.
        if (args.containsKey("extra_contact_type")) {
            contactType = args.getInt("extra_contact_type", 100);
        }

        // Recipients the caller already chose are wrapped as AddrListData and keyed by UId, so a
        // recipient passed twice is kept once. Any type other than 100 or 101 starts with an empty
        // selection.
        if (contactType == 100) {
            ArrayList<FaxRecvInfo> selectedData = null;
            if (args.containsKey("extra_selected_contact_list_data")) {
                selectedData = args.getParcelableArrayList("extra_selected_contact_list_data");
            }
            if (selectedData != null) {
                for (FaxRecvInfo faxRecvInfo : selectedData) {
                    AddrListData addrListData = new AddrListData(faxRecvInfo);
                    selectedContacts.put(addrListData.getUId(), addrListData);
                }
            }
        } else if (contactType == 101) {
            ArrayList<OrgSelectedPerson> selectedData = null;
            if (args.containsKey("extra_selected_contact_list_data")) {
                selectedData = args.getParcelableArrayList("extra_selected_contact_list_data");
            }
            if (selectedData != null) {
                for (OrgSelectedPerson orgSelectedPerson : selectedData) {
                    AddrListData addrListData = new AddrListData(AddrListData.AddrListDataType.MAIL, orgSelectedPerson);
                    selectedContacts.put(addrListData.getUId(), addrListData);
                }
            }
        }

        // The first contact load happens in the group-list success handler, which picks a group
        // and then requests page 1.
        loadGroupList();

        initViews();
    } // end method onCreate2()

    private void loadGroupList() {
        requestGroupList();
    } // end method loadGroupList();

    private void initViews() {
        // The adapter starts empty and is filled only by contact-list responses.
        adapter = new ContactListAdapter(getActivity(), R.layout.view_list_row_remote_contact, new ArrayList<AddrListData>());
        headerView = View.inflate(getActivity(), R.layout.view_list_header_remote_contact, null);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_CONTACT_GROUP_SELECT);
                try {
                    // If serialization throws, only the stack trace is printed, and the picker
                    // still launches without one or both extras.
                    intent.putExtra("extra_group_list", JsonUtils.toJson(groupList));
                    intent.putExtra("extra_selected_group", JsonUtils.toJson(selectedGroup));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivityForResult(intent, REQUEST_CODE_GROUP);
            }
        });
        CommonSwipeListView listView = (CommonSwipeListView) findView(R.id.lv_remote_contact);
        listView.getSwipeMenuListView().addHeaderView(headerView);
        listView.setListAdapter(adapter);
        listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page 1 of the selected group. Until the group list arrives and
                // a group is selected, the refresh simply ends.
                if (selectedGroup == null) {
                    ((CommonSwipeListView) findView(R.id.lv_remote_contact)).stopRefresh();
                    return;
                }
                requestContactList(selectedGroup.getAddrGroupSeq(), false);
            }

            // Load-more requests the next page only while the adapter flag is true; that flag
            // holds hasMore from the last non-empty response.
            @Override
            public void onLoadMore() {
                if (adapter.isReverseOrder()) {
                    requestContactList(selectedGroup.getAddrGroupSeq(), true);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A position with no data item returns null and is ignored.
                AddrListData item = (AddrListData) adapterView.getItemAtPosition(position);
                if (item == null) {
                    return;
                }
                // Tapping toggles the contact in or out of the map by UId, and the redraw updates
                // its check mark.
                if (selectedContacts.containsKey(item.getUId())) {
                    selectedContacts.remove(item.getUId());
                } else {
                    selectedContacts.put(item.getUId(), item);
                }
                adapter.notifyDataSetChanged();
            }
        });
        listView.setOnClickSearch(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoteContactSearchFragment nextFragment = new RemoteContactSearchFragment();
                Bundle arguments = new Bundle();
                arguments.putInt("extra_contact_type", contactType);

                // Map values are copied into an ArrayList because the Bundle stores parcelable
                // lists only as ArrayList.
                ArrayList<AddrListData> selectedList = new ArrayList<AddrListData>();
                for (AddrListData addrListData : selectedContacts.values()) {
                    selectedList.add(addrListData);
                }
                arguments.putParcelableArrayList("extra_selected_contact_list_data", selectedList);
                try {
                    // The current group travels as JSON. If serialization fails, the search
                    // fragment opens without it.
                    arguments.putString("extra_selected_group_info", JsonUtils.toJson(selectedGroup));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The search fragment gets this fragment's message listener and is shown inside
                // the child container.
                nextFragment.setFragmentListener(getMessageListener());
                nextFragment.setArguments(arguments);
                switchChildContent(nextFragment, R.id.main_remote_contact_fl, true, nextFragment.getFragmentTag());
            }
        });
    } // end method initViews()

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

        // Cancelled results and other request codes are ignored.
        if (requestCode == REQUEST_CODE_GROUP && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("extra_group_list")) {
                try {
                    // The anonymous subclass keeps the full generic type, so the JSON is read back
                    // as a list of AddrGroupListData rather than raw maps.
                    TypeReference typeReference = new TypeReference<ArrayList<AddrGroupListData>>() {
                    };
                    groupList = (List<AddrGroupListData>) JsonUtils.fromJson((Object) data.getStringExtra("extra_group_list"),
                            typeReference);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (data.hasExtra("extra_selected_group")) {
                try {
                    // If parsing throws, the catch leaves the header text and the list as they
                    // were.
                    selectedGroup = JsonUtils.fromJson(data
                            .getStringExtra("extra_selected_group"), AddrGroupListData.class);
                    TextView tv_category = (TextView) headerView.findViewById(R.id.tv_category);
                    tv_category.setText(selectedGroup.getAddrGroupNm());

                    // Switching groups reloads from page 1, which replaces the current rows.
                    requestContactList(selectedGroup.getAddrGroupSeq(), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    } // end method onActivityResult2()

    @Override
    public void onTitleButtonClick(int buttonId) {
        switch (buttonId) {
            case CommonTitleView.TYPE_CONFIRM:
                confirmSelection();
                break;
            default:
                super.onTitleButtonClick(buttonId);
                break;
        }
    }

    private void confirmSelection() {

        // With nothing selected, an error dialog is shown and the fragment stays open.
        if (selectedContacts.isEmpty()) {
            String message = getString(R.string.error_not_select, getString(R.string.btn_server_address));
            DialogHelper.showDialog(getActivity(), null, message);
            return;
        }

        Intent resultIntent = new Intent(IntentActions.ACTION_REMOTE_CONTACT);
        // Mail mode returns OrgSelectedPerson objects. Entries that are not already
        // OrgSelectedPerson and have an empty or null email are dropped, so the result can be
        // empty even when the map is not.
        if (contactType == 101) {
            // ActionBar에서 확인을 눌렀을 경우.
            // 전원 정보를 반환한다.
            ArrayList<OrgSelectedPerson> returnData = new ArrayList<OrgSelectedPerson>();
            for (AddrListData selectedContact : selectedContacts.values()) {
                if (selectedContact.isOrgSelectedPerson() == false) {
                    String emp_email = selectedContact.getEmp_email();
                    if (emp_email == null || emp_email.length() == 0) {
                        //이메일 정보가 없으므로 전송할 수 없음.
                        continue;
                    }
                }
                returnData.add(selectedContact.getOrgSelectedPerson());
            }
            resultIntent.putExtra("select_recipient_info", returnData);
            getActivity().setResult(Activity.RESULT_OK, resultIntent);

        } else if (contactType == 100) {
            // Fax mode applies the same rule with the fax number. For example, two selected remote
            // contacts, one without a fax number, yield a one-element list.
            ArrayList<FaxRecvInfo> returnData = new ArrayList<FaxRecvInfo>();
            for (AddrListData selectedContact : selectedContacts.values()) {
                if (selectedContact.isFaxRecvInfo() == false) {
                    String faxNumber = selectedContact.getFaxNumber();
                    if (faxNumber == null || faxNumber.length() == 0) {
                        //FAX 정보가 없으므로 전송할 수 없음
                        continue;
                    }
                }
                returnData.add(selectedContact.getFaxRecvInfo());
            }
            resultIntent.putExtra("extra_selected_contact_list_data", returnData);
            getActivity().setResult(Activity.RESULT_OK, resultIntent);

        } else { // 전체

            // Any other contact type returns every selected AddrListData unchanged.
            ArrayList<AddrListData> returnData = new ArrayList<AddrListData>();
            // ActionBar에서 확인을 눌렀을 경우.
            // 전원 정보를 반환한다.
            for (AddrListData selectedContact : selectedContacts.values()) {
                returnData.add(selectedContact);
            }
            resultIntent.putExtra("extra_selected_contact_list_data", returnData);
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
        }
        // The result is set on the activity before the fragment finishes.
        finishFragment();
    }

    private void requestContactList(String seq, boolean more) {
        // contactType 100 maps to the fax target, 101 to email, and anything else to all.
        AddrSearchRequest.SearchTarget target = AddrSearchRequest.SearchTarget.all;
        if (contactType == 100) {
            target = AddrSearchRequest.SearchTarget.fax;
        } else if (contactType == 101) {
            target = AddrSearchRequest.SearchTarget.email;
        }
        // The search keyword is empty, so the request lists the whole group, filtered only by
        // target.
        AddrSearchRequest request = new AddrSearchRequest(nextSContext, seq, target, "");
        // Load-more asks for currentPage + 1 (page 2 becomes page 3) and sends back the sync time
        // stored from the previous response. A fresh load uses page 1 and sync time "0".
        if (more) {
            request.setPageNum(currentPage + 1);
            request.setSyncTime(adapter.getSelectedGroupSeq());
        } else {
            request.setPageNum(1);
            request.setSyncTime("0");
        }
        requestWithProgress(request);
    }

    private void requestGroupList() {
        AddrGroupListRequest addrGroupListRequest = new AddrGroupListRequest(nextSContext);
        requestWithProgress(addrGroupListRequest);
    }

    // 화면 DataProcess
    @Override
    public void onInitData(Bundle bundle) {
        // Receives data returned to this fragment, for example from the search screen: a
        // replacement selection list and an optional confirm flag.
        if (bundle != null) {
            if (bundle.containsKey("extra_selected_contact_list_data")) {
                ArrayList<AddrListData> data = bundle.getParcelableArrayList("extra_selected_contact_list_data");
                if (data != null) {
                    // The incoming list replaces the current selection rather than merging with
                    // it. Repeated UIds in the list keep their first occurrence.
                    selectedContacts.clear();
                    for (AddrListData addrListData : data) {
                        if (selectedContacts.containsKey(addrListData.getUId())) {
                            continue;
                        }
                        selectedContacts.put(addrListData.getUId(), addrListData);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            // The presence of this key, whatever its value, runs the same confirm path as the
            // title-bar button.
            if (bundle.containsKey("SEARCH_RESULT_COMFIRM")) {
                confirmSelection();
            }
        }
    }

    @Override
    public void onRequestStarted(BaseRequest requestData) {
        showProgress();
    }

    @Override
    public void onRequestSuccess(BaseRequest requestData, GatewayResponse response) {
        hideProgress(true);
        // This branch handles the group-list response; the other handles the contact-list
        // response.
        if ("P286".equals(requestData.getPid())) {//주소그룹정보 요청
            AddrGroupsResponse addrGroupsResponse = (AddrGroupsResponse) response;

            // The group list is rebuilt in place, so a list reference held elsewhere sees the new
            // contents.
            if (groupList == null) {
                groupList = new ArrayList<AddrGroupListData>();
            } else {
                groupList.clear();
            }

            List<AddrGroupListData> addrGroups = addrGroupsResponse.getAddrGroups();
            boolean totalGroupExists = false;
            boolean defaultSelected = false;
            if (addrGroups != null && !addrGroups.isEmpty()) {
                for (AddrGroupListData item : addrGroups) {
                    if (item == null) {
                        continue;
                    }
                    if ("0".equals(item.getAddrGroupSeq())) {
                        totalGroupExists = true;
                    }
                    // A group whose seq matches the current selection replaces it with the fresh
                    // server object, which keeps the user's choice across reloads.
                    if (selectedGroup != null && selectedGroup.getAddrGroupSeq().equals(item.getAddrGroupSeq())) {
                        selectedGroup = item;
                        defaultSelected = true;
                    }
                    groupList.add(item);
                }
            }
            // A group with seq "0" is inserted at the front when the server sends none. For
            // example, server groups "3" and "5" become [total "0", "3", "5"]. If the previous
            // selection was "7", it falls back to index 0, the total group.
            if (totalGroupExists == false) {
                AddrGroupListData totalGroup = new AddrGroupListData();
                totalGroup.setAddrGroupNm(getString(R.string.contact_group_select_total));
                totalGroup.setAddrGroupSeq("0");
                groupList.add(0, totalGroup);
            }
            if (defaultSelected == false) {
                selectedGroup = groupList.get(0);
            }
            // Each group-list response triggers page 1 of the chosen group's contacts.
            requestContactList(selectedGroup.getAddrGroupSeq(), false);
            //리스트 요청
        } else if ("P231".equals(requestData.getPid())) {//원격지 주소록 정보 요청
            AddrSearchRequest addrSearchRequest = (AddrSearchRequest) requestData;
            AddrListResponse addrListResponse = (AddrListResponse) response;
            // Initial-sync responses clear the rows first; later pages append to them.
            if (addrSearchRequest.isInitialSync()) {
                adapter.clear();
            }
            List<AddrListData> addrList = addrListResponse.getAddrList();
            // An empty or missing page turns off load-more, even if earlier pages set it.
            if (addrList == null || addrList.isEmpty()) {
                adapter.setReverseOrder(false);
            } else {
                adapter.addAll(addrList);
                adapter.setReverseOrder(addrListResponse.hasMore());
            }
            // currentPage follows the page the request asked for, not a count of rows received.
            currentPage = addrSearchRequest.getPageNum();
            // The response's sync time is stored in the adapter field and sent back on the next
            // load-more request.
            adapter.setSelectedGroupSeq(addrListResponse.getSyncTime());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onRequestError(BaseRequest requestData, GatewayResponse response) {
        // A failed request ends the pull-to-refresh animation before the base
        // handling runs.
        hideProgress(true);
        // Ending the refresh here keeps the list from staying stuck in its pull-to-refresh state
        // after an error.
        CommonSwipeListView listView = (CommonSwipeListView) findView(R.id.lv_remote_contact);
        if (listView.isRefreshing()) {
            listView.stopRefresh();
        }
        super.onRequestError(requestData, response);
    }

    /**
     * 화면 ListView Adapter 클래스
     */
    class ContactListAdapter extends BaseListAdapter<AddrListData> {

        /**
         * Flag exposed through isReverseOrder and setReverseOrder; while true, onLoadMore fetches
         * another page.
         */
        private boolean loading = false;
        /**
         * Holds the sync time from the latest contact-list response. It starts as "0", matching a
         * fresh load.
         */
        private String selectedGroupSeq = "0";

        public ContactListAdapter(Context context, int textViewResourceId, List<AddrListData> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public void bindView(int position, AddrListData item, View view, ViewGroup parent) {

            TextView group = (TextView) view.findViewById(R.id.group);
            TextView subject = (TextView) view.findViewById(R.id.subject);
            TextView content = (TextView) view.findViewById(R.id.content);
            // All three texts are cleared first so a recycled row keeps no text from its previous
            // item, since "all" mode never sets content.
            group.setText(null);
            subject.setText(null);
            content.setText(null);

            if (contactType == 100) { // Fax
                // Each item is tagged with the data type that matches contactType as it is drawn.
                item.setAddrListDataType(AddrListData.AddrListDataType.FAX);
                group.setText(item.getAddr_group_nm());
                content.setText(item.getEmp_fax());
                subject.setText(item.getEmp_nm());
            } else if (contactType == 101) { // Email
                item.setAddrListDataType(AddrListData.AddrListDataType.MAIL);
                group.setText(item.getAddr_group_nm());
                content.setText(item.getEmp_email());
                subject.setText(item.getEmp_nm());
            } else { // Remote all
                item.setAddrListDataType(AddrListData.AddrListDataType.ALL);
                group.setText(item.getAddr_group_nm());
                subject.setText(item.getEmp_nm());
            }

            // 체크 아이콘 설정 // START
            String key = item.getUId();
            View iv_check_button = view.findViewById(R.id.iv_check);
            iv_check_button.setVisibility(View.VISIBLE);
            // The check mark is selected only when the item's UId is in the selection map, so it
            // follows taps and replacements after notifyDataSetChanged.
            iv_check_button.setSelected(selectedContacts.containsKey(key));
            // 체크 아이콘 설정 // END
        }

        @Override
        public boolean isReverseOrder() {
            return loading;
        }

        @Override
        public void setReverseOrder(boolean reverseOrder) {
            this.loading = reverseOrder;
        }

        public String getSelectedGroupSeq() {
            return selectedGroupSeq;
        }

        public void setSelectedGroupSeq(String selectedGroupSeq) {
            this.selectedGroupSeq = selectedGroupSeq;
        }
    }
}
