package com.ixriren.bizbox.next.tab.info.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Abstract class that simplifies the logic to apply a page transform to the ViewPager.
 */
public abstract class PageTransformer implements ViewPager.PageTransformer
{

    /** {@inheritDoc} */
    @Override
    public void transformPage(View page, float position)
    {
        // Order matters: the base state resets every property first, so transformItem and then
        // transformExtra only override what they change.
        this.applyBaseState(page, position);
        this.transformItem(page, position);
        this.transformExtra(page, position);

    }

    /**
     * Sets the initial state in which all transformers start.
     *
     * @param page the View to transform.
     * @param position the position of the current View.
     */
    protected void applyBaseState(View page, float position)
    {
        // Reads the current width at transform time; the negative offset below uses it.
        final float width = page.getWidth();

        page.setRotationX(0);
        page.setRotationY(0);
        page.setRotation(0);

        page.setScaleX(1);
        page.setScaleY(1);

        // Pivot is reset to the top-left corner; subclasses that scale around another point must
        // set the pivot themselves.
        page.setPivotX(0);
        page.setPivotY(0);

        page.setTranslationY(0);

        // When not fixed, translating by -width * position cancels the pager's own scroll, so
        // every page sits at the same spot, e.g. position 0.5 on a 400 px page gives -200.
        page.setTranslationX(isTranslationFixed() ? 0 : -width * position);
        if (isFadeEnabled())
        {
            // Pages at or beyond one full page away are hidden; all others start fully opaque.
            page.setAlpha(position <= -1.0f || position >= 1.0f ? 0.0f : 1.0f);
            page.setEnabled(false);
        }
        else
        {
            page.setEnabled(true);
            page.setAlpha(1);
        }
    }

    /**
     * Method with a custom transformation of the current View.
     *
     * @param page the View to transform.
     * @param position the position of the current View.
     */
    protected abstract void transformItem(View page, float position);

    /**
     * @return true by default. If it should fade while scrolling between pages.
     */
    protected boolean isFadeEnabled()
    {
        return true;
    }

    /**
     * @return false by default (horizontal translation). If it should not translate the position in the X axis.
     */
    protected boolean isTranslationFixed()
    {
        return false;
    }

    /**
     * Method with an extra custom transformation of the current view.
     *
     * @param page the View to transform.
     * @param position the position of the View.
     */
    protected void transformExtra(View page, float position)
    {

    }

    /**
     * Returns the maximum value between the two given.
     *
     * @param value1 the first value.
     * @param value2 the second value.
     * @return value2 if it is greater than value1. Otherwise, it returns value1.
     */
    protected static final float max(float value1, float value2)
    {
        return value1 < value2 ? value2 : value1;
    }

}
