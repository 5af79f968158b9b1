package com.ixriren.bizbox.next.tab.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

/** Presses a control as a user does: it must be shown, with a size and a word or a mark. */
public final class Press {

    private Press() {
    }

    public static void view(View control) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("not shown: " + control, control.isShown() && control.getWidth() > 0 && control.getHeight() > 0);
        assertTrue("no word or mark: " + control, marked(control));
        control.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the control with this id under the root (an activity's window or a fragment's view). */
    public static void id(View root, int id) {
        view(root.findViewById(id));
    }

    static boolean marked(View view) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            return true;
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (marked(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
