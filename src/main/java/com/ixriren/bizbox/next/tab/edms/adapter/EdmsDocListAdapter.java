/*
 * Binds EDMS document entries to document rows, filling the text fields and toggling icons for
 * each item. Two pieces of adapter state affect every row. The selectable flag, set through
 * setPending, shows the check icon with the item's check state. The selectedItem, set by callers,
 * highlights the row whose article sequence number matches it. Each branch sets visibility both
 * ways, so a recycled row keeps nothing from its previous item.
 */
package com.ixriren.bizbox.next.tab.edms.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.data.DefaultData;
import com.ixriren.bizbox.next.tab.edms.data.EdmsDocListData;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.List;

public class EdmsDocListAdapter extends BaseListAdapter<EdmsDocListData>
{
    private String TAG = EdmsDocListAdapter.class.getSimpleName();

    /**
     * Set through setPending and read in bindView to decide whether the check icon is shown.
     */
    private boolean selectable;

    /** 현재 선택된 아이템, 아이템이 선택되면 입력. */
    private EdmsDocListData selectedItem;


    public EdmsDocListAdapter(Context context, List<EdmsDocListData> list)
    {
        super(context, R.layout.view_list_row_edms_list_doc, list);
    }


    /**
     * Only records the flag; rows change when they are next bound.
     */
    @Override
    public void setPending(boolean isPending)
    {
        selectable = isPending;
    }


    @Override
    public void bindView(final int position, final EdmsDocListData item, View convertView, ViewGroup parent)
    {
        ViewGroup contents = (ViewGroup) convertView.findViewById(R.id.ll_edms_list_contents);
        ImageView check = (ImageView) convertView.findViewById(R.id.iv_edms_check);
        TextView department = (TextView) convertView.findViewById(R.id.tv_list_department);
        TextView date = (TextView) convertView.findViewById(R.id.tv_list_date);
        TextView contentsTextView = (TextView) convertView.findViewById(R.id.tv_list_contents);
        TextView count = (TextView) convertView.findViewById(R.id.tv_list_count);
        TextView writer = (TextView) convertView.findViewById(R.id.tv_list_writer);
        TextView access = (TextView) convertView.findViewById(R.id.tv_list_access);
        TextView docType = (TextView) convertView.findViewById(R.id.tv_list_type);
        View bookmark = convertView.findViewById(R.id.iv_list_bookmark);
        ImageView attachment = (ImageView) convertView.findViewById(R.id.iv_file_icon);

        if (selectable)
        {
            check.setVisibility(View.VISIBLE);
            check.setSelected(item.isCheckItem());
        } else
        {
            check.setVisibility(View.GONE);
        }

        // The bookmark icon shows only for Y; any other value, including null, hides it.
        if (item.getBookmark_yn() == DefaultData.BOOLEAN.Y)
        {
            bookmark.setVisibility(View.VISIBLE);
        } else
        {
            bookmark.setVisibility(View.GONE);
        }
        department.setText(item.getArt_seq_nm());
        // The date text is formatted by the item using the adapter's Context.
        date.setText(item.getDispWriteDate(getContext()));
        contentsTextView.setText(item.getArt_title());

        // With a reply count of 3, the comment block is shown with "3". At zero, the whole block
        // is hidden and the count text keeps whatever it held before.
        if (item.getReplyCnt() > 0)
        {
            convertView.findViewById(R.id.ll_comment).setVisibility(View.VISIBLE);
            count.setText("" + item.getReplyCnt());
        } else
        {
            convertView.findViewById(R.id.ll_comment).setVisibility(View.GONE);
        }
        writer.setText(item.getMbr_name());

        // A null state or null type hides its label; otherwise the enum's value text is shown.
        if (item.getArt_state() == null)
        {
            access.setVisibility(View.GONE);
        } else
        {
            access.setText(item.getArt_state().getValue());
            access.setVisibility(View.VISIBLE);
        }

        if (item.getArt_type() == null)
        {
            docType.setVisibility(View.GONE);
        } else
        {
            docType.setText(item.getArt_type().getValue());
            docType.setVisibility(View.VISIBLE);
        }

        // Rows are matched by art_seq_no rather than object identity, so a selected item kept from
        // an earlier load still highlights its row. The selected item's art_seq_no must be
        // non-null for the equals call.
        if (selectedItem != null && selectedItem.getArt_seq_no().equals(item.getArt_seq_no()))
        {
            contents.setSelected(true);
        } else
        {
            contents.setSelected(false);
        }

        if (item.getAdd_file_yn()) // 첨부 파일이 존재하면 첨부 파일이 있음을 Icon으로 표시한다.
            attachment.setVisibility(View.VISIBLE);
        else
            attachment.setVisibility(View.GONE);
    }


    /**
     * The highlight changes only when rows are bound again; this setter just stores the reference,
     * and passing null clears the highlight.
     */
    public void setSelectedItem(EdmsDocListData selectedItem)
    {
        this.selectedItem = selectedItem;
    }


    public EdmsDocListData getSelectedItem()
    {
        return selectedItem;
    }
}
