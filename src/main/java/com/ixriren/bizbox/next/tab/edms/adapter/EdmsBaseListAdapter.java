/*
 * Adapts a mixed list of EDMS entries to rows, choosing either a category row or a document row
 * layout from each item's isCategory flag. getView stores that flag as the row's tag, so a
 * recycled view is reused only when it was inflated for the same kind of item; otherwise a new row
 * is inflated. setPending switches a check mode that bindDocument reads to show or hide the check
 * icon, while checkEnabled is a separate flag kept for callers. Filling the row is handed to
 * bindView.
 */
package com.ixriren.bizbox.next.tab.edms.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.data.DefaultData;
import com.ixriren.bizbox.next.tab.edms.data.EdmsBaseListData;
import com.ixriren.bizbox.next.tab.edms.data.EdmsDirDocData;
import com.ixriren.bizbox.next.tab.edms.data.EdmsDocListData;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.List;

/**
 * EDMS 각 리스트들의 기본 아답터
 */
@Deprecated
public class EdmsBaseListAdapter extends BaseListAdapter<EdmsBaseListData>
{
    private String TAG = EdmsBaseListAdapter.class.getSimpleName();

    /**
     * Held for callers through setCheckEnabled and isCheckEnabled; it is independent of checkMode.
     */
    private boolean checkEnabled = false;
    /**
     * Set through setPending; when true, document rows show the check icon with the item's own
     * checked state.
     */
    private boolean checkMode;


    public EdmsBaseListAdapter(Context context, int textViewResourceId, List<EdmsBaseListData> list)
    {
        super(context, textViewResourceId, list);
    }


    /**
     * Pending here means check mode; the flag is only recorded, so rows reflect it when they are
     * next bound.
     */
    @Override
    public void setPending(boolean isPending)
    {
        checkMode = isPending;
    }


    public void setCheckEnabled(boolean isEnable)
    {
        checkEnabled = isEnable;
    }


    public boolean isCheckEnabled()
    {
        return checkEnabled;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final EdmsBaseListData item = getItem(position);
        // The tag holds the Boolean isCategory of the item the row was inflated for. For example,
        // a recycled document row (tag false) handed to a category item fails the match, so a
        // fresh category layout is inflated instead of reusing the wrong one.
        if (convertView == null || item.isCategory() != (Boolean) convertView.getTag())
        { // 배열의 내용이 다르면 새롭게 리스트 아템을 inflate 한다.
            int layout;
            if (item.isCategory())
            {
                layout = R.layout.view_list_row_edms_list_category;
                convertView = inflater.inflate(layout, parent, false);
            } else // doc type
            {
                layout = R.layout.view_list_row_edms_list_doc;
                convertView = inflater.inflate(layout, parent, false);
            }
            // "2" is logged when a row is inflated and "1" when a recycled row is reused.
            AppLog.log(TAG, "2");
            // Records the row kind so the match above works the next time this view is recycled.
            convertView.setTag(item.isCategory());
        } else
        {
            AppLog.log(TAG, "1");
        }
        // bindView receives the item for this position and a row whose layout already matches its
        // kind.
        bindView(position, getItem(position), convertView, parent);
        return convertView;
    }


    @Override
    public int getItemViewType(int position)
    {
        // Category rows report IGNORE_ITEM_VIEW_TYPE, which keeps ListView from recycling them;
        // document rows use the base adapter's type.
        return getItem(position).isCategory() ? IGNORE_ITEM_VIEW_TYPE : super.getItemViewType(position);
    }


    /**
     * Fills a category row with the directory name only.
     */
    private void bindCategory(final EdmsDirDocData item, View convertView)
    {
        TextView name = (TextView) convertView.findViewById(R.id.tv_list_name);

        name.setText(item.getDir_nm());
    }


    /**
     * Fills a document row. The check icon follows checkMode, and the bookmark is hidden only when
     * the flag is N. A reply count above zero shows in parentheses, for example "(3)", and
     * otherwise the count is blank. The access label is hidden when art_state is null.
     */
    private void bindDocument(final EdmsDocListData item, View convertView)
    {
        ImageView check = (ImageView) convertView.findViewById(R.id.iv_edms_check);
        TextView department = (TextView) convertView.findViewById(R.id.tv_list_department);
        TextView date = (TextView) convertView.findViewById(R.id.tv_list_date);
        TextView contents = (TextView) convertView.findViewById(R.id.tv_list_contents);
        TextView count = (TextView) convertView.findViewById(R.id.tv_list_count);
        TextView writer = (TextView) convertView.findViewById(R.id.tv_list_writer);
        TextView access = (TextView) convertView.findViewById(R.id.tv_list_access);
        View bookmark = convertView.findViewById(R.id.iv_list_bookmark);

        if (checkMode)
        {
            check.setVisibility(View.VISIBLE);
            check.setSelected(item.isCheckItem());
        } else
        {
            check.setVisibility(View.GONE);
        }

        if (item.getBookmark_yn() == DefaultData.BOOLEAN.N)
        {
            bookmark.setVisibility(View.GONE);
        } else
        {
            bookmark.setVisibility(View.VISIBLE);
        }
        department.setText(item.getArt_seq_nm());
        date.setText(item.getWrite_date());
        contents.setText(item.getArt_title());
        if (item.getReplyCnt() > 0)
        {
            count.setText("(" + item.getReplyCnt() + ")");
        } else
        {
            count.setText("");
        }
        writer.setText(item.getMbr_name());
        if (item.getArt_state() == null)
        {
            access.setVisibility(View.GONE);
        } else
        {
            access.setText(item.getArt_state().getValue());
            access.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Empty here, so getView returns rows that are inflated and tagged but not filled with item
     * data.
     */
    @Override
    public void bindView(int position, EdmsBaseListData item, View convertView, ViewGroup parent)
    {
    }
}
