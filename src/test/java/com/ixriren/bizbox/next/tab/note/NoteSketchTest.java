/*
 * Drives the sketch screen with real touch events under native graphics, so the canvas really
 * rasterises and saved images can be decoded and checked pixel by pixel. The first test opens the
 * sketch from the note write screen, then draws with pen, eraser and highlighter, undoes, and
 * saves to Downloads. The second opens it from the calendar title's capture button, drags the crop
 * frame, and checks the returned file's size and content. A stub gateway server runs for each test
 * and is stopped only after settle.
 */
package com.ixriren.bizbox.next.tab.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixriren.android.memo.CanvasView;
import com.ixriren.android.memo.crop.CropCanvasView;
import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.schedule_new.ScheNewMainActivity;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.stub.server.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The sketch's tools: pen colour and width, eraser, highlighter, undo and the saved image (note write), the crop frame (calendar). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteSketchTest {

    /**
     * A fresh server for each test, started before it and stopped after it.
     */
    private GatewayServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() throws Exception {
        // settle runs while the server is still up, so work the screens left pending can still
        // reach it.
        AppTestSupport.settle();
        server.stop();
    }

    /** One finger from (x0,y0) to (x1,y1) in ten moves. */
    private static void stroke(View canvas, float x0, float y0, float x1, float y1) {
        // One uptime base serves as the down time of every event, and event times step one
        // millisecond apart, which gives a single continuous gesture.
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Points are spaced evenly along the line. For example, from (20,100) to (200,100),
            // move 5 lands at x = 20 + 180·5/10 = 110.
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        // The finger lifts exactly on the end point, one step after the last move.
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void penEraserHighlighterAndUndoShowInTheSavedImage() throws Exception {
        NoteMainActivity notes = NoteTest.openNotes(server);
        NoteNewWriteActivity write = NoteTest.openWrite(notes, NoteTest.listOf(notes));
        write.findViewById(R.id.btn_sketch).performClick();
        Intent intent = AppTestSupport.started(NoteSketchActivity.class);
        NoteSketchActivity sketch = Robolectric.buildActivity(NoteSketchActivity.class, intent).setup().get();
        CanvasView canvas = ((CropCanvasView) sketch.findViewById(R.id.sketch_canvasview)).getDCanvasView();
        // Strokes are sent only once the canvas reports a bitmap width, because the bitmap is made
        // after the screen lays out.
        AppTestSupport.waitFor("the canvas", () -> canvas.getMainBitmapWidth() > 0);
        // a thick blue pen stroke, cut in the middle by the eraser
        sketch.findViewById(NoteSketchActivity.PenColor.BLUE.getSwatchRes()).performClick();
        sketch.findViewById(R.id.sketch_pen_btn).performClick();
        // Pressing the pen button opens the size picker, and the size icon is only clicked once it
        // is visible.
        assertEquals(View.VISIBLE, sketch.findViewById(R.id.sketch_pensize_selectlayout).getVisibility());
        // With this size, pixel (50,104), four pixels below the stroke's centre line, is still
        // blue.
        sketch.findViewById(NoteSketchActivity.PenSize.SIZE_3.getIconRes()).performClick();
        stroke(canvas, 20, 100, 200, 100);
        sketch.findViewById(R.id.sketch_eraser_btn).performClick();
        // A vertical eraser stroke at x = 110 crosses the middle of the pen line, so (110,100)
        // must read as paper afterwards.
        stroke(canvas, 110, 60, 110, 140);
        // a highlighter stroke below, then undone
        sketch.findViewById(R.id.sketch_highlight_btn).performClick();
        stroke(canvas, 20, 200, 200, 200);
        sketch.findViewById(R.id.sketch_undo_btn).performClick();
        // After one undo, both buttons are selected: the pen and eraser strokes remain undoable,
        // and the highlighter stroke is redoable.
        assertTrue(sketch.findViewById(R.id.sketch_undo_btn).isSelected() && sketch.findViewById(R.id.sketch_redo_btn).isSelected());
        // saved to Downloads from the save menu
        sketch.findViewById(R.id.sketch_save_btn).performClick();
        AppTestSupport.press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 101);
        // The first file is taken as the saved image, so Downloads must hold only this save.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        Bitmap image = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        int blue = sketch.getResources().getColor(R.color.sketch_pen_blue);
        assertEquals(blue, image.getPixel(50, 100));
        assertEquals(blue, image.getPixel(50, 104));
        // The paper colour is sampled at (50,300), far from every stroke, so the checks do not
        // depend on the background colour.
        int paper = image.getPixel(50, 300);
        assertEquals(paper, image.getPixel(110, 100));
        // (50,200) lies on the undone highlighter line, so reading paper there shows the undo
        // removed it from the saved image.
        assertEquals(paper, image.getPixel(50, 200));
        // Without this check, a paper colour equal to blue would let the colour asserts pass for
        // the wrong reason.
        assertNotEquals(paper, blue);
    }

    @Test
    public void theCalendarsSketchIsSavedCroppedToItsFrame() throws Exception {
        MainActivity main = AppTestSupport.loginToMain(server).get();
        MenuType.SCHEDULE.launch(main, null);
        ScheNewMainActivity calendar = Robolectric.buildActivity(ScheNewMainActivity.class,
                AppTestSupport.started(ScheNewMainActivity.class)).setup().get();
        // the calendar title's capture button sketches over the calendar
        AppTestSupport.pressTitle(calendar, CommonTitleView.TYPE_THIRD_CAPTURE);
        NoteSketchActivity sketch = Robolectric.buildActivity(NoteSketchActivity.class,
                AppTestSupport.waitForStart(NoteSketchActivity.class)).setup().get();
        CanvasView canvas = ((CropCanvasView) sketch.findViewById(R.id.sketch_canvasview)).getDCanvasView();
        AppTestSupport.waitFor("the canvas", () -> canvas.getMainBitmapWidth() > 0);
        stroke(canvas, 0, 150, canvas.getWidth(), 150);
        // the frame's top left corner (the canvas sits 32 dp in) dragged 100 right and 50 down
        View frame = ((CropCanvasView) sketch.findViewById(R.id.sketch_canvasview)).getChildAt(1);
        // The drag starts at the canvas's corner in the crop view's coordinates, which is where
        // the frame's top left corner sits.
        stroke(frame, canvas.getLeft(), canvas.getTop(), canvas.getLeft() + 100, canvas.getTop() + 50);
        AppTestSupport.pressTitle(sketch, 4);
        // This title press ends the screen, and the result intent gives the path of the cropped
        // file.
        Bitmap image = BitmapFactory.decodeFile(shadowOf(sketch).getResultIntent().getStringExtra(NoteSketchActivity.EXTRA_GET_OUTPUT_PATH));
        // The crop removes the dragged amounts. A bitmap of W×H comes back as (W−100)×(H−50).
        assertEquals((canvas.getMainBitmapWidth() - 100) + "x" + (canvas.getMainBitmapHeight() - 50), image.getWidth() + "x" + image.getHeight());
        // After cutting 50 from the top, the stroke drawn at y = 150 sits at y = 100, and x = 10
        // still falls on it.
        assertEquals(sketch.getResources().getColor(R.color.sketch_pen_red), image.getPixel(10, 100));
        assertTrue(sketch.isFinishing());
    }
}
