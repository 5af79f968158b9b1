/*
 * Fills comment list rows from WmsCommentListData items: author name, display date, linkified
 * contents, a depth marker for reply entries and a selected background. The author name comes from
 * the organization data when the creator is found there, else from the item's own createName, else
 * a localized unknown label. The date text is built by the item itself with the adapter's shared
 * Calendar, and the sContext given at construction is passed to LinkUtils for every row.
 */
package com.ixriren.bizbox.next.tab.wms.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.utils.LinkUtils;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.wms.data.WmsCommentListData;

import java.util.Calendar;
import java.util.List;

/**
 * 코멘트(등록내용) 목록 리스트 어댑터
 *
 */
public class CommentListAdapter extends BaseListAdapter<WmsCommentListData> {
	
	/**
	 * One Calendar is created per adapter and handed to getDispSendDate on every bind rather than
	 * being created for each row.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Kept only so it can be passed to LinkUtils.linkifyView when contents are bound.
	 */
	private NextSContext sContext;

	public CommentListAdapter(Context context, NextSContext sContext, int resId, List<WmsCommentListData> commentList) {
		super(context, resId, commentList);
		this.sContext = sContext;
	}

	@Override
	public void bindView(int pos, final WmsCommentListData commentListData, View view, ViewGroup parent) {
		
		ImageView ivDepth = (ImageView) view.findViewById(R.id.iv_depth);
		TextView name = (TextView) view.findViewById(R.id.tv_name);
		TextView date = (TextView) view.findViewById(R.id.tv_date);
		TextView content = (TextView) view.findViewById(R.id.tv_comment);
		
		// The background container follows the item's own selected flag, set true or false on
		// every bind.
		view.findViewById(R.id.ll_wms_comment_listbg).setSelected(commentListData.isSelected());
		
		// Data types 3 and 4 show the depth indicator; every other type sets it to GONE
		// explicitly, so a reused row does not keep the marker.
		if (commentListData.getDataType() == 3 /* 댓글 */ 
				|| commentListData.getDataType() == 4 /* 대 댓글 */) {
			ivDepth.setVisibility(View.VISIBLE);
		} else {
			ivDepth.setVisibility(View.GONE);
		}
		
		// 작성자 이름 설정
		String unkName = getContext().getResources().getString(R.string.unknown);
		String nameStr = StringUtils.isNotEmpty(commentListData.getCreateName()) ? commentListData.getCreateName() : unkName;
		EmployeeInfo employee = findEmployeeInfo(commentListData.getCreateSeq());
		// Name priority is the employee's custom name, then createName, then the unknown label;
		// for example an empty createName with no employee match shows the unknown string.
		nameStr = employee != null ? employee.getCustomName(getContext(), true) : nameStr;
		name.setText(nameStr);
		
		// 작성날짜
		if (StringUtils.isNotEmpty(commentListData.getCreateDate())) {
			date.setText(commentListData.getDispSendDate(getContext(), calendar));
		}
		
		if (StringUtils.isNotEmpty(commentListData.getContents())) {
			content.setText(commentListData.getContents());
		}
		
		// Runs after the contents are set, so links are applied to this row's text.
		LinkUtils.linkifyView(sContext, content, null);
	}
	
	/**
	 * 사원 정보 가져오기
	 * 
	 * @param empSeq
	 * @return {@link EmployeeInfo}
	 */
	public EmployeeInfo findEmployeeInfo(String empSeq) {
		// Callers treat a null result as no match and keep the name taken from the list data.
		return OrganizeHelper.getInstance(getContext()).getEmployee(empSeq, true);
	}
	
}
