/*
 * Lets the user carry out one approval action on a document, add a comment, give a password when
 * the document needs one, pick a signature type and send it. onCreate checks the session, decodes
 * the action and document from the intent, sets up the views and, when the server supports it,
 * queries the signature type. The title's approval button builds and sends a SignRequest in
 * submitSign. onRequestSuccess then dispatches on the pid: it finishes the sign, stores an
 * auto-sign password, or applies the signature type. onRequestError asks for the password again on
 * UP4030.
 */
package com.ixriren.bizbox.next.tab.sign;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.util.CipherUtil;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.DefaultData.BOOLEAN;
import com.ixriren.bizbox.next.tab.sign.adapter.ApprovalCommentAdapter;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalCommentInfo;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalDetailInfo;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalSignTypeInfo;
import com.ixriren.bizbox.next.tab.sign.data.DOC_LINE_STS;
import com.ixriren.bizbox.next.tab.sign.image.SignImageLoader;
import com.ixriren.bizbox.next.tab.sign.request.CompanyInfoRequest;
import com.ixriren.bizbox.next.tab.sign.request.SignRequest;
import com.ixriren.bizbox.next.tab.sign.response.ApprovalSignTypeResponse;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

public class SignWriteActivity extends BaseContentActivity {

    private static final String TAG = "SignWriteActivity";
    /**
     * Holds a DOC_LINE_STS constant name.
     */
    public static final String EXTRA_KEY_DOC_LINE_STS = "EXTRA_DOC_LINE_STS";

    private CommonSwipeListView commentListView;

    private ApprovalCommentAdapter commentAdapter;
    private ApprovalDetailInfo approvalDetail;
    /**
     * Can be switched to AL by submitSign when the arbitrary checkbox is selected; the success
     * message later uses that value.
     */
    private DOC_LINE_STS docLineSts;

    /**
     * Set only by initViews when the arbitrary checkbox is shown; submitSign reads the checkbox
     * state only while this is true.
     */
    private boolean hasArbitaryCheck = false;
    /**
     * Picks the password label and, for auto-sign documents with DocPwdYN Y, whether the stored
     * sign password or the encrypted login password is sent.
     */
    private boolean isEaPassword;

    /**
     * Read from preferences once in initViews; when true the password field and the auto-sign
     * toggle are hidden and the password is filled in by submitSign.
     */
    private boolean isAutoSign;

    /**
     * 서명유형 (1: 텍스트서명, 3: 이미지서명)
     */
    private final String defaultSignType = "3";
    /**
     * Sent with the sign request when non-empty; the two selector rows change it and the P460
     * reply resets it.
     */
    private String signType = "1"; // 기본 서명유형은 1

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_write);
        // On a failed session check the method returns before parsing and view setup, so no fields
        // are filled and no request is sent.
        if (!(((BizboxNextApplication) getApplicationContext()).checkSessionData(this))) {
            return;
        }
        parseIntentData();
        initViews();

        // The signature type query needs the ea type, the P460 protocol URL and a passing setup
        // version check; otherwise signType stays "1" unless a selector row is tapped.
        if ("ea".equals(sContext.getEaType()) &&  sContext.isProtocolUrl("P460") && sContext.isSetUpVersionCheck(3198)) {
            requestProtocolCheck(); // 서명유형 조회
        }
    }

    private void parseIntentData() {
        // Enum.valueOf throws on a missing or unknown name, so the intent must carry a valid
        // constant name under EXTRA_KEY_DOC_LINE_STS.
        docLineSts = DOC_LINE_STS.valueOf(getIntent().getStringExtra(EXTRA_KEY_DOC_LINE_STS));
        try {
            approvalDetail = JsonUtils.fromJson(getIntent().getStringExtra("data"), ApprovalDetailInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A parse failure leaves an empty detail, so later calls on approvalDetail are never made
        // on null.
        if (approvalDetail == null) {
            approvalDetail = new ApprovalDetailInfo();
        }
    }

    /**
     * <pre>
     * setContentView 호출 후 이 메서드를 호출
     * 결재액션(docLineSts)에 따라 버튼/제목 등의 텍스트 변경
     * 댓글 리스트 표시 및 댓글입력
     * 결재 Action에 따른 비밀번호 처리
     * 서명 방식 처리
     * </pre>
     */
    private void initViews() {
        commentListView = (CommonSwipeListView) findViewById(R.id.lv_sign_comment);
        // The same commentList is used for the adapter and below to decide whether to scroll to
        // the last comment.
        List<ApprovalCommentInfo> commentList = approvalDetail.getCommentList();
        if (commentList == null) {
            commentList = new ArrayList<ApprovalCommentInfo>();
        }
        commentAdapter = new ApprovalCommentAdapter(this, sContext, R.layout.view_list_row_sign_comment, commentList);
        commentListView.setListAdapter(commentAdapter);

        commentListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            }
        });

        isEaPassword = sContext.isPasswordYn();
        isAutoSign = PreferenceStore.getInstance(this).isAutoSign();

        ((TextView) findViewById(R.id.tv_sign_password)).setText((isEaPassword ? R.string.sign_ea_password : R.string.sign_login_password));

        AppLog.logDebug(TAG, "isEaPassword = " + isEaPassword);
        AppLog.logDebug(TAG, "isAutoSign = " + isAutoSign);
        AppLog.logDebug(TAG, "DocPwdYN = " + approvalDetail.getDocPwdYN().name());
        AppLog.logDebug(TAG, "DocPwdYN = " + (approvalDetail.getDocPwdYN() == BOOLEAN.Y));
        AppLog.logDebug(TAG, "SignPassword set = " + (PreferenceStore.getInstance(this).getSignPassword() != null));

        View pwdView = findViewById(R.id.ll_sign_password);
        // The password field and the auto-sign toggle share one visibility: both show only for
        // manual signing on a document with DocPwdYN Y. For example, isAutoSign false with
        // DocPwdYN Y shows both; every other combination hides both.
        if (isAutoSign) {
            // 자동서명인 경우 비밀번호 사용하지 않으므로, 비밀번호 입력칸 & 체크박스 안보이도록 처리
            pwdView.setVisibility(View.GONE);
            findViewById(R.id.layout_auto_sign).setVisibility(View.GONE);
        } else {
            // 수동서명.
            // 결재문서 비밀번호 사용 결재문서인 경우만, 비밀번호 입력칸 보이도록 처리
            if (approvalDetail.getDocPwdYN() == BOOLEAN.Y) {// 결재문서는 비밀번호 사용
                pwdView.setVisibility(View.VISIBLE);
                findViewById(R.id.layout_auto_sign).setVisibility(View.VISIBLE);
            } else {// 결재문서는 비밀번호 사용하지 않음
                pwdView.setVisibility(View.GONE);
                findViewById(R.id.layout_auto_sign).setVisibility(View.GONE);
            }
        }

        // AP 결재 시 전결 가능하면, 체크박스 선택에 따라 AL 전결로 결재진행
        if (approvalDetail.getBtnList() != null && (approvalDetail.getBtnList().getBtnArbitary() > 0) && docLineSts == DOC_LINE_STS.AP) {
            // This is the only place that sets hasArbitaryCheck: the action must be AP and the
            // arbitrary button count must be above zero.
            hasArbitaryCheck = true;
            findViewById(R.id.ll_sign_check).setVisibility(View.VISIBLE);
            ImageView ivCheck = (ImageView) findViewById(R.id.iv_sign_check);
            // 결재 버튼이 없는 경우 기본 체크
            if (!(approvalDetail.getBtnList().getBtnApproval() > 0) && (approvalDetail.getBtnList().getBtnArbitary() > 0)) {
                // With an arbitrary button but no approval button, the box starts selected and
                // gets no click listener, so submitSign always sends AL in this case.
                ivCheck.setSelected(true);
                ivCheck.setImageResource(R.drawable.icon_checkbox_group_sele);
            } else {
                ivCheck.setImageResource(R.drawable.icon_checkbox_selector);
                ivCheck.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggling the selected state is all that is recorded; submitSign reads it
                        // from the view when sending.
                        v.setSelected(!v.isSelected());
                    }
                });
            }

        } else {
            findViewById(R.id.ll_sign_check).setVisibility(View.GONE);
        }

        if (!isAutoSign) {
            // 수동서명 사용자인 경우, 자동서명 체크박스 선택 처리
            findViewById(R.id.btn_sign_auto_password).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // This button's selected state is read when the success dialog closes to
                    // decide whether auto-sign is turned on; the P234 reply can also select it.
                    v.setSelected(!v.isSelected());
                }
            });
        }

        // 결재취소 인 경우 댓글 안보이게 처리
        if (docLineSts == DOC_LINE_STS.CA) {
            // A cancel action (CA) hides the comment area, although the comment text is still read
            // and sent by submitSign.
            findViewById(R.id.ll_sign_comment).setVisibility(View.GONE);
        }

        updateTitle();

        if (commentList.size() > 0) {
            // scrollToPosition only uses the position as a guard and always jumps to the adapter's
            // last row.
            scrollToPosition(commentList.size() - 1);
        }

        // 텍스트서명
        findViewById(R.id.ll_text_sign).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only signType and the two check images change here; signType is the value
                // submitSign puts on the request.
                signType = "1";
                ((ImageView) findViewById(R.id.iv_text_sign_check)).setSelected(true);
                ((ImageView) findViewById(R.id.iv_image_sign_check)).setSelected(false);
            }
        });

        // 이미지서명
        findViewById(R.id.ll_image_sign).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                signType = "3";
                ((ImageView) findViewById(R.id.iv_text_sign_check)).setSelected(false);
                ((ImageView) findViewById(R.id.iv_image_sign_check)).setSelected(true);
            }
        });
    }

    /**
     * 결재Action에 따라 제목, 오른쪽 버튼 텍스트 변경
     */
    private void updateTitle() {
        // A null action clears both the title and the right button text.
        if(docLineSts == null) {
        	getTitleView().setTitleText(null);
        	getTitleView().setRightButtonText(null);
        	return;
        }
        
        int titleId;
        // The button text defaults to the approval label, and only branches that need another
        // label overwrite it; for example RAP keeps sign_btn_approval under the receipt-sign
        // title.
        int btnTxtId = R.string.sign_btn_approval;

        switch (docLineSts) {
            case AP:
            case PA:
            case RA:
                titleId = R.string.title_sign_approval;
                break;

            case RE:
                titleId = R.string.title_sign_return;
                btnTxtId = R.string.sign_btn_return;
                break;

            case SR:
                titleId = R.string.sign_title_send_return;
                btnTxtId = R.string.sign_btn_return;
                break;

            case RR:
                titleId = R.string.sign_title_rcv_return;
                btnTxtId = R.string.sign_btn_return;
                break;

            case HO:
                titleId = R.string.title_sign_hold;
                btnTxtId = R.string.sign_btn_hold;
                break;

            case CA:
                titleId = R.string.title_sign_cancel;
                btnTxtId = R.string.btn_confirm;
                break;

            case RJ:
                titleId = R.string.title_sign_reject;
                btnTxtId = R.string.sign_btn_reject;
                break;

            case ARE:
                titleId = R.string.sign_btn_total_return;
                btnTxtId = R.string.sign_btn_return;
                break;

            case RAP:
                titleId = R.string.sign_btn_receipt_sign;
                break;

            case RRE:
                titleId = R.string.sign_btn_receipt_return;
                btnTxtId = R.string.sign_btn_return;
                break;

            default:
                // Any other action, including AL, returns without touching the title view.
                return;
        }

        getTitleView().setTitleText(getString(titleId));
        getTitleView().setRightButtonText(getString(btnTxtId));
    }

    @Override
    public void onTitleButtonClick(int id) {
        // 6 인 경우에만 결재를 전송하고, 그 외에는 화면을 닫는다
        if (id != CommonTitleView.TYPE_APPROVAL) {
            // Every title button other than TYPE_APPROVAL closes the screen without sending
            // anything.
            finish();
        } else if (isSignAllowed()) {
            submitSign();
        }
    }

    /**
     * 두 비밀번호가 일치하는지 확인하고, 다르면 오류 메시지를 표시한다.
     *
     * @param newPassword 서명비밀번호
     * @param confirmPasword 비교할 서명비밀번호
     * @return 일치 여부
     */
    private boolean verifyPasswordsMatch(String newPassword, String confirmPasword) {
        // newPassword must not be null because equals is called on it; a mismatch shows a notice
        // dialog and returns false.
        if (!newPassword.equals(confirmPasword)) {
            DialogHelper.showDialog(this, getString(R.string.noti), getString(R.string.error_setting_pw_fail));
            return false;
        }
        return true;
    }

    /**
     * 결재 동작이 가능한지 체크
     *
     * @return 결재 가능 여부 (항상 true)
     */
    private boolean isSignAllowed() {
        // Always true, so every TYPE_APPROVAL click reaches submitSign.
        return true;
    }

    /**
     * <pre>
     * 전자결재 댓글 리스트를 표시하는 list를 특정위치로 이동한다
     * 현재는 데이터가 추가된 마지막 위치로 이동된다.
     * </pre>
     *
     * @param position list의 위치
     */
    private void scrollToPosition(int position) {
        if (commentListView == null) return;
        if (position < 0) return;

        final ListView listView = commentListView.getSwipeMenuListView();

        // The selection runs 250 ms later on the list's queue, and it targets getCount() - 1 at
        // that moment rather than the position passed in.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(commentAdapter.getCount() - 1);// 방금 전 추가된 댓글 위치로 이동
            }
        }, 250);
    }

    /**
     * 자동서명 설정을 위한 비밀번호 셋업
     */
    private void requestPasswordSetup() {
        // Sends the setting CompanyInfoRequest without a value; the progress shown here is cleared
        // by reset(true) in onRequestSuccess.
        showProgressView();
        com.ixriren.bizbox.next.tab.setting.request.CompanyInfoRequest request =
                new com.ixriren.bizbox.next.tab.setting.request.CompanyInfoRequest(sContext);
        sendUniqueRequest(request);
    }

    /**
     * 자동서명 설정을 위한 비밀번호 셋업
     */
    private void requestAutoSignPassword(String password) {
        com.ixriren.bizbox.next.tab.setting.request.CompanyInfoRequest request =
                new com.ixriren.bizbox.next.tab.setting.request.CompanyInfoRequest(sContext);

        try {
            // The password is encrypted before it goes on the request. If encryption throws, a
            // notice is shown and nothing is sent. The P234 branch of onRequestSuccess compares
            // getValue() of this request type with the server's appdocpw.
            request.setValue(CipherUtil.encrypt(password));
        } catch (Exception e) {
            // 암호화 에러시.
            e.printStackTrace();
            DialogHelper.showDialog(this, getString(R.string.noti), getString(R.string.error_setting_pw));
            return;
        }
        sendUniqueRequest(request);
    }

    /**
     * 서명유형 조회
     */
    private void requestProtocolCheck() {
        CompanyInfoRequest request = new CompanyInfoRequest(sContext);
        sendUniqueRequest(request);
    }

    /**
     * 결재 서버에 전송
     */
    private void submitSign() {
        // The keyboard is hidden and progress is shown before the request is built; each early
        // return below must undo the progress with reset(false).
        KeyboardUtils.setSoftInputVisible(getWindow(), false);
        showProgressView();

        // 전결 체크된 경우 AL 로 결재
        if (hasArbitaryCheck && findViewById(R.id.iv_sign_check).isSelected()) {
            // This overwrite stays for the life of the activity, so the UP4030 retry and the
            // success message both use AL.
            docLineSts = DOC_LINE_STS.AL;
        }

        SignRequest r = new SignRequest(sContext, approvalDetail.getDocId(), docLineSts);
        r.setActId(approvalDetail.getActId());
        r.setActIdC(approvalDetail.getActIdC());
        r.setDocLineSeq(approvalDetail.getDocLineSeq());
        r.setFormId(approvalDetail.getFormId());

        // 전자결재시 필요 서명유형.
        if (!StringUtils.isEmpty(signType)) {
            r.setSignType(signType); // 서명유형
        }
        // Disabled by default, so onRequestSuccess does not store the sent password unless the
        // UP4030 retry enables it for an auto-sign user.
        r.setEnabled(false);
        r.setDocComment(((EditText) findViewById(R.id.et_sign_comment)).getText().toString());

        String pwd;
        EditText et_sign_password = (EditText) findViewById(R.id.et_sign_password);
        // Auto-sign with DocPwdYN Y sends the stored sign password when isEaPassword is true, and
        // otherwise the encrypted login password. Manual signing with DocPwdYN Y encrypts the
        // typed field. Any other DocPwdYN sends an empty string.
        try {
            if (isAutoSign) {
                if (approvalDetail.getDocPwdYN() == BOOLEAN.Y) {
                    // 자동서명 사용자이면서 DocPwdYN 사용
                    pwd = isEaPassword ? PreferenceStore.getInstance(this).getSignPassword() : CipherUtil.encrypt(new LoginInfo(this, "http://gateway.example:8940/BizboxMobileGateway/Intro/GetProtocolCheck").getPasswd());
                } else {
                    pwd = "";
                }
            } else {
                if (approvalDetail.getDocPwdYN() == BOOLEAN.Y) {
                    // 수동서명이면서 DocPwdYN 사용
                    pwd = CipherUtil.encrypt(et_sign_password.getText().toString());
                } else {
                    pwd = "";
                }
            }
        } catch (Exception e) {
            // An encryption or lookup failure clears progress, shows a password error and sends
            // nothing.
            AppLog.debug(TAG, e.getMessage());
            reset(false);
            DialogHelper.showError(this, getString(R.string.error_password));
            return;
        }  // 서명비밀번호

        r.setDocAppPw(pwd);

        sendUniqueRequest(r);
    }

    @Override
    protected void onRequestError(final BaseRequest request, GatewayResponse rsp) {
        // UP4030 인 경우 비밀번호를 다시 입력받아 재요청
        if ("UP4030".equals(rsp.getResultCode())) {
            // On UP4030, progress is cleared before the dialog. Confirming encrypts the newly
            // typed password into the same SignRequest, keeping its action, comment and sign type,
            // and sends it again.
            reset(false);

            View view = View.inflate(this, R.layout.view_setting_sign_password, null);
           final EditText passwordEdit = (EditText) view.findViewById(R.id.et_password);
            DialogHelper.showConfirmDialog(this, getString(R.string.noti), -1, rsp.getResultMessage(), getString(R.string.btn_confirm), getString(R.string.btn_cancel), -1, -1, new ActionCallback() {
                @Override
                public void onPositive() {
                    KeyboardUtils.setSoftInputVisible(getWindow(), false);

                    showProgressView();
                    String newPassword = passwordEdit.getText().toString();
                    // The cast relies on UP4030 only coming back for a SignRequest.
                    SignRequest signRequest = (SignRequest) request;
                    try {
                        signRequest.setDocAppPw(CipherUtil.encrypt(newPassword));

                        // 자동서명 설정도 같이 요청.
                        if (isAutoSign) {
                            // Marks the retried password so that the P051 success branch stores it
                            // as the sign password.
                            signRequest.setEnabled(true);
                        }
                    } catch (Exception e) {
                        // 암호화 에러시.
                        reset(false);
                        DialogHelper.showError(SignWriteActivity.this, getString(R.string.error_password));
                        return;
                    }
                    sendUniqueRequest(signRequest);
                }

                @Override
                public void onNegative() {

                }
            }, view);
        } else {
            // Every other result code goes to the base activity's error display.
            super.showRequestError(request, rsp, this);
        }
    }


    @Override
    protected void onRequestStarted(BaseRequest request) {

    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        super.onRequestSuccess(request, response);
        // reset(true) runs for every pid before the dispatch below, clearing the progress shown
        // when the request was sent.
        reset(true);

        if ("P051".equals(request.getPid())) {
            final SignRequest signRequest = (SignRequest) request;

            if (signRequest.isEnabled()) {
                // Only a request that the UP4030 retry enabled for an auto-sign user stores its
                // password here, before the dialog is shown.
                PreferenceStore.getInstance(this).setSignPassword(signRequest.getDocAppPw());
            }

            DialogHelper.showDialog(this, null, DOC_LINE_STS.getSuccessMsg(this, docLineSts), new DismissCallback() {
                @Override
                public void onDismiss() {
                    // The toggle is read when the dialog closes. If it is selected, auto-sign is
                    // switched on with the password just sent. RESULT_OK is returned in both
                    // cases.
                    if (findViewById(R.id.btn_sign_auto_password).isSelected()) {
                        PreferenceStore preferenceStore = PreferenceStore.getInstance(SignWriteActivity.this);
                        preferenceStore.setAutoSign(sContext, true);
                        preferenceStore.setSignPassword(signRequest.getDocAppPw());
                    }
                    setResult(RESULT_OK);
                    finish();
                }
            });
        } else if ("P234".equals(request.getPid())) {
            com.ixriren.bizbox.next.tab.setting.request.CompanyInfoRequest r = (com.ixriren.bizbox.next.tab.setting.request.CompanyInfoRequest) request;
            // The server's appdocpw is compared with the value sent; on a mismatch only the notice
            // dialog appears and nothing is stored.
            String password = (String) response.getResult().get("appdocpw");
            if (verifyPasswordsMatch(r.getValue(), password)) {
                PreferenceStore preferenceStore = PreferenceStore.getInstance(this);
                preferenceStore.setAutoSign(sContext, true);
                preferenceStore.setSignPassword(password);

                findViewById(R.id.btn_sign_auto_password).setSelected(true);
            }
        } else if("P460".equals(request.getPid())) {
            // 전자결재 정보 중 서명유형 분기 처리
            ApprovalSignTypeResponse signTypeResponse = (ApprovalSignTypeResponse) response;

            try {
                ApprovalSignTypeInfo sign = signTypeResponse.getApprovalSignType();
                // A missing signature type leaves both the selector and signType as they were.
                if(sign == null) {
                    return;
                }

                signType = "1";

                // signType is reset to "1" first, and only the branch with a file id sets "3". For
                // example, a server type of "3" hides the selector and keeps "1". Type "1" with a
                // file id shows the selector, preselects image and sets "3". Without a file id the
                // selector is hidden and "1" is kept.
                if(defaultSignType.equals(sign.getSignType())) {
                    findViewById(R.id.ll_sign_type).setVisibility(View.GONE);
                } else {
                    if(StringUtils.isEmpty(sign.getFileId())) {
                        // 서명 이미지가 없는 경우 - 서명유형 선택을 숨긴다.
                        findViewById(R.id.ll_sign_type).setVisibility(View.GONE);
                    } else {

                        // 이미지서명(fileid 보유한 경우) - 이미지서명 정보를 보여준다.
                        findViewById(R.id.ll_sign_type).setVisibility(View.VISIBLE);
                        ((ImageView)findViewById(R.id.iv_image_sign_check)).setSelected(true); //이미지 서명 체크
                        signType = "3";
                        // Loads the server-side signature image into the preview next to the image
                        // option.
                        new SignImageLoader(this, sign).displayImage((ImageView) findViewById(R.id.iv_image_sign));
                    }
                }
            } catch (Exception e) {
                // Any exception is only logged, so the selector and signType keep whatever state
                // was reached before it.
                e.printStackTrace();
            }
        }
    }

}
