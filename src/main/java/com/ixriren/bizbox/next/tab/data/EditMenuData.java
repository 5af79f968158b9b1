/*
 * Holds one menu entry as three int values; the id is fixed once built, while the icon and title
 * resources can be swapped later through their setters.
 */
package com.ixriren.bizbox.next.tab.data;

/**
 * An item of the title's edit menu: its view id, icon and title resources.
 */
public class EditMenuData {

	private int id;
	private int iconResId;
	private int titleResId;

	public EditMenuData(int id, int iconResId, int titleResId) {
		this.id = id;
		this.iconResId = iconResId;
		this.titleResId = titleResId;
	}

	public int getId() {
		return id;
	}

	public int getIconResId() {
		return iconResId;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	public int getTitleResId() {
		return titleResId;
	}

	public void setTitleResId(int titleResId) {
		this.titleResId = titleResId;
	}
}
