/*
 * Covers the note screens end to end. Each test logs in against a stub gateway server, opens Notes
 * from the main menu, and waits for the server's synced notes. It then works the list, write
 * screen, folder list, move screen, search and sketch, checking both what is shown and which
 * request bodies, keyed by pId, reached the server. openNotes, listOf and openWrite are public
 * static, so NoteSketchTest reuses the same path. The dialog helpers always read Robolectric's
 * latest dialog. Teardown waits for the note sync's own thread to end, settles, and only then
 * stops the server.
 */
package com.ixriren.bizbox.next.tab.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.note.data.FolderData;
import com.ixriren.bizbox.next.tab.note.data.INoteData;
import com.ixriren.bizbox.next.tab.note.db.NoteDatabase;
import com.ixriren.bizbox.next.tab.note.exception.NoteReceiver;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.EditClearTextBox;
import com.ixriren.stub.server.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Notes from the main menu: the server's notes synced into the note database, listed, written, foldered, moved, searched. */
@RunWith(RobolectricTestRunner.class)
public class NoteTest {

    /**
     * Recorded requests on this server are what lastRequest and the assertions read.
     */
    private GatewayServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() throws Exception {
        // a sync the screens started writes on a thread of its own: let it end within this test
        AppTestSupport.waitFor("the note sync", () -> !NoteReceiver.getInstance(RuntimeEnvironment.getApplication()).isRunning());
        // settle runs after the sync has ended and before stop, so no screen work still targets a
        // stopped server.
        AppTestSupport.settle();
        server.stop();
    }

    public static NoteMainActivity openNotes(GatewayServer server) throws Exception {
        // Opening the menu needs a logged-in main screen. The NOTE launch only starts an intent,
        // so the activity is then built from that intent with full setup.
        MainActivity main = AppTestSupport.loginToMain(server).get();
        MenuType.NOTE.launch(main, null);
        Intent intent = AppTestSupport.started(NoteMainActivity.class);
        // The started intent must target NoteMainActivity, so a wrong launch fails here rather
        // than in a later cast.
        assertEquals(NoteMainActivity.class.getName(), AppTestSupport.activityOf(intent));
        return Robolectric.buildActivity(NoteMainActivity.class, intent).setup().get();
    }

    /** The note list once the server's two notes are in it. */
    public static NoteListFragment listOf(NoteMainActivity notes) throws Exception {
        // The list fragment is found by its tag, ACTION_NOTE_LIST.
        NoteListFragment fragment = (NoteListFragment) notes.getSupportFragmentManager().findFragmentByTag(IntentActions.ACTION_NOTE_LIST);
        CommonSwipeListView list = fragment.getView().findViewById(R.id.lv_note_list);
        // The adapter is set and filled while the sync runs, so both null and a short count are
        // waited out.
        AppTestSupport.waitFor("the notes", () -> list.getListAdapter() != null && list.getListAdapter().getCount() >= 2);
        return fragment;
    }

    /** Long-presses the row of the note with that title, as a user picks notes for a move. */
    private static void pick(CommonSwipeListView list, String title) {
        // The loop long-presses every row whose title matches, so duplicate titles would all be
        // picked.
        ListView rows = list.getSwipeMenuListView();
        for (int i = 0; i < list.getListAdapter().getCount(); i++) {
            if (title.equals(((INoteData) list.getListAdapter().getItem(i)).getTitle())) {
                // a long press on the shown row
                View row = rows.getChildAt(i + rows.getHeaderViewsCount() - rows.getFirstVisiblePosition());
                // Child views exist only for laid-out rows, so this fails plainly when the row is
                // off screen instead of pressing a wrong view.
                assertTrue(row.isShown() && row.getHeight() > 0);
                row.performLongClick();
            }
        }
    }

    private static Dialog dialog() throws Exception {
        // Dialogs appear from callbacks, so the helper waits for one that is showing rather than
        // taking whatever was last made.
        AppTestSupport.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    /** Waits for the dialog that says this, as the screen answers a request. */
    private static void awaitMessage(String text) throws Exception {
        // An earlier dialog may still be the latest one, so the wait holds until a showing
        // dialog's R.id.message equals the text.
        AppTestSupport.waitFor(text, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text.equals(message(ShadowDialog.getLatestDialog())));
    }

    /** Types a folder name into the open name dialog and confirms it. */
    private static void nameFolder(String name) throws Exception {
        // The name dialog opens after the button's click handler, so the helper waits for it
        // before typing.
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(name);
        dialog.findViewById(R.id.rl_confirm).performClick();
    }

    private String lastRequest(String pid) throws Exception {
        // It first waits until the pId appears anywhere in the recorded requests. It then scans
        // every body and keeps the last match, so after several sends of one pId the newest body
        // is returned. It returns null if no body carries it.
        AppTestSupport.waitFor(pid, () -> server.getRequests().toString().contains("\"pId\":\"" + pid + "\""));
        String found = null;
        for (GatewayServer.Request request : server.getRequests()) {
            if (request.body != null && request.body.contains("\"pId\":\"" + pid + "\"")) {
                found = request.body;
            }
        }
        return found;
    }

    /** The folders of the move screen, opened over the note list. */
    private static ListView moveTargets(NoteMainActivity notes) throws Exception {
        // The move fragment replaces the list in list_frame, and its folders are in the view
        // R.id.list.
        AppTestSupport.waitFor("the folders", () -> notes.getSupportFragmentManager().findFragmentById(R.id.list_frame) instanceof NoteFolderMoveFragment);
        return notes.getSupportFragmentManager().findFragmentById(R.id.list_frame).getView().findViewById(R.id.list);
    }

    private static NoteFolderListFragment openFolders(NoteMainActivity notes, NoteListFragment list) throws Exception {
        // Tapping the list title's centre opens the folder list, which is added under
        // NOTE_FOLDER_LIST.
        list.getTitleView().findViewById(R.id.common_title_center).performClick();
        AppTestSupport.waitFor("the folders", () -> notes.getSupportFragmentManager().findFragmentByTag(IntentActions.NOTE_FOLDER_LIST) != null);
        return (NoteFolderListFragment) notes.getSupportFragmentManager().findFragmentByTag(IntentActions.NOTE_FOLDER_LIST);
    }

    @Test
    public void menuListsTheServersNotes() throws Exception {
        NoteMainActivity notes = openNotes(server);
        CommonSwipeListView list = listOf(notes).getView().findViewById(R.id.lv_note_list);
        // all notes, newest first
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getListAdapter().getCount(); i++) {
            titles.append(((INoteData) list.getListAdapter().getItem(i)).getTitle()).append('|');
        }
        // Each title is followed by a bar. The newer note, Call supplier, comes first.
        assertEquals("Call supplier|Budget meeting|", titles.toString());
    }

    @Test
    public void writingANoteFromTheFloatingMenuSendsItsTitleAndText() throws Exception {
        NoteMainActivity notes = openNotes(server);
        NoteNewWriteActivity write = openWrite(notes, listOf(notes));
        ((EditText) write.findViewById(R.id.note_view_title)).setText("Supplier visit");
        ((EditText) write.findViewById(R.id.note_view_content)).setText("Room 4 at ten");
        write.findViewById(R.id.common_title2_save).performClick();
        // The save is sent in the background. Waiting for the typed text makes sure the request is
        // recorded before its body is read.
        AppTestSupport.waitFor("the note", () -> server.getRequests().toString().contains("Room 4 at ten"));
        String sent = lastRequest("P031");
        assertTrue(sent, sent.contains("\"noteTitle\":\"Supplier visit\""));
        // The success dialog only follows the server's answer, so the test ends after the round
        // trip.
        awaitMessage(write.getString(R.string.note_regist_success));
    }

    /** The list's floating "new" button: a text note. */
    public static NoteNewWriteActivity openWrite(NoteMainActivity notes, NoteListFragment fragment) throws Exception {
        // The list's floating button is pressed through AppTestSupport, and the write activity is
        // then built from the intent it started.
        AppTestSupport.press(((CommonSwipeListView) fragment.getView().findViewById(R.id.lv_note_list)).getFloatingButton());
        Intent intent = AppTestSupport.started(NoteNewWriteActivity.class);
        assertEquals(NoteNewWriteActivity.class.getName(), AppTestSupport.activityOf(intent));
        return Robolectric.buildActivity(NoteNewWriteActivity.class, intent).setup().get();
    }

    @Test
    public void foldersAreListedCreatedRenamedAndDeleted() throws Exception {
        NoteMainActivity notes = openNotes(server);
        NoteFolderListFragment folders = openFolders(notes, listOf(notes));
        ListView rows = folders.getView().findViewById(R.id.list);
        // all notes, important notes, then the server's folder
        assertEquals("Work", ((FolderData) rows.getAdapter().getItem(2)).getTitle());
        folders.getView().findViewById(R.id.note_newfolder_btn).performClick();
        nameFolder("Travel");
        // A new folder goes out as P033 with folderSeq 0. Each lastRequest call scans the requests
        // again.
        assertTrue(lastRequest("P033"), lastRequest("P033").contains("\"folderSeq\":\"0\"") && lastRequest("P033").contains("\"folderName\":\"Travel\""));
        // edit mode: a tap renames, the row's icon deletes
        AppTestSupport.pressTitle(folders.getView(), 33);
        AppTestSupport.pressRow(rows, 2);
        nameFolder("Projects");
        // The create request already carries P033, so reading at once would return it. The wait
        // holds until a P033 body carries the new name.
        AppTestSupport.waitFor("the rename", () -> lastRequest("P033").contains("Projects"));
        // The rename reuses P033 but names Work's seq, 501.
        assertTrue(lastRequest("P033"), lastRequest("P033").contains("\"folderSeq\":\"501\""));
        // The delete icon belongs to row 2's shown view and asks for confirmation before anything
        // is sent.
        AppTestSupport.press(AppTestSupport.shownRow(rows, 2).findViewById(R.id.iv_folder_delete_icon));
        dialog().findViewById(R.id.rl_confirm).performClick();
        // The delete goes out as P032 with gbnCode F and gbnSeq 501.
        assertTrue(lastRequest("P032"), lastRequest("P032").contains("\"gbnCode\":\"F\"") && lastRequest("P032").contains("\"gbnSeq\":\"501\""));
        awaitMessage(notes.getString(R.string.note_delete_success));
    }

    @Test
    public void pickingAFolderListsOnlyItsNotes() throws Exception {
        NoteMainActivity notes = openNotes(server);
        NoteFolderListFragment folders = openFolders(notes, listOf(notes));
        // Row 2 is Work, as in the folder test above.
        AppTestSupport.pressRow(((ListView) folders.getView().findViewById(R.id.list)), 2);
        // back on the list, which shows the folder "Work" and its one note
        AppTestSupport.waitFor("the folder's notes", () -> notes.getSupportFragmentManager().findFragmentById(R.id.list_frame) instanceof NoteListFragment);
        CommonSwipeListView list = notes.getSupportFragmentManager().findFragmentById(R.id.list_frame).getView().findViewById(R.id.lv_note_list);
        // That list refills asynchronously, so the wait is for its count of 1.
        AppTestSupport.waitFor("the folder's notes", () -> list.getListAdapter().getCount() == 1);
        assertEquals("Budget meeting", ((INoteData) list.getListAdapter().getItem(0)).getTitle());
        // The header above the list names the folder that was picked.
        assertEquals("Work", ((TextView) list.findViewById(R.id.tv_note_folderdepth_title)).getText().toString());
    }

    @Test
    public void folderNamesMustBeGivenAndNew() throws Exception {
        NoteMainActivity notes = openNotes(server);
        NoteFolderListFragment folders = openFolders(notes, listOf(notes));
        folders.getView().findViewById(R.id.note_newfolder_btn).performClick();
        nameFolder("");
        // An empty name is refused with warning6.
        assertEquals(notes.getString(R.string.note_warnning6), message(dialog()));
        folders.getView().findViewById(R.id.note_newfolder_btn).performClick();
        nameFolder("Work");
        // A name that already exists is refused with warning5.
        assertEquals(notes.getString(R.string.note_warnning5), message(dialog()));
        // Neither attempt may reach the server, so no P033 is recorded at all.
        assertTrue(!server.getRequests().toString().contains("P033"));
    }

    @Test
    public void movingANoteSendsItWithTheChosenFolder() throws Exception {
        NoteMainActivity notes = openNotes(server);
        NoteListFragment fragment = listOf(notes);
        // A long press puts Call supplier into the selection, and the move button then acts on it.
        pick(fragment.getView().findViewById(R.id.lv_note_list), "Call supplier");
        fragment.getView().findViewById(R.id.edit_note_move).performClick();
        ListView rows = moveTargets(notes);
        // The move screen lists one entry before the server's folder, so Work is at row 1.
        assertEquals("Work", ((FolderData) rows.getAdapter().getItem(1)).getTitle());
        AppTestSupport.pressRow(rows, 1);
        String sent = lastRequest("P172");
        // The move goes out as P172 with the note's seq, 9002, and the folder's seq, 501.
        assertTrue(sent, sent.contains("\"noteSeq\":\"9002\"") && sent.contains("\"folderSeq\":\"501\""));
        // saved: the move screen closes back to the list
        AppTestSupport.waitFor("the list", () -> !(notes.getSupportFragmentManager().findFragmentById(R.id.list_frame) instanceof NoteFolderMoveFragment));
    }

    @Test
    public void moveRulesNeedANoteAndKeepARefusedMoveOnTheDevice() throws Exception {
        NoteMainActivity notes = openNotes(server);
        NoteListFragment fragment = listOf(notes);
        fragment.getView().findViewById(R.id.edit_note_move).performClick();
        // Pressing move with nothing picked shows warning4. Confirming dismisses it before the
        // real move.
        assertEquals(notes.getString(R.string.note_warnning4), message(dialog()));
        dialog().findViewById(R.id.rl_confirm).performClick();
        // the server refuses the move of note 9001 (P172/9001.json): "yes" keeps it moved here, to upload later
        pick(fragment.getView().findViewById(R.id.lv_note_list), "Budget meeting");
        fragment.getView().findViewById(R.id.edit_note_move).performClick();
        ListView rows = moveTargets(notes);
        // Row 0 of the move screen is the target here.
        AppTestSupport.pressRow(rows, 0);
        awaitMessage(notes.getString(R.string.note_move_fail));
        // Confirming the failure dialog keeps the move on the device.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_confirm).performClick();
        Cursor cursor = NoteDatabase.getInstance(notes).rawQuery("select n_folderSeq, n_uploadYn from Note_data where n_noteSeq = '9001'");
        assertTrue(cursor.moveToFirst());
        // Folder column and upload flag are joined. "|Y" means the folder reads as empty text (a
        // null would read as "null|Y"), and the note is marked Y.
        assertEquals("|Y", cursor.getString(0) + "|" + cursor.getString(1));
        cursor.close();
    }

    @Test
    public void searchFindsSyncedNotesByTitleOrText() throws Exception {
        NoteMainActivity notes = openNotes(server);
        CommonSwipeListView list = listOf(notes).getView().findViewById(R.id.lv_note_list);
        // The search box opens a search fragment as a child of the list fragment, tagged
        // NOTE_SEARCH.
        list.getSearchBox().performClick();
        AppTestSupport.waitFor("the search", () -> notes.getSupportFragmentManager().findFragmentByTag(IntentActions.ACTION_NOTE_LIST)
                .getChildFragmentManager().findFragmentByTag(IntentActions.NOTE_SEARCH) != null);
        View search = notes.getSupportFragmentManager().findFragmentByTag(IntentActions.ACTION_NOTE_LIST)
                .getChildFragmentManager().findFragmentByTag(IntentActions.NOTE_SEARCH).getView();
        // the search reads the note database, which a running sync is still filling
        AppTestSupport.waitFor("the sync", () -> !NoteReceiver.getInstance(notes).isRunning());
        EditText word = ((EditClearTextBox) search.findViewById(R.id.tv_search_word)).getEditText();
        word.setText("delivery");
        // Sending the keyboard's search action runs the search. The results are read straight
        // away, so the list is filled on this thread.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        CommonSwipeListView results = search.findViewById(R.id.lv_search_result);
        // "delivery" is not in either title, so the one hit is found through its text.
        assertEquals(1, results.getListAdapter().getCount());
        assertEquals("Call supplier", ((INoteData) results.getListAdapter().getItem(0)).getTitle());
        // no match: the list empties and the screen says so
        word.setText("holiday");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(0, results.getListAdapter().getCount());
        // An empty result also shows the no_result_search dialog.
        assertEquals(notes.getString(R.string.no_result_search), message(dialog()));
    }

    @Test
    public void sketchFromTheNoteWriteScreenIsSavedAsAnImage() throws Exception {
        NoteMainActivity notes = openNotes(server);
        NoteNewWriteActivity write = openWrite(notes, listOf(notes));
        write.findViewById(R.id.btn_sketch).performClick();
        Intent intent = AppTestSupport.started(NoteSketchActivity.class);
        assertEquals(NoteSketchActivity.class.getName(), AppTestSupport.activityOf(intent));
        NoteSketchActivity sketch = Robolectric.buildActivity(NoteSketchActivity.class, intent).setup().get();
        sketch.findViewById(R.id.sketch_save_btn).performClick();
        // The save menu is a dialog, and the press on its window picks the Downloads entry.
        AppTestSupport.press(dialog().getWindow().getDecorView(), 101);
        assertEquals(sketch.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        // Exactly one file must be in Downloads, named sketch_ followed by fourteen digits and
        // .png.
        assertTrue(saved != null && saved.length == 1 && saved[0].getName().matches("sketch_\\d{14}\\.png"));
    }
}
