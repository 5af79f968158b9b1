/*
 * Provides three ItemTouchUIUtil strategies for showing a touched row. DefaultItemUi hides the
 * real view while it is selected and paints a translated copy onto the canvas. TranslationItemUi
 * moves the view itself through its translation properties. ElevationItemUi also raises the active
 * row above its siblings and later restores its previous elevation. Each strategy's clearView
 * undoes what its selection or draw step changed.
 */
package com.ixriren.bizbox.next.tab.view.recyclerview.swipe;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.support.v7.widget.helper.ItemTouchUIUtil;
import android.view.View;

import com.ixriren.bizbox.next.tab.R;

class SwipeUiUtils
{
    static class DefaultItemUi implements ItemTouchUIUtil
    {
        private void drawItem(Canvas c, RecyclerView recyclerView, View itemView, float dX, float dY)
        {
            // Saving and restoring keeps the translation from affecting later drawing on the same
            // canvas. A dX of 120 paints the copy 120 pixels right.
            c.save();
            c.translate(dX, dY);
            recyclerView.drawChild(c, itemView, 0);
            c.restore();
        }
        
        @Override
        public void clearView(View itemView)
        {
            // Shows the real view again once the interaction ends.
            itemView.setVisibility(View.VISIBLE);
        }
        
        @Override
        public void onSelected(View itemView)
        {
            // Hiding the real view leaves the translated canvas copy as the only visible one.
            itemView.setVisibility(View.INVISIBLE);
        }
        
        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, View itemView, float dX, float dY, int actionState, boolean isCurrentlyActive)
        {
            // Dragged items are skipped here and drawn in onDrawOver, after the other children, so they
            // appear on top.
            switch (actionState) {
                case ItemTouchHelper.ACTION_STATE_DRAG:
                    break;
                default:
                    drawItem(c, recyclerView, itemView, dX, dY);
                    break;
            }
        }
        
        @Override
        public void onDrawOver(Canvas c, RecyclerView recyclerView, View itemView, float dX, float dY, int actionState, boolean isCurrentlyActive)
        {
            switch (actionState) {
                case ItemTouchHelper.ACTION_STATE_DRAG:
                    // Drawing here, after the other children, puts the dragged copy on top.
                    drawItem(c, recyclerView, itemView, dX, dY);
                    break;
                default:
                    break;
            }
        }
    }
    
    static class TranslationItemUi implements ItemTouchUIUtil
    {
        @Override
        public void clearView(View itemView)
        {
            // Resets both offsets, so the view returns to its laid-out place.
            ViewCompat.setTranslationX(itemView, 0f);
            ViewCompat.setTranslationY(itemView, 0f);
        }
        
        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, View itemView, float dX, float dY, int actionState, boolean isCurrentlyActive)
        {
            // The view itself is moved, so the canvas is not used.
            ViewCompat.setTranslationX(itemView, dX);
            ViewCompat.setTranslationY(itemView, dY);
        }
        
        @Override
        public void onDrawOver(Canvas c, RecyclerView recyclerView, View itemView, float dX, float dY, int actionState, boolean isCurrentlyActive)
        {
            
        }
        
        @Override
        public void onSelected(View itemView)
        {
            
        }
    }
    
    static class ElevationItemUi extends TranslationItemUi
    {
        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, View itemView, float dX, float dY, int actionState, boolean isCurrentlyActive)
        {
            // Raises the row only while it is actively touched. The saved tag makes this happen
            // once per gesture: with siblings at most at elevation 4 and the row at 2, the row
            // goes to 5 and 2 is stored.
            if (isCurrentlyActive)
            {
                Object originalElevation = itemView.getTag(R.id.item_touch_helper_previous_elevation);
                if (originalElevation == null)
                {
                    originalElevation = ViewCompat.getElevation(itemView);
                    final float newElevation = 1f + findMaxElevation(recyclerView, itemView);
                    ViewCompat.setElevation(itemView, newElevation);
                    itemView.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
                }
            }
            super.onDraw(c, recyclerView, itemView, dX, dY, actionState, isCurrentlyActive);
        }
        
        /**
         * Returns the highest elevation among the other children, or 0 when there are none.
         */
        private float findMaxElevation(RecyclerView recyclerView, View itemView)
        {
            final int childCount = recyclerView.getChildCount();
            float max = 0;
            for (int i = 0; i < childCount; i++)
            {
                final View child = recyclerView.getChildAt(i);
                if (child == itemView)
                {
                    continue;
                }
                final float elevation = ViewCompat.getElevation(child);
                if (elevation > max)
                {
                    max = elevation;
                }
            }
            return max;
        }
        
        @Override
        public void clearView(View itemView)
        {
            final Object tag = itemView.getTag(R.id.item_touch_helper_previous_elevation);
            // Restores the saved value only when it is a Float, which the boxed result of
            // getElevation is.
            if (tag != null && tag instanceof Float)
            {
                ViewCompat.setElevation(itemView, (Float) tag);
            }
            // Clearing the tag lets the next gesture save the elevation again before raising it.
            itemView.setTag(R.id.item_touch_helper_previous_elevation, null);
            super.clearView(itemView);
        }
    }
}
