/*
 * Lets the user add employees to one of their own groups. onCreate seeds the members either from a
 * single employee passed in the intent or by first opening the organization picker. It then builds
 * the views and requests the group list. onRequestSuccess fills the adapter, reloads the list
 * after a group is created, or shows a toast and finishes after members are saved. The shared
 * members list feeds the count badge, the picker's preselection and the final add request. The
 * adapter keeps at most one selected group, and confirming sends all members to that group.
 */
package com.ixriren.bizbox.next.tab.organize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.note.data.FolderData;
import com.ixriren.bizbox.next.tab.organize.request.RequestAddMyGroup;
import com.ixriren.bizbox.next.tab.organize.request.AddGroupMembersRequest;
import com.ixriren.bizbox.next.tab.organize.request.RequestMyGroupList;
import com.ixriren.bizbox.next.tab.organize.response.MyGroupIdResponse;
import com.ixriren.bizbox.next.tab.organize.response.MyGroupListResponse;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.MemberData;
import com.ixriren.bizbox.next.tab.organize.data.MyGroupList;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganizationMyGroupAddActvity extends BaseContentActivity {

    /**
     * An EmployeeInfo extra takes precedence, and the select-mode flag is checked only when no
     * employee is given.
     */
    public static final String EXTRA_EMP_INFO = "extra_emp_info";
    public static final String EXTRA_INIT_SELECT_MODE = "extra_init_select_mode";

    /**
     * Picker request codes. An empty or cancelled result for REQUEST_INIT_SELECT closes this
     * screen; REQUEST_SELECT_EMPLOYEE comes from the add-employee button and leaves the screen
     * open.
     */
    public static final int REQUEST_SELECT_EMPLOYEE = 10;
    public static final int REQUEST_INIT_SELECT = 11;

    private ListView listView;
    private TextView countView;

    private EmployeeInfo employeeInfo;
    private FolderData folderData;

    private MyGroupAdapter groupAdapter;

    private boolean hasChanges = false;
    /**
     * Members to add, as pid/eid pairs. Each OK picker result replaces the whole list, and its
     * size is shown in countView.
     */
    private ArrayList<MemberData> members;
    private boolean selectMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_mygroup_add);
        // The layout is already set, but when the session check fails no views are wired and no
        // request is sent.
        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
            return;
        }
        // Created before the intent is read, because both branches below use it: one adds to it,
        // the other iterates it in startSelectActivity.
        members = new ArrayList<>();

        Intent intent = getIntent();
        if (intent != null) {

            if (intent.hasExtra(EXTRA_EMP_INFO)) {
                this.employeeInfo = intent.getParcelableExtra(EXTRA_EMP_INFO);
                // The passed employee becomes the only initial member, so the badge starts at 1.
                members.add(new MemberData(employeeInfo.getPid(), employeeInfo.getEid()));
            } else if (intent.hasExtra(EXTRA_INIT_SELECT_MODE)) {
                this.selectMode = intent.getBooleanExtra(EXTRA_INIT_SELECT_MODE, false);
                // Members are still empty here, so the picker opens with nothing preselected; its
                // result arrives later in onActivityResult, after initViews has set countView.
                startSelectActivity(REQUEST_INIT_SELECT);
            }
        }
        initViews();

        requestMyGroupList();
    }

    private void requestMyGroupList() {
        // 내 그룹 목록 요청
        RequestMyGroupList request = new RequestMyGroupList(this, sContext);
        // The reply comes back through onRequestSuccess, which also calls this method again after
        // a group is created.
        addRequest(request, false);
    }

    private void addGroup(String folderName) {
        // On success, the whole group list is fetched again instead of the new group being
        // inserted locally.
        RequestAddMyGroup request = new RequestAddMyGroup(sContext, folderName);
        sendUniqueRequest(request);
    }

    private void addGroupMembers(String groupId, ArrayList<MemberData> members) {
        AddGroupMembersRequest request = new AddGroupMembersRequest(sContext, groupId, members);
        sendUniqueRequest(request);
    }

    /**
     * Linear, case-sensitive scan of the groups currently in the adapter. It returns false before
     * the list has loaded, so duplicates are only caught among groups already shown. folderName
     * must not be null.
     */
    private boolean hasGroupNamed(String folderName) {
        if (groupAdapter == null || groupAdapter.isEmpty()) {
            return false;
        }
        for (int i = 0; i < groupAdapter.getCount(); i++) {
            String current = groupAdapter.getItem(i).getMyGroupName();
            if (folderName.equals(current)) {
                return true;
            }
        }
        return false;
    }

    private void initViews() {
        // 신규 그룹 버튼
        LinearLayout addGroupBtn = (LinearLayout) findViewById(R.id.org_newgroup_btn);
        addGroupBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LinearLayout inputView = (LinearLayout) View.inflate(OrganizationMyGroupAddActvity.this, R.layout.view_input_folder_dialog, null);
                final EditText input = (EditText) inputView.findViewById(R.id.input);
                // Finds the first unused default name: the base string, then base+1, base+2 and so
                // on. For example, if base and base1 already exist, the loop ends with i at 2 and
                // the field shows base2.
                int i = 0;
                String name = getString(R.string.org_new_group);
                while (hasGroupNamed(name)) {
                    i++;
                    name = getString(R.string.org_new_group) + i;
                }
                final String defaultName = name;
                input.setText(defaultName);
                // 全部选中
                input.setSelection(defaultName.length());
                input.selectAll();

                final String index = "" + i;
                final ImageView iconView = (ImageView) inputView.findViewById(R.id.icon);
                iconView.setImageResource(R.drawable.orga_icon_folder_none);

                // 키보드 표시
                KeyboardUtils.setSoftInputVisible(OrganizationMyGroupAddActvity.this, true, input);

                // The dialog uses inputView as its body, so onPositive reads whatever text the
                // user edited in input.
                DialogHelper.showConfirmDialog(OrganizationMyGroupAddActvity.this, OrganizationMyGroupAddActvity.this.getString(R.string.org_new_group_add), -1, null,
                        OrganizationMyGroupAddActvity.this
                        .getString(R.string.btn_confirm),
                        OrganizationMyGroupAddActvity.this
                        .getString(R.string.btn_cancel), -1, -1,
                        new ActionCallback() {

                            @Override
                            public void onPositive() {
                                String folderName = input.getText().toString();
                                // An empty name or an existing name each show a warning and return
                                // without sending any request.
                                if (!StringUtils.isNotEmpty(folderName)) {
                                    DialogHelper.showDialog(OrganizationMyGroupAddActvity.this, null, getString(R.string.org_mygroup_warnning3));
                                    return;
                                }
                                if (hasGroupNamed(folderName)) {
                                    DialogHelper.showDialog(OrganizationMyGroupAddActvity.this, null, getString(R.string.org_mygroup_warnning2));
                                    return;
                                }

                                addGroup(folderName);
                            }

                            @Override
                            public void onNegative() {}
                        }, inputView);
            }
        });

        // 직원추가 버튼
        RelativeLayout addEmpBtn = (RelativeLayout) findViewById(R.id.org_newemployee_btn);
        addEmpBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startSelectActivity(REQUEST_SELECT_EMPLOYEE);
            }
        });
        countView = (TextView) findViewById(R.id.tv_emp_count);
        // At this point members holds only the passed employee or nothing, since no picker result
        // has arrived yet. The badge therefore shows 1 or is hidden.
        if (members == null || members.isEmpty()) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
            countView.setText(String.valueOf(members.size()));
        }
        // Starts empty; showGroups fills it once the list reply arrives.
        groupAdapter = new MyGroupAdapter(this, R.layout.view_list_org_mygroupadd, new ArrayList<MyGroupList>());

        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(groupAdapter);
        // Tapping a row toggles it. Because selectGroup clears any other selection, the list
        // behaves as single choice, and tapping the selected row leaves nothing selected.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyGroupList group = groupAdapter.getItem(position);
                if (groupAdapter.isSelected(group)) {
                    groupAdapter.deselectGroup(group);
                } else {
                    groupAdapter.selectGroup(group);
                }
                groupAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide-down exit animation to every finish, including those after a picker
        // result and after a successful save.
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    @Override
    public void onTitleButtonClick(int buttonType) {
        switch (buttonType) {
        case CommonTitleView.TYPE_BACK:
            finish();
            break;
        case CommonTitleView.TYPE_CONFIRM:
            // 유효성 체크후 서버요청
            if (groupAdapter == null || groupAdapter.getSelectedGroups().isEmpty()) {
                DialogHelper.showDialog(this, null, getString(R.string.org_mygroup_warnning1));
                return;
            }
            if (members == null || members.isEmpty()) {
                DialogHelper.showDialog(this, null, getString(R.string.org_mygroup_warnning4));
                return;
            }
            // Only the first selected group is used; selectGroup ensures there is at most one.
            addGroupMembers(groupAdapter.getSelectedGroups().get(0).getMyGroupId(), members);
            break;
        }
    }

    @Override
    protected void onRequestStarted(BaseRequest request) {
        super.onRequestStarted(request);
        // Each request shows the progress view. The success and error handlers both call reset,
        // with true and false respectively.
        showProgressView();
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        super.showRequestError(request, response, this);
        reset(false);
    }

    @Override
    protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        super.onRequestSuccess(request, response);
        reset(true);
        // Replies are told apart by the request's pid string. A pid that matches no branch gets
        // only the reset.
        if ("P070".equals(request.getPid())) {
            showGroups(((MyGroupListResponse) response).getMyGroupList());
        } else if ("P071"
                .equals(request.getPid())) {
            MyGroupIdResponse groupResponse = (MyGroupIdResponse) response;

            // Reloading the full list makes the newly created group appear in the adapter.
            requestMyGroupList();
        } else if ("P074".equals(request.getPid())) {
            Toast.makeText(this, R.string.org_mygroup_warnning, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void showGroups(List<MyGroupList> groupList) {
        // A null or empty list leaves the current items as they are rather than clearing them.
        if (groupList == null || groupList.isEmpty()) {
            return;
        } else {
            if (!groupAdapter.isEmpty()) {
                groupAdapter.clear();
            }
            groupAdapter.addAll(groupList);
        }
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case REQUEST_INIT_SELECT:
        case REQUEST_SELECT_EMPLOYEE:
            // 人员选择结果

            if (resultCode == Activity.RESULT_OK) {
                // The picker was preloaded with the current members, so its result replaces them
                // rather than being appended.
                members.clear();
                List<OrgSelectedPerson> selects = data.getParcelableArrayListExtra("select_recipient_info");
                // With an empty selection, the initial pick closes the screen, while a later pick
                // only hides the badge and leaves members empty.
                if (selects.size() == 0) {
                    if (requestCode == REQUEST_INIT_SELECT) {
                        finish();
                    }
                    countView.setVisibility(View.GONE);
                    return;
                }
                // Selections are resolved to employees through OrganizeHelper. Entries missing a
                // pid or eid are skipped, so if 3 people are picked and one lacks an eid, the
                // badge shows 2.
                EmployeeInfo[] emps = toEmployeeInfos(selects);
                if (emps != null) {
                    for (EmployeeInfo employee : emps) {
                        if (employee != null && StringUtils.isNotEmpty(employee.getPid()) && StringUtils.isNotEmpty(employee.getEid())) {
                            members.add(new MemberData(employee.getPid(), employee.getEid()));
                        }
                    }
                }
                countView.setVisibility(View.VISIBLE);
                countView.setText(String.valueOf(members.size()));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // 初始选择人员时取消 返回列表页面
                if (requestCode == REQUEST_INIT_SELECT) {
                    finish();
                }
            }
            break;
        }
    }

    private EmployeeInfo[] toEmployeeInfos(List<OrgSelectedPerson> psElements) {
        Map<String, EmployeeInfo> empMap = OrganizeHelper.getInstance(
                OrganizationMyGroupAddActvity.this).loadEmployees(psElements);
        // Returns the map's values in its iteration order, so any selections that resolve to the
        // same key appear once.
        EmployeeInfo[] arr = empMap.values().toArray(
                new EmployeeInfo[] {});
        return arr;
    }

    private void startSelectActivity(int requestCode) {
        ArrayList<OrgSelectedPerson> selects = new ArrayList<>();
        for (MemberData member : members) {
            // Each member becomes a preselected person under the current company from sContext,
            // with the member's dept and emp seq and a null first argument.
            selects.add(new OrgSelectedPerson(null, sContext.getCompSeq(), member.getDeptSeq(), member.getEmpSeq()));
        }
        Intent intent = new Intent(IntentActions.ORGANIZATION_SELECT);
        intent.putParcelableArrayListExtra("select_recipient_info", selects);
        intent.putExtra("select_type", 3);
        startActivityForResult(intent, requestCode);
    }

    /**
     *
     * 그룹 어댑터
     */
    public class MyGroupAdapter extends BaseListAdapter<MyGroupList> {

        /**
         * Selected groups keyed by group id; selectGroup keeps this to at most one entry.
         */
        private HashMap<String, MyGroupList> selectedGroups = new HashMap<>();

        public MyGroupAdapter(Context context, int layoutResId, List<MyGroupList> initData) {
            super(context, layoutResId, initData);
        }

        /**
         * 얻은 选择的组
         */
        public ArrayList<MyGroupList> getSelectedGroups() {
            // A new list is built on each call, so changes to it do not touch the selection map.
            return new ArrayList<>(selectedGroups.values());
        }

        /**
         * 组别是否被选择
         */
        public boolean isSelected(MyGroupList group) {
            if (group == null) {
                return false;
            }
            return selectedGroups.containsKey(group.getMyGroupId());
        }

        /**
         * 조선택중
         */
        public void selectGroup(MyGroupList group) {
            // A null group is ignored. Clearing before put makes selection exclusive: selecting B
            // while A is selected leaves only B.
            if (group == null) {
                return;
            }
            if (!selectedGroups.isEmpty()) {
                selectedGroups.clear();
            }
            try {
                selectedGroups.put(group.getMyGroupId(), group);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 취소选择组别
         */
        public void deselectGroup(MyGroupList group) {
            if (group == null) {
                return;
            }
            String id = group.getMyGroupId();
            // Removing an id that is not selected does nothing.
            selectedGroups.remove(id);
        }

        @Override
        public void bindView(int position, MyGroupList item, View v, ViewGroup parent) {
            TextView tv_folder_name = (TextView) v.findViewById(R.id.tv_folder_name);
            ImageView iv_checkbox_icon = (ImageView) v.findViewById(R.id.iv_checkbox_icon);
            tv_folder_name.setText(item.getMyGroupName());
            // The checkbox state is read from the map on every bind, so recycled rows show the
            // current selection after notifyDataSetChanged.
            if (selectedGroups.containsKey(item.getMyGroupId())) {
                iv_checkbox_icon.setSelected(true);
            } else {
                iv_checkbox_icon.setSelected(false);
            }
        }
    }

}
