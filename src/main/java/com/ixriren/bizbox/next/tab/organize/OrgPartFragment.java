/*
 * Adds no behavior of its own: it sets its tag and renames two inherited selection queries for
 * callers.
 */
package com.ixriren.bizbox.next.tab.organize;

import android.content.Context;

import com.ixriren.bizbox.next.tab.action.IntentActions;

import java.util.ArrayList;

/**
 * The department tab of the department and duty/position pickers: the department tree under the
 * tag those screens look it up by.
 */
public class OrgPartFragment extends OrgPartSelectFragment {

	public OrgPartFragment() {
		// Set in the constructor, so every instance carries the tag from creation on.
		setFragmentTag(IntentActions.TAG_ORG_PART);
	}

	public boolean isPartSelectionEmpty() {
		return isSelectionEmpty();
	}

	public ArrayList<Object> getSelectedPartItems(Context context) {
		return getSelectedObjects(context);
	}
}
