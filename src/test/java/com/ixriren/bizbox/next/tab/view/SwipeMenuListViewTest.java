/*
 * Robolectric tests that build the swipe-list widgets and drive them with real touch and key
 * events, then check the result. The first three tests put a bare widget into a plain Activity at
 * a fixed size and idle the main looper so layout has run before any event is sent. The last two
 * start the stub gateway server, open the messages screen, and poll with AppTestSupport.waitFor
 * until the data has arrived and been laid out. Those two always settle pending work and stop the
 * server in a finally block, so a failed wait does not leave the server running.
 */
package com.ixriren.bizbox.next.tab.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.message.MessageTest;
import com.ixriren.bizbox.next.tab.message.MsgMainActivity;
import com.ixriren.bizbox.next.tab.view.swipelistview.MenuCreator;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenu2;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuItem;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuLayout;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuListView;
import com.ixriren.stub.server.GatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * A row of the swipe list slides open to its menu, whose buttons call back with row and index; rows
 * without a menu stay on the list while the message boxes switch. The pull-to-refresh list shows its
 * rows, and the tag field takes a comma typed first.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

    @Test
    public void aSwipedRowOpensAndItsButtonsCallBackWithRowAndIndex() {
        // setup() takes the activity through create, start and resume, so a content view set on it
        // is attached and gets laid out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SwipeMenuListView list = new SwipeMenuListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("one", "two", "three")));
        // Every row gets the same two buttons, "Read" at index 0 and "Delete" at index 1, each 120
        // px wide, so a fully open menu is 240 px.
        list.setMenuCreator(new MenuCreator() {
            @Override
            public void create(SwipeMenu2 menu) {
                for (String title : new String[]{"Read", "Delete"}) {
                    SwipeMenuItem item = new SwipeMenuItem(menu.getContext());
                    item.setTitle(title);
                    item.setWidth(120);
                    menu.addMenuItem(item);
                }
            }
        });
        // An array so the anonymous listener can write to it; -1 in either slot means the listener
        // was never called.
        final int[] clicked = {-1, -1};
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu2 menu, int index) {
                clicked[0] = position;
                clicked[1] = index;
                return false;
            }
        });
        // A fixed 480x800 size gives the list room to lay out all three rows; the idle on the next
        // line runs the pending layout pass so getChildAt returns real rows.
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        shadowOf(Looper.getMainLooper()).idle();

        // Child 1 is the row for "two", because the list starts at position 0; the cast holds
        // because each row is wrapped in a swipe layout once a menu creator is set.
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(1);
        // Every event uses the row's vertical centre so the whole gesture stays on that one row.
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 400, y, 0));
        // x takes the values 380, 340, ... 100, which is 8 moves and 300 px of leftward travel in
        // all, more than the 240 px the two buttons need.
        for (int x = 380; x >= 100; x -= 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, 100, y, 0));
        assertTrue(row.isOpen());

        ViewGroup menu = row.getMenuView();
        // Clicking the second button must report row position 1 and button index 1.
        menu.getChildAt(1).performClick();
        assertEquals(1, clicked[0]);
        assertEquals(1, clicked[1]);
    }

    @Test
    public void thePullToRefreshListShowsItsRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListSwipeRefreshView view = new ListSwipeRefreshView(activity, null);
        view.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("one", "two")));
        activity.setContentView(view, new ViewGroup.LayoutParams(480, 800));
        shadowOf(Looper.getMainLooper()).idle();
        // Both rows fit easily in 800 px, so the laid-out child count equals the adapter's item
        // count.
        assertEquals(2, view.getListView().getChildCount());
    }

    @Test
    public void aCommaTypedFirstInTheTagFieldStaysAndLaterTagsBecomeChips() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TagEditText tags = new TagEditText(activity);
        activity.setContentView(tags, new ViewGroup.LayoutParams(480, 100));
        tags.requestFocus();
        // Each key is sent as a down/up pair: comma, then "a", then comma.
        for (int key : new int[]{KeyEvent.KEYCODE_COMMA, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_COMMA}) {
            tags.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            tags.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        // The leading comma stays in the text because there was no tag before it to close.
        assertEquals(",a,", tags.getText().toString());
        // Exactly one image span covers the three characters; it is the chip made for "a" when the
        // second comma closed it.
        assertEquals(1, tags.getText().getSpans(0, 3, ImageSpan.class).length);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void messageBoxesSwitchFromEditModeAndBackToAll() throws Exception {
        GatewayServer server = AppTestSupport.startServer();
        try {
            MsgMainActivity screen = MessageTest.openMessages(server);
            CommonSwipeListView all = screen.findViewById(R.id.msg_list_all);
            // The wait ends only once both messages are loaded and row 1 is a swipe layout, which
            // shows the rows have their menus.
            AppTestSupport.waitFor("the messages with their menus", () -> all.getListAdapter().getCount() == 2
                    && all.getSwipeMenuListView().getChildAt(1) instanceof SwipeMenuLayout);
            // in edit mode the rows lose their menus (their swipe layouts stay in the list's scrap);
            // each box switch leaves edit mode
            AppTestSupport.press(screen, R.id.msg_menu_edit);
            // Receive, all, send, then all again; settle after each press lets every switch finish
            // before the next one starts.
            for (int tab : new int[]{R.id.msg_box_receive, R.id.msg_box_all, R.id.msg_box_send, R.id.msg_box_all}) {
                AppTestSupport.press(screen, tab);
                AppTestSupport.settle();
            }
            // Back on the all box, the list must be shown with at least three children and the
            // third must have a real height, which shows the rows were laid out again after edit
            // mode.
            AppTestSupport.waitFor("the messages shown again", () -> all.isShown()
                    && all.getSwipeMenuListView().getChildCount() > 2 && all.getSwipeMenuListView().getChildAt(2).getHeight() > 0);
        } finally {
            // Settle before stopping so that requests still running do not hit a server that has
            // already stopped.
            AppTestSupport.settle();
            server.stop();
        }
    }

    /** The search box floats over the list: the list's first row must start below it, not under it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theFirstRowShowsBelowTheSearchBox() throws Exception {
        GatewayServer server = AppTestSupport.startServer();
        try {
            MsgMainActivity screen = MessageTest.openMessages(server);
            CommonSwipeListView all = screen.findViewById(R.id.msg_list_all);
            SwipeMenuListView rows = all.getSwipeMenuListView();
            // The header count is the child index of the first message row, because the list is
            // still scrolled to the top.
            int first = rows.getHeaderViewsCount();
            AppTestSupport.waitFor("the first message shown", () -> all.getListAdapter().getCount() == 2 && all.getSearchBox().isShown()
                    && rows.getChildCount() > first && rows.getChildAt(first).isShown() && rows.getChildAt(first).getHeight() > 0);
            // getLocationInWindow fills [x, y]; only index 1, the top edge, is compared.
            int[] box = new int[2];
            int[] row = new int[2];
            all.getSearchBox().getLocationInWindow(box);
            rows.getChildAt(first).getLocationInWindow(row);
            // The row's top must not be above the search box's bottom edge, which is the box's top
            // plus its height.
            assertTrue("row top " + row[1] + " under the search box ending at " + (box[1] + all.getSearchBox().getHeight()),
                    row[1] >= box[1] + all.getSearchBox().getHeight());
        } finally {
            AppTestSupport.settle();
            server.stop();
        }
    }
}
