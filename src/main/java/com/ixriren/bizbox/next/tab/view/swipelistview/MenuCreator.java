/*
 * Implemented by callers to fill the SwipeMenu2 passed in.
 */
package com.ixriren.bizbox.next.tab.view.swipelistview;

/**
 * 각 행의 스와이프 메뉴를 만든다
 */
public interface MenuCreator {
    void create(SwipeMenu2 menu);
}
