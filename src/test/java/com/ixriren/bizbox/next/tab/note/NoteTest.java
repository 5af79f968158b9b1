package com.ixriren.bizbox.next.tab.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.note.data.INoteData;
import com.ixriren.bizbox.next.tab.note.db.NoteDatabase;
import com.ixriren.bizbox.next.tab.note.exception.NoteReceiver;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.menu.FloatingActionMenu;
import com.ixriren.stub.server.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Notes from the main menu: the server's notes synced into the note database and listed. */
@RunWith(RobolectricTestRunner.class)
public class NoteTest {

    private GatewayServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
        resetNoteStore();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The note database and its sync are process-wide singletons: each test starts with its own. */
    static void resetNoteStore() {
        ReflectionHelpers.setStaticField(NoteReceiver.class, "instance", null);
        ReflectionHelpers.setStaticField(NoteDatabase.class, "instance", null);
    }

    static NoteMainActivity openNotes(GatewayServer server) throws Exception {
        MainActivity main = AppTestSupport.loginToMain(server).get();
        MenuType.NOTE.launch(main, null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NoteMainActivity.class.getName(), AppTestSupport.activityOf(intent));
        return Robolectric.buildActivity(NoteMainActivity.class, intent).setup().get();
    }

    @Test
    public void menuListsTheServersNotes() throws Exception {
        NoteMainActivity notes = openNotes(server);
        CommonSwipeListView list = notes.getSupportFragmentManager().findFragmentByTag(IntentActions.ACTION_NOTE_LIST)
                .getView().findViewById(R.id.lv_note_list);
        AppTestSupport.waitFor("the notes", () -> list.getListAdapter() != null && list.getListAdapter().getCount() >= 2);
        // all notes, newest first
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getListAdapter().getCount(); i++) {
            titles.append(((INoteData) list.getListAdapter().getItem(i)).getTitle()).append('|');
        }
        assertEquals("Call supplier|Budget meeting|", titles.toString());
    }

    @Test
    public void writingANoteFromTheFloatingMenuSendsItsTitleAndText() throws Exception {
        NoteMainActivity notes = openNotes(server);
        NoteListFragment fragment = (NoteListFragment) notes.getSupportFragmentManager().findFragmentByTag(IntentActions.ACTION_NOTE_LIST);
        CommonSwipeListView list = fragment.getView().findViewById(R.id.lv_note_list);
        AppTestSupport.waitFor("the notes", () -> list.getListAdapter().getCount() == 2);
        // the floating menu's first item: a text note
        FloatingActionMenu.FloatingActionMenuListener menu = ReflectionHelpers.getField(
                ReflectionHelpers.getField(fragment, "floatingMenu"), "itemClickListener");
        menu.onItemClick(0);
        Intent intent = shadowOf(notes).getNextStartedActivity();
        assertEquals(NoteNewWriteActivity.class.getName(), AppTestSupport.activityOf(intent));
        NoteNewWriteActivity write = Robolectric.buildActivity(NoteNewWriteActivity.class, intent).setup().get();
        ((EditText) write.findViewById(R.id.note_view_title)).setText("Supplier visit");
        ((EditText) write.findViewById(R.id.note_view_content)).setText("Room 4 at ten");
        write.findViewById(R.id.common_title2_save).performClick();
        AppTestSupport.waitFor("the note", () -> server.getRequests().toString().contains("Room 4 at ten"));
        String sent = server.getRequests().get(server.getRequests().size() - 1).body;
        assertTrue(sent, sent.contains("\"pId\":\"P031\"") && sent.contains("\"noteTitle\":\"Supplier visit\""));
    }
}
