/*
 * Keeps an ordered list of DrawItems, capped at maxSize (50 by default), in the manner of an undo
 * history. Inserting at an index first drops every item at or above it. When the list is full, the
 * oldest item is removed and handed to the RemovedListener.
 */
package com.ixriren.android.memo;

import android.content.Context;
import android.util.Log;

import com.ixriren.android.memo.tool.DrawItem;

import java.util.Iterator;
import java.util.Stack;

public class DrawStack {

    private Stack<DrawItem> stack;
    private int maxSize;
    private RemovedListener listener;

    final int capacity;

    public DrawStack(Context context) {
        capacity = 50;
        setMaxSize(50);
    }

    /**
     * Replaces the stack, so all stored items are discarded without calling the listener.
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        if (stack != null) {
            stack.clear();
        }
        stack = new Stack<DrawItem>();
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setRemovedListener(RemovedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the index the item landed at, or -1 if an exception was thrown. Example with maxSize
     * 50 and 50 items, insertAt(50): item 0 is removed and reported, nothing lies at 50 or above,
     * the index clamps to 49 and the item goes there. With 5 items, insertAt(3) removes items 4
     * and 3, then adds at 3.
     */
    public int insertAt(int atIndex, DrawItem item) {
        if (stack.size() >= maxSize && atIndex > maxSize - 1) {
            Log.w("DSTACK", "Stack.add() DELETE");
            DrawItem removeItem = stack.remove(0);
            if (listener != null) {
                listener.onRemoved(removeItem);
            }
        }
        try {
            for (int i = stack.size() - 1; i >= atIndex; i--) {
                stack.remove(i);
            }
            if (atIndex > stack.size()) {
                atIndex = stack.size();
            }
            stack.add(atIndex, item);
            return atIndex;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public boolean contains(DrawItem item) {
        return stack.contains(item);
    }

    /**
     * Out-of-range indexes yield null rather than throwing.
     */
    public DrawItem get(int atIndex) {
        if (atIndex >= 0 && atIndex <= stack.size() - 1) {
            return stack.get(atIndex);
        }
        return null;
    }

    public DrawItem removeAt(int atIndex) {
        if (atIndex >= 0 && atIndex <= stack.size() - 1) {
            return stack.remove(atIndex);
        }
        return null;
    }

    public boolean remove(Object o) {
        return stack.remove(o);
    }

    public Iterator<DrawItem> iterator() {
        return stack.iterator();
    }

    public int size() {
        return stack.size();
    }

    public void clear() {
        stack.clear();
    }

    public interface RemovedListener {
        public void onRemoved(DrawItem item);
    }
}
