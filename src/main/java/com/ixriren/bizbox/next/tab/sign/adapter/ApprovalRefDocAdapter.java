package com.ixriren.bizbox.next.tab.sign.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalRefDocInfo;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.List;

/**
 * 전자결재/참조문서 Adapter
 */
public class ApprovalRefDocAdapter extends BaseListAdapter<ApprovalRefDocInfo> {
	/**
	 * Stored but not read by bindView here.
	 */
	private boolean checkMode;

	/**
	 * Instantiates a new ref approval adapter.
	 *
	 * @param context
	 *            the context
	 * @param id
	 *            the id
	 * @param list
	 *            the list
	 */
	public ApprovalRefDocAdapter(Context context, int id, List<ApprovalRefDocInfo> list) {
		super(context, id, list);
	}

	/**
	 * 체크 모드 설정
	 *
	 * @param check
	 *            -boolean : 체크플래그(체크상태<T>, 일반상태<F>)
	 */
	@Override
	public void setPending(boolean check) {
		checkMode = check;
	}

	@Override
	public void bindView(int position, ApprovalRefDocInfo data, View view, ViewGroup parent) {
		TextView tvTitle = (TextView) view.findViewById(R.id.name);/* < 참조제목 */
		tvTitle.setText(data.getDocTitle());
	}

}
