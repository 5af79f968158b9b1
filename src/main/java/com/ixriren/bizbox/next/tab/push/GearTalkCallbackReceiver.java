/*
 * Handles the reply sent back from a wearable talk notification and forwards it as a talk message.
 * The room id comes from the "push_data" extra, and nothing happens when that extra is missing or
 * cannot be parsed. The reply in EXTRA_CALLBACK_DATA is sent as an emoticon when it is a key in
 * GearNotification.EMOTICON_MAP or a title in the EXTRA_EMOTICON_DEFINE JSON, otherwise as text.
 * TalkOnCommonGearResponse turns the server result into a toast on the wearable through
 * GearNotification.
 */
package com.ixriren.bizbox.next.tab.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.main.helper.MainDataHelper;
import com.ixriren.bizbox.next.tab.push.data.PushTalk;
import com.ixriren.bizbox.next.tab.service.data.gear.CommonGearResponse;
import com.ixriren.bizbox.next.tab.service.data.gear.GearCommandType;
import com.ixriren.bizbox.next.tab.service.data.gear.GearSendTalkResponse;
import com.ixriren.bizbox.next.tab.service.data.gear.ResultResponseData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GearTalkCallbackReceiver extends BroadcastReceiver {

    private static final String TAG = "GearTalkCallbackReceiver";
    public static final String TALK_CALLBACK = "com.ixriren.bizbox.next.tab.TALK_CALLBACK";
    public static final String EXTRA_CALLBACK_DATA = "extra_action_data";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Logs every extra; getStringExtra gives null for values that are not strings.
        for (String key : intent.getExtras().keySet()) {
            AppLog.logTrace(TAG, key + "=" + intent.getStringExtra(key));
        }

        // May be null, in which case the result listener shows no toast.
        String uuid = intent.getStringExtra(GearNotification.EXTRA_UUID);
        String roomId = null;
        if (intent.hasExtra("push_data")) {
            try {
                // The push JSON's data field is converted to PushTalk only to read the room id.
                PushTalk push =
                        JsonUtils.convertValue(
                                JsonUtils.fromJson(intent.getStringExtra("push_data"),
                                        PushMessageData.class).getData(), PushTalk.class);
                roomId = push.getRoomId();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

        } else {
            return;
        }
        // Without reply data nothing is sent; an empty reply also stops here.
        if (intent.hasExtra(EXTRA_CALLBACK_DATA)) {
            String keyData = intent.getStringExtra(EXTRA_CALLBACK_DATA);
            if (StringUtils.isEmpty(keyData)) {
                return;
            }
            String emoticonId = null;
            // Example: "001_03" is a map key and becomes emoticonId with empty content; a reply
            // equal to a title in the define map becomes that title's key; any other text stays
            // content with a null emoticonId.
            if (GearNotification.EMOTICON_MAP.containsKey(keyData)) {
                emoticonId = keyData;
            } else if (intent.hasExtra(GearNotification.EXTRA_EMOTICON_DEFINE)) {
                String define = intent.getStringExtra(GearNotification.EXTRA_EMOTICON_DEFINE);
                try {
                    Map<String, String> defineMap =
                            JsonUtils.fromJson(define, HashMap.class);
                    if (defineMap != null && defineMap.containsKey(keyData)) {
                        emoticonId = defineMap.get(keyData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Map<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("roomId", roomId);
            dataMap.put("content", StringUtils.isNotEmpty(emoticonId) ? "" : keyData);
            dataMap.put("emoticonId", emoticonId);
            NextSContext iNext = new NextSContext(context);
            // The default stored company is made current before the send request is built.
            MainDataHelper.setCurrentCompany(PreferenceStore.getInstance(context)
                    .getDefaultCompanyData());
            GearSendTalkResponse response = new GearSendTalkResponse();
            try {
                response.parsingResponseJsonData(
                        context,
                        iNext,
                        dataMap,
                        new TalkOnCommonGearResponse(
                                context, uuid));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the send result to a toast message: null data gives a fixed text, a result code other
     * than "0" gives the server's message, and "0" gives the success string. No toast appears when
     * the UUID is null or the chosen message is null. The UUID must be a valid UUID string for
     * fromString.
     */
    class TalkOnCommonGearResponse implements CommonGearResponse.OnCommonGearResponseListener {

        private Context context;
        private String uuid;

        TalkOnCommonGearResponse(Context context, String uuid) {
            this.context = context;
            this.uuid = uuid;
        }

        @Override
        public void receiveResultResponseData(GearCommandType gearCommandType,
                ResultResponseData resultResponseData) {

            if (uuid == null) {
                return;
            }
            AppLog.logPlain(TAG, "uuid=" + uuid);
            if (gearCommandType != null) {
                AppLog.logPlain(TAG, "commandType=" + gearCommandType.name());
            }
            String resultMessage = null;
            if (resultResponseData == null) {
                resultMessage = "resultResponseData is null~!!";
            } else if (!resultResponseData.getResultCode().equals("0")) {
                AppLog.logPlain(TAG, "resultCode=" + resultResponseData.getResultCode());
                AppLog.logPlain(TAG, "resultMessage=" + resultResponseData.getResultMessage());
                resultMessage = resultResponseData.getResultMessage();
            } else {
                resultMessage = context.getString(R.string.wearable_grea_send_sucess);
            }
            if (resultMessage == null) {
                return;
            }

            GearNotification.getInstance(context).showErrorToast(UUID.fromString(uuid),
                    resultMessage);
        }
    }
}
