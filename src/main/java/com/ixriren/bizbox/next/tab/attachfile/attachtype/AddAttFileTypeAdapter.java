/*
 * Backs one grid page of attachment-type buttons: each cell shows its type's icon and label, and a
 * tap hands that cell's AddAttFileTypeInfo to the listener. Cells whose entry is null or of type
 * NONE are still returned but made invisible. A short page therefore keeps its grid slots filled,
 * and those filler cells do not react to taps.
 */
package com.ixriren.bizbox.next.tab.attachfile.attachtype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AddAttFileType;
import com.ixriren.bizbox.next.tab.attachfile.data.AddAttFileTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class AddAttFileTypeAdapter extends BaseAdapter {
	
	private Context context;
	private List<AddAttFileTypeInfo> items;
	/**
	 * The page index this adapter was built for; it is only stored and handed back by getPosition.
	 */
	private int position;
	private AddAttFileTypeListener listener = null;
	
	public AddAttFileTypeAdapter(Context context, ArrayList<AddAttFileTypeInfo> items, int i, AddAttFileTypeListener listener){
		this.context = context;
		this.items = items;
		this.position = i;
		this.listener = listener;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		if(view==null){
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.view_add_attachfile_item, null);
		}
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
		TextView textView = (TextView) view.findViewById(R.id.tv_label);
		
		// A recycled view still carries the previous item's tag, click handler, icon and text, so
		// all four are cleared before binding. Without this, a hidden filler cell reusing an old
		// view could still fire the earlier item's selection or show its content.
		view.setTag(null);
		view.setOnClickListener(null);
		imageView.setImageDrawable(null);
		textView.setText(null);
		
		AddAttFileTypeInfo addAttFileTypeInfo = this.items.get(i);
		if(addAttFileTypeInfo==null){
			view.setVisibility(View.INVISIBLE);
			return view;
		}else if(addAttFileTypeInfo.getAddAttFileType() == AddAttFileType.NONE){
			view.setVisibility(View.INVISIBLE);
			return view;
		}else{
			view.setVisibility(View.VISIBLE);
		}
		imageView.setImageResource(addAttFileTypeInfo.getAddAttFileType().getDrawableResId());
		textView.setText(addAttFileTypeInfo.getLabel());
		
		view.setTag(addAttFileTypeInfo);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The item is read back from the view's tag, so the handler reports whatever item
				// was last bound to this view; a null tag means nothing is bound and the tap is
				// ignored.
				Object obj = view.getTag();
				if(obj==null) return;
				AddAttFileTypeInfo addAttFileTypeInfo = (AddAttFileTypeInfo)obj;
				if(listener != null)
					listener.onTypeSelected(addAttFileTypeInfo);
			}
		});
		return view;
	}
	
	@Override
	public int getCount(){
		return this.items.size();
	}
	
	@Override
	public Object getItem(int i){
		return this.getItemAt(i);
	}
	public AddAttFileTypeInfo getItemAt(int i){
		return this.items.get(i);
	}
	
	@Override
	public long getItemId(int i){
		return i;
	}
	
	public int getPosition(){
		return this.position;
	}
	
}
