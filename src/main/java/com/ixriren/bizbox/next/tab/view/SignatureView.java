package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.ixriren.bizbox.next.tab.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * <pre>
 * 서명을 하기 위한 CustomView 클래스
 * 
 * 사용법
 *  1. xml 에 객체 추가
 *  2. 서명 객체 reset 시 clearSignature 호출
 * 
 * 서명 후 저장해야 할 경우
 *  1. saveSignature 호출하여 파일로 저장
 *      예) signatureView.saveSignature(context.getDir(“image”, 0)
                             .getAbsolutePath(),
                            “signature.png”);
 * 
 * 이외 변경 가능한 설정 
 *  - setSignBgColor : 서명용 backgroud를 Bitamp객체가 아닌 start & end 로 받았을 경우 사용. 지정하지 않을 경우 white
 *  - setPenWidth : 펜 굵기. 지정하지 않을 경우 5
 * </pre>
 */
public class SignatureView extends View {
    /**
     * Notified on every ACTION_DOWN, before any stroke is drawn; null means no callback.
     */
    private TouchStartListener touchStartListener;
    // View를 그리기위한 캔버스와 비트맵
    private Canvas drawCanvas;
    private Bitmap drawBuffer;
    private Bitmap signBitmap;
    private float touchTolerance = 4;
    private int signBgColor = Color.WHITE;
    private Bitmap backgroundBitmap = null;
    private Rect backgroundSrcRect = null, backgroundDstRect = null;
    private boolean useBackgroundBitmap = true;

    // 터치 처리를 위한 변수들
    private float lastX, lastY;
    /**
     * Inverted flag: true means nothing has been drawn yet; it becomes false after a stroke ends
     * or a bitmap is set.
     */
    private boolean hasSignature = true;

    // 서명을 하기 위한 path, path paint
    private Path currentPath;
    private Paint strokePaint;
    private Paint bitmapPaint;
    private ArrayList<Path> pathHistory;
    private Paint historyPaint;

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);

        currentPath = new Path();
        bitmapPaint = new Paint();
        bitmapPaint.setDither(true);
        bitmapPaint.setColor(Color.WHITE);

        // 서명을 위한 펜 설정
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        // Copies the pen settings at this point; only setPenWidth and setPenColor keep both paints
        // in step afterwards.
        historyPaint = new Paint(strokePaint);

        pathHistory = new ArrayList<Path>();
        // 펜 굵기 설정
        setPenWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5, getResources().getDisplayMetrics())); // 화면 픽셀크기에 맞춰
                                                         // 펜 굵기 설정
    }

    /**
     * 서명 path 그리기 위한 캔버스 및 비트맵 설정
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 기본적으로 ARGB8888을 사용
        drawBuffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(drawBuffer);
        // The destination rect is only set once; later resizes keep the first size.
        if (w > 0 && h > 0 && backgroundDstRect == null)
            backgroundDstRect = new Rect(0, 0, drawBuffer.getWidth(),
                    drawBuffer.getHeight());
    }

    /**
     * View 그리기 처리 backgroundBitmap이 지정되면 배경그림 그려주고 touch에 따라 만들어지는
     * path 그려주기
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Background, then the loaded signature, then finished strokes, then the live stroke; the
        // order sets which one covers which.
        if (backgroundBitmap == null)
            canvas.drawColor(signBgColor);
        else if (backgroundSrcRect != null && backgroundDstRect != null)
            canvas.drawBitmap(backgroundBitmap, backgroundSrcRect,
                    backgroundDstRect, null);
        else
            canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        if (signBitmap != null)
            canvas.drawBitmap(signBitmap, 0, 0, null);
        // The live stroke is drawn straight from the path, as it is only written into drawBuffer
        // on ACTION_UP.
        canvas.drawBitmap(drawBuffer, 0, 0, bitmapPaint);
        canvas.drawPath(currentPath, strokePaint);
    }

    /**
     * 화면을 터치하는 순간 onTouchStart를 호출받을 listener 설정
     * 
     * @param touchStartListener
     *            터치 시작 시 호출될 listener
     */
    public void setTouchStartListener(TouchStartListener touchStartListener) {
        this.touchStartListener = touchStartListener;
    }

    /**
     * 터치 시작 시 path 시작점 설정
     */
    private void startStroke(float x, float y) {
        currentPath.reset();
        currentPath.moveTo(x, y);
        lastX = x;
        lastY = y;

        if (touchStartListener != null) {
            touchStartListener.onTouchStart();
        }
    }

    /**
     * touchTolerance 이상 움직였을 때 path에 곡선 추가
     */
    private void continueStroke(float x, float y) {
        // Either axis reaching the tolerance is enough. With tolerance 4, a move of (3, 4) adds a
        // segment and (3, 3) is ignored.
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);

        // 기본 tolerance는 4
        if (dx >= touchTolerance || dy >= touchTolerance) {
            // Curves through the midpoint of the last point and the new one, with the last point
            // as control, giving smooth joins. From (0,0) to (10,6) the end is (5,3).
            currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    /**
     * touch end 후
     */
    private void endStroke() {
        // Closes the path to the last accepted point, so a tap with no move still leaves a dot
        // from the round cap.
        currentPath.lineTo(lastX, lastY);
        drawCanvas.drawPath(currentPath, strokePaint);
        if (pathHistory != null)
            pathHistory.add(new Path(currentPath));
        currentPath.reset();
    }

    /**
     * 터치 이벤트 설정 이벤트가 move 이면 그리고, up 이면 종료,
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            startStroke(x, y);
            invalidate();
            break;
        case MotionEvent.ACTION_MOVE:
            continueStroke(x, y);
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
            endStroke();
            invalidate();
            hasSignature = false;
            break;
        }

        // Always consumes the event, so ACTION_MOVE and ACTION_UP keep arriving for the stroke.
        return true;
    }

    /**
     * 서명 초기화, 서명 bitmap과 drawCanvas 초기화
     * 
     * @param redraw
     *            draw 호출 여부
     */
    public void clearSignature(boolean redraw) {
        if (pathHistory != null)
            pathHistory.clear();
        if (signBitmap != null) {
            signBitmap.recycle();
            signBitmap = null;
        }
        // CLEAR mode makes buffer pixels fully transparent rather than painting a color over them.
        if (drawCanvas != null)
            drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        bitmapPaint.reset();
        currentPath.reset();
        hasSignature = true;
        if (redraw)
            invalidate();
    }

    /**
     * 기존 서명 그림을 set. clearSignature 수행 및 path reset 후 설정
     * 
     * @param signBitmap
     *            서명으로 셋팅할 bitmap
     */
    public void setSignBitmap(Bitmap signBitmap) {
        // Clearing first recycles any earlier signBitmap before the new one is kept.
        clearSignature(false);
        this.signBitmap = signBitmap;
        hasSignature = false;
        invalidate();
    }

    /**
     * 현재 서명이 있는지 여부 return
     * 
     * @return true 이면 서명이 없는 상태
     */
    public boolean hasSignature() {
        // True means no signature, which is the inverse of what the name suggests.
        return hasSignature;
    }

    /**
     * 서명 펜의 굵기 조정
     * 
     * @param width
     *            펜 굵기
     */
    public void setPenWidth(float width) {
        if (strokePaint != null)
            strokePaint.setStrokeWidth(width);

        if (historyPaint != null)
            historyPaint.setStrokeWidth(width * 2);
    }

    /**
     * 서명 펜 색 지정
     * 
     * @param color
     *            서명 펜 색
     */
    public void setPenColor(int color) {
        if (strokePaint != null)
            strokePaint.setColor(color);

        if (historyPaint != null)
            historyPaint.setColor(color);
    }

    /**
     * 서명 기본 bg 색 지정. 기본값은 Color.white
     * 
     * @param color
     *            서명 기본 bg 색
     */
    public void setSignBgColor(int color) {
        this.signBgColor = color;
        invalidate();
    }

    /**
     * 배경 bitmap 를 따로 지정할 경우. 배경 bitmap을 지정하긴 했으나 적용할 것이 아닐경우 useBitmap
     * false
     * 
     * @param bitmap
     *            서명에서 사용할 배경 bitmap
     * @param useBitmap
     *            해당 bitmap 적용 여부
     */
    public void setBackgroundBitmap(Bitmap bitmap, boolean useBitmap) {
        this.backgroundBitmap = bitmap;
        // Throws if bitmap is null. useBitmap only affects the saved image; onDraw shows the
        // bitmap either way.
        this.backgroundSrcRect = new Rect(0, 0, backgroundBitmap.getWidth(),
                backgroundBitmap.getHeight());
        this.useBackgroundBitmap = useBitmap;
        invalidate();
    }

    /**
     * 서명용 객체를 종료할 때 bitmap 해제
     */
    public void release() {
        try {
            if (backgroundBitmap != null) {
                backgroundBitmap.recycle();
                backgroundBitmap = null;
            }
            if (signBitmap != null) {
                signBitmap.recycle();
                signBitmap = null;
            }
            if (drawBuffer != null) {
                drawBuffer.recycle();
                drawBuffer = null;
            }
        } catch (Exception e) {
            AppLog.debug("SignatureView",
                    "closeSignView() Exception:" + e.getMessage());
        }
    }

    /**
     * 서명 저장을 위한 bitmap 추출
     * 
     * @return 추출한 bitmap
     */
    private Bitmap renderSignature() {
        Bitmap returnBitmap = Bitmap.createBitmap(drawBuffer.getWidth(),
                drawBuffer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas returnCanvas = new Canvas(returnBitmap);

        // A non-empty history is drawn instead of drawBuffer, with historyPaint, so the saved
        // lines are twice as thick as the ones on screen.
        if (backgroundBitmap == null || !useBackgroundBitmap)
            returnCanvas.drawColor(signBgColor);
        else if (backgroundSrcRect != null && backgroundDstRect != null)
            returnCanvas.drawBitmap(backgroundBitmap, backgroundSrcRect,
                    backgroundDstRect, null);
        else
            returnCanvas.drawBitmap(backgroundBitmap, 0, 0, null);
        if (signBitmap != null)
            returnCanvas.drawBitmap(signBitmap, 0, 0, null);
        // path History가 존재할경우 history 먼저 그려줘야함. 아닐경우 drawBuffer그려주면됨.
        if (pathHistory != null && !pathHistory.isEmpty()) {
            for (Path p : pathHistory) {
                returnCanvas.drawPath(p, historyPaint);
                // Saving keeps the history, so a later save still includes every stroke.
            }
        } else
            returnCanvas.drawBitmap(drawBuffer, 0, 0, bitmapPaint);

        return returnBitmap;
    }

    /**
     * 사인한 내용을 지정된 위치에 저장
     * 
     * @param destPath
     *            저장 경로
     * @param fileName
     *            저장할 파일 이름
     * @return 저장 성공 여부
     */
    public boolean saveSignature(String destPath, String fileName) {
        boolean isOK = false;
        // check if ext. storage is mounted
        String state = Environment.getExternalStorageState();
        // Returns false without writing anything when external storage is not mounted, even if
        // destPath points elsewhere.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File dir = new File(destPath);
            if (!dir.isDirectory())
                dir.mkdirs();
            String saveFileName = dir.getAbsolutePath() + File.separator
                    + fileName;
            Bitmap savedImage = renderSignature();
            isOK = saveBitmap(saveFileName, savedImage);
        }
        return isOK;
    }

    /**
     * 사인한 내용을 비트맵 파일로 저장.
     * 
     * @param file
     *            저장 정보
     * @param bitmap
     *            저장할 비트맵
     * @return 저장 성공 여부
     */
    private boolean saveBitmap(String file, Bitmap bitmap) {
        FileOutputStream fos = null;
        boolean isOK;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            isOK = true;
        } catch (Exception e) {
            e.printStackTrace();
            isOK = false;
        } finally {
            // The rendered bitmap is always recycled here, whether the write succeeded or not.
            bitmap.recycle();
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isOK;
    }

    public interface TouchStartListener {
        public void onTouchStart();
    }
}
