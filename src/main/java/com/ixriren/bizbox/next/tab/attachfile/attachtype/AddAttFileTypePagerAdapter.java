/*
 * Splits a list of attachment-type items into ViewPager pages, each page a two-row GridView backed
 * by its own AddAttFileTypeAdapter over that page's slice. The constructor rounds the page size up
 * to an even number and pads the shared list with NONE fillers so the last page is full. getCount
 * and instantiateItem both work from that padded list. Taps from every page go to the single
 * listener passed in.
 */
package com.ixriren.bizbox.next.tab.attachfile.attachtype;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AddAttFileType;
import com.ixriren.bizbox.next.tab.attachfile.data.AddAttFileTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class AddAttFileTypePagerAdapter extends PagerAdapter {
	
	private static final int PAGE_SIZE = 8;
	private int itemsPerPage = 0;
	private int numColumns = 0;
	private List<AddAttFileTypeInfo> items = null;
	private Activity activity = null;
	private AddAttFileTypeListener listener = null;
	
	public AddAttFileTypePagerAdapter(Activity activity, List<AddAttFileTypeInfo> items, AddAttFileTypeListener listener){
		this(activity, items, listener, PAGE_SIZE);
	}
	public AddAttFileTypePagerAdapter(Activity activity, List<AddAttFileTypeInfo> items, AddAttFileTypeListener listener, int itemsPerPage){
		this.activity = activity;
		this.listener = listener;
		this.items = items;
		this.itemsPerPage = itemsPerPage;
		
		// An odd page size is raised by one so the cells split evenly into two rows; for example 7
		// becomes 8, giving numColumns 4.
		int temp = itemsPerPage%2;
		if(temp>0){
			this.itemsPerPage += temp;
		}
		
		this.numColumns = this.itemsPerPage/2;
		
		// fill the last page with empty cells
		int page = 0;
		// Padding adds to the caller's list in place, so that list must accept add. Example: 10
		// items at 8 per page gives 10 % 8 = 2, so 6 NONE cells are appended, making 16 items on
		// two pages. A null or empty list gets no padding.
		if(this.items!=null && this.items.size()!=0){
			page = this.items.size()%this.itemsPerPage;
		}
		if(page>0) page = this.itemsPerPage-page;
		
		if(page>0){
			for(int i=0 ; i<page ; i++){
				this.items.add(new AddAttFileTypeInfo(AddAttFileType.NONE, null));
			}
		}
	}
	
	public int getItemsPerPage(){
		return this.itemsPerPage;
	}
	
	@Override
	public int getCount() {
		int total = 0;
		if(this.items!=null){
			total = this.items.size();
		}
		// After padding, the size divides evenly by the page size; a null or empty list gives zero
		// pages.
		return (int)Math.ceil((double)total/itemsPerPage);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.view_add_attachfile_grid, null);
		
		// Page p covers indexes from p*itemsPerPage up to the next page's start, capped at the
		// list size.
		int startIndex = itemsPerPage*position;
		ArrayList<AddAttFileTypeInfo> pageData = new ArrayList<AddAttFileTypeInfo>();
		int total = 0;
		if(this.items!=null) total = this.items.size();
		for(int i=startIndex; i<(startIndex+itemsPerPage) && i<total ; i++){
			pageData.add(this.items.get(i));
		}
		GridView grid = (GridView) view.findViewById(R.id.add_attchfile_grid);
		grid.setNumColumns(numColumns);
		grid.setAdapter(new AddAttFileTypeAdapter(activity.getApplicationContext(), pageData, position, AddAttFileTypePagerAdapter.this.listener));
		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	

}
