/*
 * Provides the abstract base for mail-list rows, each tagged with a MailListType that says which
 * concrete class it is. getJsonString reads that tag, casts to the matching class and serializes
 * it through JsonUtils. The abstract getters give list views one common surface to read from. The
 * address text colour defaults to the caller's colour unless a subclass overrides it.
 */
package com.ixriren.bizbox.next.tab.mail_new.data;

import android.content.Context;

import com.ixriren.bizbox.next.common.util.JsonUtils;

import java.util.Calendar;

public abstract class MailListViewDefine{

    public static final String KEY_MAIL_LIST_TYPE = "mailListType";


    public enum MailListType {
        NORMAL,
        RESERVATION
    };

    private MailListType mailListType;

    public MailListViewDefine(MailListType mailListType) {
        setMailListType(mailListType);
    }

    public void setMailListType(MailListType mailListType) {
        this.mailListType = mailListType;
    }

    public MailListType getMailListType() {
        return this.mailListType;
    }

    public static String getJsonString(MailListViewDefine item) {
        // A null item, or an item with no type set, yields null before any serialization.
        MailListType type = item == null ? null : item.getMailListType();
        if (type == null) {
            return null;
        }

        String json = null;

        try {
            // The cast must match the tag. An item whose class differs throws ClassCastException,
            // which the catch turns into a null result.
            switch (type) {
                case NORMAL:
                    json = JsonUtils.toJson((MailListData) item);
                    break;
                case RESERVATION:
                    json = JsonUtils.toJson((MailReservationListData) item);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    public abstract String getSubject();

    public abstract String getTo();

    public abstract String getFrom();

    public abstract boolean isCheckItem();

    public abstract int getSeen();

    public abstract void setSeen(int seen);

    public abstract String getDispSendDate(Context context, Calendar nowCalendar);

    public abstract long getMuid();

    public abstract long getMailTime();

    public abstract String getContext();

    public abstract boolean isAttach();

    public abstract void setCheckItem(boolean checkItem);

    /**
     * The base returns the caller's colour unchanged; MailListData overrides this per receipt
     * type.
     */
    public int getMailAddressTextColor(Context context, int colorBlack)  {
        return colorBlack;
    }
}
