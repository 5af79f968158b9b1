/*
 * Fills one alert-list row for a mail push. bind casts the row's push payload to a mail
 * notification and copies the mail uid and mailbox sequence from the row data onto it. It then
 * writes the title, sender and body into child views, disabling each one once the alert is read.
 * The bound notification is kept in a field so getData can return it. openMail builds a mail
 * detail intent from the identifiers that bind copied in, so bind must run before it.
 */
package com.ixriren.bizbox.next.tab.home.view.alertlist;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.NextApplication;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.home.data.AlertListNewData;
import com.ixriren.bizbox.next.tab.mail_new.data.MailBoxData;
import com.ixriren.bizbox.next.tab.mail_new.data.MailListData;
import com.ixriren.bizbox.next.tab.mail_new.data.MailListViewDefine;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.PushMail;

public class AlertListMailView extends AlertListBaseView {

    /**
     * Application-wide context fetched once in the constructor. The cast requires the application
     * object to be a NextApplication, or construction throws ClassCastException.
     */
    private NextSContext nextContext = null;

    /**
     * Last notification bound to this row. It is null until bind succeeds with a mail payload, and
     * getData returns it as is.
     */
    private PushMail pushMail = null;

    public AlertListMailView(Context context, AttributeSet attrs) {
        super(context, attrs);

        nextContext = ((NextApplication) getContext().getApplicationContext()).getNextSContext();
    }

    @Override
    public void bind(final ViewGroup group, Object object) {
        // Anything other than an AlertListNewData, including null, leaves the row and the stored
        // notification untouched.
        AlertListNewData data = null;
        if (object instanceof AlertListNewData) {
            data = (AlertListNewData) object;
        }

        if (data == null) {
            return;
        }

        try {
            // A payload that is not a PushMail throws ClassCastException before the field is
            // assigned. The catch below then ends binding, so the views keep their previous
            // contents.
            pushMail = (PushMail) data.getBasePushData();
            // The uid and mailbox sequence come from the row data, not the payload, and are stored
            // here so openMail can read them later.
            pushMail.setMailUid(data.getMailUid());
            pushMail.setMailBoxSeq(data.getMailBoxSeq());

            TextView tv = (TextView) findViewById(R.id.tv_title);
            tv.setText(pushMail.getTitle());
            // The enabled state marks read status: unread alerts stay enabled and read ones are
            // disabled, so the layout's disabled styling applies.
            tv.setEnabled(!data.isRead());

            // ll_contents is looked up in the parent group, not in this view, so the expanded
            // section belongs to the enclosing row.
            if (data.isOpen()) {
                group.findViewById(R.id.ll_contents).setVisibility(VISIBLE);
            } else {
                group.findViewById(R.id.ll_contents).setVisibility(GONE);
            }

            // The writer line is hidden only when both name and email are empty. Otherwise it
            // shows as name(email); for example, name A and email B give "A(B)".
            if (StringUtils.isEmpty(pushMail.getSendName()) && StringUtils.isEmpty(pushMail.getSendEmail())) {
                findViewById(R.id.ll_writer).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ll_writer).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_label_writer).setEnabled(!data.isRead());
                TextView tvDisp = (TextView) findViewById(R.id.tv_writer);
                tvDisp.setText(pushMail.getSendName() + "(" + pushMail.getSendEmail() + ")");
                tvDisp.setEnabled(!data.isRead());
            }

            TextView tvDisp = (TextView) findViewById(R.id.tv_content);
            // Empty content hides the body view entirely instead of leaving a blank line.
            if (StringUtils.isEmpty(pushMail.getContent())) {
                tvDisp.setVisibility(View.GONE);
            } else {
                tvDisp.setVisibility(View.VISIBLE);
                tvDisp.setText(pushMail.getContent());
                tvDisp.setEnabled(!data.isRead());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BasePushData getData() {
        return pushMail;
    }

    /**
     * Returns without launching when the mail uid or the mailbox sequence is null or empty. Both
     * values are read from the pushMail field set in bind. A non-numeric value makes
     * Long.parseLong throw NumberFormatException, which is not caught here.
     */
    private void openMail(PushMail push){
        Intent intent = IntentFactory.createDetailIntent(true, IntentActions.MAIL_DETAIL);
        if (pushMail.getMailUid() == null || pushMail.getMailUid().length() == 0) {
            return;
        }
        long muid = Long.parseLong(pushMail.getMailUid());
        if (pushMail.getMailBoxSeq() == null || pushMail.getMailBoxSeq().length() == 0) {
            return;
        }
        long mboxSeq = Long.parseLong(pushMail.getMailBoxSeq());

        // The detail screen receives a mailbox holding only its sequence and a list item holding
        // only its uid. They are serialized under the "data" and "data2" extras.
        MailBoxData mailBoxData = new MailBoxData();
        mailBoxData.setMboxSeq(mboxSeq);
        MailListData mailListData = new MailListData();
        mailListData.setMuid(muid);

        // A serialization failure is only logged. The activity still starts, carrying whatever
        // extras were added before the failure.
        try {
            intent.putExtra("data", JsonUtils.toJson(mailBoxData));
            intent.putExtra("data2", MailListViewDefine.getJsonString(mailListData));
            intent.putExtra("extra_is_redirect_replay", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getContext().startActivity(intent);
    }

}
