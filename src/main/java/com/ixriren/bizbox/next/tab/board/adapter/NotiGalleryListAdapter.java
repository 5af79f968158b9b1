/*
 * Binds one article row of a notice list whose rows carry a horizontal Gallery of the article's
 * image attachments above the sender, time, title, reply-count and label views. bindView sets
 * every view in both directions on each call, so a recycled row never keeps state from an earlier
 * article. The nested ThumbnailGalleryAdapter feeds each attachment to the shared ImageLoader with
 * display options built once in the constructor. Taps on gallery images are handed back to the
 * enclosing SwipeMenuListView as a tap on the whole row.
 */
package com.ixriren.bizbox.next.tab.board.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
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
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuListView;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class NotiGalleryListAdapter extends BoardAdapterBase<ArtListData> {

	/**
	 * Created once with the adapter and passed to getDispSendDate on every bind, instead of a new
	 * Calendar per row.
	 */
	private Calendar calendar;
	
	/**
	 * ImageLoader singleton; the inner gallery adapter reads this field and imageOptions from the
	 * outer instance.
	 */
	protected ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	
	public NotiGalleryListAdapter(Context context, int resourceId, List<ArtListData> items) {
		super(context, resourceId, items);
		this.calendar = Calendar.getInstance();
        
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}
	
	/**
	 * The null check builds the options only once. Thumbnails show a drawable while loading,
	 * another for an empty URI and another on failure. They are cached on disk but not in memory,
	 * and EXIF orientation is applied. The fade-in lasts 0 ms, so images appear without animation.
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
		Gallery galleryAttFiles = (Gallery) v.findViewById(R.id.ll_attach_gallery);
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

		// An empty list hides the whole gallery. Otherwise a fresh ThumbnailGalleryAdapter and
		// click listener are set on every bind, so the gallery of a recycled row shows only this
		// article's images.
		List<AttFileInfo> galleryAttFileList = item.getAllImageFiles();
		if(!galleryAttFileList.isEmpty()) {
			galleryAttFiles.setVisibility(View.VISIBLE);
			galleryAttFiles.setAdapter(new ThumbnailGalleryAdapter(getContext(), R.layout.view_list_row_gallery_item, item.getAllImageFiles()));

			// a click on a gallery image is forwarded to the list as a click on the whole row
			galleryAttFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> galleryView, View itemView, int p, long id) {
					// Only a SwipeMenuListView parent gets the forwarded click, and under any
					// other parent a gallery tap does nothing. The row view v is looked up for its
					// current list position, and the id comes from getItemId of the bound
					// position, so the list's own item-click listener runs as for a tap elsewhere
					// on the row.
					if(parent instanceof SwipeMenuListView) {
						((SwipeMenuListView) parent).performItemClick(v, ((SwipeMenuListView) parent).getPositionForView(v), getItemId(position));
					}
				}
			});


		} else {
			galleryAttFiles.setVisibility(View.GONE);
		}

		// A non-empty parent article number marks a reply and shows the reply icon.
		String parentSeq = item.getArt_parent_no();
		if(StringUtils.isNotEmpty(parentSeq)) {
			iconRe.setVisibility(View.VISIBLE);
		} else {
			iconRe.setVisibility(View.GONE);
		}

		// Unread rows use the stronger colour set and may show the new badge. Read rows get the
		// faded colours and never show the badge, since isNew stays false for them even when
		// isNewYn is Y.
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
		
		// Only notice articles show the required-read label, with background label_red while
		// unread and label_red_read once read.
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
		
		// Counts above 99 are capped: 150 shows "99+" and 7 shows "7". A count of 0 or less hides
		// the badge and clears its text.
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

		// The category remark shows only when the remark object exists and its text is non-empty.
		if(item.getCat_remark() != null && StringUtils.isNotEmpty(item.getCat_remark().getArt_remark())) {
			artRemark.setText(item.getCat_remark().getArt_remark());
			artRemark.setVisibility(View.VISIBLE);
		} else {
			artRemark.setVisibility(View.GONE);
		}

		// Highlights the row when its article number equals that of the adapter's selected item;
		// with no selection every row is cleared.
		ArtListData selectedItem = this.getSelectedItem();
		if(selectedItem != null && item.getArtNo().equals(selectedItem.getArtNo())) {
			contents.setSelected(true);
		} else {
			contents.setSelected(false);
		}
		
	}

   /**
    * Binds each gallery cell, whose root view is itself the ImageView, by loading the attachment's
    * board file path into it.
    */
   class ThumbnailGalleryAdapter extends BaseListAdapter<AttFileInfo> {

        public ThumbnailGalleryAdapter(Context context, int resourceId, List<AttFileInfo> items) {
            super(context, resourceId, items);
        }

        @Override
        public void bindView(int position, AttFileInfo item, View v, ViewGroup parent) {
            ImageView iv_icon = (ImageView) v;
            String fileExist = item.getFileExtsn();
            // Uses the attachment's own image size type, falling back to thum when it has none.
            String filePath = item.getFilePath(context, FilePathSeq.BOARD.value(), (item.getImgSizeType() != null) ? item.getImgSizeType() : ImgSizeType.thum);
            ThumbnailFileList thumbnailFileList = new ThumbnailFileList(fileExist.toLowerCase());

            if (item.isLocalFile()) {
                File file = new File(filePath);
                Uri uri = Uri.fromFile(file);
                filePath = Uri.decode(uri.toString());
            }
            imageLoader.displayImage(filePath, iv_icon, imageOptions);

        }
    }
}
