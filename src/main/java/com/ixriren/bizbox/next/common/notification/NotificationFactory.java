/*
 * Builds a basic notification with a title, text, small icon and tap intent, choosing the builder
 * by platform version.
 */
package com.ixriren.bizbox.next.common.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class NotificationFactory {

	@SuppressLint("NewApi")
	public static Notification buildNotification(Context context, int iconResId, String contentTitle,
												 String contentText, PendingIntent contentIntent) {

		Notification notification;
		// Notification.Builder.build() exists only from API 16, so older devices use the support
		// library builder. SuppressLint hides the lint warning for the newer branch.
		if (Build.VERSION.SDK_INT < 16) {
			notification = new NotificationCompat.Builder(context).setContentTitle(contentTitle)
					.setContentText(contentText).setSmallIcon(iconResId).setContentIntent(contentIntent).build();
		} else {
			notification = new Notification.Builder(context).setContentTitle(contentTitle)
					.setContentText(contentText).setSmallIcon(iconResId).setContentIntent(contentIntent).build();
		}

		return notification;
	}

}
