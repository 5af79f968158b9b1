/*
 * Describes one menu button: its title, icon, background, title styling, width and an integer menu
 * type. The caller sets these before the menu view is built. SwipeMenuView reads the values once,
 * when it creates the button, so setters called afterward do not change a button already shown.
 */
package com.ixriren.bizbox.next.tab.view.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 스와이프 메뉴 버튼 하나의 정보 (배경, 아이콘, 제목, 너비, 메뉴 종류)
 */
public class SwipeMenuItem {

    private Context context;
    private String title;
    private Drawable icon;
    private Drawable background;
    /**
     * Zero means no colour was set, and SwipeMenuView then keeps the text appearance's colour;
     * fully transparent black therefore cannot be chosen here.
     */
    private int titleColor;
    private int titleSize;
    /**
     * A style resource id applied to the title; zero means none is applied.
     */
    private int titleAppearance;
    /**
     * Becomes the button's layout width, so zero gives a button with no width.
     */
    private int width;
    private int menuType;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * Loads the drawable through the context given to the constructor, which is dereferenced here.
     */
    public void setIcon(int resId) {
        this.icon = context.getResources().getDrawable(resId);
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * In sp; 0 keeps the size of the text appearance.
     */
    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleAppearance() {
        return titleAppearance;
    }

    public void setTitleAppearance(int titleAppearance) {
        this.titleAppearance = titleAppearance;
    }

    /**
     * In pixels.
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }
}
