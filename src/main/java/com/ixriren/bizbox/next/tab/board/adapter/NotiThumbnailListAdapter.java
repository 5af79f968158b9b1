/*
 * Binds one article row of a notice list that shows a single thumbnail for the article beside the
 * sender, time, title, reply count, remark and labels. bindView sets every view in both directions
 * on each call. It hands the thumbnail attachment to loadThumbnail, which first shows a file-type
 * icon. For image files only, the shared ImageLoader then replaces the icon with the real picture,
 * using options built once in the constructor.
 */
package com.ixriren.bizbox.next.tab.board.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.attachfile.data.ImgSizeType;
import com.ixriren.bizbox.next.tab.board.data.ArtListData;
import com.ixriren.bizbox.next.tab.data.DefaultData;
import com.ixriren.bizbox.next.tab.download.data.ThumbnailFileList;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class NotiThumbnailListAdapter extends BoardAdapterBase<ArtListData> {

	/**
	 * Created once and passed to getDispSendDate on every bind.
	 */
	private Calendar calendar;
	
	protected ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	
	
	public NotiThumbnailListAdapter(Context context, int resourceId, List<ArtListData> items) {
		super(context, resourceId, items);
		this.calendar = Calendar.getInstance();
		
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}
	
	/**
	 * Built only once. Loading, empty-URI and failure cases each get their own drawable. Images
	 * are cached on disk only, EXIF orientation is applied, and the fade-in lasts 0 ms.
	 */
	private void initImageOptions() {
		if (this.imageOptions == null) {
			// display options for the thumbnail images
			this.imageOptions = new DisplayImageOptions.Builder()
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

	
	@Override
	public void bindView(int position, ArtListData item, View v, ViewGroup parent) {
		final ViewGroup contents = (ViewGroup) v.findViewById(R.id.ll_noti_list_contents);
		ImageView thumbnail = (ImageView) v.findViewById(R.id.iv_noti_thumbnail);

		View iconRe = v.findViewById(R.id.iv_icon_re);
		TextView name = (TextView) v.findViewById(R.id.tv_noti_name); 
		View status01 = v.findViewById(R.id.tv_noti_status01); 
		View status02 = v.findViewById(R.id.tv_noti_status02); 
		TextView time = (TextView) v.findViewById(R.id.tv_noti_time); 
		TextView requiredRead = (TextView) v.findViewById(R.id.tv_noti_required_read); 
		TextView title = (TextView) v.findViewById(R.id.tv_noti_title); 
		TextView count = (TextView) v.findViewById(R.id.tv_noti_count); 
		View attFile = v.findViewById(R.id.iv_noti_file); 
		TextView artRemark = (TextView) v.findViewById(R.id.tv_noti_art_remark); 

		// With no thumbnail attachment the image view is hidden and nothing is loaded.
		if(item.getThumFile() != null) {
			thumbnail.setVisibility(View.VISIBLE);
			AttFileInfo thumFileInfo = item.getThumFile();
			loadThumbnail(thumFileInfo, thumbnail);
		} else {
			thumbnail.setVisibility(View.GONE);
		}

		String parentSeq = item.getArt_parent_no();
		if(StringUtils.isNotEmpty(parentSeq)) {
			iconRe.setVisibility(View.VISIBLE);
		} else {
			iconRe.setVisibility(View.GONE);
		}

		// Unread rows use the stronger colours and may show the new badge. Read rows get the faded
		// colours, and isNew stays false for them.
		boolean isNew = false;
		if(item.getReadYn() == DefaultData.BOOLEAN.N) {
			int color = getContext().getResources().getColor(R.color.textcol2);
			name.setTextColor(color);
			title.setTextColor(color);
			artRemark.setTextColor(getContext().getResources().getColor(R.color.textcol3));
			requiredRead.setTextColor(getContext().getResources().getColor(R.color.textcol1));
			
			isNew = (item.getIsNewYn() == DefaultData.BOOLEAN.Y);
		} else {
			int color = getContext().getResources().getColor(R.color.textcol3);
			name.setTextColor(color);
			title.setTextColor(color);
			artRemark.setTextColor(getContext().getResources().getColor(R.color.textcol4));
			requiredRead.setTextColor(getContext().getResources().getColor(R.color.textcol_to_red));
		}
		
		name.setText(item.getMbrName());
		if(isNew) {
			status01.setVisibility(View.VISIBLE);
		} else {
			status01.setVisibility(View.GONE);
		}
		if(item.getCounseling_ok() == DefaultData.BOOLEAN.Y) {
			status02.setVisibility(View.VISIBLE);
		} else {
			status02.setVisibility(View.GONE);
		}
		
		time.setText(item.getDispSendDate(getContext(), calendar));
		
		if(item.getNotice_yn() == DefaultData.BOOLEAN.Y) {
			if(item.getReadYn() == DefaultData.BOOLEAN.N) {
				requiredRead.setBackground(getContext().getResources().getDrawable(R.drawable.label_red));
			} else {
				requiredRead.setBackground(getContext().getResources().getDrawable(R.drawable.label_red_read));
			}
			requiredRead.setVisibility(View.VISIBLE);
		} else {
			requiredRead.setVisibility(View.GONE);
		}

		title.setText(item.getArtTitle());
		
		// Counts over 99 read "99+": 250 shows "99+" and 3 shows "3". Zero or less hides the badge
		// and clears its text.
		int replyCnt = item.getReplyCnt();
		if(replyCnt > 0) {
			count.setVisibility(View.VISIBLE);
			count.setText(replyCnt > 99 ? "99+" : String.valueOf(replyCnt));
		} else {
			count.setVisibility(View.GONE);
			count.setText("");
		}
		
		if(item.getAddFileYn() == DefaultData.BOOLEAN.Y) {
			attFile.setVisibility(View.VISIBLE);
		} else {
			attFile.setVisibility(View.GONE);
		}

		if(item.getCat_remark() != null && StringUtils.isNotEmpty(item.getCat_remark().getArt_remark())) {
			artRemark.setText(item.getCat_remark().getArt_remark());
			artRemark.setVisibility(View.VISIBLE);
		} else {
			artRemark.setVisibility(View.GONE);
		}

		// Marks the row selected only when its article number equals that of the adapter's
		// selected item.
		ArtListData selectedItem = this.getSelectedItem();
		if(selectedItem != null && item.getArtNo().equals(selectedItem.getArtNo())) {
			contents.setSelected(true);
		} else {
			contents.setSelected(false);
		}
		
	}
	
	/**
	 * Shows the attachment's large file-type icon at once, then decides by file type whether to
	 * load the image itself.
	 */
	private void loadThumbnail(AttFileInfo attFileInfo, ImageView iv_icon) {
		
		String fileExist = attFileInfo.getFileExtsn();
		// Requests the path for size type name under the board path sequence, not the item's own
		// size type as the gallery rows do.
		String filePath = attFileInfo.getFilePath(context, FilePathSeq.BOARD.value(), ImgSizeType.name);

		ThumbnailFileList thumbnailFileList = new ThumbnailFileList(fileExist.toLowerCase());
		
		int fileResourceIdLarge = thumbnailFileList.getFileImageResLarge();
		iv_icon.setImageResource(fileResourceIdLarge);
		int bg_default = 0;

		boolean isImgeFile = thumbnailFileList.isImageFile();
		// Non-image files keep just the type icon, and their background is cleared.
		if(isImgeFile) {
			// Image files get the thumbnail frame background. A local file is first rewritten as a
			// decoded file URI string for the loader.
			bg_default = R.drawable.bg_download_thumbimg_shape;
			if(attFileInfo.isLocalFile()) {
				File file = new File(filePath);
				Uri uri = Uri.fromFile(file);
				filePath = Uri.decode(uri.toString());
			}
			imageLoader.displayImage(filePath, iv_icon, imageOptions);
			iv_icon.setBackgroundResource(bg_default);
		} else {
			// Cancelling any pending load for this ImageView stops an image requested when the
			// recycled row was last bound from replacing the type icon later.
			imageLoader.cancelDisplayTask(iv_icon);
			iv_icon.setBackgroundResource(bg_default);
		}
	}

}
