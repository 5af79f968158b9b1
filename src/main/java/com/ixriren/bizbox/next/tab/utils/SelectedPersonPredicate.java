/*
 * Declares a single yes/no test on an OrgSelectedPerson, so callers can pass selection criteria as
 * an object.
 */
package com.ixriren.bizbox.next.tab.utils;

import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;

public interface SelectedPersonPredicate {
    public boolean matches(OrgSelectedPerson person);
}
