/*
 * Fades and shrinks a page toward its vertical center as it moves to the right, while pages at or
 * left of center stay full size. Fixed translation makes the base class reset translationX to 0,
 * so this class places pages itself.
 */
package com.ixriren.bizbox.next.tab.info.transformer;

import android.view.View;

public class ZoomOutTransformer extends PageTransformer
{
    private static final float MIN_SCALE = 0.75f;


	@Override
    protected void transformItem(View page, float position)
    {
        if (position <= 0f)
        {
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        }
        else if (position <= 1f)
        { 
            // (0,1]
            final float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            // For position 0.5 the scale is 0.75 + 0.25 × 0.5 = 0.875 and alpha is 0.5.
            // Translating by -width × position keeps the page in place under the pager's scroll.
            page.setAlpha(1 - position);
            page.setPivotY(0.5f * page.getHeight());
            page.setTranslationX(page.getWidth() * -position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected boolean isTranslationFixed()
    {
        return true;
    }

}
