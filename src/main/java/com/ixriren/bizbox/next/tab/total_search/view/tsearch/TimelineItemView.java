/*
 * Declares a LinearLayout base for timeline rows; each subclass inflates its own layout and fills
 * it in bindItem from a TimelineList.
 */
package com.ixriren.bizbox.next.tab.total_search.view.tsearch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixriren.bizbox.next.tab.home.data.TimelineList;

public abstract class TimelineItemView extends LinearLayout {

    public TimelineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void bindItem(TimelineList timelineItem);
}
