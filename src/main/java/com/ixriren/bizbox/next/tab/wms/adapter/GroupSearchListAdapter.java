/*
 * Binds group search result rows, each showing a group's path name and a check mark. The path is
 * shortened in the middle to fit the row width, and the search keyword is colored. Callers set the
 * row width, the keyword and the selected group before binding. The selection is matched by
 * prjGroupSeq, not by object identity, and unselected rows alternate two background colors by
 * position.
 */
package com.ixriren.bizbox.next.tab.wms.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.total_search.data.SearchTextColorChanger;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.wms.data.WmsGroupSearchListData;

import java.util.List;

public class GroupSearchListAdapter extends BaseListAdapter<WmsGroupSearchListData> {
	/**
	 * Matched against each row by prjGroupSeq; null means no row is checked.
	 */
	private WmsGroupSearchListData selectedGroup;
	private String searchKeyword;
	/**
	 * Row width in pixels used for the exact measure in bindView; it stays 0 until setWidth is
	 * called.
	 */
	private int width;

	public GroupSearchListAdapter(Context context, int resId, List<WmsGroupSearchListData> groupList) {
		super(context, resId, groupList);
	}

	public void setSelectedGroup(WmsGroupSearchListData data) {
		selectedGroup = data;
	}

	public WmsGroupSearchListData getSelectedGroup() {
		return selectedGroup;
	}

	public void setSearchKeyword(String searchKeyword) {
		this.searchKeyword = searchKeyword;
	}

	public String getSearchKeyword() {
		return searchKeyword;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public void bindView(int position, final WmsGroupSearchListData data, View view, ViewGroup parent) {

		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		ImageView ivCheck = (ImageView) view.findViewById(R.id.iv_check);

		// 화면의 밖에서 View의 width, height를 조정함. 텍스트가 말줄임표 처리 되어야 하는지 알아야 하기 때문.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// Measuring with an exact width and unbounded height gives tvName a measured width even
		// before the row is on screen, which the ellipsize call below needs.
		view.measure(widthSpec, heightSpec);

		// Shortens the path in the middle so both its start and its end stay visible, using the
		// label's paint and its measured width.
		String ellipsizeStr = (String) TextUtils.ellipsize(data.getPathName(), tvName.getPaint(), tvName.getMeasuredWidth(),
				TextUtils.TruncateAt.MIDDLE);

		Spannable testSpannable = SearchTextColorChanger.getSearchTextColorChange(searchKeyword, ellipsizeStr,
				ContextCompat.getColor(getContext(), R.color.textcol6));
		// When no colored text is returned, the full, unshortened path name is shown instead.
		if (testSpannable == null) {
			tvName.setText(data.getPathName());
		} else {
			tvName.setText(testSpannable);
		}

		// The selected group is checked for null first, so with no selection every row is
		// unchecked.
		boolean isSelected = selectedGroup != null ? selectedGroup.getPrjGroupSeq().equals(data.getPrjGroupSeq()) : false;
		if (isSelected) {
			ivCheck.setImageResource(R.drawable.icon_check);
		} else {
			ivCheck.setImageDrawable(null);
		}
		// The selected color takes precedence over striping; otherwise odd positions such as 3 (3
		// % 2 == 1) get bgcol8 and even ones get bgcol2.
		if (isSelected) {
			view.setBackgroundColor(getContext().getResources().getColor(R.color.selcol1));
		} else if (position % 2 == 1) {
			view.setBackgroundColor(getContext().getResources().getColor(R.color.bgcol8));
		} else {
			view.setBackgroundColor(getContext().getResources().getColor(R.color.bgcol2));
		}
	}

}
