/*
 * Draws a login button that, once started, shrinks its selector drawable toward icon width, loops
 * a loading animation, and then plays a check or failure animation. A self-rescheduling loop
 * drives it. Each onDraw, while ready, draws the current state and posts animationRunner 30 ms
 * later. The runner advances state and frame, then calls invalidate(), which triggers the next
 * onDraw. Callers use restart() to begin, startCheckAnimation() or startFailureAnimation() to end
 * the loading loop, and the listener to learn when shrinking or the check animation finishes.
 */
package com.ixriren.bizbox.next.tab.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.setting.data.MAIN_DISPLAY;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class LoginButtonView extends View {

    private static final String TAG = LoginButtonView.class.getSimpleName();

    // Animation phases; state picks both what onDraw paints and how animationRunner advances
    // frame.
    private static final int STATE_SHRINK = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_CHECK = 3;
    private static final int STATE_FAILURE = 4;

    // Each shrink tick moves the left and right edges inward by stepSize, so the width loses 60 px
    // per tick; stepPadding is added to iconWidth to form the stopping width.
    private final int stepSize = 30;
    private final int stepPadding = 30;
    // True from restart() until applyBackground(); only then does onDraw animate and post the next
    // tick, and startCheckAnimation/startFailureAnimation take effect.
    boolean ready;
    AnimationHandler handler = new AnimationHandler();
    Paint paint = new Paint();
    Runnable animationRunner = new Runnable() {
        @Override
        public void run() {
            switch (state) {
                case STATE_SHRINK:
                    Rect bounds = selectorDrawable.getBounds();
                    // Example: width 600 and iconWidth 90 give a threshold of 120; eight ticks
                    // take 600 to 120, and the ninth switches to loading and fires
                    // onShrinkFinished.
                    if (bounds.right - bounds.left <= iconWidth + stepPadding) {
                        state = STATE_LOADING;
                        frame = 0;
                        if (listener != null) {
                            listener.onShrinkFinished();
                        }
                    } else {
                        selectorDrawable.setBounds(bounds.left + stepSize, bounds.top, bounds.right - stepSize, bounds.bottom);
                        frame++;
                    }
                    break;

                case STATE_LOADING:
                    // Loading wraps around with modulo, so it repeats until another state is set.
                    frame = (frame + 1) % loadingAnimation.getNumberOfFrames();
                    break;

                case STATE_CHECK:
                    // Advances to the second-to-last frame, then jumps to the last and fires
                    // onCheckFinished once; later ticks keep frame on the last frame without
                    // calling back again.
                    if (frame < checkAnimation.getNumberOfFrames() - 2) {
                        frame++;
                    } else if (frame == checkAnimation.getNumberOfFrames() - 2) {
                        frame = checkAnimation.getNumberOfFrames() - 1;
                        if (listener != null) {
                            listener.onCheckFinished();
                        }
                    }
                    break;

                case STATE_FAILURE:
                    // After the last failure frame, applyBackground clears ready, so the next
                    // onDraw draws only the text and stops rescheduling.
                    if (frame < failureAnimation.getNumberOfFrames() - 1) {
                        frame++;
                    } else {
                        applyBackground();
                    }
                    break;
            }

            invalidate();
        }
    };
    // Shared by the runner and the draw methods; during shrink it counts ticks and also fades the
    // login text.
    int frame;
    private int state = STATE_SHRINK;
    private Context context;
    private int iconWidth;
    private int iconHeight;
    private Drawable selectorDrawable;
    private AnimationDrawable loadingAnimation;
    private AnimationDrawable checkAnimation;
    private AnimationDrawable failureAnimation;
    private OnLoginButtonListener listener;

    public LoginButtonView(Context context) {
        super(context);
        this.context = context;
        loadResources();
    }

    public LoginButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadResources();
    }

    // Each of the three animation drawables is cast to AnimationDrawable, so those resources must
    // be animation lists.
    private void loadResources() {
        iconWidth = getResources().getDimensionPixelSize(R.dimen.login_icon_width);
        iconHeight = getResources().getDimensionPixelSize(R.dimen.login_icon_height);
        selectorDrawable = getResources().getDrawable(R.drawable.btn_login_sele);
        loadingAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.login_loading_gif);
        checkAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.login_check_gif);
        failureAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.login_failure_gif);
        applyBackground();
    }

    // Bounds come from getWidth/getHeight, so call this after layout; the view's background is
    // removed because the selector is drawn by hand.
    @SuppressWarnings("deprecation")
    public void restart() {
        setBackground(null);
        ready = true;

        state = STATE_SHRINK;
        frame = 0;
        selectorDrawable.setBounds(0, 0, getWidth(), getHeight());
        invalidate();
    }

    public void startCheckAnimation() {
        if (ready) {
            state = STATE_CHECK;
            frame = 0;
        }
    }

    public void startFailureAnimation() {
        if (ready) {
            state = STATE_FAILURE;
            frame = 0;
        }
    }

    // Returns to the idle look: clears ready and frame and picks the alternate selector for the
    // three white display themes.
    @SuppressWarnings("deprecation")
    public void applyBackground() {
        frame = 0;
        ready = false;
        MAIN_DISPLAY display = PreferenceStore.getInstance(context).getMainDisplay();
        AppLog.debug(TAG, "onCreate() MAIN_DISPLAY Name:" + display.name() + ", Value:" + display.value());
        if (display.equals(MAIN_DISPLAY.ButtonWhite) || display.equals(MAIN_DISPLAY.BgWhiteTango) || display.equals(MAIN_DISPLAY.CloudWhiteTango)) {
            setBackgroundResource(R.drawable.btn_login_selector_2);
        } else {
            setBackgroundResource(R.drawable.btn_login_selector);
        }
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Posting from onDraw keeps the loop running only while ready; when it is not ready, no
        // tick is scheduled.
        if (ready) {
            switch (state) {
                case STATE_SHRINK:
                    selectorDrawable.draw(canvas);
                    drawLoginText(canvas);
                    break;

                case STATE_LOADING:
                    drawLoadingFrame(canvas);
                    break;

                case STATE_CHECK:
                    drawCheckFrame(canvas);
                    break;

                case STATE_FAILURE:
                    drawFailureFrame(canvas);
                    break;
            }

            handler.postDelayed(animationRunner, 30);
        } else {
            drawLoginText(canvas);
        }
    }

    private void drawLoginText(Canvas canvas) {
        paint.setStrokeWidth(0);
        paint.setTextAlign(Paint.Align.CENTER);
        // Each frame subtracts 0x0A from the alpha byte; for an opaque color at frame 8 alpha
        // falls from 0xFF to 0xAF.
        int color = getResources().getColor(R.color.white) - (frame * 0x0A000000);
        paint.setColor(color);
        paint.setTextSize(getResources().getDimension(R.dimen.textsize32));
        String loginText = getResources().getString(R.string.login_click);
        // Adding a third of the text size to the vertical center moves the baseline down so the
        // text sits roughly centered.
        canvas.drawText(loginText, getWidth() / 2, getHeight() / 2 + paint.getTextSize() / 3, paint);
    }

    private void drawLoadingFrame(Canvas canvas) {
        Drawable frame = loadingAnimation.getFrame(this.frame);
        // Every animation frame is stretched to the full canvas.
        frame.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        frame.draw(canvas);
    }

    private void drawCheckFrame(Canvas canvas) {
        Drawable frame = checkAnimation.getFrame(this.frame);
        frame.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        frame.draw(canvas);
    }

    private void drawFailureFrame(Canvas canvas) {
        Drawable frame = failureAnimation.getFrame(this.frame);
        frame.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        frame.draw(canvas);
    }

    public void setOnLoginButtonListener(OnLoginButtonListener listener) {
        this.listener = listener;
    }

    private class AnimationHandler extends Handler {
    }

    interface OnLoginButtonListener {

        void onShrinkFinished();

        void onCheckFinished();
    }
}
