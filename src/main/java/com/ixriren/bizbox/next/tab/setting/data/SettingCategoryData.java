/*
 * Describes one row of the settings screen: what setting it stands for, its icon and title, and
 * how it is drawn (info text, switch, right arrow, underline, update mark). A row is either
 * content or an empty spacer, chosen by viewType; the single-argument constructor is for spacer
 * rows and leaves every other field at its default.
 */
package com.ixriren.bizbox.next.tab.setting.data;

import android.support.annotation.DrawableRes;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class SettingCategoryData {
    /**
     * Identifies which setting a row opens; top-level categories come first, followed by the
     * sub-items of each category.
     */
    public enum SETTING_ID {
        ACCOUNT,
        DISPLAY,
        NOTI,
        GENERAL,
        CHAT,
        MESSAGE,
        SIGN,
        MAIL,
        HELP,
        VERSION,
        LOGOUT,
        USAGE,

        ACCOUNT_SUB_ACCOUNT,
        ACCOUNT_SUB_AUTOLOGIN,
        ACCOUNT_SUB_TOUCH_ID,
        ACCOUNT_SUB_CHANGE_PASSWORD,
        ACCOUNT_SUB_CHANGE_DEFAULT_COMPANY,

        DISPLAY_SUB_MAIN_SETTING,
        DISPLAY_SUB_EMP_VIEW,

        NOTI_SUB_ALARM_SETTING,
        NOTI_SUB_ALARM_INHIBIT,
        NOTI_WAKELOCK,
        GENERAL_SUB_DATA_NOTI,
        GENERAL_SUB_CALL_POPUP,

        SIGN_SUB_CHANGE_PASSWORD,
        SIGN_SUB_INPUT_TYPE,

        MAIL_SUB_AUTO_APPROVAL,

        CHAT_ROOM_EXIT_ALL_DELETE,
        CHAT_ROOM_TEXT_SIZE,
        MESSAGE_TEXT_SIZE
    }

    /**
     * Row kinds stored in viewType: content rows carry a setting, empty rows carry nothing else.
     */
    public static final int VIEWTYPE_CONTENT = 0;
    public static final int VIEWTYPE_EMPTY = 1;

    private int viewType;
    private SettingCategoryData.SETTING_ID settingId;
    private int iconRes;
    private String title;
    private boolean isUpdate;
    private String info;
    private boolean useSwitch;
    private boolean isTurnOn;
    private boolean isRightArrow;
    private boolean isUnderline;

    /**
     * Only viewType is set, so settingId and title stay null, iconRes stays 0 and every flag stays
     * false.
     */
    public SettingCategoryData(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Goes through the setters, so a content row starts with an icon, title and arrow choice while
     * info stays null and the switch, update and underline flags stay false.
     */
    public SettingCategoryData(int viewType, SettingCategoryData.SETTING_ID settingId, @DrawableRes int iconRes, @Nonnull String title, boolean isRightArrow) {
        setViewType(viewType);
        setSettingId(settingId);
        setIconRes(iconRes);
        setTitle(title);
        setRightArrow(isRightArrow);
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public SETTING_ID getSettingId() {
        return settingId;
    }

    public void setSettingId(SETTING_ID settingId) {
        this.settingId = settingId;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(@Nonnull String title) {
        this.title = title;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public String getInfo() {
        return info;
    }

    /**
     * Null info is allowed and is also the default when the setter is never called.
     */
    public void setInfo(@Nullable String info) {
        this.info = info;
    }

    public boolean isUseSwitch() {
        return useSwitch;
    }

    public boolean isTurnOn() {
        return isTurnOn;
    }

    /**
     * Any call sets useSwitch to true whatever the argument, so the argument only sets isTurnOn; a
     * row uses a switch exactly when this has been called at least once.
     */
    public void setUseSwitch(boolean turnOn) {
        this.useSwitch = true;
        isTurnOn = turnOn;
    }

    public boolean isRightArrow() {
        return isRightArrow;
    }

    public void setRightArrow(boolean rightArrow) {
        isRightArrow = rightArrow;
    }

    public boolean isUnderline() {
        return isUnderline;
    }

    /**
     * The setter name differs from the field name; it stores the value isUnderline() returns.
     */
    public void setHasUnderline(boolean isUnderline) {
        this.isUnderline = isUnderline;
    }
}
