/*
 * Activity that lists the device's external videos, newest modified first, in a three-column grid
 * of square thumbnails and returns the chosen file paths. onCreate reads the selection mode from
 * the intent, sizes the grid and fills the adapter through loadVideos. In MULTI mode, taps toggle
 * entries in selectedVideos and the counter text returns them. In ONE mode, a tap stores that
 * video and opens a preview, and onActivityResult returns or finishes depending on the preview's
 * result. Results go back as a string ArrayList under EXTRA_SELECTED_VIDEO.
 */
package com.ixriren.bizbox.next.tab.dialog;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.dialog.data.VideoDialogData;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class VideoSelectDialog extends BaseContentActivity {

	private static final String TAG = VideoSelectDialog.class.getSimpleName();
	public static final int MAX_SELECT_COUNT = 11;
	/**
	 * The result extra holds an ArrayList of file path strings, one per selected video.
	 */
	public static final String EXTRA_SELECTED_VIDEO = "selected_video";
	/** SelectType으로 onActivity결과 처리 시 단일 혹은 멀티 설정이 가능하다. */
	public static final String EXTRA_SELECT_TYPE = "select_type";

	public static final int REQUEST_CODE_DEFAULT = 100;

	/** 길게 눌러 Video 보기 화면으로 이동할 때의 request코드 */
	public static final int REQUEST_VIEW_VIDEO = 101;

	/** 단일 선택 시 Video 화면으로 이동하기 위한 request코드 */
	public static final int REQUEST_SINGLE_SELECT = 102;

	/**
	 * 멀티 선택 동작 설정
	 * MULTI     : 여러개 선택 가능
	 * ONE       : 한개만 선택 가능 (클릭시 바로 선택 화면으로 이동)
	 */
	public enum SelectType {
		MULTI, ONE
	}

	public static final int DEFAULT_PAGE_SIZE = 10;

	/**
	 * Stays ONE when the intent has no EXTRA_SELECT_TYPE extra.
	 */
	private SelectType selectType = SelectType.ONE;
	private ImageSelectAdapter adapter;
	/**
	 * Keyed by the MediaStore id as a string, so each video can be selected at most once. bindView
	 * reads it to redraw check marks when cells are recycled.
	 */
	private HashMap<String, VideoDialogData> selectedVideos = new HashMap<String, VideoDialogData>();
	// 한번에 보여줄 column 개수. 씸네일 크기 조절시 변경하면 이 부분도 바꿔줘야 한다.
	private final int columnCount = 3;
	// 썸네일사이즈
	private int thumbSize;
	private int pageSize = DEFAULT_PAGE_SIZE;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_video_select);

		BizboxNextApplication application = (BizboxNextApplication) getApplicationContext();

		// If the session check fails, setup stops here, leaving the adapter unset and the grid
		// empty.
		if (!application.checkSessionData(VideoSelectDialog.this)) {
			return;
		}

		Intent intent = getIntent();
		if (intent.hasExtra(EXTRA_SELECT_TYPE)) {
			// The extra must be the exact enum name, "MULTI" or "ONE"; any other string makes
			// valueOf throw IllegalArgumentException.
			selectType = VideoSelectDialog.SelectType.valueOf(intent.getStringExtra(EXTRA_SELECT_TYPE));
		}

		if (selectType == SelectType.ONE) {
			// Only MULTI mode shows the counter bar, whose text also acts as the button that
			// returns the selection.
			findViewById(R.id.layout_attach_file_select).setVisibility(View.GONE);
		} else if (selectType == SelectType.MULTI) {
			findViewById(R.id.layout_attach_file_select).setVisibility(View.VISIBLE);
		}
		// 선택된 이미지 수 표시.
		updateSelectedCount();

		findViewById(R.id.txt_attach_file_count).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				returnSelectedVideos();
			}
		});

		GridView grid = (GridView) findViewById(R.id.gridview);
		adapter = new ImageSelectAdapter(this, R.layout.view_list_row_video_select, new ArrayList<VideoDialogData>());
		grid.setAdapter(adapter);

		// Gaps exist only between columns, so three columns have two spacings. For example, a 1080
		// px wide screen with 6 px spacing gives (1080 - 12) / 3 = 356 px per thumbnail.
		int spacing = getResources().getDimensionPixelOffset(R.dimen.gridview_spacing) * (columnCount - 1);
		// dpi holds the display width in pixels, not a density value.
		int dpi = getResources().getDisplayMetrics().widthPixels;
		thumbSize = ((dpi - spacing) / columnCount);

		grid.setNumColumns(columnCount);
		grid.setColumnWidth(thumbSize);

		/*
		 * Video 파일을 불러들이기 위해서는 MediaStore.Video.Media.EXTERNAL_CONTENT_URI을 사용해
		 * ContentResolver로 Cursor를 만들면 된다.
		 * 원본 파일명을 불러오고 싶다면 _data칼럼을 출력하자. 마찬가지로 제목을 출력하고 싶다면 title 칼럼을 출력하자.
		 */
		String[] projection = new String[] {
				MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.TITLE,
				MediaStore.Video.Media.MIME_TYPE,
				MediaStore.Video.Media.SIZE,
				MediaStore.Video.Media.DURATION
		};

		final String orderBy = MediaStore.Video.Media.DATE_MODIFIED + " DESC";

		// Queries all external videos with the projection above and no filter, sorted by
		// modification time descending; the cursor goes straight to loadVideos.
		Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, orderBy);
		loadVideos(cursor);
	}

	/**
	 * 선택된 비디오 경로를 Result로 전달한다.
	 */
	private void returnSelectedVideos() {
		// With nothing selected, the user gets a toast and the activity stays open.
		if (selectedVideos.size() == 0) {
			Toast.makeText(this, getString(R.string.message_selected_video_not_found), Toast.LENGTH_LONG).show();
			return;
		}
		ArrayList<String> pathList = new ArrayList<String>();
		// HashMap keys have no defined order, so the returned paths need not follow tap order.
		for (String key : selectedVideos.keySet()) {
			pathList.add(selectedVideos.get(key).videoPath);
		}
		Intent intent = new Intent();
		intent.putExtra(EXTRA_SELECTED_VIDEO, pathList);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * 커서의 비디오 목록을 adapter에 채운다.
	 * @param cursor
	 */
	private void loadVideos(Cursor cursor) {
		// The adapter is cleared first so that repeated calls replace the list instead of
		// appending to it.
		pageSize = DEFAULT_PAGE_SIZE;
		if (!adapter.isEmpty()) {
			adapter.clear();
		}

		final int idIdx = cursor.getColumnIndex(MediaStore.Video.Media._ID);

		// moveToFirst returns false on an empty result, which leaves the grid empty.
		if (cursor.moveToFirst()) {
			do {
				VideoDialogData data = new VideoDialogData();
				long id = cursor.getLong(idIdx);
				data.videoId = String.valueOf(id);

				// 씸네일 구하기
				Bitmap thumb = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, null);

				data.thumbBitmap = thumb;

				// 경로 구하기
				data.videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
				data.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
				AppLog.log(TAG, data.title);
				data.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));

				data.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));

				data.duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));

				AppLog.log(TAG, data.mimeType);
				adapter.add(data);
			} while (cursor.moveToNext());
		}
	}

	/**
	 * Called on each tap and each bind, so the counter shows the current size of selectedVideos.
	 */
	private void updateSelectedCount() {
		// refresh select count
		((TextView) findViewById(R.id.txt_attach_file_count)).setText(String.format(getString(R.string.message_image_attch_counter),  selectedVideos.size()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the single-select preview is handled; results from REQUEST_VIEW_VIDEO are ignored.
		if (requestCode == REQUEST_SINGLE_SELECT) {
			if (resultCode == Activity.RESULT_OK) {
				// In ONE mode selectedVideos holds just the tapped video, so this returns that
				// single path.
				returnSelectedVideos();
			} else if (resultCode == RESULT_CANCELED) {
				// Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
				finish();
			}
		}
	}

	/**
	 * view를 표시하기 위한 adapter<br>
	 * 
	 */
	class ImageSelectAdapter extends BaseListAdapter<VideoDialogData> {

		public ImageSelectAdapter(Context context, int layoutId, List<VideoDialogData> data) {
			super(context, layoutId, data);
		}

		@Override
		public void bindView(int position, final VideoDialogData item, View view, ViewGroup parent) {
			View layoutOne = view.findViewById(R.id.layout_image_select);
			// Grid cells are recycled, so the square size is applied once per view and skipped
			// when the width already matches.
			if (layoutOne.getLayoutParams().width != thumbSize) {
				layoutOne.setLayoutParams(new AbsListView.LayoutParams(thumbSize, thumbSize));
			}
			ImageView img = (ImageView) layoutOne.findViewById(R.id.img_select_grid);
			TextView duration = (TextView) layoutOne.findViewById(R.id.tv_duration);
			View cicleFrameView = layoutOne.findViewById(R.id.img_selected_check); // 체크박스

			if (item.thumbBitmap == null) {
				// Returning here sets no listeners. A recycled view that later binds an item with
				// a thumbnail is made visible again below.
				layoutOne.setVisibility(View.GONE);
				return;
			}

			if (selectType == SelectType.ONE) {// 단일 선택일 경우 체크 박스를 없앤다.
				cicleFrameView.setVisibility(View.GONE);
			} else if (selectType == SelectType.MULTI) {// 멀티 선택일 경우 체크 박스를 보여준다.
				cicleFrameView.setVisibility(View.VISIBLE);
				// The check state comes from selectedVideos, not from the view, so a recycled cell
				// shows the right mark for its new item.
				if (selectedVideos.get(item.videoId) != null) {
					cicleFrameView.setSelected(true);
				} else {
					cicleFrameView.setSelected(false);
				}
			}

			layoutOne.setVisibility(View.VISIBLE);

			SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.video_selectdialog_date), BizboxNextApplication.getSavedLocale(getContext()));
			// The duration in milliseconds is formatted as a moment after the epoch. For example,
			// 65000 ms is one minute and five seconds past it, printed with the resource pattern
			// and the saved locale.
			Date d = new Date(item.duration);
			String time = dateFormat.format(d);
			duration.setText(time + "");
			updateSelectedCount();

			// Listeners read the item back from the tag at click time, so they act on whatever
			// item the cell holds then.
			layoutOne.setTag(item);
			layoutOne.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					VideoDialogData tag = (VideoDialogData) v.getTag();
					if (tag == null) {
						return;
					}
					View selectedCheck = v.findViewById(R.id.img_selected_check);

					switch (selectType) {
						case MULTI:
							// MULTI taps toggle: a second tap on a selected video removes it and
							// clears its check mark.
							if (selectedVideos.get(tag.videoId) != null) {
								selectedVideos.remove(tag.videoId);
								selectedCheck.setSelected(false);
							} else {
								selectedVideos.put(tag.videoId, tag);
								selectedCheck.setSelected(true);
							}
							break;
						case ONE:
							// ONE mode keeps at most one entry, so returnSelectedVideos returns
							// exactly this video when the preview reports OK.
							selectedVideos.clear();
							selectedVideos.put(tag.videoId, tag);
							// The preview receives the file path and MIME type, and its result
							// comes back through onActivityResult with REQUEST_SINGLE_SELECT.
							Intent viewIntent = IntentFactory.createDetailIntent(true, IntentActions.VIDEO_PREVIEW);
							viewIntent.putExtra("extra_path", tag.videoPath);
							viewIntent.putExtra("extra_mime_type", tag.mimeType);
							startActivityForResult(viewIntent, REQUEST_SINGLE_SELECT);
							break;
					}

					updateSelectedCount();
				}
			});

			layoutOne.setTag(item);
			layoutOne.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View view) {
					VideoDialogData tag = (VideoDialogData) view.getTag();
					if (tag == null) {
						return false;
					}
					Toast.makeText(getBaseContext(), tag.videoPath, Toast.LENGTH_SHORT).show();
					AppLog.log(TAG, "VideoSelectDialog.ImageSelectAdapter.onDrawListView(...).new OnLongClickListener() {...}.onLongClick()" + tag.mimeType);
					Intent videoImage = new Intent(Intent.ACTION_VIEW);
					// The viewer gets a content URI built from the MediaStore id rather than the
					// file path, together with the stored MIME type.
					Uri videoUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.parseLong(tag.videoId));
					videoImage.setDataAndType(videoUri, tag.mimeType);
					startActivityForResult(videoImage, REQUEST_VIEW_VIDEO);
					// Returning true consumes the long press, so the short-click
					// listener does not fire after release.
					return true;
				}
			});

			img.setImageBitmap(item.thumbBitmap);
		}
	}

}
