// Stand-in for the Samsung Rich Notification SDK's
// com.samsung.android.sdk.richnotification.SrnRichNotification (the SDK is not served): a rich
// notification for the watch, its templates, alert and actions.
package com.samsung.android.sdk.richnotification;

import android.content.Context;

import com.samsung.android.sdk.richnotification.templates.SrnPrimaryTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds whatever its setters are given. getUuid and getPrimaryTemplate are its only getters, so
 * the readout, icon, title, alert and popup types, the associated notification id and the actions
 * are stored but never read back. addActions keeps appending to the same list.
 */
public class SrnRichNotification {

    public enum AlertType {
        SILENCE, VIBRATION, SOUND, SOUND_AND_VIBRATION
    }

    public enum PopupType {
        NORMAL, NONE
    }

    private final UUID uuid;
    private Integer androidNotificationId;
    private String readoutTitle;
    private String readoutMessage;
    private SrnImageAsset icon;
    private String title;
    private SrnPrimaryTemplate primaryTemplate;
    private AlertType alertType = AlertType.SOUND;
    private PopupType popupType;
    private final List<SrnAction> actions = new ArrayList<SrnAction>();

    public SrnRichNotification(Context context) {
        this(context, UUID.randomUUID());
    }

    public SrnRichNotification(Context context, UUID uuid) {
        if (context == null) {
            throw new NullPointerException("context is null.");
        }
        if (uuid == null) {
            throw new NullPointerException("uuid is null.");
        }
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setAssociatedAndroidNotification(int id) {
        androidNotificationId = id;
    }

    public void setReadout(String title, String message) {
        readoutTitle = title;
        readoutMessage = message;
    }

    public void setIcon(SrnImageAsset icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrimaryTemplate(SrnPrimaryTemplate primaryTemplate) {
        this.primaryTemplate = primaryTemplate;
    }

    public void setAlertType(AlertType alertType, PopupType popupType) {
        if (alertType == null) {
            throw new NullPointerException("alertType is null,");
        }
        if (popupType == null) {
            throw new NullPointerException("popupType is null,");
        }
        this.alertType = alertType;
        this.popupType = popupType;
    }

    public void addActions(List<? extends SrnAction> actions) {
        if (actions == null) {
            throw new NullPointerException("actions is null.");
        }
        this.actions.addAll(actions);
    }

    SrnPrimaryTemplate getPrimaryTemplate() {
        return primaryTemplate;
    }
}
