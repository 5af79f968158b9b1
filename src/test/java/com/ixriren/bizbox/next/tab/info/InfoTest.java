/*
 * Covers the info pager that the main activity starts after login, and the screen shown for a menu
 * without service. The first test builds the info activity from the intent main starts and checks
 * its pager and layouts. It then presses the not-see button, reads the preference store and
 * rebuilds the main activity from the same intent, expecting no info intent this time. The second
 * test builds the no-service screen directly with a menu name and compares its title with that
 * menu's title resource.
 */
package com.ixriren.bizbox.next.tab.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.stub.server.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The info pages the main screen shows until they are marked as seen; the no-service screen. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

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
    public void mainScreenShowsItsInfoUntilNotSeen() throws Exception {
        MainActivity main = AppTestSupport.loginToMain(server).get();
        // started looks up the started intent by its action and returns null when there is none,
        // as the check at the end relies on.
        Intent intent = AppTestSupport.started(IntentActions.ACTION_MAIN_INFO);
        assertEquals(ServiceInfoActivity.class.getName(), AppTestSupport.activityOf(intent));
        ServiceInfoActivity info = Robolectric.buildActivity(ServiceInfoActivity.class, intent).setup().get();
        // The pager must have six pages, with the main layout shown and the sub layout gone for
        // the main screen's info.
        assertEquals(6, ((ViewPager) info.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, info.findViewById(R.id.main_layout).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.sub_layout).getVisibility());

        info.findViewById(R.id.btn_info_main_not_see).performClick();
        assertTrue(info.isFinishing());
        assertFalse(PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).isMainInfoNotSeen());
        // Rebuilding from main.getIntent() repeats the main screen's start with the same extras,
        // so a second info intent would show up again if one were started.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        assertEquals(null, AppTestSupport.started(IntentActions.ACTION_MAIN_INFO));
    }

    @Test
    public void noServiceScreenNamesTheMenu() throws Exception {
        AppTestSupport.loginToMain(server);
        // The data extra carries the menu's enum name, here FAX; the screen resolves the title
        // from it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoServiceActivity.class).putExtra("data", MenuType.FAX.name());
        NoServiceActivity screen = Robolectric.buildActivity(NoServiceActivity.class, intent).setup().get();
        android.widget.TextView title = screen.findViewById(R.id.common_title_center_text);
        // The expected title is the primary item's title resource of the same menu, looked up
        // through the screen's own resources.
        assertEquals(screen.getString(MenuType.FAX.getPrimaryItem().getTitleRes()), title.getText().toString());
    }
}
