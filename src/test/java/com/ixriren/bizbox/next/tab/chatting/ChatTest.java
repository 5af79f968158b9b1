/*
 * Tests chat from the app's start against a stub gateway server, and provides the helpers that the
 * other chat and comment tests share. openChat logs in, launches the talk menu and builds the chat
 * activity from the intent the main screen fired. openRoom then taps a room row and waits for its
 * messages, so it must follow openChat. texts flattens visible text into one pipe-separated string
 * for assertions to match, shownText finds one shown view by text prefix, and pickPerson runs the
 * people picker for whichever screen started it. The MQTT test also starts a local mosquitto
 * broker, kept in a field so the teardown can kill it.
 */
package com.ixriren.bizbox.next.tab.chatting;

import static com.ixriren.bizbox.next.tab.AppTestSupport.countRequests;
import static com.ixriren.bizbox.next.tab.AppTestSupport.lastBody;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.organize.OrganizationSelectMainActivity;
import com.ixriren.bizbox.next.tab.schedule_new.ScheduleTest;
import com.ixriren.bizbox.next.tab.service.MQTTMotoService;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.EditClearTextBox;
import com.ixriren.stub.server.GatewayServer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

/** Chat from the app's start: the room list, a room, sending, and receiving over MQTT. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private GatewayServer server;
    /**
     * Null except in the MQTT test; stop destroys it so the external process does not outlive the
     * test.
     */
    private Process broker;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stop() {
        AppTestSupport.settle();
        server.stop();
        if (broker != null) {
            broker.destroy();
        }
    }

    /** Opens the chat from the main menu and waits for the room list. */
    static ChattingMainActivity openChat(GatewayServer server) throws Exception {
        // The main activity comes from loginToMain. Launching the talk menu item from it only
        // records a started intent, which the next step picks up and builds into the chat screen.
        MainActivity main = AppTestSupport.loginToMain(server).get();
        MenuType.TALK.launchAt(main, 0, null);
        Intent next = AppTestSupport.started(ChattingMainActivity.class);
        ChattingMainActivity chat = Robolectric.buildActivity(ChattingMainActivity.class, next).setup().get();
        // The room list counts as ready once a known room's last message, Report uploaded, is
        // shown anywhere in the window.
        AppTestSupport.waitFor("the room list", () -> texts(chat.getWindow().getDecorView()).contains("Report uploaded"));
        return chat;
    }

    /** Taps a room in the list and waits for its messages. */
    static void openRoom(ChattingMainActivity chat, String roomId, String shownText) throws Exception {
        // Rows are matched by room id rather than by position, because the list order depends on
        // recency. Items that are not ChattingRoomInfo are skipped.
        ListView list = ((CommonSwipeListView) chat.findViewById(R.id.lv_normal_chatting_room)).getSwipeMenuListView();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof ChattingRoomInfo && roomId.equals(((ChattingRoomInfo) item).getRoomId())) {
                AppTestSupport.pressRow(list, i);
                // Stops at the first match. If no room matches, nothing is pressed, and the wait
                // below passes only if the text is already shown.
                break;
            }
        }
        AppTestSupport.waitFor("the room's messages", () -> roomTexts(chat).contains(shownText));
    }

    static String roomTexts(ChattingMainActivity chat) {
        return texts(chat.findViewById(R.id.lv_chatting_message));
    }

    /** The texts of the shown text views under a view, in order. */
    public static String texts(View view) {
        // Example: a visible group holding text views "A" and "B" yields "A|B|". A gone or
        // invisible view adds nothing, and neither do its children.
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Only the view's own visibility is checked, not its ancestors'. The walk can therefore
        // start at any view, and hiding a group prunes its whole subtree because the recursion
        // stops there.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Every TextView subclass counts, so edit fields and buttons add their text too. The
            // trailing '|' lets the tests' regexes tell fields apart.
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A shown view under root whose text starts with the given one, or null. */
    static View shownText(View root, String text) {
        // Unlike collect, isShown also requires every ancestor to be visible. The first match in
        // depth-first order wins, and matching is by prefix, so a text that merely begins with the
        // wanted one is found.
        if (root == null || !root.isShown()) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shownText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * In the people picker that the host started, finds a person by name, ticks them and presses
     * the picker's confirm button; hands the picked people back to the host.
     */
    public static void pickPerson(Activity host, String name) throws Exception {
        // The host must have started the picker for a result. The captured request is built into
        // the picker and later routes the answer back.
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(OrganizationSelectMainActivity.class.getName(), AppTestSupport.activityOf(pick.intent));
        // A copy of the captured intent is given the picker's class name explicitly, so its extras
        // are kept and the original stays untouched for receiveResult.
        OrganizationSelectMainActivity picker = Robolectric.buildActivity(OrganizationSelectMainActivity.class,
                new Intent(pick.intent).setClassName(host, OrganizationSelectMainActivity.class.getName())).setup().get();
        ((EditClearTextBox) picker.findViewById(R.id.tv_search_word)).getEditText().setText(name);
        // Typing the name runs the search. The result appears later, so the wait repeats the
        // lookup and the next line looks it up once more.
        AppTestSupport.waitFor("the person", () -> shownText(picker.findViewById(R.id.lv_search_result), name) != null);
        View row = shownText(picker.findViewById(R.id.lv_search_result), name);
        // The match is a text view inside the row. Climbing parents up to organize_member_layout
        // reaches the member layout whose click ticks the person.
        while (row.getId() != R.id.organize_member_layout) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The title's right button confirms. The picker must then be finishing, and its result
        // code and intent are fed to the host as if the picker had returned.
        AppTestSupport.press(picker.findViewById(R.id.common_title_right));
        assertTrue(picker.isFinishing());
        shadowOf(host).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void newChatPicksAPersonAndSendsTheFirstMessageToANewRoomWithThem() throws Exception {
        ChattingMainActivity chat = openChat(server);
        // The floating button lives inside the room list view, so it is looked up there.
        AppTestSupport.press(chat.findViewById(R.id.lv_normal_chatting_room).findViewById(R.id.btn_floating));
        pickPerson(chat, "Alice Park");
        // The new room counts as shown once the picked name appears in the window. The first
        // message then goes out as P056, which must name 10005.
        AppTestSupport.waitFor("the new room", () -> texts(chat.getWindow().getDecorView()).contains("Alice Park"));

        ((EditText) chat.findViewById(R.id.et_chatting_input)).setText("Hello Alice");
        chat.findViewById(R.id.btn_chatting_send).performClick();
        AppTestSupport.waitFor("the room", () -> countRequests(server, "P056") == 1);
        assertTrue(lastBody(server, "P056"), lastBody(server, "P056").contains("10005"));
    }

    @Test
    public void roomListShowsRoomsNewestFirstWithUnreadCounts() throws Exception {
        ChattingMainActivity chat = openChat(server);
        String rooms = texts(chat.findViewById(R.id.lv_normal_chatting_room));
        // Sales team (newer) comes before the room with Kim, each with its unread count.
        assertTrue(rooms, rooms.matches(".*Report uploaded\\|[^|]*\\|5\\|.*Lunch today\\?\\|[^|]*\\|2\\|.*"));
    }

    @Test
    public void openedRoomShowsItsMessagesOldestFirst() throws Exception {
        ChattingMainActivity chat = openChat(server);
        openRoom(chat, "R100", "Lunch today?");
        String shown = roomTexts(chat);
        // Both messages must be shown, with the older one earlier in the flattened text; the
        // messages must also have been requested for R100.
        assertTrue(shown, shown.indexOf("Good morning") >= 0 && shown.indexOf("Good morning") < shown.indexOf("Lunch today?"));
        assertTrue(lastBody(server, "P060").contains("\"roomId\":\"R100\""));
    }

    @Test
    public void sendCarriesTheTypedTextAndABlankMessageIsNotSent() throws Exception {
        ChattingMainActivity chat = openChat(server);
        openRoom(chat, "R100", "Lunch today?");
        EditText input = chat.findViewById(R.id.et_chatting_input);

        // Whitespace alone counts as blank. After the press and an always-true wait, no P057
        // request may have been sent.
        input.setText("   ");
        chat.findViewById(R.id.btn_chatting_send).performClick();
        AppTestSupport.waitFor("idle", () -> true);
        assertEquals(0, countRequests(server, "P057"));

        input.setText("On my way");
        chat.findViewById(R.id.btn_chatting_send).performClick();
        AppTestSupport.waitFor("the send", () -> countRequests(server, "P057") == 1);
        assertTrue(lastBody(server, "P057"), lastBody(server, "P057").contains("On my way") && lastBody(server, "P057").contains("R100"));
        // A successful send clears the input field.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void messageArrivingOverMqttShowsInTheOpenRoom() throws Exception {
        int port;
        // Port 0 lets the system choose a free port. The socket is closed at once so that the
        // broker can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The absolute path is used when it is executable; otherwise the PATH lookup finds the
        // broker. Its stderr is merged into the log under target.
        String bin = new File("/usr/sbin/mosquitto").canExecute() ? "/usr/sbin/mosquitto" : "mosquitto";
        broker = new ProcessBuilder(bin, "-p", String.valueOf(port)).redirectErrorStream(true)
                .redirectOutput(new File("target/mosquitto.log")).start();
        final int brokerPort = port;
        // The broker counts as ready once a plain TCP connection to the port succeeds; a failed
        // attempt returns false, so the wait tries again.
        AppTestSupport.waitFor("the broker", () -> {
            try (Socket socket = new Socket("127.0.0.1", brokerPort)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
        // The port is set on the stub server before login, because login is where the app receives
        // its broker setting.
        server.setValue("mqttPort", String.valueOf(port));

        ChattingMainActivity chat = openChat(server);
        // The main screen started the MQTT service with the login's broker setting.
        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        // Started services are taken in order until the MQTT one turns up; other services started
        // at login are skipped.
        while (service != null && !MQTTMotoService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        // Robolectric only records the start, so the service is created and its start command run
        // here, with flags 0 and start id 1.
        ServiceController<MQTTMotoService> mqtt = Robolectric.buildService(MQTTMotoService.class, service).create().startCommand(0, 1);
        AppTestSupport.waitFor("the MQTT connection", () -> {
            // a copy: the MQTT thread adds its broadcasts meanwhile
            for (Intent sent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
                // The connection is confirmed by a status broadcast whose code extra is CONNECTED.
                if (MQTTMotoService.ACTION_MQTT_STATUS.equals(sent.getAction())
                        && "CONNECTED".equals(sent.getStringExtra(MQTTMotoService.EXTRA_MQTT_STATUS_CODE))) {
                    return true;
                }
            }
            return false;
        });
        // The room is opened only after the connection, so the published message arrives while the
        // room is on screen.
        openRoom(chat, "R100", "Lunch today?");

        // A second client with its own id and in-memory persistence plays the other side. It
        // publishes once to the topic for 10001 and disconnects.
        MqttClient other = new MqttClient("tcp://127.0.0.1:" + port, "other-side", new MemoryPersistence());
        other.connect();
        // The payload names room R100, chat C103 and sender 10002 but holds no message text. The
        // text the wait looks for is therefore not taken from the payload itself.
        other.publish("/demo/10001", new MqttMessage(("{\"type\":\"003\",\"subType\":\"3\",\"roomId\":\"R100\","
                + "\"chatId\":\"C103\",\"empSeq\":\"10002\",\"timeStamp\":\"1704170000000\"}").getBytes("UTF-8")));
        other.disconnect();
        AppTestSupport.waitFor("the message from MQTT", () -> roomTexts(chat).contains("Arrived over MQTT"));
        assertFalse(chat.isFinishing());
        // The service is destroyed here; the broker process is killed in stop.
        mqtt.destroy();
    }
}
