/*
 * Binds event-board rows. Each row gets an optional thumbnail from the item's first banner file, a
 * title coloured by read state and a reply count capped at 99+. It also shows the event period:
 * start and end timestamps are parsed with "yyyyMMddkkmmss", formatted with a localized pattern
 * from string resources in the saved locale, and joined by " ~ ". Thumbnails load through the
 * shared Universal Image Loader using display options built once per adapter. Non-image banners
 * keep a file-type icon, and any pending load on that view is cancelled.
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
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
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

public class NotiEventAdapter extends BoardAdapterBase<ArtListData> {

    private Calendar calendar;
    /**
     * The process-wide Universal Image Loader instance used for every thumbnail load.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built by initDisplayOptions in the constructor. The null check there means later calls keep
     * these first options.
     */
    private DisplayImageOptions displayOptions;

    public NotiEventAdapter(Context context, List<ArtListData> data) {
        super(context, R.layout.view_list_row_noti_list_event, data);
        calendar = Calendar.getInstance();
        initDisplayOptions();
    }

    private void initDisplayOptions() {
        if (displayOptions == null) {
            // Separate placeholders are shown while loading, for an empty URI and on failure.
            // Images are cached on disk only and EXIF orientation is applied. A 0 ms fade-in makes
            // loaded images appear at once.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.down_thumnail_icon_image_s)
                    .showImageForEmptyUri(R.drawable.down_thumnail_icon_untitle_s)
                    .showImageOnFail(R.drawable.down_thumnail_icon_xls_s)
                    .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
                    .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(0))
                    .build();
        }
    }

    /**
     * Uses only the first banner, so callers must pass a non-empty list, which bindView checks.
     * The file-type icon is set first: it shows during loading, and for non-image files it stays
     * as the final image.
     */
    private void loadThumbnail(List<AttFileInfo> bannerList, ImageView ivIcon) {
        AttFileInfo fileInfo = bannerList.get(0);
        String extension = fileInfo.getFileExtsn();
        String thumbFilePath = fileInfo.getFilePath(context, FilePathSeq.BOARD.value(), ImgSizeType.thum);
        ThumbnailFileList f = new ThumbnailFileList(extension.toLowerCase());
        ivIcon.setImageResource(f.getFileImageResLarge());

        // A local path is turned into a file URI and then URI-decoded before it goes to the
        // loader. Remote paths are passed unchanged.
        if (f.isImageFile()) {
            if (fileInfo.isLocalFile()) {
                thumbFilePath = Uri.fromFile(new File(thumbFilePath)).toString();
                thumbFilePath = Uri.decode(thumbFilePath);
            }
            imageLoader.displayImage(thumbFilePath, ivIcon, displayOptions);
            ivIcon.setBackgroundResource(R.drawable.bg_download_thumbimg_shape);
        } else {
            // Row views are recycled, so an earlier image load for another row could finish here
            // and replace the file-type icon. Cancelling prevents that, and the background is
            // cleared with resource 0.
            imageLoader.cancelDisplayTask(ivIcon);
            ivIcon.setBackgroundResource(0);
        }
    }

    @Override
    public void bindView(int position, ArtListData data, View view, ViewGroup parent) {

        ViewGroup llNotiListContents = (ViewGroup) view.findViewById(R.id.ll_noti_list_contents);
        ImageView ivThumbnail = (ImageView) view.findViewById(R.id.iv_noti_thumbnail);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_noti_title);
        TextView tvCount = (TextView) view.findViewById(R.id.tv_noti_count);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_noti_time);

        // 배너 이미지
        List<AttFileInfo> bannerList = data.getBannerList();
        // A null or empty banner list hides the thumbnail with GONE, and no load is started.
        if (bannerList != null && bannerList.size() > 0) {
            ivThumbnail.setVisibility(View.VISIBLE);
            loadThumbnail(bannerList, ivThumbnail);
        } else {
            ivThumbnail.setVisibility(View.GONE);
        }

        if (data.getReadYn() == DefaultData.BOOLEAN.N) {
            int contantsColor = getContext().getResources().getColor(R.color.textcol2);
            tvTitle.setTextColor(contantsColor);
        } else {
            int contantsColor = getContext().getResources().getColor(R.color.textcol3);
            tvTitle.setTextColor(contantsColor);
        }
        // 제목 표시
        tvTitle.setText(data.getArtTitle());
        // 댓글 갯수 표시
        int replyCnt = data.getReplyCnt();
        // Same cap as the other lists: 1 to 99 show the number, and anything above shows "99+".
        if (replyCnt > 0) {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(replyCnt > 99 ? "99+" : String.valueOf(replyCnt));
        } else {
            tvCount.setVisibility(View.GONE);
            tvCount.setText("");
        }
        // 이벤트 기간 표시
        tvTime.setText(StringUtils.formatDate(BizboxNextApplication.getSavedLocale(getContext()), data.getTerm_start(),
                "yyyyMMddkkmmss", getContext().getString(R.string.noti_event_list_date))
                + " ~ "
                + StringUtils.formatDate(BizboxNextApplication.getSavedLocale(getContext()), data.getTerm_end(),
                "yyyyMMddkkmmss", getContext().getString(R.string.noti_event_list_date)));


        // Rows are matched by art number, and every path sets the flag, so recycled rows lose an
        // old highlight.
        ArtListData selectedItem = getSelectedItem();
        if (selectedItem != null) {
            if (data.getArtNo().equals(selectedItem.getArtNo())) {
                llNotiListContents.setSelected(true);
            } else {
                llNotiListContents.setSelected(false);
            }
        } else {
            llNotiListContents.setSelected(false);
        }
    }
}
