/*
 * Callback fired when a visible attachment-type cell is tapped, receiving that cell's item.
 */
package com.ixriren.bizbox.next.tab.attachfile.attachtype;

import com.ixriren.bizbox.next.tab.attachfile.data.AddAttFileTypeInfo;

public interface AddAttFileTypeListener {
	
	public void onTypeSelected(AddAttFileTypeInfo info);
	
}
