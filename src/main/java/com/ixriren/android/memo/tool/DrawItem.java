/*
 * Shared base for the drawable memo items: each holds a paint, the canvas it was given, a
 * visibility flag, a tag and an active flag. Subclasses take touches through handleTouch, paint
 * themselves in draw and drawOverlay, and save and load through toJson and fromJson.
 */
package com.ixriren.android.memo.tool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DrawItem {
	
	private Paint paint;
	private Canvas canvas;
	/**
	 * The items shown here set this to true when they draw onto the canvas they were given; a
	 * selection area sets it on creation.
	 */
	private boolean active;
	private boolean visible = true;
	private Object tag;
	
	protected void setPaint(Paint paint) {
		this.paint = paint;
	}
	
	public Paint getPaint() {
		return this.paint;
	}
	
	protected void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}
	
	public Canvas getCanvas() {
		return this.canvas;
	}
	
	protected void setActive(boolean active) {
		this.active = active;
	}
	
	public boolean isActive() {
		return active;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	public void setTag(Object tag) {
		this.tag = tag;
	}
	
	public Object getTag() {
		return tag;
	}
	
	public abstract boolean handleTouch(MotionEvent event, float pressure);

	public void drawOverlay(Canvas canvas) {
	}
	
	public abstract boolean draw(Canvas canvas);
	
	public void reset() {
	}
	
	/**
	 * Items with no geometry report -1 for left, top, width and height; image and selection items
	 * override these.
	 */
	public int getLeft() {
		return -1;
	}
	
	public int getTop() {
		return -1;
	}
	
	public int getWidth() {
		return -1;
	}
	
	public int getHeight() {
		return -1;
	}
	
	public abstract JSONObject toJson() throws JSONException;
	
	public abstract void fromJson(JSONObject json) throws JSONException;
	
	public abstract boolean hasChanged();
}
