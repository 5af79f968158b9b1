/*
 * Shows the images from the device's external MediaStore in a three-column grid of square
 * thumbnails, newest first, and lets the user pick one or several. The chosen file paths go back
 * to the caller under EXTRA_IMAGE_SELECT_RESULT. The selection is kept in selectedImages, keyed by
 * image id. bindView reads it to draw the checks; check taps and results from the detail screen
 * write to it; the title buttons and the back key turn it into a path list. A folder picker opened
 * from the title narrows the grid to one bucket, and a thumbnail tap opens a detail screen that
 * returns its selection through onActivityResult.
 */
package com.ixriren.bizbox.next.tab.dialog;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.dialog.data.ImageDialogData;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.ScrollbarPanelGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImageSelectDialog extends BaseContentActivity {

	// gridview column은 3고정 (column width는 tab, phone이 대응 가능한 값으로 split한다)
	private final int numColumns = 3;
	public static final String EXTRA_IMAGE_SELECT_TYPE = "extra_image_select_type";
	public enum SelectMode { MULTI, ONE }
	
	/**
	 * MULTI lets the check buttons toggle freely, while ONE keeps at most one entry in
	 * selectedImages. The caller can override the mode with the enum name in
	 * EXTRA_IMAGE_SELECT_TYPE.
	 */
	private SelectMode selectMode = SelectMode.MULTI;
	/**
	 * Keyed by MediaStore image id, so selecting the same image twice keeps a single entry.
	 */
	private HashMap<String, ImageDialogData> selectedImages = new HashMap<String, ImageDialogData>();
	public static final String EXTRA_IMAGE_SELECT_RESULT = "extra_image_select_result";
	public static final String EXTRA_IS_TITLE_LABEL_SEND = "extra_is_title_label_send";
	public static final String EXTRA_SELECT_IMAGE_LIST_FROM_ATT_FILE = "extra_select_image_list_from_att_file";
	
	public static final int REQUEST_FOLDER_LIST = 100;
	public static final int REQUEST_SELECT_IMAGE = 101;
	
	public static final int IMAGE_TYPE_ALL = 10;
	public static final int IMAGE_TYPE_BUCKET = 11;
	
	private ImageAdapter imageAdapter;
	private ArrayList<String> folderList;
	/**
	 * Edge length in pixels of every square cell, computed once in onCreate and applied by
	 * bindView.
	 */
	private int columnWidth;
	/**
	 * Forwarded to the detail screen so it knows whether the grid shows all images or a single
	 * bucket.
	 */
	private int imageType = IMAGE_TYPE_ALL;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_image_select);
		
		// When the session check fails, setup stops here, leaving the adapter null and the grid
		// empty.
		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
            return;			
		}
		
		Intent intent = getIntent();
		if (intent.hasExtra(EXTRA_IMAGE_SELECT_TYPE)) {
			String typeName = intent.getStringExtra(EXTRA_IMAGE_SELECT_TYPE);
			// valueOf needs the exact enum name, such as "MULTI" or "ONE"; any other string throws
			// IllegalArgumentException.
			selectMode = SelectMode.valueOf(typeName);
		}
		
		boolean isTitleLabelSend = false;
		if (intent.hasExtra(EXTRA_IS_TITLE_LABEL_SEND)) {
			isTitleLabelSend = intent.getBooleanExtra(EXTRA_IS_TITLE_LABEL_SEND, false);
		}
		
		final CommonTitleView titlebar = getTitleView();
		titlebar.setLeftButton(CommonTitleView.TYPE_CANCEL);
		if (isTitleLabelSend) {
			titlebar.setRightButton(CommonTitleView.TYPE_SEND);
		} else {
			titlebar.setRightButton(CommonTitleView.TYPE_CONFIRM);
		}

		initDisplayOptions();

		final ScrollbarPanelGridView gridView = (ScrollbarPanelGridView) findViewById(R.id.gridview);
		imageAdapter = new ImageAdapter(this, R.layout.view_list_row_image_select, new ArrayList<ImageDialogData>());
		gridView.setAdapter(imageAdapter);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		
		// Subtracts the outer spacing on both sides and splits the rest three ways. For example, a
		// 1080 px wide screen with 12 px spacing gives (1080 - 24) / 3 = 352 px per cell.
		int width = (metrics.widthPixels - getResources().getDimensionPixelOffset(R.dimen.gridview_spacing) * 2) / 3;
		columnWidth = width;
		
		gridView.setNumColumns(numColumns);
		gridView.setColumnWidth( columnWidth );
		HashMap<String, Boolean> map = null;
		if (intent.hasExtra(EXTRA_SELECT_IMAGE_LIST_FROM_ATT_FILE)) {//이미 선택한 건을 여기서도 선택되게
			// Keys are file paths of images the caller already attached, and loadImages
			// pre-selects matching images. A key mapped to a null value is not treated as
			// selected.
			map = (HashMap<String, Boolean>) intent.getSerializableExtra(EXTRA_SELECT_IMAGE_LIST_FROM_ATT_FILE);
		}
		loadImages(map);

		gridView.setScrollBarPanel(R.layout.view_list_row_scrollbar_panel);
		gridView.getScrollBarPanel().setVisibility(View.GONE);

		gridView.setOnPositionChangedListener(new ScrollbarPanelGridView.OnPositionChangedListener() {

			@Override
			public void onPositionChanged(ScrollbarPanelGridView gridView, int firstVisibleItem, View scrollBarPanel) {

				// The adapter may have no item at this position while a reload is in progress, so
				// there is no date to show.
				if (imageAdapter == null || imageAdapter.getItem(firstVisibleItem) == null) {
					return;
				}
                    SimpleDateFormat transFormat = new SimpleDateFormat();
                    TextView tv = (TextView) scrollBarPanel.findViewById(R.id.tv_scrollbar_panel);
                    int formatStrId = R.string.chatting_interactive_scrollbar_date;
                    transFormat.applyPattern(getString(formatStrId));
                    // The floating scrollbar panel shows the last-modified time of the first
                    // visible image, formatted with the pattern from the string resource.
                    String pattern = transFormat.format(new Date(imageAdapter.getItem(firstVisibleItem).getImageFile().lastModified()));
                    if (pattern != null) {
                        tv.setText(pattern);
                    }
			}
		});
	}

	@Override
	public void onTitleButtonClick(int buttonType) {
		// 전송(10)/첨부(4) 버튼이면 선택 결과를 넘기고, 그 외에는 그냥 닫는다
		if (buttonType != CommonTitleView.TYPE_SEND && buttonType != CommonTitleView.TYPE_CONFIRM) {
			finish();
		} else {
			// With nothing selected, the activity closes without calling setResult, so the caller
			// sees the default cancelled result. The paths come out in HashMap order, not in the
			// order they were tapped.
			if (!selectedImages.isEmpty()) {
				ArrayList<String> selectResult = new ArrayList<String>();
				Iterator<String> iterator = selectedImages.keySet().iterator();
				while (iterator.hasNext()) {
					String withCastToString = iterator.next();
					selectResult.add(selectedImages.get(withCastToString).getImagePath());
				}
				Intent intent = new Intent();
				intent.putExtra(EXTRA_IMAGE_SELECT_RESULT, selectResult);
				setResult(RESULT_OK, intent);
			}
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back works like confirm: a non-empty selection is still returned as RESULT_OK before the
		// activity closes.
		if (!selectedImages.isEmpty()) {
			ArrayList<String> selectResult = new ArrayList<String>();
			Iterator<String> iterator = selectedImages.keySet().iterator();
			while (iterator.hasNext()) {
				String withCastToString = iterator.next();
				selectResult.add(selectedImages.get(withCastToString).getImagePath());
			}
			Intent intent = new Intent();
			intent.putExtra(EXTRA_IMAGE_SELECT_RESULT, selectResult);
			setResult(RESULT_OK, intent);
		}
		super.onBackPressed();
	}

	public void onClickTitle(CommonTitleView titleView) {
		// The folder picker is not offered while the grid is empty or was never built.
		if (imageAdapter == null || imageAdapter.isEmpty()) {
			return;
		}

		Intent intent = IntentFactory.createDetailIntent(true, IntentActions.ACTION_IMAGE_FOLDER_LIST);
		intent.putExtra("folder_list", folderList);
		// The chosen folder comes back in onActivityResult under REQUEST_FOLDER_LIST.
		startActivityForResult(intent, REQUEST_FOLDER_LIST);
		overridePendingTransition(R.anim.slide_in_up, android.R.anim.fade_out);

	}

	private void initDisplayOptions() {

		// -- 썸네일 표시 옵션
		if (thumbnailOptions == null) {
			// Memory caching is off and disk caching is on for thumbnails, EXIF orientation is
			// honoured, and the zero-length fade shows bitmaps at once. Three placeholder
			// drawables cover the loading, empty-URI and failure cases.
			thumbnailOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.down_thumnail_icon_image_s)
					.showImageForEmptyUri(R.drawable.down_thumnail_icon_untitle_s)
					.showImageOnFail(R.drawable.down_thumnail_icon_xls_s)
					.cacheInMemory(false)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(0))
					.build();
		}

	}

	private DisplayImageOptions thumbnailOptions;

	/**
	 * 로컬에서 이미지 받아오기
	 */
	private void loadImages(HashMap<String, Boolean> existImageMap) {
		// Resets to the all-images view. Existing selections in selectedImages are kept, so picks
		// made in another bucket survive a reload.
		imageType = IMAGE_TYPE_ALL;
		String[] filePathColumn = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID};
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn, null, null, null);
		try {
			if(cursor.moveToFirst()) {
				// The adapter is cleared only when the query returns at least one row, so an empty
				// result leaves the previous images on screen.
				if (!imageAdapter.isEmpty()) {
					imageAdapter.clear();
				}
				int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
				int imagePathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				int bucketIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
				do {
					ImageDialogData data = new ImageDialogData(cursor.getString(idIndex), cursor.getString(imagePathIndex), cursor.getString(bucketIdIndex));
					imageAdapter.add(data);
					// Pre-selects an image when its path appears in the caller's map. The match is
					// by path, while selectedImages itself is keyed by id.
					if (existImageMap != null && existImageMap.get(data.getImagePath()) != null) {
						selectedImages.put(data.getImageId(), data);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}

		// Sorting happens after all rows are added; the redraw is then posted 500 ms later on a
		// Handler for the thread that called this method.
		imageAdapter.sort(dateComparator);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				imageAdapter.notifyDataSetChanged();
			}
		}, 500);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_FOLDER_LIST) {
				if (!data.hasExtra("select_folder_list")) {
					return;
				}
				ImageDialogData selectFolder = data.getParcelableExtra("select_folder_list");

				// An id of "0" together with the bucket "TOTAL" marks the all-images entry, which
				// reloads everything and reapplies no caller pre-selection.
				if (selectFolder.getImageId().equals("0") && selectFolder.getBucketId().equals("TOTAL")) {
					loadImages(null);
					return;
				} else {
					imageType = IMAGE_TYPE_BUCKET;
				}

				String[] filePathColumn = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID};
				// Same projection as loadImages, but limited to the chosen bucket id. As in
				// loadImages, the old list is cleared only when this bucket has rows.
				Cursor cursor = getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn, MediaStore.Images.Media.BUCKET_ID + " = ?",
						new String[] { String.valueOf(selectFolder.getBucketId()) }, null);
				try {
					if(cursor.moveToFirst()) {
						int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
						int imagePathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						int bucketIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
						if (!imageAdapter.isEmpty()) {
							imageAdapter.clear();
						}
						do {
							ImageDialogData imageData = new ImageDialogData(cursor.getString(idIndex), cursor.getString(imagePathIndex), cursor.getString(bucketIdIndex));
							imageAdapter.add(imageData);
						} while (cursor.moveToNext());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (!cursor.isClosed()) {
						cursor.close();
					}
				}
				imageAdapter.sort(dateComparator);
				imageAdapter.notifyDataSetChanged();
			} else if (requestCode == REQUEST_SELECT_IMAGE) {
				if (data.hasExtra("select_data")) {
					ImageDialogData selectData = data.getParcelableExtra("select_data");
					// In ONE mode the single image picked in the detail screen replaces any
					// earlier pick; in MULTI mode it is added.
					switch (selectMode) {

					case ONE:
						selectedImages.clear();
						break;

					default:
						break;
					}
					selectedImages.put(selectData.getImageId(), selectData);
					
					imageAdapter.notifyDataSetChanged();
				}
				if (data.hasExtra("check_data")) {
					Map<String, ImageDialogData> checkMap = (Map<String, ImageDialogData>) data.getSerializableExtra("check_data");

					// add
					Iterator<String> iterator = checkMap.keySet().iterator();
					while (iterator.hasNext()) {
						String imageId = iterator.next();
						if (selectedImages.containsKey(imageId)) {
							continue;
						}
						selectedImages.put(imageId, checkMap.get(imageId));
					}
					
					imageAdapter.notifyDataSetChanged();
				} else if (data.hasExtra(EXTRA_IMAGE_SELECT_RESULT)) {
					// 상세보기에서 선택 결과가 넘어온 경우 결과를 전달하고 닫는다
					Map<String, ImageDialogData> selectImages = (Map<String, ImageDialogData>) data.getSerializableExtra(EXTRA_IMAGE_SELECT_RESULT);
					if (!selectImages.isEmpty()) {
						ArrayList<String> selectResult = new ArrayList<String>();
						Iterator<String> iterator = selectImages.keySet().iterator();
						while (iterator.hasNext()) {
							String withCastToString = iterator.next();
							selectResult.add(selectImages.get(withCastToString).getImagePath());
						}
						Intent intent = new Intent();
						intent.putExtra(EXTRA_IMAGE_SELECT_RESULT, selectResult);
						setResult(RESULT_OK, intent);
					}
					finish();
				}
			}
		}
	}

	/**
	 * Orders images newest first by lastModified. For example, with A at 2000 and B at 1000,
	 * compare(A, B) returns -1, so A comes first; equal times and null items compare as 0.
	 */
	private Comparator<ImageDialogData> dateComparator = new Comparator<ImageDialogData>() {
		
		@Override
		public int compare(ImageDialogData object1, ImageDialogData object2) {
			return compareByModified(object1, object2);
		}
		
		public int compareByModified(ImageDialogData object1, ImageDialogData object2) {
			if (object1 == null || object2 == null) {
				return 0;
			}
			if (object1.getImageFile().lastModified() < object2.getImageFile().lastModified()) {
				return 1;
			} else if (object1.getImageFile().lastModified() == object2.getImageFile().lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}
	};

	/**
	 * Grid adapter whose cells show selection state taken from selectedImages, so recycled views
	 * always match the map.
	 */
	class ImageAdapter extends BaseListAdapter<ImageDialogData> {

		public ImageAdapter(Context context, int layoutId, List<ImageDialogData> list) {
			super(context, layoutId, list);
		}

		@Override
		public void bindView(int position, final ImageDialogData item, View convertView, ViewGroup parent) {
			
			final View ROOT = convertView.findViewById(R.id.layout_image_select);
			ViewGroup.LayoutParams params = ROOT.getLayoutParams();
			// The layout params are replaced only when the width differs, which makes each
			// recycled cell square at columnWidth without rebuilding the params on every bind.
			if (params.width != columnWidth) {
				ROOT.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnWidth));
			}
			final ImageView imgThumb_ = (ImageView) ROOT.findViewById(R.id.img_select_grid);
			
			final View imgSelectedCheck = ROOT.findViewById(R.id.img_selected_check);
			final View imgSelectedStroke = ROOT.findViewById(R.id.img_selected_stroke);
			// Items without an image file stay in the list but their cell is hidden.
			if (item.getImageFile() != null) {
				
				ROOT.setVisibility(View.VISIBLE);
				if (selectedImages.get(item.getImageId()) != null) {
					imgSelectedCheck.setSelected(true);
					imgSelectedStroke.setVisibility(View.VISIBLE);
				} else {
					imgSelectedCheck.setSelected(false);
					imgSelectedStroke.setVisibility(View.GONE);
				}
				// The tag carries the item of the current binding, so the listener acts on
				// whichever image this recycled view now shows.
				imgSelectedCheck.setTag(item);
				imgSelectedCheck.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						ImageDialogData data = (ImageDialogData) view.getTag();
						if (data == null) {
							return;
						}
						
						switch (selectMode) {
						case MULTI:
							if (selectedImages.get(data.getImageId()) != null) {
								selectedImages.remove(data.getImageId());
								imgSelectedCheck.setSelected(false);
								imgSelectedStroke.setVisibility(View.GONE);
							} else {
								selectedImages.put(data.getImageId(), data);
								imgSelectedCheck.setSelected(true);
								imgSelectedStroke.setVisibility(View.VISIBLE);
							}
							break;
							
						case ONE:
							// In ONE mode the map is emptied first, and then every visible cell's
							// check is cleared. Off-screen cells pick up the change from the map
							// the next time they are bound.
							HashMap<String, ImageDialogData> selectImages = selectedImages;
							selectImages.clear();
							selectImages.put(data.getImageId(), data);
							GridView gridView = (GridView) findViewById(R.id.gridview);
							for (int i = 0; i < gridView.getChildCount(); i++) {
								View itemView = gridView.getChildAt(i);
								View imgSelectedCheck = itemView.findViewById(R.id.img_selected_check);
								View imgSelectedStroke = itemView.findViewById(R.id.img_selected_stroke);
								if (imgSelectedCheck.isSelected()) {
									imgSelectedCheck.setSelected(false);
									imgSelectedStroke.setVisibility(View.GONE);
								}
							}
							imgSelectedCheck.setSelected(true);
							imgSelectedStroke.setVisibility(View.VISIBLE);
							break;

						default:
							break;
						}
					}
				});
				imgThumb_.setTag(item);
				imgThumb_.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ImageDialogData data = (ImageDialogData) view.getTag();
						if (data == null) {
							return;
						}
						Intent intent = IntentFactory.createDetailIntent(true, IntentActions.ACTION_IMAGE_DETAIL);
						intent.putExtra("image_type", imageType);
						intent.putExtra("show_data", data);
						// The detail screen gets the current selection and mode. Its changes come
						// back as "select_data", "check_data" or a final result under
						// REQUEST_SELECT_IMAGE.
						intent.putExtra("check_data", selectedImages);
						intent.putExtra(EXTRA_IMAGE_SELECT_TYPE, selectMode.name());
						startActivityForResult(intent, REQUEST_SELECT_IMAGE);
					}
				});
				// The thumbnail is loaded from the item's URI string with the disk-cached options
				// built in initDisplayOptions.
				imageLoader.displayImage(item.getImageUriToString(), imgThumb_, thumbnailOptions);
			} else {
				ROOT.setVisibility(View.GONE);
			}
		}
	}
}
