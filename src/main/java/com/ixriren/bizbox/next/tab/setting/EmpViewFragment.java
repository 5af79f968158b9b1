/*
 * Lets the user choose how employees are shown, by Position or by Duty. onCreate2 reads a
 * restriction level from the application, then builds an empty adapter. It fills the adapter with
 * the two fixed choices and marks the one matching the stored preference. A click on an unselected
 * row, allowed only when the level is 0, moves the single selection there and stores it with
 * applyEmpViewType; a confirmation dialog follows, and dismissing it closes the fragment. The
 * adapter's bindView shares restrictionLevel with the click handler to grey out unselected rows
 * while changes are blocked.
 */
package com.ixriren.bizbox.next.tab.setting;

import android.content.Context;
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
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.setting.data.EmpViewType;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class EmpViewFragment extends BaseFragment {

    private static final String TAG = "k";

    private ListView        listView;
    private EmpViewAdapter  adapter;
    /**
     * 0 means the user may change the view type. Any other value, loaded in onCreate2, blocks
     * selection changes and disables the unselected checkboxes.
     */
    private int             restrictionLevel = 0;

    public EmpViewFragment() {
        setFragmentTag(IntentActions.SETTING_EMP_VIEW);
    }

    @Override public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_setting_emp_view);

        // Read before the list is filled, so the first bind already disables rows when changes are
        // restricted.
        restrictionLevel = ((BizboxNextApplication) getFragmentContext().getApplicationContext()).getEmployeeSeeType();

        // initListView must run first, because loadEmpViewItems returns early while adapter is
        // null.
        initListView();

        loadEmpViewItems();
    }

    @Override public void onInitData(Bundle savedInstanceState) {

    }

    private void initListView() {
        listView = findView(R.id.list);
        adapter = new EmpViewAdapter(getBaseActivity(), R.layout.view_list_row_change_emp_view, new ArrayList<EmpViewType>());
        listView.setAdapter(adapter);

        listView.setClickable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EmpViewType selectEmpViewType = (EmpViewType) parent.getItemAtPosition(position);
                // Clicking the row that is already selected does nothing: the preference is not
                // rewritten and no dialog appears.
                if (selectEmpViewType.isSelected()) {
                    // 이미 선택된 상태
                } else {
                    // With a nonzero level the click is ignored, and both the selection and the
                    // preference stay unchanged.
                    if (restrictionLevel != 0) {
                        return;
                    }

                    // Clearing every item before marking the clicked one keeps exactly one row
                    // selected.
                    for (EmpViewType empViewType : adapter.getItems()) {
                        empViewType.setSelected(false);
                    }
                    selectEmpViewType.setSelected(true);

                    adapter.notifyDataSetChanged();

                    // The list is refreshed first, so the check mark moves before the confirmation
                    // dialog opens.
                    applyEmpViewType(selectEmpViewType);
                }
            }
        });
    }

    /**
     * Adds Position, selected, and then Duty, so Position stays marked when the stored type cannot
     * be read. Otherwise every flag is cleared and only the row whose type equals the stored type
     * is marked. A stored type matching neither row therefore leaves both unselected.
     */
    private void loadEmpViewItems() {
        if (adapter == null) {
            return;
        }

        EmpViewType empViewType = new EmpViewType();
        empViewType.setType("Position");
        empViewType.setSelected(true);
        adapter.add(empViewType);

        empViewType = new EmpViewType();
        empViewType.setType("Duty");
        empViewType.setSelected(false);
        adapter.add(empViewType);

        try {
            empViewType = PreferenceStore.getInstance(getBaseActivity()).getEmpViewType();
            for (EmpViewType item : adapter.getItems()) {
                item.setSelected(false);
                if (item.getType().equals(empViewType.getType())) {
                    item.setSelected(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        adapter.notifyDataSetChanged();
    }

    /**
     * A null selection is logged and ignored. A failure while storing the type is printed, but the
     * dialog is still shown, and dismissing it finishes this fragment.
     */
    private void applyEmpViewType(EmpViewType selectEmpViewType) {
        if (selectEmpViewType == null) {
            AppLog.debug(TAG, "changeEmpView selectedType == null");
            return;
        }

        PreferenceStore preferenceStore = PreferenceStore.getInstance(getBaseActivity());
        try {
            preferenceStore.setEmpViewType(selectEmpViewType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DialogHelper.showDialog(getBaseActivity(), null, getResString(R.string.setting_popup_msg_emp_view_change_success), new
                DismissCallback() {
                    @Override
                    public void onDismiss() {
                        finishFragment();
                    }
                });
    }

    /**
     * Errors go to the base class handler with this fragment as the target, while the start and
     * success callbacks stay empty.
     */
    @Override protected void onRequestError(BaseRequest request, GatewayResponse response) {
        super.handleResponseWithFragment(request, response, this);
    }
    @Override public void onRequestStarted(BaseRequest request) {

    }

    @Override public void onRequestSuccess(BaseRequest request, GatewayResponse response) {

    }


    /**
     * Binds one row per EmpViewType, reading restrictionLevel from the enclosing fragment.
     */
    class EmpViewAdapter extends BaseListAdapter<EmpViewType> {

        public EmpViewAdapter(Context context, int resId, List<EmpViewType> items) {
            super(context, resId, items);
        }

        @Override public void bindView(final int position, final EmpViewType item, View view, ViewGroup parent) {
            final TextView  textView = view.findViewById(R.id.tv_type);
            final ImageView checkBox = view.findViewById(R.id.cb_type_select);

            // Types other than Position and Duty leave whatever text the row view already holds.
            if ("Position".equals(item.getType())) {
                textView.setText(R.string.setting_emp_view_type_position);
            } else if ("Duty".equals(item.getType())) {
                textView.setText(R.string.setting_emp_view_type_duty);
            }

            if (item.isSelected()) {
                checkBox.setSelected(true);
            } else {
                checkBox.setSelected(false);
                // Only unselected rows are disabled, and only while restricted. No branch here
                // re-enables the checkbox or resets its image, and restrictionLevel does not
                // change after onCreate2.
                if (restrictionLevel != 0) {
                    checkBox.setEnabled(false);
                    checkBox.setImageResource(R.drawable.icon_checkbox_uncheck_disable);
                }
            }
        }
    }
}
