/*
 * Drives a push from arrival to tap. The app's own task is made the running one, and a schedule
 * push goes straight into FcmListenerService. The test checks the posted notification's text, then
 * replays its content intent into C2dmActivity. That activity must start ScheNewDetailDlgActivity
 * with the push's schSeq as redirect_data. The local GatewayServer serves the sign-in and is
 * stopped in finally once pending work has settled.
 */
package com.ixriren.bizbox.next.tab.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.ixriren.bizbox.next.common.receiver.service.FcmListenerService;
import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.stub.server.GatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** A push: its notification, tapped while the app is in front, opens the screen of its event. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void aTappedSchedulePushOpensTheSchedule() throws Exception {
        GatewayServer server = AppTestSupport.startServer();
        try {
            AppTestSupport.loginToMain(server);
            final Application app = RuntimeEnvironment.getApplication();
            // the app's own task is in front
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            // Base and top are both MainActivity, so the shadow ActivityManager reports one task
            // whose front screen belongs to the app; setTasks replaces whatever list it held
            // before.
            task.baseActivity = new ComponentName(app, MainActivity.class);
            task.topActivity = task.baseActivity;
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

            Bundle push = new Bundle();
            push.putString("eventType", "SCHEDULE");
            push.putString("eventSubType", "SC001");
            push.putString("viewType", "A");
            push.putString("actionType", "A");
            push.putString("title", "Schedule");
            push.putString("message", "Weekly meeting at 10:00");
            // The data field is itself a JSON string; its schSeq value 7001 is what the opened
            // screen must later carry as redirect_data.
            push.putString("data", "{\"schSeq\":\"7001\"}");
            // The service is built and created through Robolectric so it has a context, then
            // handed the message directly instead of through Firebase delivery.
            Robolectric.buildService(FcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(push));

            final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            AppTestSupport.waitFor("the notification", () -> shadowOf(notifications).size() > 0);
            Notification notification = shadowOf(notifications).getAllNotifications().get(0);
            assertEquals("Weekly meeting at 10:00", shadowOf(notification).getContentText().toString());

            // Empties the queue of started activities, so the peek below can only see what the tap
            // starts, not screens left over from sign-in.
            while (shadowOf(app).getNextStartedActivity() != null) {
                // drop what the start opened
            }
            // the user taps it
            Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
            // Only onCreate is driven here; the test then polls, because the start it expects need
            // not happen at once.
            Robolectric.buildActivity(C2dmActivity.class, tapped).create();
            AppTestSupport.waitFor("the schedule", () -> shadowOf(app).peekNextStartedActivity() != null);
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals("com.ixriren.bizbox.next.tab.schedule_new.ScheNewDetailDlgActivity", AppTestSupport.activityOf(opened));
            assertEquals("7001", opened.getStringExtra("redirect_data"));
        } finally {
            // settle runs before stop so queued work finishes while the server still answers.
            AppTestSupport.settle();
            server.stop();
        }
    }
}
