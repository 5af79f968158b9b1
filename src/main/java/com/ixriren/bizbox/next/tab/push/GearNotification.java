/*
 * Builds rich notifications for a paired Samsung wearable from push intents and posts them through
 * the Samsung rich notification SDK. One instance is kept by getInstance and holds the SDK
 * manager. show parses the "push_data" JSON extra, takes a UUID for the notification type from
 * UUID_MAP, fills a full-screen standard template with title and body, and attaches actions. Talk
 * events also get emoticon, keyboard and canned-reply input actions whose callbacks carry the push
 * intent's extras as JSON in the data URI of a GearCallbackActivity intent. Every notify and toast
 * call sits between start and stop on the manager, and the static maps are shared with
 * GearTalkCallbackReceiver.
 */
package com.ixriren.bizbox.next.tab.push;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.chatting.data.ChatEmoticonInfo;
import com.ixriren.bizbox.next.tab.push.data.EventSubType;
import com.ixriren.bizbox.next.tab.push.data.EventType;
import com.samsung.android.sdk.richnotification.actions.SrnHostAction;
import com.samsung.android.sdk.richnotification.actions.SrnRemoteInputAction;
import com.samsung.android.sdk.richnotification.templates.SrnStandardTemplate;
import com.samsung.android.sdk.richnotification.Srn;
import com.samsung.android.sdk.richnotification.SrnImageAsset;
import com.samsung.android.sdk.richnotification.SrnRichNotification;
import com.samsung.android.sdk.richnotification.SrnRichNotificationManager;
import com.samsung.android.sdk.SsdkUnsupportedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class GearNotification implements SrnRichNotificationManager.EventListener
{
    private static final String TAG = "GearNotification";
    private Context mContext = null;
    /**
     * Key under which getBroadcastCallbackIntent writes the notification UUID string into the
     * callback data; GearTalkCallbackReceiver reads it back as an intent extra to address its
     * result toast.
     */
    public static final String EXTRA_UUID = "extra_uuid";
    /**
     * Key of the JSON map from emoticon title to emoticon key that getEmoticonInputAction stores
     * in the push intent, so the receiver can resolve a reply that arrives as a title.
     */
    public static final String EXTRA_EMOTICON_DEFINE = "extra_emoticon_define";
    /**
     * Notification type to UUID, refilled with fresh random UUIDs on each construction, so every
     * notification of one type built afterwards is created with the same UUID; types missing here
     * get a notification built without a UUID.
     */
    public static Map<Integer, UUID> UUID_MAP = new LinkedHashMap<Integer, UUID>();
    /**
     * Emoticon key to title string resource; insertion order sets the order of emoticon choices,
     * and the receiver treats any key found here as an emoticon reply.
     */
    public static Map<String, Integer> EMOTICON_MAP = new LinkedHashMap<String, Integer>();
    static
    {
        EMOTICON_MAP.put("001_01", R.string.wearable_gear_emoticon_001_01);
        EMOTICON_MAP.put("001_02", R.string.wearable_gear_emoticon_001_02);
        EMOTICON_MAP.put("001_03", R.string.wearable_gear_emoticon_001_03);
        EMOTICON_MAP.put("001_04", R.string.wearable_gear_emoticon_001_04);
        EMOTICON_MAP.put("001_05", R.string.wearable_gear_emoticon_001_05);
        EMOTICON_MAP.put("002_01", R.string.wearable_gear_emoticon_002_01);
        EMOTICON_MAP.put("002_02", R.string.wearable_gear_emoticon_002_02);
        EMOTICON_MAP.put("002_03", R.string.wearable_gear_emoticon_002_03);
        EMOTICON_MAP.put("002_04", R.string.wearable_gear_emoticon_002_04);
        EMOTICON_MAP.put("002_05", R.string.wearable_gear_emoticon_002_05);
    }
    /**
     * UUID returned by the last successful notify in show; null until one succeeds.
     */
    private UUID uuid = null;
    /**
     * True only when Srn.initialize succeeded; an unsupported SDK or any other exception leaves it
     * false, and show then posts nothing.
     */
    private boolean isUse = false;
    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static GearNotification mNotification = null;

    public SrnRichNotificationManager getSrnRichNotificationManager()
    {
        return mSrnRichNotificationManager;
    }

    /**
     * Assigned in the constructor even when SDK initialization fails, so it is non-null after
     * construction; isUse, not this field, records whether the SDK is usable.
     */
    private SrnRichNotificationManager mSrnRichNotificationManager = null;

    public GearNotification(Context context)
    {
        UUID_MAP.put(BizboxGCMReceiver.GCM_NOTI_NORMAL_TALK, UUID.randomUUID());
        UUID_MAP.put(BizboxGCMReceiver.GCM_NOTI_PROJECT_TALK, UUID.randomUUID());
        UUID_MAP.put(BizboxGCMReceiver.GCM_NOTI_SYSTEM_TALK, UUID.randomUUID());
        UUID_MAP.put(BizboxGCMReceiver.GCM_NOTI_EAPPROVAL, UUID.randomUUID());
        UUID_MAP.put(BizboxGCMReceiver.GCM_NOTI_BOARD, UUID.randomUUID());
        UUID_MAP.put(BizboxGCMReceiver.GCM_NOTI_MAIL, UUID.randomUUID());
        UUID_MAP.put(BizboxGCMReceiver.GCM_NOTI_SCHEDULE, UUID.randomUUID());
        UUID_MAP.put(BizboxGCMReceiver.GCM_NOTI_REPORT, UUID.randomUUID());
        UUID_MAP.put(BizboxGCMReceiver.GCM_NOTI_FAX, UUID.randomUUID());
        UUID_MAP.put(BizboxGCMReceiver.GCM_NOTI_EDMS, UUID.randomUUID());
        UUID_MAP.put(BizboxGCMReceiver.GCM_NOTI_PROJECT, UUID.randomUUID());
        UUID_MAP.put(BizboxGCMReceiver.GCM_NOTI_RESOURCE, UUID.randomUUID());
        UUID_MAP.put(BizboxGCMReceiver.GCM_NOTI_MESSAGE, UUID.randomUUID());
        UUID_MAP.put(BizboxGCMReceiver.GCM_NOTI_CUST, UUID.randomUUID());
        // The context must be set before initialize, which reads mContext.
        setContext(context);
        Srn mSN = new Srn();
        try
        {
            mSN.initialize(mContext);
            isUse = true;
        }
        catch (SsdkUnsupportedException ex)
        {
            AppLog.logWithException(TAG, "SsdkUnsupportedException:", ex);
            ex.getType();
            isUse = false;
        }
        catch (Exception e)
        {
            AppLog.info(TAG, e.getMessage());
        }
        // Built from the application context, so the manager is not tied to the caller's context
        // that setContext may later replace.
        mSrnRichNotificationManager = new SrnRichNotificationManager(mContext.getApplicationContext());
    }

    /**
     * getInstance calls this on every reuse, so resources, strings and intents for later
     * notifications come from the most recent caller's context.
     */
    public void setContext(Context context)
    {
        mContext = context;
    }

    public UUID getRecentNotiUuid()
    {
        return uuid;
    }

    /**
     * Registers the given listener; unregister below removes this instance as a listener and stops
     * the manager.
     */
    public void register(SrnRichNotificationManager.EventListener listener)
    {
        mSrnRichNotificationManager.registerRichNotificationListener(listener);
    }

    public void unregister()
    {
        if (null != mSrnRichNotificationManager)
        {
            mSrnRichNotificationManager.stop();
            mSrnRichNotificationManager.unregisterRichNotificationListener(this);
        }
    }

    /**
     * Shows a toast on the wearable for an existing notification UUID, starting the manager just
     * for the call; returns false only when no manager exists.
     */
    public boolean showErrorToast(UUID uuid, String message)
    {
        if (null == mSrnRichNotificationManager)
        {
            return false;
        }
        mSrnRichNotificationManager.start();

        mSrnRichNotificationManager.showErrorToast(uuid, message);
        mSrnRichNotificationManager.stop();
        return true;
    }

    /**
     * Returns the shared instance, creating it with the first context and afterwards only swapping
     * in the new context, so the UUIDs in UUID_MAP stay fixed after the first call.
     */
    public static GearNotification getInstance(Context context)
    {
        if (mNotification == null)
        {
            mNotification = new GearNotification(context);
        }
        else
        {
            mNotification.setContext(context);
        }
        return mNotification;
    }

    /**
     * Returns false without posting when the manager is missing, not connected to a device, the
     * SDK was not initialized, or the push data could not be parsed; otherwise posts and stores
     * the returned UUID.
     */
    protected boolean show(int notiType, Intent intent)
    {
        if (null == mSrnRichNotificationManager)
        {
            return false;
        }
        if (!mSrnRichNotificationManager.isConnected())
        {
            return false;
        }
        if (!isUse)
        {
            return false;
        }

        SrnRichNotification n = getNotification(notiType, intent);
        if (null == n)
        {
            return false;
        }
        mSrnRichNotificationManager.start();
        uuid = mSrnRichNotificationManager.notify(n);
        mSrnRichNotificationManager.stop();
        return true;
    }

    /**
     * Returns null when the "push_data" extra does not parse as PushMessageData, which makes show
     * return false.
     */
    private SrnRichNotification getNotification(int notiType, Intent intent)
    {
        PushMessageData pushData;
        try
        {
            pushData = JsonUtils
                    .fromJson(intent.getStringExtra("push_data"), PushMessageData.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

        EventType eventType = pushData.getEventType();
        EventSubType eventSubType = pushData.getEventSubType();
        // Types absent from UUID_MAP fall back to a constructor without a UUID.
        UUID uuid = UUID_MAP.get(notiType);
        SrnRichNotification n = null;
        if (null == uuid)
        {
            n = new SrnRichNotification(mContext);
        }
        else
        {
            n = new SrnRichNotification(mContext, uuid);
        }
        // Links the rich notification to the Android notification whose id is the notification
        // type value.
        n.setAssociatedAndroidNotification(notiType);
        n.setReadout(mContext.getString(R.string.wearable_grea_readout_title),
                mContext.getString(R.string.wearable_grea_readout_content));
        n.setIcon(new SrnImageAsset(mContext, "app_icon", BitmapFactory.decodeResource(
                mContext.getResources(), R.drawable.ic_launcher)));
        // A type without a display name gets an empty title rather than null.
        String typeStr = PushMessageData.getEventTypeName(mContext, eventType);
        if (typeStr == null)
            typeStr = "";
        n.setTitle(typeStr);

        SrnStandardTemplate expandedNoti = new SrnStandardTemplate(SrnStandardTemplate.HeaderSizeType.FULL_SCREEN);
        expandedNoti.setBackgroundImage(new SrnImageAsset(mContext, "notification_background", BitmapFactory
                .decodeResource(mContext.getResources(), R.drawable.ic_launcher)));
        String content = pushData.getContent();
        // Non-empty content is wrapped in bold tags, for example "Hi" becomes "<b>Hi</b>"; null or
        // empty content is passed to setBody unchanged.
        if (content != null && content.length() > 0)
        {
            content = "<b>" + content + "</b>";
        }
        expandedNoti.setBody(content);

        n.setPrimaryTemplate(expandedNoti);
        n.setAlertType(SrnRichNotification.AlertType.SOUND_AND_VIBRATION, SrnRichNotification.PopupType.NORMAL);
        ArrayList<com.samsung.android.sdk.richnotification.SrnAction> actions = new ArrayList<com.samsung.android.sdk.richnotification.SrnAction>();

        // Only TALK events, other than subtypes TA201 and TA202, get reply actions; a MAIL event,
        // for example, ends up with the host action alone.
        if ((eventType == EventType.TALK)
                && (eventSubType != EventSubType.TA201 && eventSubType != EventSubType.TA202))
        {
            // Must stay first: getEmoticonInputAction writes EXTRA_EMOTICON_DEFINE into the
            // intent, and the keyboard and canned-reply callbacks built next copy the intent's
            // extras, so they carry that map too.
            actions.add(getEmoticonInputAction(n.getUuid(), intent));

            actions.add(getKeyboardInputAction(n.getUuid(), intent));

            actions.add(getSingleInputAction(n.getUuid(), intent));
        }
        // The open-on-phone host action is added for every event type, after any reply actions.
        actions.add(getHostAction(intent));
        // If adding the actions throws, the error is printed and the notification is still
        // returned and posted.
        try
        {
            n.addActions(actions);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return n;
    }

    /**
     * Collects every extra with a non-empty key and non-null value, plus the notification UUID,
     * into one map, serializes it to JSON and sets it as the data URI of an intent for
     * GearCallbackActivity. Extras are put after the UUID, so an extra named extra_uuid would
     * replace it. Example: an intent with push_data and extra_emoticon_define yields a three-entry
     * map.
     */
    private com.samsung.android.sdk.richnotification.SrnAction.CallbackIntent getBroadcastCallbackIntent(UUID uuid, Intent intent)
    {
        Map<String, Object> dataMap = new HashMap<String, Object>();

        dataMap.put(EXTRA_UUID, uuid.toString());
        Bundle bundle = intent.getExtras();
        if (bundle != null && !bundle.isEmpty())
        {
            Set<String> keys = bundle.keySet();
            for (String key : keys)
            {
                if (null == key || key.length() == 0)
                {
                    continue;
                }
                Object o = bundle.get(key);
                if (null == o)
                {
                    continue;
                }
                dataMap.put(key, o);
            }
        }

        Intent broadcastIntent = new Intent(mContext, GearCallbackActivity.class);
        try
        {
            // If setting the flags or serializing the map throws, the callback intent is still
            // returned, without data.
            broadcastIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            // the callback extras travel as a JSON string in the intent data
            broadcastIntent.setData(Uri.parse(JsonUtils.toJson(dataMap)));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return com.samsung.android.sdk.richnotification.SrnAction.CallbackIntent.getActivityCallback(broadcastIntent);
    }

    /**
     * Remote launch action labelled like the host action that fires the given intent as an
     * activity callback.
     */
    private com.samsung.android.sdk.richnotification.actions.SrnRemoteLaunchAction getRemoteLaunchAction(Intent intent)
    {
        com.samsung.android.sdk.richnotification.actions.SrnRemoteLaunchAction action = new com.samsung.android.sdk.richnotification.actions.SrnRemoteLaunchAction(
                mContext.getString(R.string.wearable_grea_srn_action_app));
        action.setIcon(new SrnImageAsset(mContext, "btn_icon_out", BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.btn_icon_out)));
        action.setCallbackIntent(com.samsung.android.sdk.richnotification.SrnAction.CallbackIntent.getActivityCallback(intent));
        return action;
    }

    /**
     * Button that opens C2dmActivity on the phone with the raw push JSON as its data URI and shows
     * a toast on the wearable.
     */
    private SrnHostAction getHostAction(Intent intent)
    {
        SrnHostAction action = new SrnHostAction(mContext.getString(R.string.wearable_grea_srn_action_app));
        Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.btn_icon_out);
        action.setIcon(new SrnImageAsset(mContext, "btn_icon_out", bm));
        action.setToast(mContext.getString(R.string.wearable_grea_msg_view_phone));
        Intent i = new Intent(mContext, C2dmActivity.class);
        i.setData(Uri.parse(intent.getStringExtra("push_data")));
        action.setCallbackIntent(com.samsung.android.sdk.richnotification.SrnAction.CallbackIntent.getActivityCallback(i));
        return action;
    }

    /**
     * Remote launch action carrying a fixed data URI and the view operation for an app on the
     * wearable.
     */
    private com.samsung.android.sdk.richnotification.actions.SrnRemoteLaunchAction getGearRemoteLaunchAction()
    {
        com.samsung.android.sdk.richnotification.actions.SrnRemoteLaunchAction action = new com.samsung.android.sdk.richnotification.actions.SrnRemoteLaunchAction(
                mContext.getString(R.string.wearable_grea_srn_action_alram));
        action.setIcon(new SrnImageAsset(mContext, "btn_main_notice_w_none", BitmapFactory.decodeResource(
                mContext.getResources(), R.drawable.btn_main_notice_w_none)));
        action.setData(Uri.parse("ixrirenBizboxAWearable://venue_id=12345"));
        action.setOperation("http://tizen.org/appcontrol/operation/view");
        return action;
    }

    /**
     * Free-text reply: normal keyboard, empty prefill, at most 140 characters, answered through
     * the shared callback intent.
     */
    private SrnRemoteInputAction getKeyboardInputAction(UUID uuid, Intent intent)
    {
        SrnRemoteInputAction action = new SrnRemoteInputAction(mContext.getString(R.string.wearable_grea_srn_action_reply));
        action.setIcon(new SrnImageAsset(mContext, "btn_icon_send", BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.btn_icon_send)));
        action.setRequestedInputMode(SrnRemoteInputAction.InputModeFactory.createKeyboardInputMode().setPrefillString("").setCharacterLimit(140).setKeyboardType(SrnRemoteInputAction.KeyboardInputMode.KeyboardType.NORMAL));
        action.setCallbackIntent(getBroadcastCallbackIntent(uuid, intent));
        return action;
    }

    /**
     * Canned-reply picker with four choices, each pairing a label from resources with a six-digit
     * value code.
     */
    private SrnRemoteInputAction getSingleInputAction(UUID uuid, Intent intent)
    {
        SrnRemoteInputAction action = new SrnRemoteInputAction(mContext.getString(R.string.wearable_grea_srn_action_auto_text));

        SrnRemoteInputAction.SingleSelectInputMode inputMode = SrnRemoteInputAction.InputModeFactory.createSingleSelectInputMode();
        inputMode.addChoice(mContext.getString(R.string.wearable_grea_auto_reply_000001), "000001");
        inputMode.addChoice(mContext.getString(R.string.wearable_grea_auto_reply_000002), "000002");
        inputMode.addChoice(mContext.getString(R.string.wearable_grea_auto_reply_000003), "000003");
        inputMode.addChoice(mContext.getString(R.string.wearable_grea_auto_reply_000004), "000004");
        action.setIcon(new SrnImageAsset(mContext, "btn_icon_resend", BitmapFactory.decodeResource(
                mContext.getResources(), R.drawable.btn_icon_resend)));
        action.setRequestedInputMode(inputMode);
        action.setCallbackIntent(getBroadcastCallbackIntent(uuid, intent));
        return action;
    }

    /**
     * Emoticon picker built from EMOTICON_MAP in order; a key with no small registered drawable is
     * skipped. Example: if only 001_01 has a drawable, there is one choice and the stored define
     * map is {title of 001_01: "001_01"}.
     */
    private SrnRemoteInputAction getEmoticonInputAction(UUID uuid, Intent intent)
    {
        SrnRemoteInputAction action = new SrnRemoteInputAction(mContext.getString(R.string.wearable_grea_srn_action_emoticon));

        SrnRemoteInputAction.SingleSelectInputMode inputMode = SrnRemoteInputAction.InputModeFactory.createSingleSelectInputMode();

        Map imageTitleList = new LinkedHashMap();

        ChatEmoticonInfo mEmoInfo = ChatEmoticonInfo.getInstance(mContext);

        Iterator<String> iterExpress = EMOTICON_MAP.keySet().iterator();
        while (iterExpress.hasNext())
        {
            String key = iterExpress.next();
            String title = mContext.getString(EMOTICON_MAP.get(key));
            Drawable iconDrawable = mEmoInfo.getRegiDrawableImage(mContext, key,
                    ChatEmoticonInfo.EmoticonSizeKind.EMOTICON_S);
            if (null == iconDrawable)
            {
                continue;
            }
            // The drawable is assumed to be a BitmapDrawable; the key doubles as the image asset's
            // name.
            inputMode.addChoice(title, key,
                    new SrnImageAsset(mContext, key, ((BitmapDrawable) iconDrawable).getBitmap()));
            imageTitleList.put(title, key);
        }

        // The title-to-key map is serialized into the push intent so the callback data built
        // afterwards includes it.
        if (null != intent)
        {
            try
            {
                intent.putExtra(EXTRA_EMOTICON_DEFINE, JsonUtils.toJson(imageTitleList));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        action.setIcon(new SrnImageAsset(mContext, "btn_icon_emoti", BitmapFactory.decodeResource(
                mContext.getResources(), R.drawable.btn_icon_emoti)));
        action.setRequestedInputMode(inputMode);
        action.setCallbackIntent(getBroadcastCallbackIntent(uuid, intent));
        return action;
    }

    /**
     * SDK event callbacks; each only logs the UUID.
     */
    @Override
    public void onError(UUID uuid, SrnRichNotificationManager.ErrorType error)
    {
        AppLog.logVerbose(TAG, "Something wrong with uuid" + uuid.toString());
    }

    @Override
    public void onRead(UUID uuid)
    {
        AppLog.logVerbose(TAG, "Read uuid" + uuid.toString());
    }

    @Override
    public void onRemoved(UUID uuid)
    {
        AppLog.logVerbose(TAG, "Removed uuid" + uuid.toString());
    }
}
