/*
 * Lays out approval-audit users as horizontally paged rows. The constructor pads the list and
 * fixes the page count. For each page, instantiateItem takes the perPage entries starting at
 * position*perPage and places them in one evenly divided row. That row is also returned as the
 * page key, so isViewFromObject compares by identity and destroyItem removes the same row. The
 * padding nulls go into the caller's own list object.
 */
package com.ixriren.bizbox.next.tab.sign.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalAuditUserInfo;

import java.util.List;

public class ApprovalAuditAdapter extends PagerAdapter implements View.OnClickListener {
    private Context context;
    private int pageCount;
    private List<ApprovalAuditUserInfo> users;
    private int perPage;
    /**
     * perPage must be positive, because a zero value makes the modulo throw ArithmeticException. A
     * null list gives zero pages.
     */
    public ApprovalAuditAdapter(Context context, int perPage, List<ApprovalAuditUserInfo> users) {
        this.context = context;
        this.users = users;
        this.perPage = perPage;
        if (this.users != null) {
            // 마지막 페이지의 남는 칸을 빈 항목으로 채운다
            int left = (this.users.size() % perPage);
            // Padding happens only when there is more than one page and the last page is partial.
            // For example, 7 users with perPage 3 give left 1, so 2 nulls are added, the list
            // grows to 9 and pageCount is 3. With 2 users and perPage 3, nothing is added and
            // pageCount is 1.
            if (this.users.size() > perPage && left > 0) {
                int minCnt = (perPage - left);
                for (int i=0; i<minCnt; i++) this.users.add(null);
            }
            this.pageCount = (users.size() / perPage) + (users.size() % perPage > 0 ? 1 : 0);
        } else {
            this.pageCount = 0;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout root = new LinearLayout(context);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(rootParams);
        root.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        // Math.min keeps a short single page in bounds, since that page is never padded. With
        // perPage 3, page 1 covers indices 3 to 5.
        for (int i=perPage*position,maxCnt = Math.min(users.size(),i+perPage); i<maxCnt; i++) {
            ApprovalAuditUserInfo info = users.get(i);
            View item = View.inflate(context, R.layout.view_sign_audit_additem, null);
            if (info != null) {
                ImageView approval = item.findViewById(R.id.iv_sign_audit_image);
                TextView nameText = item.findViewById(R.id.tv_sign_name_text);
                // Status "1" gets the none icon and textcol4; every other status gets the selected
                // icon and textcol5.
                if (info.getAuditStatus().equals("1")) {
                    approval.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_icon_audit_user_none));
                    nameText.setTextColor(context.getResources().getColor(R.color.textcol4));
                } else {
                    approval.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_icon_audit_user_sele));
                    nameText.setTextColor(context.getResources().getColor(R.color.textcol5));
                }
                nameText.setText("["+info.getPositionName()+"] "+info.getEmpName());
                item.setOnClickListener(this);
                item.setTag(info);
            } else {
                // Padding cells stay blank and take no clicks.
                item.setOnClickListener(null);
            }
            root.addView(item, itemParams);
        }
        container.addView(root, 0);
        return root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        ApprovalAuditUserInfo info = (ApprovalAuditUserInfo)v.getTag();
    }
}
