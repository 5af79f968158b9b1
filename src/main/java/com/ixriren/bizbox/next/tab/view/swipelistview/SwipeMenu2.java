/*
 * Holds the ordered list of menu items for one row's swipe menu, along with the context they were
 * built with. SwipeMenuView reads this list to make one button per item, and each button's index
 * is its place in the list.
 */
package com.ixriren.bizbox.next.tab.view.swipelistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 한 행의 스와이프 메뉴 (메뉴 항목 목록)
 */
public class SwipeMenu2 {

    private Context context;
    private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public SwipeMenu2(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }

    /**
     * The index is the order in which the item was added.
     */
    public SwipeMenuItem getMenuItem(int index) {
        return menuItems.get(index);
    }
}
