/*
 * Handles the three push broadcast actions: registration results and incoming push messages from
 * either GCM or FCM. A registration stores the device id, re-sends it to the server when a login
 * token exists, and then reports the outcome to the static RegistrationListener. A message is
 * checked by the subclass, wakes the screen, gets an AlarmAction, is posted as a notification and
 * is then handed to the subclass hook. A MOVE_INTENT action can be replaced by the static
 * MessageActionListener. The two static listeners are shared by every instance and are read and
 * written only under the class lock.
 */
package com.ixriren.bizbox.next.common.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.NextApplication;
import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.constant.AlarmAction;
import com.ixriren.bizbox.next.common.handler.DataHandler;
import com.ixriren.bizbox.next.common.helper.DataRequestHelper;
import com.ixriren.bizbox.next.common.model.common.DeviceInfo;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.notification.NotificationFactory;
import com.ixriren.bizbox.next.common.service.PushRegisterRequest;
import com.ixriren.bizbox.next.common.util.StringUtils;

/**
 * <pre>
 * PUSH 수신 리시버
 * 1. 개요 : PUSH 수신 리시버
 * 2. 처리내용 : GCM을 통해 받은 PUSH 메세지를 수신하여 Notification을 화면에 보여주고, activity로 전달한다.
 * </pre>
 */
public abstract class AbstractGCMReceiver extends BroadcastReceiver {

	private static final String TAG = "AbstractGCMReceiver";
	/**
	 * PUSH 데이터의 사운드 키
	 */
	public static final String KEY_SOUND = "sound";
	/**
	 * PushSetting에서 설정하고자 하는 멘션 SoundKey 이름
	 */
	public static final String MENTION_SOUND_FILE_NAME = "BizboxAlpha_Mention";
		
	/**
	 * Milliseconds, as PowerManager.WakeLock.acquire(long) expects, so a wake lock releases itself
	 * after 5 seconds.
	 */
	private static final int WAKE_LOCK_TIMEOUT = 5000;
	
	/**
	 * Static so that a listener set once by the app applies to every receiver instance; null means
	 * MOVE_INTENT actions are used unchanged.
	 */
	private static MessageActionListener listener;
	/**
	 * Null means registration results are stored but reported to no one.
	 */
	private static RegistrationListener registListener;
	
	@Override
	public void onReceive(Context context, Intent intent) {
        
        // Any action other than these three strings is ignored without logging.
        if (intent.getAction().equals("com.ixriren.bizbox.next.tab.push.REGISTRATION")) {
            handleRegistration(context, intent);
        } else if (intent.getAction().equals("com.ixriren.bizbox.next.tab.push.RECEIVE")) {
        	handleReceive(context, intent);
        } else if (intent.getAction().equals("com.ixriren.bizbox.next.tab.push.FCM_RECEIVE")) {
        	handleFcmReceive(context, intent);
        }
	}
	
    /**
     * 디바이스 등록 Handle 함수.
     * @param context
     * @param intent
     */
	private void handleRegistration(final Context context, Intent intent) {
	    NextLog.d(TAG, "------handleRegistration()------");
        // Stays null unless a non-empty id arrives, so the listener gets null for the error,
        // unregistered and empty-id cases alike.
        String registrationId = null;
        String error = intent.getStringExtra("error");
        if (error != null) {
            NextLog.e(TAG, "Registration error - " + error, null);
            // Only the error case clears the stored id (to an empty string); the unregistered and
            // empty-id cases leave the previously stored id in place.
            DeviceInfo.setRegistrationId(context, "");
            Toast.makeText(context, "Push Registration error!", Toast.LENGTH_LONG).show();
        } else {
            String unregistered = intent.getStringExtra("unregistered");
            if (unregistered != null) {
                NextLog.e(TAG, "Registration unregistered - " + unregistered, null);
                Toast.makeText(context, "Push Registration unregistered!", Toast.LENGTH_LONG).show();
            } else {
                registrationId = intent.getStringExtra("registration_id");
                if (StringUtils.isEmpty(registrationId)) {
                    NextLog.e(TAG, "Registration unregistered is invalid", null);
                    Toast.makeText(context, "Push Registration unregistered is invalid!", Toast.LENGTH_LONG).show();
                    // Turns an empty string into null so that the listener only ever sees a real
                    // id or null.
                    registrationId = null;
                } else {
                    NextLog.d(TAG, "Registration registrationId=" + registrationId);
                    DeviceInfo.setRegistrationId(context, registrationId);
                    
                    if (context != null) {
    					NextApplication application = (NextApplication)context.getApplicationContext();
    	                // When the application holds no session context, a fresh NextSContext is
    	                // built from the context, so the token check below still has an object to
    	                // ask.
    	                NextSContext nextSContext = ( application == null ? null : application.getNextSContext() );
    	                if (nextSContext == null) {
    	                    nextSContext = new NextSContext(context);
    	                }
    					
    					// The id is sent to the server only for a session with a token. This reads
    					// back the id stored on the line above, so it depends on setRegistrationId
    					// having succeeded.
    					if ( StringUtils.isNotEmpty(nextSContext.getToken()) && StringUtils.isNotEmpty(DeviceInfo.getRegistrationId(context)) ) {
                            try {
                                PushRegisterRequest pr = new PushRegisterRequest(context, nextSContext);
                                synchronized (this) {
                                    DataRequestHelper.request(context, new DataHandler() {
                                        
                                        @Override
                                        public void error(GatewayResponse response) {
                                            // Only a failed update is shown to the user; a
                                            // successful response is ignored.
                                            Toast.makeText(context, "Push Id Update Fail", Toast.LENGTH_LONG).show();
                                        }
                                        
                                        @Override
                                        public void handle(GatewayResponse response) {}
                                    }, pr, null);
                                }
                            } catch (Exception e) {
                                // Any exception while building or sending the request is printed
                                // and swallowed, so the listener below is still notified.
                                e.printStackTrace();
                            }
                        }
					}
                }
            }
        }
        
        // Runs for every outcome, success or not, once the branches above have finished.
        synchronized (AbstractGCMReceiver.class) {
			if (registListener != null) {
				registListener.onRegistrationIdReceived(registrationId);
			}
		}
    } // end of handleRegistration()
	
	
	/**
	 * Subclass hooks. handleReceive, showNotification and the two notification builders call them
	 * in that order for each push, all with the same extras Bundle.
	 */
	protected abstract boolean validationCheckData( Context context, Bundle extras );
	protected abstract boolean isBigNotificationShow(Context context, Bundle extras);

    protected abstract AlarmAction getNotificationAction(Context context, Bundle extras);
    protected abstract Intent getWakeupIntent(Context context, Bundle extras);
    /**
     * Posting under an id that is already shown replaces that notification instead of adding a new
     * one.
     */
    protected abstract int getNotificationId( Context context , Bundle extras );
	protected abstract int getNotificationSmallIcon(Context context);
    protected abstract int getNotificationNormalIcon(Context context);
    protected abstract Bitmap getNotificationLargeIcon(Context context, Bundle extras);
    /**
     * isMention is true only when the push's sound key starts with MENTION_SOUND_FILE_NAME.
     */
    protected abstract String getNotification_ChannelId(Bundle extras, boolean isMention);
    protected abstract CharSequence getNotificationTitle( Context context , Bundle extras );
    protected abstract CharSequence getNotificationText( Context context , Bundle extras );
    protected abstract CharSequence getBigNotificationTitle( Context context , Bundle extras );
	protected abstract CharSequence getBigNotificationText( Context context , Bundle extras );
    protected abstract Uri getNotificationSound( Context context , Bundle extras );
    protected abstract boolean isUseWakeLock( Context context );
    protected abstract void luncherBadgeCount( Context context, int count );
    protected abstract void childClassPushProcess ( Context context, Bundle extras );

	/**
	 * Processes a RECEIVE push in fixed steps: validate, wake the screen, resolve the action, post
	 * the notification, then run the subclass hook.
	 */
	protected final void handleReceive(Context context, Intent intent) {

		Bundle extras = intent.getExtras();
		NextLog.i(TAG, "########################### AbstractGCMReceiver PUSH DATA ##########################");
		NextLog.i(TAG, "intent : " + intent);
		NextLog.i(TAG, "intent.getExtras().getString(\"msg\") : " + intent.getExtras().getString("msg"));
		// Logs every extra key and value before any validation takes place.
		for (String key : extras.keySet()) {
            Object value = extras.get(key);
            NextLog.i(TAG, "key=" + key + ", value=" + value);
        }
		NextLog.i(TAG, "################################################################");

		try {

			// [PUSH] 메시지 데이터 유효성 체크
			if ( validationCheckData ( context , extras ) == false ) {
				// Invalid data stops the push before the wake lock is taken, so a rejected push
				// neither wakes the screen nor posts anything.
				return;
			}

			// [PUSH] 잠금화면 백라이트 처리
			acquireWakeLock ( context ) ;

			AlarmAction action = getNotificationAction ( context , extras );
			// Only MOVE_INTENT is passed to the listener, which may return any action, including
			// NONE to drop the notification.
			if ( action == AlarmAction.MOVE_INTENT ) {
				synchronized ( AbstractGCMReceiver.class ) {
					if (listener != null) {
						action = listener.resolveAction ( extras );
					}
				}
			}

			// [PUSH] Notification 노출
			if ( action != AlarmAction.NONE ) {
				// showNotification returns without posting for any action except ONLY_ALARM and
				// MOVE_INTENT. childClassPushProcess still runs in that case, because only NONE
				// skips both calls.
				showNotification ( context , action , extras );
				
				// 자식 클래스에서 처리하는 부분
				childClassPushProcess ( context , extras );
			}

		} catch (Exception e) {
			// [ERROR] 처리과정 로그 및 알림 Toast.
		    NextLog.e(TAG, "notification error", e);
		    // A null message is joined as text, giving for example "Notification error\n null".
		    String errorMessage = e.getMessage();
		    errorMessage = "\n "+errorMessage;
			Toast.makeText(context, "Notification error" + errorMessage, Toast.LENGTH_LONG).show();
		}

	} // end of handleReceive()

	/**
	 * Takes the same steps as handleReceive, for pushes arriving with the FCM_RECEIVE action.
	 */
	protected final void handleFcmReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		NextLog.i(TAG, "########################### AbstractGCMReceiver PUSH DATA ##########################");
		NextLog.i(TAG, "intent : " + intent);
		NextLog.i(TAG, "intent.getExtras().getString(\"msg\") : " + intent.getExtras().getString("msg"));
		for (String key : extras.keySet()) {
			Object value = extras.get(key);
			NextLog.i(TAG, "key=" + key + ", value=" + value);
		}
		NextLog.i(TAG, "################################################################");

		try {

			// [PUSH] 메시지 데이터 유효성 체크
			if ( validationCheckData ( context , extras ) == false ) {
				return;
			}

			// [PUSH] 잠금화면 백라이트 처리
			acquireWakeLock ( context ) ;

			AlarmAction action = getNotificationAction ( context , extras );
			if ( action == AlarmAction.MOVE_INTENT ) {
				synchronized ( AbstractGCMReceiver.class ) {
					if (listener != null) {
						action = listener.resolveAction ( extras );
					}
				}
			}

			// [PUSH] Notification 노출
			if ( action != AlarmAction.NONE ) {
				showNotification ( context , action , extras );

				// 자식 클래스에서 처리하는 부분
				childClassPushProcess ( context , extras );
			}

		} catch (Exception e) {
			// [ERROR] 처리과정 로그 및 알림 Toast.
			NextLog.e(TAG, "notification error", e);
			String errorMessage = e.getMessage();
			errorMessage = "\n "+errorMessage;
			Toast.makeText(context, "Notification error" + errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	@SuppressWarnings("deprecation")
	private void showNotification(Context context, AlarmAction action, Bundle extras) {
		PendingIntent pendingIntent;
		switch(action) {
		
            case ONLY_ALARM:
                // The tap target is an empty Intent, so the notification only alerts the user and
                // leads to no particular screen.
                pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT
                        | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
                NextLog.d(TAG, "showNotification() ONLY_ALARM");
                break;
    
            case MOVE_INTENT:
                NextLog.d(TAG, "showNotification() MOVE_INTENT");
                Intent intent = getWakeupIntent(context, extras);
                // The request code is the current time truncated to an int, so each MOVE_INTENT
                // push gets its own PendingIntent and an earlier notification keeps its own
                // extras. For example, two pushes 1 ms apart get codes that differ by 1.
                pendingIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
                
            default:
                // No notification manager lookup or notify call happens for other actions.
                return;
		
		}
		
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification;
		// Devices older than Jelly Bean get a notification from NotificationFactory; newer ones
		// get one from NotificationCompat.Builder.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            notification = getNotificatonForJellabeanLow(context, extras, pendingIntent);
        } else {
            notification = getNotificatonForJellabeanHigh(context, extras, pendingIntent, notificationManager);
        }
        
        // Notification을 하나만 유지하기 위해
        // 받은 Notification의 ID를 활용
		int notification_id = getNotificationId(context, extras);
        notificationManager.notify(notification_id, notification);

    }

	@SuppressWarnings("deprecation")
    private Notification getNotificatonForJellabeanLow(Context context, Bundle extras, PendingIntent pendingIntent) {
        CharSequence contentShortTitle = getNotificationTitle(context, extras);
        
		CharSequence contentTitle = getNotificationTitle(context, extras);
		
        Notification notification = NotificationFactory.buildNotification(context, getNotificationNormalIcon(context),
                contentShortTitle == null ? null : contentShortTitle.toString(),
                contentTitle == null ? null : contentTitle.toString(), pendingIntent);
        // Alerting follows the ringer mode. Vibrate mode uses the default vibration only. Normal
        // mode uses the subclass sound, or the default sound when that sound is null. Silent mode
        // sets no defaults at all.
        int defaults = 0;
        int mode = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
        switch (mode) {
            case AudioManager.RINGER_MODE_VIBRATE:
                defaults = Notification.DEFAULT_VIBRATE;
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                Uri sound = getNotificationSound(context, extras);
                if (sound != null) {
                    notification.sound = sound;
                } else {
                    defaults = Notification.DEFAULT_SOUND;
                }
                break;
            default:
                break;
        }
        notification.defaults = defaults;
        // Plain assignment, so any flags the factory set are replaced by auto-cancel alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    @SuppressLint("NewApi")
    private Notification getNotificatonForJellabeanHigh(Context context, Bundle extras, PendingIntent pendingIntent,
            NotificationManager notificationManager) {
        NotificationCompat.Builder builder;
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        	// 멘션 사운드 여부에 따라 사용할 Notification Channel을 선택한다.
			String soundKey = extras.getString( KEY_SOUND, null );
			boolean isMention = false;
			NotificationChannel notificationChannel = null;
			
			// A missing sound key and a non-mention sound key both take the non-mention channel;
			// only a key starting with the mention name, such as "BizboxAlpha_Mention2", takes the
			// mention channel.
			if(soundKey == null) {
				isMention = false;
				notificationChannel = notificationManager.getNotificationChannel(getNotification_ChannelId(extras, isMention));
			} else if(soundKey.startsWith( MENTION_SOUND_FILE_NAME ) ) {
				isMention = true;
				notificationChannel = notificationManager.getNotificationChannel(getNotification_ChannelId(extras, isMention));
			} else {
				isMention = false;
				notificationChannel = notificationManager.getNotificationChannel(getNotification_ChannelId(extras, isMention));
			}
        	
        	if(notificationChannel != null) {
        		// Used only when the manager already knows a channel with that id; otherwise the
        		// builder below gets no channel id.
        		builder = new NotificationCompat.Builder(context, notificationChannel.getId());
        	} else {
        		//TODO 푸시 채널생성
        		builder = new NotificationCompat.Builder(context);
			}
        	
		} else {
		    builder = new NotificationCompat.Builder(context);
		}
        
        // Stamps the post time as the notification time instead of any time in the push data.
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        
		CharSequence contentTitle = getNotificationTitle(context, extras); // 알림창 타이틀
		CharSequence contentText = getNotificationText(context, extras); // 알림창 메시지
		int icon = getNotificationSmallIcon(context); // 알림창 아이콘
		
		builder.setSmallIcon(icon);
		Bitmap largeIcon = getNotificationLargeIcon(context, extras); // 알림창 라지아이콘
        builder.setLargeIcon(largeIcon);
        
        // An empty title is left unset, while an empty text is still set.
        if (contentTitle != null && contentTitle.length() > 0) {
            builder.setContentTitle(contentTitle);
        }
        
        if (contentText != null) {
            builder.setContentText(contentText);
        }
        
        // BigText 스타일: 별도 제목/본문이 없으면 기본 제목/본문을 사용한다.
        if (isBigNotificationShow(context, extras)) {
        	
        	CharSequence bigContentTitle = getBigNotificationTitle(context, extras); // BigText 제목
        	CharSequence bigContentText = getBigNotificationText(context, extras); // BigText 알림창 메시지
        	
        	NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        	
        	if (bigContentTitle != null && bigContentTitle.length() > 0) {
        		bigStyle.setBigContentTitle(bigContentTitle);
        	} else if (contentTitle != null && contentTitle.length() > 0) {
        		bigStyle.setBigContentTitle(contentTitle);
        	}
        	
        	if (bigContentText != null){
        		bigStyle.bigText(bigContentText);
        	} else if (contentText != null) {
        		bigStyle.bigText(contentText);
        	}
         	
        	builder.setStyle(bigStyle);
        }
        
        // Uses the same ringer-mode rules as the pre-Jelly Bean path. A custom sound goes through
        // setSound and leaves defaults at 0, so it plays without default vibration.
        int defaults = 0;
        
        int mode = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
        
        switch (mode) {
            case AudioManager.RINGER_MODE_VIBRATE:
                defaults = Notification.DEFAULT_VIBRATE;
                break;
                
            case AudioManager.RINGER_MODE_NORMAL:
                Uri sound = getNotificationSound(context, extras);
                
                if (sound != null) {
                    builder.setSound(sound);
                    
                } else {
                    defaults = Notification.DEFAULT_SOUND;
                }
                break;
                
            default:
                break;
        }
        
        builder.setDefaults(defaults);
        // From Android O onward, the system applies the channel's sound and vibration settings
        // rather than those set on the builder.
        return builder.build();
    }
	
	
	/**
     * <pre>
     * PUSH 메세지 수신 시 디바이스의 WAKELOCK를 설정한다.
     * 1. 개요 : PUSH 메세지 수신 시 디바이스의 WAKELOCK를 설정한다.
     * 2. 처리내용 : 디바이스 잠금화면 상태에서도 잠시 WAKELOCK을 설정하고 해제한다.
     * </pre>
     * 
     * @param context 컨텍스트
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("Wakelock")
	private void acquireWakeLock(Context context) {
        
        // Logged on every push, even when the subclass turns the wake lock off.
        NextLog.i(TAG, "Acquiring wake lock");
        if ( isUseWakeLock(context) ) {
            PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on, and ON_AFTER_RELEASE
            // keeps it on briefly after release.
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, TAG);
            // The timed acquire needs no release call; the lock ends after WAKE_LOCK_TIMEOUT.
            wakeLock.acquire(WAKE_LOCK_TIMEOUT);
        }
    }
    
    
    /**
     * <pre>
     * 새로운 메세지 수신 시 MessageActionListener를 설정
     * 1. 개요 : 새로운 메세지 수신 시 사용할 MessageActionListener를 설정
     * 2. 처리내용 : MOVE_INTENT 알림 수신 시 전달받은 MessageActionListener에 Push Message를 전달하여 처리 액션을 결정한다.
     * </pre>
     */
    public static void setListener(MessageActionListener newListener) {
        synchronized (AbstractGCMReceiver.class) {
            // Uses the same class lock that handleReceive holds while reading this field; passing
            // null turns the override off.
            listener = newListener;
        }
    }
    
    /**
     * <pre>
     * 기기 등록 시 RegistrationListener를 설정
     * 1. 개요 : APP 시작 시 GCM서비스로부터 기기 등록 결과를 받아오기 위해 사용
     * 2. 처리내용 : 등록된 Listener에서 기기등록이 완료된 시점에 registrationId를 전달한다.
     * 
     * </pre>
     * 
     */
    public static void setRegistrationListener(RegistrationListener newListener) {
    	synchronized (AbstractGCMReceiver.class) {
    		// Passing null stops registration results from being reported.
    		registListener = newListener;
    	}
    }
    
} // end of AbstractGCMReceiver
