/*
 * Drives check-in and check-out on the work-check screen against a local GatewayServer. A login
 * reaches MainActivity, and the WORK_CHECK menu entry starts WorkCheckActivity. The test then
 * builds that activity from the intent it was started with. Each button press must send a P459
 * request carrying its own gbnCode and then show its time, after which that button is disabled.
 */
package com.ixriren.bizbox.next.tab.workcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.schedule_new.ScheduleTest;
import com.ixriren.stub.server.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Work check-in and check-out from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class WorkCheckTest {

    private GatewayServer server;

    @Before
    public void startServer() throws Exception {
        // Runs before each test, so every test talks to the server this call returns.
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        // Settling comes before stop, while the server can still answer anything the screen has
        // left in flight.
        AppTestSupport.settle();
        server.stop();
    }

    /**
     * True when any recorded request, not only the latest, has the name pid and a body containing
     * text as a plain substring. For example, sent("P459", "\"gbnCode\":\"1\"") matches a body
     * such as {"gbnCode":"1",...}. Requests with a null body are skipped.
     */
    private boolean sent(String pid, String text) {
        for (GatewayServer.Request r : server.getRequests()) {
            // Calling equals on pid tolerates a request whose name is null, but pid itself must
            // not be null.
            if (pid.equals(r.name) && r.body != null && r.body.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void checkInThenOutSendsEachCodeAndShowsTheSavedTimes() throws Exception {
        MainActivity main = AppTestSupport.loginToMain(server).get();
        MenuType.WORK_CHECK.launch(main, null);
        Intent intent = AppTestSupport.started(WorkCheckActivity.class);
        // The menu launch must target WorkCheckActivity before the test builds that activity from
        // the same intent, so any extras the menu put in reach it.
        assertEquals(WorkCheckActivity.class.getName(), AppTestSupport.activityOf(intent));
        final WorkCheckActivity a = Robolectric.buildActivity(WorkCheckActivity.class, intent).setup().get();
        final TextView start = a.findViewById(R.id.tv_workcheck_starttime);
        final TextView prev = a.findViewById(R.id.tv_workcheck_prev_starttime);
        // The previous start time of 08:30 appearing shows that the screen's first load of today's
        // times has ended. Checking the start field before then would race that load.
        AppTestSupport.waitFor("today's times", () -> "08:30".equals(prev.getText().toString()));
        // Before check-in, the start time shows the workcheck_none text and the start button can
        // still be pressed.
        assertEquals(a.getString(R.string.workcheck_none), start.getText().toString());
        assertTrue(a.findViewById(R.id.rl_start_btn).isEnabled());

        a.findViewById(R.id.rl_start_btn).performClick();
        // The request for check-in carries gbnCode 1. Once 08:45 shows, the start button must be
        // disabled and the toast must carry the full date and time.
        AppTestSupport.waitFor("check-in", () -> "08:45".equals(start.getText().toString()));
        assertTrue(sent("P459", "\"gbnCode\":\"1\""));
        assertFalse(a.findViewById(R.id.rl_start_btn).isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("2024.03.05 08:45"));

        // Check-out sends gbnCode 4 and must show 18:30 as the end time, then disable the end
        // button.
        a.findViewById(R.id.rl_end_btn).performClick();
        final TextView end = a.findViewById(R.id.tv_workcheck_endtime);
        AppTestSupport.waitFor("check-out", () -> "18:30".equals(end.getText().toString()));
        assertTrue(sent("P459", "\"gbnCode\":\"4\""));
        assertFalse(a.findViewById(R.id.rl_end_btn).isEnabled());
    }
}
