/*
 * Shows a schedule's invitees, read as JSON from the launching intent, and lets the user add or
 * remove them before returning the edited list as JSON. loadInviters parses the "data2" extra into
 * two maps keyed by employee id, one for writer-type and one for impossible-type entries.
 * refreshInviteList flattens both maps into inviteItems, which the inner adapter renders by
 * position. The organization picker is opened with the current rows as its preselection, and
 * onActivityResult rebuilds both maps from what it returns. Edit mode lets rows be flagged, and
 * the delete confirmation removes the flagged employees from the maps.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.organize.database.ProfileImageLoader;
import com.ixriren.bizbox.next.tab.schedule_new.data.ScheNewInviterList;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.RoundedCornerImageView;
import com.fasterxml.jackson.core.type.TypeReference;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * <pre>
 * 일정 초청자 목록을 보여주고 편집한다.
 * - 작성자 / 참석 불가 초청자를 Map으로 관리한다.
 * </pre>
 */
public class ScheNewInviteListActivity extends BaseContentActivity {

    /**
     * Request code for the organization picker; onActivityResult matches it with the literal 11,
     * so both must change together.
     */
    private final int requestCode = 11;
    /**
     * Read from the "data3" boolean extra in onCreate, defaulting to false.
     */
    private boolean extraFlag = false;

    private RecyclerView recyclerView = null;
    private InviteListAdapter adapter = null;
    /**
     * When true (from the "data" extra), the add and edit title buttons appear and back returns
     * the list through setResult; when false, back simply finishes.
     */
    private boolean returnResult;

    /**
     * Flattened view of both maps, rebuilt by refreshInviteList; adapter positions index into it
     * directly, so it is cleared and refilled in place rather than reassigned.
     */
    private ArrayList<InviteItem> inviteItems;

    /**
     * Writer-type rows keyed by employee id; toggleInviterType and onActivityResult remove an id
     * from one map before putting it into the other, so an employee sits in only one of them.
     */
    private HashMap<String, InviteItem> writerMap = new HashMap<>();
    /**
     * Impossible-type rows, keyed the same way; every picked employee who is not already a writer
     * lands here.
     */
    private HashMap<String, InviteItem> impossibleMap = new HashMap<>();
    /**
     * Set when the intent carried no inviters, so the picker opens at once; if the picker then
     * yields nothing, finishIfNoInvites closes the screen instead of showing an empty list.
     */
    private boolean noInviterData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the session check fails, setup stops here and no layout, adapter or listener is
        // created.
        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(ScheNewInviteListActivity.this)) {
            return;
        }

        setContentView(R.layout.schedule_activity_invite_list);

        returnResult = getIntent().getBooleanExtra("data", false);
        extraFlag = getIntent().getBooleanExtra("data3", false);

        // Order matters: the adapter and inviteItems must exist before loadInviters, which ends in
        // either refreshInviteList or openRecipientSelect, and both use them.
        setupTitleButtons();
        initRecyclerView();
        setSelectAllListeners();
        loadInviters();
    }

    private void setupTitleButtons() {
        if (returnResult) {
            getTitleView().setRightButton(CommonTitleView.TYPE_ADD);
            getTitleView().setRightSecondButton(CommonTitleView.TYPE_EDIT);
        } else {
            getTitleView().setRightButton(CommonTitleView.TYPE_NONE);
            getTitleView().setRightSecondButton(CommonTitleView.TYPE_NONE);
        }
    }

    private void initRecyclerView() {
        inviteItems = new ArrayList<>();
        // Header rows are disabled; every row this activity builds is VIEW_TYPE_ITEM.
        adapter = new InviteListAdapter(getApplicationContext(), false);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_invite_list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void loadInviters() {
        try {
            // Any exception here, including a JSON parse failure, is swallowed by the empty catch,
            // leaving both maps empty, the list blank and the picker unopened.
            ArrayList<ScheNewInviterList> list = JsonUtils.fromJson(getIntent().getStringExtra("data2"), new TypeReference<ArrayList<ScheNewInviterList>>() {
            });

            if (list != null && !list.isEmpty()) {
                OrganizeHelper orgHelper = OrganizeHelper.getInstance(getApplicationContext());
                // Sorts by inviter type string using the default-locale Collator before the rows
                // are split into the maps.
                Collections.sort(list, INVITER_COMPARATOR);

                final int size = list.size();
                for (int i = 0; size > i; i++) {
                    ScheNewInviterList inviter = list.get(i);
                    // Full employee record for the row; the profile is looked up only when
                    // missing, so the adapter can show the picture.
                    EmployeeInfo employeeInfo = orgHelper.getEmployee(inviter.getEmpSeq());

                    if (employeeInfo.getProfileInfo() == null) {
                        employeeInfo.setProfileInfo(OrganizeHelper.getInstance(getApplicationContext())
                                .findProfile(employeeInfo.getPid(), employeeInfo.getEid()));
                    }

                    // Types other than writer and impossible are dropped; a repeated empSeq
                    // overwrites the earlier item in the same map.
                    if (inviter.getInviterType().equals(ScheNewInviterList.TYPE_WRITER)) {
                        InviteItem inviteItem = new InviteItem();
                        inviteItem.setnItemType(InviteListAdapter.VIEW_TYPE_ITEM);
                        inviteItem.setStrItemValue(ScheNewInviterList.TYPE_WRITER);
                        inviteItem.setEmployeeInfo(employeeInfo);
                        inviteItem.setOrgSelectedPerson(new OrgSelectedPerson(employeeInfo));
                        writerMap.put(inviter.getEmpSeq(), inviteItem);
                    } else if (inviter.getInviterType().equals(ScheNewInviterList.TYPE_IMPOSSIBLE)) {

                        InviteItem inviteItem = new InviteItem();
                        inviteItem.setnItemType(InviteListAdapter.VIEW_TYPE_ITEM);
                        inviteItem.setStrItemValue(ScheNewInviterList.TYPE_IMPOSSIBLE);
                        inviteItem.setEmployeeInfo(employeeInfo);
                        inviteItem.setOrgSelectedPerson(new OrgSelectedPerson(employeeInfo));
                        impossibleMap.put(inviter.getEmpSeq(), inviteItem);
                    }
                }

                refreshInviteList();
            } else {
                // A null or empty list skips the maps and goes straight to the picker, flagged so
                // an empty pick closes the screen.
                noInviterData = true;
                openRecipientSelect();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onTitleButtonClick(int id) {
        switch (id) {
            // TYPE_ADD is only shown when returnResult is true.
            case CommonTitleView.TYPE_ADD:
                openRecipientSelect();
                break;
            // Back goes through finishWithResult so that, when requested, the caller receives the
            // edited list.
            case CommonTitleView.TYPE_BACK:
                finishWithResult();
                break;
            default:
                super.onTitleButtonClick(id);
                break;
        }
    }

    @Override
    public void onEditItemClick(int id) {
        switch (id) {
            case R.id.edit_invited_item_delete:

                // The confirmation only appears if at least one row is flagged; otherwise a
                // "nothing selected" dialog is shown.
                if (adapter != null && adapter.hasSelectedForDelete()) {
                    DialogHelper.showConfirmDialog(ScheNewInviteListActivity.this, null,
                            getString(R.string.delete_confirm_msg), new ActionCallback() {
                                @Override
                                public void onPositive() {
                                    // A flagged row's id is removed from both maps, since it may
                                    // be in either; the loop only reads inviteItems, which
                                    // refreshInviteList rebuilds afterwards.
                                    for (InviteItem item : inviteItems) {
                                        if (item.isbDelete()) {
                                            EmployeeInfo emp = item.getEmployeeInfo();

                                            writerMap.remove(emp.getEid());
                                            impossibleMap.remove(emp.getEid());
                                        }
                                    }
                                    refreshInviteList();
                                }

                                @Override
                                public void onNegative() {
                                }
                            });
                } else {
                    DialogHelper.showDialog(ScheNewInviteListActivity.this, null,
                            getString(R.string.schedule_detail_invite_list_noselect), (DismissCallback) null);
                }

                break;
        }
    }

    @Override
    public void onNativeLayoutShown() {
        // Leaving edit mode hides the select all/none bar and rebinds rows with the
        // profile-opening click; delete flags are kept, so re-entering edit mode shows the earlier
        // selection.
        findViewById(R.id.ll_schinvitelist_editmenu_select).setVisibility(View.GONE);
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEditLayoutShown() {
        // Entering edit mode shows the select all/none bar and rebinds rows so taps toggle delete
        // flags.
        findViewById(R.id.ll_schinvitelist_editmenu_select).setVisibility(View.VISIBLE);
        adapter.setEditMode(true);
        adapter.notifyDataSetChanged();
    }

    private void setSelectAllListeners() {
        ((TextView) findViewById(R.id.tv_select_all)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select all flags only VIEW_TYPE_ITEM rows; header rows are skipped, and select
                // none below clears the same set.
                if (inviteItems != null) {
                    for (InviteItem item : inviteItems) {
                        if (item.getnItemType() == InviteListAdapter.VIEW_TYPE_ITEM) {
                            item.setbDelete(true);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        ((TextView) findViewById(R.id.tv_select_none)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteItems != null) {
                    for (InviteItem item : inviteItems) {
                        if (item.getnItemType() == InviteListAdapter.VIEW_TYPE_ITEM) {
                            item.setbDelete(false);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void finishWithResult() {
        // Read-only mode returns no result data.
        if (!returnResult) {
            finish();
            return;
        }

        ArrayList<ScheNewInviterList> list = new ArrayList<ScheNewInviterList>();

        if (inviteItems != null && !inviteItems.isEmpty()) {
            for (InviteItem item : inviteItems) {
                // Each item row becomes one entry: empSeq from eid, compSeq from cid, deptSeq from
                // pid, and the inviter type from strItemValue.
                if (item.getnItemType() == InviteListAdapter.VIEW_TYPE_ITEM) {
                    EmployeeInfo emp = item.getEmployeeInfo();
                    ScheNewInviterList res = new ScheNewInviterList();
                    res.setEmpSeq(emp.getEid());
                    res.setEmpName(emp.getEname());
                    res.setcompSeq(emp.getCid());
                    res.setDeptSeq(emp.getPid());
                    res.setInviterType(item.getStrItemValue());

                    list.add(res);
                }
            }
        }

        Intent data = new Intent();
        try {
            // A serialization failure is swallowed; RESULT_OK is still sent, but without the
            // "data" extra.
            data.putExtra("data", JsonUtils.toJson(list));
        } catch (Exception e) {
        }

        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void refreshInviteList() {
        // Writers are appended first, then impossibles; within each group the order follows
        // HashMap iteration.
        inviteItems.clear();

        if (!writerMap.isEmpty()) {
            ArrayList<InviteItem> writerList = new ArrayList<InviteItem>(writerMap.values());
            inviteItems.addAll(writerList);
        }

        if (!impossibleMap.isEmpty()) {
            ArrayList<InviteItem> impossibleList = new ArrayList<InviteItem>(impossibleMap.values());
            inviteItems.addAll(impossibleList);
        }
        adapter.notifyDataSetChanged();

        // Title count is the sum of both maps, e.g. 2 writers and 3 impossibles give "(5)".
        int cnt = writerMap.size() + impossibleMap.size();
        getTitleView().setTitleText(getString(R.string.schedule_detail_inviter) + "(" + cnt + ")");

    }

    /**
     * Orders only by inviter type; equal types compare as 0, and Collections.sort is stable, so
     * the parsed order holds within a type.
     */
    private static final Comparator<ScheNewInviterList> INVITER_COMPARATOR = new Comparator<ScheNewInviterList>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(ScheNewInviterList lhs, ScheNewInviterList rhs) {
            return compareTypes(lhs, rhs);
        }

        public int compareTypes(ScheNewInviterList o1, ScheNewInviterList o2) {
            return collator.compare(o1.getInviterType(), o2.getInviterType());
        }
    };

    public class InviteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int VIEW_TYPE_HEADER = 0;
        public static final int VIEW_TYPE_ITEM = 1;
        private boolean editMode;
        private HashMap<String, InviteItem> selectedItems = new HashMap<>();
        private Context context;
        private boolean headerEnabled;
        private ProfileImageLoader imageLoader;

        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }

        /**
         * Scans the outer activity's inviteItems and returns true at the first flagged row; null
         * or empty lists give false.
         */
        public boolean hasSelectedForDelete() {
            if (ScheNewInviteListActivity.this.inviteItems != null) {
                if (!ScheNewInviteListActivity.this.inviteItems.isEmpty()) {
                    for (InviteItem item : ScheNewInviteListActivity.this.inviteItems) {
                        if (item.isbDelete()) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        public InviteListAdapter(Context context, boolean headerEnabled) {
            this.context = context;
            this.headerEnabled = headerEnabled;
            imageLoader = new ProfileImageLoader(context, R.drawable.profil_no_img);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Header rows use the header layout; every other view type gets the invite row layout.
            int layout = viewType == VIEW_TYPE_HEADER ? R.layout.schedule_view_list_row_header : R.layout.schedule_view_list_row_invite_item;
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);

            if (viewType == VIEW_TYPE_HEADER) {
                return new HeaderHolder(itemView);
            } else {
                return new InviteItemHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The position indexes inviteItems directly, the same list whose size getItemCount
            // reports.
            InviteItem item = inviteItems.get(position);

            //헤더 타입일 경우는 사용하지 않는다.
            if (item.getnItemType() == VIEW_TYPE_HEADER) {
                HeaderHolder headerHolder = (HeaderHolder) holder;
                headerHolder.item = item;
                headerHolder.titleText.setText(item.getStrItemValue());

                if (headerEnabled) {
                    bindHeader(headerHolder);
                }
            } else {
                InviteItemHolder itemHolder = (InviteItemHolder) holder;
                EmployeeInfo employeeInfo = item.getEmployeeInfo();

                // The picture loads only when the profile has a file id; otherwise the placeholder
                // is set, which also resets a recycled view.
                if (employeeInfo.getProfileInfo() != null && employeeInfo.getProfileInfo().getPicFileId() != null) {
                    imageLoader.display(itemHolder.profileImage, employeeInfo.getEid(),
                            employeeInfo.getProfileInfo().getPicFileId());
                } else {
                    itemHolder.profileImage.setImageResource(R.drawable.profil_no_img);
                }

                itemHolder.nameText.setText(employeeInfo.getEname());
                itemHolder.partText.setText(employeeInfo.getPath_nm());

                // Edit mode shows the check icon and selected state from the flag, and tapping the
                // row toggles that flag.
                if (editMode) {
                    itemHolder.checkIcon.setVisibility(item.isbDelete() ? View.VISIBLE : View.GONE);
                    itemHolder.boxLayout.setSelected(item.isbDelete());
                    itemHolder.boxLayout.setTag(item);

                    itemHolder.boxLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            InviteItem item = (InviteItem) view.getTag();
                            // The new flag is the opposite of the view's selected state, set from
                            // the item above; e.g. a row shown selected becomes unflagged, and the
                            // rebind then hides its check.
                            item.setbDelete(!view.isSelected());

                            notifyDataSetChanged();
                        }
                    });

                    itemHolder.modifyIcon.setVisibility(View.GONE);
                } else {
                    // Normal mode clears selection so recycled rows don't look checked, and a tap
                    // opens the employee's profile.
                    itemHolder.boxLayout.setSelected(false);
                    itemHolder.boxLayout.setTag(item);

                    itemHolder.boxLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            InviteItem item = (InviteItem) view.getTag();
                            openProfile(item.getEmployeeInfo());
                        }
                    });

                    itemHolder.modifyIcon.setVisibility(View.GONE);
                    itemHolder.checkIcon.setVisibility(View.GONE);
                }
            }
        }

        private void bindHeader(HeaderHolder holder) {
        }

        @Override
        public int getItemViewType(int position) {
            // The view type comes from each row's item, so header and item rows can mix in one
            // list.
            InviteItem item = inviteItems.get(position);
            return item.getnItemType();
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return inviteItems == null ? 0 : inviteItems.size();
        }

        public class HeaderHolder extends RecyclerView.ViewHolder {

            public TextView titleText;
            public InviteItem item;

            public HeaderHolder(View itemView) {
                super(itemView);

                titleText = (TextView) itemView.findViewById(R.id.tv_header);
            }
        }

        public class InviteItemHolder extends RecyclerView.ViewHolder {

            public LinearLayout boxLayout;
            public RoundedCornerImageView profileImage;
            public TextView nameText;
            public TextView partText;
            public ImageView modifyIcon;
            public ImageView checkIcon;

            public InviteItemHolder(View itemView) {
                super(itemView);

                boxLayout = (LinearLayout) itemView.findViewById(R.id.ll_invited_item_box);
                profileImage = (RoundedCornerImageView) itemView.findViewById(R.id.view_profile_photo);
                nameText = (TextView) itemView.findViewById(R.id.tv_list_name);
                partText = (TextView) itemView.findViewById(R.id.tv_list_part);
                modifyIcon = (ImageView) itemView.findViewById(R.id.iv_modifyenable);
                checkIcon = (ImageView) itemView.findViewById(R.id.iv_msg_check);
            }
        }
    }

    // 작성자 / 참석 불가 구분하기 위한
    private class InviteItem {
        /**
         * VIEW_TYPE_HEADER or VIEW_TYPE_ITEM; decides the holder, and only item rows are selected,
         * returned or passed to the picker.
         */
        private int nItemType;
        /**
         * For item rows, the inviter type constant (TYPE_WRITER or TYPE_IMPOSSIBLE), written back
         * as inviterType in finishWithResult; a header row would show it as its title.
         */
        private String strItemValue;
        private EmployeeInfo employeeInfo;
        /**
         * Handed to the picker as part of the current selection.
         */
        private OrgSelectedPerson orgSelectedPerson;
        /**
         * Delete mark set in edit mode; read by hasSelectedForDelete and the delete confirmation.
         */
        private boolean bDelete = false;

        public boolean isbDelete() {
            return bDelete;
        }

        public void setbDelete(boolean bDelete) {
            this.bDelete = bDelete;
        }

        public EmployeeInfo getEmployeeInfo() {
            return employeeInfo;
        }

        public void setEmployeeInfo(EmployeeInfo employeeInfo) {
            this.employeeInfo = employeeInfo;
        }

        public int getnItemType() {
            return nItemType;
        }

        public void setnItemType(int nItemType) {
            this.nItemType = nItemType;
        }

        public String getStrItemValue() {
            return strItemValue;
        }

        public void setStrItemValue(String strItemValue) {
            this.strItemValue = strItemValue;
        }

        public OrgSelectedPerson getOrgSelectedPerson() {
            return orgSelectedPerson;
        }

        public void setOrgSelectedPerson(OrgSelectedPerson orgSelectedPerson) {
            this.orgSelectedPerson = orgSelectedPerson;
        }

    }

    /**
     * Moves the item between maps and flips its type: a writer becomes impossible, anything else
     * becomes a writer, and the list is then rebuilt.
     */
    private void toggleInviterType(InviteItem item) {
        if (item == null) return;

        EmployeeInfo emp = item.getEmployeeInfo();

        if (item.getStrItemValue().equals(ScheNewInviterList.TYPE_WRITER)) {
            writerMap.remove(emp.getEid());
            item.setStrItemValue(ScheNewInviterList.TYPE_IMPOSSIBLE);
            impossibleMap.put(emp.getEid(), item);
        } else {

            impossibleMap.remove(emp.getEid());

            item.setStrItemValue(ScheNewInviterList.TYPE_WRITER);
            writerMap.put(emp.getEid(), item);
        }

        refreshInviteList();
    }

    private void openProfile(EmployeeInfo info) {
        if (info != null) {
            // Opens the profile screen with the EmployeeInfo passed in the "data" extra; a null
            // info does nothing.
            Intent i = new Intent(IntentActions.ACTION_EMPLOYEE_PROFILE);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            i.putExtra("data", info);
            startActivity(i);
        }
    }

    private void openRecipientSelect() {
        Intent i = IntentFactory.createIntent(true, IntentActions.ACTION_ORGANIZE_SELECT);

        if (inviteItems != null && inviteItems.size() > 0) {
            ArrayList<OrgSelectedPerson> list = new ArrayList<OrgSelectedPerson>();

            for (InviteItem item : inviteItems) {
                // The current item rows become the picker's preselection; the extra is omitted
                // when there are none.
                if (item.getnItemType() == InviteListAdapter.VIEW_TYPE_ITEM) {
                    list.add(item.getOrgSelectedPerson());
                }
            }

            // 현재 초청자를 선택 화면에 전달한다.
            if (!list.isEmpty()) {
                i.putParcelableArrayListExtra("select_recipient_info", list);
            }
        }

        i.putExtra("select_type", 3);
        // The picker's result returns to onActivityResult under this request code.
        startActivityForResult(i, requestCode);
    }

    private boolean finishIfNoInvites() {
        // Applies only when the screen started with no inviters and both maps are still empty;
        // returning true tells the caller the screen is already finishing.
        if (noInviterData) {
            if (writerMap.isEmpty() && impossibleMap.isEmpty()) {
                finishWithResult();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or missing data changes nothing, except that a screen started empty
        // closes through finishWithResult.
        if (resultCode != RESULT_OK || data == null) {
            finishIfNoInvites();
            return;
        }

        switch (requestCode) {
            case 11:
                List<OrgSelectedPerson> list = data.getParcelableArrayListExtra("select_recipient_info");

                if (list != null && !list.isEmpty()) {
                    OrganizeHelper orgHelper = OrganizeHelper.getInstance(getApplicationContext());

                    // The pick replaces the selection: impossibles are rebuilt from scratch, and
                    // writers survive only if picked again, keeping their existing item. E.g.
                    // writers {A} and impossibles {B}, picker returns A and C, giving writers {A}
                    // and impossibles {C}, with B dropped.
                    HashMap<String, InviteItem> tempWriterList = new HashMap<>();
                    impossibleMap.clear();

                    for (int i = 0; list.size() > i; i++) {
                        OrgSelectedPerson p = list.get(i);

                        // 자기자신이면 제외한다.
                        if (p.getEid().equals(sContext.getEmpSeq())) {
                            continue;
                        }

                        if (writerMap.containsKey(p.getEid())) {
                            tempWriterList.put(p.getEid(), writerMap.get(p.getEid()));
                            continue;
                        }

                        EmployeeInfo ei = orgHelper.getEmployee(p.getEid());
                        if (ei.getProfileInfo() == null) {
                            ei.setProfileInfo(OrganizeHelper.getInstance(getApplicationContext())
                                    .findProfile(ei.getPid(), ei.getEid()));
                        }

                        InviteItem inviteItem = new InviteItem();
                        inviteItem.setnItemType(InviteListAdapter.VIEW_TYPE_ITEM);
                        inviteItem.setStrItemValue(ScheNewInviterList.TYPE_IMPOSSIBLE);
                        inviteItem.setEmployeeInfo(ei);
                        inviteItem.setOrgSelectedPerson(new OrgSelectedPerson(ei));

                        impossibleMap.put(p.getEid(), inviteItem);
                    }

                    // writerMap is cleared only after the loop because the loop reads it through
                    // containsKey.
                    writerMap.clear();
                    if (!tempWriterList.isEmpty()) {
                        writerMap.putAll(tempWriterList);
                    }

                } else {
                    // An empty selection clears every invitee.
                    writerMap.clear();
                    impossibleMap.clear();
                }

                // finishIfNoInvites may have closed the screen; the list is rebuilt only if it
                // stays open.
                if (!finishIfNoInvites()) {
                    refreshInviteList();
                }

                break;
        }
    }

}
