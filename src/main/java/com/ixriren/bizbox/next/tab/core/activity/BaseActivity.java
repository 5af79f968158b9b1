package com.ixriren.bizbox.next.tab.core.activity;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
