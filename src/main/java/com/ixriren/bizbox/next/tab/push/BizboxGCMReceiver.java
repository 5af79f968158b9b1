/*
 * Turns incoming push payloads into Android notifications, launcher badge updates and tap intents
 * by overriding the hooks of AbstractGCMReceiver. A payload first goes through
 * validationCheckData: a notifyYn of "N" only updates the badge and stops there. Otherwise the
 * overridden hooks supply the title, text, sound, channel, id, icons and tap action. A MOVE_INTENT
 * tap opens C2dmActivity with the payload serialized as JSON under "push_data". The badge count is
 * stored in PreferenceStore and broadcast only when it changes, and showMqttNotification builds a
 * similar notification straight from an already parsed PushMessageData.
 */
package com.ixriren.bizbox.next.tab.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.ixriren.bizbox.next.common.constant.AlarmAction;
import com.ixriren.bizbox.next.common.notification.NotificationFactory;
import com.ixriren.bizbox.next.common.receiver.AbstractGCMReceiver;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.main.ProgressActivity;
import com.ixriren.bizbox.next.tab.push.data.EventSubType;
import com.ixriren.bizbox.next.tab.push.data.EventType;
import com.ixriren.bizbox.next.tab.push.data.ViewType;

public class BizboxGCMReceiver extends AbstractGCMReceiver {
    private static final String TAG = "BizboxGCMReceiver";

    /**
     * Base of the notification id block, taken from the class name hash. Every other id is this
     * value plus a small offset, so the ids stay distinct from each other. Each category reuses
     * one id, so a new push of the same category replaces the one already shown. If the hash is
     * near Integer.MAX_VALUE, the additions wrap to negative values without error.
     */
    public static final int GCM_NOTI_ETC = BizboxGCMReceiver.class.getName().hashCode() ;
    public static final int GCM_NOTI_NORMAL_TALK   = GCM_NOTI_ETC + 1; // 일반 대화(TA001, AMMT001)
    public static final int GCM_NOTI_PROJECT_TALK  = GCM_NOTI_ETC + 2; // 프로젝트 대화(TA101, AMMT101)
    public static final int GCM_NOTI_SYSTEM_TALK   = GCM_NOTI_ETC + 3; // 대화내 시스템 메시지(TA201)
    public static final int GCM_NOTI_EAPPROVAL     = GCM_NOTI_ETC + 4;
    public static final int GCM_NOTI_NOTICE        = GCM_NOTI_ETC + 5;
    public static final int GCM_NOTI_BOARD         = GCM_NOTI_ETC + 6;
    public static final int GCM_NOTI_MAIL          = GCM_NOTI_ETC + 7;
    public static final int GCM_NOTI_SCHEDULE      = GCM_NOTI_ETC + 8;
    public static final int GCM_NOTI_REPORT        = GCM_NOTI_ETC + 9;
    public static final int GCM_NOTI_FAX           = GCM_NOTI_ETC + 10;
    public static final int GCM_NOTI_EDMS          = GCM_NOTI_ETC + 11;
    public static final int GCM_NOTI_PROJECT       = GCM_NOTI_ETC + 12;
    public static final int GCM_NOTI_RESOURCE      = GCM_NOTI_ETC + 13;
    public static final int GCM_NOTI_MESSAGE       = GCM_NOTI_ETC + 14;
    public static final int GCM_NOTI_CUST          = GCM_NOTI_ETC + 15;
    public static final int GCM_NOTI_BUS           = GCM_NOTI_ETC + 16;

    /**
     * GENERAL and MENTION serve as channel id suffixes below; the event mapping in
     * getNotificationId never returns them.
     */
    public static final int GCM_NOTI_GENERAL       = GCM_NOTI_ETC + 17;
    public static final int GCM_NOTI_MENTION       = GCM_NOTI_ETC + 18;

    /**
     * Broadcast action names; C2dmActivity sends PUSH_MOVE_NOTIFICATIION with the tapped push as
     * JSON.
     */
    public static final String PUSH_MOVE_NOTIFICATIION = "com.ixriren.bizbox.next.tab.PUSH_MOVE_NOTIFICATION";
    public static final String PUSH_MOVE_NOTI_UNREGISTER = "com.ixriren.bizbox.next.tab.PUSH_MOVE_NOTI_UNREGISTER";

    private static final String FCM_COMMON_CHANNEL_NAME = "Bizbox Alpha Channel_";

    /**
     * Channel ids are the prefix followed by the decimal id value. Changing the class name or the
     * offsets therefore changes the channel ids, and on Android O and later that registers new
     * channels with default settings instead of reusing the existing ones.
     */
    public static final String FCM_COMMON_CHANNEL_ID = FCM_COMMON_CHANNEL_NAME + GCM_NOTI_ETC;
    public static final String FCM_GENERAL_CHANNEL_ID = FCM_COMMON_CHANNEL_NAME + GCM_NOTI_GENERAL;
    public static final String FCM_MENTION_CHANNEL_ID = FCM_COMMON_CHANNEL_NAME + GCM_NOTI_MENTION;

    /**
     * COMMENT : Payload 키값 Defined
     */
    private final String TITLE = "title";
    /**
     * Payload keys read by getNotificationTitle and getNotificationContent.
     */
    private final String MESSAGE = "message";

    /**
     * COMMENT : 핸들러 정의
     */
    private Handler mHandler = new Handler();

    /**
     * COMMENT : 백그라운드에서 PUSH 발생 시, Data가 Valid 한지 여부를 판단한다.<br>
     * 본 override 함수에서 실행까지 담당한다.
     *
     * @param context
     * @param payload : Extra Data
     * @return 계속 수행가능하면 true, 아니면 false
     */
    @Override
    protected boolean validationCheckData(Context context, Bundle payload) {
        // A missing payload stops all further processing by the base receiver.
        if(payload == null) {
            return false;
        	
        } else {
            // Badge-only push: the total count is read through PushMessageData and applied, and
            // returning false keeps any notification from being shown.
            if(isOnlyLuncherBadgeCountPush(payload)) {
                PushMessageData pushData = new PushMessageData(payload);
                luncherBadgeCount(context, pushData.getCount().getTotalCount());
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * notifyYn 이 N 이면 알림 없이 런처 배지 카운트만 갱신하는 PUSH 이다.
     *
     * @param payload : Extra Data
     * @return 배지 카운트 전용 PUSH 이면 true
     */
    private boolean isOnlyLuncherBadgeCountPush(Bundle payload) {
        // An empty bundle counts as a normal push, not a badge-only one.
        if(payload == null || payload.isEmpty()) { return false; }

        String notifyYn = payload.getString("notifyYn");
        // The comparison upper-cases first, so "n" and "N" both mean badge only; a missing key
        // means a normal push.
        return notifyYn != null && "N".equals(notifyYn.toUpperCase());
    }

    /**
     * COMMENT : 백그라운드에서 PUSH 발생 시, 사용자에게 보여줄 Main Intent를 생성한다
     *
     * @param context
     * @param payload : Extra Data
     */
    @Override
    protected Intent getWakeupIntent(Context context, Bundle payload) {
        // Dumps every key and value at trace level before parsing.
        AppLog.trace(TAG, "########################### PUSH MSG ##########################");
        for (String key : payload.keySet()) {
            AppLog.trace(TAG, "key : "+ key + ", value : " + payload.get(key));
        }
        AppLog.trace(TAG, "###############################################################");


        PushMessageData pushData = new PushMessageData(payload);
        return getWakeupIntent(context, pushData);
    }

    /**
     * Every wakeup intent also syncs the launcher badge to the payload's total count. NONE and
     * CUST events get a bare intent with no component or flags. Other events target C2dmActivity
     * with NEW_TASK, which Android requires when an activity is started from outside an activity
     * context. NO_HISTORY keeps the trampoline out of the back stack.
     */
    private static Intent getWakeupIntent(Context context, PushMessageData pushMessageData) {
        updateBadgeCount(context, pushMessageData.getCount().getTotalCount());
        Intent intent = new Intent();

        EventType eventType = pushMessageData == null ? null : pushMessageData.getEventType();
        if (eventType == EventType.NONE || eventType == EventType.CUST) {
            return intent;
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // A serialization failure is only logged: the intent still targets C2dmActivity
            // without "push_data", and C2dmActivity then falls back to the intent data.
            intent.putExtra("push_data", JsonUtils.toJson(pushMessageData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.setComponent(new ComponentName(context.getPackageName(), C2dmActivity.class.getName()));
        return intent;
    }

    /**
     * COMMENT : PUSH가 발생시 실행시킬 Function
     *
     * @param context
     * @param payload : Extra Data
     */
    @Override
    protected void childClassPushProcess(Context context, Bundle payload) {
        // Normal pushes need no extra work here beyond what the base receiver does.
        if(payload == null || payload.isEmpty()) { return; }

        if(isOnlyLuncherBadgeCountPush(payload)) { return; }
    }

    /**
     * COMMENT : Full Screen Push 발생 시, Display 할 Large Icon
     *
     * @param context
     * @param payload : Extra Data
     * @return Notification 창에 나타날 Image
     */
    @Override
    protected Bitmap getNotificationLargeIcon(Context context, Bundle payload) {
        // Always the launcher icon, whatever the payload contains.
        return  BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
    }

    /**
     * COMMENT : Full Screen Push 발생 시, Display 할 Title을 표시
     *
     * @param context
     * @param payload : Extra Data
     * @return Notification 창에 나타날 Title
     */
    @Override
    protected CharSequence getNotificationTitle(Context context, Bundle payload) {
        if(context == null || payload == null) { return null; }
        // Below Nougat (API 24), the app name serves as the title and the payload title is folded
        // into the body by getNotificationContent. From Nougat on, the payload title is used as it
        // stands, or null when the key is absent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return context.getString(R.string.app_name);
        } else {
            return payload.containsKey(TITLE) ? payload.getString(TITLE) : null;
        }
    }

    /**
     * COMMENT : Full Screen Push 발생 시, Display 할 Content을 표시
     *
     * @param context
     * @param payload : Extra Data
     * @return Notification 창에 나타날 Content
     */
    @Override
    protected CharSequence getNotificationText(Context context, Bundle payload) {
        // multiLine true means that below Nougat the bold title and the message are joined by a
        // newline.
        return getNotificationContent(context, payload, true);
    }

    /**
     * COMMENT : Big Notification Push 발생 시, Display 할 Title을 표시
     *
     * @param context
     * @param payload : Extra Data
     * @return Big Notification 창에 나타날 Title
     */
    @Override
    protected CharSequence getBigNotificationTitle(Context context, Bundle payload) {
        return getNotificationTitle(context, payload);
    }

    /**
     * COMMENT : Big Notification Push 발생 시, Display 할 Content을 표시
     *
     * @param context
     * @param payload : Extra Data
     * @return Big Notification 창에 나타날 Content
     */
    @Override
    protected CharSequence getBigNotificationText(Context context, Bundle payload) {
        return getNotificationContent(context, payload, true);
    }

    @Override
    protected boolean isBigNotificationShow(Context context, Bundle payload)  {
        // Always requests the expanded style, so the big title and text hooks are always
        // consulted.
        return true;
    }

    @Override
    protected String getNotification_ChannelId(Bundle payload, boolean isMentionMsg) {
        // Only the mention flag chosen by the caller selects the channel; the payload is not
        // inspected.
        if(isMentionMsg) {
            return FCM_MENTION_CHANNEL_ID;
        } else {
            return FCM_GENERAL_CHANNEL_ID;
        }
    }

    /**
     * COMMENT : Full Screen Push 발생 시, Notification Display ID Return
     *
     * @param context
     * @param payload : Extra Data
     * @return 이벤트 유형별 Display ID 값
     */
    @Override
    protected int getNotificationId(Context context, Bundle payload) {
        // Parses the eventType and eventSubType strings and delegates to the static mapping, which
        // is shared with showMqttNotification and the Gear runnable.
        return getNotificationId(
                EventType.getEventType(payload.getString("eventType")),
                EventSubType.getEventSubType(payload.getString("eventSubType")));
    }

    /**
     * COMMENT : Payload의 Sound Key에 따라 재생할 Sound를 정한다.(Default로 Project의 Resource 사용한다.)
     *
     * @param context
     * @param payload : Extra Data
     * @return Notification Sound
     */
    @Override
    protected Uri getNotificationSound(Context context, Bundle payload) {
        // 일반 알림 메시지용
        Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alert);
        
        // The default is the alert sound. Only a sound value beginning with "BizboxAlpha_Mention"
        // switches to the alarm sound; any other value, or a null one, keeps the alert.
        if(payload != null && payload.containsKey("sound")) {
        	String soundType = payload.getString("sound", null);
            if(soundType == null) { return soundUri; }

            // 멘션 알림 메시지용
            if(soundType.startsWith("BizboxAlpha_Mention")) {
                soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alarm);
            }

            if(soundUri == null) {
                soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alert);
            }
            
        }
        return soundUri;
    }

    private CharSequence getNotificationContent(Context context, Bundle payload, boolean multiLine) {
        if(payload == null || payload == null) { return ""; }

        // This local shadows the MESSAGE field, which is why the key is reached through
        // this.MESSAGE. A missing key yields an empty body.
        CharSequence MESSAGE = payload.containsKey(this.MESSAGE) ? payload.getString(this.MESSAGE) : "";

        // Nougat 미만에서는 메시지 제목을 본문 시작에 볼드체로 붙인다
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            String title = payload.containsKey(this.TITLE) ? payload.getString(this.TITLE) : null;
            // Example below Nougat: title "Mail" and message "Hi" become "Mail\nHi", with "Mail"
            // in bold. An empty title leaves the message unchanged.
            if (title != null && title.length() > 0) {
                MESSAGE = boldFormatInboxStyleLine(context, title, MESSAGE != null ? MESSAGE.toString() : null, multiLine);
            }
        }
        return MESSAGE;
    }

    private Spannable boldFormatInboxStyleLine(Context context, String title, String content, boolean multiLine) {
        // With both parts null there is nothing to show; with only the title null, the content is
        // returned without styling.
        if (title == null && content == null) { return null; }

        if (title == null) {
            return new SpannableString(content);
        } else {
            // The newline separator is for the expanded view and the space is for single-line use;
            // a null content leaves the title alone.
            final String separator = multiLine == true ? "\n" : " ";
            String inBoxContent = "";
            if (content == null) {
                inBoxContent = title;
            } else {
                inBoxContent = title + separator + content;
            }
            Spannable spannable = new SpannableString(inBoxContent);
            // Bold covers characters 0 up to the title length. INCLUSIVE_INCLUSIVE also extends
            // the bold to text later inserted at either edge of the span.
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            return spannable;
        }
    }

    /**
     * Maps an event to its fixed notification id. TALK is split further by subtype, for example
     * TALK with TA101 gives GCM_NOTI_ETC + 2. A null type, an unlisted type or an unlisted TALK
     * subtype all fall back to GCM_NOTI_ETC.
     */
    private static int getNotificationId(EventType eventType, EventSubType eventSubType) {
        int notificationId = GCM_NOTI_ETC;
        if (eventType == null) {
            notificationId = GCM_NOTI_ETC;
        } else if (eventType == EventType.TALK) {
            if (eventSubType == EventSubType.TA001 || eventSubType == EventSubType.AMMT001) {
                notificationId = GCM_NOTI_NORMAL_TALK;
            } else if (eventSubType == EventSubType.TA101 || eventSubType == EventSubType.AMMT101) {
                notificationId = GCM_NOTI_PROJECT_TALK;
            } else if (eventSubType == EventSubType.TA201) {
                notificationId = GCM_NOTI_SYSTEM_TALK;
            } else {
                notificationId = GCM_NOTI_ETC;
            }
        } else if (eventType == EventType.EAPPROVAL) {
            notificationId = GCM_NOTI_EAPPROVAL;
        } else if (eventType == EventType.BOARD) {
            notificationId = GCM_NOTI_BOARD;
        } else if (eventType == EventType.MAIL) {
            notificationId = GCM_NOTI_MAIL;
        } else if (eventType == EventType.SCHEDULE) {
            notificationId = GCM_NOTI_SCHEDULE;
        } else if (eventType == EventType.RESOURCE) {
            notificationId = GCM_NOTI_RESOURCE;
        } else if (eventType == EventType.REPORT) {
            notificationId = GCM_NOTI_REPORT;
        } else if (eventType == EventType.FAX) {
            notificationId = GCM_NOTI_FAX;
        } else if (eventType == EventType.EDMS) {
            notificationId = GCM_NOTI_EDMS;
        } else if (eventType == EventType.PROJECT) {
            notificationId = GCM_NOTI_PROJECT;
        } else if (eventType == EventType.MESSAGE) {
            notificationId = GCM_NOTI_MESSAGE;
        } else if (eventType == EventType.CUST) {
            notificationId = GCM_NOTI_CUST;
        } else {
            notificationId = GCM_NOTI_ETC;
        }
        return notificationId;
    }

    /**
     * viewType 에 따라 알림 동작을 정한다.
     * viewType 이 없으면 NONE, 사용자가 끈 알림 유형이면 ViewType.B(알림만)로 바꾼다.
     * @param context
     * @param payload
     */
    @Override
    protected AlarmAction getNotificationAction(Context context, Bundle payload) {
        // Without a viewType the push gets no tap action at all.
        String viewTypeStringValue = payload.getString("viewType");
        if (viewTypeStringValue == null || viewTypeStringValue.length() == 0) {
            return AlarmAction.NONE;
        }
        ViewType viewType = ViewType.getViewType(viewTypeStringValue);

        String eventTypeName = payload.getString("eventType");
        String eventSubTypeName = payload.getString("eventSubType");
        // User settings are checked only when both the type and the subtype names are present. If
        // that push type is switched off, the view type is forced to B, so the push still alerts
        // but the tap opens nothing.
        if (eventTypeName != null && eventTypeName.length() > 0 && eventSubTypeName != null && eventSubTypeName.length() > 0) {
            if (BizboxNextApplication.isPushTypeEnabled(context, EventType.getEventType(eventTypeName), EventSubType.getEventSubType(eventSubTypeName)) == false) {
                AppLog.info(TAG, "getNotificationAction() viewType Force Change  :::::   ORIGINAL viewType =" + viewType + " -> ViewType.B");
                viewType = ViewType.B;
            }
        }
        return getNotificationAction(viewType);
    }

    /**
     * A opens the app (MOVE_INTENT), B only alerts (ONLY_ALARM), and null or any other value gives
     * NONE.
     */
    public static AlarmAction getNotificationAction(ViewType viewType) {
        if (viewType == null) { return AlarmAction.NONE; }
        switch (viewType) {
            case A:
                return AlarmAction.MOVE_INTENT;
            case B:
                return AlarmAction.ONLY_ALARM;
            default:
                return AlarmAction.NONE;
        }
    }

    /**
     * 런처 배지 카운트를 갱신한다.
     *
     * @param context
     * @param nNewTotalCount : 새 전체 카운트
     */
    @Override
    protected void luncherBadgeCount(Context context, int nNewTotalCount) {
        updateBadgeCount(context, nNewTotalCount);
    }

    /**
     * Writes and broadcasts only on a change: with a stored 5, a new 5 does nothing, while a new 3
     * stores 3 and broadcasts 3. Both wakeup intents and badge-only pushes pass through here.
     */
    public static void updateBadgeCount(Context context, int nNewTotalCount) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        int badgeCount = preferenceStore.getBadgeCount();
        AppLog.info(TAG, "updateBadgeCount() nNewTotalCount:" + nNewTotalCount + ", badgeCount:" + badgeCount);
        if (badgeCount != nNewTotalCount) {
            preferenceStore.setBadgeCount(nNewTotalCount);
            broadCastBadgeCount(context, nNewTotalCount);
        }
    }

    private static void broadCastBadgeCount(Context context, int nNewTotalCount) {
        ComponentName componentName = new ComponentName(context, ProgressActivity.class);
        String packageName = componentName.getPackageName();
        String className = componentName.getClassName();
        // Launchers that listen for this action match the package and class extras to the icon
        // they draw; ProgressActivity is the component whose icon gets the badge.
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", nNewTotalCount);
        intent.putExtra("badge_count_package_name", packageName);
        intent.putExtra("badge_count_class_name", className);
        context.sendBroadcast(intent);
        AppLog.info(TAG, "broadCastBadgeCount() getPackageName:" + packageName + ", getClassName:" + className);
    }

    @Override
    protected boolean isUseWakeLock(Context context) {
        // Whether the base receiver holds a wake lock follows the user's stored preference.
        return PreferenceStore.getInstance(context).isPushWakelock();
    }

    /**
     * Builds and posts a notification from parsed data instead of a Bundle. A NONE action leaves
     * pendingIntent null, so nothing is posted. ONLY_ALARM wraps an empty intent with request code
     * 0 and CANCEL_CURRENT, marked immutable on M and later. MOVE_INTENT uses the current time,
     * cast to int (keeping the low 32 bits), as the request code, so each posted notification
     * keeps its own PendingIntent. It also updates the badge through getWakeupIntent.
     */
    public static void showMqttNotification(Context context, PushMessageData pushData) {
        PendingIntent pendingIntent = null;
        switch (getNotificationAction(pushData.getViewType())) {
            case ONLY_ALARM:
                Intent emptyIntent = new Intent();
                pendingIntent = PendingIntent.getActivity(context, 0, emptyIntent, PendingIntent.FLAG_CANCEL_CURRENT
                        | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
                AppLog.info(TAG, "showNotification() ONLY_ALARM");
                break;
            case MOVE_INTENT:
                AppLog.info(TAG, "showNotification() MOVE_INTENT");
                Intent actionIntent = getWakeupIntent(context, pushData);
                final int intentRequest = (int) System.currentTimeMillis();
                pendingIntent = PendingIntent.getActivity(context, intentRequest, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
        }
        if (pendingIntent == null) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = NotificationFactory.buildNotification(context, R.drawable.ic_launcher, context.getString(R.string.app_name), pushData.getContent(), pendingIntent);
        // Sound and vibration come from the system defaults, and auto-cancel removes the
        // notification once it is tapped.
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Uses the same category id as the Bundle path, so this post replaces any notification of
        // the same category.
        int notificationId = getNotificationId(pushData.getEventType(), pushData.getEventSubType());
        notificationManager.notify(notificationId, notification);
    }

    /**
     * 일반 알림메시지 아이콘 이미지 정의
     *
     * @param context
     */
    @Override
    protected int getNotificationNormalIcon(Context context) {
        return R.mipmap.ic_launcher;
    }


    /**
     * 항상 지정된 작은 아이콘 이미지 설정
     *
     * @param context
     */
    @Override
    protected int getNotificationSmallIcon(Context context) {
        return R.mipmap.notification_small;
    }

    /**
     * Runnable that builds the wakeup intent and passes it, with the category id, to
     * GearNotification. As an inner class, it holds a reference to the enclosing receiver.
     */
    class SendRichNotification implements Runnable {
        private Context context = null;
        private PushMessageData pushMessasgeData = null;

        SendRichNotification(Context context, PushMessageData pushMessasgeData) {
            this.context = context;
            this.pushMessasgeData = pushMessasgeData;
        }

        @Override
        public void run() {
            execSendRichNotification();
        }

        /**
         * Synchronized on this runnable instance. It returns false on a null context, null data or
         * any exception; the exception is logged, not rethrown.
         */
        public synchronized boolean execSendRichNotification() {
            try {
                if (context == null) {
                    return false;
                }

                if (pushMessasgeData == null) {
                    return false;
                }

                Intent intent = getWakeupIntent(context, pushMessasgeData);
                int notificationId = getNotificationId(pushMessasgeData.getEventType(), pushMessasgeData.getEventSubType());//For normal MESSAGE Id
                return GearNotification.getInstance(context).show(notificationId, intent);
            } catch (Exception e) {
                AppLog.logWithException(SendRichNotification.class.getSimpleName(), e.getMessage(), e);
                return false;
            }
        }
    }
}
