/*
 * Binds board article rows to recycled row views, one item per bindView call. Each bind sets the
 * text, colors and visibility of every row widget from the item's read state, notice, counseling,
 * reply count, attachment and category remark fields. The thumbnail comes from the item's first
 * image through loadThumbnail and the shared image loader. A row is marked selected when its
 * article number matches the adapter's selected item.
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
import com.ixriren.bizbox.next.tab.data.DefaultData.BOOLEAN;
import com.ixriren.bizbox.next.tab.download.data.ThumbnailFileList;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class ArtListAdapter2 extends BoardAdapterBase<ArtListData> {

	/**
	 * One Calendar lives as long as the adapter and is passed to getDispSendDate on each bind, so
	 * none is created per row.
	 */
	private Calendar calendar = Calendar.getInstance();

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built once by initDisplayOptions with placeholder icons for loading, empty URI and failure,
	 * disk caching only, and a zero-length fade.
	 */
	private DisplayImageOptions displayOptions;

	public ArtListAdapter2(Context context, int rowResId, List<ArtListData> noticeItemList) {
		super(context, rowResId, noticeItemList);
		initDisplayOptions();
	}

	private void initDisplayOptions() {
		if (displayOptions == null) {
			displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.down_thumnail_icon_image_s)
					.showImageForEmptyUri(R.drawable.down_thumnail_icon_untitle_s).showImageOnFail(R.drawable.down_thumnail_icon_xls_s).cacheInMemory(false).cacheOnDisk(true)
					.considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(0)).build();
		}
	}

	/**
	 * Shows only the first attachment. A null or empty list returns at once and leaves the view
	 * unchanged.
	 */
	private void loadThumbnail(List<AttFileInfo> imgList, ImageView thumbView) {
		if (imgList == null || imgList.size() == 0) {
			return;
		}
		AttFileInfo attFileInfo = imgList.get(0);

		String strFileFormat = attFileInfo.getFileExtsn();
		
		String campDiskPath = attFileInfo.getFilePath(context, FilePathSeq.BOARD.value(), ImgSizeType.thum);
		
		ThumbnailFileList fileType = new ThumbnailFileList(strFileFormat.toLowerCase());
        // The type icon is set for every file first, so a non-image row keeps it while an image
        // row hands the view to the loader.
        thumbView.setImageResource(fileType.getFileImageResLarge());
        
		if(fileType.isImageFile()) {
        	if(attFileInfo.isLocalFile()) {
        		campDiskPath = Uri.decode(android.net.Uri.fromFile(new File(campDiskPath)).toString());
        	}
        	imageLoader.displayImage(campDiskPath, thumbView, displayOptions);
        	
        	// The framed background is set only for real images; icon-only thumbnails have it
        	// cleared.
        	thumbView.setBackgroundResource(R.drawable.bg_download_thumbimg_shape);
        } else {
        	// A recycled view may still have a load pending from an earlier image row, and
        	// cancelling it keeps that image from landing over this row's icon.
        	imageLoader.cancelDisplayTask(thumbView);
        	thumbView.setBackgroundResource(0);
        }

	}

	/**
	 * Every branch below sets both the shown and the hidden state, because the view may come back
	 * from another row.
	 */
	@Override
	public void bindView(int position, ArtListData item, View view, ViewGroup parent) {

		ViewGroup vgContents = (ViewGroup) view.findViewById(R.id.ll_noti_list_contents);

		ImageView thumbView = (ImageView) view.findViewById(R.id.iv_noti_thumbnail);
		List<AttFileInfo> attFileList = item.getImgList();

		//이미지 썸네일 
		if(attFileList != null && attFileList.size() > 0){
			// The thumbnail takes space only when the item has at least one image. Otherwise it is
			// GONE and loadThumbnail is not called.
			thumbView.setVisibility(View.VISIBLE);
			loadThumbnail(attFileList, thumbView);
			
		} else {
			thumbView.setVisibility(View.GONE);
		}

		TextView tvName = (TextView) view.findViewById(R.id.tv_noti_name);
		View tvStatus01 = view.findViewById(R.id.tv_noti_status01);
		View tvStatus02 = view.findViewById(R.id.tv_noti_status02);
		TextView tvTime = (TextView) view.findViewById(R.id.tv_noti_time);
		TextView tvRequiredRead = (TextView) view.findViewById(R.id.tv_noti_required_read);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_noti_title);
		TextView tvCount = (TextView) view.findViewById(R.id.tv_noti_count);
		View ivFile = view.findViewById(R.id.iv_noti_file);

		TextView tv_art_remark = (TextView)view.findViewById(R.id.tv_noti_art_remark);

		// The new badge needs both conditions, unread and marked new, so a read item never shows
		// it.
		boolean isNewReadable = false;

		// Unread rows use one set of text colors and read rows another, covering the name, title,
		// remark and required-read label.
		if (item.getReadYn() == BOOLEAN.N) {
			tvName.setTextColor(getContext().getResources().getColor(R.color.textcol2));
			tvTitle.setTextColor(getContext().getResources().getColor(R.color.textcol2));
			tv_art_remark.setTextColor(getContext().getResources().getColor(R.color.textcol3));
			tvRequiredRead.setTextColor(getContext().getResources().getColor(R.color.textcol1));

			isNewReadable = item.getIsNewYn() == BOOLEAN.Y;
		} else {
			tvName.setTextColor(getContext().getResources().getColor(R.color.textcol3));
			tvTitle.setTextColor(getContext().getResources().getColor(R.color.textcol3));
			tv_art_remark.setTextColor(getContext().getResources().getColor(R.color.textcol4));
			tvRequiredRead.setTextColor(getContext().getResources().getColor(R.color.textcol_to_red));
		}
		tvName.setText(item.getMbrName());

		if (isNewReadable) {
			tvStatus01.setVisibility(View.VISIBLE);
		} else {
			tvStatus01.setVisibility(View.GONE);
		}

		if (item.getCounseling_ok() == BOOLEAN.Y) {
			tvStatus02.setVisibility(View.VISIBLE);
		} else {
			tvStatus02.setVisibility(View.GONE);
		}

		tvTime.setText(item.getDispSendDate(this.getContext(), calendar));

		if (item.getNotice_yn() == BOOLEAN.Y) {
			if (item.getReadYn() == BOOLEAN.N) {
				tvRequiredRead.setBackground(getContext().getResources().getDrawable(R.drawable.label_red));
			} else {
				tvRequiredRead.setBackground(getContext().getResources().getDrawable(R.drawable.label_red_read));
			}
			tvRequiredRead.setVisibility(View.VISIBLE);
		} else {
			tvRequiredRead.setVisibility(View.GONE);
		}

		tvTitle.setText(item.getArtTitle());

		int replyCnt = item.getReplyCnt();
		if (replyCnt > 0) {
			tvCount.setVisibility(View.VISIBLE);
			// The badge count is capped at 99: 7 shows as "7" and 150 shows as "99+". Zero or less
			// hides the badge.
			String count = replyCnt > 99 ? "99+" : String.valueOf(replyCnt);
			tvCount.setText(count);
		} else {
			tvCount.setVisibility(View.GONE);
			// The text is cleared as well, so a hidden badge holds no stale count.
			tvCount.setText("");
		}

		if (item.getAddFileYn() == BOOLEAN.Y) {
			ivFile.setVisibility(View.VISIBLE);
		} else {
			ivFile.setVisibility(View.GONE);
		}


		/* 게시판 분류 Remark */
		if(item.getCat_remark() != null && StringUtils.isNotEmpty(item.getCat_remark().getArt_remark()))
		{	
			// Shown only when a remark object exists and its text is not empty. Otherwise the view
			// is hidden.
			tv_art_remark.setText(item.getCat_remark().getArt_remark());
			tv_art_remark.setVisibility(View.VISIBLE);
		}else{
			tv_art_remark.setVisibility(View.GONE);
		}

		final ArtListData selectedItem = getSelectedItem();
		// Rows are matched by article number rather than object identity, so an equal article from
		// a newly loaded list still counts as selected.
		if (selectedItem != null && item.getArtNo().equals(selectedItem.getArtNo())) {
			vgContents.setSelected(true);
		} else {
			vgContents.setSelected(false);
		}

	}
}
