/*
 * Lets the user search the device's contacts and pick recipients inside a parent
 * PhoneContactFragment. After a session check, onCreate2 reads the arguments and asks for contact
 * permission, and only once it is granted does setupViews build the list over a ContactUtils
 * cursor. Typing or submitting in the search box re-checks permission, and filterContacts then
 * swaps in a cursor filtered by the currently checked tab. Row clicks toggle entries in
 * selectedPersons, keyed by email, which the adapter reads to draw check marks. The confirm button
 * and back icon hand that map back to the parent, and cancel closes the parent without it.
 */
package com.ixriren.bizbox.next.tab.contact;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.contact.data.ContactGroupData;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;
import com.ixriren.bizbox.next.tab.utils.ContactUtils;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.EditClearTextBox;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 연락처 검색 화면
 */
public class PhoneContactSearchFragment extends BaseFragment {

    private final static String logTag = "b";

    private PhoneContactAdapter adapter;
    private EditText searchEditText;

    /** 선택된 수신자 목록 */
    private HashMap<String, OrgSelectedPerson> selectedPersons = new HashMap<String, OrgSelectedPerson>();
    /**
     * Set from the arguments. 100 shows the fax-number tab and hides the email tab, 101 does the
     * reverse, and the adapter fills rows the same way for both.
     */
    private int contactType = 100;
    private String groupId;
    /**
     * Id of the search tab last checked in the tab group. It starts on the all tab and is read
     * only when filterContacts runs, so switching tabs alone does not requery.
     */
    private int checkedTabId = R.id.ll_search_check_all;
    /**
     * Set when a permission check succeeds, so onScreenResumed only finishes the screen when
     * permission is revoked after it was granted, not while the first request is still pending.
     */
    private boolean permissionGranted = false;

    /**
     * PhoneContactSearchFragment
     * <pre>
     * 생성자
     * </pre>
     *
     */
    public PhoneContactSearchFragment() {
        super();

        setFragmentTag(IntentActions.FRAGMENT_PHONE_CONTACT_SEARCH);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        // If the session check fails, the method returns before the layout is set or permission is
        // requested, so setupViews never runs.
        if (!((BizboxNextApplication) this.getActivity().getApplicationContext()).checkSessionData(this.getActivity())) {
            return;
        }
        setContentView(R.layout.fragment_phone_contact_search);

        Bundle extras = getArguments();
        if (extras.containsKey("extra_contact_type")) {
            this.contactType = extras.getInt("extra_contact_type", 100);
        }
        if (extras.containsKey("select_recipient_info")) {
            ArrayList<OrgSelectedPerson> list = extras.getParcelableArrayList("select_recipient_info");
            if (list != null && !list.isEmpty()) {
                for (OrgSelectedPerson person : list) {
                    // Pre-selected recipients are keyed by email; two entries with the same email
                    // collapse into the last one.
                    selectedPersons.put(person.getEmail(), person);
                }
            }
        }

        if (extras.containsKey("extra_selected_group_info")) {
            try {
                // A group passed as JSON is handed to every query. If parsing throws, the stack
                // trace is printed and groupId stays null.
                ContactGroupData groupData = JsonUtils.fromJson(extras.getString("extra_selected_group_info"), ContactGroupData.class);
                if (groupData != null) {
                    groupId = groupData.getContactGroupId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        PermissionListener permissionListener = new PermissionListener() {

            @Override
            public void onPermissionGranted(List<String> grantedPermissionList) {
                permissionGranted = true;
                setupViews();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissionList) {
                finishFragment();
            }
        };

        // The views are built only from the granted callback; denial closes the fragment.
        PermissionChecker.checkContactPermission(getActivity(), getString(R.string.permission_search_phone_contact), permissionListener);
    }

    @Override
    public void onScreenResumed() {
        super.onScreenResumed();

        //연락처 접근권한이 설정되었다가 연결해제된 경우.
        if (permissionGranted && !PermissionChecker.hasPermissions(getActivity(), Manifest.permission.READ_CONTACTS)) {
            finishFragment();
        }
    }

    private void setupViews() {
        // Initial list: all three search filters are null and only the optional group is passed.
        adapter = new PhoneContactAdapter(getActivity(), ContactUtils.queryEmailContactsFiltered(getActivity(), this.groupId, null, null, null));
        ListView lv = (ListView) findView(R.id.lv_phone_contact);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag is the person bindView attached to this row, so the click toggles
                // exactly that row's contact. notifyDataSetChanged then rebinds the rows so the
                // check marks follow the map.
                OrgSelectedPerson item = (OrgSelectedPerson)view.getTag();

                if (selectedPersons.containsKey(item.getEmail())) {
                    selectedPersons.remove(item.getEmail());
                } else {
                    selectedPersons.put(item.getEmail(), item);
                }
                adapter.notifyDataSetChanged();
            }
        });

        // 검색 Tab
        EditClearTextBox etv = (EditClearTextBox) findView(R.id.tv_search_word);
        searchEditText = etv.getEditText();
        etv.setOnSearchBoxListener(new EditClearTextBox.SearchBoxListener() {

            @Override
            public void onSearchAction(int requestCode) {
                // Submitting re-checks permission each time, hides the keyboard, then requeries.
                PermissionListener permissionListener = new PermissionListener() {

                    @Override
                    public void onPermissionGranted(List<String> grantedPermissionList) {
                        permissionGranted = true;
                        KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false);
                        filterContacts();
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissionList) {
                        finishFragment();
                    }
                };

                PermissionChecker.checkContactPermission(getActivity(), getString(R.string.permission_search_phone_contact), permissionListener);
            }

            @Override
            public void onSearchTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change runs a fresh permission check and requery, so results follow
                // typing without a submit; denial at any point closes the screen.
                PermissionListener permissionListener = new PermissionListener() {

                    @Override
                    public void onPermissionGranted(List<String> grantedPermissionList) {
                        permissionGranted = true;
                        filterContacts();
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissionList) {
                        finishFragment();
                    }
                };

                PermissionChecker.checkContactPermission(getActivity(), getString(R.string.permission_search_phone_contact), permissionListener);

            }

            @Override
            public void onClearClicked() {
            }
        });
        final GroupLinearLayout gll = (GroupLinearLayout) findView(R.id.gll_search_tab);
        final View faxTab = gll.findViewById(R.id.ll_search_fax_num);
        final View emailTab = gll.findViewById(R.id.ll_search_email);

        // Any other contactType leaves both tabs as the layout defines them.
        if (this.contactType == 100) {
            faxTab.setVisibility(View.VISIBLE);
            emailTab.setVisibility(View.GONE);

        } else if (this.contactType == 101) {
            faxTab.setVisibility(View.GONE);
            emailTab.setVisibility(View.VISIBLE);
        }

        gll.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {

            @Override
            public void onGroupChecked(ViewGroup group, View checkedView) {
                // Only records the tab; the list updates on the next search action or text change.
                checkedTabId = checkedView.getId();
            }
        });

        findView(R.id.iv_search_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back icon returns the current selection like confirm does, but without the
                // confirm flag and without the empty check.
                returnSelection();
            }
        });
    }

    private void filterContacts() {
        // On the fax-number tab nothing is queried: the call only logs, and the list keeps its
        // current cursor.
        if (R.id.ll_search_fax_num == this.checkedTabId) {
            AppLog.debug(logTag, "Fax");
            return;
        }

        String searchKeyword = null;
        String searchName = null;
        String searchEmail = null;

        // The "all" and "group" tabs both pass the text as a general keyword. A tab not listed
        // leaves all three filters null, which matches the unfiltered query in setupViews.
        switch (checkedTabId) {
            case R.id.ll_search_check_all:
                searchKeyword = this.searchEditText.getText().toString();
                break;
            // For example, the text "Kim" on the name tab queries with searchName "Kim" and with
            // the keyword and email filters null.
            case R.id.ll_search_name:
                searchName = this.searchEditText.getText().toString();
                break;
            case R.id.ll_search_email:
                searchEmail = this.searchEditText.getText().toString();
                break;
            case R.id.ll_search_group:
                searchKeyword = this.searchEditText.getText().toString();
                break;
            default:
                break;
        }

        // changeCursor closes the previous cursor, so each requery releases the last result set.
        adapter.changeCursor(ContactUtils.queryEmailContactsFiltered(getActivity(), this.groupId, searchKeyword, searchName, searchEmail));
    }

    @Override
    public void onTitleButtonClick(int buttonId) {
        // Cancel and confirm come from the title bar; other buttons keep the base behaviour.
        switch (buttonId) {
            case CommonTitleView.TYPE_CANCEL:
                cancelSelection();
                break;

            case CommonTitleView.TYPE_CONFIRM:
                confirmSelection();
                break;

            default:
                super.onTitleButtonClick(buttonId);
                break;
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onInitData(Bundle extras) {
    }

    @SuppressWarnings("unused")
    @Override
    public void onRequestStarted(BaseRequest request) {
    }

    @SuppressWarnings("unused")
    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
    }

    /**
     * <pre>
     *  신규 수신자 선택 결과를 이전화면에 돌려주기
     * </pre>
     */
    private void confirmSelection() {
        // Confirming with nothing selected shows an error dialog and stays on this screen.
        if (selectedPersons.isEmpty()) {
            DialogHelper.showDialog(getActivity(), null, getString(R.string.error_not_select, getString(R.string.btn_contact)));
        } else {
            if (getParentFragment() instanceof PhoneContactFragment) {
                PhoneContactFragment phoneContactFragment = (PhoneContactFragment) getParentFragment();
                // The parent is navigated back first and then receives the selection through
                // onInitData. If the parent is not a PhoneContactFragment, nothing happens.
                phoneContactFragment.navigateBack();
                Bundle returnBundle = new Bundle();

                // List order follows HashMap iteration, so it is unspecified and need not match
                // the order of selection.
                ArrayList<OrgSelectedPerson> list = new ArrayList<OrgSelectedPerson>();
                for (OrgSelectedPerson orgPerson : selectedPersons.values()) {
                    list.add(orgPerson);
                }

                returnBundle.putParcelableArrayList("select_recipient_info", list);
                // This key marks the result as confirmed; returnSelection sends the same list
                // without it.
                returnBundle.putInt("SEARCH_RESULT_COMFIRM", 0);
                phoneContactFragment.onInitData(returnBundle);
            }
        }
    }

    private void cancelSelection() {
        // 전화번호부 검색 결과 취소인 경우
        if (getParentFragment() instanceof PhoneContactFragment) {
            PhoneContactFragment phoneContactFragment = (PhoneContactFragment) getParentFragment();
            // Cancel navigates the parent back and then finishes it, passing no selection.
            phoneContactFragment.navigateBack();

            phoneContactFragment.finishFragment();
            return;
        }
    }

    private void returnSelection() {
        // 전화번호부 화면으로 이동
        if (getParentFragment() instanceof PhoneContactFragment) {
            PhoneContactFragment phoneContactFragment = (PhoneContactFragment) getParentFragment();
            phoneContactFragment.navigateBack();
            Bundle returnBundle = new Bundle();

            // The list is sent even when empty, so the parent receives an empty list rather than
            // no list.
            ArrayList<OrgSelectedPerson> list = new ArrayList<OrgSelectedPerson>();
            for (OrgSelectedPerson orgPerson : selectedPersons.values()) {
                list.add(orgPerson);
            }

            returnBundle.putParcelableArrayList("select_recipient_info", list);
            phoneContactFragment.onInitData(returnBundle);
            return;
        }
    }

    /**
     * Binds contact rows from the cursor given by ContactUtils. newView only inflates the row
     * layout, and bindView fills it each time a row is shown or reused.
     */
    class PhoneContactAdapter extends CursorAdapter {

        public PhoneContactAdapter(Context context, Cursor cursor) {
            super(context, cursor);
        }

        @Override
        public void bindView(View view, @SuppressWarnings("unused") Context context, Cursor cursor) {
            @SuppressWarnings("unused")
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables._ID));
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
            // DATA holds the row's contact value. It is shown as the content text, passed as the
            // second constructor argument, and used as the lookup key for the check mark.
            String item = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.DATA));

            TextView group = (TextView) view.findViewById(R.id.group);
            TextView subject = (TextView) view.findViewById(R.id.subject);
            TextView content = (TextView) view.findViewById(R.id.content);
            if (contactType == 100) {
                group.setText("");
                content.setText(item);
                subject.setText(name);

            } else if (contactType == 101) {
                group.setText("");
                content.setText(item);
                subject.setText(name);
            }

            // A fresh person object is tagged on every bind, so a reused row never carries the
            // previous contact into the click handler.
            OrgSelectedPerson data = new OrgSelectedPerson(name, item);
            view.setTag(data);

            View checkBox = view.findViewById(R.id.iv_check);
            checkBox.setVisibility(View.VISIBLE);
            // The check mark looks up the raw DATA value, while clicks add and remove by
            // getEmail() of the tagged person; the two keys must match for toggles to show.
            checkBox.setSelected(selectedPersons.containsKey(item));
        }

        @Override
        public View newView(Context context, @SuppressWarnings("unused") Cursor cursor, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot is false because the ListView adds the row itself.
            View view = inflater.inflate(R.layout.view_list_row_phone_contact, parent, false);
            return view;
        }
    }
}
