/*
 * Registry of main-menu entries. Each constant owns a list of MenuItem objects whose index 0 is
 * the primary item, which carries the type's counts and code. launch and launchAt start an item
 * and then refresh the selected flags at that index across all types. fromCode maps a code back to
 * a type, and static fields hold app-wide totals.
 */
package com.ixriren.bizbox.next.tab.main.menu;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 메뉴 종류별 메뉴 아이템 목록<br/>
 * <p/>
 * 0번째 아이템이 기본 아이템이다.<br/>
 */
public enum MenuType {
    /**
     * Each constant builds its item once when the enum initializes, so counts and selection set on
     * that object are shared by every user of the constant.
     */
    MAIL(new MailMenuItem()),
    APPROVAL_MAIL(new ApprovalMailMenuItem()),
    TALK(new ChatMenuItem()),
    ORGANIZATION(new OrganizationMenuItem()),
    EAPPROVAL(new EapprovalMenuItem()),
    SCHEDULE(new ScheduleMenuItem()),
    TODO(new TodoMenuItem()),
    NOTE(new NoteMenuItem()),
    REPORT(new ReportMenuItem()),
    FAX(new FaxMenuItem()),
    DOWNLOAD(new DownloadMenuItem()),
    BOARD(new BoardMenuItem()),
    MT2(new Mt2MenuItem()),
    ACCOUNT(new AccountMenuItem()),
    EDMS(new EdmsMenuItem()),
    PROJECT(new WmsMenuItem()),
    RESOURCE(new ResourceMenuItem()),
    MESSAGE(new MessageMenuItem()),
    FUND(new FundMenuItem()),
    ONEFFICE(new OnefficeMenuItem()),
    QR_AUTH(new QrAuthMenuItem()),
    WORK_CHECK(new WorkcheckMenuItem()),
    /**
     * EMPTY passes null and so starts with an empty list. Its getItem and count accessors throw
     * IndexOutOfBoundsException until setEmptyItems supplies items.
     */
    EMPTY(null)
    ;

    private static int totalUnread;
    private static int totalAlarm;
    private static int totalSubItem;

    /**
     * 미확인 최대 표시 수
     */
    public final static int MAX_COUNT = 99;
    public final static String MAX_COUNT_TEXT = "99+";

    private List<MenuItem> items = new ArrayList<MenuItem>();

    private MenuType(MenuItem defaultItem) {
        if (defaultItem == null) {
            return;
        }
        if (items.size() < 1)
            this.items.add(defaultItem);
        else
            this.items.set(0, defaultItem);
    }

    public void setUnreadCount(int unreadCount) {
        getItem(0).setUnreadCount(unreadCount);
    }

    public int getUnreadCount() {
        return getItem(0).getUnreadCount();
    }

    public int getAlarmCount() {
        return getItem(0).getAlarmCount();
    }

    public void setAlarmCount(int alarmCount) {
        getItem(0).setAlarmCount(alarmCount);
    }

    public MenuItem getPrimaryItem() {
        return getItem(0);
    }

    public MenuItem getItem(int position) {
        return items.get(position);
    }

    public int getItemCount() {
        return items.size();
    }

    public void launch(Context context, Intent action) {
        launchAt(context, 0, action);
    }

    /**
     * The item is launched first, and if launch throws, the loop never runs. Afterwards each type
     * with an item at this position marks that item selected only when it equals this type's item
     * there. For example, launching MAIL at 0 selects MAIL's item and, for each other non-empty
     * type, selects its item 0 only if equal to MAIL's.
     */
    public void launchAt(Context context, int position, Intent action) {
        getItem(position).launch(context, action);
        for (MenuType menuType : MenuType.values()) {
            if (menuType.getItemCount() - 1 >= position) {
                MenuItem item = menuType.getItem(position);
                if (item.equals(getItem(position))) {
                    item.setSelected(true);
                } else
                    item.setSelected(false);
            }
        }
    }

    /**
     * Scans the constants in declaration order, skipping empty ones, and returns the first whose
     * primary item's code equals the argument. A null or unmatched code gives null.
     */
    public static MenuType fromCode(String code) {
        if (code == null) {
            return null;
        }
        for (MenuType type : MenuType.values()) {
            if (type.getItemCount() > 0 && code.equals(type.getPrimaryItem().getCode())) {
                return type;
            }
        }
        return null;
    }

    /**
     * 모든 기본 아이템의 선택 상태 해제
     */
    public static void clearSelection() {
        // Only index 0 is cleared, so items at other positions keep their flags.
        for (MenuType menuType : MenuType.values()) {
            if (menuType.getItemCount() < 1)
                continue;
            MenuItem item = menuType.getItem(0);
            if (item != null && item.isSelected())
                item.setSelected(false);
        }
    }

    /**
     * EMPTY 타입의 아이템 목록 설정
     *
     * @param items
     */
    public static void setEmptyItems(List<MenuItem> items) {
        // The given list itself is stored, not a copy, so later changes to it show up in EMPTY.
        EMPTY.items = items;
    }

    public static int getTotalUnread() {
        return totalUnread;
    }

    public static void setTotalUnread(int totalUnread) {
        MenuType.totalUnread = totalUnread;
    }

    public static int getTotalAlarm() {
        return totalAlarm;
    }

    public static void setTotalAlarm(int totalAlarm) {
        MenuType.totalAlarm = totalAlarm;
    }

    public static int getTotalSubItem() {
        return totalSubItem;
    }

    public static void setTotalSubItem(int totalSubItem) {
        MenuType.totalSubItem = totalSubItem;
    }
}
