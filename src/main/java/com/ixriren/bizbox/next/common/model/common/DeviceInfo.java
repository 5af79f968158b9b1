/*
 * Gathers the device's model, OS release, app version and a device id. The device id is read from
 * the "DeviceInfo" SharedPreferences file. When it is absent, it is taken from AppInfo.getDeviceId
 * and saved there, so later reads get the same value. The push registration id is kept in the same
 * file and is read and written only through the static methods.
 */
package com.ixriren.bizbox.next.common.model.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.util.AppInfo;

public class DeviceInfo {

    public static final String DEVICE_INFO_NAME = "DeviceInfo";

    public static final String PREFERENCES_KEY_DEVICE_ID = "deviceId";
    public static final String PREFERENCES_KEY_REGISTRATION_ID = "registrationId";
    /**
     * model number
     */
    private String model;
    /**
     * OS Version
     */
    private String osVersion;
    /**
     * app version
     */
    private String appVersion;
    /**
     * device id
     */
    private String deviceId;

    /**
     * @return the deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * @param deviceId the deviceId to set
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @return the appVersion
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * @param appVersion the appVersion to set
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * @return the model
     */
    public String getModel() {
        return model;
    }

    /**
     * @param model the model to set
     */
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * @return the osVersion
     */
    public String getOsVersion() {
        return osVersion;
    }

    /**
     * @param osVersion the osVersion to set
     */
    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * The stored id wins when present. Otherwise an id is fetched from AppInfo and saved, while
     * model and OS release come from android.os.Build.
     */
    public DeviceInfo(Context context) {

        // 해당이름에 맞는 SharedPreferences를 반환
        SharedPreferences sp = context.getSharedPreferences(DEVICE_INFO_NAME, 0);
        if (sp == null) {
            NextLog.warn(DEVICE_INFO_NAME, DEVICE_INFO_NAME + " sharedPreferences is null");
        } else {
            // The default passed in is the field itself, which is still null at this point, so a
            // missing key leaves deviceId null.
            deviceId = sp.getString(PREFERENCES_KEY_DEVICE_ID, deviceId);
        }

        // With no stored id, the value from AppInfo is committed, so every later constructor or
        // getDeviceId call reads that same saved id.
        if (deviceId == null) {
            deviceId = AppInfo.getDeviceId(context);
            Editor editor = sp.edit();
            editor.putString(PREFERENCES_KEY_DEVICE_ID, deviceId);
            editor.commit();
        }

        appVersion = AppInfo.getAppVersion(context);
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
    }

    /**
     * Unlike the constructor, this method never saves the fallback. Until a DeviceInfo has been
     * constructed once, each call asks AppInfo again.
     */
    public static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(DEVICE_INFO_NAME, 0);
        String ret = null;
        if (sp != null) {
            ret = sp.getString(PREFERENCES_KEY_DEVICE_ID, null);
        }
        if (ret == null) {
            ret = AppInfo.getDeviceId(context);
        }
        return ret;
    }

    /**
     * Returns "" when no registration id has been stored yet, so callers test for empty rather
     * than null.
     */
    public static String getRegistrationId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(DEVICE_INFO_NAME, 0);
        if (sp == null) {
            NextLog.warn(DEVICE_INFO_NAME, DEVICE_INFO_NAME + " sharedPreferences is null");
            return "";
        }
        return sp.getString(PREFERENCES_KEY_REGISTRATION_ID, "");
    }

    /**
     * Overwrites any earlier registration id and commits synchronously.
     */
    public static void setRegistrationId(Context context, String registrationId) {
        SharedPreferences sp = context.getSharedPreferences(DEVICE_INFO_NAME, 0);
        sp.edit().putString(PREFERENCES_KEY_REGISTRATION_ID, registrationId).commit();
    }
}
