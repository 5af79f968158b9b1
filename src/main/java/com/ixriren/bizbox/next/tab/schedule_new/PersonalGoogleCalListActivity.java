/*
 * Shows the calendars stored locally for one Google account and lets the user switch each one on
 * or off. onCreate reads the account name from the "data" extra. initView fills the list from
 * CalendarDatabase at once, then starts a GoogleCalendarTask that syncs the calendar list; when
 * the task reports no error, the list is rebuilt from the database. Toggling a row only changes
 * the in-memory CalendarCategory objects. Those changes reach the database only through the
 * confirm title button, while back returns the account name without saving.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.schedule_new.db.calendar.CalendarDatabase;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarCategory;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

public class PersonalGoogleCalListActivity extends BaseContentActivity {

    protected static final String TAG = "PersonalGoogleCalListActivity";

    /**
     * Holds the CalendarCategory objects whose selected flag the row buttons flip; the confirm
     * button saves exactly these objects.
     */
    private CategoryAdapter adapter;
    /**
     * Account name from the "data" extra. It is the database key, the title text, the sync target
     * and the value handed back in every result.
     */
    private String emailName;
    private CommonSwipeListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schenew_personal_gcalendarlist);

        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
        // A failed session check returns before emailName and the views are set, so adapter stays
        // null from here on.
        if (!app.checkSessionData(this)) {
            return;
        }

        this.emailName = getIntent().getStringExtra("data");

        initView();
    }

    @Override
    public void onTitleButtonClick(int barFlag) {
        switch (barFlag) {
            case CommonTitleView.TYPE_CONFIRM:
                CalendarDatabase db = CalendarDatabase.getInstance(this);
                // Persists the adapter's current items with the selection flags flipped in
                // bindView; this is the only place on-screen toggles are written.
                db.saveCategories(adapter.getItems(), true);

                Intent intent = new Intent();
                // Hands the account name back under the same "data" key it arrived with.
                intent.putExtra("data", this.emailName);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                super.onTitleButtonClick(barFlag);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK with the account name but skips saveCategories, so toggles
        // made on this screen are not stored.
        Intent intent = new Intent();
        intent.putExtra("data", this.emailName);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * 화면 구성 후 구글 캘린더 목록을 다시 동기화한다.
     */
    private void initView() {
        CalendarDatabase db = CalendarDatabase.getInstance(this);
        // Loads every category of the account whatever its selected state, so hidden calendars
        // still appear, with their button off.
        List<CalendarCategory> categories = db.getCalendarCategories(emailName, CalendarDatabase.SelectedFilter.SELECTED_ALL);

        // A null result becomes an empty list so the adapter always gets a list.
        if (categories == null) {
            categories = new ArrayList<CalendarCategory>();
        }
        // 상단 대표메일 타이틀
        TextView tv = (TextView) findViewById(R.id.tv_email_name);
        tv.setText(emailName);

        // 내계정 list
        listView = (CommonSwipeListView) findViewById(R.id.lv_personalsch_gfolderlist);
        adapter = new CategoryAdapter(this, R.layout.view_list_row_schenew_gfolderlist, categories);
        listView.setListAdapter(adapter);
        // All three callbacks are empty: pull-to-refresh, row taps and load-more do nothing, and
        // only the row button reacts.
        listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onLoadMore() {
            }
        });

        // 구글정보를 다시 가져와서 리스트 생성
        GoogleCalendarTask task = new GoogleCalendarTask(this, sContext, GoogleCalendarTask.RequestType.REQUEST_TYPE_SYNC_CALENDARLIST);
        // The sync runs for the displayed account; the database list stays on screen until the
        // task answers.
        task.setAccountName(this.emailName);
        task.setCalendarListListener(new GoogleCalendarTask.CalendarListListener() {
            @Override
            public void onTaskStarted(AsyncTask result) {
                showProgressView();
            }

            @Override
            public void onCalendarListResult(String accountName, String errorMessage) {
                // Runs before the branch, so it applies to both the error and the success outcome.
                reset(false);
                if (StringUtils.isNotEmpty(errorMessage)) {
                    try {
                        // Any non-empty error shows the same fixed auth-failure dialog, not the
                        // error text; an exception while showing it is swallowed.
                        DialogHelper.showDialog(PersonalGoogleCalListActivity.this, getString(R.string.schenew_google),
                                getString(R.string.schenew_google_auth_fail));
                    } catch (Exception e) {
                        // pass
                    }
                } else {
                    // The callback carries only the account name and an error, so the rows are
                    // rebuilt by reading the local database again rather than from the task.
                    adapter.clear();

                    // 로컬DB에 저장된 구글캘린더 가져오기
                    CalendarDatabase db = CalendarDatabase.getInstance(PersonalGoogleCalListActivity.this);
                    List<CalendarCategory> gFolderList = db.getCalendarCategories(PersonalGoogleCalListActivity.this.emailName, CalendarDatabase.SelectedFilter.SELECTED_ALL);

                    if (gFolderList != null) {
                        // A null list from the database leaves the adapter empty after the clear
                        // above.
                        adapter.addAll2(gFolderList);
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        });

        task.execute();
    }

    /**
     * Binds one CalendarCategory per row: colour dot, summary text and an on/off button tied to
     * the category's selected flag.
     */
    private class CategoryAdapter extends BaseListAdapter<CalendarCategory> {

        private Context context;

        public CategoryAdapter(Context context, int resource, List<CalendarCategory> objects) {
            super(context, resource, objects);
            this.context = context;
        }

        @Override
        public void bindView(int position, CalendarCategory item, View convertView, ViewGroup parent) {
            // 폴더 색상 아이콘
            ImageView iv = (ImageView) convertView.findViewById(R.id.iv_color_icon);
            // The dot's background is a rounded drawable built from the category's own background
            // colour.
            iv.setBackground(ImageUtils.createRoundedDrawable(item.getBackgroundColor()));
            TextView tv = (TextView) convertView.findViewById(R.id.tv_gfolder_name);
            tv.setText(item.getSummary());

            // 버턴 selected 처리
            Button btn = (Button) convertView.findViewById(R.id.btn_gfolder_onoff);
            // Both branches set the state explicitly because convertView may be a recycled row
            // still showing another category's on/off state.
            if (item.isSelected()) {
                btn.setSelected(true);
            } else {
                btn.setSelected(false);
            }
            // The tag carries the category, so the click handler acts on the item currently bound
            // to this view rather than on a captured position.
            btn.setTag(item);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // on/off 클릭 시 폴더의 선택 상태를 바꾼다.
                    v.setSelected(!v.isSelected());

                    CalendarCategory category = (CalendarCategory) v.getTag();
                    // The model flag follows the view's new state, and the rebind keeps every
                    // visible button consistent with its category.
                    category.setSelected(v.isSelected());
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
