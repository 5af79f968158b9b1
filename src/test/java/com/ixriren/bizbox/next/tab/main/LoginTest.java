/*
 * Drives login in the Robolectric-run app against a GatewayServer that each test gets fresh in
 * startServer and loses in stopServer, after pending work is let settle. One test logs in fully
 * and checks the session and the recorded requests. One checks that ticking auto-login also ticks
 * save and changes the box's art. One checks that an empty password is refused on the login screen
 * with a dialog and no request.
 */
package com.ixriren.bizbox.next.tab.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.stub.server.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Login from the app's start, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Assigned before every test and stopped after it, so no server state carries from one test to
     * the next.
     */
    private GatewayServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        // Pending work runs first, so queued callbacks finish before the server is stopped.
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void goodDetailsReachTheMainScreen() throws Exception {
        MainActivity main = AppTestSupport.loginToMain(server).get();
        assertFalse(main.isFinishing());
        BizboxNextApplication app = (BizboxNextApplication) RuntimeEnvironment.getApplication();
        // The application-wide session must hold employee number 10001 after login, and a recorded
        // request must mention P281.
        assertEquals("10001", app.getNextSContext().getEmpSeq());
        assertTrue(server.getRequests().toString().contains("P281"));
    }

    @Test
    public void autoLoginTicksBothBoxesAndLooksTicked() throws Exception {
        LoginActivity login = AppTestSupport.startToLogin();
        android.widget.TextView auto = login.findViewById(com.ixriren.bizbox.next.tab.R.id.login_auto);
        android.widget.TextView save = login.findViewById(com.ixriren.bizbox.next.tab.R.id.login_save);
        assertFalse(auto.isSelected());
        // The unticked drawable is kept to compare by identity after the click, since a changed
        // state yields a different current drawable.
        android.graphics.drawable.Drawable unticked = auto.getCompoundDrawables()[0].getCurrent();
        auto.performClick();
        // Only auto is clicked, yet both boxes must end up selected; waitFor polls until they are.
        AppTestSupport.waitFor("the ticks", () -> auto.isSelected() && save.isSelected());
        // a ticked box draws other art than an empty one
        assertTrue(unticked != auto.getCompoundDrawables()[0].getCurrent());
    }

    @Test
    public void emptyPasswordStaysOnLoginWithItsMessage() throws Exception {
        LoginActivity login = AppTestSupport.startToLogin();
        AppTestSupport.setServer(login, server);
        // The last argument is left empty, which must be caught before sending.
        AppTestSupport.submitLogin(login, "demo", "gildong", "");
        AppTestSupport.waitFor("the message", () -> ShadowDialog.getLatestDialog() != null);
        assertFalse(login.isFinishing());
        // An empty request list shows the refusal happened before anything reached the server.
        assertTrue(server.getRequests().isEmpty());
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
