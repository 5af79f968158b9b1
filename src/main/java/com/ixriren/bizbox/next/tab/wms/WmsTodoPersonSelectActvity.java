/*
 * Lets the user pick any number of project persons from a server list and returns the picks as
 * JSON, starting from earlier selections passed in as JSON. onCreate sets up the adapter, marks
 * the incoming selections, then requests the person list for the project. The success handler
 * fills the adapter, and rows already selected show checked because the selection is kept by
 * employee seq, apart from the row list. Tapping a row toggles it; the confirm title button
 * returns the selection and cancel closes without one.
 */
package com.ixriren.bizbox.next.tab.wms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.wms.request.ProjectSeqRequest;
import com.ixriren.bizbox.next.tab.wms.response.WmsWorkPersonListResponse;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectDetailData;
import com.ixriren.bizbox.next.tab.wms.data.WmsWorkPersonData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class WmsTodoPersonSelectActvity extends BaseContentActivity {
    public static final String EXTRA_PERSON_INFO = "extra_person_info";

    private ListView listView;
    private PersonAdapter adapter;
    private WmsProjectDetailData projectDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wms_todo_personselect);
        // With no valid session the screen stops here, with no list and no request.
        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
            return;
        }

        // The adapter must exist before earlier selections can be marked on it.
        setupListView();
        // projectDetail is read whether or not earlier selections are passed; requestPersonList needs it.
        try {
            projectDetail = JsonUtils.fromJson(getIntent().getStringExtra("data"), WmsProjectDetailData.class);
        } catch (Exception ignored) {
        }
        if (getIntent().hasExtra(EXTRA_PERSON_INFO)) {
            try {
                // Earlier selections are marked even before their rows load; a malformed extra is
                // ignored and the screen starts with none selected.
                ArrayList<WmsWorkPersonData> list = JsonUtils.fromJsonType(getIntent().getStringExtra(EXTRA_PERSON_INFO), new TypeReference<ArrayList<WmsWorkPersonData>>() {
                });

                if (list != null) {
                    for (WmsWorkPersonData data : list) {
                        adapter.select(data);
                    }
                }
            } catch (Exception ignored) {
            }
        }

        requestPersonList();
    }

    private void setupListView() {
        adapter = new PersonAdapter(this, R.layout.view_list_wms_todo_personselect, new ArrayList<>());
        listView = findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WmsWorkPersonData data = adapter.getItem(position);
                // Toggles the row's employee seq in the selection, then redraws so the check mark
                // updates.
                if (adapter.isSelected(data)) {
                    adapter.deselect(data);
                } else {
                    adapter.select(data);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onTitleButtonClick(int buttonId) {
        switch (buttonId) {
            case CommonTitleView.TYPE_CONFIRM:
                returnSelection();
                break;
            case CommonTitleView.TYPE_CANCEL:
                // Finishing without setResult leaves Android's default cancelled result, so the
                // caller gets no list.
                finish();
                break;
        }
    }

    private void requestPersonList() {
        ProjectSeqRequest request = new ProjectSeqRequest(sContext, projectDetail.getPrjSeq());

        sendUniqueRequest(request);
    }

    /**
     * 선택된 담당자 목록을 결과로 돌려주고 화면을 닫는다.
     */
    public void returnSelection() {
        adapter.notifyDataSetChanged();
        Intent i = new Intent();
        try {
            // Selected persons are sent as a JSON array under EXTRA_PERSON_INFO, in the order they
            // were first selected.
            i.putExtra(EXTRA_PERSON_INFO, JsonUtils.toJson(adapter.getSelectedPersons()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setResult(RESULT_OK, i);
        finish();
    }

    public EmployeeInfo getEmployeeInfo(String ownerEmpSeq) {
        return OrganizeHelper.getInstance(this).getEmployee(ownerEmpSeq, true);
    }

    @Override
    protected void onRequestStarted(BaseRequest request) {
        super.onRequestStarted(request);

        showProgressIfActive(this);
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // A null response shows nothing and keeps the screen open.
        if (response == null) {
            return;
        }
        String message = response.getResultMessage();
        Exception exception = response.getException();
        if (exception != null) {
            message = DialogHelper.getErrorMessage(this, exception);
        }
        // Any other request error is shown in a dialog, and the screen closes when the dialog is
        // dismissed.
        DialogHelper.showError(this, message, new DismissCallback() {
            @Override
            public void onDismiss() {
                WmsTodoPersonSelectActvity.this.finish();
            }
        });
    }

    @Override
    protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        super.onRequestSuccess(request, response);
        reset(true);

        // Only P156 responses fill the list; the rows are replaced, while the selection map keeps
        // its entries.
        if (request.getPid().equals("P156")) {
            WmsWorkPersonListResponse tempResponse = (WmsWorkPersonListResponse) response;
            ArrayList<WmsWorkPersonData> wmsTodoDetailRequestList = tempResponse.getProjectOwnerList();

            adapter.clear();
            adapter.addAll(wmsTodoDetailRequestList);
            adapter.notifyDataSetChanged();
        }
    }

    public class PersonAdapter extends BaseListAdapter<WmsWorkPersonData> {
        /**
         * Selected persons keyed by owner employee seq. Insertion order sets the order of the
         * returned list, and selecting the same seq again replaces the entry without moving it.
         */
        private LinkedHashMap<String, WmsWorkPersonData> selectedPersons = new LinkedHashMap<>();

        public PersonAdapter(Context context, int resId, List<WmsWorkPersonData> items) {
            super(context, resId, items);
        }

        @Override
        public void bindView(int position, WmsWorkPersonData item, View container, ViewGroup parent) {
            TextView tv_name = container.findViewById(R.id.tv_person_name);
            ImageView iv_check = container.findViewById(R.id.iv_wmsperson_check);
            String unknown = WmsTodoPersonSelectActvity.this.getString(R.string.unknown);
            String name = (StringUtils.isNotEmpty(item.getOwnerEmpName()) ? item.getOwnerEmpName() : unknown);
            // The displayed name prefers the organization record's custom name, then the server
            // name, then the unknown string.
            EmployeeInfo employee = WmsTodoPersonSelectActvity.this.getEmployeeInfo(item.getOwnerEmpSeq());

            tv_name.setText(employee != null ? employee.getCustomName(getContext(), true) : name);
            // The check mark comes from the selection map rather than the row, so it survives list
            // reloads.
            if (selectedPersons.containsKey(item.getOwnerEmpSeq())) {
                iv_check.setSelected(true);
            } else {
                iv_check.setSelected(false);
            }
        }

        public ArrayList<WmsWorkPersonData> getSelectedPersons() {
            // Returns a new list, so changing it does not change the selection.
            return new ArrayList<>(selectedPersons.values());
        }

        public boolean isSelected(WmsWorkPersonData personData) {
            if (personData == null) {
                return false;
            }
            return selectedPersons.containsKey(personData.getOwnerEmpSeq());
        }

        /**
         * A null person is ignored; any other entry is stored under its employee seq.
         */
        public void select(WmsWorkPersonData personData) {
            if (personData == null) {
                return;
            }
            try {
                selectedPersons.put(personData.getOwnerEmpSeq(), personData);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }

        public void deselect(WmsWorkPersonData personData) {
            if (personData == null) {
                return;
            }
            String key = personData.getOwnerEmpSeq();
            selectedPersons.remove(key);
        }
    }
}
