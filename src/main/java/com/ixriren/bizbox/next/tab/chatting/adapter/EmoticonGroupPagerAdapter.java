/*
 * Pages emoticons in groups whose sizes come from pageSizes. Page 0 shows the recent emoticons
 * from PreferenceStore, and each later page shows the next consecutive slice of medium codes. The
 * constructor requests as many codes as pages 1 onward hold in total. Each page builds a grid
 * backed by an EmoticonAdapter. Because getItemPosition returns POSITION_NONE,
 * notifyDataSetChanged rebuilds every page.
 */
package com.ixriren.bizbox.next.tab.chatting.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.chatting.data.ChatEmoticonInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChatEmoticonInfo.EmoticonSizeKind;
import com.ixriren.bizbox.next.tab.chatting.data.ChatEmoticonInfo.OnEmoticonSelectListener;

import java.util.ArrayList;

public class EmoticonGroupPagerAdapter extends PagerAdapter {
	private Activity activity;

	private OnEmoticonSelectListener listener;
	private ArrayList<String> emoticonCodes;
	/**
	 * pageSizes[i] is the number of codes on page i, and the array length is the page count. Entry
	 * 0 is not counted, because page 0 shows recents.
	 */
	private int[] pageSizes;

	public EmoticonGroupPagerAdapter(Activity a, NextSContext sContext, OnEmoticonSelectListener listener, int[] pageSizes) {
		super();

		int emoticonMSize = 0;
		if(pageSizes != null) {
			// For example, {0, 20, 20, 8} requests 20 + 20 + 8 = 48 codes.
			for(int i = 1;i < pageSizes.length; i++) {
				emoticonMSize += pageSizes[i];
			}
		}

		ChatEmoticonInfo emoticonInfo = ChatEmoticonInfo.getInstance(a);
		this.emoticonCodes = emoticonInfo.getPureEmoticonCodeCodes(EmoticonSizeKind.EMOTICON_M, emoticonMSize);

		this.activity = a;
		this.listener = listener;
		this.pageSizes = pageSizes;
	}

	@Override
	public int getCount() {
		return (pageSizes == null)? 0 : pageSizes.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object key) {
		return view == key;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = this.activity.getLayoutInflater().inflate(R.layout.view_emoticons_grid_new, null);

		GridView emoticonGridView = (GridView)view.findViewById(R.id.emoticons_grid);
		TextView emoticonEmptyTextView = (TextView)view.findViewById(R.id.emoticons_empty_txt);

		ArrayList<String> sourceCodes = new ArrayList<String>();
		// Visibility is reset on each new page; only an empty recent list hides the grid and shows
		// the empty text.
		if(emoticonGridView.getVisibility() != View.VISIBLE) emoticonGridView.setVisibility(View.VISIBLE);
		if(emoticonEmptyTextView.getVisibility() != View.GONE) emoticonEmptyTextView.setVisibility(View.GONE);

		// 최근 항목
		if(position == 0) {
			PreferenceStore prefStore = PreferenceStore.getInstance(activity);
			sourceCodes = prefStore.getRecentEmoticons();
			if(sourceCodes == null || sourceCodes.isEmpty()) {
				emoticonGridView.setVisibility(View.GONE);
				emoticonEmptyTextView.setVisibility(View.VISIBLE);
			}
		}
		else {
			int firstIndex = 0;
			// Skips the sizes of pages 1 to position-1. For example, with {0, 20, 20, 8}, page 3
			// starts at 40 and takes indices 40 to 47.
			for(int i = 1;i < position;i++) firstIndex += this.pageSizes[i];

			int perPageSize = pageSizes[position];
			for ( int index = firstIndex; index < firstIndex + perPageSize; index++ ) {
				// Stops early when fewer codes came back than the page sizes ask for.
				if ( index >= this.emoticonCodes.size() ) {
					break;
				}
				String code = this.emoticonCodes.get(index);
				sourceCodes.add( code );
			}
		}

		// The page position is passed as the adapter's page index.
		EmoticonAdapter adapter = new EmoticonAdapter(this.activity.getApplicationContext(), sourceCodes, position, this.listener);
		emoticonGridView.setAdapter(adapter);

		((ViewPager) container).addView(view);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) { return POSITION_NONE; }
}
