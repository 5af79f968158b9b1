/*
 * Records a pen stroke as a list of touch records and turns each move into path pieces whose
 * stroke widths follow the touch pressure. handleTouch sends down, move and up events to
 * onTouchDown, onTouchMove and onTouchUp, which share the last touch point, the last curve end
 * point and the last pressure. Each move either adds one quadratic curve piece or, when pressure
 * changed enough, several short Bezier-sampled pieces with interpolated widths. drawSegments draws
 * these pieces in order, clipped to the tool's canvas bounds. toJson saves the style and raw
 * touches, and the JSON constructor rebuilds the stroke by replaying those touches through the
 * same handlers.
 */
package com.ixriren.android.memo.tool;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ixriren.android.memo.CanvasView;
import com.ixriren.android.memo.model.PenStyle;
import com.ixriren.android.memo.model.StrokePath;
import com.ixriren.android.memo.model.TouchRecord;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PenLineTool extends DrawItem {
	public static final String TYPE_NAME = "PEN_LINE";

	/**
	 * Latest raw touch point, used as the control point of the next quadratic curve.
	 */
	private float lastX, lastY;

	private ArrayList<TouchRecord> points = new ArrayList<TouchRecord>();
	/**
	 * True only while the JSON constructor replays saved touches, so handleTouch does not append
	 * them to points a second time.
	 */
	private boolean isRestoring = false;

	/**
	 * Evaluates a Bezier curve of any degree with the de Casteljau recursion: each level blends
	 * neighbouring points by t until one pair remains.
	 */
	public class BezierSmoother {
		private int sampleCount = 1000;
		private ArrayList<PointF> controlPoints = null;

		private ArrayList<PointF> interpolate(PointF[] points, int sampleCount) {
			this.controlPoints = new ArrayList<PointF>(Arrays.asList(points));

			this.sampleCount = sampleCount;

			ArrayList<PointF> pointList = new ArrayList<PointF>();
			int degree = controlPoints.size() - 1;

			float step = 1f / (float) this.sampleCount;
			// t starts at step, so the first control point is not emitted and samples run from
			// just past the start toward t = 1.
			for (float t = step; t <= 1; t += step) {
				pointList.add(new PointF(bezierX(degree, 0, t), bezierY(degree, 0, t)));
			}

			return pointList;
		}

		private float bezierX(int n, int i, float t) {
			if (n == 1) {
				return (1 - t) * this.controlPoints.get(i).x + t * this.controlPoints.get(i + 1).x;
			} else {
				return (1 - t) * bezierX(n - 1, i, t) + t * bezierX(n - 1, i + 1, t);
			}
		}

		private float bezierY(int n, int i, float t) {
			if (n == 1) {
				return (1 - t) * this.controlPoints.get(i).y + t * this.controlPoints.get(i + 1).y;
			} else {
				return (1 - t) * bezierY(n - 1, i, t) + t * bezierY(n - 1, i + 1, t);
			}
		}

	}

	private PenStyle strokeInfo;

	/**
	 * End point of the previous curve piece (a midpoint between touches), where the next piece
	 * begins.
	 */
	private float prevX, prevY;
	private Path path;
	private boolean isDrawing;
	private RectF clipRect;

	public static final int MAX_ALPHA = 255;
	public static final int MAX_SEGMENTS = 10;

	public static final int STYLE_SOLID = 1;
	public static final int STYLE_DASHED = 2;
	public static final int STYLE_EMBOSS = 3;
	public static final int STYLE_HIGHLIGHT = 4;

	public static final int DEFAULT_COLOR = Color.BLACK;

	private int strokeStyle;
	private float strokeWidth;

	/**
	 * A pressure change counts only if it exceeds MIN_PRESSURE_DELTA after being multiplied by
	 * PRESSURE_SCALE, and only if the move is longer than MIN_MOVE_DISTANCE on one axis.
	 */
	private static final float PRESSURE_SCALE = 15f;
	private static final float MIN_PRESSURE_DELTA = 1;
	private static final float MIN_MOVE_DISTANCE = 4;

	/**
	 * Pieces in drawing order; each holds its own path and the pressure used to derive its width.
	 */
	private ArrayList<StrokePath> segments = new ArrayList<StrokePath>();

	public PenLineTool(PenStyle strokeInfo, Canvas canvas) {
		isRestoring = false;
		this.strokeInfo = strokeInfo;
		initPaint(canvas);

	}

	public PenLineTool(JSONObject penItem, Canvas canvas) {
		try {
			isRestoring = true;
			// fromJson must run before initPaint because initPaint reads the restored strokeInfo.
			fromJson(penItem);
			initPaint(canvas);

			if (points != null) {
				for (TouchRecord t : points) {
					// Each replayed event is handed the pressure recorded with its touch.
					MotionEvent me = MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), t.getAction(), t.getX(), t.getY(), 0);
					handleTouch(me, t.getPressure());
					me.recycle();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initPaint(Canvas canvas) {
		// A null strokeInfo leaves path, paint and clipRect unset.
		if (strokeInfo == null) {
			return;
		}
		strokeStyle = strokeInfo.getStyle();
		path = new Path();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(strokeInfo.getColor());
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		strokeWidth = strokeInfo.getWidth() * CanvasView.STROKE_SCALE;
		paint.setStrokeWidth(strokeWidth);
		paint.setXfermode(null);

		paint.setAlpha(MAX_ALPHA);
		paint.setPathEffect(null);
		paint.setMaskFilter(null);

		switch (strokeStyle) {
			case STYLE_SOLID: {} break;
			case STYLE_DASHED: {
				// Dashes are 10 px long, separated by the pen width plus 20, with a phase of 1.
				paint.setPathEffect(new DashPathEffect(new float[] { 10, strokeInfo.getWidth() + 20 }, 1));
			} break;
			case STYLE_EMBOSS: {
				paint.setMaskFilter(new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.1f, 6, 3.5f));
			} break;
			case STYLE_HIGHLIGHT: {
				// A highlight stroke is half transparent (127 of 255) with square caps.
				paint.setAlpha(127);
				paint.setStrokeCap(Paint.Cap.SQUARE);
			} break;
			default : {
			} break;
		}

		setPaint(paint);
		setTag(path);
		setCanvas(canvas);

		// The clip uses the canvas size at creation time, not at draw time.
		clipRect = new RectF(0f, 0f, getCanvas().getWidth(), getCanvas().getHeight());
	}

	@Override
	public boolean draw(Canvas canvas) {
		canvas.save();
		canvas.clipRect(clipRect);
		drawSegments(canvas);
		canvas.restore();
		return true;
	}

	/**
	 * Widths are cumulative: the first piece uses strokeWidth, and each later piece adds 15 times
	 * the pressure change from the piece before. For example, with strokeWidth 6 and piece
	 * pressures 0.4 then 0.5, the second piece is 6 + 0.1 × 15 = 7.5. The width never drops below
	 * 0.1, and if the previous pressure is 0 no change is added.
	 */
	private void drawSegments(Canvas canvas) {
		if (canvas.equals(getCanvas())) {
			setActive(true);
		}
		float prevW = strokeWidth;
		Paint paint = getPaint();
		float currentW;
		for (int a = 0; a < segments.size(); ++a) {
			StrokePath ps = segments.get(a);

			float pw = 0;
			if (a > 0) {
				pw = segments.get(a - 1).getWidth();
			}
			currentW = prevW;
			if (pw != 0) {
				currentW += ((ps.getWidth() - pw) * PRESSURE_SCALE);
			}
			if (currentW < .1f) {
				currentW = .1f;
			}
			paint.setStrokeWidth(currentW);
			canvas.drawPath(ps.getPath(), paint);

			prevW = paint.getStrokeWidth();
		}
	}

	private void onTouchDown(float x, float y, float pressure) {
		isDrawing = false;
		path.moveTo(x, y);

		lastX = x;
		lastY = y;

		prevX = x;
		prevY = y;

		lastPressure = pressure;
	}

	private float lastPressure;

	/**
	 * Each move draws a quadratic curve from the previous midpoint, through the last touch, to the
	 * midpoint of the last and current touches, which keeps consecutive pieces joined smoothly.
	 */
	private void onTouchMove(float x, float y, float pressure) {
		float dX = (lastX + x) / 2;
		float dY = (lastY + y) / 2;
		boolean segmentsReady = false;
		ArrayList<PointF> bezierPoint = null;

		float mX = x - prevX;
		float mY = y - prevY;
		// 필압 변화가 크고 충분히 이동했을 때 곡선을 여러 구간으로 나누어 굵기를 점진적으로 변경
		if (Math.abs(pressure - lastPressure) * PRESSURE_SCALE > MIN_PRESSURE_DELTA && (Math.abs(mX) > MIN_MOVE_DISTANCE || Math.abs(mY) > MIN_MOVE_DISTANCE)) {
			int addedSegs = 0;
			if (Math.abs(mX) > Math.abs(mY)) {
				// The longer axis sets the piece count: 22 / 4 gives 5, capped at MAX_SEGMENTS
				// (10).
				addedSegs = (int) (Math.abs(mX) / MIN_MOVE_DISTANCE);
			} else {
				addedSegs = (int) (Math.abs(mY) / MIN_MOVE_DISTANCE);
			}
			int segs = Math.min(addedSegs, MAX_SEGMENTS);
			segmentsReady = true;

			BezierSmoother smoother = new BezierSmoother();

			PointF[] controlPoins = new PointF[3];
			controlPoins[0] = new PointF(prevX, prevY);
			controlPoins[1] = new PointF(lastX, lastY);
			controlPoins[2] = new PointF(dX, dY);
			bezierPoint = smoother.interpolate(controlPoins, segs);

			PointF startPoint;
			PointF endPoint;
			for (int a = 0; a < bezierPoint.size(); ++a) {
				if(a <= 0) {
					startPoint = controlPoins[0];
				} else {
					startPoint = bezierPoint.get(a-1);
				}
				endPoint = bezierPoint.get(a);
				// Pressure rises in equal steps. With segs 5 and a change of 0.1, piece a gets
				// lastPressure + (a + 1) × 0.1 / 6, so it never reaches the new pressure.
				float extraPressure = ((a + 1) * (pressure - lastPressure) / (segs + 1));
				Path p1 = new Path();
				p1.moveTo(startPoint.x, startPoint.y);

				StrokePath ps = new StrokePath();
				ps.setPath(p1);
				ps.setWidth(lastPressure + extraPressure);

				if(a == bezierPoint.size() - 1) {
					// The final sample may not land exactly on the midpoint, so the last piece is
					// drawn straight to (dX, dY).
					p1.lineTo(dX, dY); // 끝 지점까지 곡선이 연결되도록 좌표 보정
				} else {
					p1.lineTo(endPoint.x, endPoint.y);
				}
				segments.add(ps);
			}
		}

		// A new path is started on every move, so path only ever holds the latest curve piece.
		path = new Path();
		path.moveTo(prevX, prevY);

		if (!segmentsReady) {
			StrokePath ps = new StrokePath();
			ps.setPath(path);
			ps.setWidth(pressure);
			segments.add(ps);
		}

		path.quadTo(lastX, lastY, dX, dY);

		prevX = dX;
		prevY = dY;
		lastX = x;
		lastY = y;
		lastPressure = pressure;

		isDrawing = true;
	}

	private void onTouchUp(float x, float y, float pressure) {
		// A tap with no move leaves isDrawing false, so nothing is drawn.
		if (!isDrawing) {
			return;
		}
		path.lineTo(lastX, lastY);
		drawSegments(getCanvas());
	}

	@Override
	public boolean hasChanged() {
		return isDrawing;
	}

	@Override
	public boolean handleTouch(MotionEvent event, float pressure) {
		float x = event.getX();
		float y = event.getY();
		// Touches are recorded before being handled, so the saved list replays the same order.
		if (!isRestoring) {
			points.add(new TouchRecord(event.getAction(), x, y, pressure));
		}
	    // Raw getAction is compared, so pointer-indexed actions are recorded but reach none of the
	    // cases.
	    switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN: {
	        	onTouchDown(x, y, pressure);
	    	} break;
	        case MotionEvent.ACTION_MOVE: {
	        	onTouchMove(x, y, pressure);
        	} break;
	        case MotionEvent.ACTION_UP: {
	        	onTouchUp(x, y, pressure);
        	} break;
	    }
		return false;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject me = new JSONObject();
		JSONObject strokeInfoJson = new JSONObject();

		strokeInfoJson.put("stroke_style", strokeInfo.getStyle());
		strokeInfoJson.put("stroke_width", strokeInfo.getWidth());
		strokeInfoJson.put("stroke_color", strokeInfo.getColor());

		JSONArray pathJson = new JSONArray();
		for (TouchRecord t : points) {
			pathJson.put(t.toJson());
		}
		strokeInfoJson.put("stroke_pathlist", pathJson);
		me.put(TYPE_NAME, strokeInfoJson);
		return me;
	}

	@Override
	public void fromJson(JSONObject object) throws JSONException {
		if (object == null) {
			return;
		}
		strokeInfo = new PenStyle();
		strokeInfo.setStyle(object.getInt("stroke_style"));
		// The width is truncated to an int, so a saved 2.7 is restored as 2.
		strokeInfo.setWidth((int) object.getDouble("stroke_width"));
		strokeInfo.setColor(object.getInt("stroke_color"));
		JSONArray pathJson = object.getJSONArray("stroke_pathlist");

		JSONObject tmp;
		for (int a = 0; a < pathJson.length(); ++a) {
			tmp = (JSONObject) pathJson.get(a);
			points.add(new TouchRecord(tmp));
		}
	}

	private double distance(float fromX, float fromY, float toX, float toY) {
		return Math.sqrt(Math.pow(Math.abs(toX - fromX), 2) + Math.pow(Math.abs(toY - fromY), 2));
	}
}
