package com.ixriren.bizbox.next.tab.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.account.data.AccountListInfo;
import com.ixriren.bizbox.next.tab.account.data.AccountSendInfo;
import com.ixriren.bizbox.next.tab.account.data.BankCodeInfo;
import com.ixriren.bizbox.next.tab.account.data.BankSettingInfo;
import com.ixriren.bizbox.next.tab.account.request.AccountSendRequest;
import com.ixriren.bizbox.next.tab.account.request.BankSettingRequest;
import com.ixriren.bizbox.next.tab.account.response.BankSettingResponse;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 자금정보 입력화면의 액티비티
 * 
 */
@Deprecated
public class AccoutWriteActivity extends BaseContentActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * 로그테그
	 */
	private static final String TAG = AccoutWriteActivity.class.getSimpleName();

	/**
	 * 은행 선택 결과를 받기 위한 태그
	 */
	private static final int REQUEST_CODE = 100;

	/**
	 * 계좌정보 수정시 데이터를 넘겨 전달할 인텐트 태그
	 */
	public static final String EXTRA_EDIT_DATA = "edit_data";

	/**
	 * 래디오그룹 - 서비스구분
	 */
	private RadioGroup serviceTypeGroup;
	/**
	 * 래디오그룹 - 조회구분
	 */
	private RadioGroup inquiryGroup;
	/**
	 * 사용자가 기록한 내용 저장 객체
	 */
	private AccountSendInfo sendInfo;
	/**
	 * 은행정보에 의해 설정된 상태
	 */
	private BankCodeInfo bankCode;
	/**
	 * 서버에서 받은 현재 선택된 은행의 계좌 세팅값
	 */
	private ArrayList<BankSettingInfo> bankSettings;
	/**
	 * 서버에서 받은 은행별로 구분된 값
	 */
	private HashMap<String, ArrayList<BankSettingInfo>> bankSettingsMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BizboxNextApplication application = (BizboxNextApplication) getApplicationContext();
		// If the session check fails, no layout is set and no fields are initialised, so none of
		// the handlers can run.
		if (!application.checkSessionData(this)) {
			return;
		}
		BizboxNextApplication.trackScreen(getString(R.string.analytics_acc_add));

		setContentView(R.layout.activity_account_write);

		// 래디오 그룹 연결 및 체크리스너 등록
		serviceTypeGroup = (RadioGroup) findViewById(R.id.radio_servicetype_select);
		inquiryGroup = (RadioGroup) findViewById(R.id.radio_inquiry_select);
		serviceTypeGroup.setOnCheckedChangeListener(this);
		inquiryGroup.setOnCheckedChangeListener(this);
		boolean isEdit = false;

		// 수정 시에만 데이터 받음
		if ((getIntent() != null) && getIntent().hasExtra(EXTRA_EDIT_DATA)) {
			try {
				// On any parse failure, the screen falls back to a blank new-entry form and the
				// title stays "write".
				AccountListInfo info = JsonUtils.toObject(getIntent().getStringExtra(EXTRA_EDIT_DATA), AccountListInfo.class);
				sendInfo = new AccountSendInfo(info);
				BankCodeInfo code = new BankCodeInfo();
				code.setCbCode(info.getCbCode());
				code.setCbName(info.getCbName());
				bindAccountInfo(code, sendInfo);
				isEdit = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (sendInfo == null) {
			sendInfo = new AccountSendInfo();
		}

		// isEdit is true only when the edit extra parsed and was bound without an exception.
		getTitleView().setTitleText(getString(isEdit ? R.string.account_edit : R.string.account_write));
	}

	@Override
	public void onTitleButtonClick(int nButtonId) {
		switch (nButtonId) {
		// Buttons 1, 2 and 11 go to the default handling. Button 13 saves. All other ids are
		// swallowed.
		case CommonTitleView.TYPE_BACK:
		case CommonTitleView.TYPE_CANCEL:
		case CommonTitleView.TYPE_CLOSE_TEXT:
			break;
		case CommonTitleView.TYPE_ADD_LABEL:
			// 저장 버튼
			sendAccountInfo();
			return;
		default:
			return;
		}
		super.onTitleButtonClick(nButtonId);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any radio change re-evaluates the bank settings. While bankSettings is null or empty
		// this does nothing.
		applyBankSettings();
	}

	/**
	 * 커스터머 버튼 클릭 시 중간 계층에서 은행 선택 프래그먼트 띄워주기 위함
	 * 
	 * @param v 클릭된 버턴
	 */
	public void onCustomers(View v) {
		BankSelectFragment fragment = new BankSelectFragment();
		switchContent(fragment, R.id.account_write_main_fl, false, fragment.getFragmentTag());
	}

	/**
	 * 서비스구분/조회구분 복수 텍스트뷰를 누를 때 그 안에 래디오 버튼 체크 처리
	 * 
	 * @param v 클릭 된 요소
	 */
	public void onRadioCheck(View v) {
		try {
			// The view's tag must be the resource name of a RadioButton id. A missing tag or a
			// wrong type is caught and only logged.
			int id = getResources().getIdentifier((String) v.getTag(), "id", getPackageName());
			RadioButton radio = (RadioButton) findViewById(id);
			if (!radio.isChecked()) {
				radio.setChecked(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 래디오버튼 아이디를 직접 입력으로 바꾸기 위해서는 기존 리스너를 지우고 새로 달아줄 필요가 있다.
	 * 
	 * @param group 래디오 그룹
	 * @param checkId 체크될 아이디
	 */
	private void checkRadio(RadioGroup group, int checkId) {
		// The listener is detached so that a programmatic check does not fire onCheckedChanged,
		// which would rerun applyBankSettings partway through setup or recursion.
		group.setOnCheckedChangeListener(null);
		group.check(checkId);
		group.setOnCheckedChangeListener(this);
	}

	/**
	 * 전체가 숫자로 되어있는지 확인
	 * 
	 * @param str 입력된 문자열
	 * @return 숫자면 ture
	 */
	private boolean isDigitsOnly(String str) {
		// An empty string also matches, which is why callers check for emptiness first.
		return Pattern.matches("^[0-9]*$", str);
	}

	/**
	 * 현재 전송 요청하려는 정보의 이상유무 체크 및 정리
	 * 
	 * @return 정상이면 true 반환
	 */
	private boolean validateInput() {
		// 커스터머 정보가 있는지 파악
		if (bankCode == null) {
			// Each check below applies only to rows made visible by applyBankSettings, so hidden
			// fields may stay empty.
			DialogHelper.showDialog(this, null, getString(R.string.error_not_account_customers));
			return false;
		} else {
			// 계좌번호와 사업자번호는 숫자만 가능
			if (findViewById(R.id.menu_account_num).getVisibility() == View.VISIBLE) {
				String inputNum = ((EditText) findViewById(R.id.et_account_num)).getText().toString();
				if (StringUtils.isNotEmpty(inputNum)) {
					if (!isDigitsOnly(inputNum)) {
						DialogHelper.showDialog(this, null, getString(R.string.error_not_account_onlynum, getString(R.string.account_number)));
						return false;
					}
				} else {
					DialogHelper.showDialog(this, null, getString(R.string.error_not_account_num));
					return false;
				}
			}
			// 비밀번호
			if (findViewById(R.id.menu_account_password).getVisibility() == View.VISIBLE) {
				String inputPw = ((EditText) findViewById(R.id.et_account_password)).getText().toString();
				// Any non-empty password passes. Only emptiness is rejected.
				if (StringUtils.isNotEmpty(inputPw)) {} else {
					DialogHelper.showDialog(this, null, getString(R.string.error_not_account_pw));
					return false;
				}
			}
			// 로그인아이디
			if (findViewById(R.id.menu_account_loginid).getVisibility() == View.VISIBLE) {
				String inputid = ((EditText) findViewById(R.id.et_login_id)).getText().toString();
				if (StringUtils.isNotEmpty(inputid)) {} else {
					DialogHelper.showDialog(this, null, getString(R.string.error_not_account_loginid));
					return false;
				}
			}
			// 로그인비밀번호
			if (findViewById(R.id.menu_account_loginpw).getVisibility() == View.VISIBLE) {
				String inputPw = ((EditText) findViewById(R.id.et_login_pw)).getText().toString();
				if (StringUtils.isNotEmpty(inputPw)) {} else {
					DialogHelper.showDialog(this, null, getString(R.string.error_not_account_loginpw));
					return false;
				}
			}
			if (findViewById(R.id.menu_account_registnum).getVisibility() == View.VISIBLE) {
				String inputNum = ((EditText) findViewById(R.id.et_regist_num)).getText().toString();
				if (StringUtils.isNotEmpty(inputNum)) {
					if (!isDigitsOnly(inputNum)) {
						// The business and registration number checks reuse the account-number
						// label in the digits-only message.
						DialogHelper.showDialog(this, null, getString(R.string.error_not_account_onlynum, getString(R.string.account_number)));
						return false;
					}
				} else {
					DialogHelper.showDialog(this, null, getString(R.string.error_not_account_regist));
					return false;
				}
			}
			if (findViewById(R.id.menu_account_businessnum).getVisibility() == View.VISIBLE) {
				String inputNum = ((EditText) findViewById(R.id.et_business_num)).getText().toString();
				if (StringUtils.isNotEmpty(inputNum)) {
					if (!isDigitsOnly(inputNum)) {
						DialogHelper.showDialog(this, null, getString(R.string.error_not_account_onlynum, getString(R.string.account_number)));
						return false;
					}
				} else {
					DialogHelper.showDialog(this, null, getString(R.string.error_not_account_business));
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 현재 정보를 서버에 전송하기 위해 정리하고 요청한다.
	 */
	private void sendAccountInfo() {
		// 값 체크 및 값 리저브
		// 불량 사항 있으면 false 반환받음
		boolean successCheck = validateInput();
		if (!successCheck) {
			return;
		}

		// Every radio id other than individual maps to "4", and every id other than inquiry-ID
		// maps to "3".
		sendInfo.setSvType(serviceTypeGroup.getCheckedRadioButtonId() == R.id.check_service_individual ? "1"
				: "4");
		sendInfo.setScType(inquiryGroup.getCheckedRadioButtonId() == R.id.check_inquiry_id ? "1" : "3");
		sendInfo.setCbCode(bankCode.getCbCode());
		// Hidden fields are still read and sent. They hold whatever was last set, which is null
		// text after a reset.
		sendInfo.setCbNo(((EditText) findViewById(R.id.et_account_num)).getText().toString());
		sendInfo.setCbPw(((EditText) findViewById(R.id.et_account_password)).getText().toString());
		sendInfo.setCbLoginId(((EditText) findViewById(R.id.et_login_id)).getText().toString());
		sendInfo.setCbLoginPw(((EditText) findViewById(R.id.et_login_pw)).getText().toString());
		String idnNo = null;
		// Only the identity number that matches the selected service type is sent.
		if (serviceTypeGroup.getCheckedRadioButtonId() == R.id.check_service_individual) {
			idnNo = ((EditText) findViewById(R.id.et_regist_num)).getText().toString();
		} else {
			idnNo = ((EditText) findViewById(R.id.et_business_num)).getText().toString();
		}
		sendInfo.setIdnNo(idnNo);
		sendInfo
				.setUseYn(((RadioGroup) findViewById(R.id.radio_useyn_select)).getCheckedRadioButtonId() == R.id.check_useyn_yes
						? "Y"
						: "N");

		sendUniqueRequest(new AccountSendRequest(sContext, sendInfo));
	}

	/**
	 * 은행정보를 토대로 세부정보 요청하기
	 * 
	 * @param cbCode 요청할 은행의 코드 정보
	 */
	private void requestBankSettings(String cbCode) {
		sendUniqueRequest(new BankSettingRequest(sContext, cbCode));
	}

	/**
	 * 받아온 은행정보를 토대로 textview값 세팅
	 * 
	 * @param code 은행 관련 정보로 데이터 저장도 같이 한다.
	 */
	private void setBankCode(BankCodeInfo code) {
		// 여기서 ui 및 속성 세팅
		bindAccountInfo(code, null);
	}

	/**
	 * 해당 화면을 세팅하기 위한 총 작업 명령 전달
	 * 
	 * @param code 은행 관련 정보로 데이터 저장도 같이 한다.
	 * @param info 설정값 정렬에 필요한 데이터 정보 ( 수정시 주어질 수 있으나 무조건 주어지는 것은 아님 ), 없으면 복원
	 */
	private void bindAccountInfo(BankCodeInfo code, AccountSendInfo info) {
		// 여기서 ui 및 속성 세팅
		this.bankCode = code;
		if (info != null) {
			// 수정 시에만 데이터 받음
			// 조건 확인하며 라디오 버튼 체크
			if (info.getSvType().equals("1")) {
				// 개인용 체크
				checkRadio(serviceTypeGroup, R.id.check_service_individual);
				((EditText) findViewById(R.id.et_regist_num)).setText(info.getIdnNo());
			} else if (info.getSvType().equals("4")) {
				// 기업용 체크
				checkRadio(serviceTypeGroup, R.id.check_service_company);
				((EditText) findViewById(R.id.et_business_num)).setText(info.getIdnNo());
			}
			// 조회구분
			if (info.getScType().equals("1")) {
				// ID 조회
				checkRadio(inquiryGroup, R.id.check_inquiry_id);
			} else if (info.getScType().equals("3")) {
				// 빠른 조회
				checkRadio(inquiryGroup, R.id.check_inquiry_fast);
			}
			// 사용여부
			if (info.getUseYn().equals("Y")) {
				checkRadio((RadioGroup) findViewById(R.id.radio_useyn_select), R.id.check_useyn_yes);
			} else if (info.getUseYn().equals("N")) {
				checkRadio((RadioGroup) findViewById(R.id.radio_useyn_select), R.id.check_useyn_no);
			}
			// 계좌정보
			((TextView) findViewById(R.id.et_account_customers)).setText(null);
			((EditText) findViewById(R.id.et_account_num)).setText(info.getCbNo());
			((EditText) findViewById(R.id.et_account_password)).setText(info.getCbPw());
			((EditText) findViewById(R.id.et_login_id)).setText(info.getCbLoginId());
			((EditText) findViewById(R.id.et_login_pw)).setText(info.getCbLoginPw());
		} else {
			// 기본 세팅으로 전환하기 위함
			checkRadio(serviceTypeGroup, R.id.check_service_individual);
			checkRadio(inquiryGroup, R.id.check_inquiry_id);
			checkRadio((RadioGroup) findViewById(R.id.radio_useyn_select), R.id.check_useyn_yes);
			// 계좌정보
			((TextView) findViewById(R.id.et_account_customers)).setText(null);
			((EditText) findViewById(R.id.et_account_num)).setText(null);
			((EditText) findViewById(R.id.et_account_password)).setText(null);
			((EditText) findViewById(R.id.et_login_id)).setText(null);
			((EditText) findViewById(R.id.et_login_pw)).setText(null);
			// 회원번호, 사업자번호
			((EditText) findViewById(R.id.et_regist_num)).setText(null);
			((EditText) findViewById(R.id.et_business_num)).setText(null);
		}
		// 서버에서 가져온 현재 은행 관련 셋팅값 데이터 설정
		if (this.bankSettingsMap != null) {
			// If the map has no entry for this code, null is passed and applyBankSettings leaves
			// the screen unchanged.
			setBankSettings(bankSettingsMap.get(code.getCbCode()));
		} else {
			// The first bind has no map yet, so all bank settings are fetched with an empty code.
			// The P139 success handler then applies the entry for the current bankCode.
			requestBankSettings("");
		}
	}

	/**
	 * 계좌 환경설정 받아온 데이터 이를 토대로 엔터 타입 결정함
	 * 
	 * @param bankSettings 계좌 설정값
	 */
	private void setBankSettings(ArrayList<BankSettingInfo> bankSettings) {

		this.bankSettings = bankSettings;
		applyBankSettings();
	}

	/**
	 * 은행 설정값에 따라 서비스구분/조회구분 선택과 입력 항목 표시 여부를 갱신한다.
	 */
	private void applyBankSettings() {
		if ((bankSettings == null) || bankSettings.isEmpty()) {
			return;
		}
		// 선택된 조건
		int selectId = getBankSettingIndex(serviceTypeGroup.getCheckedRadioButtonId(),
				inquiryGroup.getCheckedRadioButtonId());
		// This needs at least four entries and a selectId from 0 to 3. A list of one to three
		// entries would throw here or in the scan below.
		BankSettingInfo tSetting = bankSettings.get(selectId);
		AppLog.logDebug(TAG, "setBankInfoProperty cbCode=" + tSetting.getCbCode() + " Yn=" + tSetting.getUseYn());
		// 선택된 조합을 사용할 수 없으면 사용 가능한 조합으로 전환
		if (!tSetting.isUse()) {
			// The four settings are ordered individual/ID, individual/fast, company/ID,
			// company/fast, so even indices start a service pair. Example: selectId 3 gives
			// startPoint 2 and a scan of 2, 3, 0, 1, which tries the same service type before the
			// other one.
			int startPoint = 0;
			if (selectId % 2 == 0) {
				startPoint = selectId;
			} else {
				startPoint = selectId - 1;
			}
			// Only the first usable combination is applied. If none of the four is usable, the
			// loop ends without changing the radios or the visibility of any input row.
			for (int i = 0; i < 4; i++) {
				int useId = (startPoint + i) % 4;
				BankSettingInfo setting = bankSettings.get(useId);
				AppLog.logDebug(TAG,
						"notUse Total Check  cbCode=" + setting.getCbCode() + " Yn=" + setting.getUseYn());
				if (!setting.isUse()) {
					continue;
				}
				if (useId == 0) {
					checkRadio(serviceTypeGroup, R.id.check_service_individual);
					checkRadio(inquiryGroup, R.id.check_inquiry_id);
				} else if (useId == 1) {
					checkRadio(serviceTypeGroup, R.id.check_service_individual);
					checkRadio(inquiryGroup, R.id.check_inquiry_fast);
				} else if (useId == 2) {
					checkRadio(serviceTypeGroup, R.id.check_service_company);
					checkRadio(inquiryGroup, R.id.check_inquiry_id);
				} else if (useId == 3) {
					checkRadio(serviceTypeGroup, R.id.check_service_company);
					checkRadio(inquiryGroup, R.id.check_inquiry_fast);
				}
				// 이후 재호출
				applyBankSettings();
				return;
			}
		} else {
			findViewById(R.id.check_service_individual).setVisibility(View.VISIBLE);
			findViewById(R.id.check_service_individual_txt).setVisibility(View.VISIBLE);
			findViewById(R.id.check_service_company).setVisibility(View.VISIBLE);
			findViewById(R.id.check_service_company_txt).setVisibility(View.VISIBLE);
			findViewById(R.id.check_inquiry_id).setVisibility(View.VISIBLE);
			findViewById(R.id.check_inquiry_id_txt).setVisibility(View.VISIBLE);
			findViewById(R.id.check_inquiry_fast).setVisibility(View.VISIBLE);
			findViewById(R.id.check_inquiry_fast_txt).setVisibility(View.VISIBLE);
			// 서비스 구분
			BankSettingInfo individualId = bankSettings.get(0);
			BankSettingInfo individualFast = bankSettings.get(1);
			BankSettingInfo companyId = bankSettings.get(2);
			BankSettingInfo companyFast = bankSettings.get(3);
			// A service radio is hidden only when both of its inquiry types are unusable.
			// Otherwise the fallback scan could pick a combination that the user cannot see.
			if (!individualId.isUse() && !individualFast.isUse()) {
				findViewById(R.id.check_service_individual).setVisibility(View.GONE);
				findViewById(R.id.check_service_individual_txt).setVisibility(View.GONE);
			}
			if (!companyId.isUse() && !companyFast.isUse()) {
				findViewById(R.id.check_service_company).setVisibility(View.GONE);
				findViewById(R.id.check_service_company_txt).setVisibility(View.GONE);
			}
			// 개인/기업 체크 값과 아이디/빠른 조회 값 찾아 지우기
			if (tSetting.equals(individualId) || tSetting.equals(individualFast)) {
				if (!individualId.isUse()) {
					findViewById(R.id.check_inquiry_id).setVisibility(View.GONE);
					findViewById(R.id.check_inquiry_id_txt).setVisibility(View.GONE);
				}
				if (!individualFast.isUse()) {
					findViewById(R.id.check_inquiry_fast).setVisibility(View.GONE);
					findViewById(R.id.check_inquiry_fast_txt).setVisibility(View.GONE);
				}
			} else if (tSetting.equals(companyId) || tSetting.equals(companyFast)) {
				if (!companyId.isUse()) {
					findViewById(R.id.check_inquiry_id).setVisibility(View.GONE);
					findViewById(R.id.check_inquiry_id_txt).setVisibility(View.GONE);
				}
				if (!companyFast.isUse()) {
					findViewById(R.id.check_inquiry_fast).setVisibility(View.GONE);
					findViewById(R.id.check_inquiry_fast_txt).setVisibility(View.GONE);
				}
			}
			// 필요 항목 설정
			findViewById(R.id.menu_account_num).setVisibility(tSetting.isAccNo() ? View.VISIBLE : View.GONE);
			findViewById(R.id.menu_account_password)
					.setVisibility(tSetting.isAccPw() ? View.VISIBLE : View.GONE);
			findViewById(R.id.menu_account_loginid)
					.setVisibility(tSetting.isAccLoginId() ? View.VISIBLE : View.GONE);
			findViewById(R.id.menu_account_loginpw)
					.setVisibility(tSetting.isAccLoginPw() ? View.VISIBLE : View.GONE);
			// 개인 회원 아이디, 법인 사업자번호 선택
			if (selectId == 0 || selectId == 1) {
				findViewById(R.id.menu_account_registnum)
						.setVisibility(tSetting.getIdnNo() != 0 ? View.VISIBLE : View.GONE);
				findViewById(R.id.menu_account_businessnum).setVisibility(View.GONE);
				// A zero idnNo is treated as "no identity number required", and the row stays
				// hidden with its hint unchanged.
				if (tSetting.getIdnNo() != 0) {
					((EditText) findViewById(R.id.et_regist_num)).setHint(tSetting.getIdnNoNm());
				}
			} else if (selectId == 2 || selectId == 3) {
				findViewById(R.id.menu_account_registnum).setVisibility(View.GONE);
				findViewById(R.id.menu_account_businessnum)
						.setVisibility(tSetting.getIdnNo() != 0 ? View.VISIBLE : View.GONE);
				if (tSetting.getIdnNo() != 0) {
					((EditText) findViewById(R.id.et_business_num)).setHint(tSetting.getIdnNoNm());
				}
			}
			((TextView) findViewById(R.id.et_account_customers))
					.setText(bankCode == null ? "" : bankCode.getCbName());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity.RESULT_OK가 아니면 return
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode != REQUEST_CODE) || (resultCode != Activity.RESULT_OK)
				|| !data.hasExtra("data")) {
			return;
		}
		BankCodeInfo code = null;
		try {
			code = JsonUtils.toObject(data.getStringExtra("data"), BankCodeInfo.class);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// If parsing failed, code is null and this line throws. Picking the bank that is already
		// selected keeps the entered values instead of resetting them.
		if ((bankCode != null) && bankCode.getCbCode().equals(code.getCbCode())) {
			return;
		}
		// Choosing a different bank resets every field and radio to the defaults through
		// bindAccountInfo with null info.
		setBankCode(code);
	}

	@Override
	protected void onRequestStarted(BaseRequest request) {
		super.onRequestStarted(request);
		showProgressIfActive(this);
	}

	@Override
	protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		super.onRequestSuccess(request, response);
		reset(true);
		if ("P139".equals(request.getPid())) {
			BankSettingRequest rqst = (BankSettingRequest) request;
			bankSettingsMap = ((BankSettingResponse) response).getBankSettingMap();
			// 첫 선택상태 설정하기
			if (bankSettingsMap != null && !bankSettingsMap.isEmpty()) {
				// bankCode is set before requestBankSettings is called, so it is non-null here
				// when the request came from bindAccountInfo.
				setBankSettings(bankSettingsMap.get(bankCode.getCbCode()));
			}
		} else if ("P134".equals(request.getPid())) {
			// The activity finishes with RESULT_OK only after the success dialog is dismissed.
			DialogHelper.showDialog(this, null, getString(R.string.account_write_success), new DismissCallback() {
				@Override
				public void onDismiss() {
					setResult(Activity.RESULT_OK);
					finish();
				}
			});
		}

	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		super.onRequestError(request, response);
		reset(false);
	}

	/**
	 * 선택된 서비스타입, 조회구분에 맞는 은행설정값의 인덱스번호 반환
	 * 
	 * @param stype 선택된 서비스 타입 ( 아이디 )
	 * @param scode 선택된 조회 구분
	 * @return 0123을 반환
	 */
	private int getBankSettingIndex(int stype, int scode) {
		// If a group has no checked button, its flag stays false. No check on both groups maps to
		// index 3 (company/fast), so the method never actually returns -1.
		boolean isIndividual = false;
		boolean isInquiry = false;
		if (stype == R.id.check_service_individual) {
			isIndividual = true;
		} else if (stype == R.id.check_service_company) {
			isIndividual = false;
		}

		if (scode == R.id.check_inquiry_id) {
			isInquiry = true;
		} else if (scode == R.id.check_inquiry_fast) {
			isInquiry = false;
		}
		int selectedId = -1;
		if (isIndividual && isInquiry) {
			selectedId = 0;
		} else if (isIndividual && !isInquiry) {
			selectedId = 1;
		} else if (!isIndividual && isInquiry) {
			selectedId = 2;
		} else if (!isIndividual && !isInquiry) {
			selectedId = 3;
		}
		return selectedId;
	}
}
