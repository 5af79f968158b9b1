/*
 * Ties the app's activities to two outside event sources and hands both on to the added
 * BaseFragments. Between onStart and onStop it holds an MqttReceiverRegistry whose status, message
 * and push callbacks fan out to every added fragment. Between onResume and onPause it installs a
 * listener on AbstractGCMReceiver, so an incoming push asks the visible fragments, through
 * getPushNotificationAction, how it is shown. It also cancels notifications and captures a view
 * into a PNG that a sketch screen receives as its background.
 */
package com.ixriren.bizbox.next.tab.core.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.ixriren.bizbox.next.common.constant.AlarmAction;
import com.ixriren.bizbox.next.common.receiver.AbstractGCMReceiver;
import com.ixriren.bizbox.next.common.receiver.MessageActionListener;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.note.NoteSketchActivity;
import com.ixriren.bizbox.next.tab.push.BizboxGCMReceiver;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.service.MqttReceiverRegistry;
import com.ixriren.bizbox.next.tab.service.data.MQTTConnectionStatusType;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's activities. While started it receives the MQTT broadcasts of the MQTT service
 * and passes them on to its fragments; while resumed it decides how a push is shown.
 */
public class BaseActivity extends FragmentActivity {

	private static final String TAG = "BaseActivity";

	/**
	 * Created on the first onStart and kept for the activity's life; registered on every start and
	 * unregistered on every stop.
	 */
	private MqttReceiverRegistry mqttRegistry;

	/**
	 * One instance for the activity, so onResume and onPause install and clear the same listener;
	 * it wraps the raw push extras in PushMessageData before asking the fragments.
	 */
	private final MessageActionListener pushActionListener = new MessageActionListener() {
		@Override
		public AlarmAction resolveAction(Bundle extras) {
			return getPushNotificationAction(new PushMessageData(extras));
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		applyMqttPahoServiceBinding();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only while resumed does this activity answer how a push is shown.
		AbstractGCMReceiver.setListener(pushActionListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared on leaving the front, so the receiver is not left pointing at a paused
		// activity's fragments.
		AbstractGCMReceiver.setListener(null);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Covers an activity stopped before the registry was ever created.
		if (mqttRegistry != null) {
			mqttRegistry.unregister(this);
		}
	}

	/**
	 * Registers for the MQTT service's status and message broadcasts (again, if already
	 * registered).
	 */
	public void applyMqttPahoServiceBinding() {
		// The callbacks go through the overridable onMqtt* methods, so a subclass can act before,
		// or instead of, the fan-out to fragments.
		if (mqttRegistry == null) {
			mqttRegistry = new MqttReceiverRegistry(this, new MqttReceiverRegistry.MqttEventListener() {
				@Override
				public void onStatusChanged(MQTTConnectionStatusType status) {
					onMqttConnectionStatus(status);
				}

				@Override
				public void onMessageReceived(String topic, MQTTDataResponse data) {
					onMqttMessage(topic, data);
				}

				@Override
				public void onPushMessageReceived(PushMessageData pushMessageData) {
					onMqttPushMessage(pushMessageData);
				}
			});
		} else {
			// Unregister before registering again, so a call while already registered does not
			// stack a second registration.
			mqttRegistry.unregister(this);
		}
		mqttRegistry.register();
	}

	/**
	 * The fragments of this activity that are added.
	 */
	protected List<BaseFragment> getAddedFragments() {
		List<BaseFragment> result = new ArrayList<>();
		// Only the activity's own fragment manager is read: child fragments nested inside other
		// fragments get no MQTT events from here, and non-BaseFragment or detached entries are
		// skipped.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof BaseFragment && fragment.isAdded()) {
				result.add((BaseFragment) fragment);
			}
		}
		return result;
	}

	/**
	 * The fragments the manager holds (an empty list without a manager).
	 */
	public List<Fragment> getFragmentsFromManager(FragmentManager manager) {
		// A null manager gives a fresh empty list, so callers can loop without a null check.
		return manager == null ? new ArrayList<Fragment>() : manager.getFragments();
	}

	public List<Fragment> getAllFragments(FragmentManager manager) {
		return getFragmentsFromManager(manager);
	}

	public List<Fragment> getFragments(FragmentManager manager) {
		return getFragmentsFromManager(manager);
	}

	public void onMqttConnectionStatus(MQTTConnectionStatusType status) {
		for (BaseFragment fragment : getAddedFragments()) {
			fragment.onMqttConnectionStatus(status);
		}
	}

	public void onMqttMessage(String topic, MQTTDataResponse response) {
		for (BaseFragment fragment : getAddedFragments()) {
			fragment.onMqttMessage(topic, response);
		}
	}

	/**
	 * A push that came over MQTT: the fragments get it, then it is shown as a notification unless
	 * the screen says otherwise.
	 */
	public void onMqttPushMessage(PushMessageData data) {
		// A null push reaches neither the fragments nor the notification area.
		if (data == null) {
			return;
		}
		for (BaseFragment fragment : getAddedFragments()) {
			fragment.onMqttPushMessage(data);
		}
		// Asked after the fragments had the data, so a visible screen that shows the message
		// itself can answer NONE and suppress the notification.
		if (getPushNotificationAction(data) != AlarmAction.NONE) {
			BizboxGCMReceiver.showMqttNotification(this, data);
		}
	}

	/**
	 * How a push is shown while this activity is in front: the first visible fragment that wants
	 * something other than a notification opening its target decides.
	 */
	public AlarmAction getPushNotificationAction(PushMessageData data) {
		// The default when no visible fragment has an opinion.
		AlarmAction action = AlarmAction.MOVE_INTENT;
		for (BaseFragment fragment : getAddedFragments()) {
			if (!fragment.isVisible()) {
				continue;
			}
			AlarmAction fragmentAction = fragment.getPushNotificationAction(data);
			// Null or the default does not decide, and the loop goes on. For example, visible
			// fragments answering MOVE_INTENT and then NONE return NONE, so onMqttPushMessage
			// shows no notification.
			if (fragmentAction != null && fragmentAction != action) {
				return fragmentAction;
			}
		}
		return action;
	}

	/**
	 * Removes the notification of the given id (BizboxGCMReceiver.GCM_NOTI_*) from the status bar,
	 * as a screen does when it opens the part the notification is about.
	 */
	public void cancelNotification(int notificationId) {
		cancelNotification(this, notificationId);
	}

	public static void cancelNotification(Context context, int notificationId) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// getSystemService may give null; then nothing is cancelled.
		if (manager != null) {
			manager.cancel(notificationId);
		}
	}

	/**
	 * Saves a picture of the view for the sketch screen, then starts it for a result.
	 */
	public void captureViewAndStart(View view, Intent intent, int requestCode, Drawable background) {
		// The path extra must be in the intent before it is started, since the started screen
		// reads it from its extras.
		putCapturedView(this, view, intent, background);
		startActivityForResult(intent, requestCode);
	}

	public void startActivityWithCapture(View view, Intent intent, int requestCode, Drawable background) {
		captureViewAndStart(view, intent, requestCode, background);
	}

	/**
	 * Draws the view (over the background, if any) into a PNG file and names it in the intent as
	 * the sketch background. A view not laid out yet is left out.
	 */
	public static void putCapturedView(Context context, View view, Intent intent, Drawable background) {
		// A zero width or height means the view is not laid out, and createBitmap rejects zero
		// sizes; the intent then goes out without a background path.
		if (context == null || view == null || intent == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
			return;
		}
		// ARGB_8888 takes four bytes a pixel: a 1080×1920 view needs 1080·1920·4 = 8,294,400
		// bytes, freed again in the finally block.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The background is drawn first, stretched to the view's size, so the view paints over it
		// and its transparent parts show the background.
		if (background != null) {
			background.setBounds(0, 0, view.getWidth(), view.getHeight());
			background.draw(canvas);
		}
		view.draw(canvas);

		File dir = BizboxNextApplication.getExternalCachePath(context, BizboxNextApplication.PATH_TYPE_IMAGE);
		// The mkdirs result is not checked; if the folder cannot be made, the stream constructor
		// throws and the catch only logs it.
		dir.mkdirs();
		// The millisecond time in the name keeps successive captures from overwriting one another.
		File file = new File(dir, "capture_" + System.currentTimeMillis() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			// Reached only when opening and writing did not throw, so a failed capture leaves the
			// intent without the path extra.
			intent.putExtra(NoteSketchActivity.EXTRA_BG_IMAGE_PATH, file.getAbsolutePath());
		} catch (Exception e) {
			AppLog.debug(TAG, "putCapturedView() " + e.getMessage());
		} finally {
			// The bitmap is released on every path; only the PNG file outlives this call.
			bitmap.recycle();
		}
	}
}
