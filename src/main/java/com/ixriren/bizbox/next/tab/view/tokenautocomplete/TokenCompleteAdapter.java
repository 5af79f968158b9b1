/*
 * Backs the suggestion list with an ArrayAdapter that starts empty and whose content is replaced
 * on every filter pass, not filtered from a fixed list. getFilter creates one FindFilter on first
 * use. Its performFiltering asks the subclass's findItems for matches, and its publishResults
 * swaps them into the adapter. A null from findItems counts as zero results and leaves the list
 * empty.
 */
package com.ixriren.bizbox.next.tab.view.tokenautocomplete;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * 입력할 때마다 항목을 새로 찾는 자동완성 어댑터
 *
 * Each filter pass calls findItems with the typed text (on the filter's worker thread) and shows
 * what it returns.
 */
public abstract class TokenCompleteAdapter<T> extends ArrayAdapter<T> {

    /**
     * Same id handed to the base adapter, kept for getLayoutResId.
     */
    private final int layoutResId;
    private Filter filter;

    public TokenCompleteAdapter(Context context, int layoutResId) {
        super(context, layoutResId, new ArrayList<T>());
        this.layoutResId = layoutResId;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    /**
     * @return the items matching the text, or null for none
     */
    protected abstract ArrayList<T> findItems(String filter);

    @Override
    public Filter getFilter() {
        // Created once and reused, so the widget always filters through the same instance.
        if (filter == null) {
            filter = new FindFilter();
        }
        return filter;
    }

    private class FindFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null constraint is passed on as null, not as an empty string.
            ArrayList<T> found = findItems(constraint == null ? null : constraint.toString());
            results.values = found;
            results.count = found == null ? 0 : found.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Notification is turned off so clear and addAll don't each refresh the list; the
            // single notifyDataSetChanged afterwards refreshes it once and turns automatic
            // notification back on.
            setNotifyOnChange(false);
            clear();
            if (results.values != null) {
                addAll((List<T>) results.values);
            }
            notifyDataSetChanged();
        }
    }
}
