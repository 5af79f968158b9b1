/*
 * Wraps each row's layoutRes in a shared swipe container layout, adds touch and click handling to
 * it, and exposes the backing list by position. onCreateViewHolder inflates the container, puts
 * the row layout into its main content area and records the parent. onBindViewHolder makes every
 * touch-down start a swipe through the ItemTouchHelper, and wires the delete, content and menu
 * views to the optional listeners. setItemTouchHelper must be called before any row is touched.
 * Every row uses the single item view type.
 */
package com.ixriren.bizbox.next.tab.view.recyclerview.swipe;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.tab.R;

import java.util.List;

public class SwipeRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    
    public static final int VIEW_TYPE_HEADER = 1000;
    
    public static final int VIEW_TYPE_ITEM = 1001;
    
    public static final int VIEW_TYPE_FOOTER = 1002;
    
    private Context context;
    
    private int layoutRes;
    
    private List<T> items;
    
    private ViewGroup parentView;
    
    private ItemClickListener clickListener;
    
    private ItemLongClickListener longClickListener;
    
    private DeleteClickListener deleteListener;
    
    private ItemTouchHelper itemTouchHelper;
    
    public SwipeRecyclerAdapter(Context context, int layoutRes, List<T> items)
    {
        this.context = context;
        this.layoutRes = layoutRes;
        this.items = items;
    }
    
    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper)
    {
        this.itemTouchHelper = itemTouchHelper;
    }
    
    private LayoutInflater getInflater()
    {
        // A new LayoutInflater lookup is made from context on each call.
        return LayoutInflater.from(context);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = getInflater().inflate(R.layout.view_swipe_recycler_item, parent, false);
        
        LinearLayout mainContentContainer = (LinearLayout) view.findViewById(R.id.lv_main_content);
        // With a null root, the row layout's own root layout_ attributes are not applied, and
        // addView gives it the container's default params.
        mainContentContainer.addView(getInflater().inflate(layoutRes, null, false));
        // Overwritten on each creation, so getParentView returns the parent from the most recent
        // call.
        this.parentView = parent;
        // Each holder created here is a SwipeItemViewHolder, so the instanceof check below holds
        // for them.
        return new SwipeItemViewHolder(view);
    }
    
    @Override
    public int getItemViewType(int position)
    {
        return VIEW_TYPE_ITEM;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        SwipeViewHolder viewHolder = (SwipeViewHolder) holder;
        // bind installs the touch listener that starts swipes; it does not use the item.
        viewHolder.bind(items.get(position));
        viewHolder.menuContainer.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Shows a short toast with the holder's current adapter position.
                Toast.makeText(context, "Item Content click: #" + holder.getAdapterPosition(), Toast.LENGTH_SHORT).show();
            }
        });
        
        if (holder instanceof SwipeRecyclerAdapter.SwipeItemViewHolder)
        {
            viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int adapterPosition = holder.getAdapterPosition();
                    if (deleteListener != null && adapterPosition != RecyclerView.NO_POSITION)
                    {
                        // Uses the holder's current adapter position, which stays valid after
                        // inserts or removals that do not rebind this row.
                        deleteListener.onDeleteClick(adapterPosition);
                    }
                }
            });
            
            viewHolder.contentView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (clickListener != null)
                    {
                        // Uses the position from bind time. getItemId is not overridden here, so
                        // the id is RecyclerView.NO_ID unless a subclass overrides it.
                        clickListener.onItemClick(getItem(position), v, position, getItemId(position));
                    }
                }
            });
            
            viewHolder.contentView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    if (longClickListener != null)
                    {
                        // The listener's return value decides whether the long click is consumed.
                        return longClickListener.onItemLongClick(getItem(position), v, position, getItemId(position));
                    }
                    // Returns false without a listener, so a normal click may still follow a long click.
                    return false;
                }
            });
        }
    }
    
    public Context getContext()
    {
        return context;
    }
    
    public ViewGroup getParentView()
    {
        return parentView;
    }
    
    private void removeItemAt(int position)
    {
        items.remove(position);
        // Notifies exactly one removal, so that RecyclerView can animate it.
        notifyItemRemoved(position);
    }
    
    public void moveItem(int fromPosition, int toPosition)
    {
        T removeItem = items.remove(fromPosition);
        // Inserts at the target index after removal, so from 2 to 5 lands at index 5.
        items.add(toPosition, removeItem);
        // Notifies a move instead of a full change, so the row animates to its new place.
        notifyItemMoved(fromPosition, toPosition);
    }
    
    @Override
    public int getItemCount()
    {
        return items.size();
    }
    
    public int size()
    {
        return getItemCount();
    }
    
    public T getItem(int position)
    {
        return items.get(position);
    }
    
    /**
     * Clears without notifying; callers must refresh the RecyclerView afterwards.
     */
    public void clearItems()
    {
        items.clear();
    }
    
    public class SwipeViewHolder extends RecyclerView.ViewHolder
    {
        
        View menuContainer;
        
        View contentView;
        
        View deleteLayout;
        
        TextView deleteTitle;
        
        ImageView deleteIcon;
        
        View leftMenuView;
        
        TextView leftMenuTitle;
        
        ImageView leftMenuIcon;
        
        public SwipeViewHolder(View itemView)
        {
            super(itemView);
            // Each lookup returns null if the inflated container has no view with that id.
            menuContainer = itemView.findViewById(R.id.lv_swipe_menu_container);
            contentView = itemView.findViewById(R.id.lv_main_content);
            deleteLayout = itemView.findViewById(R.id.lv_delete_layout);
            deleteTitle = (TextView) itemView.findViewById(R.id.tv_delete_title);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete_icon);
        }
        
        public void bind(T item)
        {
            // The listener returns true for every event, so the item view consumes its touches. On
            // ACTION_DOWN it starts a swipe for this holder, which needs a non-null
            // itemTouchHelper.
            itemView.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN)
                    {
                        itemTouchHelper.startSwipe(SwipeViewHolder.this);
                    }
                    return true;
                }
            });
        }
    }
    
    /**
     * Reports the menu container's current width. That width is 0 until the container has been
     * laid out.
     */
    class LeftSwipeViewHolder extends SwipeItemViewHolder implements SwipeWidthProvider
    {
        
        public LeftSwipeViewHolder(View itemView)
        {
            super(itemView);
        }
        
        @Override
        public float getMenuWidth()
        {
            return menuContainer.getWidth();
        }
    }
    
    public class SwipeItemViewHolder extends SwipeViewHolder implements SwipeWidthProvider
    {
        
        public SwipeItemViewHolder(View itemView)
        {
            super(itemView);
        }
        
        @Override
        public float getMenuWidth()
        {
            return menuContainer.getWidth();
        }
    }
    
    public void setDeleteListener(DeleteClickListener deleteListener)
    {
        this.deleteListener = deleteListener;
    }
    
    public void setClickListener(ItemClickListener clickListener)
    {
        this.clickListener = clickListener;
    }
    
    public void setLongClickListener(ItemLongClickListener longClickListener)
    {
        this.longClickListener = longClickListener;
    }
    
    public interface DeleteClickListener
    {
        
        public void onDeleteClick(int position);
    }
    
    public interface ItemClickListener
    {
        
        /**
         * The item is typed as Object, so listeners must cast it back to the adapter's element
         * type.
         */
        public void onItemClick(Object item, View view, int position, long id);
    }
    
    public interface ItemLongClickListener
    {
        
        public boolean onItemLongClick(Object item, View view, int position, long id);
    }
}
