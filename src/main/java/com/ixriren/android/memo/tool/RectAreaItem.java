/*
 * Shows a movable selection frame over a target item whose tag is ImageData, copying the target's
 * offset, size and matrix. Touch down fixes an anchor, each move rebuilds the matrix as the saved
 * matrix plus the finger's offset, and up commits it as the base position and calls the listener
 * if it moved. draw paints the frame at both the base and the live position, and getTag writes the
 * live matrix back into the ImageData.
 */
package com.ixriren.android.memo.tool;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ixriren.android.memo.CanvasView;
import com.ixriren.android.memo.model.ImageData;

import org.json.JSONObject;

public class RectAreaItem extends DrawItem {

	public static final String TYPE_NAME = "RECT_AREA";
	
	private float left;
	private float top;
	private int width;
	private int height;

	private DrawItem target;
	
	private float[] matrixValues;
	
	private Matrix matrix;
	private Matrix savedMatrix;
	private Matrix previousMatrix;
	private Matrix baseMatrix;
	
	private ImageData data;
	
	private PointF anchor;
	
	private RectAreaListener listener;
	
	public RectAreaItem(Canvas canvas, DrawItem target) {
		super();
		
		this.matrixValues = new float[9];
		this.matrix = new Matrix();
		this.savedMatrix = new Matrix();
		this.previousMatrix = new Matrix();
		this.baseMatrix = new Matrix();
		
		this.anchor = new PointF(-1, -1);
		
		// setup resets every matrix, so it has to run before setTag loads the target's matrix, or
		// the loaded values would be wiped.
		setup(canvas);
		this.target = target;
		
		// When the target is an ImageItem, its getTag refreshes its ImageData and returns that
		// same object, which this item then holds and writes into.
		this.setTag(target.getTag());
		
		this.setActive(true);
	}
	
	@Override
	public void setTag(Object tag) {
		if(tag == null || !(tag instanceof ImageData)) return;
		this.data = (ImageData)tag;
		this.left = this.data.getLeft();
		this.top = this.data.getTop();
		this.width = this.data.getBitmapWidth();
		this.height = this.data.getBitmapHeight();
		this.matrix.set(this.data.getMatrix());
		// The base matrix marks where the frame sat before the current drag.
		this.baseMatrix.set(this.matrix);
	}
	
	@Override
	public Object getTag() {
		if(this.data != null) this.data.update(this.matrix, (int)this.left, (int)this.top, this.width, this.height);
		return this.data;
	}
	
	public DrawItem getTarget() {
		return this.target;
	}
	
	private void setup(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(0x903030F0);
		paint.setStrokeWidth(3f * CanvasView.scale);
		paint.setStyle(Style.STROKE);
		this.setPaint(paint);
		this.setCanvas(canvas);
		
		this.matrix.reset();
		this.savedMatrix.reset();
		this.previousMatrix.reset();
		this.baseMatrix.reset();
	}
	
	public Matrix getMatrix() {
		return this.matrix;
	}
	
	private void updateMatrixHistory(Matrix matrix) {
		float[] curValues = new float[9];
		matrix.getValues(curValues);
		
		float[] prevValues = new float[9];
		this.previousMatrix.getValues(prevValues);
		
		matrix.setValues(curValues);
		this.previousMatrix.set(matrix);
	}

	@Override
	public boolean draw(Canvas canvas) {
		
		Canvas editorCanvas = this.getCanvas();
		// The frame is never drawn onto the item's own canvas, only onto other canvases; for its
		// own canvas draw returns false.
		if(editorCanvas.equals(canvas)) return false;
		
		canvas.save();
		// The first frame, in one color, marks the last committed position; the second, in another
		// color, follows the live matrix.
		canvas.concat(this.baseMatrix);
		this.getPaint().setColor(0x90F000F0);
		canvas.drawRect(new RectF(this.left, this.top, this.left + this.width, this.top + this.height), this.getPaint());
		canvas.restore();
		
		canvas.save();
		canvas.concat(this.matrix);
		this.getPaint().setColor(0x903030F0);
		canvas.drawRect(new RectF(this.left, this.top, this.left + this.width, this.top + this.height), this.getPaint());
		canvas.restore();
		// Cached for the geometry getters, as of the last draw.
		this.matrix.getValues(this.matrixValues);
		
		return true;
	}

	@Override
	public boolean handleTouch(MotionEvent event, float pressure) {
		
		float x = event.getX();
		float y = event.getY();
		
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Restarting from the saved matrix on every move measures the offset from the down
			// point instead of adding steps: down at (100,100) then a move to (130,90) translates
			// by (30,-10).
			this.savedMatrix.set(this.matrix);
			this.anchor.set(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			
			// Before any down the anchor is still (-1,-1), so a move takes its own position as the
			// anchor and shifts nothing.
			if(this.anchor.x == -1 && this.anchor.y == -1) {
				this.savedMatrix.set(this.matrix);
				this.anchor.set(x, y);
			}
			
			this.matrix.set(this.savedMatrix);
			this.matrix.postTranslate(x - this.anchor.x, y - this.anchor.y);
			break;
		}
		
		this.updateMatrixHistory(this.matrix);
		
		if(event.getAction() == MotionEvent.ACTION_UP) {
			this.baseMatrix.set(this.matrix);
			// The listener fires only when the drag changed the matrix; a tap leaves savedMatrix
			// equal to the new base.
			if(this.listener != null && !this.savedMatrix.equals(this.baseMatrix)) {
				this.listener.onRectAreaChanged(this);
			}
		}
		
		return false;
	}
	
	@Override
	public int getLeft() {
		return (int)(this.left + this.matrixValues[Matrix.MTRANS_X]);
	}
	
	@Override
	public int getTop() {
		return (int)(this.top + this.matrixValues[Matrix.MTRANS_Y]);
	}
	
	@Override
	public int getWidth() {
		return (int)(this.width * this.matrixValues[Matrix.MSCALE_X]);
	}
	
	@Override
	public int getHeight() {
		return (int)(this.height * this.matrixValues[Matrix.MSCALE_Y]);
	}

	@Override
	public JSONObject toJson() {
		return new JSONObject();
	}
	
	public void setListener(RectAreaListener listener) {
		this.listener = listener;
	}

	@Override
	public void fromJson(JSONObject json) {
		if(json == null) return;
	}
	
	@Override
	public boolean hasChanged() {
		return false;
	}
	
	public interface RectAreaListener {
		public void onRectAreaChanged(RectAreaItem rectAreaItem);
	}
}
