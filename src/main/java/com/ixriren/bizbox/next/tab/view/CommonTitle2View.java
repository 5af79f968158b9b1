/*
 * Builds a title bar from three LinearLayout groups, left, center and right, taken from an
 * inflated layout, plus helpers that create child views and dp-based layout params. Each
 * constructor inflates the layout and caches the groups, and each add, set, replace and inflate
 * method then works on one group. A negative index appends to the left and center groups but
 * inserts at the front of the right group. Set and replace methods clear a group before adding,
 * and the create methods return unattached views meant to be passed to them.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;

public class CommonTitle2View extends LinearLayout {

    protected static final String TAG = "CommonTitle2View";

    /*****************************************************
     * Private Objects
     *****************************************************/
    private LinearLayout leftGroup;

    private LinearLayout centerGroup;

    private LinearLayout rightGroup;

    /*****************************************************
     * Constructor Methods
     *****************************************************/
    public CommonTitle2View(Context context) {
        super(context);
        initViews();
    }

    public CommonTitle2View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommonTitle2View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = 21)
    public CommonTitle2View(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Shared by every constructor; each group-using method below returns early if its group was
     * not found in the inflated layout.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_common_title2, this);
        leftGroup = (LinearLayout) findViewById(R.id.common_layout_title2_left);
        centerGroup = (LinearLayout) findViewById(R.id.common_layout_title2_center);
        rightGroup = (LinearLayout) findViewById(R.id.common_layout_title2_right);
    }

    /**
     * These return the live groups, so children added through them skip the visibility update that
     * the add methods perform.
     */
    public LinearLayout getLeftMenuGrouop() {
        return leftGroup;
    }

    public LinearLayout getRightMenuGrouop() {
        return rightGroup;
    }

    public LinearLayout getCenterMenuGrouop() {
        return centerGroup;
    }

    public void addLeftView(View child) {
        addLeftView(child, -1, null);
    }

    public void addLeftView(View child, ViewGroup.LayoutParams params) {
        addLeftView(child, -1, params);
    }

    public void addLeftView(View child, int index) {
        addLeftView(child, index, null);
    }

    /**
     * A null child or missing group is ignored. After a successful add the group holds at least
     * one child, so the check below always shows it.
     */
    public void addLeftView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == null) {
            return;
        }
        if (leftGroup == null) {
            return;
        }

        // A negative index appends: with two children present, -1 becomes 2.
        if (index < 0) {
            index = leftGroup.getChildCount();
        }

        if (params != null) {
            leftGroup.addView(child, index, params);
        } else {
            leftGroup.addView(child, index);
        }

        if (leftGroup.getChildCount() > 0) {
            leftGroup.setVisibility(View.VISIBLE);
        } else {
            leftGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the group, then inflates into it. View.inflate with a non-null root attaches the
     * result and returns the root, so the group itself comes back, not the new child.
     */
    public View inflateLeftView(int id) {
        if (leftGroup == null) {
            return null;
        }
        leftGroup.removeAllViews();
        return inflate(getContext(), id, leftGroup);
    }

    /**
     * Replaces the group's children with one view; a null child leaves the group empty.
     */
    public void setLeftButton(View child) {
        if (leftGroup == null) {
            return;
        }
        leftGroup.removeAllViews();
        addLeftView(child, -1, null);
    }

    public void replaceLeftView(View child, ViewGroup.LayoutParams params) {
        if (leftGroup == null) {
            return;
        }
        leftGroup.removeAllViews();
        addLeftView(child, -1, params);
    }

    public void addRightView(View child) {
        addRightView(child, -1, null);
    }

    public void addRightView(View child, ViewGroup.LayoutParams params) {
        addRightView(child, -1, params);
    }

    public void addRightView(View child, int index) {
        addRightView(child, index, null);
    }

    /**
     * Unlike left and center, a negative index inserts at position 0, so each addRightView(child)
     * call puts the newest child first.
     */
    public void addRightView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == null) {
            return;
        }
        if (rightGroup == null) {
            return;
        }

        if (index < 0) {
            index = 0;
        }

        if (params != null) {
            rightGroup.addView(child, index, params);
        } else {
            rightGroup.addView(child, index);
        }

        if (rightGroup.getChildCount() > 0) {
            rightGroup.setVisibility(View.VISIBLE);
        } else {
            rightGroup.setVisibility(View.GONE);
        }
    }

    public void setRightButton(View child) {
        if (rightGroup == null) {
            return;
        }
        rightGroup.removeAllViews();
        addRightView(child, -1, null);
    }

    public void replaceRightView(View child, ViewGroup.LayoutParams params) {
        if (rightGroup == null) {
            return;
        }
        rightGroup.removeAllViews();
        addRightView(child, -1, params);
    }

    /**
     * Unlike setCenterLayout, this keeps the existing children and inflates after them; like
     * inflateLeftView, it returns the group.
     */
    public View inflateCenterView(int id) {
        if (centerGroup == null) {
            return null;
        }
        return inflate(getContext(), id, centerGroup);
    }

    public void addCenterView(View child) {
        addCenterView(child, -1, null);
    }

    public void addCenterView(View child, ViewGroup.LayoutParams params) {
        addCenterView(child, -1, params);
    }

    public void addCenterView(View child, int index) {
        addCenterView(child, index, null);
    }

    /**
     * Same rules as addLeftView: a negative index appends at the end.
     */
    public void addCenterView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == null) {
            return;
        }
        if (centerGroup == null) {
            return;
        }

        if (index < 0) {
            index = centerGroup.getChildCount();
        }

        if (params != null) {
            centerGroup.addView(child, index, params);
        } else {
            centerGroup.addView(child, index);
        }

        if (centerGroup.getChildCount() > 0) {
            centerGroup.setVisibility(View.VISIBLE);
        } else {
            centerGroup.setVisibility(View.GONE);
        }
    }

    public View setCenterLayout(int id) {
        if (centerGroup == null) {
            return null;
        }
        centerGroup.removeAllViews();
        return inflate(getContext(), id, centerGroup);
    }

    public void setCenterView(View child) {
        if (centerGroup == null) {
            return;
        }
        centerGroup.removeAllViews();
        addCenterView(child, -1, null);
    }

    public void replaceCenterView(View child, ViewGroup.LayoutParams params) {
        if (centerGroup == null) {
            return;
        }
        centerGroup.removeAllViews();
        addCenterView(child, -1, params);
    }

    // LinearLayout 규격에 맞는 View를 생성해야함
    public TextView createTextView(int stringId) {
        // Inflating with a null root drops the layout_ attributes of the layout's root element, so
        // the view gets the group's default params unless params from createLayoutParams are
        // passed.
        View view = inflate(getContext(), R.layout.view_common_title2_child_textview, null);
        if (view == null) {
            return null;
        }
        // The cast requires the layout's root element to be a TextView.
        TextView text = (TextView) view;
        text.setText(stringId);
        return text;
    }

    public ImageView createImageView(int resId) {
        return createImageView(resId, null);
    }

    public ImageView createImageView(int resId, ImageView.ScaleType scaleType) {
        View view = inflate(getContext(), R.layout.view_common_title2_child_imageview, null);
        if (view == null) {
            return null;
        }
        ImageView image = (ImageView) view;
        image.setImageResource(resId);
        // A null scaleType keeps the scale type the layout defines.
        if (scaleType != null) {
            image.setScaleType(scaleType);
        }
        return image;
    }

    public NoticeButtonView createNoticeButtonView(int iconResId) {
        View view = inflate(getContext(), R.layout.view_common_title2_child_noticebuttonview, null);
        if (view == null) {
            return null;
        }
        NoticeButtonView noticeButtonView = (NoticeButtonView) view;
        Drawable icon = null;
        // From API 21 the drawable is resolved against the context's theme; older levels use the
        // overload without a theme.
        if (Build.VERSION.SDK_INT >= 21) {
            icon = getResources().getDrawable(iconResId, getContext().getTheme());
        } else {
            icon = getResources().getDrawable(iconResId);
        }
        noticeButtonView.setNoticeIcon(icon);
        return noticeButtonView;
    }

    public void setViewPadding(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        // The arguments are dp, and the int cast truncates the pixel value: 5 dp at density 1.5
        // gives 7.5, stored as 7.
        int l = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left, getResources().getDisplayMetrics());
        int t = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, top, getResources().getDisplayMetrics());
        int r = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, getResources().getDisplayMetrics());
        int b = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottom, getResources().getDisplayMetrics());
        view.setPadding(l, t, r, b);
    }

    public LinearLayout.LayoutParams createLayoutParams(int width, int height) {
        // Passing -1 for every margin leaves all four margins unset.
        return createLayoutParams(width, height, -1, -1, -1, -1);
    }

    public LinearLayout.LayoutParams createLayoutParams(int width, int height, int marginLeft, int marginTop,
            int marginRight, int marginBottom) {

        // A negative width or height passes through unconverted, so MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2) keep their meaning. Zero and positive values are dp; for example,
        // width 48 at density 2.0 becomes 96 pixels.
        if (width >= 0) {
            width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources()
                    .getDisplayMetrics());
        }
        if (height >= 0) {
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources()
                    .getDisplayMetrics());
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);

        // A negative margin means the margin is left at its default, so negative margins can't be
        // set through this method.
        if (marginBottom >= 0) {
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginBottom, getResources()
                    .getDisplayMetrics());
            params.bottomMargin = margin;
        }

        if (marginLeft >= 0) {
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginLeft, getResources()
                    .getDisplayMetrics());
            params.leftMargin = margin;
        }

        if (marginRight >= 0) {
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginRight, getResources()
                    .getDisplayMetrics());
            params.rightMargin = margin;
        }

        if (marginTop >= 0) {
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginTop, getResources()
                    .getDisplayMetrics());
            params.topMargin = margin;
        }

        return params;
    }
}
