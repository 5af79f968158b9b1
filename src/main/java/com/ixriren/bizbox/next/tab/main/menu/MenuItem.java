package com.ixriren.bizbox.next.tab.main.menu;

import android.content.Context;
import android.content.Intent;

/**
 * 메뉴 아이템 기본 클래스<br/>
 */
public abstract class MenuItem {
    private int titleRes, menuIconRes;
    private int bottomWhiteRes;
    private int bottomBlueRes;
    private int bottomWhiteCloudRes;
    private int bottomBlueCloudRes;
    private int timelineBtnRes;
    private int timelineIconRes;
    private int whiteIconRes;
    private int blueIconRes;
    private int noticeIconRes;
    private int cloudIconRes;
    private int unreadCount;
    /**
     * Resource ids are Android int ids, and 0 means none was set. Only the subclasses that call
     * the matching setter have a nonzero value here.
     */
    private int alarmCount;
    private boolean selected = false;
    /**
     * This holds the name of a FunctionCode constant. MenuType.fromCode matches on it, so two
     * items with the same code make only the first enum type findable.
     */
    private String code; // FunctionCode 이름

    public int getWhiteIconRes() {
        return whiteIconRes;
    }

    /**
     * 메인 메뉴버튼 흰색 아이콘
     * @param whiteIconRes
     */
    public void setWhiteIconRes(int whiteIconRes) {
        this.whiteIconRes = whiteIconRes;
    }

    public int getBlueIconRes() {
        return blueIconRes;
    }

    /**
     * 메인 메뉴버튼 파란색 아이콘
     * @param blueIconRes
     */
    public void setBlueIconRes(int blueIconRes) {
        this.blueIconRes = blueIconRes;
    }

    public int getCloudIconRes() {
        return cloudIconRes;
    }

    public void setCloudIconRes(int cloudIconRes) {
        this.cloudIconRes = cloudIconRes;
    }

    public int getBottomBlueCloudRes() {
        return bottomBlueCloudRes;
    }

    public void setBottomBlueCloudRes(int bottomBlueCloudRes) {
        this.bottomBlueCloudRes = bottomBlueCloudRes;
    }

    public int getBottomWhiteCloudRes() {
        return bottomWhiteCloudRes;
    }

    public void setBottomWhiteCloudRes(int bottomWhiteCloudRes) {
        this.bottomWhiteCloudRes = bottomWhiteCloudRes;
    }

    /**
     * 레이아웃 표시명
     *
     * @param titleRes
     */
    public MenuItem(int titleRes) {
        setTitleRes(titleRes);
    }

    /**
     * @param titleRes    레이아웃 표시명
     * @param menuIconRes 메뉴 아이콘
     */
    public MenuItem(int titleRes, int menuIconRes) {
        this(titleRes);
        setMenuIconRes(menuIconRes);
    }

    /**
     * @param titleRes      레이아웃 표시명
     * @param menuIconRes   메뉴 아이콘
     * @param timelineBtnRes 타임라인 버튼 아이콘
     */
    public MenuItem(int titleRes, int menuIconRes, int timelineBtnRes) {
        this(titleRes, menuIconRes);
        this.timelineBtnRes = timelineBtnRes;
    }

    /**
     * @param titleRes        레이아웃 표시명
     * @param menuIconRes     메뉴 아이콘
     * @param timelineBtnRes  타임라인 버튼 아이콘
     * @param timelineIconRes 타임라인 아이콘
     */
    public MenuItem(int titleRes, int menuIconRes, int timelineBtnRes, int timelineIconRes) {
        this(titleRes, menuIconRes);
        this.timelineBtnRes = timelineBtnRes;
        this.timelineIconRes = timelineIconRes;
    }

    /**
     * 레이아웃 표시명 리소스
     *
     * @return
     */
    public int getTitleRes() {
        return titleRes;
    }

    /**
     * 레이아웃 표시명 리소스
     *
     * @param titleRes
     */
    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    /**
     * 메뉴 아이콘 리소스
     *
     * @return
     */
    public int getMenuIconRes() {
        return menuIconRes;
    }

    /**
     * 메뉴 아이콘 리스스
     *
     * @param menuIconRes 리스스 번호
     */
    public void setMenuIconRes(int menuIconRes) {
        this.menuIconRes = menuIconRes;
    }

    /**
     * 타임라인 버튼 아이콘 리소스
     *
     * @return
     */
    public int getTimelineBtnRes() {
        return timelineBtnRes;
    }

    /**
     * 타임라인 버튼 아이콘 리소스
     *
     * @param timelineBtnRes 리소스 번호
     */
    public void setTimelineBtnRes(int timelineBtnRes) {
        this.timelineBtnRes = timelineBtnRes;
    }

    public int getTimelineIconRes() {
        return timelineIconRes;
    }

    public void setTimelineIconRes(int timelineIconRes) {
        this.timelineIconRes = timelineIconRes;
    }

    public int getBottomWhiteRes() {
        return bottomWhiteRes;
    }

    /**
     * 하단 버튼 흰색 아이콘
     * @param bottomWhiteRes
     */
    public void setBottomWhiteRes(int bottomWhiteRes) {
        this.bottomWhiteRes = bottomWhiteRes;
    }

    public int getBottomBlueRes() {
        return bottomBlueRes;
    }

    /**
     * 하단 버튼 파란색 아이콘
     * @param bottomBlueRes
     */
    public void setBottomBlueRes(int bottomBlueRes) {
        this.bottomBlueRes = bottomBlueRes;
    }

    public int getNoticeIconRes() {
        return noticeIconRes;
    }

    public void setNoticeIconRes(int noticeIconRes) {
        this.noticeIconRes = noticeIconRes;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * This is called by MenuType.launchAt before the selection flags are updated. The action
     * intent is passed through, but the subclasses shown here ignore it.
     */
    protected abstract void launch(Context context, Intent action);
}
