// Stand-in for the Samsung Rich Notification SDK's
// com.samsung.android.sdk.richnotification.SrnRichNotificationManager (the SDK is not served).
// There is no watch service to forward to: isConnected reads the same system setting as the real
// SDK (RICH_NOTIFICATION_AVAILABLE), notify checks and accepts the notification and returns its
// id, and no watch events ever arrive.
package com.samsung.android.sdk.richnotification;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SrnRichNotificationManager {

    private static final String TAG = "RichNotification";

    public enum ErrorType {
        UNKNOWN_ERROR, PERMISSION_DENIED, NOT_SUPPORTED
    }

    public interface EventListener {
        void onError(UUID uuid, ErrorType error);

        void onRead(UUID uuid);

        void onRemoved(UUID uuid);
    }

    private final Context context;
    private final List<EventListener> listeners = new ArrayList<EventListener>();
    private boolean started;

    public SrnRichNotificationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start() {
        // Only a flag is set; the real manager connects to the watch's notification service here.
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isConnected() {
        return Settings.System.getInt(context.getContentResolver(), "RICH_NOTIFICATION_AVAILABLE", 0) == 1;
    }

    public UUID notify(SrnRichNotification notification) {
        if (!started) {
            throw new IllegalStateException("The manager is not started.");
        }
        if (notification == null) {
            throw new NullPointerException("notification is null");
        }
        if (notification.getPrimaryTemplate() == null) {
            throw new IllegalArgumentException("Primary template is null.");
        }
        Log.i(TAG, "notify " + notification.getUuid());
        return notification.getUuid();
    }

    public void showErrorToast(UUID uuid, String errorMessage) {
        if (!started) {
            throw new IllegalStateException("The manager is not started.");
        }
        if (uuid == null) {
            throw new NullPointerException("uuid is null.");
        }
        if (errorMessage == null) {
            throw new NullPointerException("errorMessage is null.");
        }
        Log.i(TAG, "showErrorToast " + uuid + ": " + errorMessage);
    }

    public void registerRichNotificationListener(EventListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener is null.");
        }
        listeners.add(listener);
    }

    public void unregisterRichNotificationListener(EventListener listener) {
        listeners.remove(listener);
    }
}
