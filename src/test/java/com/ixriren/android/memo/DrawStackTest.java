/*
 * Tests the undo history in two ways. DrawStack is driven directly: insertAt takes the position
 * just past the step that is currently applied and returns where the item landed. CanvasView is
 * driven through synthetic touch strokes, and its pixels are read from its private backing bitmap.
 * The history listener copies the undo and redo availability into a two-element array, so each
 * assertion sees the state after the latest change.
 */
package com.ixriren.android.memo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ixriren.android.memo.model.PenStyle;
import com.ixriren.android.memo.tool.DrawItem;
import com.ixriren.android.memo.tool.PenLineTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The sketch's undo history: the draw stack's rules and the canvas's undo / redo over it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawStackTest {

    /**
     * Each call builds a distinct item so that assertSame can tell them apart; an unbacked Canvas
     * is enough because the stack only stores the items.
     */
    private static DrawItem item() {
        return new PenLineTool(new PenStyle(), new Canvas());
    }

    @Test
    public void drawingAfterAnUndoDropsTheRedoStepsAndAFullStackEvictsTheOldest() {
        DrawStack stack = new DrawStack(RuntimeEnvironment.getApplication());
        final List<DrawItem> evicted = new ArrayList<DrawItem>();
        stack.setRemovedListener(evicted::add);
        // A limit of 3 makes the fifth insert overflow the stack.
        stack.setMaxSize(3);
        DrawItem a = item(), b = item(), c = item(), d = item(), e = item();
        assertEquals(0, stack.insertAt(0, a));
        assertEquals(1, stack.insertAt(1, b));
        assertEquals(2, stack.insertAt(2, c));
        // one step undone (index 1 applied), then a new stroke: c can no longer be redone
        assertEquals(2, stack.insertAt(2, d));
        assertEquals(3, stack.size());
        assertSame(d, stack.get(2));
        // The redo step dropped by inserting d is not reported to the removed listener; only
        // eviction is.
        assertEquals(0, evicted.size());
        // full: the oldest step leaves the stack and is reported, so it can be kept drawn
        assertEquals(2, stack.insertAt(3, e));
        assertArrayEquals(new Object[]{a}, evicted.toArray());
        assertSame(b, stack.get(0));
        assertSame(e, stack.get(2));
        // An index past the end gives null rather than an exception.
        assertNull(stack.get(3));
    }

    @Test
    public void canvasUndoAndRedoFollowTheStrokes() {
        CanvasView canvas = new CanvasView(RuntimeEnvironment.getApplication());
        final boolean[] state = new boolean[2];
        canvas.setDCanvasHistoryUpdateListener((undo, redo) -> { state[0] = undo; state[1] = redo; });
        canvas.getPenSettingInfo().setColor(Color.BLACK);
        canvas.getPenSettingInfo().setWidth(6);
        // A 100x100 layout keeps the strokes and the probe points inside the view.
        canvas.layout(0, 0, 100, 100);
        stroke(canvas, 10, 10, 90, 10);
        stroke(canvas, 10, 50, 90, 50);
        // y=50 lies on the second stroke, which is 6 px wide.
        assertEquals(Color.BLACK, canvasPixel(canvas, 50, 50));
        canvas.undo();
        assertArrayEquals(new boolean[]{true, true}, state);
        // The undo redraws without the last stroke, so its pixel is clear while the first line
        // remains.
        assertEquals(Color.TRANSPARENT, canvasPixel(canvas, 50, 50));
        assertEquals(Color.BLACK, canvasPixel(canvas, 50, 10));
        canvas.undo();
        // With both strokes undone, nothing is left to undo and two steps can be redone.
        assertArrayEquals(new boolean[]{false, true}, state);
        canvas.redo();
        canvas.redo();
        assertArrayEquals(new boolean[]{true, false}, state);
        assertEquals(Color.BLACK, canvasPixel(canvas, 50, 50));
        // a new stroke after an undo leaves nothing to redo
        canvas.undo();
        stroke(canvas, 10, 80, 90, 80);
        assertArrayEquals(new boolean[]{true, false}, state);
        canvas.redo();
        // The redo does nothing, so the undone second stroke's pixel stays clear.
        assertEquals(Color.TRANSPARENT, canvasPixel(canvas, 50, 50));
    }

    private static void stroke(CanvasView canvas, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        // Down, one midpoint move and up, 10 ms apart, make each stroke a straight line.
        canvas.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        canvas.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        canvas.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    private static int canvasPixel(CanvasView canvas, int x, int y) {
        // The private field is read by reflection, so renaming it breaks this helper.
        android.graphics.Bitmap bitmap = org.robolectric.util.ReflectionHelpers.getField(canvas, "mainBitmap");
        return bitmap.getPixel(x, y);
    }
}
