/*
 * Lets the user register a new bank account or edit an existing one, showing only the radio
 * choices and input rows that the chosen bank's settings allow. Per-bank settings are fetched from
 * the server once as a map keyed by bank code, each value holding four entries. Each bank pick or
 * radio change re-runs the layout routine, which turns the service-type and inquiry radio pair
 * into an index 0 to 3 into the current bank's list. Radios set by code are checked with the
 * listener detached so they do not re-trigger layout, while user changes arrive through
 * onCheckedChanged. Submitting validates the visible fields, copies all fields into the shared
 * AccountSendInfo and sends it, and the success dialog then pops back or closes the activity and
 * notifies the caller named by dataFromActivity.
 */
package com.ixriren.bizbox.next.tab.account;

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
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for the bank picker row and the text labels beside the radios, and as
 * the checked-change listener for the service-type and inquiry radio groups.
 */
public class AccountWriteFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Used only as the tag of the debug log lines written during layout.
     */
    private static final String TAG                             = "g";
    /**
     * Argument key whose value is an AccountListInfo as JSON; when present, the form opens
     * pre-filled and the title switches to the edit text.
     */
    public static final String EXTRA_EDIT_DATA                  = "edit_data";
    /**
     * Currently selected bank; null until a bank is picked or edit data is loaded, and saveData
     * refuses to submit while it is null.
     */
    private BankCodeInfo bankCodeInfo;
    /**
     * Settings of the current bank, read by index: 0 individual with id inquiry, 1 individual with
     * fast inquiry, 2 company with id inquiry, 3 company with fast inquiry; the layout code reads
     * indices 0 to 3 directly, so it expects four entries.
     */
    private ArrayList<BankSettingInfo> displays;
    /**
     * Server response keyed by bank code; once loaded it is reused for later bank picks without
     * another request.
     */
    private HashMap<String,ArrayList<BankSettingInfo>> bankSettingMaps;

    private RadioGroup radio_service;
    /**
     * Payload sent on submit; initViews guarantees it is non-null by falling back to an empty
     * instance.
     */
    private AccountSendInfo sendInfo;
    /**
     * Set only after edit data has been parsed and shown, and used to choose the title text.
     */
    private boolean isEdit = false;
    /**
     * Compared against the IntentActions FROM_* values to decide which panel hosts the bank
     * picker, and used as the message target in proceedWithAction.
     */
    private String dataFromActivity; //해당 작업이 설정이 끝난 후에 반영될 부분을 변수로 저장한다.
    private RadioGroup radio_yn;

    public AccountWriteFragment() {
        setFragmentTag(IntentActions.ACCOUNT_WRITE);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        // When the session check fails, no layout is inflated and no views or listeners are bound.
        if (!((BizboxNextApplication)getActivity().getApplicationContext()).checkSessionData(getActivity())) {
        	return;
        }

        BizboxNextApplication.trackScreen(getString(R.string.analytics_acc_add));
        setContentView(R.layout.fragment_account_write);
        // Must run before bindClickListeners, because the title chosen there depends on isEdit,
        // which initViews sets.
        initViews();

        bindClickListeners();
    }

    private void initViews() {
        radio_service = (RadioGroup) findView(R.id.radio_servicetype_select);
        radio_yn = (RadioGroup) findView(R.id.radio_inquiry_select);
        radio_service.setOnCheckedChangeListener(this);
        radio_yn.setOnCheckedChangeListener(this);

        if (getArguments() != null) {
            if (getArguments().containsKey(EXTRA_EDIT_DATA)) {
                // If parsing or filling the views throws, the exception is printed and isEdit
                // stays false, so the screen continues as a new-account form.
                try {
                    //수정할 계좌 정보 가져오는 부분
                    AccountListInfo listInfo = JsonUtils.fromJson(getArguments().getString(EXTRA_EDIT_DATA), AccountListInfo.class);
                    sendInfo = new AccountSendInfo(listInfo);
                    // Builds a bank selection from the listed account's code and name so the edit
                    // form starts with that bank already chosen.
                    BankCodeInfo info = new BankCodeInfo();
                    info.setCbCode(listInfo.getCbCode());
                    info.setCbName(listInfo.getCbName());
                    //수정할 계좌 정보 뷰 셋팅
                    setBankInfoProperty(info, sendInfo);
                    // The settings map is still null at this point, so the setBankInfoProperty
                    // call above has just started the settings request, and the per-bank layout is
                    // applied when that response arrives.
                    isEdit = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (getArguments().containsKey("data_from_activity")) {
                dataFromActivity = getArguments().getString("data_from_activity");
            }
        }
        // Fallback so that submitAccount can always fill the payload, both for a new account and
        // after a failed edit parse.
        if (sendInfo == null) {
            sendInfo = new AccountSendInfo();
        }
    }

    private void bindClickListeners() {
        // Runs after initViews so that isEdit is already known when the title text is picked.
        getTitleBar().setTitleText(getString(isEdit ? R.string.account_edit : R.string.account_write));
        //계좌선택
        findView(R.id.account_write_main_customer).setOnClickListener(this);
        findView(R.id.check_useyn_yes_txt).setOnClickListener(this);
        findView(R.id.check_useyn_no_txt).setOnClickListener(this);
        findView(R.id.check_service_individual_txt).setOnClickListener(this);
        findView(R.id.check_service_company_txt).setOnClickListener(this);
        findView(R.id.check_inquiry_id_txt).setOnClickListener(this);
        findView(R.id.check_inquiry_fast_txt).setOnClickListener(this);
    }

    @Override
    public void onInitData(Bundle bundle) {
        // Receives the bank chosen on the bank select screen as a BankCodeInfo in JSON under
        // "data".
        if (bundle == null) return;
        //bank select에서 받아온 데이터
        if (bundle.containsKey("data")) {
            BankCodeInfo codeInfo = null;
            try {
                codeInfo = JsonUtils.fromJson(bundle.getString("data"), BankCodeInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 전에 입력한 정보와 다르면 업데이트
            if (bankCodeInfo == null || !bankCodeInfo.getCbCode().equals(codeInfo.getCbCode())) {
            	// The form is reset only when the picked code differs from the current one, so
            	// picking the same bank again keeps what the user typed; setBankCode passes no
            	// send info, which clears every field back to the defaults.
            	setBankCode(codeInfo);
            }
        }
    }

    @Override
    public void onTitleButtonClick(int id) {
        // Back leaves through proceedWithAction instead of the base handling, add submits the
        // form, cancel and close fall through to the base class, and any other button is ignored.
        switch (id) {
            case CommonTitleView.TYPE_BACK:
                proceedWithAction();
                return;
            case CommonTitleView.TYPE_CANCEL:
            case CommonTitleView.TYPE_CLOSE_TEXT:
                break;
            case CommonTitleView.TYPE_ADD_LABEL:
                submitAccount();
                return;
            default:
                return;
        }
        super.onTitleButtonClick(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_write_main_customer:
                BankSelectFragment fragment = new BankSelectFragment();
				// Detail and split callers get the bank picker pushed onto the detail frame with a
				// back stack entry, while a content caller gets it in the center content frame
				// with this fragment's navigator and tab event listener wired in; in both cases
				// only a SlidingContentActivity host is handled.
				if (dataFromActivity.equals(IntentActions.FROM_DETAIL_ACTIVITY) || dataFromActivity.equals(IntentActions.FROM_SPLIT_ACTIVITY)) { // detail 패널에 불러온다.
					if (getActivity() instanceof SlidingContentActivity) {
						((SlidingContentActivity) getActivity()).addToDetailFrame(fragment, true, fragment.getFragmentTag()); // stack 쌓기
					}
				} else if (dataFromActivity.equals(IntentActions.FROM_CONTENT_ACTIVITY)) { // 자식 fragment로 쌓는다.
					fragment.setNavigator(getNavigator());
					fragment.setEventListener(getTabInfo());
					if (getActivity() instanceof SlidingContentActivity) {
						((SlidingContentActivity) getActivity()).switchContent(fragment, R.id.content_frame, true, fragment.getFragmentTag()); // detail 이 아닌 center 패널에 불러온다.
					}
				}
                break;
            // Tapping the label text beside a radio behaves like tapping the radio itself.
            case R.id.check_useyn_yes_txt:
            case R.id.check_useyn_no_txt:
            case R.id.check_service_individual_txt:
            case R.id.check_service_company_txt:
            case R.id.check_inquiry_id_txt:
            case R.id.check_inquiry_fast_txt:
                onRadioCheck(v);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when no caller marker was passed. Otherwise it pops a child back stack entry,
     * finishes the activity when there is nothing to pop, and in both cases sends a message with
     * no payload to the caller marker.
     */
    public void proceedWithAction() {
        if (StringUtils.isEmpty(dataFromActivity)) return;
        if (!popChildBackStack()) {
            getActivity().finish(); //설정 종료후 현재 activity 를 닫는다.
        }
        sendMessage(dataFromActivity, null);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //선택이 바뀌면 은행 설정에 맞게 화면을 갱신한다.
        setBankInfoProperty();
    }

    /**
     * The label's tag holds the resource name of its radio button, which is resolved to an id in
     * the app package; a missing tag or a view that is not a RadioButton throws, and that is
     * printed and ignored.
     */
    public void onRadioCheck(View v){
        //텍스트의 tag 에 적힌 id 의 radio button 을 체크한다.
        try {
            RadioButton check = ((RadioButton)findView(getResources().getIdentifier((String)v.getTag(),"id",getActivity().getPackageName())));
            // Checking only an unchecked radio avoids firing a change event that would redo the
            // layout with nothing changed.
            if (!check.isChecked()){
                check.setChecked(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without detaching, every radio set by code inside setBankInfoProperty would call it again
     * through onCheckedChanged before the current layout pass has finished.
     */
    private void setCheckedWithoutListener(RadioGroup group, int id){
        //리스너를 끊고 체크한 뒤 다시 연결한다.
        group.setOnCheckedChangeListener(null);
        group.check(id);
        group.setOnCheckedChangeListener(this);
    }

    /**
     * Matches zero or more ASCII digits, so "1234" passes, "12-34" fails and an empty string also
     * passes; callers therefore test for emptiness first.
     */
    private boolean isEqualsDigitString(String str) {
        return Pattern.matches("^[0-9]*$", str);
    }

    /**
     * Checks only the rows that are currently visible, in a fixed order, and stops at the first
     * failure with a dialog and false. Hidden rows are not checked, although submitAccount still
     * reads their fields.
     */
    private boolean saveData() {
        if (bankCodeInfo == null) {
            DialogHelper.showDialog(getActivity(), null, getString(R.string.error_not_account_customers));
            return false;
        }
        // The account number must be non-empty and contain digits only.
        if (findView(R.id.menu_account_num).getVisibility() == View.VISIBLE) {
            String num = ((EditText)findView(R.id.et_account_num)).getText().toString();
            if (!StringUtils.isNotEmpty(num)) {
                DialogHelper.showDialog(getActivity(), null, getString(R.string.error_not_account_num));
                return false;
            } else if (!isEqualsDigitString(num)) {
                DialogHelper.showDialog(getActivity(), null, getString(R.string.error_not_account_onlynum, getString(R.string.account_number)));
                return false;
            }
        }
        // The account password only has to be non-empty; any characters are accepted.
        if (findView(R.id.menu_account_password).getVisibility() == View.VISIBLE) {
            String num = ((EditText)findView(R.id.et_account_password)).getText().toString();
            if (!StringUtils.isNotEmpty(num)) {
                DialogHelper.showDialog(getActivity(), null, getString(R.string.error_not_account_pw));
                return false;
            }
        }
        if (findView(R.id.menu_account_loginid).getVisibility() == View.VISIBLE) {
            String num = ((EditText)findView(R.id.et_login_id)).getText().toString();
            if (!StringUtils.isNotEmpty(num)) {
                DialogHelper.showDialog(getActivity(), null, getString(R.string.error_not_account_loginid));
                return false;
            }
        }
        if (findView(R.id.menu_account_loginpw).getVisibility() == View.VISIBLE) {
            String num = ((EditText)findView(R.id.et_login_pw)).getText().toString();
            if (!StringUtils.isNotEmpty(num)) {
                DialogHelper.showDialog(getActivity(), null, getString(R.string.error_not_account_loginpw));
                return false;
            }
        }
        // The registration number must be non-empty and contain digits only.
        if (findView(R.id.menu_account_registnum).getVisibility() == View.VISIBLE) {
            String num = ((EditText)findView(R.id.et_regist_num)).getText().toString();
            if (!StringUtils.isNotEmpty(num)) {
                DialogHelper.showDialog(getActivity(), null, getString(R.string.error_not_account_regist));
                return false;
            }else if(!isEqualsDigitString(num)){
                DialogHelper.showDialog(getActivity(), null, getString(R.string.account_number));
                return  false;
            }
        }
        // The business number must be non-empty and contain digits only.
        if (findView(R.id.menu_account_businessnum).getVisibility() == View.VISIBLE) {
            String num = ((EditText)findView(R.id.et_business_num)).getText().toString();
            if (!StringUtils.isNotEmpty(num)) {
                DialogHelper.showDialog(getActivity(), null, getString(R.string.error_not_account_business));
                return false;
            }else if (!isEqualsDigitString(num)) {
                DialogHelper.showDialog(getActivity(), null, getString(R.string.error_not_account_onlynum, getString(R.string.account_number)));
                return false;
            }
        }
        return true;
    }

    private void submitAccount(){
        if (!saveData()) return;

        // Individual service is sent as "1" and anything else as "4", while id inquiry is "1" and
        // anything else "3"; these are the same codes setBankInfoProperty reads back when an
        // account is edited.
        sendInfo.setSvType(radio_service.getCheckedRadioButtonId() == R.id.check_service_individual ? "1" : "4");
        sendInfo.setScType(radio_yn.getCheckedRadioButtonId() == R.id.check_inquiry_id ? "1" : "3");
        sendInfo.setCbCode(bankCodeInfo.getCbCode());
        sendInfo.setCbNo(((EditText)findView(R.id.et_account_num)).getText().toString());
        sendInfo.setCbPw(((EditText)findView(R.id.et_account_password)).getText().toString());
        sendInfo.setCbLoginId(((EditText)findView(R.id.et_login_id)).getText().toString());
        sendInfo.setCbLoginPw(((EditText)findView(R.id.et_login_pw)).getText().toString());

        String regnum = "";
        // Only one identification row is visible for a given service type, so the number is taken
        // from the registration field for individual service and from the business field
        // otherwise.
        if(radio_service.getCheckedRadioButtonId() == R.id.check_service_individual){ //개인용
            regnum = ((EditText)findView(R.id.et_regist_num)).getText().toString();
        }else{
            regnum = ((EditText)findView(R.id.et_business_num)).getText().toString();
        }
        sendInfo.setIdnNo(regnum);
        sendInfo.setUseYn(((RadioGroup)findView(R.id.radio_useyn_select)).getCheckedRadioButtonId() == R.id.check_useyn_yes?"Y":"N");

        // The result comes back in onRequestSuccess and, when it succeeds, leads to the success
        // dialog.
        requestWithProgress(new AccountSendRequest(nextSContext, sendInfo));
    }

    private void bankSettingMap(String currentCbCode){
        // Called here only with an empty code; the response is read as a map covering banks by
        // code, so one request serves every later bank pick.
        requestWithProgress(new BankSettingRequest(nextSContext, currentCbCode));
    }

    private void setBankCode(BankCodeInfo codeInfo){
        setBankInfoProperty(codeInfo, null);
    }

    /**
     * Stores the bank, then either fills the form from the given payload or resets it to defaults,
     * and finally applies that bank's settings. Radios are set with the listener detached, so the
     * layout runs once at the end instead of on every check.
     */
    private void setBankInfoProperty(BankCodeInfo infoCode, AccountSendInfo sendInfo){
        bankCodeInfo = infoCode;

        if(sendInfo != null){
            // Service type "1" checks individual and puts the ID number in the registration field,
            // and "4" checks company and uses the business field; any other value leaves the radio
            // as it is.
            if(sendInfo.getSvType().equals("1")){
                setCheckedWithoutListener(radio_service , R.id.check_service_individual);
                ((EditText)findView(R.id.et_regist_num)).setText(sendInfo.getIdnNo());
            }else if (sendInfo.getSvType().equals("4")){
                setCheckedWithoutListener(radio_service , R.id.check_service_company);
                ((EditText)findView(R.id.et_business_num)).setText(sendInfo.getIdnNo());
            }

            if (sendInfo.getScType().equals("1")){
                setCheckedWithoutListener(radio_yn, R.id.check_inquiry_id);
            } else if (sendInfo.getScType().equals("3")) {
                setCheckedWithoutListener(radio_yn, R.id.check_inquiry_fast);
            }

            if (sendInfo.getUseYn().equals("Y")) {
                setCheckedWithoutListener((RadioGroup)findView(R.id.radio_useyn_select),R.id.check_useyn_yes);
            } else if (sendInfo.getUseYn().equals("N")) {
                setCheckedWithoutListener((RadioGroup)findView(R.id.radio_useyn_select),R.id.check_useyn_no);
            }

            ((TextView)findView(R.id.et_account_customers)).setText(null);
            ((EditText)findView(R.id.et_account_num)).setText(sendInfo.getCbNo());
            ((EditText)findView(R.id.et_account_password)).setText(sendInfo.getCbPw());
            ((EditText)findView(R.id.et_login_id)).setText(sendInfo.getCbLoginId());
            ((EditText)findView(R.id.et_login_pw)).setText(sendInfo.getCbLoginPw());
        }else{
            //기본값으로 초기화한다.
            setCheckedWithoutListener(radio_service , R.id.check_service_individual);
            setCheckedWithoutListener(radio_yn, R.id.check_inquiry_id);
            setCheckedWithoutListener((RadioGroup)findView(R.id.radio_useyn_select),R.id.check_useyn_yes);

            ((TextView)findView(R.id.et_account_customers)).setText(null);
            ((EditText)findView(R.id.et_account_num)).setText(null);
            ((EditText)findView(R.id.et_account_password)).setText(null);
            ((EditText)findView(R.id.et_login_id)).setText(null);
            ((EditText)findView(R.id.et_login_pw)).setText(null);
            ((EditText)findView(R.id.et_regist_num)).setText(null);
            ((EditText)findView(R.id.et_business_num)).setText(null);
        }
        // With the map cached, the layout is applied right away; otherwise the settings request is
        // sent and the layout waits for its response. A bank code missing from the map yields
        // null, and the layout then does nothing.
        if (bankSettingMaps != null){
            setBankSettingInfo(bankSettingMaps.get(infoCode.getCbCode()));
        }else{
            bankSettingMap("");
        }
    }

    /**
     * Replaces the current bank's settings and re-applies the layout with the current radio
     * choices.
     */
    private void setBankSettingInfo(ArrayList<BankSettingInfo> lists){
        displays = lists;
        setBankInfoProperty();
    }

    /**
     * Lays out the form for the current radio pair. For example, company with fast inquiry gives
     * index 3, so displays.get(3) decides which rows and radios are shown.
     */
    private void setBankInfoProperty() {
        if (displays == null || displays.isEmpty()) return;

        int index = getNumberByArgue(radio_service.getCheckedRadioButtonId(), radio_yn.getCheckedRadioButtonId());
        BankSettingInfo spinnerType = displays.get(index);

        AppLog.logDebug(TAG, "setBankInfoProperty" + " cbCode=" + spinnerType.getCbCode() + " Yn=" + spinnerType.getUseYn());
        // For a usable combination, every radio is first shown, and then options are hidden where
        // the bank does not support them.
        if (spinnerType.isUse()) {
            //개인
            findView(R.id.check_service_individual).setVisibility(View.VISIBLE);
            findView(R.id.check_service_individual_txt).setVisibility(View.VISIBLE);
            //기업
            findView(R.id.check_service_company).setVisibility(View.VISIBLE);
            findView(R.id.check_service_company_txt).setVisibility(View.VISIBLE);
            findView(R.id.check_inquiry_id).setVisibility(View.VISIBLE);
            findView(R.id.check_inquiry_id_txt).setVisibility(View.VISIBLE);
            findView(R.id.check_inquiry_fast).setVisibility(View.VISIBLE);
            findView(R.id.check_inquiry_fast_txt).setVisibility(View.VISIBLE);

            BankSettingInfo singleI = displays.get(0);
            BankSettingInfo savingI = displays.get(1);
            BankSettingInfo singleC = displays.get(2);
            BankSettingInfo savingC = displays.get(3);

            // A service type is hidden when neither of its two inquiry entries is usable.
            if (!singleI.isUse() && !savingI.isUse()) {
                findView(R.id.check_service_individual).setVisibility(View.GONE);
                findView(R.id.check_service_individual_txt).setVisibility(View.GONE);
            }
            if (!singleC.isUse() && !savingC.isUse()) {
                findView(R.id.check_service_company).setVisibility(View.GONE);
                findView(R.id.check_service_company_txt).setVisibility(View.GONE);
            }
            // The selected entry is matched against the individual pair or the company pair to
            // find which service type's entries decide whether the id and fast inquiry radios are
            // hidden.
            if (spinnerType.equals(singleI) || spinnerType.equals(savingI)) {
                if (!singleI.isUse()) {
                    findView(R.id.check_inquiry_id).setVisibility(View.GONE);
                    findView(R.id.check_inquiry_id_txt).setVisibility(View.GONE);
                }
                if (!savingI.isUse()) {
                    findView(R.id.check_inquiry_fast).setVisibility(View.GONE);
                    findView(R.id.check_inquiry_fast_txt).setVisibility(View.GONE);
                }
            } else if (spinnerType.equals(singleC) || spinnerType.equals(savingC)) {
                if (!singleC.isUse()) {
                    findView(R.id.check_inquiry_id).setVisibility(View.GONE);
                    findView(R.id.check_inquiry_id_txt).setVisibility(View.GONE);
                }
                if (!savingC.isUse()) {
                    findView(R.id.check_inquiry_fast).setVisibility(View.GONE);
                    findView(R.id.check_inquiry_fast_txt).setVisibility(View.GONE);
                }
            }

            // Each input row follows the matching flag of the selected entry; saveData later
            // validates only the rows left visible here.
            findView(R.id.menu_account_num).setVisibility(spinnerType.isAccNo() ? View.VISIBLE : View.GONE);
            findView(R.id.menu_account_password).setVisibility(spinnerType.isAccPw() ? View.VISIBLE : View.GONE);
            findView(R.id.menu_account_loginid).setVisibility(spinnerType.isAccLoginId() ? View.VISIBLE : View.GONE);
            findView(R.id.menu_account_loginpw).setVisibility(spinnerType.isAccLoginPw() ? View.VISIBLE : View.GONE);

            // Indices 0 and 1 are individual, so only the registration row may show, and indices 2
            // and 3 are company, so only the business row may show. In both cases the row appears
            // when getIdnNo is non-zero, with getIdnNoNm as its hint.
            switch (index){
                case 0: //개인
                case 1:
                    findView(R.id.menu_account_registnum).setVisibility(spinnerType.getIdnNo() != 0 ? View.VISIBLE : View.GONE);
                    findView(R.id.menu_account_businessnum).setVisibility(View.GONE);
                    if (spinnerType.getIdnNo() != 0) {
                        ((EditText) findView(R.id.et_regist_num)).setHint(spinnerType.getIdnNoNm());
                    }
                    break;
                case 2: //법인
                case 3:
                    findView(R.id.menu_account_registnum).setVisibility(View.GONE);
                    findView(R.id.menu_account_businessnum).setVisibility(spinnerType.getIdnNo() == 0 ? View.GONE : View.VISIBLE);
                    if(spinnerType.getIdnNo() != 0) {
                        ((EditText) findView(R.id.et_business_num)).setHint(spinnerType.getIdnNoNm());
                    }
                    break;
                default:
                    break;
            }
            TextView textView = ((TextView)findView(R.id.et_account_customers));
            // The bank name is shown here, because the code that fills or resets the form clears
            // this text.
            textView.setText(bankCodeInfo ==null?"":bankCodeInfo.getCbName());
        } else {
            //선택된 조합을 사용하지 않으면 같은 서비스 유형부터 사용 가능한 조합을 찾아 선택한다.
            int divider = index;
            if (divider%2 != 0) {
                divider = divider-1;
            }

            for (int i = 0; i < 4; i++) {
                int temps = (divider+i)%4;
                BankSettingInfo spinnerI = displays.get(temps);

                AppLog.logDebug(TAG, "notUse Total Check " + " cbCode=" + spinnerI.getCbCode() + " Yn=" + spinnerI.getUseYn());
                // The first usable entry has its radio pair checked silently; if none of the four
                // is usable, the radios and rows stay as they were.
                if (spinnerI.isUse()) {
                    //선택된것 표시 세팅
                    if(temps == 0){
                        setCheckedWithoutListener(radio_service, R.id.check_service_individual);
                        setCheckedWithoutListener(radio_yn, R.id.check_inquiry_id);
                    }else if(temps == 1){
                        setCheckedWithoutListener(radio_service, R.id.check_service_individual);
                        setCheckedWithoutListener(radio_yn, R.id.check_inquiry_fast);
                    }else if(temps == 2){
                        setCheckedWithoutListener(radio_service, R.id.check_service_company);
                        setCheckedWithoutListener(radio_yn, R.id.check_inquiry_id);
                    }else if(temps == 3){
                        setCheckedWithoutListener(radio_service, R.id.check_service_company);
                        setCheckedWithoutListener(radio_yn, R.id.check_inquiry_fast);
                    }
                    // This recursion stops after one more pass, because the radios now point at an
                    // entry whose isUse is true, so the first branch runs.
                    setBankInfoProperty();
                    break;
                }
            }
        }
    }

    @Override
    public void onRequestStarted(BaseRequest request) {
        // Shown for each request; the success and error handlers both hide it.
        showProgress();
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse gResponse) {
        hideProgress(true);
        // P139 is handled as the bank settings response. It caches the whole map and applies the
        // current bank's entry, while a null or empty map leaves the layout untouched.
        if ("P139".equals(request.getPid())) {
            final BankSettingRequest call = (BankSettingRequest) request;
            final BankSettingResponse response = (BankSettingResponse) gResponse;

            bankSettingMaps = response.getBankSettingMap();
            if (bankSettingMaps != null && !bankSettingMaps.isEmpty()) {
                // bankCodeInfo has been set by the earlier setBankInfoProperty call that sent this
                // request, so its code picks the entry to show.
                setBankSettingInfo(bankSettingMaps.get(bankCodeInfo.getCbCode()));
            }
        } else if ("P134".equals(request.getPid())) {
            //여기서 저장부분
            DialogHelper.showDialog(getActivity(), null,  getString(R.string.account_write_success), new DismissCallback() {
                @Override
                public void onDismiss() {
                    proceedWithAction();
                }
            });
        }
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse gResponse) {
        // The base class handles the error first, and then the progress indicator is hidden with
        // false instead of the true used on success.
        super.onRequestError(request, gResponse);
        hideProgress(false);
    }

    /**
     * Turns the checked ids of the service and inquiry groups into the displays index. Unknown ids
     * count as 0, so an unchecked service group counts as company and an unchecked inquiry group
     * as fast; since every pair of 0 and 1 is covered below, the result is always 0 to 3. For
     * example, individual with fast inquiry gives 1 and 0, which maps to 1.
     */
    private int getNumberByArgue(int ac1, int ac2){
        int indi1, indi2;
        // 서비스 유형(개인 1, 기업 0)과 조회 방식(id 1, fast 0)을 0~3 인덱스로 변환한다.
        if (ac1 == R.id.check_service_individual) {
            indi1 = 1;
        } else if (ac1 == R.id.check_service_company) {
            indi1 = 0;
        } else {
            indi1 = 0;
        }

        if (ac2 == R.id.check_inquiry_id) {
            indi2 = 1;
        } else if (ac2 == R.id.check_inquiry_fast) {
            indi2 = 0;
        } else {
            indi2 = 0;
        }
        //음수를 가질 수 없다.
        int returnValue = -1;
        if (indi1 == 1 && indi2 == 1) {
            returnValue = 0;
        } else if (indi1 == 1 && indi2 == 0) {
            returnValue = 1;
        } else if (indi1 == 0 && indi2 == 1) {
            returnValue = 2;
        } else if (indi1 == 0 && indi2 == 0) {
            returnValue = 3;
        }
        return returnValue;
    }


}
