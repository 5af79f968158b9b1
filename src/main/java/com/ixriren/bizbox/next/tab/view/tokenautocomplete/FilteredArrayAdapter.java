/*
 * Narrows an ArrayAdapter's shown items to those matching the typed text, leaving the match test
 * to subclasses. The adapter shows a copy of the list given to the constructor, while the list
 * itself is kept as the filtering source. getFilter creates one KeepFilter on first use and
 * returns it on every later call. Each pass snapshots the source, tests every object against the
 * lower-cased text, and publishResults replaces the shown items with those kept.
 */
package com.ixriren.bizbox.next.tab.view.tokenautocomplete;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * 자동완성 목록 어댑터: 입력한 글자에 맞는 항목만 남긴다
 *
 * The full list given at construction is kept; each filter pass shows the items for which
 * keepObject returns true (all of them for empty input).
 */
public abstract class FilteredArrayAdapter<T> extends ArrayAdapter<T> {

    private final List<T> originalObjects;
    private Filter filter;

    public FilteredArrayAdapter(Context context, int resource, List<T> objects) {
        // clear and addAll change only this copy; the caller's own list is kept, so items added to
        // it later appear on the next filter pass.
        super(context, resource, new ArrayList<T>(objects));
        this.originalObjects = objects;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new KeepFilter();
        }
        return filter;
    }

    /**
     * @param mask the typed text, in lower case
     */
    protected abstract boolean keepObject(T object, String mask);

    private class KeepFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<T> source;
            // Copying under the list's lock lets the loop run without holding it; performFiltering
            // runs on a worker thread.
            synchronized (originalObjects) {
                source = new ArrayList<T>(originalObjects);
            }
            List<T> kept = new ArrayList<T>();
            if (constraint == null || constraint.length() == 0) {
                kept.addAll(source);
            } else {
                // toLowerCase uses the default locale, so keepObject must compare against
                // lower-cased text.
                String mask = constraint.toString().toLowerCase();
                for (T object : source) {
                    if (keepObject(object, mask)) {
                        kept.add(object);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = kept;
            results.count = kept.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Notification is turned off so clear and addAll do not each notify; one
            // notifyDataSetChanged follows once the list is complete.
            setNotifyOnChange(false);
            clear();
            if (results.values != null) {
                addAll((List<T>) results.values);
            }
            notifyDataSetChanged();
        }
    }
}
