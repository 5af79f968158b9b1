/*
 * Holds a pen's width, style code and color, starting at width 10, style 1 and black, with plain
 * getters and setters.
 */
package com.ixriren.android.memo.model;

import android.graphics.Color;

public class PenStyle {

	private int width = 10;
	
	private int style = 1;
	
	private int color = Color.BLACK;	
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	public int getWidth() {
		return width;
	}
	
	public void setStyle(int style) {
		this.style = style;
	}
	
	public int getStyle() {
		return style;
	}
	
	public void setColor(int color) {
		this.color = color;
	}
	
	public int getColor() {
		return color;
	}	
}
