/*
 * Sets up ItemTouchHelper for swiping only. Moves are always refused. A horizontal swipe moves
 * only the holder's content view, and the rest of the row stays in place. onSwiped is empty, so a
 * finished swipe neither removes the item nor tells the adapter.
 */
package com.ixriren.bizbox.next.tab.view.recyclerview.swipe;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SwipeItemTouchCallback extends ItemTouchHelper.Callback
{
    
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
    {
        // Returning false refuses every drag-to-reorder.
        return false;
    }
    
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i)
    {
        
    }
    
    @Override
    public boolean isItemViewSwipeEnabled()
    {
        return true;
    }
    
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        // Drag flags are 0, so no drag direction is enabled, and 16 is passed as the swipe flags.
        final int swipeFlags = makeMovementFlags(0, 16);
        
        return swipeFlags;
    }
    
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
    {
        // The default handling, which moves the whole item view, runs only for purely vertical
        // movement.
        if (dY != 0 && dX == 0)
        {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
        
        // The cast requires every holder to be a SwipeViewHolder, which holds for the holders the
        // swipe adapter creates.
        SwipeRecyclerAdapter.SwipeViewHolder swipeViewHolder = (SwipeRecyclerAdapter.SwipeViewHolder) viewHolder;
        if (viewHolder instanceof SwipeRecyclerAdapter.LeftSwipeViewHolder)
        {
            // the content can not slide further than the menu width
            float swipeWidth = swipeViewHolder.menuContainer.getWidth() * 1.0f;
            // Limits only leftward travel: a menu width of 200 with dX -350 gives -200. Positive
            // dX is not limited.
            if (dX < -swipeWidth)
            {
                dX = -swipeWidth;
            }
            swipeViewHolder.contentView.setTranslationX(dX);
        }
        else if (viewHolder instanceof SwipeRecyclerAdapter.SwipeViewHolder)
        {
            // Other swipe holders follow the finger without a limit.
            swipeViewHolder.contentView.setTranslationX(dX);
        }
    }
}
