/*
 * Base list adapter that keeps its own reference to the list handed to ArrayAdapter, so getItems
 * and the add2, insert2, setItem and removeAt helpers work on the data ArrayAdapter reads from.
 * Those helpers change the list directly and never call notifyDataSetChanged, so callers must do
 * so themselves. getView reuses the recycled row or inflates layoutResId, then hands the row to
 * the subclass's bindView. Two flags ride along: reverseOrder hides the first item from
 * getVisibleFirstItem, and pending marks work in progress; clear resets both.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends ArrayAdapter<T>  {
	protected List<T> items;
    protected boolean pending;
    protected int layoutResId;
    protected Context context;
    protected LayoutInflater inflater;
	public BaseListAdapter(Context context, int layoutResId, List<T> objects) {
		super(context, layoutResId, objects);
	    this.context = context;
	    this.layoutResId = layoutResId;
	    this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    this.items = objects;
	}
	public BaseListAdapter(Context context, int layoutResId) {
		// Starts from an empty ArrayList so the add and insert helpers can grow the list.
		this(context, layoutResId, new ArrayList<T>());
	}
	
	/**
	 * Returns false for a null item or when set throws, for example for an index outside 0 to
	 * size-1.
	 */
	public boolean setItem(int index, T object) {
        if (object == null) return false;
        try {
            this.items.set(index, object);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
	
	public boolean add2(T object) {
        if (object == null) return false;
        return this.items.add(object);
    }
	
    public void insert2(int index, T object) {
    	if (object == null) return;
        this.items.add(index, object);
    }

    public boolean addAll2(List<T> objects) {
        if (objects == null) return false;
        return this.items.addAll(objects);
    }

    public boolean insertAll(int index, List<T> objects) {
    	if (objects == null) {
    		return false;
    	}
    	return this.items.addAll(index, objects);
    }
    /**
     * Swallows any failure from remove and returns null. A stored null item also returns null, so
     * null alone can't tell the two cases apart.
     */
    public T removeAt(int index){
        T removeItem = null;
        try{
            removeItem = this.items.remove(index);
        }catch (Exception e){

        }
        return removeItem;
    }
    public List<T> getItems() {
    	return this.items;
    }
    public LayoutInflater onRefresh(){
    	return inflater;
    }
	public T getLastItem() {
		if(this.getCount() > 0) {
			return this.getItem(this.getCount() - 1);
		}
		return null;
	}
    
    /**
     * In reverse order this returns null even when items exist; otherwise it matches getFirstItem.
     */
    public T  getVisibleFirstItem() {   	
		if(this.getCount() > 0) {			
			if(isReverseOrder()){
				return null;
			}else{
				return this.getItem(0);
			}
					
		}else{
			return null;
		}
	}
    
    public T getFirstItem() {
    	if(this.getCount() > 0) {
    		return this.getItem(0);
    	}
    	return null;
    }

    private boolean reverseOrder = false;
    
    public boolean isReverseOrder() {
    	return reverseOrder;
    }
    
    public synchronized void setReverseOrder(boolean reverseOrder) {
    	this.reverseOrder = reverseOrder;
    }
    
    @Override
    public void clear() {
    	super.clear();
    	this.reverseOrder = false;
        this.pending = false;
    }
    
    /**
     * The flag is set before clear runs, so with false the clear is not announced to observers.
     */
    public void reset(boolean notifyOnChange) {
        this.setNotifyOnChange(notifyOnChange);
        this.clear();
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = inflater.inflate(layoutResId, parent, false);
		}
		bindView(position, this.getItem(position), convertView, parent);
		return convertView;
	}

    public abstract void bindView(int position, T item, View view, ViewGroup parent);
   
	// 현재 처리 중인지 상태 처리
    public synchronized void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isPending() {
        return this.pending;
    }


}
