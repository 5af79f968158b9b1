/*
 * Shows the account main screen, where two toggle buttons open either the inquiry screen or the
 * registered account info list in the host's detail frame. onCreate2 inflates the layout and then
 * wires the buttons, which share selection state so that one is selected and the other is not
 * after each click. Of the request callbacks, only errors are handled.
 */
package com.ixriren.bizbox.next.tab.account;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;

/**
 * 자금 Fragment.
 * 
 */
public class AccountMainFragment extends BaseFragment {

	/**
	 * 조회 화면 표시 버튼
	 */
	private LinearLayout inquiryButton;

	/**
	 * 계좌정보 열람/등록 화면 표시 버튼
	 */
	private LinearLayout registerButton;

	public AccountMainFragment() {
		super();
		setFragmentTag(IntentActions.TAG_ACCOUNT_MAIN);
	}

	//@formatter:off
	/*================================================================================================================|
	| LifeCycle Function
	|=================================================================================================================*/
	//@formatter:on

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_account_main);

		// initButtons looks the buttons up with findView, so it must run after setContentView has
		// inflated the layout that holds them.
		initButtons();

	}

	/**
	 * 조회 버튼과 등록정보 버튼 초기화 및 클릭 리스너 등록
	 */
	private void initButtons() {
		inquiryButton = (LinearLayout) findView(R.id.ll_account_inquiry);
		registerButton = (LinearLayout) findView(R.id.ll_account_register_info);
		// 초기에는 조회 버튼 선택 상태
		inquiryButton.setSelected(true);
		// Inquiry starts out selected even though no detail fragment is added here; the detail
		// frame is only filled when a button is clicked.
		registerButton.setSelected(false);

		inquiryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inquiryButton.setSelected(true);
				registerButton.setSelected(false);
				AccountInquiryFragment inquiryFragment = new AccountInquiryFragment();

				// A new fragment is built on every click; if the host is not a
				// SlidingContentActivity, the fragment is dropped and only the button selection
				// changes.
				if (getHostActivity() instanceof SlidingContentActivity) {
					((SlidingContentActivity) getHostActivity()).addToDetailFrame(inquiryFragment, true,
							inquiryFragment.getFragmentTag());
				}
			}
		});
		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inquiryButton.setSelected(false);
				registerButton.setSelected(true);
				AccountInfoListFragment infoFragment = new AccountInfoListFragment();
				if (getHostActivity() instanceof SlidingContentActivity) {
					((SlidingContentActivity) getHostActivity()).addToDetailFrame(infoFragment, true,
							infoFragment.getFragmentTag());
				}
			}
		});
	}

	//@formatter:off
	/*================================================================================================================|
	| Override Function
	|=================================================================================================================*/
	//@formatter:on

	@Override
	public void onInitData(Bundle savedInstanceState) {}

	@Override
	public void onRequestStarted(BaseRequest request) {}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// Only errors are passed to the base handler, with this fragment as the target; the start
		// and success callbacks stay empty, as nothing in this class sends a request.
		super.handleResponseWithFragment(request, response, this);
	}
}
