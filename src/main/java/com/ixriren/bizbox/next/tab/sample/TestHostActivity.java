/*
 * Starts a sliding content screen and opens CustomTestFragment in it right after the base onCreate
 * runs.
 */
package com.ixriren.bizbox.next.tab.sample;

import android.os.Bundle;

import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;

public class TestHostActivity extends SlidingContentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onOpen(new CustomTestFragment(), false);
	}
}
