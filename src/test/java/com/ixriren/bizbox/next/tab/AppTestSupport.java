/*
 * Shared helpers for Robolectric tests that drive the app's real screens against a GatewayServer
 * serving the files under SERVER_DATA. A test starts the server and calls loginToMain. That resets
 * the process-wide singletons, boots ProgressActivity, builds the LoginActivity it starts, points
 * it at the server, types the credentials, and waits for MainActivity and the organisation chart.
 * The test then acts with press, pressRow and pressTitle, observes with started and waitForStart,
 * and reads what the app sent with countRequests and lastBody. Every wait moves the paused main
 * looper while background threads run in real time. settle drains AsyncTask work so nothing spills
 * into the next test.
 */
package com.ixriren.bizbox.next.tab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.login.LoginActivityHelper;
import com.ixriren.bizbox.next.tab.main.LoginActivity;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.ProgressActivity;
import com.ixriren.bizbox.next.tab.organize.OrgChartDbManager;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.stub.server.GatewayServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Test support: the groupware server stand-in on 127.0.0.1 with the data of
 * src/test/resources/server, the app's start (ProgressActivity, then LoginActivity) and a login
 * through the login screen, as a user does it.
 */
public final class AppTestSupport {

    /**
     * A relative path, resolved against the working directory, so tests must run from the module
     * root.
     */
    public static final File SERVER_DATA = new File("src/test/resources/server");

    private AppTestSupport() {
    }

    /** Starts the server stand-in on a free port; its log goes to target/. */
    public static GatewayServer startServer() throws Exception {
        // Port 0 lets the system pick a free port. Callers read the real address through
        // getBaseUrl.
        return new GatewayServer(SERVER_DATA, 0, new File("target/server-requests.log")).start();
    }

    /** Runs the main looper and waits (up to 10 s) until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is in wall-clock milliseconds, because background threads answering
        // requests run on real time, not on the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Advances the main looper's clock by 20 ms so that posted and delayed main-thread
            // work runs. The real sleep below then gives pool threads time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
        // One more step after the condition holds, so callbacks posted by the same event have run
        // before the caller looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Lets the requests still in flight answer within this test (a test's end stops the server), so
     * that no answer lands in the next test's start.
     */
    public static void settle() {
        // Assumes AsyncTask's shared executor is a ThreadPoolExecutor, which gives access to its
        // active count and queue.
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 5000;
        // an answer handled in idle() may send the next request, which the pool shows only once
        // a worker takes it: the pool must look empty three times running
        int quiet = 0;
        do {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait at once without draining.
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The counter restarts whenever a task runs or waits. It stops after three quiet looks
            // in a row (about 60 ms) or at the 5 s deadline, which does not fail the test.
            quiet = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() ? 0 : quiet + 1;
        } while (quiet < 3 && System.currentTimeMillis() < end);
    }

    /** How many requests the app sent under a PID (or path name). */
    public static int countRequests(GatewayServer server, String pid) {
        int count = 0;
        // Names are compared exactly, and every request seen so far counts.
        for (GatewayServer.Request request : server.getRequests()) {
            if (pid.equals(request.name)) {
                count++;
            }
        }
        return count;
    }

    /** The body of the last request the app sent under a PID (or path name), or null. */
    public static String lastBody(GatewayServer server, String pid) {
        String body = null;
        // Later matches overwrite earlier ones, so the last request under that name wins.
        for (GatewayServer.Request request : server.getRequests()) {
            if (pid.equals(request.name)) {
                body = request.body;
            }
        }
        return body;
    }

    /**
     * Presses a control as a user does: it must come on the screen with a size and a word or a
     * mark (a text, or an image that it or a view inside it shows).
     */
    public static void press(View control) throws Exception {
        // Waits up to 30 s through await. The control must be shown and laid out with a non-zero
        // size before it counts as pressable.
        await("the control on the screen", () -> control.isShown() && control.getWidth() > 0 && control.getHeight() > 0);
        // Fails instead of clicking a control a user could not see as something to press, such as
        // an empty or blank view.
        if (!marked(control)) {
            throw new AssertionError("no word or mark: " + control);
        }
        // performClick runs the listener directly. idle then runs whatever it posted to the main
        // thread.
        control.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the control with this id under root (a screen's window or a fragment's view), once it is there. */
    public static void press(View root, int id) throws Exception {
        // the items of an option menu have plain numbers as ids, not resources
        String name = id >>> 24 == 0 ? String.valueOf(id) : root.getResources().getResourceEntryName(id);
        // Looks the id up on every poll, because the view may be inflated after the call starts.
        await("the control " + name, () -> root.findViewById(id) != null);
        press(root.findViewById(id));
    }

    public static void press(Activity screen, int id) throws Exception {
        press(screen.getWindow().getDecorView(), id);
    }

    /** Taps the row at this adapter position (headers included) of a list shown on the screen. */
    public static void pressRow(android.widget.ListView rows, int position) throws Exception {
        View row = shownRow(rows, position);
        // performItemClick takes the adapter position, headers included, together with the
        // adapter's id for it. This is the same path a tap takes to the list's item listener.
        rows.performItemClick(row, position, rows.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the row at this adapter position into view, as a user's finger does, and waits for it to show. */
    public static View shownRow(android.widget.ListView rows, int position) throws Exception {
        View[] row = new View[1];
        await("the row on the screen", () -> {
            // Scrolls only once rows exist and the position is outside the visible range.
            // setSelection then brings it in as a child, and an empty list simply waits for
            // layout.
            if (rows.getChildCount() > 0 && (position < rows.getFirstVisiblePosition() || position > rows.getLastVisiblePosition())) {
                rows.setSelection(position);
            }
            // The child index is the position minus the first visible position. For example,
            // position 12 with row 10 first on screen is child 2.
            return (row[0] = rows.getChildAt(position - rows.getFirstVisiblePosition())) != null
                    && row[0].isShown() && row[0].getHeight() > 0;
        });
        return row[0];
    }

    /** Holds a finger on the row at this adapter position (headers included) of a list shown on the screen. */
    public static void longPress(android.widget.ListView rows, int position) throws Exception {
        // Waits for the row the same way pressRow does, then runs its long-click listener and the
        // work that posts.
        shownRow(rows, position).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the button of this type (CommonTitleView.TYPE_*) of a title bar under root. */
    public static void pressTitle(View root, int type) throws Exception {
        View[] button = new View[1];
        // The one-element array lets the lambda hand the found button back out.
        await("the title button " + type, () -> (button[0] = titleButton(root, type, false)) != null);
        press(button[0]);
    }

    public static void pressTitle(Activity screen, int type) throws Exception {
        pressTitle(screen.getWindow().getDecorView(), type);
    }

    /** The shown button of that type in a title bar (CommonTitleView) under view, or null. */
    private static View titleButton(View view, int type, boolean inTitle) {
        // Hidden subtrees are skipped whole, so a button in an invisible title bar never matches.
        if (view == null || !view.isShown()) {
            return null;
        }
        // Once inside a CommonTitleView, the flag stays on for all descendants. Views with the
        // same tag outside any title bar are ignored.
        inTitle |= view instanceof CommonTitleView;
        // The tag must be an Integer equal to the type, and the view must have a click listener,
        // so tagged views that do nothing on a tap are passed over.
        if (inTitle && Integer.valueOf(type).equals(view.getTag()) && view.hasOnClickListeners()) {
            return view;
        }
        // Depth-first, in child order. The first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = titleButton(((ViewGroup) view).getChildAt(i), type, inTitle);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * True when the view or any shown view inside it has non-blank text or an image drawable.
     */
    private static boolean marked(View view) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (marked(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The next screen started of this class (or action), passing over the screens started before it
     * (the home starts its info screen and others meanwhile), or null.
     */
    public static Intent started(Class<?> type) {
        return started(type.getName());
    }

    public static Intent started(String classOrAction) {
        Intent next;
        // getNextStartedActivity removes each intent it returns, so intents skipped here are gone
        // for later calls.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Matches either the intent's action or the class that the intent resolves to.
            if (classOrAction.equals(next.getAction()) || classOrAction.equals(activityOf(next))) {
                return next;
            }
        }
        return null;
    }

    /** Waits until the app starts a screen of this class (or action), and returns its intent. */
    public static Intent waitForStart(String classOrAction) throws Exception {
        Intent[] found = new Intent[1];
        // The array carries the matched intent out of the lambda. Each poll consumes the starts it
        // passes over.
        await("the start of " + classOrAction, () -> (found[0] = started(classOrAction)) != null);
        return found[0];
    }

    public static Intent waitForStart(Class<?> type) throws Exception {
        return waitForStart(type.getName());
    }

    /** Presses the confirm button of one of the app's dialogs. */
    public static void confirm(android.app.Dialog dialog) {
        // Clicks the view with id rl_confirm in the dialog's layout, then runs the work the click
        // posted.
        dialog.findViewById(R.id.rl_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** waitFor with up to 30 s: a class's first screens load slowly on a busy machine. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        // Three rounds of waitFor at 10 s each. Only the third timeout is rethrown.
        for (int i = 0; ; i++) {
            try {
                waitFor(what, condition);
                return;
            } catch (AssertionError e) {
                if (i == 2) {
                    throw e;
                }
            }
        }
    }

    /** Boots the app from its launcher activity and returns the login screen it forwards to. */
    public static LoginActivity startToLogin() {
        // Clears these before any screen starts, so the new activities create fresh instances on
        // this test's context.
        resetOrganizeData();
        resetSingletons();
        // A device has free storage: downloads (the organisation chart, attachments) check it.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        // Frames run only as the clock moves, so a pulse that repeats forever can't hold idle().
        ShadowChoreographer.setPaused(true);
        // Uses the package's launch intent, so the app boots just as a launcher would start it.
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(ProgressActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // The first intent ProgressActivity started becomes the login screen's intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /** Points the login screen at the server through its server setting. */
    public static void setServer(LoginActivity login, GatewayServer server) {
        // The gateway path is appended to the server's base URL. The intent takes the form of the
        // result the server setting screen returns.
        Intent data = new Intent().putExtra(LoginActivityHelper.EXTRA_MOBILE_SERVER_URL,
                server.getBaseUrl() + "/BizboxMobileGateway/Intro/GetProtocolCheck");
        // onActivityResult is protected, so it is called through reflection with
        // REQUEST_SERVER_URL and RESULT_OK. The login screen then handles the new URL just as it
        // would after a real setting change.
        ReflectionHelpers.callInstanceMethod(Activity.class, login, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, LoginActivityHelper.REQUEST_SERVER_URL),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, data));
    }

    /** Types the company, id and password and presses login, as a user does. */
    public static void submitLogin(LoginActivity login, String company, String id, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_login_comp)).setText(company);
        ((EditText) login.findViewById(R.id.et_login_employee)).setText(id);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        // The fields are filled directly and the button is clicked. Any validation the screen runs
        // on click still applies.
        login.findViewById(R.id.login_btn).performClick();
        // The request starts when the button's shrink animation ends, which happens while it draws.
        if (login.getIntent().hasExtra("loginInfo")) {
            // Only with a "loginInfo" extra, it waits, drawing the window on each poll so the
            // animation moves, until the private field loginRequest is set.
            await("the login button's shrink", drawing(login, () -> ReflectionHelpers.getField(login, "loginRequest") != null));
        }
    }

    /** The class name of the activity that an intent opens, explicit or by its action. */
    public static String activityOf(Intent intent) {
        // An explicit component wins. Otherwise the package manager resolves the intent, and the
        // result is null if nothing handles it.
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }

    /** Logs in from the app's start and returns the main screen. */
    public static ActivityController<MainActivity> loginToMain(GatewayServer server) throws Exception {
        return loginToMain(server, "gildong");
    }

    /** Logs in as the given user (the server answers its own login data for it). */
    public static ActivityController<MainActivity> loginToMain(GatewayServer server, String loginId) throws Exception {
        // Order matters: boot resets the singletons, the server URL must be set before submit, and
        // main appears only after the login request answers.
        LoginActivity login = startToLogin();
        setServer(login, server);
        submitLogin(login, "demo", loginId, "secret");
        ActivityController<MainActivity> main = waitForMain();
        // The home downloads the organisation chart (P014); let it settle, so that no download
        // runs on into the next test. Until its date is saved, a later P014 starts it again.
        Application app = RuntimeEnvironment.getApplication();
        // Both checks are needed. The database must be open, and the stored chart date must have
        // changed from its initial value, which shows that the download finished.
        waitFor("the organisation chart", () -> OrganizeHelper.getInstance(app).isDatabaseOpen()
                && !"19700101000000".equals(com.ixriren.bizbox.next.tab.auth.PreferenceStore.getInstance(app).getOrgChartDate()));
        return main;
    }

    /**
     * Drops the organisation singletons an earlier test left: they hold that test's context and
     * its database, which Robolectric closed when that test ended.
     */
    public static void resetOrganizeData() {
        // The field names must match the classes, or setStaticField fails and the test stops here.
        ReflectionHelpers.setStaticField(OrganizeHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(OrgChartDbManager.class, "instance", null);
        // Sets the list mode back to NORMARL, so a mode left by another test does not carry over.
        ReflectionHelpers.setStaticField(OrganizeHelper.class, "mode", OrganizeHelper.ListMode.NORMARL);
    }

    /** The app's process-wide stores keep the last test's closed databases: each test starts anew. */
    private static void resetSingletons() {
        // Each name is relative to com.ixriren.bizbox.next.tab, and each class must have a static
        // field named "instance".
        for (String name : new String[] {"auth.PreferenceStore", "chatting.cache.ChatRoomReadCache",
                "chatting.cache.TemporaryContentCache", "note.db.NoteDatabase", "note.exception.NoteReceiver",
                "organize.database.ClientInfoCache", "organize.database.ContactDbHelper",
                "schedule_new.db.calendar.CalendarDatabase", "total_search.database.RecentSearchDb", "mt2.Mt2DataStore"}) {
            try {
                ReflectionHelpers.setStaticField(Class.forName("com.ixriren.bizbox.next.tab." + name), "instance", null);
            } catch (ClassNotFoundException e) {
                // A renamed or moved class stops every test at its start instead of leaving stale
                // state behind.
                throw new IllegalStateException(e);
            }
        }
        // The loading dialog belongs to an earlier test's window, so it is dropped as well.
        ReflectionHelpers.setStaticField(com.ixriren.bizbox.next.common.helper.dialog.DialogHelper.class, "loadingDialog", null);
    }

    /** Waits until the app starts its main screen, and starts it. */
    public static ActivityController<MainActivity> waitForMain() throws Exception {
        // Takes the intent the app started and runs MainActivity through create, start and resume
        // with it.
        return Robolectric.buildActivity(MainActivity.class, waitForStart(MainActivity.class)).setup();
    }

    /**
     * The condition, with the screen's window drawn before each look, as a device's display draws
     * a frame: a pager or a wheel that a press set sliding moves on only as it is drawn.
     */
    public static Callable<Boolean> drawing(Activity screen, Callable<Boolean> condition) {
        // Each poll draws the decor view onto a fresh bitmap before checking. The size is at least
        // 1x1 because a window not yet laid out has width 0, and createBitmap rejects a zero size.
        return () -> {
            View window = screen.getWindow().getDecorView();
            window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(1, window.getWidth()),
                    Math.max(1, window.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
            return condition.call();
        };
    }
}
