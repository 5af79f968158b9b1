/*
 * Checks that a voice recording reaches the open room. The room's attach menu starts the recorder
 * for a result, and VoiceRecorderTest.record runs the recorder with fixed bytes. Its result is
 * handed back to the chat, and the upload must contain those bytes and the room id. The server is
 * started and stopped inside the test, with try/finally in place of before and after methods.
 */
package com.ixriren.bizbox.next.tab.chatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.voice.VoiceRecorderActivity;
import com.ixriren.bizbox.next.tab.voice.VoiceRecorderTest;
import com.ixriren.stub.server.GatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A room's voice attachment: the recorder hands its file back and the room uploads it. */
@RunWith(RobolectricTestRunner.class)
public class ChatVoiceTest {

    @Test
    public void aRecordedVoiceIsUploadedIntoTheRoom() throws Exception {
        GatewayServer server = AppTestSupport.startServer();
        try {
            ChattingMainActivity chat = ChatTest.openChat(server);
            ChatTest.openRoom(chat, "R100", "Lunch today?");
            chat.findViewById(R.id.btn_chatting_attach).performClick();
            chat.findViewById(R.id.btn_chatting_attach_voice).performClick();
            // The voice entry must start the recorder through ACTION_VOICE_RECORD for a result.
            ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
            assertEquals(IntentActions.ACTION_VOICE_RECORD, pick.intent.getAction());

            // The recorder gets a copy of the captured intent, which leaves the original to route
            // the result back to the chat.
            VoiceRecorderActivity recorder = VoiceRecorderTest.record(new Intent(pick.intent), "voice-sample-bytes".getBytes("UTF-8"));
            recorder.findViewById(R.id.btn_voice_send).performClick();
            assertTrue(recorder.isFinishing());
            // The recorder's own result code and intent are delivered to the chat, just as a
            // returning activity would deliver them.
            shadowOf(chat).receiveResult(pick.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
            AppTestSupport.waitFor("the upload", () -> AppTestSupport.countRequests(server, "P017") == 1);
            String body = AppTestSupport.lastBody(server, "P017");
            assertTrue(body, body.contains("voice-sample-bytes") && body.contains("R100"));
        } finally {
            AppTestSupport.settle();
            server.stop();
        }
    }
}
