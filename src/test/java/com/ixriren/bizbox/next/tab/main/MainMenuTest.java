/*
 * Checks the main menus three ways. One test logs in and presses the top-left home button to reach
 * the mail screen. One builds a session by hand from a JSON function list and checks how
 * MainDataHelper orders and filters it, and how BizboxNextApplication then answers whether a menu
 * is enabled. One opens the schedule screen's side menu and presses its header's last button. The
 * server-using tests start their own GatewayServer and stop it in finally, after
 * AppTestSupport.settle, so a failed assertion still frees it.
 */
package com.ixriren.bizbox.next.tab.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.main.data.FunctionData;
import com.ixriren.bizbox.next.tab.main.helper.MainDataHelper;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.stub.server.GatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The main menu: a home button opens its part's screen; the menus follow the user's functions. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void aHomeMenuButtonOpensItsScreen() throws Exception {
        // Each server-using test starts and stops its own server; the middle test needs none.
        GatewayServer server = AppTestSupport.startServer();
        try {
            MainActivity main = AppTestSupport.loginToMain(server).get();
            View mail = main.findViewById(R.id.btn_left_top);
            // The top-left button is identified by the text of its tv_title child, which must be
            // the mail title, and it must be enabled before it is pressed.
            assertEquals(main.getString(R.string.menu_mail), ((TextView) mail.findViewById(R.id.tv_title)).getText().toString());
            assertTrue(mail.isEnabled());

            AppTestSupport.press(mail);
            // A non-null intent for MailMainActivity shows the press reached the mail screen.
            assertNotNull(AppTestSupport.started("com.ixriren.bizbox.next.tab.mail_new.MailMainActivity"));
        } finally {
            AppTestSupport.settle();
            server.stop();
        }
    }

    @Test
    public void theMenusFollowTheFunctionsTheServerGrants() {
        // No server or login is involved: the session gets only a login bundle with mobileId and a
        // raw function list.
        NextSContext session = new NextSContext(RuntimeEnvironment.getApplication());
        Bundle login = new Bundle();
        login.putString("mobileId", "demo");
        session.setLoinInfo(new LoginInfo(login));
        // Five entries: BOARD, TALK and MAIL enabled, FAX disabled, and UNKNOWN, a code no menu
        // matches.
        session.setFunctionList("[{\"functionCd\":\"BOARD\",\"enableYn\":\"Y\"},{\"functionCd\":\"FAX\",\"enableYn\":\"N\"},"
                + "{\"functionCd\":\"TALK\",\"enableYn\":\"Y\"},{\"functionCd\":\"MAIL\",\"enableYn\":\"Y\"},"
                + "{\"functionCd\":\"UNKNOWN\",\"enableYn\":\"Y\"}]");

        ArrayList<FunctionData> functions = MainDataHelper.parseFunctionList(session);
        // The home buttons take fixed places (mail 0, talk 2); the rest follow from 7 on in the
        // menu order, and a code the app does not know is left out.
        List<String> placed = new ArrayList<>();
        for (FunctionData data : functions) {
            placed.add(data.getFunctionCd() + "@" + data.getFunctionSn());
        }
        // Worked through: the JSON order BOARD, FAX, TALK, MAIL, UNKNOWN becomes MAIL@0 and TALK@2
        // at their home places, then FAX@7 and BOARD@8 in menu order. FAX comes before BOARD
        // although BOARD came first in the JSON, the disabled FAX still gets a place, and UNKNOWN
        // is gone.
        assertEquals("[MAIL@0, TALK@2, FAX@7, BOARD@8]", placed.toString());

        // The list is set through a static setter, and isFunctionEnabled answers from whatever
        // list was last set.
        BizboxNextApplication.setFunctionList(functions);
        assertTrue(BizboxNextApplication.isFunctionEnabled(MenuType.MAIL));
        // a function granted as disabled, or not granted at all, is not offered
        assertFalse(BizboxNextApplication.isFunctionEnabled(MenuType.FAX));
        // Index 2 is FAX in the order asserted above: it is listed but not visible on the main
        // screen.
        assertFalse(functions.get(2).isMainVisible());
        // NOTE never appeared in the JSON, so it is not enabled either.
        assertFalse(BizboxNextApplication.isFunctionEnabled(MenuType.NOTE));
    }

    @Test
    public void theSideMenuHeadersSettingsButtonShowsInTheMenuAndOpensTheSettings() throws Exception {
        GatewayServer server = AppTestSupport.startServer();
        try {
            MainActivity main = AppTestSupport.loginToMain(server).get();
            // Launching SCHEDULE from main only records an intent; the test builds
            // ScheNewMainActivity from that intent itself.
            MenuType.SCHEDULE.launch(main, null);
            Intent intent = AppTestSupport.started(
                    com.ixriren.bizbox.next.tab.schedule_new.ScheNewMainActivity.class);
            com.ixriren.bizbox.next.tab.schedule_new.ScheNewMainActivity calendar = org.robolectric.Robolectric.buildActivity(
                    com.ixriren.bizbox.next.tab.schedule_new.ScheNewMainActivity.class, intent).setup().get();
            // The title bar's menu button opens the sliding side menu.
            AppTestSupport.pressTitle(calendar, com.ixriren.bizbox.next.tab.view.CommonTitleView.TYPE_MENU);

            // The header's last button (settings) lies inside the open menu, not under the content.
            android.widget.ListView menu = (android.widget.ListView) calendar.getSlidingMenu().getMenu();
            // Child 0 of the menu list is taken as the header row.
            android.view.ViewGroup header = (android.view.ViewGroup) menu.getChildAt(0);
            assertTrue("the side menu shows its header", header != null && header.isShown());
            View settings = header.getChildAt(header.getChildCount() - 1);
            int[] at = new int[2];
            settings.getLocationInWindow(at);
            // The settings button's right edge, its window x plus its width, must not pass the
            // menu list's width; otherwise it would sit over the content.
            assertTrue("settings at " + at[0], at[0] + settings.getWidth() <= menu.getWidth());
            AppTestSupport.press(settings);
            Intent next = AppTestSupport.started(
                    com.ixriren.bizbox.next.tab.setting.SettingMainActivity.class);
            // activityOf yields the started class name as text, compared with SettingMainActivity.
            assertEquals("com.ixriren.bizbox.next.tab.setting.SettingMainActivity", AppTestSupport.activityOf(next));
        } finally {
            AppTestSupport.settle();
            server.stop();
        }
    }
}
