/*
 * Shows a clickable image for one of three check states and reports every change of state to two
 * optional listeners. Every change goes through setChecked(CheckState), which swaps the image and
 * then notifies; taps reach it through performClick and toggle.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixriren.bizbox.next.tab.R;

/**
 * 세 가지 상태(선택 안됨, 일부 선택, 선택)를 가지는 체크박스
 *
 * A tap turns CHECKED into NONE and any other state into CHECKED; HALFCHECKED is only set by code
 * (e.g. a department whose members are partly selected). Every change of state, by tap or by
 * setChecked, is reported to both listeners.
 */
public class Common3StateCheckBox extends ImageView {

    public enum CheckState {
        NONE, HALFCHECKED, CHECKED
    }

    public interface CheckedChangeListener {
        void onCheckedChanged(Common3StateCheckBox view, boolean isChecked);
    }

    private CheckState checkState = CheckState.NONE;
    private CheckedChangeListener checkedChangeListener;
    private OnCheckClickListener stateChangeListener;

    public Common3StateCheckBox(Context context) {
        super(context);
        init();
    }

    public Common3StateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Common3StateCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Clickable so that taps reach performClick. The NONE image is set here because setChecked
     * ignores a state that does not change.
     */
    private void init() {
        setClickable(true);
        updateImage();
    }

    @Override
    public boolean performClick() {
        // Toggled before super.performClick, so an OnClickListener already sees the new state.
        toggle();
        return super.performClick();
    }

    public void toggle() {
        // From HALFCHECKED a tap goes to CHECKED, not to NONE.
        setChecked(checkState == CheckState.CHECKED ? CheckState.NONE : CheckState.CHECKED);
    }

    public void setChecked(boolean checked) {
        setChecked(checked ? CheckState.CHECKED : CheckState.NONE);
    }

    public void setChecked(CheckState state) {
        // A null or unchanged state returns without any listener call, so setting the current
        // state again fires nothing.
        if (state == null || state == checkState) {
            return;
        }
        checkState = state;
        updateImage();
        if (checkedChangeListener != null) {
            // This listener only gets a boolean, so a change to HALFCHECKED and a change to NONE
            // both arrive as false.
            checkedChangeListener.onCheckedChanged(this, state == CheckState.CHECKED);
        }
        if (stateChangeListener != null) {
            stateChangeListener.onCheckClick(this, state);
        }
    }

    public boolean isChecked() {
        return checkState == CheckState.CHECKED;
    }

    public CheckState getCheckState() {
        return checkState;
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    public void setOn3StateCheckedChangeListener(OnCheckClickListener listener) {
        this.stateChangeListener = listener;
    }

    /**
     * true: the box shows pressed only when touched itself, not when its row is pressed.
     */
    public void setOnlyDirectTouch(boolean onlyDirectTouch) {
        // With duplicate parent state off, the pressed state of the parent row is not copied into
        // this view's drawable state.
        setDuplicateParentStateEnabled(!onlyDirectTouch);
    }

    private void updateImage() {
        switch (checkState) {
            case CHECKED:
                setImageResource(R.drawable.icon_checkbox_sele);
                break;
            case HALFCHECKED:
                setImageResource(R.drawable.icon_checkbox_group_sele);
                break;
            default:
                setImageResource(R.drawable.icon_checkbox_none);
                break;
        }
    }
}
