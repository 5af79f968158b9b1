/*
 * Shows calendar categories in a RecyclerView: each CalendarItem's calTypeIndex is used both as
 * its view type and as the key for filling its row. Header, "all"-style and colored item rows each
 * get their own layout, and ItemViewHolder looks up only the views that exist in that layout.
 * Binding fills the row for its type, then marks the row selected if it matches the item passed to
 * setSelectedItem, then hides the divider before a header. Row, color chip and Google icon clicks
 * are passed to the ItemActionListener given to the constructor, which may be null.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.schedule_new.data.CalendarItem;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;

import java.util.ArrayList;

public class CalendarItemAdapter extends RecyclerView.Adapter {

	/**
	 * These constants must equal the values returned by CalendarItem.getCalTypeIndex, because
	 * getItemViewType returns that index unchanged; any index not listed here gets the default
	 * item layout.
	 */
	public static final int VIEW_TYPE_HEADER = 0;
	public static final int VIEW_TYPE_ALL = 1;

	public static final int VIEW_TYPE_SUMMARY = 2;
	public static final int VIEW_TYPE_MY = 3;

	public static final int VIEW_TYPE_ITEM = 4;
	public static final int VIEW_TYPE_LINK = 5;

	public static final int VIEW_TYPE_EVENT = 6;
	public static final int VIEW_TYPE_TASK = 7;
	public static final int VIEW_TYPE_MEMO = 8;
	public static final int VIEW_TYPE_HOLIDAY = 10;
	public static final int VIEW_TYPE_GOOGLE = 11;


	private ArrayList<CalendarItem> items;
	private Context context;
	/**
	 * Item compared against each row in updateSelection; while it is null, rows keep whatever
	 * selected state they already had.
	 */
	private CalendarItem selectedItem;

	private ItemActionListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ItemViewHolder instances.
        bindViewHolder((CalendarItemAdapter.ItemViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public CalendarItemAdapter(Context context, ArrayList<CalendarItem> items, ItemActionListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;

	}

	/**
	 * Only the views of the layout chosen for viewType are looked up, so the other fields stay
	 * null and binding code must either null-check them or rely on the view type matching the
	 * item.
	 */
	public class ItemViewHolder extends RecyclerView.ViewHolder {

		public TextView nameText;
		public ImageView colorIcon;
		public View divider;

		public ImageView googleSettingIcon;
		public ImageView googleDeleteIcon;

		public LinearLayout llParent;
		public ImageView allIcon;
		public TextView allText;
		public TextView tvHeader;

		public ItemViewHolder(View itemView, int viewType) {
			super(itemView);
			// These case groups must mirror the layout choice in createItemViewHolder, or
			// findViewById would return null for views the layout lacks.
			switch (viewType) {
				case VIEW_TYPE_HEADER:
					tvHeader = itemView.findViewById(R.id.tv_gbn_header);
					break;
				case VIEW_TYPE_ALL:
				case VIEW_TYPE_SUMMARY:
				case VIEW_TYPE_ITEM:
				case VIEW_TYPE_LINK:
					llParent = itemView.findViewById(R.id.ll_gbn_parent);
					divider = itemView.findViewById(R.id.wline_gbn);
					allIcon = itemView.findViewById(R.id.iv_gbn_all);
					allText = itemView.findViewById(R.id.tv_gbn_all);
					break;
				default:
					llParent = itemView.findViewById(R.id.ll_gbn_parent);
					divider = itemView.findViewById(R.id.wline_gbn);
					colorIcon = itemView.findViewById(R.id.iv_gbn_color_icon);
					nameText = itemView.findViewById(R.id.tv_gbn_name);
					googleSettingIcon = itemView.findViewById(R.id.iv_google_setting_icon);
					googleDeleteIcon = itemView.findViewById(R.id.iv_google_delete_icon);
					break;
			}


		}


	}


    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        int layout;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                layout = R.layout.view_list_row_schenew_gbn_header;
                break;
            case VIEW_TYPE_ALL:
            case VIEW_TYPE_SUMMARY:
            case VIEW_TYPE_LINK:
            case VIEW_TYPE_ITEM:
                layout = R.layout.view_list_row_schenew_gbn_all;
                break;
            default:
                layout = R.layout.view_list_row_schenew_gbn_item;
                break;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);

        // Header rows are not clickable; every other row passes its root view to onItemClick.
        if (viewType != VIEW_TYPE_HEADER) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(v);
                }
            });
        }

        return new ItemViewHolder(view, viewType);
    }

    public void bindViewHolder(ItemViewHolder viewHolder, int position) {
        CalendarItem item = items.get(position);

        // Only the Google case below shows these icons again; header and all-style holders have no
        // such views, hence the null checks.
        if (viewHolder.googleSettingIcon != null) {
            viewHolder.googleSettingIcon.setVisibility(View.GONE);
        }
        if (viewHolder.googleDeleteIcon != null) {
            viewHolder.googleDeleteIcon.setVisibility(View.GONE);
        }

        // The same index that chose the view type in getItemViewType, so the holder fields used in
        // each case exist.
        switch (item.getCalTypeIndex()) {
            case VIEW_TYPE_HEADER:
                viewHolder.tvHeader.setText(item.getcalTitle());
                break;
            case VIEW_TYPE_ALL:
            case VIEW_TYPE_SUMMARY:
            case VIEW_TYPE_LINK:
            case VIEW_TYPE_ITEM:

                viewHolder.allIcon.setImageResource(R.drawable.list_cal_icon_03);
                viewHolder.allText.setText(item.getcalTitle());
                break;
            case VIEW_TYPE_MY: {
                bindColor(item, viewHolder.colorIcon);
                viewHolder.nameText.setText(item.getcalTitle());
            }
			break;
            case VIEW_TYPE_EVENT: {
				bindColor(item, viewHolder.colorIcon);
				viewHolder.nameText.setText(item.getcalTitle());
            }
            break;
            case VIEW_TYPE_TASK: {
				bindColor(item, viewHolder.colorIcon);
				viewHolder.nameText.setText(item.getcalTitle());
            }
            break;
            case VIEW_TYPE_MEMO: {
				bindColor(item, viewHolder.colorIcon);
				viewHolder.nameText.setText(item.getcalTitle());
            }
            break;
			case VIEW_TYPE_HOLIDAY:
			{
				bindColor(item, viewHolder.colorIcon);
				viewHolder.nameText.setText(item.getcalTitle());
			}
			break;
			case VIEW_TYPE_GOOGLE:
            {
				// Google rows get a fixed icon instead of a color chip; the item is stored as a
				// tag so the click handlers read back the item currently bound to this recycled
				// holder.
				viewHolder.colorIcon.setImageResource(R.drawable.cal_icon_google);
            	viewHolder.nameText.setText(item.getcalTitle());
                viewHolder.googleSettingIcon.setVisibility(View.VISIBLE);
                viewHolder.googleSettingIcon.setTag(item);

                viewHolder.googleSettingIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onGoogleSettingClick((CalendarItem) v.getTag());
                    }
                });
                viewHolder.googleDeleteIcon.setVisibility(View.VISIBLE);
                viewHolder.googleDeleteIcon.setTag(item);

                viewHolder.googleDeleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onDeleteClick((CalendarItem) v.getTag());
                    }
                });
            }
            break;
            default:
                break;
        }

        // Runs for every type; header holders have no llParent or divider, so both helpers return
        // early for them.
        updateSelection(item, viewHolder.llParent);
        updateDividerVisibility(position, viewHolder.divider);
    }

    /**
     * Draws the color chip only when the item has a color, and tags the item so the click handler
     * reports the item bound at click time.
     */
    private void bindColor(CalendarItem item, ImageView imageView )
	{
		String color = item.getcalColor();
		if(StringUtils.isNotEmpty(color))
		{
			imageView.setBackground(ImageUtils.createColorChipDrawable(context, color));
		}

		imageView.setTag(item);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CalendarItem clickItem = (CalendarItem) v.getTag();
				// Holiday chips are drawn but ignore clicks.
				if (clickItem.getCalTypeIndex() == VIEW_TYPE_HOLIDAY) {
					return;
				}

				if (listener != null)
					listener.onColorClick(clickItem);
			}
		});
	}

	@Override
	public int getItemViewType(int position) {
		CalendarItem item = items.get(position);
		return item.getCalTypeIndex();
	}

	@Override
	public int getItemCount() {
		// A null list shows zero rows.
		return items == null ? 0 : items.size();
	}

	/**
	 * Takes effect only when rows are bound again, for example after notifyDataSetChanged.
	 */
	public void setSelectedItem(CalendarItem item) {
		this.selectedItem = item;
	}

	/**
	 * A row is selected when its calType equals the selected one; for E, M, P and T the mcalSeq
	 * must also match, for G the calTypeSeq, and any other type matches on calType alone. Example:
	 * two "E" items with mcalSeq "3" and "5" do not match.
	 */
	private void updateSelection(CalendarItem item, LinearLayout vg) {
		if (vg == null || item == null || selectedItem == null) {
			return;
		}
		// Cleared first so a recycled row does not keep the selection of the item it showed
		// before.
		vg.setSelected(false);
		if (StringUtils.isEmpty(item.getcalType()) || StringUtils.isEmpty(selectedItem.getcalType())) {
			return;
		}
		if (item.getcalType().equals(selectedItem.getcalType())) {
			if (item.getcalType().equals("E") || item.getcalType().equals("M") || item.getcalType().equals("P") || item.getcalType().equals("T")) {
				if (StringUtils.isNotEmpty(item.getmcalSeq()) && StringUtils.isNotEmpty(selectedItem.getmcalSeq()) && item.getmcalSeq().equals(selectedItem.getmcalSeq())) {
					vg.setSelected(true);
				}
			} else if (item.getcalType().equals("G")) {
				if (StringUtils.isNotEmpty(item.getcalTypeSeq()) && StringUtils.isNotEmpty(selectedItem.getcalTypeSeq()) && item.getcalTypeSeq().equals(selectedItem.getcalTypeSeq())) {
					vg.setSelected(true);
				}
			} else {
				vg.setSelected(true);
			}
		}
	}

	// Hides the divider of the last row before a header row
	private void updateDividerVisibility(int position, View divider) {
		if (divider == null || items == null) {
			return;
		}
		divider.setVisibility(View.VISIBLE);
		// Example: with 5 items, position 3 hides its divider if item 4 is a header; position 4 is
		// last, so its divider stays visible.
		if (getItemCount() - 1 > position && getItemViewType(position + 1) == VIEW_TYPE_HEADER) {
			divider.setVisibility(View.GONE);
		} else {
			return;
		}
	}


	/**
	 * Callbacks for row clicks, color chip clicks (not sent for holidays), and the Google setting
	 * and delete icons.
	 */
	public interface ItemActionListener
	{
		void onItemClick(View v);
		void onColorClick(CalendarItem item);
		void onGoogleSettingClick(CalendarItem item);
		void onDeleteClick(CalendarItem item);
	}

}
