/*
 * Holds a bitmap placed at a left/top offset and drawn through a transform matrix, with its
 * geometry carried in an ImageData tag. setTag loads offset, size and matrix from ImageData,
 * getTag writes them back, and draw caches the matrix values that the getLeft, getTop, getWidth
 * and getHeight overrides read.
 */
package com.ixriren.android.memo.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ixriren.android.memo.model.ImageData;

import org.json.JSONObject;

public class ImageItem extends DrawItem {
	
	public static final String TYPE_NAME = "IMAGE";
	
	private float left;
	private float top;
	private int bitmapWidth;
	private int bitmapHeight;
	
	private Matrix matrix = new Matrix();
	private float[] matrixValues = new float[9];
	Bitmap bitmap;
	
	private ImageData data;
	
	public ImageItem(Canvas canvas) {
		super();
		this.data = new ImageData();
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		this.setPaint(paint);
		this.setCanvas(canvas);
		
	}
	
	public ImageItem(JSONObject itemJson, Canvas canvas) {
	}
	
	public void setBitmap(Bitmap bmp) {
		// Keeps the current offset and swaps only the bitmap.
		this.setBitmapAt(bmp, this.left, this.top);
	}
	
	public void setBitmapAt(Bitmap bmp, float left, float top) {
		this.bitmap = bmp;
		this.left = left;
		this.top = top;
		// bmp must not be null, since its size is read here.
		this.bitmapWidth = bmp.getWidth();
		this.bitmapHeight = bmp.getHeight();
	}
	
	public Bitmap getBitmap() {
		return this.bitmap;
	}
	
	@Override
	public boolean draw(Canvas canvas) {
		if(this.bitmap == null) return false;
		if(canvas.equals(this.getCanvas())) this.setActive(true);
		canvas.save();
		// The matrix applies only between save and restore, so later items drawn on the same
		// canvas are not transformed.
		canvas.concat(this.matrix);
		canvas.drawBitmap(this.bitmap, this.left, this.top, this.getPaint());
		canvas.restore();
		// The geometry getters reflect the matrix as of the last draw.
		this.matrix.getValues(this.matrixValues);
		return true;
	}
	
	@Override
	public void reset() {
		this.matrix.reset();
	}
	
	@Override
	public void setTag(Object tag) {
		// Only ImageData tags are taken; anything else is ignored and the base tag is not set.
		if(tag == null || !(tag instanceof ImageData)) return;
		this.data = (ImageData)tag;
		this.left = this.data.getLeft();
		this.top = this.data.getTop();
		this.bitmapWidth = this.data.getBitmapWidth();
		this.bitmapHeight = this.data.getBitmapHeight();
		this.matrix.set(this.data.getMatrix());
	}
	
	@Override
	public Object getTag() {
		// Current matrix and geometry go into the data first, with left and top truncated to int.
		this.data.update(this.matrix, (int)this.left, (int)this.top, this.bitmapWidth, this.bitmapHeight);
		return this.data;
	}
	
	@Override
	public int getLeft() {
		// Offset plus translation: left 50 with a translate of 20 gives 70.
		return (int)(this.left + this.matrixValues[Matrix.MTRANS_X]);
	}
	
	@Override
	public int getTop() {
		return (int)(this.top + this.matrixValues[Matrix.MTRANS_Y]);
	}
	
	@Override
	public int getWidth() {
		// Width times the X scale: 200 wide at scale 1.5 gives 300.
		return (int)(this.bitmapWidth * this.matrixValues[Matrix.MSCALE_X]);
	}
	
	@Override
	public int getHeight() {
		return (int)(this.bitmapHeight * this.matrixValues[Matrix.MSCALE_Y]);
	}
	
	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void fromJson(JSONObject json) {
		if(json == null) return;
	}
	
	@Override
	public boolean handleTouch(MotionEvent event, float pressure) {
		return false;
	}

	@Override
	public boolean hasChanged() {
		return false;
	}
}
