/*
 * Base view holder for recycler items of type ITEM; subclasses display one item through bind.
 */
package com.ixriren.bizbox.next.tab.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseItemViewHolder<ITEM>
        extends RecyclerView.ViewHolder {
    public BaseItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(ITEM item);
}
