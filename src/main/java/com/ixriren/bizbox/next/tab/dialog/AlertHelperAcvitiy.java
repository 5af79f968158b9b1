/*
 * Hosts a dialog inside its own activity: the caller puts the title, message, button labels, icons
 * and a button style into the launching Intent, and the chosen button comes back as an activity
 * result. onCreate first checks the session through the application object and only then reads the
 * extras and opens one of three DialogHelper dialogs. Every button callback stores a
 * RESULT_BUTTON_* code under EXTRA_RETURN_SELECTED_BUTTON, sets RESULT_OK and finishes, so callers
 * must tell buttons apart by that extra rather than by the result code.
 */
package com.ixriren.bizbox.next.tab.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.ChoiceCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;

public class AlertHelperAcvitiy extends BaseContentActivity {

    /**
     * Intent keys read by showDialogFromIntent; each extra is optional and falls back to the
     * default given where it is read.
     */
    public static final String EXTRA_DIALOG_TITLE                = "extra_dialog_title";
    public static final String EXTRA_DIALOG_TITLE_RES_ICON       = "extra_dialog_title_res_icon";
    public static final String EXTRA_DIALOG_MESSAGE              = "extra_dialog_message";
    public static final String EXTRA_DIALOG_MESSAGE_GRAVITY      = "extra_dialog_message_gravity";
    public static final String EXTRA_DIALOG_BUTTON_STYLE         = "extra_dialog_button_style";
    public static final String EXTRA_DIALOG_BUTTON_CONFIRM_NAME  = "extra_dialog_button_confirm_name";
    public static final String EXTRA_DIALOG_BUTTON_CANCEL_NAME   = "extra_dialog_button_cancel_name";
    public static final String EXTRA_DIALOG_BUTTON_MIDDLE_NAME   = "extra_dialog_button_middle_name";
    public static final String EXTRA_DIALOG_BUTTON_CONFIRM_RES_ICON   = "extra_dialog_button_confirm_res_icon";
    public static final String EXTRA_DIALOG_BUTTON_CANCEL_RES_ICON   = "extra_dialog_button_cancel_res_icon";
    public static final String EXTRA_DIALOG_BUTTON_MIDDLE_RES_ICON    = "extra_dialog_button_middle_res_icon";
    public static final String EXTRA_SET_CANCEL_ON_TOUCH_OUT_SIDE    = "extra_set_cancel_on_touch_out_side";
    public static final String EXTRA_SET_NOT_CALL_CANCEL_EVENT    = "extra_set_not_call_cancel_event";

    /**
     * Key of the result extra holding one of the RESULT_BUTTON_* values below.
     */
    public static final String EXTRA_RETURN_SELECTED_BUTTON      = "extra_return_selected_button";

    public static final int RESULT_BUTTON_CONFIRM = 1000;
    public static final int RESULT_BUTTON_CANCEL = 1001;
    public static final int RESULT_BUTTON_MIDDLE = 1002;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the session check fails, no dialog is shown and nothing else in this method runs.
        if(!((BizboxNextApplication)this.getApplicationContext()).checkSessionData(this)) {
            return;
        } else {
        	showDialogFromIntent(getIntent());
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showDialogFromIntent(Intent intent) {

        // With no Intent there is nothing to show, so the activity closes at once.
        if(intent == null) {
            finish();
            return;
        }

        // extract data
        String title = intent.getStringExtra(EXTRA_DIALOG_TITLE);
        String message = intent.getStringExtra(EXTRA_DIALOG_MESSAGE);
        // -1 is the value used when no icon resource is supplied, and the same default is used for
        // the three button icons.
        int titleResIcon = intent.getIntExtra(EXTRA_DIALOG_TITLE_RES_ICON, -1);
        int msgGravity = intent.getIntExtra(EXTRA_DIALOG_MESSAGE_GRAVITY, Gravity.CENTER);
        int buttonStyle = intent.getIntExtra(EXTRA_DIALOG_BUTTON_STYLE, 0);
        String buttonConfirmName = intent.getStringExtra(EXTRA_DIALOG_BUTTON_CONFIRM_NAME);
        String buttonCancelName = intent.getStringExtra(EXTRA_DIALOG_BUTTON_CANCEL_NAME);
        String buttonMiddleName = intent.getStringExtra(EXTRA_DIALOG_BUTTON_MIDDLE_NAME);
        int buttonConfirmResIcon = intent.getIntExtra(EXTRA_DIALOG_BUTTON_CONFIRM_RES_ICON, -1);
        int buttonCancelResIcon = intent.getIntExtra(EXTRA_DIALOG_BUTTON_CANCEL_RES_ICON, -1);
        int buttonMiddleResIcon = intent.getIntExtra(EXTRA_DIALOG_BUTTON_MIDDLE_RES_ICON, -1);
        // Defaults: a tap outside cancels the dialog, and the cancel event is not suppressed;
        // style 2 below passes neither flag.
        boolean isSetCancelOnTouchOutSide = intent.getBooleanExtra(EXTRA_SET_CANCEL_ON_TOUCH_OUT_SIDE, true);
        boolean isSetNotCallCancelEvent = intent.getBooleanExtra(EXTRA_SET_NOT_CALL_CANCEL_EVENT, false);

        // show dialog
        switch (buttonStyle) {
            // Style 0 has one button, and any dismissal of the dialog is reported as a confirm.
            case 0:
                DialogHelper.showDialog(true, this, title, titleResIcon, message, msgGravity, buttonConfirmName, buttonConfirmResIcon, new DismissCallback() {
					@Override
					public void onDismiss() {
						Intent result = new Intent();
                        result.putExtra(EXTRA_RETURN_SELECTED_BUTTON, RESULT_BUTTON_CONFIRM);
                        setResult(RESULT_OK, result);
                        finish();
					}
				}, isSetNotCallCancelEvent);
                break;
            // Style 1 shows confirm and cancel buttons; both outcomes still use RESULT_OK, with
            // CONFIRM or CANCEL in the extra.
            case 1:
                DialogHelper.showConfirmDialog(this, title, titleResIcon, message, msgGravity, buttonConfirmName, buttonCancelName, buttonConfirmResIcon, buttonCancelResIcon, new ActionCallback() {
                    @Override
                    public void onPositive() {
                        Intent result = new Intent();
                        result.putExtra(EXTRA_RETURN_SELECTED_BUTTON, RESULT_BUTTON_CONFIRM);
                        setResult(RESULT_OK, result);
                        finish();
                    }

                    @Override
                    public void onNegative() {
                        Intent result = new Intent();
                        result.putExtra(EXTRA_RETURN_SELECTED_BUTTON, RESULT_BUTTON_CANCEL);
                        setResult(RESULT_OK, result);
                        finish();
                    }
                }, null, isSetCancelOnTouchOutSide, isSetNotCallCancelEvent);
                break;
            // Style 2 has three choices, and the mapping is not in extra order: the first choice
            // returns CONFIRM, the second returns MIDDLE and the third returns CANCEL.
            case 2:
                DialogHelper.showChoiceDialog(this, title, titleResIcon, message, msgGravity, buttonConfirmName, buttonCancelName, buttonMiddleName, buttonConfirmResIcon, buttonCancelResIcon, buttonMiddleResIcon, new ChoiceCallback() {
                    @Override
                    public void onFirstChoice() {
                        Intent result = new Intent();
                        result.putExtra(EXTRA_RETURN_SELECTED_BUTTON, RESULT_BUTTON_CONFIRM);
                        setResult(RESULT_OK, result);
                        finish();
                    }

                    @Override
                    public void onSecondChoice() {
                        Intent result = new Intent();
                        result.putExtra(EXTRA_RETURN_SELECTED_BUTTON, RESULT_BUTTON_MIDDLE);
                        setResult(RESULT_OK, result);
                        finish();
                    }

                    @Override
                    public void onThirdChoice() {
                        Intent result = new Intent();
                        result.putExtra(EXTRA_RETURN_SELECTED_BUTTON, RESULT_BUTTON_CANCEL);
                        setResult(RESULT_OK, result);
                        finish();
                    }
                });
                break;
            default:
                // Any style other than 0, 1 or 2 shows a short toast and closes without setting a
                // result.
                Toast.makeText(this, "buttonStyle value is wrong", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }
}
