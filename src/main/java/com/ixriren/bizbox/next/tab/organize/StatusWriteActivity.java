/*
 * Edits a short status message and submits it through a gateway request. A message passed in the
 * intent fills the input in advance, and a counter shows the typed length against 25. The confirm
 * title button sends a StatusWriteRequest with the text when the session knows a URL for that
 * protocol id. A successful reply for the same id finishes with RESULT_OK, while back or a missing
 * URL give RESULT_CANCELED.
 */
package com.ixriren.bizbox.next.tab.organize;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.organize.request.StatusWriteRequest;
import com.ixriren.bizbox.next.tab.organize.response.StatusWriteResponse;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

public class StatusWriteActivity extends BaseContentActivity {

    public static final String EXTRA_STATE_MESSAGE = "extra_state_message";

    private String message;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BizboxNextApplication application = (BizboxNextApplication)getApplicationContext();
        if(!application.checkSessionData(this)) {
            return;
        }

        // The message is read before setContentView and initViews because initViews fills the
        // input from it.
        if(getIntent().hasExtra(EXTRA_STATE_MESSAGE)) {
            message = getIntent().getStringExtra(EXTRA_STATE_MESSAGE);
        }

        setContentView(R.layout.activity_status_write);
        initViews();
    }

    private void initViews(){
        final TextView tv_length = (TextView)findViewById(R.id.tv_length);
        // The counter starts at zero and onTextChanged rewrites it on each edit; for example,
        // typing "Hello" shows 5/25.
        tv_length.setText("0/25");
        final EditText et_status_input = (EditText)findViewById(R.id.et_status_input);
        et_status_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s == null) return;
                int length = s.length();
                tv_length.setText(String.valueOf(length)+"/25");
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {}

        });
        // The text is set after the watcher is attached so that the counter also counts a message
        // filled in from the intent.
        if(message != null) {
            et_status_input.setText(message);
        }
        final ImageView iv_clear = (ImageView)findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher, which sets the counter back to 0/25.
                et_status_input.setText("");
            }
        });
    }

    @Override
    public void onTitleButtonClick(final int buttonId) {
        super.onTitleButtonClick(buttonId);
        // 소프트 키패드숨김
        KeyboardUtils.setSoftInputVisible(getWindow(), false);
        switch(buttonId) {
            case CommonTitleView.TYPE_BACK: {
                setResult(RESULT_CANCELED);
            } break;
            case CommonTitleView.TYPE_CONFIRM: {  // 등록
                EditText et_status_input = (EditText)findViewById(R.id.et_status_input);
                // The request is sent only when the session has a URL for this protocol id;
                // otherwise the screen closes as canceled without sending anything.
                if(sContext.getProtocolUrl("P317") != null) {
                    StatusWriteRequest statusWriteRequest = new StatusWriteRequest(StatusWriteActivity.this, sContext, et_status_input.getText().toString());
                    sendUniqueRequest(statusWriteRequest);
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            } break;
        }
    }

    @Override
    protected void onRequestStarted(final BaseRequest request) {

    }

    @Override
    protected void onRequestError(final BaseRequest request, final GatewayResponse errorResponse) {
        super.showRequestError(request, errorResponse, StatusWriteActivity.this);
    }

    @Override
    protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        // Only replies for this protocol id finish the screen, and the content of the response is
        // not checked.
        if("P317".equals(request.getPid())) {
            StatusWriteResponse data = (StatusWriteResponse) response;
            setResult(RESULT_OK);
            finish();
        }
    }
}
