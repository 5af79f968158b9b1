package com.ixriren.bizbox.next.tab.wms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Projects from the main menu: the list, a work item with its comments, writing a comment, issues. */
@RunWith(RobolectricTestRunner.class)
public class WmsTest {

    private GatewayServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the projects from the main menu and waits for the first project's detail pane. */
    private WmsMainActivity openProjects() throws Exception {
        MainActivity main = AppTestSupport.loginToMain(server).get();
        MenuType.PROJECT.launch(main, null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WmsMainActivity.class.getName(), AppTestSupport.activityOf(intent));
        WmsMainActivity projects = Robolectric.buildActivity(WmsMainActivity.class, intent).setup().get();
        CommonSwipeListView list = projects.findViewById(R.id.lv_wms_list);
        AppTestSupport.waitFor("the projects", () -> list.getListAdapter() != null && list.getListAdapter().getCount() == 2);
        assertEquals("New web site", ((WmsProjectListData) list.getListAdapter().getItem(1)).getPrjName());
        TextView title = detailOf(projects).findViewById(R.id.tv_title);
        AppTestSupport.waitFor("the first project's detail", () -> "Warehouse move".equals(title.getText().toString()));
        return projects;
    }

    private static View detailOf(WmsMainActivity projects) {
        return ((WmsProjectViewFragment) ReflectionHelpers.getField(projects, "detailFragment2")).getView();
    }

    /** The first project's work tab, its work item 501, then the item's comments. */
    private WmsProjectCommentActivity openWorkComments() throws Exception {
        WmsMainActivity projects = openProjects();
        View detail = detailOf(projects);
        detail.findViewById(R.id.ll_wms_view_work_todo).performClick();
        AppTestSupport.waitFor("the work items", () -> {
            CommonSwipeListView works = detail.findViewById(R.id.lv_wms_work);
            return works != null && works.getListAdapter().getCount() == 1;
        });
        // row 0 is the sort header
        CommonSwipeListView works = detail.findViewById(R.id.lv_wms_work);
        works.getSwipeMenuListView().performItemClick(null, 1, 0);
        Intent intent = shadowOf(projects).getNextStartedActivity();
        assertEquals(WmsWorkDetailActivity.class.getName(), AppTestSupport.activityOf(intent));
        WmsWorkDetailActivity work = Robolectric.buildActivity(WmsWorkDetailActivity.class, intent).setup().get();
        TextView title = work.findViewById(R.id.tv_title);
        AppTestSupport.waitFor("the work item", () -> "Pack the shelves".equals(title.getText().toString()));
        assertEquals("All shelves in hall B", ((TextView) work.findViewById(R.id.tv_content)).getText().toString());
        work.findViewById(R.id.nv_comment).performClick();
        Intent comments = shadowOf(work).getNextStartedActivity();
        assertEquals(WmsProjectCommentActivity.class.getName(), AppTestSupport.activityOf(comments));
        WmsProjectCommentActivity screen = Robolectric.buildActivity(WmsProjectCommentActivity.class, comments).setup().get();
        CommonSwipeListView list = screen.findViewById(R.id.lv_wms_project_list_comment);
        AppTestSupport.waitFor("the comments", () -> list.getListAdapter().getCount() == 1);
        return screen;
    }

    @Test
    public void menuListsTheServersProjectsAndShowsTheFirst() throws Exception {
        openProjects();
        assertTrue(server.getRequests().toString().contains("\"prjSeq\":\"101\""));
    }

    @Test
    public void aWorkItemShowsItsComments() throws Exception {
        WmsProjectCommentActivity screen = openWorkComments();
        CommonSwipeListView list = screen.findViewById(R.id.lv_wms_project_list_comment);
        assertEquals("Boxes arrive Monday", ((WmsCommentListData) list.getListAdapter().getItem(0)).getContents());
        String sent = server.getRequests().get(server.getRequests().size() - 1).body;
        assertTrue(sent, sent.contains("\"pId\":\"P164\"") && sent.contains("\"workRefSeq\":\"501\""));
    }

    @Test
    public void writingACommentSendsTheTypedText() throws Exception {
        WmsProjectCommentActivity screen = openWorkComments();
        // an empty comment is refused on the spot
        screen.findViewById(R.id.btn_send_comment).performClick();
        assertEquals(screen.getString(R.string.error_comment), ShadowToast.getTextOfLatestToast());
        assertFalse(server.getRequests().toString().contains("P165"));
        ((EditText) screen.findViewById(R.id.et_input_comment)).setText("Labels printed");
        screen.findViewById(R.id.btn_send_comment).performClick();
        AppTestSupport.waitFor("the comment", () -> server.getRequests().toString().contains("Labels printed"));
        String sent = server.getRequests().toString();
        assertTrue(sent, sent.contains("\"pId\":\"P165\"") && sent.contains("\"workGbnCode\":\"W\""));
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
        assertEquals(detail.getContext().getString(R.string.wms_issue_count_format, "1"), ((TextView) detail.findViewById(R.id.tv_issue)).getText().toString());
    }
}
