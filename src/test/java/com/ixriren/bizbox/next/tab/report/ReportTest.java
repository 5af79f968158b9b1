/*
 * Exercises the report screens against the local GatewayServer. Each test signs in and opens
 * ReportMainActivity from the main menu through openReports. It then drives list rows, box tabs,
 * the detail, comments and ReportWriteActivity by clicks and replayed intents. Requests are
 * checked by name through count and through lastBody, which parses the latest request's JSON and
 * returns its body node. Started screens are rebuilt with Robolectric from the intents their
 * callers queued, and picker results are fed back with receiveResult.
 */
package com.ixriren.bizbox.next.tab.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.report.data.ReportBoxType;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.stub.server.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Reports from the main menu: boxes, list, detail and writing a report. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * Created fresh for each test in startServer and stopped in stopServer; every helper that
     * reads requests goes through it.
     */
    private GatewayServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
        // CookieSyncManager.getInstance throws until createInstance has run in the process, so one
        // is made before any screen starts.
        android.webkit.CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        AppTestSupport.settle();
        server.stop();
    }

    /** Logs in, waits for the organisation chart, opens reports from the main menu. */
    private ReportMainActivity openReports() throws Exception {
        ActivityController<MainActivity> main = AppTestSupport.loginToMain(server);
        BizboxNextApplication app = (BizboxNextApplication) RuntimeEnvironment.getApplication();
        // Reports are opened only once isWritablePermission for BOARD answers true, which this
        // class takes as the sign that the organisation chart has loaded.
        AppTestSupport.await("the organisation chart", () ->
                BizboxNextApplication.isWritablePermission(MenuType.BOARD, app, app.getNextSContext()));
        MenuType.REPORT.launch(main.get(), null);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ReportMainActivity.class.getName(), AppTestSupport.activityOf(intent));
        // Main is paused and stopped before the reports screen is built, as happens when one
        // screen covers another.
        main.pause().stop();
        ReportMainActivity reports = Robolectric.buildActivity(ReportMainActivity.class, intent).setup().get();
        // A count above the header count means at least one real report row has arrived; for
        // example, one header and a count of 2 leaves one report.
        AppTestSupport.await("the reports", () -> list(reports).getAdapter().getCount() > list(reports).getHeaderViewsCount());
        return reports;
    }

    private static ListView list(ReportMainActivity reports) {
        return ((CommonSwipeListView) reports.findViewById(R.id.lv_report_list)).getSwipeMenuListView();
    }

    private static View row(ListView list, int index) {
        // The index counts from the first data row, past the headers. A fresh row view is built on
        // every call because no view is passed in for reuse.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    /**
     * Collects every TextView's text under a view depth-first, each followed by a bar. A row
     * holding TextViews "A" and "B" gives "A|B|", and any other kind of leaf gives an empty
     * string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private JsonNode lastBody(String pid) throws Exception {
        String body = AppTestSupport.lastBody(server, pid);
        // path on the parsed tree never returns null, so a missing field reads as an empty string
        // through asText; null is returned only when no request of that name was recorded.
        return body == null ? null : new ObjectMapper().readTree(body).path("body");
    }

    private int count(String pid) {
        return AppTestSupport.countRequests(server, pid);
    }

    private static Dialog shownDialog() throws Exception {
        // Waits for a dialog that is showing, not merely created, and returns the latest one.
        AppTestSupport.await("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void receivedReportsListAndOpenTheirDetail() throws Exception {
        ReportMainActivity reports = openReports();
        // The box shown first asks P040 with kind 1; the sent box used further down asks with kind
        // 0.
        assertEquals("1", lastBody("P040").path("kind").asText());
        assertTrue(texts(row(list(reports), 0)).contains("Daily report of Jan 2"));

        ListView list = list(reports);
        // pressRow is given the absolute position of the first data row, counted past the headers.
        AppTestSupport.pressRow(list, list.getHeaderViewsCount());
        AppTestSupport.await("the detail", () -> count("P041") >= 1);
        // The detail request names the pressed report, 301, and repeats the box kind 1.
        assertEquals("301", lastBody("P041").path("reportSeq").asText());
        assertEquals("1", lastBody("P041").path("kind").asText());
        AppTestSupport.await("the subject", () ->
                "Daily report of Jan 2".equals(((TextView) reports.findViewById(R.id.tv_subject)).getText().toString()));
    }

    /** The reports, with the first received report's detail shown. */
    private ReportMainActivity openFirstReport() throws Exception {
        ReportMainActivity reports = openReports();
        ListView list = list(reports);
        AppTestSupport.pressRow(list, list.getHeaderViewsCount());
        AppTestSupport.await("the subject", () ->
                "Daily report of Jan 2".equals(((TextView) reports.findViewById(R.id.tv_subject)).getText().toString()));
        return reports;
    }

    @Test
    public void theLoadingSpinnerGoesOnceTheDetailIsShown() throws Exception {
        ReportMainActivity reports = openFirstReport();
        AppTestSupport.settle();
        // settle lets pending work finish first, so the spinner's visibility is read after the
        // detail has fully loaded.
        assertEquals(View.GONE, reports.findViewById(R.id.progresss).getVisibility());
    }

    @Test
    public void aWrittenReportIsSentToTheRecentTargetWithItsTitleAndContents() throws Exception {
        ReportMainActivity reports = openReports();
        reports.findViewById(R.id.btn_write_regular).performClick();
        Intent intent = shadowOf(reports).getNextStartedActivity();
        assertEquals(ReportWriteActivity.class.getName(), AppTestSupport.activityOf(intent));
        ReportWriteActivity write = Robolectric.buildActivity(ReportWriteActivity.class, intent).setup().get();
        // The form is filled only after exactly one P046 request and a token in the private
        // targetCompletionView, read by reflection. That token is where the targetEmpSeq 10002
        // checked below comes from.
        AppTestSupport.await("the recent target", () -> count("P046") == 1 && !((com.ixriren.bizbox.next.tab.view.tokenautocomplete.TokenCompleteTextView)
                org.robolectric.util.ReflectionHelpers.getField(write, "targetCompletionView")).getObjects().isEmpty());
        ((EditText) write.findViewById(R.id.et_daily_report_detail_title)).setText("Weekly summary");
        ((EditText) write.findViewById(R.id.et_daily_report_details_content)).setText("Closed three deals.");
        write.findViewById(R.id.common_title_right).performClick();
        // The first dialog asks to confirm sending; the P042 request only follows this confirm.
        AppTestSupport.confirm(shownDialog());
        AppTestSupport.await("the report", () -> count("P042") == 1);

        JsonNode body = lastBody("P042");
        assertEquals("Weekly summary", body.path("title").asText());
        assertEquals("10002", body.path("targetEmpSeq").asText());
        assertTrue(body.path("contentsList").toString().contains("Closed three deals."));
        // A second dialog follows the sent report, and confirming it is what finishes the write
        // screen.
        AppTestSupport.confirm(shownDialog());
        assertTrue(write.isFinishing());
    }

    @Test
    public void eachBoxTabAsksForItsOwnKindOfReports() throws Exception {
        ReportMainActivity reports = openReports();
        assertEquals("1", lastBody("P040").path("kind").asText());
        ViewGroup boxes = reports.findViewById(R.id.ll_report_box_tab);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            // Tabs are matched by the identity of their tag with ReportBoxType.SEND_TYPE, and
            // every matching tab is clicked.
            if (boxes.getChildAt(i).getTag() == ReportBoxType.SEND_TYPE) {
                boxes.getChildAt(i).performClick();
            }
        }
        // Requiring both a second P040 and kind 0 keeps the first request, with kind 1, from
        // ending the wait early.
        AppTestSupport.await("the sent reports", () -> count("P040") >= 2
                && "0".equals(lastBody("P040").path("kind").asText()));
        assertEquals("0", lastBody("P040").path("kind").asText());
    }
    @Test
    public void aReportsCommentsOpenOnAServerBeforeTheNewCommentScreen() throws Exception {
        ReportMainActivity reports = openFirstReport();
        AppTestSupport.press(reports.findViewById(R.id.nv_comment));
        Intent intent = shadowOf(reports).getNextStartedActivity();
        assertEquals(com.ixriren.bizbox.next.tab.comment.CommentMainActivity.class.getName(), AppTestSupport.activityOf(intent));
        android.app.Activity comments = Robolectric.buildActivity(com.ixriren.bizbox.next.tab.comment.CommentMainActivity.class, intent).setup().get();
        ListView rows = ((CommonSwipeListView) comments.findViewById(R.id.lv_list_comment)).getSwipeMenuListView();
        AppTestSupport.await("the comments", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        // The comments request carries the report's sequence 301 as moduleSeq, with report as its
        // module code.
        assertEquals("301", lastBody("P383").path("moduleSeq").asText());
        assertEquals("report", lastBody("P383").path("moduleGbnCode").asText());
        assertTrue(texts(rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows)).contains("Thanks for the daily report."));
    }

    @Test
    public void aCopyReceiverPickedFromTheChartGoesOnTheReport() throws Exception {
        ReportMainActivity reports = openReports();
        reports.findViewById(R.id.btn_write_regular).performClick();
        ReportWriteActivity write = Robolectric.buildActivity(ReportWriteActivity.class, shadowOf(reports).getNextStartedActivity()).setup().get();
        AppTestSupport.press(write.findViewById(R.id.iv_daily_report_referer));
        Intent pick = shadowOf(write).getNextStartedActivity();
        assertEquals(com.ixriren.bizbox.next.tab.organize.OrganizationSelectMainActivity.class.getName(), AppTestSupport.activityOf(pick));
        // the picker gets a copy: the start keeps the asked intent as it was sent
        com.ixriren.bizbox.next.tab.organize.OrganizationSelectMainActivity select = Robolectric.buildActivity(
                com.ixriren.bizbox.next.tab.organize.OrganizationSelectMainActivity.class, new Intent(pick)).setup().get();
        ((com.ixriren.bizbox.next.tab.view.EditClearTextBox) select.findViewById(R.id.tv_search_word)).getEditText().setText("김");
        android.widget.ExpandableListView results = select.findViewById(R.id.lv_search_result);
        AppTestSupport.await("the found person", () -> results.getExpandableListAdapter() != null
                && results.getExpandableListAdapter().getGroupCount() > 0 && results.getExpandableListAdapter().getChildrenCount(0) > 0);
        // The first person of the first result group is chosen by clicking the member layout on a
        // row built straight from the adapter, not on one laid out on screen.
        results.getExpandableListAdapter().getChildView(0, 0, true, null, results).findViewById(R.id.organize_member_layout).performClick();
        AppTestSupport.press(select.findViewById(R.id.common_title_right));
        // Pressing the title's right button ends the picker, and its result code and intent are
        // then read from the shadow.
        assertTrue(select.isFinishing());

        // The picker's result is handed back to the write screen as the answer to the pick
        // request, in the way onActivityResult would receive it.
        shadowOf(write).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        java.util.List<?> targets = ((com.ixriren.bizbox.next.tab.view.tokenautocomplete.TokenCompleteTextView)
                org.robolectric.util.ReflectionHelpers.getField(write, "refererCompletionView")).getObjects();
        assertEquals(1, targets.size());
        // The copy receivers are read from the private refererCompletionView and must be exactly
        // the picked person, whose eid is 10002.
        assertEquals("10002", ((com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo) targets.get(0)).getEid());
    }

    @Test
    public void editingADailyReportSendsTheNotesWithTheirOwnSequence() throws Exception {
        ReportMainActivity reports = openReports();
        ViewGroup boxes = reports.findViewById(R.id.ll_report_box_tab);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            if (boxes.getChildAt(i).getTag() == ReportBoxType.SEND_TYPE) {
                boxes.getChildAt(i).performClick();
            }
        }
        // The write screen's intent is awaited with waitForStart rather than read from the started
        // queue at once.
        AppTestSupport.press(reports, R.id.btn_modify);
        ReportWriteActivity write = Robolectric.buildActivity(ReportWriteActivity.class,
                AppTestSupport.waitForStart(ReportWriteActivity.class)).setup().get();
        ((EditText) write.findViewById(R.id.et_daily_report_main_specific)).setText("Car back on Friday.");
        AppTestSupport.press(write, R.id.common_title_right);
        AppTestSupport.confirm(shownDialog());
        AppTestSupport.await("the report", () -> count("P042") == 1);
        // The notes are taken as the last element of contentsList, located by its size; both its
        // contents and its seq 5 are checked.
        JsonNode items = lastBody("P042").path("contentsList");
        JsonNode notes = items.get(items.size() - 1);
        assertEquals("Car back on Friday.", notes.path("contents").asText());
        assertEquals("5", notes.path("seq").asText());
    }
}
