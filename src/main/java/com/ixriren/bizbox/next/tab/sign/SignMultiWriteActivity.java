/*
 * Approves a batch of electronic approval documents in one request. onCreate reads the document
 * list and line status from the intent. If the server supports P398, it asks how many password
 * checks are needed; otherwise it calls updateSignView directly, which sets the title button and
 * the password and sign-type views. Approving either opens a signature screen through
 * startActivityForResult or sends one MultiDocSignRequest with an encrypted password and an
 * optional sign type. Results come back through onRequestSuccess, keyed by the pid (P223, P398 or
 * P460), and a UP4030 error re-sends the same request with a password typed into a dialog.
 */
package com.ixriren.bizbox.next.tab.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.util.CipherUtil;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalDocInfo;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalSignTypeInfo;
import com.ixriren.bizbox.next.tab.sign.data.DOC_LINE_STS;
import com.ixriren.bizbox.next.tab.sign.data.MultiDocInfo;
import com.ixriren.bizbox.next.tab.sign.image.SignImageLoader;
import com.ixriren.bizbox.next.tab.sign.request.CompanyInfoRequest;
import com.ixriren.bizbox.next.tab.sign.request.MultiDocInfoRequest;
import com.ixriren.bizbox.next.tab.sign.request.MultiDocSignRequest;
import com.ixriren.bizbox.next.tab.sign.response.ApprovalSignTypeResponse;
import com.ixriren.bizbox.next.tab.sign.response.MultiPwCheckResponse;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 전자결재 상신(일괄)
 *
 */
public class SignMultiWriteActivity extends BaseContentActivity {
	
	/**
	 * Tag passed to AppLog.debug when building the approval password fails.
	 */
	private static final String TAG = "SignMultiWriteActivity";
	
	//request
	private final int requestCode = 1000;   //서명유형작성 (전자결재 > 환경설정)
	
	//intent key
	protected static final String extraDocLineStsKey = "EXTRA_DOC_LINE_STS";
	
	//image sign type
	private final String imageSignTypeCode = "3";
	
	/**
	 * Stays AP unless the intent carries a valid enum name, and is forwarded by name to the
	 * signature screen.
	 */
	private DOC_LINE_STS docLineSts = DOC_LINE_STS.AP;  // 결재선종류 - 상신
	
	/**
	 * Documents to approve, parsed from the intent's "data" JSON. It is never null after
	 * loadIntentData, and onCreate closes the screen when it is empty.
	 */
	private List<ApprovalDocInfo> docInfos;
	/**
	 * When false, an empty password is sent. Only updateSignView changes it, and only when
	 * passwordRequired is false.
	 */
	private boolean passwordEnabled = true;
	/**
	 * Taken from isAutoSign(). When true, the password comes from storage or the login info
	 * instead of the typed field.
	 */
	private boolean passwordRequired;
	/**
	 * Chooses the stored sign password over the encrypted login password when passwordRequired is
	 * true.
	 */
	private boolean hasSavedPassword;
	/**
	 * Stays null until a P460 response or a tap sets "1" (text) or imageSignTypeCode. It is sent
	 * only when non-empty.
	 */
	private String signType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_write_multi);

		// If the session check fails, no intent data is read and no views are set up.
		if(!((BizboxNextApplication)getApplicationContext()).checkSessionData(this)) {
			return;
		}

		loadIntentData();
		
		// An empty list also covers a missing or unparsable "data" extra.
		if(docInfos == null || docInfos.isEmpty()) { //no documents
			finish();
			return;
		}
		
		//init
		passwordRequired = PreferenceStore.getInstance(this).isAutoSign();
		hasSavedPassword = sContext.isPasswordYn();
		
		// With P398 the view setup waits for the response, which calls updateSignView with
		// pwChkCnt2. Without it, a count of 1 is assumed, so the password field can show.
		if(sContext.isProtocolUrl("P398")) {
			List<MultiDocInfo> docList = new ArrayList<MultiDocInfo>();
			for(ApprovalDocInfo docInfo : docInfos) {
				docList.add(new MultiDocInfo(docInfo.getDocId()));
			}
			// Cleared in the success or error handler through reset().
			showProgressView();
			MultiDocInfoRequest request = new MultiDocInfoRequest(sContext);
			request.setDocList(docList);
			sendUniqueRequest(request);
		} else {
			updateSignView(1);
		}
	}
	
	private void updateSignView(int pwCheckCount) {
		// The field starts hidden so each branch below only needs to show it.
		findViewById(R.id.ll_sign_password).setVisibility(View.GONE);
		CommonTitleView titleView = getTitleView();
		if (titleView != null) {
			titleView.setRightButton(CommonTitleView.TYPE_APPROVAL);
		}
		if (isSignatureApproval()) {
			if (titleView != null) {
				titleView.setRightButtonText(getString(R.string.sign_signature_title));
			}
			findViewById(R.id.ll_sign_password).setVisibility(View.GONE);
		} else {
			if (titleView != null) {
				titleView.setRightButtonText(getString(R.string.btn_approval));
			}
			// With auto sign off, a count of 2 shows the field and sends the typed password. A
			// count of 0 hides the field and sends "".
			if (!passwordRequired) {
				//pwChkCnt2 → 1 이상 일때만 
				if(pwCheckCount > 0) {
					findViewById(R.id.ll_sign_password).setVisibility(View.VISIBLE);
					passwordEnabled = true;
				} else {
					findViewById(R.id.ll_sign_password).setVisibility(View.GONE);
					passwordEnabled = false;
				}
			}
			
			// 결재서명 유형 조회
			if("ea".equals(sContext.getEaType()) && sContext.isProtocolUrl("P460") && sContext.isSetUpVersionCheck(3198)) {
				// Runs only for the "ea" type, with P460 support and the setup version check at
				// 3198. The reply is handled in the P460 branch of onRequestSuccess.
				requestSignType();
			}
		}
		
		// The two rows act as a radio pair: each sets signType and selects its own check icon
		// while clearing the other.
		findViewById(R.id.ll_text_sign).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signType = "1";
				((ImageView)findViewById(R.id.iv_text_sign_check)).setSelected(true);
				((ImageView)findViewById(R.id.iv_image_sign_check)).setSelected(false);
			}
		});
		findViewById(R.id.ll_image_sign).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signType = imageSignTypeCode;
				((ImageView)findViewById(R.id.iv_text_sign_check)).setSelected(false);
				((ImageView)findViewById(R.id.iv_image_sign_check)).setSelected(true);
			}
		});
	}
	
	/**
	 * True only when the sign feature is on and the stored sign type is 2. It decides between the
	 * signature screen and the password flow, both here and in onTitleButtonClick.
	 */
	private boolean isSignatureApproval() {
		PreferenceStore prefStore = PreferenceStore.getInstance(this);
		return prefStore.isSignFeatureEnabled(sContext) && prefStore.getSignType(sContext) == 2;
	}
	
	@SuppressWarnings("unchecked")
	private void loadIntentData() {
		String docLineType = getIntent().getStringExtra(extraDocLineStsKey);
		// A missing or empty extra gives AP. An unknown name makes valueOf throw, which also falls
		// back to AP.
		if(docLineType != null && docLineType.length() != 0) {
			try {
				docLineSts = DOC_LINE_STS.valueOf(docLineType);
			} catch (Exception e) {
        		e.printStackTrace();
        		docLineSts = DOC_LINE_STS.AP;
			}
		} else {
			docLineSts = DOC_LINE_STS.AP;
		}

		//approval docInfo
		try {
			// A parse failure is only printed. docInfos then stays null and is replaced by an
			// empty list below.
			docInfos = (List<ApprovalDocInfo>) JsonUtils.fromJson(getIntent().getStringExtra("data"), new TypeReference<ArrayList<ApprovalDocInfo>>(){});
		} catch (Exception e) {
    		e.printStackTrace();
		}
		if(docInfos == null) {
			docInfos = new ArrayList<ApprovalDocInfo>();
		}
	}
	
	/**
	 * 타이틀바 왼쪽 오른쪽 버튼 클릭 우선통과 콜백호출 메서드
	 * 
	 * @param menuId 버튼아이디
	 */
	@Override
	public void onTitleButtonClick(int menuId) {
		switch (menuId) {
			// The approval button routes by isSignatureApproval; every other title button closes
			// the screen.
			case CommonTitleView.TYPE_APPROVAL :
				if(isSignatureApproval()) {
					Intent intent = IntentFactory.createIntent(true, IntentActions.SIGN_SIGNATURE);
					try {
						// The result arrives in onActivityResult under requestCode 1000.
						intent.putExtra(extraDocLineStsKey, docLineSts == null ? null : docLineSts.name());
						intent.putExtra("EXTRA_MULTI_APPROVAL_DOC_INFOS", JsonUtils.toJson(docInfos));
						intent.putExtra("data", FilePathSeq.SIGN_PROFIT.value());
						startActivityForResult(intent, requestCode);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// The field is read even when hidden; approveWithPassword decides whether its
					// value is used.
					EditText et = (EditText) findViewById(R.id.et_sign_password);
					approveWithPassword(et.getText().toString());
				}
				break;
			default :
				finish();
				break;
		}
	}
	
	/**
	 * Picks the password from passwordRequired and passwordEnabled, then sends a single
	 * MultiDocSignRequest for all documents.
	 */
	private void approveWithPassword(String password) {
		KeyboardUtils.setSoftInputVisible(getWindow(), false);
		String docAuthPassword = "";
		
		try {
			// Under auto sign the typed value is ignored. The stored sign password is used when
			// one is saved, otherwise the encrypted login password.
			if(passwordRequired) {
				if (passwordEnabled) {
					if(hasSavedPassword) {
						//1. 사용 + 등록여부 : 저장된 인증서 비밀번호 사용
						docAuthPassword = PreferenceStore.getInstance(this).getSignPassword();
					} else {
						//2. 사용 + 미등록 : 자동전자서명 -> 현재 로그인 정보로 PW설정
						docAuthPassword = CipherUtil.encrypt(new LoginInfo(this, "http://gateway.example:8940/MobileGateway/Intro/GetProtocolCheck").getPasswd());
					}
				} else {
					//3. 미사용 : PW=""
				}
			} else {
				// The typed value is encrypted. A blank result means encryptPassword already
				// showed an error, so nothing is sent.
				if (passwordEnabled) {
					//1. 사용 : 입력값 사용
					docAuthPassword = encryptPassword(password);
					// encryptPassword has already shown the error dialog, so this only returns.
					if(StringUtils.isBlank(docAuthPassword)) return;
				} else {
					//2. 미사용 : PW=""
				}
			}
		} catch (Exception e1) {
			// An encryption exception is only logged and nothing is sent.
			AppLog.debug(TAG, e1.getMessage());
			return;
		}

		showProgressView();
		List<MultiDocInfo> docList = new ArrayList<MultiDocInfo>();
		for(ApprovalDocInfo docInfo : docInfos) {
			docList.add(new MultiDocInfo(docInfo.getDocId()));
		}
		MultiDocSignRequest request = new MultiDocSignRequest(sContext);
		request.setDocList(docList);
		request.setDocComment("");
		// With enabled false, onRequestSuccess does not store the password. Only the UP4030 retry
		// under auto sign sets it to true.
		request.setEnabled(false);
		request.setDocAppPw(docAuthPassword);
		
		// Left off the request when no sign type was chosen or reported.
		if(!StringUtils.isEmpty(signType)) {
			request.setSignType(signType);
		}
		sendUniqueRequest(request);
	}
	
	/**
	 * Encrypts the typed password; null means an error dialog was already
	 * shown.
	 */
	private String encryptPassword(String pw) { 
		//error password
		if (StringUtils.isBlank(pw)) {
			// A blank typed password shows the error and returns null, so the caller stops.
			DialogHelper.showError(this, getString(R.string.error_password));
			return null;
		}
		
		String docAuthPassword = null;
		try {
			// An exception leaves null, which the blank check below turns into the same error
			// dialog.
			docAuthPassword = CipherUtil.encrypt(pw);
		} catch (Exception e1) {
		}
		if(StringUtils.isBlank(docAuthPassword)) {
			DialogHelper.showError(this, getString(R.string.error_password));
			return null;
		}
		return docAuthPassword;
	}
	
	@Override
	public void onRequestStarted(BaseRequest request) {
	}
	
	private void requestSignType() {
		CompanyInfoRequest request = new CompanyInfoRequest(sContext);
		sendUniqueRequest(request);
	}
	
	@Override
	protected void onRequestError(final BaseRequest request, GatewayResponse response) {
		// reset(false) runs before either branch, matching reset(true) on success.
		reset(false);
		// For UP4030 a password dialog is shown. On confirm, the same request is re-sent with the
		// new encrypted password, which assumes the failing request was a MultiDocSignRequest.
		if("UP4030".equals(response.getResultCode())) {
			View v = View.inflate(this, R.layout.view_setting_sign_password, null);
			final EditText passwordField = (EditText) v.findViewById(R.id.et_password);
			DialogHelper.showConfirmDialog(this, getString(R.string.noti), -1, response.getResultMessage(), getString(R.string.btn_confirm), getString(R.string.btn_cancel), 
				-1, -1, new ActionCallback() {
				
				@Override
				public void onPositive() {
					KeyboardUtils.setSoftInputVisible(getWindow(), false);
					showProgressView();
					String docAuthPassword = passwordField.getText().toString();
					MultiDocSignRequest multiRequest = (MultiDocSignRequest) request;
					try {
						multiRequest.setDocAppPw(CipherUtil.encrypt(docAuthPassword));
						// Under auto sign this marks the request so a successful retry saves the
						// password through setSignPassword.
						if(passwordRequired) {
							multiRequest.setEnabled(true);
						}
					} catch (Exception e) {
						// Encryption failure clears progress and shows the error without
						// re-sending.
						reset(false);
						DialogHelper.showError(SignMultiWriteActivity.this, getString(R.string.error_password));
						return;
					}
					sendUniqueRequest(multiRequest);
				}
				
				// Cancel sends nothing; the screen stays open so the user can approve again.
				@Override
				public void onNegative() {
				}
			}, v);
		} else {
			// All other errors go to the base error display.
			super.showRequestError(request, response, this);
		}
	}
	
	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		super.onRequestSuccess(request, response);
		reset(true);
		// Batch sign done. For example, three documents format the message with 3, and dismissing
		// the dialog returns RESULT_OK to the caller.
		if("P223".equals(request.getPid())) {
			MultiDocSignRequest multiRequest = (MultiDocSignRequest) request;
			int docCount = multiRequest.getDocList().size();
			if(multiRequest.isEnabled()) {
				PreferenceStore.getInstance(this).setSignPassword(multiRequest.getDocAppPw());
			}
			DialogHelper.showDialog(this, null, getString(R.string.sign_msg_multi_arg, docCount), new DismissCallback() {
				@Override
				public void onDismiss() {
					setResult(RESULT_OK);
					finish();
				}
			});
		} else if("P398".equals(request.getPid())) {
			// Feeds the server's password-check count into the password field setup.
			MultiPwCheckResponse pwResponse = (MultiPwCheckResponse) response;
			updateSignView(pwResponse.getPwChkCnt2());
		} else if("P460".equals(request.getPid())) {
			ApprovalSignTypeResponse signTypeResponse = (ApprovalSignTypeResponse) response;

			try {
				ApprovalSignTypeInfo info = signTypeResponse.getApprovalSignType();
				// A null info leaves signType and the picker untouched.
				if(info == null) return;
				
				// Defaults to text. Image is preselected only when the stored type is not
				// imageSignTypeCode and a file id exists. For example, type "1" with a file id
				// shows the picker and sets "3", while type "3" hides the picker and keeps "1".
				signType = "1";
				if(!imageSignTypeCode.equals(info.getSignType())) {
					//서명이미지가 없는경우 반드시 문자열 선택.
					if(StringUtils.isEmpty(info.getFileId())) {
						findViewById(R.id.ll_sign_type).setVisibility(View.GONE);
					} else {
						findViewById(R.id.ll_sign_type).setVisibility(View.VISIBLE);
						((ImageView)findViewById(R.id.iv_image_sign_check)).setSelected(true);
						signType = imageSignTypeCode;
						
						SignImageLoader loader = new SignImageLoader(this, info);
						loader.displayImage((ImageView)findViewById(R.id.iv_image_sign));
					}
				} else {
					findViewById(R.id.ll_sign_type).setVisibility(View.GONE);
				}
			} catch (Exception e) {
				// Exceptions are only printed; signType keeps whatever was set before the failure.
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only RESULT_OK for requestCode 1000 from the signature screen is passed on to the caller
		// before closing; anything else is ignored.
		switch(resultCode) {
			case RESULT_OK :
				if(requestCode == this.requestCode) {
					setResult(RESULT_OK);
					finish();
				}
				break;
		}
	}
}
