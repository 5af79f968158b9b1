package com.ixriren.bizbox.next.tab.dialog.progress;

import com.ixriren.bizbox.next.tab.dialog.CircleProgressDialog;

/**
 * Called once the progress overlay has been dismissed; the same callback as the circle progress
 * dialog uses.
 */
public interface ProgressDismissCallback extends CircleProgressDialog.DismissCallback {
}
