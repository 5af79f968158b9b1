package com.ixriren.bizbox.next.tab.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.home.data.AlertListNewData;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.stub.server.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home screen after login: the user, the alerts with their counts, the menu counts. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private GatewayServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void homeShowsTheAlertsAndTheCounts() throws Exception {
        final MainActivity main = AppTestSupport.loginToMain(server).get();
        final CommonSwipeListView alerts = main.findViewById(R.id.lv_new_alarm);
        AppTestSupport.waitFor("the alert list", () -> alerts.getListAdapter().getCount() > 0);

        assertEquals("Hong Gildong", text(main, R.id.tv_profile_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_alert_new).getVisibility());
        // Only the kinds of the total alert list are shown: the fax alert of P353 is left out.
        ListAdapter adapter = alerts.getListAdapter();
        assertEquals(3, adapter.getCount());
        assertEquals("Approval request", ((AlertListNewData) adapter.getItem(0)).getMessage().getAlertTitle());
        // P352 counts 3 alerts and no mentions: the alert tab shows its dot, the mention tab none.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_alert_new).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_mention_new).getVisibility());

        // P014's counts: no unread (an unread count starts an endless pulse animation), one
        // reserved message, which marks the message button.
        AppTestSupport.waitFor("the menu counts", () -> main.findViewById(R.id.btn_right_top).findViewById(R.id.iv_reservation).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.menu_chat), text(main.findViewById(R.id.btn_center_center), R.id.tv_title));
        assertEquals("", text(main.findViewById(R.id.btn_center_center), R.id.tv_count));

        String requests = server.getRequests().toString();
        assertTrue(requests, requests.contains("\"mentionYn\":\"Y\""));
        assertTrue(requests, requests.contains("[P353]"));

        // Tapping the approval alert opens its document and marks the alert read (P354).
        android.widget.ListView rows = alerts.getSwipeMenuListView();
        AppTestSupport.pressRow(rows, rows.getHeaderViewsCount());
        AppTestSupport.waitFor("the read mark", () -> server.getRequests().toString().contains("[P354]"));
        assertTrue(server.getRequests().toString().contains("A1003"));
        assertNotNull(AppTestSupport.started("com.ixriren.bizbox.next.tab.sign.SignDetailActivity"));

        // Holding a row and confirming marks every alert read (P359), naming the alert type.
        AppTestSupport.longPress(rows, rows.getHeaderViewsCount());
        AppTestSupport.confirm(ShadowDialog.getLatestDialog());
        AppTestSupport.waitFor("read all", () -> AppTestSupport.countRequests(server, "P359") == 1);
        assertTrue(AppTestSupport.lastBody(server, "P359"), AppTestSupport.lastBody(server, "P359").contains("\"mentionYn\":\"ALERT\""));
    }

    @Test
    public void homeShowsTheTimelineAndItsMailOpensForReply() throws Exception {
        // A server below setup version 404 gives the timeline instead of the alert tabs.
        final MainActivity main = AppTestSupport.loginToMain(server, "timeline").get();
        final CommonSwipeListView timeline = main.findViewById(R.id.home_timeline_list);
        AppTestSupport.waitFor("the timeline", () -> timeline.getListAdapter() != null && timeline.getListAdapter().getCount() == 3);
        assertEquals("3", text(main, R.id.tv_timeline_count));

        android.widget.ListView rows = timeline.getSwipeMenuListView();
        View mail = AppTestSupport.shownRow(rows, rows.getHeaderViewsCount());
        assertEquals("Quarterly budget", text(mail, R.id.tv_title));
        assertEquals("Kim Minsu(minsu@demo.com)", text(mail, R.id.tv_writer));

        // The mail entry's write button opens the mail to reply to it.
        TextView write = mail.findViewById(R.id.btn_insert);
        assertEquals(View.VISIBLE, write.getVisibility());
        assertEquals(main.getString(R.string.home_timeline_write), write.getText().toString());
        AppTestSupport.press(write);
        Intent opened = AppTestSupport.started("com.ixriren.bizbox.next.tab.mail_new.MailMainActivity");
        assertTrue(opened.getBooleanExtra("extra_is_redirect_replay", false));
        assertTrue(opened.getStringExtra("data2"), opened.getStringExtra("data2").contains("501"));

        // The schedule entry's attachment button opens its file list, read-only.
        View schedule = AppTestSupport.shownRow(rows, rows.getHeaderViewsCount() + 1);
        assertEquals("Weekly meeting", text(schedule, R.id.tv_title));
        assertEquals("Room 3", text(schedule, R.id.tv_place));
        AppTestSupport.press(schedule.findViewById(R.id.btn_file));
        opened = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals("com.ixriren.bizbox.next.tab.attachfile.AttFileListActivity", AppTestSupport.activityOf(opened));
        assertTrue(opened.getStringExtra("exrta_file_list"), opened.getStringExtra("exrta_file_list").contains("F7001"));
        assertFalse(opened.getBooleanExtra("extra_is_Editable", true));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
