// Stand-in for Firebase's com.google.firebase.messaging.RemoteMessage (not served at the version
// the code calls): a push message, its data map and optional notification part. Build one with
// RemoteMessage.Builder (data) or from a Bundle of extras (data, plus "gcm.n.*" notification keys).
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Only String extras count: gcm.n.* keys, prefix cut, form the notification; google.*, from and
 * collapse_key are dropped; the rest is data. E.g. gcm.n.title=Hi and k=v give data {k=v} and
 * title Hi.
 */
public final class RemoteMessage {

    private static final String NOTIFICATION_PREFIX = "gcm.n.";

    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        Map<String, String> values = new HashMap<String, String>();
        Map<String, String> notificationValues = new HashMap<String, String>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (!(value instanceof String)) {
                    continue;
                }
                if (key.startsWith(NOTIFICATION_PREFIX)) {
                    notificationValues.put(key.substring(NOTIFICATION_PREFIX.length()), (String) value);
                } else if (!key.startsWith("google.") && !key.equals("from") && !key.equals("collapse_key")) {
                    values.put(key, (String) value);
                }
            }
        }
        this.data = Collections.unmodifiableMap(values);
        this.notification = notificationValues.isEmpty() ? null : new Notification(notificationValues);
    }

    private RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<String, String>(data));
        this.notification = null;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final Map<String, String> values;

        Notification(Map<String, String> values) {
            this.values = values;
        }

        public String getTitle() {
            return values.get("title");
        }

        public String getBody() {
            return values.get("body");
        }

        public String getIcon() {
            return values.get("icon");
        }

        public String getColor() {
            return values.get("color");
        }

        public String getSound() {
            return values.get("sound");
        }

        public Uri getLink() {
            String link = values.get("link");
            return link == null ? null : Uri.parse(link);
        }

        public String getTag() {
            return values.get("tag");
        }
    }

    public static class Builder {

        private final Map<String, String> data = new HashMap<String, String>();

        /**
         * The to address is dropped, where Firebase keeps it for getTo; built messages carry only
         * data.
         */
        public Builder(String to) {
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(data);
        }
    }
}
