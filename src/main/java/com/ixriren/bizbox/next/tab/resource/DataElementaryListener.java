/*
 * Callback interface that hands a single DataElementary value to its implementer.
 */
package com.ixriren.bizbox.next.tab.resource;

import com.ixriren.bizbox.next.tab.resource.monthview.DataElementary;

public interface DataElementaryListener {

    void onDataElementary(DataElementary dataElementary);;
}
