/*
 * Adapts a list of setting categories to a RecyclerView and tracks which category row is
 * highlighted. Each entry's view type picks its layout: type 0 gets a full category row and any
 * other type an empty separator line. The adapter, its rows and its callers share the category
 * list, the highlighted setting id and an optional click listener. A click on a category row first
 * reports to the listener, may move the highlight, and then rebinds every row so the highlight is
 * redrawn.
 */
package com.ixriren.bizbox.next.tab.setting.category;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.setting.data.SettingCategoryData;

import java.util.List;

public class SettingCategoryAdapter extends RecyclerView.Adapter<SettingCategoryAdapter.ViewHolder> {

    /**
     * The caller's list is held by reference, and updateCategory replaces entries in it. A null
     * list counts as zero rows.
     */
    private List<SettingCategoryData> categories;

    private OnItemClickListener listener;

    /**
     * Stays null until the first category row is bound, which sets it to ACCOUNT. Until a click
     * moves it, the ACCOUNT row is the highlighted one.
     */
    private SettingCategoryData.SETTING_ID selectedId;

    public SettingCategoryAdapter(List<SettingCategoryData> categories) {
        this.categories = categories;
    }

    /**
     * Only swaps the reference and does not notify the RecyclerView, so the caller must trigger a
     * notify call for the new list to show.
     */
    public void setCategories(List<SettingCategoryData> categories) {
        this.categories = categories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType. An entry with viewType 0 inflates the category
        // row, and an entry with any other value, for example 1, inflates the empty line layout.
        int layoutId = viewType == 0 ? R.layout.view_list_row_setting_category : R.layout.view_list_row_setting_empty_line;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only type 0 rows are filled in. Each optional view below is set visible or gone in both
        // branches because holders are recycled, and a badge, switch or arrow left from another
        // row would otherwise stay on screen.
        final int viewType = getItemViewType(position);
        if (viewType == 0) {
            final SettingCategoryData category = categories.get(position);
            holder.icon.setImageResource(category.getIconRes());
            holder.title.setText(category.getTitle());
            if (category.isUpdate()) {
                holder.newBadge.setVisibility(View.VISIBLE);
            } else {
                holder.newBadge.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(category.getInfo())) {
                holder.info.setVisibility(View.VISIBLE);
                holder.info.setText(category.getInfo());
            } else {
                holder.info.setVisibility(View.GONE);
            }
            if (category.isUseSwitch()) {
                holder.switchButton.setVisibility(View.VISIBLE);
                // The switch shows the on/off state through the view's selected state, not a
                // checked state.
                holder.switchButton.setSelected(category.isTurnOn());
            } else {
                holder.switchButton.setVisibility(View.GONE);
            }
            if (category.isRightArrow()) {
                holder.arrow.setVisibility(View.VISIBLE);
            } else {
                holder.arrow.setVisibility(View.GONE);
            }
            if (category.isUnderline()) {
                holder.underline.setVisibility(View.VISIBLE);
            } else {
                holder.underline.setVisibility(View.GONE);
            }

            if (selectedId == null) {
                selectedId = SettingCategoryData.SETTING_ID.ACCOUNT;
            }

            // A row is highlighted exactly when its setting id equals selectedId. After binding,
            // every row except the matching one is unselected.
            if (category.getSettingId() == selectedId) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }

            // A new listener is made on each bind and captures this row's category and the
            // position it was bound at.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener runs before selectedId changes and before the rows are rebound.
                    if (listener != null) {
                        listener.onItemClick(view, category, position);
                    }
                    // Only the listed ids move the highlight. Any other id leaves the highlight
                    // where it was, though all rows are still rebound. For example, if ACCOUNT is
                    // highlighted and a row with an unlisted id is clicked, ACCOUNT stays
                    // highlighted.
                    switch (category.getSettingId()) {
                        // these categories keep the selection highlight
                        case ACCOUNT:
                        case DISPLAY:
                        case NOTI:
                        case GENERAL:
                        case CHAT:
                        case SIGN:
                        case MAIL:
                        case VERSION:
                        case USAGE:
                            selectedId = category.getSettingId();
                            notifyDataSetChanged();
                            break;
                        default:
                            notifyDataSetChanged();
                            break;
                    }
                }
            });
        } else {
            getItemViewType(position);
        }
    }

    /**
     * Replaces the first entry whose setting id matches and then stops. A null argument, a null
     * list or no match leaves the list unchanged. The view is not notified here.
     */
    public void updateCategory(SettingCategoryData category) {
        if (category == null || categories == null) {
            return;
        }

        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getSettingId() == category.getSettingId()) {
                categories.set(i, category);
                return;
            }
        }
    }

    /**
     * Reads straight from the list, so a position outside its range throws.
     */
    public SettingCategoryData getCategory(int position) {
        return categories.get(position);
    }

    @Override
    public int getItemCount() {
        if (categories == null || categories.isEmpty()) {
            return 0;
        }
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is taken from the data entry itself. 0 means a category row and any other
        // value means a separator line.
        return categories.get(position).getViewType();
    }

    /**
     * A linear scan that returns the first entry with the given id, or null if none matches. The
     * list must be non-null.
     */
    public SettingCategoryData findCategory(SettingCategoryData.SETTING_ID categoryId) {
        for (SettingCategoryData category : categories) {
            if (category.getSettingId() == categoryId) {
                return category;
            }
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's child views once per inflated view so that binding does not look them up
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;

        private TextView title;

        private TextView newBadge;

        private TextView info;

        private Button switchButton;

        private ImageView arrow;

        private View underline;

        public ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            title = (TextView) view.findViewById(R.id.tv_title);
            newBadge = (TextView) view.findViewById(R.id.tv_new);
            info = (TextView) view.findViewById(R.id.tv_info);
            switchButton = (Button) view.findViewById(R.id.btn_switch);
            arrow = (ImageView)view.findViewById(R.id.iv_arrow);
            underline = view.findViewById(R.id.ll_underline);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, SettingCategoryData category, int position);
    }

}
