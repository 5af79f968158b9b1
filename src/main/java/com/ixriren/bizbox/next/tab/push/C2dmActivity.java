/*
 * Trampoline activity opened when a notification is tapped. It rebuilds PushMessageData from the
 * "push_data" JSON extra or, failing that, from the intent's data string. It then rebroadcasts the
 * data as JSON under PUSH_MOVE_NOTIFICATIION, limited to holders of PUSH_RECEIVER_PERMISSION, and
 * finishes at once without showing any UI.
 */
package com.ixriren.bizbox.next.tab.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BuildConfig;

/**
 * Messaging Push Activity from Notification(Custom Message)
 */
public class C2dmActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent mIntent = getIntent();
        if (mIntent == null) {
            finish();
            return;
        }
        PushMessageData data = null;
        try {
            if (mIntent.hasExtra("push_data")) {
                // Any parse failure here is only logged, which leaves data null; the broadcast
                // below is still sent.
                data = JsonUtils.fromJson(mIntent.getStringExtra("push_data"), PushMessageData.class);

            } else if (StringUtils.isNotEmpty(mIntent.getData().toString())) {
                data = JsonUtils.fromJson(mIntent.getData().toString(), PushMessageData.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent sendIntent = new Intent(BizboxGCMReceiver.PUSH_MOVE_NOTIFICATIION);
        try {
            sendIntent.putExtra("push_data", JsonUtils.toJson(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendBroadcast(sendIntent, BuildConfig.PUSH_RECEIVER_PERMISSION);

        finish();
    }
}
