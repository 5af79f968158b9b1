/*
 * Wraps a ListView inside a swipe-to-refresh layout and passes both the pull-to-refresh gesture
 * and item clicks on to one optional OnListViewListener. The constructor inflates the list,
 * onFinishInflate attaches the two platform listeners, and those listeners read the listener field
 * each time an event fires.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixriren.bizbox.next.tab.R;

public class ListSwipeRefreshView extends CommonSwipeRefreshLayout {

    interface OnListViewListener {
        public void onRefresh();
        public void onItemClick(Object item);
    }

    private ListView listView;
    private OnListViewListener listListener;

    public ListSwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ListView.inflate(getContext(), R.layout.view_common_list, this);
        // Inflating with this as root appends the layout's view as the newest child, so the last
        // child is the list; the cast requires that layout's root to be a ListView.
        listView = (ListView) getChildAt(getChildCount() - 1);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // The listeners are attached only when onFinishInflate runs.
        initListeners();
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listListener != null) {
                    // Passes the adapter's item at the clicked position, not the position or row
                    // view.
                    listListener.onItemClick(parent.getItemAtPosition(position));
                }
            }
        });

        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                if(listListener != null) {
                    listListener.onRefresh();
                }
            }
        });
    }

    /**
     * A null listener silences both callbacks.
     */
    public void setOnRefreshListViewListener(OnListViewListener listener) {
        this.listListener = listener;
    }

    public ListView getListView() {
        return this.listView;
    }

    public void setAdapter(ListAdapter adapter) {
        this.listView.setAdapter(adapter);
    }
}
