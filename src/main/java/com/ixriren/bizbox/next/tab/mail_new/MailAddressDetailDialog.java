/*
 * Shows one email address, with an optional name, in a dialog-styled activity and offers actions
 * on it. The name and address arrive as intent extras and are kept in fields that the click
 * handlers read. Tapping the address opens mail composition addressed to it, but only after the
 * contact permission is granted. Other buttons copy the address to the clipboard, open a
 * remote-contact form, or start the system contact insert screen with the name and address.
 */
package com.ixriren.bizbox.next.tab.mail_new;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.ContactInfoHelper;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.mail_new.data.MailSendData;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;
import com.ixriren.bizbox.next.tab.utils.ContactUtils;

import java.util.List;

public class MailAddressDetailDialog extends BaseContentActivity {

    /**
     * Intent extra keys; callers such as MailAddressListDialog put the name and address under
     * them.
     */
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_NAME = "extra_name";
    public static final String EXTRA_EMAIL_ADDRESS = "extra_emailaddress";

    private String userName = null;
    private String emailAddress = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transparent window background is set before super.onCreate, so only the dialog
        // layout is drawn over the previous screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreate(savedInstanceState);
        // If the session check fails, onCreate returns before any layout is inflated or listener
        // attached.
        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
            return;
        }
        setContentView(R.layout.activity_mail_detail_mailaddress_dialog);

        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);

        // A missing or empty title falls back to the generic mail address string.
        if (title == null || title.length() == 0) {
            title = getString(R.string.mail_address);
        }

        userName = intent.getStringExtra(EXTRA_NAME);

        emailAddress = intent.getStringExtra(EXTRA_EMAIL_ADDRESS);

        getTitleView().setTitleText(title);

        View view;

        // The view variable is reused to reach the name row and then the address row, so the text
        // views are found inside their own containers.
        view = findViewById(R.id.ll_name);
        TextView tv_Name = (TextView) view.findViewById(R.id.tv_name);
        view = findViewById(R.id.ll_mailaddress);

        View emailBtnView = view.findViewById(R.id.btn_mailaddress);
        TextView tv_mailaddress = (TextView) view.findViewById(R.id.tv_mailaddress);

        // An empty name hides the whole name row, so only the address is shown.
        if (userName == null || userName.length() == 0) {
            view = findViewById(R.id.ll_name);
            view.setVisibility(View.GONE);
            tv_Name.setText(null);
        } else {
            view = findViewById(R.id.ll_name);
            view.setVisibility(View.VISIBLE);
            tv_Name.setText(userName);
        }

        tv_mailaddress.setText(emailAddress);

        // The address rides on the button's tag, and the click handler reads it back from the view
        // rather than from the field.
        emailBtnView.setTag(emailAddress);
        emailBtnView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                final String email = (String) tag;
                // A null or empty address makes the tap do nothing, with no permission prompt.
                if (email == null || email.length() == 0) {
                    return;
                }

                // Composition starts only after PermissionChecker grants the contact permission; a
                // denial does nothing.
                PermissionListener contactPermissionListener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted(List<String> permissions) {
                        Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_MAIL_WRITE);

                        try {
                            // The recipient is passed as a JSON-serialized MailSendData under the
                            // mail_send_data extra. If serialization throws, the compose screen
                            // still opens, just without a prefilled recipient.
                            MailSendData mailSendData = new MailSendData();
                            mailSendData.setTo(email);
                            intent.putExtra("mail_send_data", JsonUtils.toJson(mailSendData));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        startActivity(intent);
                    }

                    @Override
                    public void onPermissionDenied(List<String> permissions) {
                    }
                };

                PermissionChecker.checkContactPermission(MailAddressDetailDialog.this,
                        MailAddressDetailDialog.this.getString(R.string.permission_search_mail_contact),
                        contactPermissionListener);
            }
        });

        findViewById(R.id.btn_email_copy).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Nothing is copied for an empty address.
                if (emailAddress == null || emailAddress.length() == 0) {
                    return;
                }
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", emailAddress);
                clipboard.setPrimaryClip(clip);

                // The confirmation dialog appears only when the clipboard reports that it now
                // holds a clip.
                if (clipboard.hasPrimaryClip()) {
                    DialogHelper.showDialog(MailAddressDetailDialog.this, null, getString(R.string.clip_complete_message));
                }
            }
        });

        findViewById(R.id.btn_remote_contact_copy).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Name and address are passed as they are, so either may be null, for example when
                // no name was supplied.
                Intent intent = new Intent(IntentActions.ACTION_WRITE_REMOTE_CONTACT);
                intent.putExtra("extra_write_name", userName);
                intent.putExtra("extra_write_email", emailAddress);
                startActivity(intent);
            }
        });

        findViewById(R.id.btn_phone_contact_copy).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Builds an insert-contact intent with only the name and email filled; the two
                // null arguments leave the other fields empty.
                Intent intent = ContactUtils.createInsertIntent(ContactInfoHelper.createPhoneInfo(userName, emailAddress, null, null));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
