package com.ixriren.bizbox.next.tab.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public class KeyboardUtils {

    /**
     * SoftKeyboard 표시 / 숨기기 처리 ( EditText는 그대로 둠 )
     *
     * @param activity
     * @param flag
     * @param editText
     */
    public static void setSoftInputVisible(Activity activity, boolean flag, EditText editText) {
        setSoftInputVisible(activity, flag, editText, 500);
    }

    /**
     * SoftKeyboard 표시 / 숨기기 처리 ( EditText는 그대로 둠 )
     *
     * @param activity
     * @param flag
     * @param editText
     * @param time 표시 지연 시간(ms), 0 이하이면 10
     */
    public static void setSoftInputVisible(final Activity activity, final boolean flag, EditText editText, long time) {
        if (activity == null || editText == null)
            return;

        // A delay of 0 or less becomes 10 ms, so showing the keyboard is always deferred to the
        // timer thread.
        if (time <= 0) time = 10;

        final InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (flag) {
            // Each call creates a new Timer thread that is never cancelled, and the task runs off
            // the UI thread after the delay.
            final EditText target = editText;
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Shows the keyboard for editText (callers pass a dialog's field, which the
                    // activity's focus is not); an already visible keyboard stays visible.
                    imm.showSoftInput(target, 0);

                }
            }, time);
        } else {
            if (flag == false) {
                if (activity.getCurrentFocus() == null)
                    return;
                // Hiding uses the activity's focused view token, not editText's, so it does
                // nothing when no view has focus.
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * SoftKeyboard 표시 / 숨기기 처리
     *
     * @param window
     * @param flag
     */
    public static void setSoftInputVisible(Window window, boolean flag) {
        setSoftInputVisible(window, flag, 500);
    }

    /**
     * SoftKeyboard 표시 / 숨기기 처리
     *
     * @param window
     * @param flag
     * @param time 표시 지연 시간(ms), 0 이하이면 10
     */
    public static void setSoftInputVisible(final Window window, final boolean flag, long time) {
        if (window == null)
            return;

        if (time <= 0) time = 10;

        final InputMethodManager imm = (InputMethodManager) window.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (flag) {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Shows the keyboard for the window's focused view; an already visible
                    // keyboard stays visible.
                    View focus = window.getCurrentFocus();
                    if (focus != null)
                        imm.showSoftInput(focus, 0);

                }
            }, time);
        } else {
            if (flag == false && imm != null) {
                if (window.getCurrentFocus() == null)
                    return;
                imm.hideSoftInputFromWindow(window.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }


    /**
     * SoftKeyboard 활성화 여부 (현재 InputView가 입력가능 상태 )
     *
     * @param editText
     * @return
     */
    public static boolean isSoftInputActive(EditText editText) {

        // editText must not be null. isActive without a view only reports that some view is
        // serving input, not this editText.
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isActive();
    }

    /**
     * 하드키보드 사용 가능여부
     *
     * @param context
     * @return 사용가능 TRUE / 사용불가 FALSE
     */
    public static boolean isHardKeyboardAvailable(Context context) {
        if (context == null || context.getResources() == null || context.getResources().getConfiguration() == null) {
            return false;
        }
        int hard = context.getResources().getConfiguration().hardKeyboardHidden;

        // Only HARDKEYBOARDHIDDEN_NO counts as available. UNDEFINED is treated as unavailable.
        return hard != Configuration.HARDKEYBOARDHIDDEN_YES &&
                hard == Configuration.HARDKEYBOARDHIDDEN_NO;
    }


    public static void setDefaultEnterKeyAction(final EditText editText) {
        setDefaultEnterKeyAction(editText, null);
    }

    /***
     * [ HARDKEYBOARD  ENTER action ]
     * 하드키보드 ENTER 키 입력을 setOnKeyListener로 처리함
     * listener가 있으면 listener에 위임하고, 없으면 shift/alt가 눌리지 않은 경우 ENTER 키를 뗄 때 imeOptions의 action을 실행한다.
     * <br/>
     */
    public static void setDefaultEnterKeyAction(final EditText editText, final EnterKeyListener listener) {
        if (editText == null)
            return;
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (v != null && v instanceof EditText) {

                    EditText editText = (EditText) v;

                    // 소프트키보드는 처리하지 않음.
                    if (event.getDeviceId() <= 0) {
                        return false;
                    }

                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                        //[하드키보드-1][리스너 지정]
                        if (listener != null) {
                            // The listener gets both DOWN and UP events for ENTER and must filter
                            // by action itself.
                            return listener.onEnterKey(editText, event);
                        }
                        //[하드키보드-1][shift,alt 눌러질 때는 처리하지 않음]
                        else if (event.isShiftPressed() || event.isAltPressed()) {
                            return false;
                        }
                        //[하드키보드-1][기본처리]
                        else {
                            // The action runs only on ACTION_UP, so it fires once per press, but
                            // true is also returned for DOWN so the default newline is consumed.
                            if (event.getAction() == KeyEvent.ACTION_UP && editText.getImeOptions() != EditorInfo.IME_NULL) {
                                editText.onEditorAction(editText.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                            }
                            return true;
                        }

                    } else {
                        return false;
                    }

                }

                return false;
            }
        });
    }

    public interface EnterKeyListener {
        /**
         * 하드키보드 ENTER 키 작동
         *
         * @param editText
         * @param event
         * @return : onKey의 결과로 그대로 반환됨 (TRUE이면 이벤트 소비)
         */
        public boolean onEnterKey(EditText editText, KeyEvent event);
    }
}
