/*
 * Draws a pen stroke as a smoothed path in a style chosen from PenStyle: solid, dashed, embossed
 * or half-transparent. Moves only extend the path; the stroke is painted onto the item's own
 * canvas once at touch up, while draw repaints it onto any canvas, clipped to the own canvas's
 * size. Touches are recorded for JSON, and the JSON constructor replays them through handleTouch
 * with recording switched off to rebuild the path.
 */
package com.ixriren.android.memo.tool;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ixriren.android.memo.CanvasView;
import com.ixriren.android.memo.model.PenStyle;
import com.ixriren.android.memo.model.TouchRecord;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineItem extends DrawItem {
	
	public static final String TYPE_NAME = "LINE";
	
	public static final int DEFAULT_COLOR = Color.BLACK;
	public static final float DEFAULT_SCALE = 1;
	
	public static final int MAX_ALPHA = 255;
	public static final int DASH_OFFSET = 10;
	
	public static final int STYLE_SOLID = 1;
	public static final int STYLE_DASH = 2;
	public static final int STYLE_EMBOSS = 3; 
	public static final int STYLE_FADED = 4;
	
	private static final float STROKE_SCALE = 4.0f;
	
	private float lastX;
	private float lastY;
	
	private int style;
	
	private boolean moved;
	
	private RectF clipRect;
	
	private Path path;
	
	private PenStyle data;
	
	private ArrayList<TouchRecord> points = new ArrayList<TouchRecord>();
	
	private boolean loaded = false;
	
	public LineItem(PenStyle data, Canvas canvas) {
		super();
		this.loaded = false;
		this.data = data;
		setup(canvas);
	}
	
	public LineItem(JSONObject itemJson, Canvas canvas) {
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
					// after use.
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
		// With no pen data nothing is built, leaving path, paint and clip unset.
		if(this.data == null) return;
		this.style = this.data.getStyle();
		this.path = new Path();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(this.data.getColor());
		paint.setStyle(Style.STROKE);
		paint.setStrokeJoin(Join.ROUND);
		paint.setStrokeCap(Cap.ROUND);
		// The stored width is unscaled; the screen scale is applied here each time the paint is
		// built.
		paint.setStrokeWidth(data.getWidth() * CanvasView.scale); // 크기
		// Effects are cleared first so only the chosen style's effect applies; the solid style,
		// and any unmatched value, keep these plain settings.
		paint.setXfermode(null); // 모드
		paint.setAlpha(MAX_ALPHA); // 알파
		paint.setPathEffect(null); // 펜 형태
		paint.setMaskFilter(null); // 펜 효과
		
		switch(this.style) {
		case STYLE_DASH:
			// Dash intervals are in unscaled units, 10 on and width plus 20 off, so width 5 gives
			// 10 on and 25 off, with a phase of 1.
			PathEffect pe = new DashPathEffect(new float[] {DASH_OFFSET, this.data.getWidth() + 20}, DEFAULT_SCALE);
			paint.setPathEffect(pe);
			break;
		case STYLE_EMBOSS:
	        // Light direction (1,1,1), ambient 0.1, specular 6 and blur radius 3.5.
	        paint.setMaskFilter(new EmbossMaskFilter(new float[] { DEFAULT_SCALE, DEFAULT_SCALE, DEFAULT_SCALE }, 0.1f, 6, 3.5f));
			break;
		case STYLE_FADED:
			// Integer division gives 127, half of the full alpha.
			paint.setAlpha(MAX_ALPHA / 2);
			paint.setStrokeCap(Cap.SQUARE);
			break;
		}
		
		this.setPaint(paint);
		this.setTag(this.path);
		this.setCanvas(canvas);
		
		// The clip covers the whole own canvas, sized when setup runs.
		this.clipRect = new RectF(0, 0, this.getCanvas().getWidth(), this.getCanvas().getHeight());
	}
	
	@Override
	public boolean draw(Canvas canvas) {
		canvas.save();
		canvas.clipRect(this.clipRect);
		this.drawPath(canvas);
		canvas.restore();
		return true;
	}
	
	private void drawPath(Canvas canvas) {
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
		
		// The previous touch is the control point and the midpoint the end point: last (10,10) and
		// new (20,30) add quadTo(10,10,15,20).
		this.path.quadTo(this.lastX, this.lastY, (x + this.lastX) / 2, (y + this.lastY) / 2);
		this.lastX = x;
		this.lastY = y;
		// Moves do not paint; the path shows on the own canvas at up, or wherever draw is called.
		this.moved = true;
	}
	
	private void endStroke(float x, float y) {
		// A down and up with no move draws nothing and leaves hasChanged false.
		if(!this.moved) return;
		// The last segment ends at the last move position; the up coordinates are not added.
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
		
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.startStroke(x, y);
			break;
		case MotionEvent.ACTION_UP:
			this.endStroke(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			this.continueStroke(x, y);
			break;
		}
		return false;
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		// Output shape: {"LINE": {"stroke_style", "stroke_width", "stroke_color",
		// "stroke_pathlist"}}.
		JSONObject json = new JSONObject();
		JSONObject item = new JSONObject();
		item.put("stroke_style", this.data.getStyle());
		item.put("stroke_width", this.data.getWidth());
		item.put("stroke_color", this.data.getColor());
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
		
		this.data = new PenStyle();
		this.data.setStyle(json.getInt("stroke_style"));
		// The width is truncated to int, so 4.9 becomes 4.
		this.data.setWidth((int)json.getDouble("stroke_width"));
		this.data.setColor(json.getInt("stroke_color"));
		
		JSONArray pathList = json.getJSONArray("stroke_pathlist");
		JSONObject item;
		int length = pathList.length();
		for(int i=0; i<length; i++) {
			item = (JSONObject)pathList.get(i);
			this.points.add(new TouchRecord(item));
		}
	}
}
