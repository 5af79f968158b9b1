/*
 * Shows the device address-book contacts that have an email address and lets the user toggle any
 * of them into a selection map, which is returned to the host activity as a parcelable list under
 * "select_recipient_info". Contacts load only after the contact permission is granted. They reload
 * when a group is picked through the header row, which launches a group-select activity whose
 * result arrives in onActivityResult2. The search button hands the current selection and group to
 * a child search fragment; a bundle later delivered to onInitData replaces the selection and can
 * trigger the same confirmation path as the title confirm button. The selection map and the chosen
 * group are the state these paths share.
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
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.contact.data.ContactEmailData;
import com.ixriren.bizbox.next.tab.contact.data.ContactGroupData;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;
import com.ixriren.bizbox.next.tab.utils.ContactUtils;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhoneContactFragment extends BaseFragment {

    /**
     * Request code matched in onActivityResult2 to recognize the group-select result.
     */
    private static final int REQUEST_CODE_SELECT_GROUP = 3;

    private ContactEmailAdapter contactAdapter;

    private ContactGroupData selectedGroup;

    private View headerView;

    /**
     * Selected people keyed by email; entries loaded from arguments or onInitData fall back to
     * getValue() when the email is null. Row check marks and the tap toggle look up by email.
     */
    private HashMap<String, OrgSelectedPerson> selectedPersons = new HashMap<>();

    /**
     * Contact mode read from the "extra_contact_type" argument; 100 is the default, and only 101
     * preloads recipients from the arguments. The value is also forwarded to the search fragment.
     */
    private int contactType = 100;

    /**
     * Becomes true only in onPermissionGranted and is never reset in this class.
     */
    private boolean hasContactPermission = false;

    public PhoneContactFragment() {
        setFragmentTag(IntentActions.PHONE_CONTACT);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        // 로그인 세션 정보 확인
        if (!((BizboxNextApplication) getActivity().getApplicationContext()).checkSessionData(getActivity())) {
            // Stops before the layout is set when the session check fails, so setupViews never
            // runs and no adapter exists.
            return;
        }

        setContentView(R.layout.fragment_phone_contact);

        Bundle bundle = getArguments();
        // Arguments are required here, because containsKey is called on the bundle without a null
        // check; without the key contactType stays 100.
        if(bundle.containsKey("extra_contact_type")){
            contactType = bundle.getInt("extra_contact_type",100);
        }

        // 선택된 수신자 정보 추출
        if(contactType!=100 && contactType==101){
            ArrayList<OrgSelectedPerson> selectedInfo = null;
            if(bundle.containsKey("select_recipient_info")){
                selectedInfo = bundle.getParcelableArrayList("select_recipient_info");
            }
            if(null!=selectedInfo){
                String key;
                for(OrgSelectedPerson target: selectedInfo){
                    // Keys by email, or by getValue() when the email is null; a later entry with
                    // the same key overwrites the earlier one.
                    key = target.getEmail()==null?target.getValue():target.getEmail();
                    selectedPersons.put(key,target);
                }
            }
        }

        setupViews();

    }

    @Override
    public void onScreenResumed() {
        super.onScreenResumed();
        // The permission is checked again each time this fragment resumes, because it may
        // have been revoked while the search child was shown. hasContactPermission keeps this from
        // firing before the first grant.
        if(hasContactPermission && !PermissionChecker.hasPermissions(getActivity(), "android.permission.READ_CONTACTS")){
            //권한체크 실패
            finishFragment();
        }
    }

    private void setupViews() {

        // The adapter starts empty; rows are added only by loadContacts after the permission is
        // granted.
        contactAdapter = new ContactEmailAdapter(getActivity(), R.layout.view_list_row_phone_contact, new ArrayList<ContactEmailData>());

        // The header row is the group picker and also shows the chosen group's name once
        // onActivityResult2 sets it.
        headerView = View.inflate(getActivity(), R.layout.view_list_header_remote_contact, null);
        headerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the current group as JSON so the picker can mark it; if serialization
                // fails the picker still launches without it.
                Intent intent = IntentFactory.createIntent(true, IntentActions.CONTACT_GROUP_SELECT);
                try {
                    if (selectedGroup != null) {
                        intent.putExtra("data", JsonUtils.toJson(selectedGroup));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivityForResult(intent, REQUEST_CODE_SELECT_GROUP);
            }

        });

        CommonSwipeListView listView = (CommonSwipeListView) findViewById(R.id.lv_phone_contact);
        listView.getSwipeMenuListView().addHeaderView(headerView);
        listView.setListAdapter(contactAdapter);
        listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the same group; selections are kept because only the
                // adapter is cleared.
                contactAdapter.clear();
                loadContacts(selectedGroup);
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ContactEmailData row = (ContactEmailData) parent.getItemAtPosition(position);
                OrgSelectedPerson data = new OrgSelectedPerson(row.getName(), row.getEmail());
                // Tapping a row toggles it: an email already present as a key is removed,
                // otherwise a new person built from the row's name and email is added.
                if (selectedPersons.containsKey(data.getEmail())) {
                    selectedPersons.remove(data.getEmail());
                } else {
                    selectedPersons.put(data.getEmail(), data);
                }
                // Redraws the rows so bindView updates the check marks from the map.
                contactAdapter.notifyDataSetChanged();
            }
        });

        listView.setOnClickSearch(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PhoneContactSearchFragment fragment = new PhoneContactSearchFragment();
                Bundle bundle = new Bundle();

                bundle.putInt("extra_contact_type", contactType);


                // The map's values are copied into an ArrayList because the bundle needs a
                // parcelable list; the order follows HashMap iteration.
                ArrayList<OrgSelectedPerson> list = new ArrayList<>();
                OrgSelectedPerson temp;
                for(String key: selectedPersons.keySet()){
                    temp = selectedPersons.get(key);
                    list.add(temp);
                }
                bundle.putParcelableArrayList("select_recipient_info",list);

                if (selectedGroup != null) {
                    try {
                        bundle.putString("extra_selected_group_info",
                                JsonUtils.toJson(selectedGroup));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Gives the search fragment this fragment's message listener for reporting back.
                fragment.setFragmentListener(getMessageListener());
                fragment.setArguments(bundle);

                // Places the search fragment inside main_phone_contact_fl, tagged with its own
                // fragment tag.
                switchChildContent(fragment, R.id.main_phone_contact_fl, true, fragment.getFragmentTag());
            }

        });

        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted(List<String> grantedPermissions) {
                // Records the grant before loading, so later resumes re-check the permission.
                hasContactPermission = true;
                loadContacts(selectedGroup);
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                // Without contact access there is nothing to show, so the screen closes.
                PhoneContactFragment.this.finishFragment();
            }
        };

        // Passes a message string and the listener; contacts are loaded only from the granted
        // callback.
        PermissionChecker.checkContactPermission(getActivity(), getString(R.string.permission_search_phone_contact), permissionlistener);

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_SELECT_GROUP:
                // Only an OK result carrying a "data" extra changes the group; a cancel leaves the
                // current group and list untouched.
                if (resultCode == Activity.RESULT_OK && data.hasExtra("data")) {
                    try {
                        // The picker returns the group as JSON; a parse failure is caught and
                        // leaves the previous group and list in place.
                        selectedGroup = JsonUtils.fromJson(data.getStringExtra("data"),
                                ContactGroupData.class);
                        // 선택된  그룹명 표시
                        TextView tvCategory = (TextView) headerView.findViewById(R.id.tv_category);
                        tvCategory.setText(selectedGroup.getContactGroupName());
                        contactAdapter.clear();
                        loadContacts(selectedGroup);
                        if(contactAdapter!=null){
                            contactAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    private void loadContacts(ContactGroupData group) {
        // Every load starts from an empty adapter, so callers need not clear it first.
        contactAdapter.clear();

        List<OrgSelectedPerson> contactPersons = null;

        // A null group, a null id or an empty id means all contacts with email, and their rows get
        // an empty group name.
        if (group == null || group.getContactGroupId() == null || group.getContactGroupId().length() == 0) {
            contactPersons = ContactUtils.getAllEmailPersons(getActivity());
            if (!contactPersons.isEmpty()) {
                for (int i = 0; i < contactPersons.size(); i++) {
                    ContactEmailData data = new ContactEmailData(contactPersons.get(i).getName(),
                            contactPersons.get(i).getEmail(), "");
                    contactAdapter.add(data);

                }
            }

        } else {
            // Otherwise only members of that group are loaded, and each row is labelled with the
            // group's name.
            contactPersons = ContactUtils.getPersonsByGroupId(getActivity(), group.getContactGroupId());
            if (!contactPersons.isEmpty()) {
                for (int i = 0; i < contactPersons.size(); i++) {
                    ContactEmailData data = new ContactEmailData(contactPersons.get(i).getName(),
                            contactPersons.get(i).getEmail(), group.getContactGroupName());
                    contactAdapter.add(data);

                }
            }

        }

        contactAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTitleButtonClick(int id) {
        switch (id) {

            // The title confirm button and a search-result confirm in onInitData both end in
            // confirmSelection.
            case CommonTitleView.TYPE_CONFIRM:
                confirmSelection();
                break;
            default:
                super.onTitleButtonClick(id);
                break;
        }
    }

    public void confirmSelection() {
        // An empty selection shows an error dialog and keeps the screen open without setting a
        // result.
        if(selectedPersons.isEmpty()){
            DialogHelper.showDialog(getActivity(), null,getString(R.string.error_not_select,getString(R.string.btn_contact)));
            return;
        }

        Intent intent = new Intent();
        ArrayList<OrgSelectedPerson> list = new ArrayList<>();
        // Result order follows HashMap iteration, so it can differ from the order in which people
        // were tapped.
        for(String key: selectedPersons.keySet()){
            list.add(selectedPersons.get(key));
        }
        intent.putExtra("select_recipient_info",list);

        // Sets the result on the hosting activity; the fragment then closes itself.
        getActivity().setResult(Activity.RESULT_OK,intent);

        finishFragment();

    }



    @Override
    public void onRequestStarted(BaseRequest request) {

    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {

    }

    /**
     * Binds contact rows and sets each row's check mark from the shared selection map.
     */
    class ContactEmailAdapter extends BaseListAdapter<ContactEmailData> {

        public ContactEmailAdapter(Context context, int resId, List<ContactEmailData> list) {
            super(context, resId, list);
        }

        @Override
        public void bindView(int position, ContactEmailData item, View v, ViewGroup parent) {
            TextView tvGroupName = (TextView) v.findViewById(R.id.group);
            TextView tvName = (TextView) v.findViewById(R.id.subject);
            TextView tvEmail = (TextView) v.findViewById(R.id.content);


            // Types 100 and 101 fill the same three fields; any other type leaves the row's text
            // as inflated or recycled.
            if(contactType == 100) {
                tvGroupName.setText(item.getGroupName());
                tvEmail.setText(item.getEmail());
                tvName.setText(item.getName());
            }else if(contactType == 101){
                tvGroupName.setText(item.getGroupName());
                tvEmail.setText(item.getEmail());
                tvName.setText(item.getName());
            }

            View ivCheck = v.findViewById(R.id.iv_check);
            // The check icon is always visible; its selected state shows membership, matched by
            // email.
            ivCheck.setVisibility(View.VISIBLE);
            if (selectedPersons.containsKey(item.getEmail())) {
                ivCheck.setSelected(true);
            } else {
                ivCheck.setSelected(false);
            }
        }

    }

    @Override
    public void onInitData(Bundle intentBundle) {
        // A null bundle is ignored; otherwise a present recipient list replaces the whole
        // selection.
        if(null!=intentBundle){
            if(intentBundle.containsKey("select_recipient_info")){
                ArrayList<OrgSelectedPerson> selectedInfo = intentBundle.getParcelableArrayList("select_recipient_info");
                if(null!=selectedInfo){
                    selectedPersons.clear();
                    String key;
                    for(OrgSelectedPerson target: selectedInfo){
                        key = target.getEmail()==null?target.getValue():target.getEmail();
                        // When two entries share a key, the first one is kept.
                        if(selectedPersons.containsKey(key)){
                            continue;
                        }
                        selectedPersons.put(key,target);
                    }
                    // Refreshes the check marks on rows already loaded.
                    contactAdapter.notifyDataSetChanged();
                }
            }

            // The key's presence alone triggers confirmation, using the selection just applied
            // above, so the recipient list is read before confirming.
            if(intentBundle.containsKey("SEARCH_RESULT_COMFIRM")){
                confirmSelection();
            }

        }
    }
}
