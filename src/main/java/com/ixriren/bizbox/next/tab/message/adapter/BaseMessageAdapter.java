/*
 * Common base for the message list adapters. It keeps a per-adapter employee cache, the running
 * icon loaders, the NextSContext used for version checks and the selected item. It also supplies
 * the membership lookups and the read/unread text style that subclasses apply in bindView.
 */
package com.ixriren.bizbox.next.tab.message.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.chatting.ChatIconLoader;
import com.ixriren.bizbox.next.tab.message.data.MsgListItem;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class BaseMessageAdapter extends BaseListAdapter<MsgListItem> {
    protected Hashtable<String, EmployeeInfo> employeeCache = new Hashtable<String, EmployeeInfo>();
    /**
     * Holds loaders currently running; subclasses add a loader when it starts and remove it when
     * it finishes.
     */
    protected Vector<ChatIconLoader> pendingTasks = new Vector<ChatIconLoader>();

    protected NextSContext mContext = null;

    protected MsgListItem selectedItem = null;

    /**
     * An item no longer in the list is replaced by getFirstItem(), and null clears the selection.
     */
    public void setSelectedItem(MsgListItem item) {
        selectedItem = item;
        if (selectedItem != null && !containsItem(selectedItem)) {
            selectedItem = getFirstItem();
        }
    }

    public BaseMessageAdapter(Context context, NextSContext mContext, int layout, List<MsgListItem> list) {
        super(context, layout, list);

        this.mContext = mContext;
    }

    public boolean containsItem(MsgListItem item) {
        if (isEmpty()) return false;

        if (item == null) return false;

        // A position above 0 confirms membership at once. Otherwise, including position 0, the
        // result depends on finding an item with the same message id.
        if (getPosition(item) > 0) return true;

        return findItemById(item.getMsgId()) != null;
    }

    /**
     * Does a linear scan and returns the first item whose message id is equal, comparing ids only
     * and not types. A null or empty id, an empty list or no match gives null.
     */
    public MsgListItem findItemById(String msgId) {
        MsgListItem item = null;
        if (msgId == null || msgId.length() == 0) return item;

        if (isEmpty()) return item;

        for (int i = 0; i < getCount(); i++) {
            item = getItem(i);
            if (item != null) {
                String chatId = item.getMsgId();
                if (chatId == null || chatId.length() == 0) continue;

                if (chatId.equals(msgId)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Both branches set the color on both views and the weight on the recipient, so a recycled row
     * never keeps the other style. Null views are skipped and a null context does nothing.
     */
    public void applyReadStyle(Context context, TextView tvRecipient, TextView tvMessage, boolean isUnRead) {
        if (context == null) return;

        if (isUnRead) {
            int color = context.getResources().getColor(R.color.textcol2);
            if (tvRecipient != null) {
                tvRecipient.setTextColor(color);
                tvRecipient.setTypeface(null, Typeface.BOLD);
            }

            if (tvMessage != null) {
                tvMessage.setTextColor(color);
            }
        } else {
            int color = context.getResources().getColor(R.color.textcol3);
            if (tvRecipient != null) {
                tvRecipient.setTextColor(color);
                tvRecipient.setTypeface(null, Typeface.NORMAL);
            }

            if (tvMessage != null) {
                tvMessage.setTextColor(color);
            }
        }
    }

    @Override
    public void bindView(int position, MsgListItem item, View convertView, ViewGroup parent) {

    }

}
