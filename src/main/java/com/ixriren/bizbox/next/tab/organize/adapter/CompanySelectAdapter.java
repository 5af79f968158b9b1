/*
 * Binds company entries to list rows, highlights the row whose cid matches the stored selected
 * cid, and on a tap stores that row's cid, redraws the list so the highlight moves, then passes
 * the company to the selection listener.
 */
package com.ixriren.bizbox.next.tab.organize.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.List;

/**
 * listview adapter for organize
 */
public class CompanySelectAdapter extends BaseListAdapter<CompInfo> {
	
	private SelectionListener<CompInfo> selectListener;
	private String selectedCid;
	
	public void setListener(SelectionListener<CompInfo> l) {
		
		selectListener = l;
	}
	
	public CompanySelectAdapter(Context context, int layout, List<CompInfo> data) {
		
		super(context, layout, data);
	}
	
	public void setSelectedCid(String cid) {
		
		selectedCid = cid;
	}
	
	@Override
	public void bindView(int position, final CompInfo item, View view, ViewGroup parent) {
		
		// setSelectedCid must be called before the first bind, because a null selectedCid makes
		// equals throw NullPointerException.
		if(selectedCid.equals(item.getCid())) {
			
			view.setSelected(true);
		}
		else {
			
			view.setSelected(false);
		}
		
		TextView compName = (TextView)view.findViewById(R.id.tv_comp_name);
		compName.setText(item.getCname());
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				selectedCid = item.getCid();
				notifyDataSetChanged();
				// A listener must be set before any row is tapped, since it is called without a
				// null check.
				selectListener.onItemSelected(item);
			}
		});
	}
}
