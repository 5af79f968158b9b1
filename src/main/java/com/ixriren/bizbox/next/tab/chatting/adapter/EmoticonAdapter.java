/*
 * Fills a grid with one clickable image per emoticon code from the list it is given. The cell size
 * is chosen once in the constructor and applied to every cell. Each bound view carries its code in
 * its tag, and a click passes that code to the listener. Images come from ChatEmoticonInfo's
 * medium-size drawable, with a separate fallback call when no drawable is returned.
 */
package com.ixriren.bizbox.next.tab.chatting.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.chatting.data.ChatEmoticonInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChatEmoticonInfo.EmoticonSizeKind;
import com.ixriren.bizbox.next.tab.chatting.data.ChatEmoticonInfo.OnEmoticonSelectListener;

import java.util.ArrayList;

public class EmoticonAdapter extends BaseAdapter {

	private Context context;
	// 항목 클릭 이벤트 리스너
	private OnEmoticonSelectListener listener;

	// 출력 아이템 코드 목록
	private ArrayList<String> emoticonCodes;
	/**
	 * Kept only so callers can read it back through getPageIndex; rendering does not use it.
	 */
	private int pageIndex = 0;

	@Override
	public Object getItem(int position) {
		return this.getEmoticonCode(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they are not stable if the list changes.
		return position;
	}

	/**
	 * Cell width and height in pixels, converted from dp once in the constructor.
	 */
	private int itemWidth = 0;
	private int itemHeight = 0;

	/** Emoticons 뷰에서 사용 될 Adapter */
	public EmoticonAdapter(Context context,
			ArrayList<String> emoticons, int index, OnEmoticonSelectListener listener) {
		this.context = context;
		this.emoticonCodes = emoticons;
		this.pageIndex = index;
		this.listener = listener;

		NextSContext sContext = null;
		BizboxNextApplication app = (BizboxNextApplication) this.context.getApplicationContext();
		if (app != null) {
			sContext = app.getNextSContext();
		}
		// The cell is 85dp square when the context passes isSetUpVersionCheck(2436), otherwise
		// 80dp. For example, at density 2.0 these become 170px and 160px, since applyDimension
		// multiplies dp by density and the cast truncates.
		if (sContext != null && sContext.isSetUpVersionCheck(2436)) {
			this.itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, context.getResources().getDisplayMetrics());
			this.itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, context.getResources().getDisplayMetrics());
		}
		else {
			this.itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics());
			this.itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics());
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused; new ones are inflated without a parent.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.view_emoticons_item, null);
		}

		// position must be below getCount, because the list is indexed directly.
		final String firstCode = this.emoticonCodes.get(position);

		// 레이아웃에 정의 된 이미지 뷰로부터 현재 요소에 항목 출력
		ImageView imageView = (ImageView) convertView.findViewById(R.id.item);

		// The same fixed square size is set on every bind, so recycled views always get it.
		LayoutParams param = new LayoutParams(this.itemWidth, this.itemHeight);
		imageView.setLayoutParams(param);

		// 클릭 시 사용하기 위해 아이템 뷰에 이모티콘 코드 저장
		imageView.setTag(firstCode);
		// The handler reads the code from the view's tag, so it reports whatever code was last
		// bound to that view. Clicks are ignored when there is no tag or no listener.
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				if(tag == null) return;

				String emoticonCode = (String)tag;
				if (listener != null) {
					listener.selectedEmoticon(emoticonCode);
				}
			}
		});
		
		ChatEmoticonInfo emoticonInfo = ChatEmoticonInfo.getInstance(context);
		// When no registered medium drawable exists, the image view and code are handed to
		// applyLocalNotExsitEmoticon instead of setting an image here.
		Drawable dra = emoticonInfo.getRegiDrawableImage(context, firstCode, EmoticonSizeKind.EMOTICON_M);
		if(dra != null) imageView.setImageDrawable(dra);
		else emoticonInfo.applyLocalNotExsitEmoticon(context, imageView, firstCode, EmoticonSizeKind.EMOTICON_M);

		return convertView;
	}

	@Override
	public int getCount() {
		return this.emoticonCodes.size();
	}

	public String getEmoticonCode(int index) { return this.emoticonCodes.get(index); }

	public int getPageIndex() {
		return this.pageIndex;
	}
}
