/*
 * Draws a divider between adjacent RecyclerView children and reserves space for it, in vertical or
 * horizontal orientation. Each constructor first validates the orientation. init then reads the
 * default margin from a dimension resource, sets a one-pixel size and builds white and gray fill
 * paints, and only after that do arguments other than -1 override those defaults. getItemOffsets
 * leaves a gap of dividerSize after every item except the adapter's last. onDraw fills each gap
 * with white over the two margin ends and gray in between.
 */
package com.ixriren.bizbox.next.tab.view.recyclerview.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixriren.bizbox.next.tab.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration
{
    public static final int HORIZONTAL = 0;
    
    public static final int VERTICAL = 1;
    
    private static final int DEFAULT_ORIENTATION = VERTICAL;
    
    protected Context context;
    
    protected Paint whitePaint;
    
    protected Paint grayPaint;
    
    protected int orientation;
    
    protected int leftMargin;
    
    protected int rightMargin;
    
    protected int defaultMargin;
    
    protected int dividerSize;
    
    public DividerItemDecoration(Context context)
    {
        this(context, DEFAULT_ORIENTATION, -1, -1);
    }
    
    public DividerItemDecoration(Context context, int orientation)
    {
        this(context, orientation, -1, -1);
    }
    
    public DividerItemDecoration(Context context, int orientation, int defaultMargin, int dividerSize)
    {
        // Validating first means a value other than 0 or 1 throws before any field or paint is
        // set.
        setOrientation(orientation);
        this.context = context;
        // init must run before the overrides, because it writes the default margin and size that
        // the overrides replace.
        init();
        if (defaultMargin != -1) this.defaultMargin = defaultMargin;
        // Copies the possibly overridden defaultMargin to both sides: a margin of 16 and a size of
        // 2 give left = right = 16 and dividerSize = 2.
        resetMargins();
        if (dividerSize != -1) this.dividerSize = dividerSize;
    }
    
    /**
     * Arguments equal to -1 keep the default values.
     */
    public DividerItemDecoration(Context context, int orientation, int leftMargin, int rightMargin, int dividerSize)
    {
        setOrientation(orientation);
        this.context = context;
        init();
        // Here each side is set on its own, and defaultMargin keeps the resource value.
        if (leftMargin != -1) this.leftMargin = leftMargin;
        if (rightMargin != -1) this.rightMargin = rightMargin;
        if (dividerSize != -1) this.dividerSize = dividerSize;
    }
    
    private void resetMargins()
    {
        this.leftMargin = defaultMargin;
        this.rightMargin = defaultMargin;
    }
    
    private void init()
    {
        final int activityPadding = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        
        this.defaultMargin = activityPadding;
        resetMargins();
        
        // Sizes are in pixels, because they are passed straight to drawRect and to outRect.
        this.dividerSize = 1;
        
        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setColor(ContextCompat.getColor(context, android.R.color.white));
        whitePaint.setStyle(Paint.Style.FILL);
        
        grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayPaint.setColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        grayPaint.setStyle(Paint.Style.FILL);
    }
    
    public void setOrientation(int orientation)
    {
        if (orientation != HORIZONTAL && orientation != VERTICAL)
        {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }
    
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        super.onDraw(c, parent, state);
        if (orientation == VERTICAL)
        {
            drawVertical(c, parent);
        }
        else
        {
            drawHorizontal(c, parent);
        }
    }
    
    public void drawVertical(Canvas c, RecyclerView parent)
    {
        // The divider spans only the area inside the RecyclerView's horizontal padding.
        final int leftE = parent.getPaddingLeft();
        final int rightE = parent.getWidth() - parent.getPaddingRight();
        
        final int childCount = parent.getChildCount();
        // Stops before the last attached child, so no divider is drawn after it. With zero or one
        // child the loop does not run.
        for (int i = 0; i < childCount - 1; i++)
        {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding translationY keeps the divider with a moving row: a bottom of 200, no margin
            // and a translationY of 10.4 give topE 210 and bottomE 211 when the size is 1.
            final int topE = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            final int bottomE = topE + dividerSize;
            
            c.drawRect(leftE, topE, leftE + leftMargin, bottomE, whitePaint);
            c.drawRect(rightE - rightMargin, topE, rightE, bottomE, whitePaint);
            
            // With leftE 0, rightE 1080 and margins of 48, white covers 0–48 and 1032–1080, and
            // gray covers 48–1032.
            c.drawRect(leftE + leftMargin, topE, rightE - rightMargin, bottomE, grayPaint);
        }
    }
    
    public void drawHorizontal(Canvas c, RecyclerView parent)
    {
        final int topE = parent.getPaddingTop();
        final int bottomE = parent.getHeight() - parent.getPaddingBottom();
        
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++)
        {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // In horizontal mode, leftMargin and rightMargin act as the top and bottom insets of a
            // vertical bar.
            final int leftE = child.getRight() + params.rightMargin + Math.round(ViewCompat.getTranslationX(child));
            final int rightE = leftE + dividerSize;
            
            c.drawRect(leftE, topE, rightE, topE + leftMargin, whitePaint);
            c.drawRect(leftE, bottomE - rightMargin, rightE, bottomE, whitePaint);
            
            c.drawRect(leftE, topE + leftMargin, rightE, bottomE - rightMargin, grayPaint);
        }
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == VERTICAL)
        {
            // Compares the adapter position with the adapter's last index, so only the final item
            // gets no offset. This needs an adapter attached to parent.
            if (parent.getChildLayoutPosition(view) != parent.getAdapter().getItemCount() - 1)
            {
                outRect.set(0, 0, 0, dividerSize);
            }
            else
            {
                outRect.set(0, 0, 0, 0);
            }
        }
        else
        {
            if (parent.getChildLayoutPosition(view) != parent.getAdapter().getItemCount() - 1)
            {
                outRect.set(0, 0, dividerSize, 0);
            }
            else
            {
                outRect.set(0, 0, 0, 0);
            }
        }
    }
}
