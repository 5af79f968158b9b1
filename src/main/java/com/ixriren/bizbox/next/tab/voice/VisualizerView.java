/*
 * Draws a scrolling waveform of recording loudness. setRecorder stores the level source, creates
 * the path and seeds a queue with 40 zero heights. Each updateWave call samples one amplitude,
 * shifts it into the queue, rebuilds the path from every queued height and requests a redraw,
 * which onDraw paints with a rounded stroke. updateWave and onDraw do nothing until setRecorder
 * has run.
 */
package com.ixriren.bizbox.next.tab.voice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.ixriren.bizbox.next.tab.R;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 음성 녹음시 표시할 시각화 기능을 담당하는 뷰<br/>
 */
public class VisualizerView extends View {

    private Paint paint = new Paint();

    private Path wavePath;
    private Context context;

    private VoiceRecorder recorder;

    private static final int BAR_DP_UNIT = 60;

    private static final int MAX_AMPLITUDE = 1500;

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.linecol6));
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 음성 녹음 객체의 레퍼런스를 저장한다.<br/>
     * 뷰에서 녹음 객체로부터 직접 레벨 정보를 받아와 화면에 표시한다.<br/>
     * @param recorder 음성 녹음 객체
     */
    public void setRecorder(VoiceRecorder recorder) {
        this.recorder = recorder;

        wavePath = new Path();

        for(int i=0; i < 40; i++) {
            amplitudeQueue.add(0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(wavePath == null) return;

        canvas.drawPath(wavePath, paint);
    }

    Queue<Integer> amplitudeQueue = new LinkedList<Integer>();
    public void updateWave() {
        if(recorder == null || wavePath == null) return;

        wavePath.reset();

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

        // Integer division truncates the density ratio first: 480 dpi gives 3 * 60 = 180 px, while
        // 240 dpi gives 1 * 60 = 60 px.
        int maxBarHeight = metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT * BAR_DP_UNIT;

        // Levels at or below 1500 map to 0, and 1500 up to Short.MAX_VALUE maps linearly onto 0 to
        // maxBarHeight; for example 16633 with maxBarHeight 180 gives 15133 * 180 / 31267 = 87.
        int lastHeight = (Math.max(recorder.getAmplitude(), MAX_AMPLITUDE) - MAX_AMPLITUDE) * maxBarHeight / (Short.MAX_VALUE - MAX_AMPLITUDE);


        // Drops the oldest height and appends the newest; the queue is not empty here because
        // wavePath, checked above, is only set in setRecorder together with the seeding.
        amplitudeQueue.remove();
        amplitudeQueue.add(lastHeight);

        int substance = getWidth() / 120;

        int idx = 0;
        int startY = getHeight()/2;
        for(Integer amplitude : amplitudeQueue) {

            // Each height becomes two half-waves, each two units wide: one below the center line
            // (canvas y grows downward) and a mirrored one above it.
            wavePath.moveTo(idx*substance, startY);
            wavePath.cubicTo(idx*substance, startY, (idx + 1)*substance, startY + amplitude * 1, (idx + 2)*substance, startY);

            wavePath.moveTo((idx + 2)*substance, startY);
            wavePath.cubicTo((idx + 2)*substance, startY, (idx + 3)*substance, startY + amplitude * -1, (idx + 4)*substance, startY);

            idx += 4;
        }

        invalidate();
    }

}
