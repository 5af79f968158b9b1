/*
 * Lists the device's image folders from MediaStore and returns the one the user taps to the
 * calling activity. It first collects every distinct bucket id from the external images table. It
 * then queries each bucket once, using the bucket's first image as its entry, and places a "TOTAL"
 * entry with id "0" ahead of the rest. The adapter labels row 0 after the parent of the external
 * storage directory and the other rows after each image's parent folder. A tap sends the row's
 * ImageDialogData back under SELECT_FOLDER_LIST_KEY with RESULT_OK.
 */
package com.ixriren.bizbox.next.tab.dialog;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.dialog.data.ImageDialogData;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ImageFolderSelectDialog extends BaseContentActivity {

	public static final String FOLDER_LIST_KEY 			= "folder_list";
	public static final String SELECT_FOLDER_LIST_KEY 	= "select_folder_list";
	private DisplayImageOptions displayOptions;
	private FolderAdapter folderAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_image_folder);

		// If the session check fails, onCreate stops before the list adapter and the media query
		// are set up.
		if(!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)){
			return;
		}

		initDisplayOptions();

		ListView folderListView = (ListView) findViewById(R.id.list);
		folderAdapter = new FolderAdapter(this, R.layout.view_list_row_folder_select, new ArrayList<ImageDialogData>());
		folderListView.setAdapter(folderAdapter);
		// Queries every external image with all columns. Only the bucket id column is read from
		// this cursor.
		Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		try {
			loadFolders(imageCursor);
		} finally {
			// The cursor is closed even if loadFolders throws.
			if (imageCursor != null) imageCursor.close();
		}
	}
	
	/**
	 * Cancels with an empty result intent and plays a slide-up exit animation, while goBack
	 * cancels without an intent or animation.
	 */
	public void onClickTitle(CommonTitleView v){
		setResult(RESULT_CANCELED, new Intent());
		finish();
		overridePendingTransition(R.anim.slide_out_up, android.R.anim.fade_in);
	}
	
	public void goBack(View v){
		setResult(RESULT_CANCELED);
		finish();
	}
	
	/**
	 * Sets the placeholder images for loading, empty and failed loads, caches on disk only,
	 * honours EXIF orientation, and fades images in over 300 ms.
	 */
	private void initDisplayOptions() {
		if (displayOptions == null) {
			displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.down_thumnail_icon_image_s)
					.showImageForEmptyUri(R.drawable.down_thumnail_icon_untitle_s).showImageOnFail(R.drawable.down_thumnail_icon_xls_s).cacheInMemory(false)
					.cacheOnDisk(true).considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300)).build();
		}
	}

	/**
	 * Collects the distinct bucket ids. A HashSet gives no fixed iteration order, so the folder
	 * order can differ between loads.
	 */
	private HashSet<String> bucketIds;
	
	/**
	 * Does nothing when the cursor has no rows.
	 */
	private void loadFolders(Cursor c) {

		if(c.moveToFirst()){

			if(folderAdapter.isEmpty()) {
				folderAdapter.clear();
			}
			if(bucketIds == null){
				bucketIds = new HashSet<String>();
			} else{
				bucketIds.clear();
			}

			// If reading a bucket id throws, the exception is only printed. The ids gathered so
			// far are kept, and an empty set returns below without notifying the adapter.
			try {
				int bucketIdIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);

				do {
					String bucketId = c.getString(bucketIdIndex);

					bucketIds.add(bucketId);

				} while (c.moveToNext());

			} catch (Exception e) {
				e.printStackTrace();
			}

			List<String> list = new ArrayList<String>();
			if(bucketIds.isEmpty()) return;
			list.addAll(bucketIds);
			Cursor memberCursor = null;
			// Runs one query per bucket, so N folders cost N extra queries on top of the first
			// one.
			for(int i = 0; i < list.size(); i++){

				memberCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
						MediaStore.Images.Media.BUCKET_ID + " = ?", new String[] { list.get(i) }, null);
				final int idIndex = memberCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
				final int dataIndex = memberCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				final int modifyDateIndex = memberCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);

				// Only the first image of each bucket is used as that folder's thumbnail and path.
				// The third constructor argument is the bucket id column.
				if (memberCursor.moveToFirst()) {
					// The TOTAL entry reuses the first bucket's first image as its thumbnail. It
					// is added only when that first bucket returns a row.
					if(i == 0) folderAdapter.add(new ImageDialogData("0", memberCursor.getString(dataIndex), "TOTAL"));
					folderAdapter.add(new ImageDialogData(memberCursor.getString(idIndex), memberCursor.getString(dataIndex), memberCursor.getString(modifyDateIndex)));
				}

				memberCursor.close();
			}

			folderAdapter.notifyDataSetChanged();
		}

	}
	
	class FolderAdapter extends BaseListAdapter<ImageDialogData> {

		public FolderAdapter(Context context, int layoutId, List<ImageDialogData> items) {
			super(context, layoutId, items);
		}
		
		@Override
		public void bindView(int position, ImageDialogData dataItem, View v, ViewGroup parent) {
			
			View folderView = v.findViewById(R.id.layout_folder_select);
			ImageView folderThumbView = (ImageView) folderView.findViewById(R.id.img_folder_thumb);
			TextView folderNameView = (TextView) folderView.findViewById(R.id.txt_folder_name);
			// Row 0 is treated as the TOTAL entry and named after the parent of the external
			// storage directory.
			if(position == 0) {
				folderView.setVisibility(View.VISIBLE);
				imageLoader.displayImage(dataItem.getImageUriToString(), folderThumbView, displayOptions);
				folderNameView.setText(Environment.getExternalStorageDirectory().getParentFile().getName());
				folderView.setTag(dataItem);
				folderView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ImageDialogData imageData = (ImageDialogData) v.getTag();
						if (imageData == null)
							return;
						// Before returning, the TOTAL entry's path is replaced with the external
						// storage directory's parent.
						imageData.setImagePath(Environment.getExternalStorageDirectory().getParent());
						Intent data = new Intent();
						data.putExtra(SELECT_FOLDER_LIST_KEY, imageData);

						setResult(RESULT_OK, data);
						finish();
						overridePendingTransition(0, R.anim.slide_out_up);
					}
				});
			} else if(position > 0 && dataItem.getImageFile() != null){
				// Rows whose ImageDialogData has no file are hidden with GONE instead of being
				// shown.
				folderView.setVisibility(View.VISIBLE);
				imageLoader.displayImage(dataItem.getImageUriToString(), folderThumbView, displayOptions);
				folderNameView.setText(dataItem.getImageFile().getParentFile().getName());
				folderView.setTag(dataItem);
				folderView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ImageDialogData imageData = (ImageDialogData) v.getTag();
						if (imageData == null)
							return;
						Intent data = new Intent();
						data.putExtra(SELECT_FOLDER_LIST_KEY, imageData);

						setResult(RESULT_OK, data);
						finish();
						overridePendingTransition(0, R.anim.slide_out_up);
					}
				});
			} else {
				folderView.setVisibility(View.GONE);
			}
			
		}

	}

}
