/*
 * Erases by stroking a smoothed path with a clearing paint onto the canvas it was given, and shows
 * a circular cursor while the finger moves. Each raw touch is recorded so the stroke can be saved
 * as JSON. The JSON constructor reads that list back and replays it through handleTouch to rebuild
 * the same path, with recording switched off so the list is not doubled.
 */
package com.ixriren.android.memo.tool;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import com.ixriren.android.memo.CanvasView;
import com.ixriren.android.memo.model.BrushSize;
import com.ixriren.android.memo.model.TouchRecord;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EraserItem extends DrawItem {
	
	public static final String TYPE_NAME = "ERASER";
	
	public static final int DEFAULT_WIDTH = 10;
	
	private static final float STROKE_SCALE = 4.0f;
	
	private Path path;
	
	private BrushSize data;
	
	private float lastX;
	private float lastY;
	
	private boolean moved;
	
	private Paint cursorPaint;
	
	private float touchX;
	private float touchY;
	
	private ArrayList<TouchRecord> points = new ArrayList<TouchRecord>();
	
	/**
	 * True when built from JSON; this stops handleTouch from adding the replayed touches to points
	 * a second time.
	 */
	private boolean loaded = false;
	
	private boolean cursorVisible = false;
	
	public EraserItem(BrushSize data, Canvas canvas) {
		super();
		this.loaded = false;
		this.data = data;
		setup(canvas);
	}
	
	public EraserItem(JSONObject itemJson, Canvas canvas) {
		super();
		try {
			this.loaded = true;
			fromJson(itemJson);
			setup(canvas);
			if(this.points != null) {
				Iterator<TouchRecord> iter = this.points.iterator();
				MotionEvent ev;
				while(iter.hasNext()) {
					TouchRecord rec = iter.next();
					// Each stored action and position becomes a synthetic event, recycled right
					// after use; handleTouch reads only its action and coordinates.
					ev = MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), rec.getAction(), rec.getX(), rec.getY(), 0);
					this.handleTouch(ev, ev.getPressure());
					ev.recycle();
				}
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void setup(Canvas canvas) {
		// With no brush size there is nothing to build, so path and paints stay unset.
		if(this.data == null) return;
		this.path = new Path();
		Paint paint = new Paint();
		// CLEAR mode makes the pixels under the stroke transparent on the target canvas instead of
		// painting a color.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStrokeJoin(Join.ROUND);
		paint.setStrokeCap(Cap.ROUND);
		paint.setStyle(Style.STROKE);
		paint.setPathEffect(null);
		// The saved width is the size before this scale, so reloading applies the scale once.
		paint.setStrokeWidth(data.getSize() * CanvasView.scale);
		this.setPaint(paint);
		this.setTag(this.path);
		this.setCanvas(canvas);
		
		this.cursorPaint = new Paint();
		this.cursorPaint.setStyle(Style.STROKE);
        this.cursorPaint.setAntiAlias(true);
        this.cursorPaint.setDither(true);
        this.cursorPaint.setStrokeWidth(0.5f * CanvasView.scale);
        this.cursorPaint.setColor(Color.BLACK);
	}
	
	@Override
	public void drawOverlay(Canvas canvas) {
		if(this.cursorVisible) {
			// The circle matches the drawn width: a stroke width of 20 gives a radius of 10.
			float radius = this.getPaint().getStrokeWidth() / 2;
			canvas.drawCircle(this.touchX, this.touchY, radius, this.cursorPaint);
		}
	}
	
	@Override
	public boolean draw(Canvas canvas) {
		this.drawPath(canvas);
		return true;
	}
	
	private void drawPath(Canvas canvas) {
		// Only drawing onto the item's own canvas marks it active; drawing onto another canvas
		// leaves the flag as it is.
		if(canvas.equals(this.getCanvas())) this.setActive(true);
		canvas.drawPath(this.path, this.getPaint());
	}
	
	private void startStroke(float x, float y) {
		this.moved = false;
		this.path.moveTo(x, y);
		this.lastX = x;
		this.lastY = y;
	}
	
	private void continueStroke(float x, float y) {
		float dx = Math.abs(x - this.lastX);
		float dy = Math.abs(y - this.lastY);
		
		// The previous touch is the control point and the midpoint is the end point, so the path
		// runs smoothly between samples: last (10,10) and new (20,30) add quadTo(10,10,15,20).
		this.path.quadTo(this.lastX, this.lastY, (x + this.lastX) / 2, (y + this.lastY) / 2);
		this.lastX = x;
		this.lastY = y;
		this.moved = true;
		// Each move redraws the whole path onto the own canvas, so the erased area shows while the
		// finger is still down.
		this.drawPath(this.getCanvas());
	}
	
	private void endStroke(float x, float y) {
		// A tap with no move adds nothing; otherwise the path is finished from the last midpoint
		// to the last move position, and the up coordinates are not added.
		if(!this.moved) return;
		this.path.lineTo(this.lastX, this.lastY);
		this.drawPath(this.getCanvas());
	}
	
	@Override
	public boolean hasChanged() {
		return this.moved;
	}
	
	@Override
	public boolean handleTouch(MotionEvent event, float pressure) {
		
		float x = event.getX();
		float y = event.getY();
		
		// 액션 좌표 기록
		if(!this.loaded) this.points.add(new TouchRecord(event.getAction(), x, y));
		
		// The latest position is where drawOverlay centers the cursor.
		this.touchX = x;
		this.touchY = y;
		
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.startStroke(x, y);
			break;
		case MotionEvent.ACTION_UP:
			this.cursorVisible = false;
			this.endStroke(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			this.cursorVisible = true;
			this.continueStroke(x, y);
			break;
		}
		
		return false;
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		// Output nests the item under TYPE_NAME: {"ERASER": {"stroke_width": size,
		// "stroke_pathlist": [...]}}.
		JSONObject json = new JSONObject();
		JSONObject item = new JSONObject();
		item.put("stroke_width", this.data.getSize());
		JSONArray pathList = new JSONArray();
		Iterator<TouchRecord> iter = this.points.iterator();
		while(iter.hasNext()) {
			TouchRecord rec = iter.next();
			pathList.put(rec.toJson());
		}
		item.put("stroke_pathlist", pathList);
		json.put(TYPE_NAME, item);
		
		return json;
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		// Expects the inner object, without the TYPE_NAME wrapper that toJson adds.
		if(json == null) return;
		
		this.data = new BrushSize();
		// The width is read as a double and truncated, so 10.7 becomes 10.
		this.data.setSize((int)json.getDouble("stroke_width"));
		
		JSONArray pathList = json.getJSONArray("stroke_pathlist");
		JSONObject item;
		int length = pathList.length();
		for(int i=0; i<length; i++) {
			item = (JSONObject)pathList.get(i);
			// Records are appended to whatever points already holds.
			this.points.add(new TouchRecord(item));
		}
	}
}
