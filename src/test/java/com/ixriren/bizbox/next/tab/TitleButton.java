package com.ixriren.bizbox.next.tab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Presses a button of a screen's title bar (CommonTitleView) as a user does: the button of that
 * type must be shown, with a size and a word or a mark, and is clicked.
 */
public final class TitleButton {

    private TitleButton() {
    }

    public static void press(Activity screen, int type) {
        press(screen.getWindow().getDecorView(), type);
    }

    public static void press(View screen, int type) {
        // the screen as drawn: its last layout pass has run
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View button = find(screen.findViewWithTag("TITLE"), type);
        if (button == null || !button.isShown() || button.getWidth() == 0 || !marked(button)) {
            throw new AssertionError("the title shows no button " + type + " with a word or a mark");
        }
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, int type) {
        if (view == null) {
            return null;
        }
        if (Integer.valueOf(type).equals(view.getTag()) && view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean marked(View view) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (marked(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
