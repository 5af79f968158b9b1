/*
 * Binds one reply row of an article. It sets the row's selected state, indents the divider when
 * the next row is a type 3 or 4 reply, and shows the re icon, writer, time and linkified text.
 * Attachments whose extension maps to an image MIME type feed a per-row gallery through
 * ImageGalleryAdapter, which loads thumbnails with the shared ImageLoader and the options built in
 * the constructor. The attachment row shows the total file count and the first file name, and a
 * tap opens the attachment viewer with the whole list as JSON.
 */
package com.ixriren.bizbox.next.tab.board.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.attachfile.data.ImgSizeType;
import com.ixriren.bizbox.next.tab.board.data.ReplyListData;
import com.ixriren.bizbox.next.tab.download.data.ThumbnailFileList;
import com.ixriren.bizbox.next.tab.utils.LinkUtils;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 게시글 댓글 adapter
 */
public class ReplyListAdapter extends BoardAdapterBase<ReplyListData> {

	/**
	 * Built once by initImageOptions with loading, empty-URI and failure placeholders, disk
	 * caching only, EXIF orientation honored and a zero-length fade.
	 */
	private DisplayImageOptions imageOptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private MimeTypeMap mimeTypes;
	private Calendar calendar;
	private NextSContext sContext;

	public ReplyListAdapter(Context context, NextSContext sContext, int resourceId, List<ReplyListData> data) {
		super(context, resourceId, data);
		calendar = Calendar.getInstance();
		this.sContext = sContext;
		mimeTypes = MimeTypeMap.getSingleton();
		
		initImageOptions();
	}

	/**
	 * The null guard turns any later call into a no-op, so the options are built once per adapter.
	 */
	private void initImageOptions() {
		if (imageOptions == null) {
			imageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.down_thumnail_icon_image_s).showImageForEmptyUri(R.drawable.down_thumnail_icon_untitle_s)
					.showImageOnFail(R.drawable.down_thumnail_icon_xls_s)
					.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
					.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(0)) .build();
		}
	}
	
	/**
	 * Returns the platform MIME type for an extension, or null when the table has none; for
	 * example, "png" gives "image/png".
	 */
	public String mimeTypeOf(String fileExtsn) {
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		if (mime.getMimeTypeFromExtension(fileExtsn) != null) {
			return mime.getMimeTypeFromExtension(fileExtsn);
		}
		return null;
	}
	
	@Override
	public void bindView(final int position, final ReplyListData data, View convertView, ViewGroup parent) {
		// Selection here comes from the item's own flag, not from the base class's selected item.
		if (data.isSelected()) {
			convertView.setSelected(true);
		} else {
			convertView.setSelected(false);
		}
		
		// 다음줄
		View lineView = convertView.findViewById(R.id.include_w_line);
		// The last row has no next item, so its divider keeps zero margins.
		ReplyListData nextData = position + 1 < getCount() ? getItem(position + 1) : null;
		LinearLayout.LayoutParams lParam = (LinearLayout.LayoutParams) lineView.getLayoutParams();
		// When the next row is type 3 or 4, the divider is inset 14dp on both sides after
		// conversion with display metrics. At density 2.0 that comes to 28 pixels.
		if(nextData != null && (nextData.getDataType() == 3 
				|| nextData.getDataType() == 4)) {
			int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
					getContext().getResources().getDisplayMetrics());
			lParam.leftMargin = pixel;
			lParam.rightMargin = pixel;
		} else {
			lParam.leftMargin = 0;
			lParam.rightMargin = 0;
		}
		
		// re 아이콘 처리
		ImageView reImage = (ImageView) convertView.findViewById(R.id.iv_icon_re);
		// Types 3 and 4 are the rows that get the re icon.
		if(data.getDataType() == 3 || data.getDataType() == 4) {
			reImage.setVisibility(View.VISIBLE);
		} else {
			reImage.setVisibility(View.GONE);
		}

		// 이미지파일
		Gallery imageGallery  = (Gallery) convertView.findViewById(R.id.ll_attach_gallery);
		// 일반파일
		View fileAttached = convertView.findViewById(R.id.ll_attach_file);
		// 일반파일 미첨부 시 가변영역
		View vvDummyPadding = convertView.findViewById(R.id.vv_dummy_bottom_padding);
		
		// imageFiles starts empty on each bind, so a null file list leaves the gallery hidden.
		List<AttFileInfo> files = data.getFileList();
		List<AttFileInfo> imageFiles = new ArrayList<AttFileInfo>();
		String mimeType = "";
		if (files != null) {
			// mimeTytpe을 확인하여 이미지파일들을 추출한다.
			for (AttFileInfo file:files) {
				// For example, "jpg" maps to "image/jpeg" and goes into the gallery, while "pdf"
				// maps to "application/pdf" and is left out. Unknown extensions give null and are
				// skipped.
				mimeType = mimeTypes.getMimeTypeFromExtension(file.getFileExtsn());
				if (mimeType != null 
						&& mimeType.startsWith("image")) {
					imageFiles.add(file);
				}
			}
			
			// The attachment row counts all files, images included. Three images and one document
			// show a count of 4 here, while the gallery shows the three images. The dummy padding
			// takes the row's place when there are no files.
			if (files.size() > 0) {
				fileAttached.setVisibility(View.VISIBLE);
				vvDummyPadding.setVisibility(View.GONE);
				showAttachFiles(fileAttached, files);
			} else {
				fileAttached.setVisibility(View.GONE);
				vvDummyPadding.setVisibility(View.VISIBLE);
			}
		} else {
			fileAttached.setVisibility(View.GONE);
			vvDummyPadding.setVisibility(View.VISIBLE);
		}
		
		if (imageFiles.size() > 0) {
			imageGallery.setVisibility(View.VISIBLE);
			// A new gallery adapter is made on every bind, holding this row's images only.
			ImageGalleryAdapter galleryAdapter = new ImageGalleryAdapter(getContext(), R.layout.view_list_row_gallery_item, imageFiles);
			imageGallery.setAdapter(galleryAdapter);
		} else {
			imageGallery.setVisibility(View.GONE);
		}

		// 필수 텍스트
		TextView tvWriterName = (TextView) convertView.findViewById(R.id.tv_memo_writer);
		TextView tvSendTime = (TextView) convertView.findViewById(R.id.tv_memo_time);
		TextView tvReplyContents = (TextView) convertView.findViewById(R.id.tv_memo_contents);
		
		tvWriterName.setText(data.getMbr_name());
		tvSendTime.setText(data.getDispSendDate(getContext(), calendar));
		tvReplyContents.setText(data.getReply_content());
		// Links are applied after the text is set, so they match the current reply content.
		LinkUtils.linkifyView(sContext, tvReplyContents, null);
	}

	/**
	 * 첨부파일 표시, 클릭 시 첨부파일 화면 실행
	 * @param view 
	 * @param fileList
	 */
	private void showAttachFiles(View view, final List<AttFileInfo> fileList) {
		// Called only when the list has at least one entry, which the get(0) below depends on.
		TextView tvCount = (TextView) view.findViewById(R.id.count);
		TextView tvTitle = (TextView) view.findViewById(R.id.title);
		
		tvCount.setText(getContext().getString(R.string.attach_file_count, String.valueOf(fileList.size())));
		tvTitle.setText(fileList.get(0).getFullFileName());
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = IntentFactory.createIntent(true, IntentActions.ATTACH_FILE_VIEWER);
				// If JSON conversion fails, the error is printed and the viewer still opens
				// without the file list extra.
				try {
					intent.putExtra("exrta_file_list", JsonUtils.toJson(fileList));
				} catch (Exception e) {
					e.printStackTrace();
				}
				intent.putExtra("extra_is_Editable", false);
				intent.putExtra("extra_is_auto_view", true);
				// Tells the viewer that the files belong to board replies.
				intent.putExtra("data", FilePathSeq.BOARD_REPLY.value());
				getContext().startActivity(intent);
			}
		});
	}

	/**
	 * Inner class so it can use the outer imageLoader and imageOptions. Each item view is used
	 * directly as the ImageView.
	 */
	class ImageGalleryAdapter extends BaseListAdapter<AttFileInfo> {
		
		public ImageGalleryAdapter(Context context, int layoutResourceId, List<AttFileInfo> data) {
			super(context, layoutResourceId, data);
		}
		
		@Override
		public void bindView(int position, AttFileInfo data, View convertView, ViewGroup parent) {
			ImageView ivImage = (ImageView) convertView;
			String fileExtsn = data.getFileExtsn();
			String filePath = null;
			
			// Asks for the thumbnail-size path of the file under the board reply path sequence.
			filePath = data.getFilePath(context, FilePathSeq.BOARD_REPLY.value(), ImgSizeType.thum);
			AppLog.log(">>>>", "(" + new ThumbnailFileList(fileExtsn.toLowerCase()).isImageFile() + ")" + filePath);
			
			String url = null;
			if (data.isLocalFile()) {
				url = Uri.fromFile(new File(filePath)).toString();
				url = Uri.decode(url);
			} else {
				url = filePath;
			}

			imageLoader.displayImage(url, ivImage, imageOptions);
			ivImage.setBackgroundResource(R.drawable.bg_download_thumbimg_shape);
		}
	}
}
