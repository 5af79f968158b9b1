package com.ixriren.bizbox.next.tab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.chatting.ChatTest;
import com.ixriren.bizbox.next.tab.chatting.ChattingMainActivity;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.resource.ResSchMainActivity;
import com.ixriren.bizbox.next.tab.resource.monthview.MonthPagerAdapter;
import com.ixriren.bizbox.next.tab.schedule_new.ScheNewAddModifyActivity;
import com.ixriren.bizbox.next.tab.schedule_new.ScheNewListDetailActivity;
import com.ixriren.bizbox.next.tab.schedule_new.ScheNewMainActivity;
import com.ixriren.bizbox.next.tab.schedule_new.ScheNewTotalGbnActivity;
import com.ixriren.bizbox.next.tab.schedule_new.calendarview.CalendarPagerAdapter;
import com.ixriren.bizbox.next.tab.total_search.TSearchMainActivity;
import com.ixriren.bizbox.next.tab.total_search.view.tsearch.AutoCompleteEditClearTextBox;
import com.ixriren.stub.server.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/** Scratch screenshots (not committed). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w540dp-h960dp-xhdpi")
public class ZzWorkShots {
    private GatewayServer server;

    @Before
    public void start() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stop() {
        AppTestSupport.settle();
        server.stop();
    }

    static void shot(Activity activity, String name) throws Exception {
        AppTestSupport.waitFor("idle", () -> true);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/shots").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/shots/" + System.getProperty("shot", "x") + "-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private ScheNewMainActivity calendar() throws Exception {
        MainActivity main = AppTestSupport.loginToMain(server).get();
        MenuType.SCHEDULE.launch(main, null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ScheNewMainActivity a = Robolectric.buildActivity(ScheNewMainActivity.class, intent).setup().get();
        ViewPager pager = a.findViewById(R.id.viewpager_month);
        android.support.v4.widget.SwipeRefreshLayout refresh = a.findViewById(R.id.layout_swipe_refresh);
        AppTestSupport.await("this month", () -> !refresh.isRefreshing() && pager.getWidth() > 0 && server.getRequests().toString().contains("P302"));
        Calendar now = Calendar.getInstance();
        pager.setCurrentItem(pager.getCurrentItem() + (2024 - now.get(Calendar.YEAR)) * 12
                + (Calendar.MARCH - now.get(Calendar.MONTH)), false);
        ((CalendarPagerAdapter) pager.getAdapter()).onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        AppTestSupport.await("march", () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                com.ixriren.bizbox.next.tab.schedule_new.calendarview.MonthListView m = (com.ixriren.bizbox.next.tab.schedule_new.calendarview.MonthListView) pager.getChildAt(i);
                if ("20240225".equals(m.getNowMonthStartDate()) && m.getChildCount() > 2) {
                    com.ixriren.bizbox.next.tab.schedule_new.calendarview.OneWeekView w = (com.ixriren.bizbox.next.tab.schedule_new.calendarview.OneWeekView) m.getChildAt(2);
                    com.ixriren.bizbox.next.tab.schedule_new.calendarview.OneDayData d = w.getDayAt(w.getWidth() / 7f * 2.5f);
                    if (d != null && d.getScheduleDatas() != null && !d.getScheduleDatas().isEmpty()) return true;
                }
            }
            return false;
        });
        return a;
    }

    @Test
    public void schedule() throws Exception {
        ScheNewMainActivity a = calendar();
        shot(a, "1-schedule-month");
        a.findViewById(R.id.ll_schedule_calendarname_bar).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        ScheNewTotalGbnActivity list = Robolectric.buildActivity(ScheNewTotalGbnActivity.class, intent).setup().get();
        Thread.sleep(1500);
        AppTestSupport.waitFor("idle", () -> true);
        shot(list, "4-calendar-list");
        a.findViewById(R.id.btn_floating).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        ScheNewAddModifyActivity addA = Robolectric.buildActivity(ScheNewAddModifyActivity.class, add).setup().get();
        Thread.sleep(1000);
        shot(addA, "3-schedule-add");
    }

    @Test
    public void scheduleDetail() throws Exception {
        AppTestSupport.loginToMain(server);
        Intent day = new Intent(RuntimeEnvironment.getApplication(), ScheNewListDetailActivity.class);
        java.util.ArrayList<com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarEvent> events = new java.util.ArrayList<>();
        com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewData d = new com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewData();
        d.setschSeq("5001");
        d.setschTitle("Team meeting");
        d.setstartDate("202403051000");
        d.setendDate("202403051100");
        d.setmcalSeq("11");
        events.add(new com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarEvent("me", "11", d,
                com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PERSONAL.name()));
        day.putExtra("data2", true).putParcelableArrayListExtra("data3", events).putExtra("data4", System.currentTimeMillis());
        ScheNewListDetailActivity detail = Robolectric.buildActivity(ScheNewListDetailActivity.class, day).setup().get();
        AppTestSupport.await("detail", () -> ChatTest.texts(detail.getWindow().getDecorView()).contains("Weekly sync"));
        shot(detail, "2-schedule-detail");
    }

    @Test
    public void resource() throws Exception {
        MainActivity main = AppTestSupport.loginToMain(server).get();
        MenuType.RESOURCE.launch(main, null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ResSchMainActivity a = Robolectric.buildActivity(ResSchMainActivity.class, intent).setup().get();
        ViewPager pager = a.findViewById(R.id.viewpager_month);
        android.support.v4.widget.SwipeRefreshLayout refresh = a.findViewById(R.id.layout_swipe_refresh);
        AppTestSupport.await("this month", () -> !refresh.isRefreshing() && pager.getWidth() > 0 && server.getRequests().toString().contains("P197"));
        Calendar now = Calendar.getInstance();
        pager.setCurrentItem(pager.getCurrentItem() + (2024 - now.get(Calendar.YEAR)) * 12
                + (Calendar.MARCH - now.get(Calendar.MONTH)), false);
        ((MonthPagerAdapter) pager.getAdapter()).onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        AppTestSupport.await("march", () -> server.getRequests().toString().contains("2024-02-25") && !refresh.isRefreshing());
        Thread.sleep(1000);
        AppTestSupport.waitFor("idle", () -> true);
        shot(a, "5-resource-month");
        Intent det = new Intent(RuntimeEnvironment.getApplication(), com.ixriren.bizbox.next.tab.resource.ResSchListDetailActivity.class);
        det.putExtra("extra_res_seq", "R10").putExtra("extra_start_date", "202403071000");
        Activity d = Robolectric.buildActivity(com.ixriren.bizbox.next.tab.resource.ResSchListDetailActivity.class, det).setup().get();
        AppTestSupport.await("booking", () -> ChatTest.texts(d.getWindow().getDecorView()).contains("Design review"));
        shot(d, "5b-resource-detail");
    }

    @Test
    public void chat() throws Exception {
        java.lang.reflect.Method o = ChatTest.class.getDeclaredMethod("openChat", GatewayServer.class);
        o.setAccessible(true);
        ChattingMainActivity chat = (ChattingMainActivity) o.invoke(null, server);
        shot(chat, "6-chat-rooms");
        java.lang.reflect.Method m = ChatTest.class.getDeclaredMethod("openRoom", ChattingMainActivity.class, String.class, String.class);
        m.setAccessible(true);
        m.invoke(null, chat, "R100", "Lunch today?");
        shot(chat, "7-chat-room");
    }

    @Test
    public void search() throws Exception {
        AppTestSupport.loginToMain(server);
        Intent intent = new Intent(IntentActions.ACTION_TOTAL_SEARCH).putExtra("use_search_text", false);
        intent.setClassName(RuntimeEnvironment.getApplication(), AppTestSupport.activityOf(intent));
        TSearchMainActivity activity = Robolectric.buildActivity(TSearchMainActivity.class, intent).setup().get();
        shot(activity, "8a-search-empty");
        android.widget.AutoCompleteTextView edit = ((AutoCompleteEditClearTextBox) activity.findViewById(R.id.et_search_word)).getEditText();
        edit.setText("budget");
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.await("results", () -> ChatTest.texts(activity.getWindow().getDecorView()).contains("Budget plan mail"));
        shot(activity, "8-search");
    }
}
