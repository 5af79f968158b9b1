/*
 * Holds one mail hit from the total search results and turns it into the title, body, date block
 * and sync time that the list view asks for through DefineViewElement. The plain getters and
 * setters expose each field as a Jackson property, while the four list methods are marked
 * @JsonIgnore and only read fields back. getListTitle picks a bracketed label from the mailbox
 * name, and getListDate stacks the date, sender and a recipient summary on separate lines. boxSeq
 * and muid are carried along but not read by any list method.
 */
package com.ixriren.bizbox.next.tab.total_search.data;

import android.content.Context;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.StringTokenizer;

public class MailList implements DefineViewElement {

    public static final String JOB_TYPE = "";

    /**
     * Compared case-sensitively against boxName in getListTitle; any other value, an empty name or
     * null falls back to the generic mail label.
     */
    public static final String MAIL_INBOX = "INBOX";
    public static final String MAIL_SENT = "SENT";


    private String boxName;
    private String boxSeq;
    private String muid;
    private String mailFrom;
    private String mailTo;
    private String subject;
    private String mailBody;
    private String rfc822date;
    private String syncTime;


    @Override
    @JsonIgnore
    public String getListTitle(Context context) {
        // Starts from the generic mail label, so a null boxName skips the whole branch below and
        // keeps it.
        String typeName = context.getString(R.string.tsearch_list_type_mail);
        if (getBoxName() != null) {
            String boxName = getBoxName();
            // An empty name and any name other than exactly INBOX or SENT both end with the
            // generic label, so only those two values change the prefix.
            if (StringUtils.isEmpty(boxName)) {
                typeName = context.getString(R.string.tsearch_list_type_mail);
            } else if (MAIL_INBOX.equals(boxName)) {
                typeName = context.getString(R.string.tsearch_list_mail_inbox);
            } else if (MAIL_SENT.equals(boxName)) {
                typeName = context.getString(R.string.tsearch_list_mail_sent);
            } else {
                typeName = context.getString(R.string.tsearch_list_type_mail);
            }
        }
        // Example: boxName SENT and subject Report give "[<sent label>] Report"; a null subject is
        // concatenated as the text null.
        return "[" + typeName + "] " + getSubject();
    }

    @Override
    @JsonIgnore
    public String getListContent(Context context) {
        return getMailBody();
    }

    @Override
    @JsonIgnore
    public String getListDate(Context context) {
        StringBuilder sb = new StringBuilder();

        // The date line is added only when present; unlike sender and recipients it is not
        // defaulted to an empty string, so a missing date simply drops that line.
        String rfc822date = getRfc822date();
        if (rfc822date != null) {
            sb.append(rfc822date);
            sb.append("\n");
        }

        // Null becomes empty so replace can run; the HTML entities are turned back into angle
        // brackets, so "Name &lt;x@y&gt;" shows as "Name <x@y>".
        String mailFrom = getMailFrom() == null ? "" : getMailFrom();
        mailFrom = mailFrom.replace("&lt;", "<").replace("&gt;", ">");

        String mailTo = getMailTo() == null ? "" : getMailTo();
        mailTo = mailTo.replace("&lt;", "<").replace("&gt;", ">");

        // Tokens are split on commas only and empty runs are skipped, so an empty or all-comma
        // mailTo counts 0 and the To line ends blank; spaces around names are kept in each token.
        StringTokenizer st = new StringTokenizer(mailTo, ",");
        int nCount = st.countTokens();

        // 받는 사람이 여럿이면 첫 번째만 보이고 나머지는 인원 수로 표시
        if (nCount <= 1) {
            sb.append("From : ").append(mailFrom).append("\n")
                    .append("To : ").append(nCount == 1 ? st.nextToken() : "");
        } else {
            // Example: mailTo "a,b,c" gives nCount 3, so the line reads "To : a 외 2명", the first
            // recipient followed by the remaining count.
            sb.append("From : ").append(mailFrom).append("\n")
                    .append("To : ").append(st.nextToken()).append(" 외 ").append(String.valueOf(nCount - 1)).append("명");
        }

        return sb.toString();
    }

    @Override
    @JsonIgnore
    public String getListSyncTime() {
        return getSyncTime();
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBoxName() {
        return boxName;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public String getBoxSeq() {
        return boxSeq;
    }

    public void setBoxSeq(String boxSeq) {
        this.boxSeq = boxSeq;
    }

    public String getMuid() {
        return muid;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public String getMailTo() {
        return mailTo;
    }

    public void setMailTo(String mailTo) {
        this.mailTo = mailTo;
    }

    public String getMailFrom() {
        return mailFrom;
    }

    public void setMailFrom(String mailFrom) {
        this.mailFrom = mailFrom;
    }

    public String getMailBody() {
        return mailBody;
    }

    public void setMailBody(String mailBody) {
        this.mailBody = mailBody;
    }

    public String getRfc822date() {
        return rfc822date;
    }

    public void setRfc822date(String rfc822date) {
        this.rfc822date = rfc822date;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }
}
