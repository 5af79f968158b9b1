/*
 * Chrome client for the oneffice browser screen. It adds no behavior and hands its
 * OnefficeWebBrowserActivity to NextSWebChromeClient, so all handling is inherited.
 */
package com.ixriren.bizbox.next.tab.oneffice.view;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.NextSWebChromeClient;
import com.ixriren.bizbox.next.tab.oneffice.OnefficeWebBrowserActivity;

public class OnefficeCommandHandler extends NextSWebChromeClient {

    public OnefficeCommandHandler(OnefficeWebBrowserActivity activity) {
        super(activity);
    }
}
