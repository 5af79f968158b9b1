/*
 * Holds a brush size, 10 until setSize changes it.
 */
package com.ixriren.android.memo.model;

public class BrushSize {

	private int size = 10;

	public void setSize(int size) {
		this.size = size;
	}

	public int getSize() {
		return size;
	}
}
