package com.ixriren.bizbox.next.tab.view.slidingmenu.app;

import com.ixriren.bizbox.next.tab.core.activity.BaseActivity;

public class SlidingFragmentActivity extends BaseActivity {
}
