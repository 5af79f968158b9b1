/*
 * Clips an ImageView's normal drawing to a circle: onDraw builds a circle path for the view's
 * current size and draws the image inside it.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 원 모양으로 잘라서 보여주는 이미지 뷰 (프로필 사진)
 */
public class CircleImageView extends ImageView {

    /**
     * Reused on every draw so that onDraw does not allocate; reset clears the previous circle.
     */
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // the largest circle centred in the view
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        // A 200x100 view gets radius 50 at (100,50), so the parts outside the circle stay undrawn.
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
