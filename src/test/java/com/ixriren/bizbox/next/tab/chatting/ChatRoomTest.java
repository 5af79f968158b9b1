/*
 * Drives an already opened chat room through its attachments and its title menu under Robolectric,
 * and each test checks the request the app sends to the stub gateway server. Before each test a
 * server is started, the chat screen is opened through the login and main menu, and room R100 is
 * opened until its last message shows. After each test, pending work is settled before the server
 * stops. Menu items are picked by position through roomMenu. Screens started from the room are
 * built by hand from the intent the room fired, because Robolectric records started activities
 * rather than running them.
 */
package com.ixriren.bizbox.next.tab.chatting;

import static com.ixriren.bizbox.next.tab.AppTestSupport.countRequests;
import static com.ixriren.bizbox.next.tab.AppTestSupport.lastBody;
import static com.ixriren.bizbox.next.tab.chatting.ChatTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.chatting.filecollect.FileCollectMainActivity;
import com.ixriren.bizbox.next.tab.dialog.FileSelectDialog;
import com.ixriren.stub.server.GatewayServer;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** An open room's emoticons, menu (members, alarm setting) and file collection. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    /**
     * Started anew for every test in openRoom and stopped in stopServer; countRequests and
     * lastBody read its request log.
     */
    private GatewayServer server;
    private ChattingMainActivity chat;

    @Before
    public void openRoom() throws Exception {
        server = AppTestSupport.startServer();
        chat = ChatTest.openChat(server);
        ChatTest.openRoom(chat, "R100", "Lunch today?");
    }

    @After
    public void stopServer() {
        // Settled first, so the stop comes after whatever the test left pending.
        AppTestSupport.settle();
        server.stop();
    }

    /** Opens the room menu from the title's edit button and picks an item. */
    private void roomMenu(int item) throws Exception {
        // The room fragment sits inside the detail fragment's child manager, so it is found in two
        // steps: TAG_CHAT_DETAIL in the activity, then TAG_CHAT_ROOM beneath it. If either lookup
        // returns null, this line throws a NullPointerException.
        ChattingRoomFragment room = (ChattingRoomFragment) chat.getSupportFragmentManager()
                .findFragmentByTag(IntentActions.TAG_CHAT_DETAIL).getChildFragmentManager()
                .findFragmentByTag(IntentActions.TAG_CHAT_ROOM);
        AppTestSupport.press(room.getTitleView().findViewById(R.id.common_title_right));
        // The menu is whatever dialog was shown last, so nothing else may open a dialog between
        // the press above and this line.
        Dialog menu = ShadowDialog.getLatestDialog();
        // item is passed straight to press. As the assertions show, the tests use 1 for members, 2
        // for invite, 3 for the alarm setting and 5 for file collection.
        AppTestSupport.press(menu.getWindow().getDecorView(), item);
        AppTestSupport.waitFor("idle", () -> true);
    }

    /**
     * Depth-first search for the first ImageView that carries a tag, returning null when there is
     * none; the emoticon test relies on the first hit under the pager being an emoticon.
     */
    private static ImageView firstTaggedImage(View view) {
        if (view instanceof ImageView && view.getTag() != null) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = firstTaggedImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pickedEmoticonIsSentWithItsCode() throws Exception {
        chat.findViewById(R.id.btn_chatting_emoticon).performClick();
        // The pager fills after the button is pressed, so the search repeats until a tagged image
        // appears; the next line then searches again to click it.
        AppTestSupport.waitFor("the emoticons", () -> firstTaggedImage(chat.findViewById(R.id.vp_chatting_emoticon)) != null);
        firstTaggedImage(chat.findViewById(R.id.vp_chatting_emoticon)).performClick();
        AppTestSupport.waitFor("the send", () -> countRequests(server, "P057") == 1);
        // The body must hold a non-empty emoticonId string, whatever its value. The body is also
        // the failure message, so a failing run shows what was sent.
        assertTrue(lastBody(server, "P057"), lastBody(server, "P057").matches(".*\"emoticonId\":\"[^\"]+\".*"));
    }

    @Test
    public void attachedFileIsUploadedIntoTheRoom() throws Exception {
        // A real file in the app's cache directory gives the upload readable contents to look for.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.txt");
        Files.write(file.toPath(), "quarterly numbers".getBytes("UTF-8"));
        chat.findViewById(R.id.btn_chatting_attach).performClick();
        chat.findViewById(R.id.btn_chatting_attach_file).performClick();
        // The attach-file entry starts a picker for a result instead of uploading. The test
        // answers it itself with one path under ATTACH_FILES_KEY, as a picker would.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(IntentActions.ACTION_FILE_SELECT, pick.intent.getAction());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(FileSelectDialog.ATTACH_FILES_KEY, new ArrayList<String>(Arrays.asList(file.getPath()))));
        AppTestSupport.waitFor("the upload", () -> countRequests(server, "P017") == 1);
        // Both the file's text and the room id must appear in the one upload body.
        assertTrue(lastBody(server, "P017"), lastBody(server, "P017").contains("quarterly numbers")
                && lastBody(server, "P017").contains("R100"));
    }

    @Test
    public void alarmSettingTurnsTheRoomsAlarmOff() throws Exception {
        // Item 3 must send the setting for R100 straight away, with no confirmation step in
        // between.
        roomMenu(3);
        AppTestSupport.waitFor("the setting", () -> countRequests(server, "P068") == 1);
        assertTrue(lastBody(server, "P068"), lastBody(server, "P068").contains("\"roomAlarmYn\":\"N\"")
                && lastBody(server, "P068").contains("R100"));
    }

    @Test
    public void inviteAddsThePickedPersonToTheRoom() throws Exception {
        roomMenu(2);
        // Invite starts the people picker; pickPerson chooses one and hands the result back to the
        // chat. The invite must then name 10005 and the room.
        ChatTest.pickPerson(chat, "Alice Park");
        AppTestSupport.waitFor("the invite", () -> countRequests(server, "P065") == 1);
        assertTrue(lastBody(server, "P065"), lastBody(server, "P065").contains("10005") && lastBody(server, "P065").contains("R100"));
    }

    @Test
    public void membersShowTheRoomsParticipants() throws Exception {
        roomMenu(1);
        Intent intent = AppTestSupport.started(ChattingRoomParticipantInfoActivity.class);
        // The participant screen is built from the captured intent, so it sees the extras the room
        // put in.
        ChattingRoomParticipantInfoActivity members = Robolectric.buildActivity(ChattingRoomParticipantInfoActivity.class, intent).setup().get();
        AppTestSupport.waitFor("the members", () -> texts(members.findViewById(R.id.lv_participant_info)).contains("김철수"));
        // the title's edit button opens the choosing bar: all ticked, a message is written to them
        AppTestSupport.pressTitle(members, CommonTitleView.TYPE_EDIT);
        AppTestSupport.press(members, R.id.btn_check_all);
        AppTestSupport.press(members, R.id.btn_message_write);
        // The message screen gets the ticked people as a string array in "data". Sorting makes the
        // check independent of list order, so ticking all must yield exactly 10001 and 10002.
        String[] to = AppTestSupport.started(IntentActions.ACTION_MESSAGE_WRITE).getStringArrayExtra("data");
        Arrays.sort(to);
        assertEquals("[10001, 10002]", Arrays.toString(to));
    }

    @Test
    public void fileCollectionListsTheRoomsFiles() throws Exception {
        roomMenu(5);
        Intent intent = AppTestSupport.started(FileCollectMainActivity.class);
        FileCollectMainActivity files = Robolectric.buildActivity(FileCollectMainActivity.class, intent).setup().get();
        // The files show only after a P343 request that names R100, and there must be exactly one
        // such request.
        AppTestSupport.waitFor("the files", () -> texts(files.getWindow().getDecorView()).contains("Meeting minutes"));
        assertTrue(lastBody(server, "P343").contains("\"roomId\":\"R100\""));
        assertEquals(1, countRequests(server, "P343"));
    }
}
