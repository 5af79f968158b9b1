/*
 * Robolectric tests of the project screens that run against the stub gateway server; each test
 * gets a fresh server in @Before, and @After settles pending work and stops it. The helpers chain
 * together: openProjects logs in, launches the project menu, builds the projects activity from the
 * intent it started, and waits for the list and the first project's detail pane. openWork,
 * openWorkComments and openTodos go deeper through follow, which builds each newly started screen
 * and records the intent that started it in startedBy, so that returnResult can hand a finished
 * screen's result back. Tests check what the screens show and what request bodies were sent, and
 * sent looks up the latest body for a given pId.
 */
package com.ixriren.bizbox.next.tab.wms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelViewMain;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.board.ServerData;
import com.ixriren.bizbox.next.tab.board.data.ArtListData;
import com.ixriren.bizbox.next.tab.view.CommonSwipeTreeView;
import com.ixriren.bizbox.next.tab.view.EmployeeNameSearchEditClearTextBox;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectForeUserListData;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectUserListData;
import com.ixriren.bizbox.next.tab.wms.data.WmsCommentListData;
import com.ixriren.bizbox.next.tab.wms.data.WmsIssueListData;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectListData;
import com.ixriren.stub.server.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** Projects from the main menu: the list, a work item with its comments, writing a comment, issues. */
@RunWith(RobolectricTestRunner.class)
public class WmsTest {

    /**
     * Reassigned by the vote test to a server with its own responses; stopServer stops whichever
     * server the field holds at that point.
     */
    private GatewayServer server;
    /** The intent each screen was started with, to hand its result back. */
    private final Map<Activity, Intent> startedBy = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.settle();
        server.stop();
    }

    /** Opens the projects from the main menu and waits for the first project's detail pane. */
    private WmsMainActivity openProjects() throws Exception {
        // loginToMain returns a controller; get() takes the main activity from it.
        MainActivity main = AppTestSupport.loginToMain(server).get();
        MenuType.PROJECT.launch(main, null);
        // Robolectric records started activities instead of starting them; this takes the intent
        // the menu launch recorded.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WmsMainActivity.class.getName(), AppTestSupport.activityOf(intent));
        WmsMainActivity projects = Robolectric.buildActivity(WmsMainActivity.class, intent).setup().get();
        CommonSwipeListView list = projects.findViewById(R.id.lv_wms_list);
        // The adapter is null until the first load, so it is checked before its count.
        AppTestSupport.waitFor("the projects", () -> list.getListAdapter() != null && list.getListAdapter().getCount() == 2);
        // Item 1 is the second of the two projects.
        assertEquals("New web site", ((WmsProjectListData) list.getListAdapter().getItem(1)).getPrjName());
        TextView title = detailOf(projects).findViewById(R.id.tv_title);
        // The detail pane fills in asynchronously, so the test waits until it shows the first
        // project's title.
        AppTestSupport.waitFor("the first project's detail", () -> "Warehouse move".equals(title.getText().toString()));
        return projects;
    }

    private static View detailOf(WmsMainActivity projects) {
        // Reads the activity's private field by reflection to reach the fragment that shows the
        // project detail.
        return ((WmsProjectViewFragment) ReflectionHelpers.getField(projects, "detailFragment")).getView();
    }

    /** The first project's work tab, waiting for its one work item. */
    private CommonSwipeListView openWorkTab(View detail) throws Exception {
        // Opening the tab builds its list later, so the lookup happens inside the poll and a
        // missing view counts as not ready.
        detail.findViewById(R.id.ll_wms_view_work_todo).performClick();
        AppTestSupport.waitFor("the work items", () -> {
            CommonSwipeListView works = detail.findViewById(R.id.lv_wms_work);
            return works != null && works.getListAdapter().getCount() == 1;
        });
        return detail.findViewById(R.id.lv_wms_work);
    }

    /** Builds the screen the last click started, checking it is the expected one. */
    private <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Each call takes the next recorded intent off the queue, so every follow uses up one
        // started screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), AppTestSupport.activityOf(intent));
        // a copy: building sets the component on the intent the screen was started with
        T started = Robolectric.buildActivity(screen, new Intent(intent)).setup().get();
        // The intent stored here is the original, not the copy, because receiveResult matches the
        // result to the request by the intent that was started.
        startedBy.put(started, intent);
        return started;
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private void returnResult(Activity from, Activity to) {
        // A result is only complete once the screen has called finish.
        assertTrue(to.isFinishing());
        shadowOf(from).receiveResult(startedBy.get(to), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    /** Opens a date bar and turns the date wheel to the given day. */
    private static void pickDate(Activity screen, int bar, int wheel, int day) {
        // Clicking the bar opens the date wheel that belongs to it.
        screen.findViewById(bar).performClick();
        DateWheelViewMain dates = screen.findViewById(wheel);
        Calendar date = Calendar.getInstance();
        // Always December 2026, so day 2 is sent as "20261202" in the write tests.
        date.set(2026, Calendar.DECEMBER, day);
        dates.setCalendar(date.getTimeInMillis());
        // Setting the calendar alone does not tell the screen; the notify call makes it read the
        // new date.
        dates.notifyDateChanged();
    }

    private static String dialogMessage() {
        // The message text view inside the most recent dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    /** The first project's work item 501. */
    private WmsWorkDetailActivity openWork(WmsMainActivity projects) throws Exception {
        CommonSwipeListView works = openWorkTab(detailOf(projects));
        // row 0 is the sort header
        AppTestSupport.pressRow(works.getSwipeMenuListView(), 1);
        // The work tab is a fragment inside the projects activity, so the detail screen is started
        // from that activity.
        WmsWorkDetailActivity work = follow(projects, WmsWorkDetailActivity.class);
        TextView title = work.findViewById(R.id.tv_title);
        AppTestSupport.waitFor("the work item", () -> "Pack the shelves".equals(title.getText().toString()));
        return work;
    }

    /** The first project's work item 501, then the item's comments. */
    private WmsProjectCommentActivity openWorkComments() throws Exception {
        WmsWorkDetailActivity work = openWork(openProjects());
        assertEquals("All shelves in hall B", ((TextView) work.findViewById(R.id.tv_content)).getText().toString());
        // The comment button on the work item opens its comment screen.
        work.findViewById(R.id.nv_comment).performClick();
        WmsProjectCommentActivity screen = follow(work, WmsProjectCommentActivity.class);
        CommonSwipeListView list = screen.findViewById(R.id.lv_wms_project_list_comment);
        AppTestSupport.waitFor("the comments", () -> list.getListAdapter().getCount() == 1);
        return screen;
    }

    /** The to-dos of the first project's work item 501. */
    private WmsTodoListActivity openTodos() throws Exception {
        WmsWorkDetailActivity work = openWork(openProjects());
        work.findViewById(R.id.ll_todo).performClick();
        WmsTodoListActivity todos = follow(work, WmsTodoListActivity.class);
        CommonSwipeListView list = todos.findViewById(R.id.lv_wms_todo);
        AppTestSupport.waitFor("the to-dos", () -> list.getListAdapter().getCount() == 1);
        return todos;
    }

    /** The last request sent with the given PID, waiting for it. */
    private String sent(String pid) throws Exception {
        // Waits until any request body mentions the pId. The loop then keeps overwriting body, so
        // the latest request with that name is returned.
        AppTestSupport.waitFor(pid, () -> server.getRequests().toString().contains("\"pId\":\"" + pid + "\""));
        String body = null;
        for (GatewayServer.Request request : server.getRequests()) {
            if (pid.equals(request.name)) {
                body = request.body;
            }
        }
        return body;
    }

    @Test
    public void menuListsTheServersProjectsAndShowsTheFirst() throws Exception {
        openProjects();
        // Loading the first project's detail asks for its seq, 101.
        assertTrue(server.getRequests().toString().contains("\"prjSeq\":\"101\""));
    }

    @Test
    public void aWorkItemShowsItsComments() throws Exception {
        WmsProjectCommentActivity screen = openWorkComments();
        CommonSwipeListView list = screen.findViewById(R.id.lv_wms_project_list_comment);
        assertEquals("Boxes arrive Monday", ((WmsCommentListData) list.getListAdapter().getItem(0)).getContents());
        // The comment list load is the last request sent, and it asks for the comments of work
        // item 501.
        String sent = server.getRequests().get(server.getRequests().size() - 1).body;
        assertTrue(sent, sent.contains("\"pId\":\"P164\"") && sent.contains("\"workRefSeq\":\"501\""));
    }

    @Test
    public void writingACommentSendsTheTypedText() throws Exception {
        WmsProjectCommentActivity screen = openWorkComments();
        // an empty comment is refused on the spot
        screen.findViewById(R.id.btn_send_comment).performClick();
        assertEquals(screen.getString(R.string.error_comment), ShadowToast.getTextOfLatestToast());
        // The refused comment must not reach the server as a P165 request.
        assertFalse(server.getRequests().toString().contains("P165"));
        ((EditText) screen.findViewById(R.id.et_input_comment)).setText("Labels printed");
        screen.findViewById(R.id.btn_send_comment).performClick();
        AppTestSupport.waitFor("the comment", () -> server.getRequests().toString().contains("Labels printed"));
        String sent = server.getRequests().toString();
        // The comment is sent with work code W, marking it as a comment on a work item.
        assertTrue(sent, sent.contains("\"pId\":\"P165\"") && sent.contains("\"workGbnCode\":\"W\""));
    }

    @Test
    public void aCommentAfterAReplyIsSentAsANewComment() throws Exception {
        WmsProjectCommentActivity screen = openWorkComments();
        CommonSwipeListView list = screen.findViewById(R.id.lv_wms_project_list_comment);
        ListView rows = list.getSwipeMenuListView();
        // Long-presses the first comment row, which comes right after the headers.
        AppTestSupport.longPress(rows, rows.getHeaderViewsCount());
        // 100: reply
        AppTestSupport.press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 100);
        EditText input = screen.findViewById(R.id.et_input_comment);
        input.setText("On it");
        screen.findViewById(R.id.btn_send_comment).performClick();
        // The reply carries 9001 as its parent seq, so it is sent as a reply to that comment.
        assertTrue(sent("P165"), sent("P165").contains("\"parentReplySeq\":\"9001\""));
        // A sent comment reloads the list: P164 was called once when the screen opened and once
        // after the reply, so the count is 2.
        AppTestSupport.waitFor("the reloaded comments", () -> AppTestSupport.countRequests(server, "P164") == 2 && list.getListAdapter().getCount() == 1);
        input.setText("Labels printed");
        screen.findViewById(R.id.btn_send_comment).performClick();
        AppTestSupport.waitFor("the comment", () -> server.getRequests().toString().contains("Labels printed"));
        String body = AppTestSupport.lastBody(server, "P165");
        // An empty parent seq on the second comment shows the reply target was cleared after the
        // first send.
        assertTrue(body, body.contains("\"parentReplySeq\":\"\""));
        // The second send causes a third list load.
        AppTestSupport.waitFor("the reload", () -> AppTestSupport.countRequests(server, "P164") == 3 && list.getListAdapter().getCount() == 1);
    }

    @Test
    public void theIssuesTabListsTheProjectsIssues() throws Exception {
        View detail = detailOf(openProjects());
        detail.findViewById(R.id.ll_wms_issue).performClick();
        AppTestSupport.waitFor("the issues", () -> {
            CommonSwipeListView issues = detail.findViewById(R.id.lv_issue);
            return issues != null && issues.getListAdapter().getCount() == 1;
        });
        CommonSwipeListView issues = detail.findViewById(R.id.lv_issue);
        assertEquals("Forklift missing", ((WmsIssueListData) issues.getListAdapter().getItem(0)).getTitle());
        // The issue count label is the format string filled with "1".
        assertEquals(detail.getContext().getString(R.string.wms_issue_count_format, "1"), ((TextView) detail.findViewById(R.id.tv_issue)).getText().toString());
    }

    @Test
    public void writingAWorkItemSendsWhatWasTyped() throws Exception {
        WmsMainActivity projects = openProjects();
        // The work tab's floating button starts the write screen from the projects activity.
        openWorkTab(detailOf(projects)).getFloatingButton().performClick();
        WmsWorkWriteActivity write = follow(projects, WmsWorkWriteActivity.class);
        assertEquals("Warehouse move", ((TextView) write.findViewById(R.id.tv_project_name)).getText().toString());
        ((EditText) write.findViewById(R.id.et_work_name)).setText("Label the boxes");
        ((EditText) write.findViewById(R.id.et_content)).setText("Every box gets a hall label");
        // Start day 2 and end day 5 are sent as 20261202 and 20261205.
        pickDate(write, R.id.ll_work_date_bar_left, R.id.ll_work_datewheelview, 2);
        pickDate(write, R.id.ll_work_date_bar_right, R.id.ll_work_datewheelview, 5);
        // the person in charge comes from the project's member list
        write.findViewById(R.id.ll_person).performClick();
        WmsWorkPersonSelectActvity persons = follow(write, WmsWorkPersonSelectActvity.class);
        ListView list = persons.findViewById(R.id.list);
        AppTestSupport.waitFor("the members", () -> list.getAdapter().getCount() == 2);
        // Row 1 is Lee, who is sent as owner 8.
        AppTestSupport.pressRow(list, 1);
        // The person screen has finished after the pick, so its result goes back to the write
        // screen.
        returnResult(write, persons);
        assertEquals("Lee", ((TextView) write.findViewById(R.id.tv_person)).getText().toString());
        // Title-bar item 4 submits the form here, which sends P152.
        AppTestSupport.pressTitle(write, 4);
        String body = sent("P152");
        for (String part : new String[] {"\"workName\":\"Label the boxes\"", "\"contents\":\"Every box gets a hall label\"",
                "\"startDate\":\"20261202\"", "\"endDate\":\"20261205\"", "\"ownerEmpSeq\":\"8\"", "\"prjSeq\":\"101\"", "\"workSeq\":\"0\""}) {
            assertTrue(body, body.contains(part));
        }
    }

    @Test
    public void editingAWorkItemSendsItsSeqAndTheNewName() throws Exception {
        WmsWorkDetailActivity work = openWork(openProjects());
        work.findViewById(R.id.btn_modify).performClick();
        WmsWorkWriteActivity write = follow(work, WmsWorkWriteActivity.class);
        EditText name = write.findViewById(R.id.et_work_name);
        // The write screen opens filled in with the item's current name.
        assertEquals("Pack the shelves", name.getText().toString());
        name.setText("Pack the shelves twice");
        AppTestSupport.pressTitle(write, 4);
        String body = sent("P152");
        // The start date and owner that were not changed are sent as loaded: 20261201 and owner 7.
        assertTrue(body, body.contains("\"workSeq\":\"501\"") && body.contains("\"workName\":\"Pack the shelves twice\"")
                && body.contains("\"startDate\":\"20261201\"") && body.contains("\"ownerEmpSeq\":\"7\""));
    }

    @Test
    public void writingAToDoSendsItsNameDatesAndPeople() throws Exception {
        WmsTodoListActivity todos = openTodos();
        ((CommonSwipeListView) todos.findViewById(R.id.lv_wms_todo)).getFloatingButton().performClick();
        WmsTodoWriteActivity write = follow(todos, WmsTodoWriteActivity.class);
        assertEquals("Pack the shelves", ((TextView) write.findViewById(R.id.tv_work_name)).getText().toString());
        ((EditText) write.findViewById(R.id.et_job_name)).setText("Order labels");
        // Days 3 and 4 are sent as 20261203 and 20261204.
        pickDate(write, R.id.ll_todo_date_bar_left, R.id.ll_todo_datewheelview, 3);
        pickDate(write, R.id.ll_todo_date_bar_right, R.id.ll_todo_datewheelview, 4);
        write.findViewById(R.id.ll_person).performClick();
        WmsTodoPersonSelectActvity persons = follow(write, WmsTodoPersonSelectActvity.class);
        ListView people = persons.findViewById(R.id.list);
        AppTestSupport.waitFor("the members", () -> people.getAdapter().getCount() == 2);
        // Both members are picked, and title item 4 on the person screen confirms the picks before
        // the result is handed back.
        AppTestSupport.pressRow(people, 0);
        AppTestSupport.pressRow(people, 1);
        AppTestSupport.pressTitle(persons, 4);
        returnResult(write, persons);
        AppTestSupport.pressTitle(write, 4);
        String body = sent("P159");
        for (String part : new String[] {"\"jobName\":\"Order labels\"", "\"startDate\":\"20261203\"", "\"endDate\":\"20261204\"",
                "\"workSeq\":\"501\"", "\"prjSeq\":\"101\"", "\"ownerEmpSeq\":\"7\"", "\"ownerEmpSeq\":\"8\""}) {
            assertTrue(body, body.contains(part));
        }
    }

    @Test
    public void theWriteScreensRefuseMissingOrWrongFields() throws Exception {
        WmsMainActivity projects = openProjects();
        openWorkTab(detailOf(projects)).getFloatingButton().performClick();
        WmsWorkWriteActivity write = follow(projects, WmsWorkWriteActivity.class);
        // Each press shows one warning, and each field that gets filled moves the dialog on to the
        // next warning: no name, then no dates, then the dates in the wrong order, then no person.
        AppTestSupport.pressTitle(write, 4);
        assertEquals(write.getString(R.string.wms_work_insert_warnning1), dialogMessage());
        ((EditText) write.findViewById(R.id.et_work_name)).setText("Label the boxes");
        AppTestSupport.pressTitle(write, 4);
        assertEquals(write.getString(R.string.wms_work_insert_warnning2), dialogMessage());
        pickDate(write, R.id.ll_work_date_bar_left, R.id.ll_work_datewheelview, 9);
        // An end day of 4 before a start day of 9 triggers the order warning.
        pickDate(write, R.id.ll_work_date_bar_right, R.id.ll_work_datewheelview, 4);
        AppTestSupport.pressTitle(write, 4);
        assertEquals(write.getString(R.string.wms_work_insert_warnning9), dialogMessage());
        pickDate(write, R.id.ll_work_date_bar_right, R.id.ll_work_datewheelview, 12);
        AppTestSupport.pressTitle(write, 4);
        assertEquals(write.getString(R.string.wms_work_insert_warnning3), dialogMessage());
        ((TextView) write.findViewById(R.id.tv_person)).setText("Kim");
        AppTestSupport.pressTitle(write, 4);
        assertEquals(write.getString(R.string.wms_work_insert_warnning4), dialogMessage());
        // No refused attempt reached the server as a P152 request.
        assertFalse(server.getRequests().toString().contains("P152"));
    }

    @Test
    public void sortingReloadsTheListInTheChosenOrder() throws Exception {
        WmsMainActivity projects = openProjects();
        // The date button opens the sort choice as its own activity.
        projects.findViewById(R.id.btn_date).performClick();
        WmsProjectSortDialog sort = follow(projects, WmsProjectSortDialog.class);
        sort.findViewById(R.id.btn_sort_project_name_asc).performClick();
        returnResult(projects, sort);
        // Sorting by name ascending is sent as order code 4 with type ASC.
        AppTestSupport.waitFor("the sorted list", () -> server.getRequests().toString().contains("\"orderGubun\":\"4\""));
        assertTrue(sent("P143").contains("\"orderByType\":\"ASC\""));
        // The sort button's label changes to the chosen order.
        assertEquals(projects.getString(R.string.wms_popup_sort_project_name), ((TextView) projects.findViewById(R.id.btn_date)).getText().toString());
    }

    @Test
    public void choosingAGroupListsThatGroupsProjects() throws Exception {
        WmsMainActivity projects = openProjects();
        projects.findViewById(R.id.btn_project_group).performClick();
        WmsProjectGroupActivity groups = follow(projects, WmsProjectGroupActivity.class);
        ListView tree = ((CommonSwipeTreeView) groups.findViewById(R.id.lv_wms_project_group)).getTreeView().getListView();
        // The group adapter is read by reflection from the group activity's private field.
        BaseAdapter rows = ReflectionHelpers.getField(groups, "adapter");
        AppTestSupport.waitFor("the groups", () -> rows.getCount() == 2);
        View row = AppTestSupport.shownRow(tree, 1);
        assertEquals("Logistics", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Pressing the row's content area picks the group and finishes the screen.
        AppTestSupport.press(row.findViewById(R.id.wrapper_content));
        returnResult(projects, groups);
        TextView groupName = projects.findViewById(R.id.tv_prjgroupname);
        AppTestSupport.waitFor("the group's projects", () -> "Logistics".equals(groupName.getText().toString()));
        // The projects reload for group seq 31.
        assertTrue(sent("P143").contains("\"prjGroupSeq\":\"31\""));
    }

    @Test
    public void searchListsTheProjectsFoundForTheTypedWord() throws Exception {
        WmsMainActivity projects = openProjects();
        ((CommonSwipeListView) projects.findViewById(R.id.lv_wms_list)).getSearchBox().performClick();
        WmsProjectListFragment list = ReflectionHelpers.getField(projects, "contentFragment");
        AppTestSupport.waitFor("the search", () -> list.getChildFragmentManager().findFragmentByTag(IntentActions.WMS_SEARCH) != null);
        View search = list.getChildFragmentManager().findFragmentByTag(IntentActions.WMS_SEARCH).getView();
        EmployeeNameSearchEditClearTextBox box = search.findViewById(R.id.tv_search_word);
        box.setTextString("Warehouse");
        // The keyboard's search action runs the search.
        box.getEmployeeNameCompletionView().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(sent("P144").contains("\"searchText\":\"Warehouse\""));
        CommonSwipeListView found = search.findViewById(R.id.lv_search_result);
        AppTestSupport.waitFor("the results", () -> found.getListAdapter().getCount() == 1);
        assertEquals("Warehouse move", ((WmsProjectListData) found.getListAdapter().getItem(0)).getPrjName());
    }

    @Test
    public void theBoardTabListsTheProjectBoardsPosts() throws Exception {
        WmsMainActivity projects = openProjects();
        View detail = detailOf(projects);
        detail.findViewById(R.id.ll_wms_view_project_board).performClick();
        AppTestSupport.waitFor("the posts", () -> {
            CommonSwipeListView posts = detail.findViewById(R.id.lv_wms_project_board_list);
            return posts != null && posts.getListAdapter() != null && posts.getListAdapter().getCount() == 1;
        });
        CommonSwipeListView posts = detail.findViewById(R.id.lv_wms_project_board_list);
        assertEquals("Shelf plan uploaded", ((ArtListData) posts.getListAdapter().getItem(0)).getArtTitle());
        // Opening the board tab first asks for the project's board with id 101, then for the posts
        // of board 9101.
        assertTrue(sent("P098").contains("\"project_id\":\"101\""));
        assertTrue(sent("P101").contains("\"boardNo\":\"9101\""));
    }

    /** Searches the first project's board for "Shelf" and waits for the one post found. */
    private static CommonSwipeListView searchBoard(View detail) throws Exception {
        detail.findViewById(R.id.ll_wms_view_project_board).performClick();
        AppTestSupport.waitFor("the posts", () -> {
            CommonSwipeListView posts = detail.findViewById(R.id.lv_wms_project_board_list);
            return posts != null && posts.getListAdapter() != null && posts.getListAdapter().getCount() == 1;
        });
        ((CommonSwipeListView) detail.findViewById(R.id.lv_wms_project_board_list)).getSearchBox().performClick();
        // The search results list exists only after the search view has been built.
        AppTestSupport.waitFor("the search", () -> detail.findViewById(R.id.lv_search_result) != null);
        EmployeeNameSearchEditClearTextBox box = detail.findViewById(R.id.tv_search_word);
        box.setTextString("Shelf");
        box.getEmployeeNameCompletionView().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        CommonSwipeListView found = detail.findViewById(R.id.lv_search_result);
        AppTestSupport.waitFor("the results", () -> found.getListAdapter().getCount() == 1);
        return found;
    }

    @Test
    public void aPostFoundByTheBoardSearchOpensThePost() throws Exception {
        WmsMainActivity projects = openProjects();
        CommonSwipeListView found = searchBoard(detailOf(projects));
        // Clears earlier recorded starts so that follow picks up the post screen.
        shadowOf(projects).clearNextStartedActivities();
        AppTestSupport.pressRow(found.getSwipeMenuListView(), found.getSwipeMenuListView().getHeaderViewsCount());
        // the post's own screen, which asks for the settings of the post's board
        int asked = AppTestSupport.countRequests(server, "P115");
        WmsProjectBoardDetailActivity post = follow(projects, WmsProjectBoardDetailActivity.class);
        AppTestSupport.waitFor("the post's board", () -> AppTestSupport.countRequests(server, "P115") > asked);
        String board = ((ArtListData) found.getListAdapter().getItem(0)).getBoardNo();
        assertTrue(sent("P115"), sent("P115").contains("\"boardNo\":\"" + board + "\""));
        assertFalse(post.isFinishing());
    }

    @Test
    public void aVoteReloadsThePostWithItsExtraItemOnce() throws Exception {
        // Stops the server from @Before; the new one takes its place in the field so @After stops
        // it.
        server.stop();
        // the post found is one of a debate board, which takes a vote
        server = ServerData.startWith(java.nio.file.Files.createTempDirectory("wms").toFile(),
                "P101/9101.json", "{\"resultCode\":\"0\",\"result\":{\"artList\":[{\"artNo\":\"9201\",\"boardNo\":\"9101\","
                        + "\"art_title\":\"Shelf plan uploaded\",\"cat_type\":\"T\"}],\"moreYn\":\"N\"}}",
                "P110.json", "{\"resultCode\":\"0\",\"resultMessage\":\"success\",\"result\":{}}");
        WmsMainActivity projects = openProjects();
        CommonSwipeListView found = searchBoard(detailOf(projects));
        shadowOf(projects).clearNextStartedActivities();
        AppTestSupport.pressRow(found.getSwipeMenuListView(), found.getSwipeMenuListView().getHeaderViewsCount());
        WmsProjectBoardDetailActivity post = follow(projects, WmsProjectBoardDetailActivity.class);
        ViewGroup items = post.findViewById(R.id.ll_detail_parent);
        // two fixed rows, then the item "Hall"
        AppTestSupport.waitFor("the post's extra item", () -> items.getChildCount() == 3);
        AppTestSupport.press(post, R.id.ll_good);
        // The vote reloads the post, so P102 is called twice: once on opening and once after the
        // vote.
        AppTestSupport.waitFor("the reload", () -> AppTestSupport.countRequests(server, "P102") == 2);
        AppTestSupport.settle();
        // After the reload has settled, the post still has three rows, so the extra item was not
        // added a second time.
        assertEquals(3, items.getChildCount());
        assertEquals("B", ((TextView) items.getChildAt(2).findViewById(R.id.tv_noti_additem_value)).getText().toString());
    }

    @Test
    public void theParticipantsTabListsMembersAndOutsiders() throws Exception {
        View detail = detailOf(openProjects());
        detail.findViewById(R.id.ll_wms_participant).performClick();
        AppTestSupport.waitFor("the participants", () -> {
            ListView people = detail.findViewById(R.id.lv_participant);
            // Five rows: a header, two members, a header and one outsider.
            return people != null && people.getAdapter().getCount() == 5;
        });
        ListView people = detail.findViewById(R.id.lv_participant);
        // a header, the members by name, a header, the outside people
        assertEquals("Kim", ((WmsProjectUserListData) people.getAdapter().getItem(1)).getUserEmpName());
        assertEquals("Lee", ((WmsProjectUserListData) people.getAdapter().getItem(2)).getUserEmpName());
        assertEquals("Park", ((WmsProjectForeUserListData) people.getAdapter().getItem(4)).getForeName());
    }

    @Test
    public void editingAToDoSendsItsSeqAndTheNewName() throws Exception {
        WmsTodoListActivity todos = openTodos();
        // row 0 is the sort header
        AppTestSupport.pressRow(((CommonSwipeListView) todos.findViewById(R.id.lv_wms_todo)).getSwipeMenuListView(), 1);
        WmsTodoDetailActivity todo = follow(todos, WmsTodoDetailActivity.class);
        TextView title = todo.findViewById(R.id.tv_title);
        AppTestSupport.waitFor("the to-do", () -> "Buy tape".equals(title.getText().toString()));
        todo.findViewById(R.id.btn_modify).performClick();
        WmsTodoWriteActivity write = follow(todo, WmsTodoWriteActivity.class);
        EditText name = write.findViewById(R.id.et_job_name);
        assertEquals("Buy tape", name.getText().toString());
        name.setText("Buy more tape");
        AppTestSupport.pressTitle(write, 4);
        String body = sent("P159");
        // The to-do's seq 601 and the start date and owner it was loaded with are sent along with
        // the new name.
        assertTrue(body, body.contains("\"jobSeq\":\"601\"") && body.contains("\"jobName\":\"Buy more tape\"")
                && body.contains("\"startDate\":\"20261202\"") && body.contains("\"ownerEmpSeq\":\"8\""));
    }

    @Test
    public void markingAProjectSendsItsAttentionAndOnlyThePmSetsImportance() throws Exception {
        View detail = detailOf(openProjects());
        detail.findViewById(R.id.btn_interest).performClick();
        // Clicking the interest button sends P149 marking the project as watched.
        String body = sent("P149");
        assertTrue(body, body.contains("\"prjAttentionYn\":\"Y\"") && body.contains("\"prjSeq\":\"101\""));
        // The button turns selected once the change is applied.
        AppTestSupport.waitFor("the mark", () -> detail.findViewById(R.id.btn_interest).isSelected());
        // the importance is the PM's (Kim) to change, not the signed-in user's
        detail.findViewById(R.id.btn_important).performClick();
        // Importance can be changed only by the PM, so the signed-in user gets this toast instead.
        assertEquals(detail.getContext().getString(R.string.wms_pm_only_change), ShadowToast.getTextOfLatestToast());
    }
}
