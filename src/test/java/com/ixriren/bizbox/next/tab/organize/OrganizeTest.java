/*
 * Drives the organisation chart screens end to end under Robolectric, against a gateway stub that
 * each test starts fresh and stops afterwards. Most tests begin with openChart, which logs in and
 * reaches the chart through the calendar's side menu. They then find tree rows by their shown name
 * with treeRow, and open employee 10002's profile pane with openProfile. The picker tests share
 * pickKim, which searches, ticks the first person found and reads the result intent back. Group
 * tests count and read the stub's recorded requests by name, and changeChart rewrites the
 * downloaded chart database in place before a screen reads it.
 */
package com.ixriren.bizbox.next.tab.organize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.message.MsgWriteActivity;
import com.ixriren.bizbox.next.tab.schedule_new.ScheNewMainActivity;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.data.PartInfo;
import com.ixriren.bizbox.next.tab.organize.data.ResignInfo;
import com.ixriren.bizbox.next.tab.organize.data.TreeInfoSet;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.view.EditClearTextBox;
import com.ixriren.bizbox.next.tab.view.treeview.TreeNode;
import com.ixriren.bizbox.next.tab.view.treeview.TreeView;
import com.ixriren.stub.server.GatewayServer;
import com.ixriren.bizbox.next.tab.chatting.ChatTest;

import org.robolectric.shadows.ShadowDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The organisation chart: downloaded after login into the local database, browsed, searched, picked from. */
@RunWith(RobolectricTestRunner.class)
public class OrganizeTest {

    /**
     * Replaced before each test and stopped after it; its recorded requests are what most
     * assertions read.
     */
    private GatewayServer server;
    /**
     * The Robolectric application, used to read app-wide started activities and popups, and to
     * reach the chart's database helper.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.settle();
        server.stop();
    }

    /** Logs in (the home downloads the chart) and opens the chart from the side menu. */
    private OrganizationMainActivity openChart() throws Exception {
        MainActivity main = AppTestSupport.loginToMain(server).get();
        // the chart's button sits in the side menu's header, next to the settings button
        MenuType.SCHEDULE.launch(main, null);
        // The calendar is built from the intent the schedule menu started, because the chart's
        // entry is reached through the calendar's sliding menu.
        ScheNewMainActivity calendar = Robolectric.buildActivity(ScheNewMainActivity.class,
                AppTestSupport.waitForStart(ScheNewMainActivity.class)).setup().get();
        AppTestSupport.pressTitle(calendar, CommonTitleView.TYPE_MENU);
        // Child 0 of the menu's list is taken as the header row.
        ViewGroup header = (ViewGroup) ((ListView) calendar.getSlidingMenu().getMenu()).getChildAt(0);
        // The header's second-to-last child is pressed, so adding or moving a header button
        // changes which one this hits.
        AppTestSupport.press(header.getChildAt(header.getChildCount() - 2));
        Intent next = AppTestSupport.waitForStart(OrganizationMainActivity.class);
        OrganizationMainActivity chart = Robolectric.buildActivity(OrganizationMainActivity.class, next).setup().get();
        // Idling the main looper for 100 ms lets the tree fill before callers read its rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return chart;
    }

    /**
     * Maps a node's info to its shown name: the company name, the department name, or otherwise a
     * cast to EmployeeInfo, so any other type throws ClassCastException.
     */
    private static String name(Object info) {
        if (info instanceof CompInfo) {
            return ((CompInfo) info).getCname();
        }
        if (info instanceof PartInfo) {
            return ((PartInfo) info).getPname();
        }
        return ((EmployeeInfo) info).getEname();
    }

    @Test
    public void theDownloadedChartOpensAtTheUsersDepartment() throws Exception {
        OrganizationMainActivity chart = openChart();
        // The text of the recorded request list must include the chart archive's name, which shows
        // that login asked for the download.
        assertTrue(server.getRequests().toString().contains("[orgchart.zip]"));

        TreeView tree = chart.findViewById(R.id.treeview);
        // Rows are read from the adapter rather than from child views, so nodes scrolled off the
        // screen still count.
        ListAdapter rows = tree.getListView().getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            shown.add(name(((TreeNode<TreeInfoSet>) rows.getItem(i)).getData().getInfo()));
        }
        // the company, its departments, and the user's own department opened to its sub
        // department and members
        assertEquals("Demo Company", shown.get(0));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(
                "Management Support", "Accounting Team", "Hong Gildong", "김철수", "Sales")));
        // An employee outside the opened department must be absent; a fully expanded tree would
        // fail here.
        assertTrue(shown.toString(), !shown.contains("Alice Park"));
    }

    @Test
    public void aTypedNameFindsTheEmployee() throws Exception {
        OrganizationMainActivity chart = openChart();
        ((EditClearTextBox) chart.findViewById(R.id.tv_search_word)).getEditText().setText("김");
        // Idling for 200 ms runs the search that the text change set off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        ExpandableListAdapter found = ((ExpandableListView) chart.findViewById(R.id.lv_search_result)).getExpandableListAdapter();
        // first the employees, then the departments
        assertEquals(1, found.getChildrenCount(0));
        // Group 0 holds the employees and group 1 the departments; the one letter matches exactly
        // one employee, id 10002, and no department.
        assertEquals("10002", ((EmployeeInfo) found.getChild(0, 0)).getEid());
        assertEquals(0, found.getChildrenCount(1));
    }

    @Test
    public void deletingALetterSearchesAgainForTheRest() throws Exception {
        OrganizationMainActivity chart = openChart();
        EditText word = ((EditClearTextBox) chart.findViewById(R.id.tv_search_word)).getEditText();
        // The second character makes the word match nothing, so the later deletion must bring back
        // the earlier single-letter match.
        word.setText("김x");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Deleting from index 1 to 2 removes only the last character and fires a text change with
        // the shorter word.
        word.getText().delete(1, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        ExpandableListView results = chart.findViewById(R.id.lv_search_result);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals("10002", ((EmployeeInfo) results.getExpandableListAdapter().getChild(0, 0)).getEid());
    }

    /** Opens the picker as a caller does, finds 김철수 by name, ticks him and confirms. */
    private ArrayList<OrgSelectedPerson> pickKim(Intent pick) throws Exception {
        // Login fills the chart database that the picker searches; the returned activity is not
        // needed.
        AppTestSupport.loginToMain(server);
        // The action-only intent must resolve to the selection screen, which ties each caller's
        // action to it.
        assertEquals(OrganizationSelectMainActivity.class.getName(), AppTestSupport.activityOf(pick));
        OrganizationSelectMainActivity select = Robolectric.buildActivity(OrganizationSelectMainActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((EditClearTextBox) select.findViewById(R.id.tv_search_word)).getEditText().setText("김");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        ExpandableListView results = select.findViewById(R.id.lv_search_result);
        // The child view is built straight from the adapter, for the first employee of the first
        // group as in the search tests, rather than taken from the laid-out list.
        View row = results.getExpandableListAdapter().getChildView(0, 0, true, null, results);
        // Clicking the member layout ticks the person, and the title's right button below
        // confirms.
        row.findViewById(R.id.organize_member_layout).performClick();
        AppTestSupport.press(select, R.id.common_title_right);

        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // Picked people come back as a parcelable list under the same key that the mail caller
        // passes in.
        return shadowOf(select).getResultIntent().getParcelableArrayListExtra("select_recipient_info");
    }

    @Test
    public void aPersonPickedFromTheSearchGoesBackToTheCaller() throws Exception {
        // as the schedule's invite list asks for people
        ArrayList<OrgSelectedPerson> picked = pickKim(new Intent(IntentActions.ACTION_ORGANIZE_SELECT).putExtra("select_type", 3));
        assertEquals(1, picked.size());
        assertEquals("10002", picked.get(0).getEid());
    }

    @Test
    public void theMailsOrganisationButtonPicksRecipientsWithTheirAddress() throws Exception {
        // as the mail writing screen's "+" -> organisation asks, with no type of its own
        ArrayList<OrgSelectedPerson> picked = pickKim(new Intent(IntentActions.ORGANIZE_SELECT)
                .putParcelableArrayListExtra("select_recipient_info", new ArrayList<OrgSelectedPerson>()));
        assertEquals(1, picked.size());
        // The result must carry each person's e-mail and not only the id.
        assertEquals("ChulSoo@demo.com", picked.get(0).getEmail());
    }

    @Test
    public void theReportsPersonButtonOpensAPickerThatChooses() throws Exception {
        // as the report writing screen asks for its readers, with a mode but no type
        ArrayList<OrgSelectedPerson> picked = pickKim(new Intent(IntentActions.ORG_SELECT).putExtra("select_mode", 1001));
        assertEquals(1, picked.size());
        assertEquals("10002", picked.get(0).getEid());
    }

    /** The visible tree row of the chart or of my groups that shows this name (its tap area). */
    private static View treeRow(Activity screen, String name) {
        return treeRow(screen, name, R.id.wrapper_content);
    }

    /** A part of that row: its name area, or its icon (ic_expand_collapse). */
    private static View treeRow(Activity screen, String name, int part) {
        // Only rows that currently have a view are searched, so a name scrolled out of the list
        // gives null.
        ListView rows = ((TreeView) screen.findViewById(R.id.treeview)).getListView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView shown = rows.getChildAt(i).findViewById(R.id.name);
            // A prefix match lets a row whose text runs on past the name still match; when two
            // visible names share the prefix, the first wins.
            if (shown != null && shown.getText().toString().startsWith(name)) {
                return rows.getChildAt(i).findViewById(part);
            }
        }
        return null;
    }

    private OrganizationMainActivity openMyGroups() throws Exception {
        OrganizationMainActivity chart = openChart();
        // The group tab loads the groups from the stub, and the wait below makes sure a known
        // group row is drawn before tests press rows.
        AppTestSupport.press(chart, R.id.btn_tab_my_group);
        AppTestSupport.waitFor("my groups", () -> treeRow(chart, "Lunch club") != null);
        return chart;
    }

    /** Types a name into the open name dialog and presses its confirm. */
    private static void nameAndConfirm(String name) {
        // The latest dialog is taken to be the one opened by the press just before this call.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText input = dialog.findViewById(R.id.input);
        // The input must not be empty before it is overwritten.
        assertTrue(input.getText().length() > 0);
        input.setText(name);
        AppTestSupport.confirm(dialog);
    }

    @Test
    public void aNewGroupIsNamedAndSentAndTheGroupsReload() throws Exception {
        OrganizationMainActivity chart = openMyGroups();
        // Loads are counted before the action, so the wait below sees exactly one more group load.
        int loads = AppTestSupport.countRequests(server, "P070");
        AppTestSupport.press(chart, R.id.org_newgroup_btn);
        nameAndConfirm("Design");
        AppTestSupport.waitFor("the groups reloaded", () -> AppTestSupport.countRequests(server, "P070") == loads + 1);
        // The last P071 request must carry the typed name in its myGroupName field.
        assertTrue(AppTestSupport.lastBody(server, "P071").contains("\"myGroupName\":\"Design\""));
    }

    @Test
    public void aLongPressedGroupIsRenamed() throws Exception {
        OrganizationMainActivity chart = openMyGroups();
        int loads = AppTestSupport.countRequests(server, "P070");
        // A long press on a group row opens the same name dialog as the new-group button.
        treeRow(chart, "Project team").performLongClick();
        nameAndConfirm("Product team");
        AppTestSupport.waitFor("the groups reloaded", () -> AppTestSupport.countRequests(server, "P070") == loads + 1);
        String sent = AppTestSupport.lastBody(server, "P072");
        // The rename request must name the group id G1 together with the new name.
        assertTrue(sent, sent.contains("\"G1\"") && sent.contains("Product team"));
    }

    @Test
    public void aProfilesDepartmentNameOpensTheChartAtTheUpperDepartment() throws Exception {
        OrganizationMainActivity chart = openChart();
        // 김철수 works in Management Support, a department right below the company's root one
        View profile = openProfile(chart);
        TextView department = profile.findViewById(R.id.organize_info_team);
        assertTrue(department.getText().toString(), department.getText().toString().endsWith("Management Support"));
        AppTestSupport.press(department);

        // Tapping the department name starts the part screen, with the department one level above
        // the employee's own as its target.
        Intent next = AppTestSupport.started(IntentActions.ACTION_ORGANIZE_PART);
        PartInfo upper = next.getParcelableExtra("target_data");
        assertEquals("1000", upper.getPid());
        assertEquals("Demo Company", upper.getPname());
        OrganizationMainActivity shown = Robolectric.buildActivity(OrganizationMainActivity.class, next).setup().get();
        // A chart built from that intent must show the company row.
        AppTestSupport.waitFor("the chart", () -> treeRow(shown, "Demo Company") != null);
    }

    @Test
    public void aProfileIsAddedToAGroupFromItsTitleButton() throws Exception {
        OrganizationMainActivity chart = openChart();
        // a person's icon opens the profile beside the chart
        AppTestSupport.press(treeRow(chart, "김철수", R.id.ic_expand_collapse));
        // The pane is ready once its texts contain the employee's phone number.
        AppTestSupport.waitFor("the profile", () -> ChatTest.texts(chart.findViewById(R.id.detail_frame)).contains("010-1001-0002"));
        AppTestSupport.press(chart.findViewById(R.id.detail_frame).findViewById(R.id.common_title_right));

        // The right title button of the profile pane starts the group-add screen.
        Intent next = shadowOf(chart).getNextStartedActivity();
        assertEquals(OrganizationMyGroupAddActvity.class.getName(), AppTestSupport.activityOf(next));
        OrganizationMyGroupAddActvity add = Robolectric.buildActivity(OrganizationMyGroupAddActvity.class, next).setup().get();
        ListView groups = add.findViewById(R.id.list);
        // The stub returns two groups, and the second one, at index 1, is picked.
        AppTestSupport.waitFor("my groups", () -> groups.getCount() == 2);
        AppTestSupport.pressRow(groups, 1);
        AppTestSupport.press(add, R.id.common_title_right);
        AppTestSupport.waitFor("the member added", () -> add.isFinishing());
        String sent = AppTestSupport.lastBody(server, "P074");
        // The add request must name group G2, the row picked, and employee 10002.
        assertTrue(sent, sent.contains("\"G2\"") && sent.contains("10002"));
    }

    @Test
    public void aMessageWrittenFromAProfileOpensItsFontSizeList() throws Exception {
        OrganizationMainActivity chart = openChart();
        View profile = openProfile(chart);
        AppTestSupport.press(profile, R.id.btn_message);
        Intent next = AppTestSupport.started(IntentActions.ACTION_MESSAGE_WRITE);
        // The message screen gets the recipient's id as its data extra.
        assertEquals("10002", next.getStringExtra("data"));
        MsgWriteActivity write = Robolectric.buildActivity(MsgWriteActivity.class, next).setup().get();

        // no message list has been opened: the size list still opens with its three sizes
        AppTestSupport.press(write, R.id.bv_font_change);
        // The popup is read from the application shadow, because the write screen shows it.
        PopupWindow sizes = shadowOf(app).getLatestPopupWindow();
        assertTrue(sizes != null && sizes.isShowing());
        ViewGroup items = sizes.getContentView().findViewById(R.id.layout_popup_menu);
        assertEquals(3, items.getChildCount());
        // Waits until the first and last items are laid out with a width, not merely attached.
        AppTestSupport.waitFor("the sizes on the screen", () -> items.getChildAt(0).isShown() && items.getChildAt(0).getWidth() > 0
                && items.getChildAt(2).getWidth() > 0);
    }

    @Test
    public void anOldProfileOfSomeoneMissingFromTheLocalChartOpensWithEmptyRows() throws Exception {
        openChart();
        // a resigned employee has no profile in the chart's database
        ResignInfo gone = new ResignInfo(android.os.Parcel.obtain());
        gone.setEid("10009");
        gone.setEName("Park Gone");
        OrganizationInfoActivity_Old profile = Robolectric.buildActivity(OrganizationInfoActivity_Old.class,
                new Intent().putExtra(OrganizationInfoActivity_Old.EXTRA_DATA, new EmployeeInfo(gone))).setup().get();
        ListView rows = profile.findViewById(R.id.lv_organize_info);
        // The list must have rows beyond its headers even though the chart database has no entry
        // for this id.
        assertTrue(rows.getAdapter().getCount() > rows.getHeaderViewsCount());
    }

    @Test
    public void anOldProfilesBirthdayRowScrolledIntoTheCellphoneRowsViewDialsNothing() throws Exception {
        openChart();
        // The record is read from the chart database that login filled.
        EmployeeInfo kim = OrganizeHelper.getInstance(app).getEmployee("10002", false);
        OrganizationInfoActivity_Old profile = Robolectric.buildActivity(OrganizationInfoActivity_Old.class,
                new Intent().putExtra(OrganizationInfoActivity_Old.EXTRA_DATA, kim)).setup().get();
        ListView rows = profile.findViewById(R.id.lv_organize_info);
        // a finger scrolls to the end: the rows leaving at the top are reused for those coming in
        AppTestSupport.await("the last row", () -> {
            // Scrolls 40 pixels on each pass, and await repeats the pass until the last position
            // is on screen.
            rows.scrollListBy(40);
            return rows.getLastVisiblePosition() == rows.getCount() - 1;
        });
        View birthday = AppTestSupport.shownRow(rows, rows.getCount() - 1);
        // Drains the queue of started activities, so only something started by the press below can
        // show up next.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens the login started
        }
        AppTestSupport.press(birthday.findViewById(R.id.organize_info_layout));
        // Pressing the recycled row must start nothing; an action left over from the cellphone row
        // it reuses would appear here.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** Changes the downloaded chart as a later chart from the server has it. */
    private void changeChart(String sql, Object... values) {
        // Opens the helper's own database file read-write and directly, so the next query the
        // screens make sees the change.
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                OrganizeHelper.getInstance(app).getDbFile().getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE);
        db.execSQL(sql, values);
        db.close();
    }

    @Test
    public void aBirthdayKeptInMillisecondsShowsAsADate() throws Exception {
        OrganizationMainActivity chart = openChart();
        // 1990-05-17 12:00 UTC, shown to all
        changeChart("UPDATE t_co_emp SET birthday = ?, private_yn = ? WHERE emp_seq = ?", "642945600000", "Y", "10002");
        ListView rows = openProfile(chart).findViewById(R.id.lv_organize_info);
        View birthday = AppTestSupport.shownRow(rows, rows.getCount() - 1);
        // The millisecond value must show as month.day, with two digits each.
        assertEquals("05.17", ((TextView) birthday.findViewById(R.id.organize_list_value)).getText().toString());
    }

    @Test
    public void aProfileShownAfterAResignedOnesShowsItsOwnRows() throws Exception {
        OrganizationMainActivity chart = openChart();
        // 꽃님이 has resigned: the pane shows her dates in its own list
        changeChart("UPDATE t_co_emp SET work_status = ? WHERE emp_seq = ?", "001", "10003");
        AppTestSupport.press(treeRow(chart, "Accounting Team", R.id.ic_expand_collapse));
        // The name appears with a prefix once the status is changed, and treeRow's prefix match
        // finds it.
        AppTestSupport.waitFor("the team's members", () -> treeRow(chart, "(Resigned)꽃님이") != null);
        AppTestSupport.press(treeRow(chart, "(Resigned)꽃님이", R.id.ic_expand_collapse));
        AppTestSupport.waitFor("the resigned one's dates", () -> chart.findViewById(R.id.lv_organize_resign_info).isShown());
        // the team folds again, and 김철수 comes back into view
        AppTestSupport.press(treeRow(chart, "Accounting Team", R.id.ic_expand_collapse));
        // Folding the team shortens the list, so the row is visible again before openProfile looks
        // for it.
        AppTestSupport.waitFor("김철수 in view", () -> treeRow(chart, "김철수") != null);
        // his rows, with his number, come in the pane's profile list
        openProfile(chart);
    }

    /** Presses 김철수's row in the chart; his profile, once it shows his phone number. */
    private static View openProfile(OrganizationMainActivity chart) throws Exception {
        AppTestSupport.press(treeRow(chart, "김철수", R.id.ic_expand_collapse));
        View profile = chart.findViewById(R.id.detail_frame);
        // Waits on the phone number text, because the pane fills in after the press.
        AppTestSupport.waitFor("the profile", () -> ChatTest.texts(profile).contains("010-1001-0002"));
        return profile;
    }
}
