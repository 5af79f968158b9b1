/*
 * Pairs a naming type string with a selected flag; both are plain properties, and selected starts
 * false until setSelected is called.
 */
package com.ixriren.bizbox.next.tab.setting.data;

/**
 * How employees are named in lists: with their position ("Position") or their duty ("Duty"), and
 * whether this type is the chosen one.
 */
public class EmpViewType {

	private String type;
	private boolean selected;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
