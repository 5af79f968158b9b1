/*
 * Renders a mail push entry as a timeline card and lets the user open the full message. bindData
 * copies the mail uid and mailbox seq from the timeline entry onto the PushMail payload. It then
 * fills the title, sender and content, shows the insert button in the parent container, and binds
 * attachments picked for the signed-in employee. openMail reads the two copied ids back to build
 * the detail intent. Because of this, a click only works after bindData has copied them.
 * Exceptions while binding are printed and leave the card partly filled.
 */
package com.ixriren.bizbox.next.tab.home.view.timeline;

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
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.home.data.TimelineList;
import com.ixriren.bizbox.next.tab.mail_new.data.MailBoxData;
import com.ixriren.bizbox.next.tab.mail_new.data.MailListData;
import com.ixriren.bizbox.next.tab.mail_new.data.MailListViewDefine;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.PushMail;
import com.ixriren.bizbox.next.tab.view.NoticeButtonView;

import java.util.ArrayList;

public class TimelineMailView extends TimelineBaseView {

    /**
     * Payload from the last bind. The insert button's handler reads this field when clicked, so it
     * opens the most recently bound mail.
     */
    private PushMail pushMail = null;
    /**
     * Session context taken once in the constructor; it supplies the current employee seq used to
     * choose attachments.
     */
    private NextSContext nextContext = null;

    public TimelineMailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The application context is cast to NextApplication, so the view fails to construct under
        // any other application class.
        nextContext = ((NextApplication) getContext().getApplicationContext()).getNextSContext();
    }

    @Override
    public void bindData(ViewGroup parent, Object data) {
        TimelineList timelineList = data instanceof TimelineList ? (TimelineList) data : null;
        if (timelineList == null) {
            return;
        }
        try {
            pushMail = (PushMail) timelineList.getBasePushData();
            // The uid and mailbox seq come from the timeline entry, not the push payload. Copying
            // them here is what gives openMail the ids it needs.
            pushMail.setMailUid(timelineList.getMailUid());
            pushMail.setMailBoxSeq(timelineList.getMailBoxSeq());

            TextView title = (TextView) findViewById(R.id.tv_title);
            title.setText(pushMail.getTitle());
            title.setEnabled(!timelineList.isRead());

            findViewById(R.id.tv_label_writer).setEnabled(!timelineList.isRead());
            TextView writer = (TextView) findViewById(R.id.tv_writer);
            writer.setText(pushMail.getSendName() +"(" + pushMail.getSendEmail() + ")");
            writer.setEnabled(!timelineList.isRead());

            TextView content = (TextView) findViewById(R.id.tv_content);
            content.setText(pushMail.getContent());
            content.setEnabled(!timelineList.isRead());

            // The insert button is found in the parent container and is always made visible for
            // mail entries.
            View insert = parent.findViewById(R.id.btn_insert);
            insert.setVisibility(View.VISIBLE);
            insert.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMail(pushMail);
                }
            });

            // Attachments come from getTimeLineFileList, keyed by the signed-in employee's seq.
            String empSeq = nextContext.getEmpSeq();
            bindFiles(parent, pushMail.getTimeLineFileList(empSeq));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BasePushData getData() {
        return pushMail;
    }

    /**
     * Looks up btn_file in the parent container. A null or empty list hides it and clears its tag
     * and listener so a reused button keeps no old files.
     */
    public void bindFiles(ViewGroup parent, ArrayList<AttFileInfo> files) {
        NoticeButtonView btnFile = parent.findViewById(R.id.btn_file);
        if (files == null || files.isEmpty()) {
            btnFile.setVisibility(View.GONE);
            btnFile.setTag(null);
            btnFile.setOnClickListener(null);
            return;
        }
        // The badge shows the attachment count.
        btnFile.setNoticeCount(files.size());
        btnFile.setVisibility(View.VISIBLE);
        // The list is stored on the tag and read back on click, so the newest bind wins.
        btnFile.setTag(files);
        btnFile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<AttFileInfo> files = (ArrayList<AttFileInfo>) v.getTag();
                // Opens the viewer with the MAIL path kind.
                startFileViewer(FilePathSeq.MAIL, files);
            }
        });
    }

    /**
     * Builds the mail detail intent, then returns without starting anything if the uid or mailbox
     * seq is null or empty. The ids must be decimal numbers; Long.parseLong throws
     * NumberFormatException otherwise, and nothing here catches it.
     */
    private void openMail(PushMail pushMail) {
        Intent intent = IntentFactory.createDetailIntent(
                true,
                IntentActions.MAIL_DETAIL
        );

        if ((pushMail.getMailUid() == null) || (pushMail.getMailUid().length() == 0)) {
            return;
        }
        long muid = Long.parseLong(pushMail.getMailUid());

        if ((pushMail.getMailBoxSeq() == null) || (pushMail.getMailBoxSeq().length() == 0)) {
            return;
        }
        long Mboxseq = Long.parseLong(pushMail.getMailBoxSeq());

        // Only the mailbox seq and message uid are set, in otherwise empty objects. They are
        // passed to the detail screen as JSON in the "data" and "data2" extras.
        MailBoxData mbox = new MailBoxData();
        mbox.setMboxSeq(Mboxseq);
        MailListData mailData = new MailListData();
        mailData.setMuid(muid);

        // If serialising the extras fails, the error is printed and the activity still starts with
        // whichever extras were already added.
        try {
            intent.putExtra("data", JsonUtils.toJson(mbox));
            intent.putExtra("data2", MailListViewDefine.getJsonString(mailData));
            intent.putExtra("extra_is_redirect_replay", true);
        } catch (Exception je) {
            je.printStackTrace();
        }
        // Started from the view's own context.
        getContext().startActivity(intent);
    }

}
