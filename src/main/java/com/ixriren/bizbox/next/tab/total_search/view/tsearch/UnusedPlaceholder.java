/*
 * Declares an empty class with no fields or methods.
 */
package com.ixriren.bizbox.next.tab.total_search.view.tsearch;

public class UnusedPlaceholder {
}
