/*
 * Callbacks for a primary and a secondary action on a view.
 */
package com.ixriren.bizbox.next.common.helper.dialog;

import android.view.View;

public interface DialogViewListener {
    public void onViewAction(View v);
    public void onViewSecondaryAction(View v);
}
