/*
 * Binds task list rows with a status color, task name, owner name, start and end dates with a day
 * count, and a progress rate. The status code is a numeric index into a fixed color table, and the
 * dates are reformatted from eight-digit strings with a localized pattern.
 */
package com.ixriren.bizbox.next.tab.wms.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.wms.data.WmsTodoListData;

import java.util.List;

/**
 * 과제 목록 리스트 어댑터
 *
 */
public class TodoListAdapter extends BaseListAdapter<WmsTodoListData> {
	
	/**
	 * Pattern of startDate and endDate as received: eight digits for year, month and day.
	 */
	private final String DATE_FORMAT = "yyyyMMdd";
	
	public TodoListAdapter(Context context, int resId, List<WmsTodoListData> todoList) {
		super(context, resId, todoList);
	}

	@Override
	public void bindView(int pos, WmsTodoListData todoListData, View view, ViewGroup parent) {
		// 상태
		View vStatus = view.findViewById(R.id.view_status);
		TextView title = (TextView) view.findViewById(R.id.tv_title);
		TextView name = (TextView) view.findViewById(R.id.tv_name);
		TextView date = (TextView) view.findViewById(R.id.tv_date);
		TextView percent = (TextView) view.findViewById(R.id.tv_percent);
		
		// Indexed by jobStatus: 0 gives wms_col2, 1 wms_col1, 2 wms_col5, 3 wms_col3, 4 wms_col4
		// and 5 wms_col6; for example, status 2 colors the bar wms_col5.
		int[] colorRes = {
				R.color.wms_col2,
				R.color.wms_col1,
				R.color.wms_col5,
				R.color.wms_col3,
				R.color.wms_col4,
				R.color.wms_col6};
		
		if (StringUtils.isNotEmpty(todoListData.getJobStatus())) {
			try {
				// A non-numeric status, or a number outside 0–5 such as 7, throws here; the catch
				// prints the stack trace and the bar keeps its previous color.
				int statusColor = colorRes[Integer.parseInt(todoListData.getJobStatus())];
				vStatus.setBackgroundColor(getContext().getResources().getColor(statusColor));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// An empty status makes the bar transparent.
			vStatus.setBackgroundColor(Color.TRANSPARENT);
		}
		
		// 과제명 설정
		title.setText(todoListData.getJobName());
		
		// 이름 설정
		String unkName = getContext().getResources().getString(R.string.unknown);
		// The owner name comes only from the list data, with no organization lookup, falling back
		// to the unknown label.
		String nameStr = StringUtils.isNotEmpty(todoListData.getJobOwnerEmpName()) ? todoListData.getJobOwnerEmpName() : unkName;
		name.setText(nameStr);
		
		// 날짜 설정
		String sDate = "";
		String eDate = "";
		
		// Only null dates are skipped; a missing date becomes an empty string in the combined
		// text.
		if (todoListData.getStartDate() != null) {
			sDate = StringUtils.convertDateFormat(todoListData.getStartDate(), DATE_FORMAT, getContext().getString(R.string.wms_todo_list_date));
		}
		if (todoListData.getEndDate() != null) {
			eDate = StringUtils.convertDateFormat(todoListData.getEndDate(), DATE_FORMAT, getContext().getString(R.string.wms_todo_list_date));
		}
		
		// The wms_workdateInfo resource receives the formatted start date, the end date and the
		// job day count as its three arguments.
		date.setText(getContext().getString(R.string.wms_workdateInfo, sDate, eDate, todoListData.getJobDays()));
		
		// 과제 진행률 설정
		percent.setText(getContext().getString(R.string.wms_workrate, todoListData.getProcessRate()));
	}
	
	
}
