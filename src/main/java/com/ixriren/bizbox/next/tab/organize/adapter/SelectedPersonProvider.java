/*
 * Supplies the current selected-person list, or null when none is available.
 */
package com.ixriren.bizbox.next.tab.organize.adapter;

import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;

import java.util.List;

public interface SelectedPersonProvider {
	public List<OrgSelectedPerson> getSelectedPersons();
}
