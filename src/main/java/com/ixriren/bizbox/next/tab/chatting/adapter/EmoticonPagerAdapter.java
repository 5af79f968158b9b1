/*
 * Splits a list of medium emoticon codes into fixed pages of ten, each shown as a grid backed by
 * an EmoticonAdapter. The constructor decides how many codes to request, getCount derives the page
 * count from how many arrived, and instantiateItem cuts out the slice for a page.
 */
package com.ixriren.bizbox.next.tab.chatting.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.chatting.data.ChatEmoticonInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChatEmoticonInfo.OnEmoticonSelectListener;

import java.util.ArrayList;

public class EmoticonPagerAdapter extends PagerAdapter {
	private Activity activity;

	/**
	 * Used for the requested count, the page count and each page's start index.
	 */
	private static final int EMOTICONS_PER_PAGE = 10;
	private OnEmoticonSelectListener listener;
	private ArrayList<String> emoticonCodes;

	public EmoticonPagerAdapter(Activity a, NextSContext sContext, OnEmoticonSelectListener listener) {
		super();

		int emoticonMSize = EMOTICONS_PER_PAGE;
		// Requests 10 codes, or 60 when the context passes isSetUpVersionCheck(223).
		if(sContext != null && sContext.isSetUpVersionCheck(223)) emoticonMSize *= 6;

		ChatEmoticonInfo emoticonInfo = ChatEmoticonInfo.getInstance(a);
		this.emoticonCodes = emoticonInfo.getPureEmoticonCodeCodes(ChatEmoticonInfo.EmoticonSizeKind.EMOTICON_M, emoticonMSize);

		this.activity = a;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		double countPerPage = (double) EMOTICONS_PER_PAGE;
		double emoticonCount = (double) this.emoticonCodes.size();
		// Rounds up so a partial last page still counts. For example, 60 codes make 6 pages, and
		// 23 codes make ceil(2.3) = 3 pages, the last holding 3.
		double pageCount = Math.ceil(emoticonCount / countPerPage);
		return (int) pageCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object key) {
		return view == key;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = this.activity.getLayoutInflater().inflate(R.layout.view_emoticons_grid, null);

		// 현재 페이지의 첫 번째 이모티콘 위치
		int firstIndex = position * EMOTICONS_PER_PAGE;

		ArrayList<String> pagingCodes = new ArrayList<String>();
		for ( int index = firstIndex; index < firstIndex + EMOTICONS_PER_PAGE; index++ ) {
			// Ends the last, partial page at the end of the list.
			if ( index >= this.emoticonCodes.size() ) {
				break;
			}
			String code = this.emoticonCodes.get(index);
			pagingCodes.add( code );
		}

		GridView grid = (GridView) view.findViewById(R.id.emoticons_grid);
		// The page position is passed as the adapter's page index.
		EmoticonAdapter adapter = new EmoticonAdapter(this.activity.getApplicationContext(), pagingCodes, position, this.listener);
		grid.setAdapter(adapter);

		((ViewPager) container).addView(view);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
