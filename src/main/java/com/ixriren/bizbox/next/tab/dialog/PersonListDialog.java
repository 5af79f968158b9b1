/*
 * Shows a read-only list of people that the caller passes in the intent, under a caller-supplied
 * title. Tapping an entry that is an employee looks up that employee by id through OrganizeHelper
 * and opens the employee info screen with the result. Other entries do nothing when tapped, the
 * list's refresh and load-more callbacks are empty, and the close button finishes the activity.
 */
package com.ixriren.bizbox.next.tab.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;

import java.util.ArrayList;
import java.util.List;

public class PersonListDialog extends BaseContentActivity {

    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_PERSON_LIST = "extra_person_list";

    private PersonListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the window background to a fully transparent colour before super.onCreate, so the
        // dialog draws over the screen behind it.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        super.onCreate(savedInstanceState);
        // The session check runs before setContentView, so a failed check leaves no layout
        // inflated.
        if (! ((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
            return;
        }

        setContentView(R.layout.activity_person_list_dialog);

        Intent intent = getIntent();

        // The title falls back to an empty string when the extra is missing or empty.
        String title = "";
        if(intent.hasExtra(EXTRA_TITLE)){
            title = intent.getStringExtra(EXTRA_TITLE);
            if(!StringUtils.isNotEmpty(title)){
                title = "";
            }
        }

        getTitleView().setTitleText(title);

        ArrayList<OrgSelectedPerson> personList = intent.getParcelableArrayListExtra(EXTRA_PERSON_LIST);
        // A missing list becomes an empty one, so the adapter always gets a non-null list.
        if (personList == null) {
            personList = new ArrayList<OrgSelectedPerson>();
        }

        final CommonSwipeListView listView = (CommonSwipeListView) findViewById(R.id.lv_person);
        listAdapter = new PersonListAdapter(this, R.layout.view_list_row_person, personList);
        listView.setListAdapter(listAdapter);
        listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onRefresh() {
                // not implements
            }

            @Override
            public void onLoadMore() {
                // not implements
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrgSelectedPerson person = (OrgSelectedPerson) parent.getItemAtPosition(position);
                if(person == null){
                    return;
                }

                // Only employee entries react to a tap; any other kind of person is ignored.
                if(person.isEmployeeInfo()){
                    EmployeeInfo employeeInfo = OrganizeHelper.getInstance(PersonListDialog.this).getEmployee(person.getEid());

                    Intent employeeIntent = new Intent(IntentActions.ACTION_EMPLOYEE_INFO);
                    employeeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    employeeIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    employeeIntent.putExtra("data", employeeInfo);
                    startActivity(employeeIntent);
                }
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each row shows only the person's name and position text, built by
     * OrgSelectedPerson.getPersonNamePosition.
     */
    class PersonListAdapter extends BaseListAdapter<OrgSelectedPerson> {

        public PersonListAdapter(Context context, int resId, List<OrgSelectedPerson> objects) {
            super(context, resId, objects);
        }

        @Override
        public void bindView(int position, OrgSelectedPerson item, View view, ViewGroup parent) {
            TextView tvName = (TextView) view.findViewById(R.id.tv_schperson_name_position);
            tvName.setText(OrgSelectedPerson.getPersonNamePosition(getContext(), item));
        }
    }

}
