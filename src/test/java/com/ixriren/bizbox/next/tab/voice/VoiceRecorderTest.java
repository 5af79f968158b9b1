/*
 * Drives VoiceRecorderActivity through a profile's voice-message intent with a stub GatewayServer.
 * The static record helper grants the audio permission, mounts external storage, passes the
 * permission screen the recorder starts, forces recording to begin and writes bytes into the
 * shadow recorder's output file. The first test then presses send and checks the recorder stopped,
 * that a P017 request went out, that the P056 body names both selected ids and that the recorder
 * kept the same sample file. The second test cancels before recording starts and expects the
 * screen to finish.
 */
package com.ixriren.bizbox.next.tab.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.permission.CheckPermissionActivity;
import com.ixriren.stub.server.GatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** A voice message from a profile: record, stop on send; a room with the two is made and the file goes up. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecorderTest {

    /**
     * Opens the recorder with the intent, lets it start recording and writes the audio the
     * recorder's file would get (the shadow MediaRecorder writes nothing). Returns the screen.
     */
    public static VoiceRecorderActivity record(Intent intent, byte[] audio) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting the permission up front lets the permission screen finish without asking.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The recorder writes its file to external storage, so the shadow must report it as
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Checks that the intent resolves to the recorder screen before building it directly.
        assertEquals(VoiceRecorderActivity.class.getName(), AppTestSupport.activityOf(intent));
        VoiceRecorderActivity screen = Robolectric.buildActivity(VoiceRecorderActivity.class, intent).setup().get();
        // The recorder screen starts CheckPermissionActivity; building that started intent lets
        // the permission check complete, and only then does audioRecorder get set.
        Robolectric.buildActivity(CheckPermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // audioRecorder is private, so it is read through reflection; a null means the permission
        // step has not finished yet.
        AppTestSupport.waitFor("the recorder", () -> ReflectionHelpers.getField(screen, "audioRecorder") != null);

        // Recording starts once the start tone has played; the shadow SoundPool never loads it.
        ReflectionHelpers.callInstanceMethod(screen, "startRecording");
        // Read again after startRecording, now that the recorder exists and has switched state.
        VoiceRecorder recorder = ReflectionHelpers.getField(screen, "audioRecorder");
        assertEquals(VoiceRecorder.STATE_RECORDING, recorder.getRecordState());
        // The output path comes from the shadow of the recorder's MediaRecorder, so the bytes land
        // in the file the screen later treats as the recording.
        try (FileOutputStream out = new FileOutputStream(shadowOf(recorder.recorder).getOutputPath())) {
            out.write(audio);
        }
        return screen;
    }

    @Test
    public void aRecordingIsSentToANewRoomWithTheReceiver() throws Exception {
        // Each test owns its server and stops it in finally.
        GatewayServer server = AppTestSupport.startServer();
        try {
            AppTestSupport.loginToMain(server);
            // Empties the queue of started activities so the next one read is the permission
            // screen the recorder starts.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // drop what the start opened
            }
            // The intent a colleague's profile sends for a voice message.
            Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_VOICE_MESSAGE);
            // The extras the recorder screen reads, with the two ids of the people the message
            // goes to.
            intent.putExtra("extra_select_mode", 10);
            intent.putExtra("extra_select_eid", new ArrayList<>(Arrays.asList("10002", "10001")));
            intent.putExtra("extra_is_return_reocode_data", false);
            // Returns with recording in progress and a non-empty sample file.
            VoiceRecorderActivity screen = record(intent, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            VoiceRecorder recorder = ReflectionHelpers.getField(screen, "audioRecorder");
            // Captured before send, so the last assertion can prove the recorder did not swap its
            // sample file.
            File sample = new File(shadowOf(recorder.recorder).getOutputPath());

            // Send stops recording first, which the next line checks before any upload is seen.
            screen.findViewById(R.id.btn_voice_send).performClick();
            assertEquals(VoiceRecorder.STATE_STOPPED, recorder.getRecordState());
            // Waits on the whole request list's text, so any request carrying P017 anywhere ends
            // the wait.
            AppTestSupport.waitFor("the upload", () -> server.getRequests().toString().contains("P017"));
            String rooms = null;
            // Keeps the body of the last P056 request if several were sent.
            for (GatewayServer.Request r : server.getRequests()) {
                if ("P056".equals(r.name)) rooms = r.body;
            }
            // Passes the body as the message so a failure shows what was sent.
            assertTrue(rooms, rooms.contains("10002") && rooms.contains("10001"));
            assertEquals(sample, recorder.getSampleFile());
        } finally {
            AppTestSupport.settle();
            server.stop();
        }
    }

    @Test
    public void cancelClosesTheRecorderBeforeRecordingStarts() throws Exception {
        // Same setup as the send test, but the permission and permission screen are handled inline
        // instead of through record.
        GatewayServer server = AppTestSupport.startServer();
        try {
            AppTestSupport.loginToMain(server);
            Application app = RuntimeEnvironment.getApplication();
            while (shadowOf(app).getNextStartedActivity() != null) {
                // drop what the start opened
            }
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
            Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_VOICE_MESSAGE);
            intent.putExtra("extra_select_mode", 10);
            intent.putExtra("extra_select_eid", new ArrayList<>(Arrays.asList("10002", "10001")));
            VoiceRecorderActivity screen = Robolectric.buildActivity(VoiceRecorderActivity.class, intent).setup().get();
            Robolectric.buildActivity(CheckPermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            AppTestSupport.waitFor("the recorder", () -> ReflectionHelpers.getField(screen, "audioRecorder") != null);

            // Cancel is pressed while audioRecorder exists but startRecording was never called.
            AppTestSupport.press(screen, R.id.btn_voice_cancel);
            assertTrue(screen.isFinishing());
        } finally {
            AppTestSupport.settle();
            server.stop();
        }
    }
}
