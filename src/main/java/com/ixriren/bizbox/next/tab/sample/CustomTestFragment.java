/*
 * Shows a bare test screen: onCreate2 inflates R.layout.fragment_test_custom and nothing else
 * runs, since data setup and both request callbacks are empty. The MailBoxAdapter type is
 * declared, but nothing in the shown code builds it or binds rows with it.
 */
package com.ixriren.bizbox.next.tab.sample;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.mail_new.data.MailBoxData;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.List;

/**
 * 커스텀 테스트용
 */
public class CustomTestFragment extends BaseFragment {

	private MailBoxAdapter adapter;

	public CustomTestFragment() {
		// Gives the fragment an empty tag through setFragmentTag.
		setFragmentTag("");
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		// The base onCreate2 runs before the layout is set, so the view is in place for any later
		// code that looks it up.
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_test_custom);
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {

	}

	@Override
	public void onRequestStarted(BaseRequest request) {
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
	}

	/**
	 * Takes mail box rows through BaseListAdapter, but bindView fills in no fields.
	 */
	class MailBoxAdapter extends BaseListAdapter <MailBoxData>{
		public MailBoxAdapter(Context context, int layoutResId, List<MailBoxData> mList) {
			super(context, layoutResId, mList);
		}

		@Override
		public void bindView(int position, MailBoxData item, View view, ViewGroup parent) {
		}
	}
}
