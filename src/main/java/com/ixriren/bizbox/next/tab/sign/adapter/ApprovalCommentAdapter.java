/*
 * Binds a comment row with author name, send date and comment body. The row's selected state comes
 * from the item, and links in the body are made clickable through LinkUtils.
 */
package com.ixriren.bizbox.next.tab.sign.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalCommentInfo;
import com.ixriren.bizbox.next.tab.utils.LinkUtils;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.List;

/**
 * 의견
 */
public class ApprovalCommentAdapter extends BaseListAdapter<ApprovalCommentInfo> {

    /** 컨텍스트 */
    private Context context;
    /** context */
    private NextSContext nextContext;
    /** 승인중 표시 */
    private boolean selectMode;

    public ApprovalCommentAdapter(Context ctx, NextSContext nextContext, int resourceId, List<ApprovalCommentInfo> list) {
        super(ctx, resourceId, list);
        this.context = ctx;
        this.nextContext = nextContext;
    }

    @Override
    public void setPending(boolean pending) {
        selectMode = pending;
    }

    @Override
    public void bindView(int position, ApprovalCommentInfo item, View v, ViewGroup parent) {
        TextView name = (TextView) v.findViewById(R.id.name);
        TextView date = (TextView) v.findViewById(R.id.date);
        TextView comment = (TextView) v.findViewById(R.id.comment);

        // Selection is set both ways, so an earlier binding of this view cannot leave it selected.
        if (item.isSelected()) {
            v.setSelected(true);
        }else {
            v.setSelected(false);
        }
        name.setText(item.getEmpName());
        date.setText(item.getDispSendDate(getContext()));
        comment.setText(item.getDocComment());
        // 감사(2:감사) 일때 감사 접두어를 앞에 붙여준다.
        if("2".equals(item.getCommentDiv())){
            // The body is passed as the format argument of sign_comment_audit_prefix. Any other
            // division, null included, shows the body unchanged.
            comment.setText(context.getString(R.string.sign_comment_audit_prefix, item.getDocComment()));
        }else{
            comment.setText(item.getDocComment());
        }
        // This is called last, once the body text, prefix included, is final.
        LinkUtils.linkifyView(nextContext, comment, null);
    }

}
