package com.ixriren.bizbox.next.tab.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.resource.monthview.MonthPagerAdapter;
import com.ixriren.bizbox.next.tab.resource.monthview.DataOneDay;
import com.ixriren.bizbox.next.tab.resource.monthview.MonthView;
import com.ixriren.bizbox.next.tab.resource.monthview.WeekView;
import com.ixriren.stub.server.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The resource booking calendar from the main menu: a month's bookings, a day's booking detail and its removal. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTest {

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

    private boolean sent(String pid, String... texts) {
        for (GatewayServer.Request r : server.getRequests()) {
            boolean all = pid.equals(r.name) && r.body != null;
            for (String t : texts) {
                all = all && r.body.contains(t);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void monthShowsBookingsAndADayOpensTheBookingDetailToDelete() throws Exception {
        MainActivity main = AppTestSupport.loginToMain(server).get();
        MenuType.RESOURCE.launch(main, null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ResSchMainActivity.class.getName(), AppTestSupport.activityOf(intent));
        final ResSchMainActivity a = Robolectric.buildActivity(ResSchMainActivity.class, intent).setup().get();
        AppTestSupport.waitFor("this month", () -> sent("P197"));

        // Swipe to March 2024.
        final ViewPager pager = a.findViewById(R.id.viewpager_month);
        Calendar now = Calendar.getInstance();
        pager.setCurrentItem(pager.getCurrentItem() + (2024 - now.get(Calendar.YEAR)) * 12
                + (Calendar.MARCH - now.get(Calendar.MONTH)), false);
        ((MonthPagerAdapter) pager.getAdapter()).onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        AppTestSupport.waitFor("March 2024", () -> sent("P197", "\"startDate\":\"2024-02-25\""));

        // Thursday 7 March, in the second week row (child 0 is the day-name header), once its
        // bookings have arrived (the pages are rebuilt when the data comes). The rows get their
        // height only from a drawn frame, so the day is handed to the day-click handler directly.
        final DataOneDay[] thursday = new DataOneDay[1];
        AppTestSupport.waitFor("the day's bookings", () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                MonthView month = (MonthView) pager.getChildAt(i);
                if ("20240225".equals(month.getNowMonthStartDate()) && month.getChildCount() > 2) {
                    WeekView week = (WeekView) month.getChildAt(2);
                    DataOneDay d = week.getDayByX(week.getWidth() / 7f * 4.5f);
                    if (d != null && d.getElementaryData() != null && !d.getElementaryData().isEmpty()) {
                        thursday[0] = d;
                    }
                }
            }
            return thursday[0] != null;
        });
        assertEquals(20240307, thursday[0].getDateCode());
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ResourceMonthFragment) {
                ((ResourceMonthFragment) f).openDayDetail(thursday[0]);
            }
        }
        Intent day = null;
        for (Intent next = shadowOf(a).getNextStartedActivity(); next != null; next = shadowOf(a).getNextStartedActivity()) {
            if (next.getComponent() != null) {
                day = next;
            }
        }
        assertEquals(ResSchListDetailActivity.class.getName(), day.getComponent().getClassName());
        // The cancelled booking of that day is left off; the confirmed one opens.
        String items = day.getStringExtra("data_item");
        assertTrue(items, items.contains("Meeting room A-Design review"));
        assertFalse(items, items.contains("Projector"));
        assertEquals("R10", day.getStringExtra("extra_res_seq"));

        ResSchListDetailActivity detail = Robolectric.buildActivity(ResSchListDetailActivity.class, day).setup().get();
        final TextView name = detail.findViewById(R.id.tv_res_schedule_reserve_name);
        AppTestSupport.waitFor("the booking", () -> "Design review".equals(name.getText().toString()));
        assertTrue(sent("P198", "\"resSeq\":\"R10\""));

        // A past booking of the user can only be deleted.
        TextView remove = detail.findViewById(R.id.btn_schedule_resource_delete_cancel);
        assertEquals(detail.getString(R.string.btn_del), remove.getText().toString());
        remove.performClick();
        AppTestSupport.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_confirm).performClick();
        AppTestSupport.waitFor("the delete", () -> sent("P038", "\"resSeq\":\"R10\""));
    }
}
