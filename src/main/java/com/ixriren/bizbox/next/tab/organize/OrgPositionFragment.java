/*
 * Adds no behavior of its own: it sets its tag and exposes the inherited selection check and
 * selected PositionDutyData list under position-specific names.
 */
package com.ixriren.bizbox.next.tab.organize;

import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.organize.data.PositionDutyData;

import java.util.ArrayList;

/**
 * The position tab of the department and position picker, under the tag that screen looks it up
 * by.
 */
public class OrgPositionFragment extends PositionSelectFragment {

	public OrgPositionFragment() {
		// Set in the constructor, so every instance carries the tag from creation on.
		setFragmentTag(IntentActions.TAG_ORG_POSITION);
	}

	public boolean isPositionSelectionEmpty() {
		return isSelectionEmpty();
	}

	public ArrayList<PositionDutyData> getSelectedPositions() {
		return getSelectedList();
	}
}
