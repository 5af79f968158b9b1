/*
 * Lists a set of email recipients in a dialog-styled activity and opens details for a tapped
 * recipient. The recipients arrive as a parcelable list of OrgSelectedPerson and are rendered by
 * the inner adapter. When the send-date flag is set, each row also shows read status: a dash for
 * outside mail, the read date once read, and otherwise a send-cancel button. A tap looks the
 * address up in the organization data: a match opens the employee detail screen, and no match
 * opens MailAddressDetailDialog with just the name and address.
 */
package com.ixriren.bizbox.next.tab.mail_new;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;

import java.util.ArrayList;
import java.util.List;

public class MailAddressListDialog extends BaseContentActivity {

    public static final String EXTRA_TITLE = "extra_title";
    /**
     * Intent extra keys; the list extra must hold OrgSelectedPerson parcelables.
     */
    public static final String EXTRA_LIST_EMAIL_ADDRESS = "extra_list_emailaddress";
    public static final String EXTRA_USE_SEND_DATE = "extra_use_send_date";

    private MailAddressAdapter adapter;
    /**
     * Read once in onCreate and then used by every row bind; it stays false unless the extra is
     * supplied.
     */
    private boolean useSendDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transparent background is set before super.onCreate so the activity appears as a
        // dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.onCreate(savedInstanceState);
        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
            return;
        }
        setContentView(R.layout.activity_mail_list_mailaddress_dialog);

        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);

        if (title == null || title.length() == 0) {
            title = getString(R.string.mail_address);
        }

        List<OrgSelectedPerson> emailList = intent.getParcelableArrayListExtra(EXTRA_LIST_EMAIL_ADDRESS);

        // A missing list becomes an empty one, so the adapter simply shows no rows.
        if (emailList == null) {
            emailList = new ArrayList<>();
        }

        if (intent.hasExtra(EXTRA_USE_SEND_DATE)) {
            useSendDate = intent.getBooleanExtra(EXTRA_USE_SEND_DATE, false);
        }

        getTitleView().setTitleText(title);

        CommonSwipeListView listView;
        listView = (CommonSwipeListView) findViewById(R.id.lv_mail_address);
        adapter = new MailAddressAdapter(this, R.layout.view_list_row_mailaddress, emailList);
        listView.setListAdapter(adapter);
        listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrgSelectedPerson data = (OrgSelectedPerson) parent.getItemAtPosition(position);
                if (data == null) {
                    return;
                }

                String name = data.getName();
                String email = data.getEmail();


                // Looks the address up among organization employees in EMAIL mode; the result
                // decides which detail screen opens.
                EmployeeInfo empData = OrganizeHelper.getInstance(MailAddressListDialog.this, OrganizeHelper.ListMode.EMAIL).findEmployeeByEmail(email,
                        OrganizeHelper.ListMode.EMAIL);

                if (empData == null) {
                    // 상세 정보가 없다면 이메일 임시 데이터로 표시한다.
                    Intent intent = new Intent(IntentActions.ACTION_MAIL_ADDRESS_DETAIL);
                    intent.putExtra(MailAddressDetailDialog.EXTRA_NAME, name);
                    intent.putExtra(MailAddressDetailDialog.EXTRA_EMAIL_ADDRESS, email);
                    startActivity(intent);
                } else {
                    // 상세 정보가 있다면 사원 정보 상세로 이동한다.
                    OrganizeHelper.getInstance(MailAddressListDialog.this).setMode(OrganizeHelper.ListMode.EMAIL);
                    Intent intent = new Intent(IntentActions.ACTION_EMPLOYEE_DETAIL);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    intent.putExtra("data", empData);
                    startActivity(intent);
                }
            }
        });

        View view = findViewById(R.id.btn_close);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    class MailAddressAdapter extends BaseListAdapter<OrgSelectedPerson> {

        /**
         * Row adapter for recipients; it reads the enclosing activity's useSendDate, so it can
         * only be used inside that activity.
         */
        public MailAddressAdapter(Context context, int resource, List<OrgSelectedPerson> list) {
            super(context, resource, list);
        }

        @Override
        public void bindView(int position, final OrgSelectedPerson person, View convertView, ViewGroup parent) {

            TextView tv_Mailaddress = (TextView) convertView.findViewById(R.id.tv_mailaddress);

            String name = person.getName();
            String email = person.getEmail();

            // The name is trimmed first, so a blank name such as "  " counts as empty and the row
            // shows only the email.
            if (name != null) {
                name = name.trim();
            }
            StringBuffer buffer = new StringBuffer();

            if (name == null || name.length() == 0) {
                buffer.append(email);
            } else {
                buffer.append(name).append("<").append(email).append(">");
            }

            tv_Mailaddress.setText(buffer.toString());

            View ll_send_date = convertView.findViewById(R.id.ll_send_date);
            TextView tv_send_date = (TextView) convertView.findViewById(R.id.tv_send_date);

            // In send-date mode the status column is shown and the address text shrinks from
            // 13.3sp to 12sp to make room.
            if (useSendDate) {
                ll_send_date.setVisibility(View.VISIBLE);
                tv_Mailaddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                // The background is reset to transparent on every bind because a recycled row may
                // still carry the button selector from an earlier send-cancel row.
                tv_send_date.setBackgroundColor(getResources().getColor(R.color.transparent));

                // For outside mail the status column shows "-", ahead of any read or cancel check.
                if (person.isOutmail()) {
                    tv_send_date.setText("-");
                } else {
                    if (person.isRead()) {
                        String readDate = person.getReadDate();
                        tv_send_date.setText(readDate);

                    } else {
                        // An unread internal recipient shows the send-cancel label; it is
                        // clickable only while not yet cancelled.
                        tv_send_date.setText(getString(R.string.mail_send_cancel));
                        if (person.isSendCancelled()) {
                            tv_send_date.setClickable(false);
                        } else {
                            tv_send_date.setClickable(true);
                            // Padding, centering and the selector background make the label look
                            // like a button.
                            tv_send_date.setPadding(10, 10, 10, 10);
                            tv_send_date.setGravity(Gravity.CENTER);
                            tv_send_date.setBackgroundResource(R.drawable.bg_icon_shape_selector);
                            tv_send_date.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    DialogHelper.showDialog(MailAddressListDialog.this,
                                            getString(R.string.noti),
                                            getString(R.string.mail_send_cancel_message),
                                            new DismissCallback() {
                                                @Override
                                                public void onDismiss() {
                                                    // After the notice dialog is dismissed, the person
                                                    // is marked cancelled locally and the list redraws,
                                                    // so the next bind makes this label unclickable.
                                                    person.setSendCancelled(true);
                                                    MailAddressAdapter.this.notifyDataSetChanged();
                                                }
                                            });
                                }
                            });
                        }
                    }
                }
            } else {
                // Without send dates the status column is hidden and the address keeps the larger
                // 13.3sp size.
                ll_send_date.setVisibility(View.GONE);
                tv_Mailaddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.3f);
            }
        }
    }
}
