package com.ixriren.bizbox.next.tab.core.base;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
}
