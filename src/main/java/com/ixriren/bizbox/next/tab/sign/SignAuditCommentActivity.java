/*
 * Lets the user write an audit comment on an approval document and submit it, optionally choosing
 * a text sign or an image sign. onCreate checks the session, parses the document from the intent,
 * wires the views and, when the server supports it, sends a CompanyInfoRequest whose P460 response
 * decides whether the sign chooser is shown and which option starts selected. The choice lives in
 * signType, which the click listeners, that response handler and sendComment all share;
 * sendComment attaches it to the comment request. After a P379 success a confirmation is shown,
 * and the activity closes with RESULT_OK once it is dismissed.
 */
package com.ixriren.bizbox.next.tab.sign;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalDetailInfo;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalSignTypeInfo;
import com.ixriren.bizbox.next.tab.sign.image.SignImageLoader;
import com.ixriren.bizbox.next.tab.sign.request.CompanyInfoRequest;
import com.ixriren.bizbox.next.tab.sign.request.DocCommentRequest;
import com.ixriren.bizbox.next.tab.sign.response.ApprovalSignTypeResponse;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

public class SignAuditCommentActivity extends BaseContentActivity {

    private ApprovalDetailInfo approvalDetail;

    private EditText commentEdit;

    /**
     * Sign type codes sent with the comment: "1" for a text sign, "3" for an image sign; text is
     * the default.
     */
    private final String imageSignType = "3";
    private String signType = "1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_audit_comment);
        // When the session check fails, onCreate stops after the layout is set, so no listeners
        // are attached and no data is loaded.
        if(!((BizboxNextApplication) getApplicationContext()).checkSessionData(SignAuditCommentActivity.this)){
            return;
        }
        // A parse failure is printed and leaves approvalDetail null; the views are still set up.
        loadIntentData();
        initViews();

        // The sign type is fetched only for the "ea" type, when protocol P460 is available and the
        // version check with 3198 passes; otherwise signType stays "1".
        if("ea".equals(sContext.getEaType()) && sContext.isProtocolUrl("P460") && sContext.isSetUpVersionCheck(3198)) {
            loadSignType();
        }
    }

    private void loadIntentData() {
        try {
            approvalDetail = JsonUtils.parseJson(getIntent().getByteArrayExtra("data"), ApprovalDetailInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        commentEdit = (EditText) findViewById(R.id.et_sign_comment);
        commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes the Done action so the editor's default handling for it does not run;
                // every other action falls through to the default.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.ll_text_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing text sign also selects its check image and clears the image sign's, so
                // only one shows as selected.
                signType = "1";
                ((ImageView)findViewById(R.id.iv_text_sign_check)).setSelected(true);
                ((ImageView)findViewById(R.id.iv_image_sign_check)).setSelected(false);
            }
        });
        findViewById(R.id.ll_image_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the text sign handler: stores "3" and swaps which check image is
                // selected.
                signType = imageSignType;
                ((ImageView)findViewById(R.id.iv_text_sign_check)).setSelected(false);
                ((ImageView)findViewById(R.id.iv_image_sign_check)).setSelected(true);
            }
        });
    }

    @Override
    public void onTitleButtonClick(int btnFunc) {
        switch (btnFunc) {
            case CommonTitleView.TYPE_BACK:
                finish();
                break;
            case CommonTitleView.TYPE_APPROVAL:
                // 의견내용이 없습니다.
                if (commentEdit.getText().toString().isEmpty()) {
                    DialogHelper.showDialog(SignAuditCommentActivity.this, null, getString(R.string.sign_comment_audit_result_empty));
                    return;
                }
                sendComment();
                break;
        }
    }

    private void sendComment() {
        // The document id comes from the parsed intent data and the comment text is sent exactly
        // as typed.
        DocCommentRequest docCommentRequest = new DocCommentRequest(sContext, approvalDetail.getDocId(), commentEdit.getText().toString());
        // In this class signType is only ever "1" or "3", so this check always passes and the sign
        // type is always attached.
        if(!StringUtils.isEmpty(signType)) {
            docCommentRequest.setSignType(signType);
        }
        sendUniqueRequest(docCommentRequest);
    }

    private void loadSignType() {
        sendUniqueRequest(new CompanyInfoRequest(sContext));
    }

    @Override
    protected void onRequestStarted(BaseRequest request) {
        super.onRequestStarted(request);
        // Every request shows the progress view; both the success and error callbacks call
        // reset(true) before anything else.
        showProgressView();
    }

    @Override
    protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        super.onRequestSuccess(request, response);
        reset(true);
        if ("P379".equals(request.getPid())) {
            // RESULT_OK is set and the activity finished only when the dialog is dismissed, not
            // when the response arrives.
            DialogHelper.showDialog(this, null, getString(R.string.sign_comment_audit_result_success), new DismissCallback() {
                @Override
                public void onDismiss() {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        } else if("P460".equals(request.getPid())) {
            //사인타입 정보
            ApprovalSignTypeResponse approvalSignTypeResponse = (ApprovalSignTypeResponse) response;
            try {
                ApprovalSignTypeInfo approvalSignTypeInfo = approvalSignTypeResponse.getApprovalSignType();
                // Without sign type info, signType and the chooser keep their current state.
                if (approvalSignTypeInfo == null) {
                    return;
                }

                // signType is reset to "1" before the branches. Example: server type "3" hides the
                // chooser and keeps "1"; any other type without a file id also hides it and keeps
                // "1"; any other type with a file id shows it, preselects image and switches to
                // "3".
                signType = "1";
                if (imageSignType.equals(approvalSignTypeInfo.getSignType())) {
                    findViewById(R.id.ll_sign_type).setVisibility(View.GONE);
                } else {
                    if(StringUtils.isEmpty(approvalSignTypeInfo.getFileId())) {
                        findViewById(R.id.ll_sign_type).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_sign_type).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.iv_image_sign_check)).setSelected(true);
                        signType = imageSignType;

                        // The sign image is loaded only in the branch that shows the chooser.
                        ImageView ivImageSign = (ImageView) findViewById(R.id.iv_image_sign);
                        SignImageLoader signImageLoader = new SignImageLoader(this, approvalSignTypeInfo);
                        signImageLoader.displayImage(ivImageSign);
                    }
                }
            } catch (Exception e) {
                // Exceptions while applying the sign type are printed, and whatever was set before
                // the exception stays in place.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        super.onRequestError(request, response);
        reset(true);
    }


}
