/*
 * Pairs a Path with a stroke width, which stay null and 0 until their setters run.
 */
package com.ixriren.android.memo.model;

import android.graphics.Path;

public class StrokePath {

	private Path path;
	private float width;

	public void setPath(Path path) {
		this.path = path;
	}

	public Path getPath() {
		return path;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getWidth() {
		return width;
	}

}
