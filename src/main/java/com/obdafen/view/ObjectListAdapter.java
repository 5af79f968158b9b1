/*
 * Abstract ArrayAdapter base that inflates one row layout and hands each row to the subclass's
 * bindView. It keeps a reference to the same list it gives the superclass, so addItem, setItem and
 * removeItemAt change that list directly, bypass ArrayAdapter's add/remove, and trigger no change
 * notification. Busy and editable are plain flags for callers, and clear resets both.
 */
package com.obdafen.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectListAdapter<T> extends ArrayAdapter<T> {

	private boolean busy = false;
	protected Context context;
	protected LayoutInflater inflater;
	protected List<T> items;
	protected int resourceId;
	protected boolean editable;

	public ObjectListAdapter(Context context, int resourceId) {
		// Passes a fresh empty ArrayList so the add methods work on a mutable list.
		this(context, resourceId, new ArrayList<T>());
	}

	public ObjectListAdapter(Context context, int resourceId, List<T> items){
		super(context, resourceId, items);
		this.context = context;
		this.resourceId = resourceId;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The same list object that was given to super, so direct edits show up in getCount and
		// getItem.
		this.items = items;
	}

	public List<T> getItems(){
		return items;
	}

	public LayoutInflater getInflater(){
		return inflater;
	}

	public T getLastItem(){
		// Returns null instead of throwing when empty; for example, with a count of 3 it returns
		// the item at index 2.
		if(getCount() > 0 )
			return getItem(getCount() - 1);
		else return null;
	}

	public boolean isBusy() {
		return busy;
	}

	public synchronized void setBusy(boolean busy) {
		this.busy = busy;
	}

	@Override
	public void clear(){
		super.clear();
		busy = false;
		editable = false;
	}

	public void resetWithNotify(boolean isNotify){
		// The flag is set before clear so that this clear notifies or not according to isNotify;
		// it stays in effect until the next notifyDataSetChanged sets it back to true.
		setNotifyOnChange(isNotify);
		clear();
	}

	public boolean setItem(int index, T item){
		// Rejects null, and an index out of range is caught and reported as false.
		if(item == null) return false;
		try{
			items.set(index, item);
			return true;
		}catch (Exception e) {
			return false;
		}
	}

	public boolean addItem(T item) {
		if(item != null) {
			return items.add(item);
		}else return false;
	}
	
	public boolean addAllItems(List<T> items){
		if(items != null){
			return this.items.addAll(items);
		}else return false;
	}
	
	public boolean addAllItemsAt(int index, List<T> items){
		if(items != null){
			// The index must be between 0 and the list size, because addAll throws outside that
			// range and nothing catches it here.
			return this.items.addAll(index, items);
		}else return false;
	}
	
	public T removeItemAt(int index){
		T t;
		try{
			// An invalid index yields null instead of an exception.
			t = items.remove(index);
		}catch (Exception e) {
			t = null;
		}
		return t;
	}
	
	public abstract void bindView(int position, T t, View view, ViewGroup parent);

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Inflates only when there is no recycled view; attachToRoot is false so the list adds the
		// row itself.
		if(view == null)
			view = inflater.inflate(resourceId, parent, false);

		// Recycled rows reach bindView with old content, so bindView must set every field it uses.
		bindView(position, getItem(position), view, parent);
		return view;
	}

	public synchronized void setEditable(boolean editable){
		this.editable = editable;
	}

	public boolean isEditable(){
		return editable;
	}
}
