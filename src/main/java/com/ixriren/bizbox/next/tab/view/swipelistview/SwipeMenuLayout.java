/*
 * Lays out one list row as a content view plus a menu view placed just past its right edge, and
 * slides both by the same translation so the menu shows as the content moves left.
 * SwipeMenuListView feeds the row's touch events to onSwipe. A down records the start x, a move
 * translates by the dragged distance clamped to the menu width, and an up or cancel animates fully
 * open or closed. The open flag holds the end chosen last, and a drag that starts open is measured
 * from the open position.
 */
package com.ixriren.bizbox.next.tab.view.swipelistview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 스와이프 메뉴가 붙은 행
 *
 * The content view fills the row; the menu view sits just past its right edge and both slide
 * left together while the row is swiped.
 */
public class SwipeMenuLayout extends FrameLayout {

    /**
     * Length in milliseconds of the open and close slides.
     */
    private static final long ANIMATION_DURATION = 200L;

    private View contentView;
    private SwipeMenuView menuView;
    private float downX;
    private boolean open = false;

    public SwipeMenuLayout(Context context) {
        super(context);
    }

    public void setContentView(View view) {
        // Adding the same child again is skipped; otherwise the old content is removed first, so
        // the row keeps one content view at index 0, drawn beneath the menu.
        if (contentView == view && view.getParent() == this) {
            return;
        }
        // The parent is checked because the old content may already have been moved into another
        // parent by the adapter.
        if (contentView != null && contentView.getParent() == this) {
            removeView(contentView);
        }
        contentView = view;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Keeps the content's own height request but always makes it as wide as the row.
        int height = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public View getContentView() {
        return contentView;
    }

    public void setMenuView(SwipeMenuView view) {
        if (menuView != null) {
            removeView(menuView);
        }
        menuView = view;
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Clears any translation left from the previous menu, so the new one starts hidden.
        closeMenu();
    }

    public SwipeMenuView getMenuView() {
        return menuView;
    }

    public int getPosition() {
        return menuView != null ? menuView.getPosition() : -1;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (contentView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        // The row takes the content's measured height; the menu is measured at any width it wants
        // but at exactly that height, so it never adds to the row's size.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? contentView.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = contentView.getMeasuredHeight();
        if (menuView != null) {
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        if (contentView != null) {
            contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        }
        if (menuView != null) {
            // The menu starts at x = width, outside the row, and shows only through the negative
            // translation; for example, a 400px row with a 150px menu places it at 400..550, and a
            // translation of -150 brings it to 250..400.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), bottom - top);
        }
    }

    /**
     * 스와이프 이벤트 처리 (리스트 뷰에서 전달)
     */
    public boolean onSwipe(MotionEvent event) {
        if (menuView == null) {
            return false;
        }
        int menuWidth = menuView.getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE: {
                // When the menu is already open, the content sits menuWidth to the left, so the
                // drag continues from there; for example, with a 150px menu, dragging 40px right
                // gives -40 + 150 = 110, leaving 110px of menu showing.
                float distance = downX - event.getX();
                if (open) {
                    distance += menuWidth;
                }
                swipe(distance);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // opens when the menu has been pulled out past half its width
                if (-contentView.getTranslationX() > menuWidth / 2f) {
                    smoothOpenMenu();
                } else {
                    smoothCloseMenu();
                }
                break;
        }
        // Every action is reported as handled whenever a menu exists.
        return true;
    }

    private void swipe(float distance) {
        // Clamped to 0..menu width: a right drag on a closed row stays put, and the content never
        // moves further than the menu is wide.
        float offset = Math.max(0, Math.min(distance, menuView.getWidth()));
        contentView.setTranslationX(-offset);
        menuView.setTranslationX(-offset);
    }

    public void smoothOpenMenu() {
        // The flag changes at once, before the slide ends, so a drag started mid-slide is measured
        // from the target position.
        open = true;
        slideTo(-menuView.getWidth());
    }

    public void smoothCloseMenu() {
        open = false;
        slideTo(0);
    }

    private void slideTo(float x) {
        if (contentView == null || menuView == null) {
            return;
        }
        contentView.animate().translationX(x).setDuration(ANIMATION_DURATION).start();
        menuView.animate().translationX(x).setDuration(ANIMATION_DURATION).start();
    }

    /**
     * Closes at once, without animation (a recycled row starts closed).
     */
    public void closeMenu() {
        open = false;
        if (contentView != null) {
            // Cancelling stops any running slide, so it cannot move the views again after the
            // reset.
            contentView.animate().cancel();
            contentView.setTranslationX(0);
        }
        if (menuView != null) {
            menuView.animate().cancel();
            menuView.setTranslationX(0);
        }
    }
}
