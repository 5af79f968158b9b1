/*
 * Adds list-editing helpers, a busy flag and a checkable flag to the swipe adapter, and hands each
 * bound row to subclasses through onBindItem. The constructor passes one List instance to the
 * superclass and also keeps it in its own items field, so changes made here also change what the
 * superclass counts and binds. None of these helpers call a notify method, so callers must notify
 * the RecyclerView after changing the list. clearItems resets both flags along with the list.
 */
package com.ixriren.bizbox.next.tab.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixriren.bizbox.next.tab.view.recyclerview.swipe.SwipeRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 리스트에서 Swipeable List Item 관련 Adapter.
 */
public abstract class BaseSwipeAdapter<T> extends SwipeRecyclerAdapter<T>
{
    protected Context context;
    
    /**
     * 인플레이션 선언
     */
    protected LayoutInflater inflater;
    
    /**
     * Item 배열
     */
    protected List<T> items;
    
    private boolean busy = false;
    
    /**
     * Item Layout ID
     */
    protected int layoutRes;
    
    /**
     * Item 편집 가능 상태
     */
    protected boolean checkable;
    
    public BaseSwipeAdapter(Context context, int layoutRes)
    {
        // Starts with a new ArrayList, so items is never null on this path.
        this(context, layoutRes, new ArrayList<T>());
    }
    public BaseSwipeAdapter(Context context, int layoutRes, List<T> items)
    {
        super(context, layoutRes, items);
        this.context = context;
        this.layoutRes = layoutRes;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }
    
    /**
     * List에서 해당 Item 항목 변경
     */
    public boolean replaceItem(int position, T item)
    {
        // A null item is rejected. The catch turns a bad index into false instead of an exception:
        // with 3 items, replaceItem(3, x) returns false.
        if (item == null) return false;
        try
        {
            items.set(position, item);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }
    
    /**
     * List에 항목 추가
     */
    public boolean addItem(T item)
    {
        if (item == null) return false;
        return items.add(item);
    }
    
    /**
     * List에 복수 항목 추가
     */
    public boolean addAll(List<T> list)
    {
        // A null list gives false. By the Collection contract, an empty list also gives false,
        // because nothing changed.
        if (list == null) return false;
        return items.addAll(list);
    }
    
    /**
     * List에 복수 항목 추가(실제 추가 위치 지정)
     * @param position 시작 위치
     * @param list List 항목
     */
    public boolean insertAll(int position, List<T> list)
    {
        if (list == null) return false;
        // position may equal size() to append. Outside 0..size() the list throws, and nothing here
        // catches it.
        return items.addAll(position, list);
    }
    
    /**
     * List에 항목 삭제
     */
    public T removeItemAt(int position)
    {
        T item = null;
        try
        {
            // Any failure leaves item null, so a null result can mean a bad position, such as -1,
            // as well as a stored null.
            item = items.remove(position);
        }
        catch (Exception e)
        {
        }
        return item;
    }
    
    /**
     * List의 항목 객체 삭제
     * @param item 삭제 아이템 객체
     */
    public boolean removeItem(T item)
    {
        // Removes only the first element equal to item, by equals.
        return items.remove(item);
    }
    
    /**
     * List 항목 리턴
     */
    public List<T> getItems()
    {
        return this.items;
    }
    
    /**
     * 인플레이션 리턴
     */
    public LayoutInflater getInflater()
    {
        return inflater;
    }
    
    /**
     * List의 마지막 아이템 객체 리턴
     */
    public T getLastItem()
    {
        // An empty list gives null instead of an index error.
        if (size() > 0)
        {
            return getItem(size() - 1);
        }
        
        return null;
    }
    
    public boolean isBusy()
    {
        return busy;
    }
    
    public synchronized void setBusy(boolean busy)
    {
        this.busy = busy;
    }
    
    @Override
    public void clearItems()
    {
        // The superclass clears the shared list without notifying.
        super.clearItems();
        busy = false;
        checkable = false;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        super.onBindViewHolder(holder, position);
        // The superclass has already set up touch and click handling. itemView is the whole swipe
        // wrapper, not only the layoutRes view. parent is the last parent seen by
        // onCreateViewHolder.
        onBindItem(position, getItem(position), holder.itemView, getParentView());
    }
    
    public abstract void onBindItem(int position, T item, View itemView, ViewGroup parent);
    
    public synchronized void setCheckable(boolean checkable)
    {
        this.checkable = checkable;
    }
    
    public boolean isCheckable()
    {
        return this.checkable;
    }
}
