/*
 * Adds no behaviour of its own: its one constructor passes the context, row layout id and item
 * list unchanged to FilteredArrayAdapter.
 */
package com.ixriren.bizbox.next.tab.view.tokenautocomplete;

import android.content.Context;

import java.util.List;

/**
 * 받는 사람 자동완성 어댑터 (FilteredArrayAdapter 와 같은 방식으로 거른다)
 */
public abstract class TokenAutoCompleteAdapter<T> extends FilteredArrayAdapter<T> {

    public TokenAutoCompleteAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }
}
