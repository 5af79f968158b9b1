/*
 * Shows a project's detail info in a child fragment: the description and template text, plus three
 * amounts formatted as won. The data is handed in through setProjectDetailInfo and drawn once,
 * when onCreate2 builds the view. It must therefore be set before the fragment is created, and
 * later calls do not redraw it. Closing is passed up to the parent WmsProjectInfoFragment.
 */
package com.ixriren.bizbox.next.tab.wms;

import android.os.Bundle;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.utils.LinkUtils;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectDetailInfoData;

public class WmsDetailInfoFragment extends BaseFragment {

	/**
	 * Set by the host and read only in showDetailInfo.
	 */
	private WmsProjectDetailInfoData projectDetailInfo;

	public WmsDetailInfoFragment() {
		setFragmentTag(IntentActions.WMS_DETAIL_INFO);
	}

	public void setProjectDetailInfo(WmsProjectDetailInfoData projectDetailInfo) {
		this.projectDetailInfo = projectDetailInfo;
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);

		setContentView(R.layout.fragment_wms_detail_info);

		showDetailInfo();

	}

	/**
	 * Requires the parent to be a WmsProjectInfoFragment, since the cast fails under any other
	 * parent.
	 */
	@Override
	public void finishFragment() {
		((WmsProjectInfoFragment) getParentFragment()).finishFragment();
	}

	
	private void showDetailInfo() {
		// With no data, every view keeps the text from the layout.
		if (projectDetailInfo == null) {
			 return;
		 }
	
		TextView tvDescription = (TextView) findView(R.id.tv_description); // 설명
		// An empty description or template leaves the layout's default text rather than blanking
		// the view.
		if (StringUtils.isNotEmpty(projectDetailInfo.getDcRmk())) {
			tvDescription.setText(projectDetailInfo.getDcRmk());
		}

		TextView tvTemplet = (TextView) findView(R.id.tv_templet); // 템플릿
		if (StringUtils.isNotEmpty(projectDetailInfo.getPrjText())) {
			tvTemplet.setText(projectDetailInfo.getPrjText());
		}

		TextView tvAmTotal = (TextView) findView(R.id.tv_am_total); // 총액
		TextView tvAmBase = (TextView) findView(R.id.tv_am_base); // 기준금액
		TextView tvAmWonvat = (TextView) findView(R.id.tv_am_wonvat);

		// Each amount is turned into a string, grouped by formatAmount with its flag false, and
		// placed into the wms_won format string; the three lines differ only in field and view.
		tvAmTotal.setText(getString(R.string.wms_won, StringUtils.formatAmount(String.valueOf(projectDetailInfo.getAmWonamt()), false)));
		tvAmBase.setText(getString(R.string.wms_won, StringUtils.formatAmount(String.valueOf(projectDetailInfo.getAmBase()), false)));
		tvAmWonvat.setText(getString(R.string.wms_won, StringUtils.formatAmount(String.valueOf(projectDetailInfo.getAmWonvat()), false)));

		// Linkify runs after the text is set, so links found in the description or template become
		// clickable.
		LinkUtils.linkifyView(this.nextSContext, tvDescription, null);
		LinkUtils.linkifyView(this.nextSContext, tvTemplet, null);
		
		
		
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

}
