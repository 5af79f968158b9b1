/*
 * Lets a view holder report the width of its swipe menu as a float.
 */
package com.ixriren.bizbox.next.tab.view.recyclerview.swipe;

public interface SwipeWidthProvider
{
    
    public float getMenuWidth();
}
