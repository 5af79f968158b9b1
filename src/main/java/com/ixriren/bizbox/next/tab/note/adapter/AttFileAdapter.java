/*
 * Shows a list of attachment thumbnails, one row per AttFileInfo, using a list the caller
 * supplies; clearFiles and addFile change that list in place. getView reuses or inflates a row and
 * stores the row's file in its tag. It then asks the ImageLoader to load the thumbnail path with
 * fixed display options, and when loading finishes, a listener uses the bitmap size to decide
 * whether the image view keeps its aspect ratio. Row clicks and long clicks read the tag, drop
 * cached and drawn bitmaps through releaseImages, and only then hand the file to the registered
 * listener, if one is set.
 */
package com.ixriren.bizbox.next.tab.note.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.attachfile.data.ImgSizeType;

import java.io.File;
import java.util.List;

/**
 * 첨부파일 목록 표시를 위한 ListView Adapter 클래스
 */
public class AttFileAdapter extends BaseAdapter {

    /**
     * The list is used as given rather than copied, so the caller's later changes show up on the
     * next getCount or getView. A null list reads as empty and makes clearFiles and addFile do
     * nothing.
     */
    private List<AttFileInfo> files;
    private Context context;
    private LayoutInflater inflater;
    private boolean choiceMode;
    /**
     * May be null; in that case rows keep only the placeholder icon and releaseImages skips
     * clearing the cache.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public AttFileAdapter(Context context, ImageLoader imageLoader, List<AttFileInfo> files) {
        this.context = context;
        this.files = files;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        choiceMode = false;
        this.imageLoader = imageLoader;

        // Nothing assigns displayOptions before this point, so the check is true here and the
        // options are built once per adapter.
        if (displayOptions == null) {

            // Decoding options for the loader: RGB_565 uses 2 bytes per pixel instead of 4, a
            // sample size of 1 keeps full resolution, and the pixel data is marked purgeable.
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inPreferredConfig = Bitmap.Config.RGB_565;
            option.inSampleSize = 1;
            option.inPurgeable = true;

            // Thumbnails are cached on disk only, not in memory, so scrolling back reloads them
            // from the disk cache. Placeholder drawables cover the loading, empty-URI and failure
            // cases, and a 0 ms fade shows the bitmap at once.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.down_thumnail_icon_image_s)
                    .showImageForEmptyUri(R.drawable.down_thumnail_icon_untitle_s)
                    .showImageOnFail(R.drawable.down_thumnail_icon_xls_s)
                    .resetViewBeforeLoading(false)
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .decodingOptions(option)
                    .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(0)).build();
        }
    }

    /**
     * Optional callbacks; when unset, clicks still release images but notify no one.
     */
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(AttFileInfo ai, View view);
    }

    private OnItemLongClickListener itemLongClickListener;

    public interface OnItemLongClickListener {
        public void onItemLongClick(AttFileInfo ai, View view);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongCllickListener) {
        this.itemLongClickListener = itemLongCllickListener;
    }

    /**
     * Inflates a row only when there is no view to reuse, and attaches the click handlers once at
     * that point. The handlers read the row's tag on every click, so a recycled row always reports
     * the file it currently shows.
     */
    @Override
    public View getView(int position, View view, final ViewGroup parent) {

        if (view == null) {
            view = inflater.inflate(R.layout.view_list_row_note_view, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object obj = view.getTag();
                    if (obj == null) {
                        return;
                    }

                    // Runs before the callback, so the callback starts with the loader's memory
                    // cache already cleared.
                    releaseImages((ListView) parent);

                    AttFileInfo ai = (AttFileInfo) obj;
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(ai, view);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Object obj = view.getTag();
                    if (obj == null) {
                        // Returning true consumes the long press even for a row without a file, so
                        // no ordinary click follows it.
                        return true;
                    }

                    releaseImages((ListView) parent);

                    AttFileInfo ai = (AttFileInfo) obj;
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(ai, view);
                    }
                    return true;
                }
            });

        }
        ImageView ivThumbImg = (ImageView) view.findViewById(R.id.img_file_thumb);
        LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) ivThumbImg.getLayoutParams();
        imgParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The image height follows the loaded bitmap within the full row width.
        imgParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Resets a recycled row to the placeholder and fit-centre scaling before the new load, so
        // an old thumbnail is not shown for a different file.
        ivThumbImg.setImageResource(R.drawable.down_thumnail_icon_image_s);
        ivThumbImg.setScaleType(ImageView.ScaleType.FIT_CENTER);

        AttFileInfo file = getFileInfo(position);
        // An empty list or an out-of-range position gives null. Clearing the tag makes both click
        // handlers return without calling any listener.
        if (file == null) {
            view.setTag(null);
            return view;
        }
        view.setTag(file);

        // The path sequence is looked up on the file itself with the note value, and the
        // thumbnail-sized path is then built from it.
        String filePathSeq = file.getFilePathSeq(FilePathSeq.NOTE.value());
        String thumbFilePath = file.getFilePath(context, filePathSeq, ImgSizeType.thum);

        if (file.isLocalFile()) {
            thumbFilePath = Uri.fromFile(new File(thumbFilePath)).toString();
            thumbFilePath = Uri.decode(thumbFilePath);
        }

        if (imageLoader != null) {
            // The listener is passed so that onLoadingComplete can adjust the view once the bitmap
            // size is known.
            imageLoader.displayImage(thumbFilePath, ivThumbImg, displayOptions, imageLoadingListener);
        }

        return view;
    }

    /**
     * Clears the loader's memory cache, recycles the bitmaps of list children that are ImageViews
     * themselves, and then requests garbage collection. A null list leaves everything untouched.
     */
    public void releaseImages(ListView listview) {

        if (listview == null) {
            return;
        }

        if (imageLoader != null) {
            imageLoader.clearMemoryCache();
        }

        for (int i = 0; i < listview.getChildCount(); i++) {
            View view = listview.getChildAt(i);
            if (view != null) {
                if (view instanceof ImageView) {
                    recycleImage((ImageView) view);
                }
            }
        }

        // This is only a hint to the VM, which may return without collecting anything.
        System.gc();
    }

    /**
     * Detaches the drawable first so the view no longer draws a bitmap that is about to be
     * recycled. Only a bitmap drawable whose bitmap is still live gets recycled, so repeated calls
     * do no harm.
     */
    private void recycleImage(ImageView view) {

        if (view == null) {
            return;
        }

        Drawable drawable = view.getDrawable();
        view.setImageDrawable(null);

        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
    }

    /**
     * Shared by every row. The other three callbacks are empty, so failure and cancellation get
     * nothing beyond what the display options provide.
     */
    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadingListener = new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Density 0 is Bitmap.DENSITY_NONE, so the bitmap is drawn at its pixel size without
            // density scaling.
            loadedImage.setDensity(0);
            ImageView iv = (ImageView) view;
            int w = loadedImage.getWidth();
            int h = loadedImage.getHeight();
            // Keeps the aspect ratio for wide images (width of at least 420) or for images at
            // least 100 on both sides. For example, 500x50 and 150x120 adjust their bounds, while
            // 300x80 and 90x200 do not.
            if (w >= 420) {
                iv.setAdjustViewBounds(true);
            } else {
                if (w >= 100 && h >= 100) {
                    iv.setAdjustViewBounds(true);
                } else {
                    iv.setAdjustViewBounds(false);
                }
            }
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    @Override
    public int getCount() {

        // A null list counts as zero rows.
        if (files == null) {
            return 0;
        } else {
            return files.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return getFileInfo(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    // 파일 데이터
    public AttFileInfo getFileInfo(int position) {

        // Returns null instead of throwing for a null or empty list, and for any position outside
        // 0..size-1.
        if (files == null || files.isEmpty()) {
            return null;
        }

        if (position < 0 || position >= files.size()) {
            return null;
        }

        return files.get(position);
    }

    // 데이터 초기화.
    public void clearFiles() {
        // Empties the caller's list itself. Nothing here calls notifyDataSetChanged, so the caller
        // must refresh the list view.
        if (files == null) {
            return;
        }
        files.clear();
    }

    // 데이터 추가.
    public void addFile(AttFileInfo fileInfo) {

        // Null entries are dropped. As with clearFiles, the shown list updates only after the
        // caller notifies the adapter.
        if (fileInfo != null && files != null) {
            files.add(fileInfo);
        }
    }

    public void setChoiceMode(boolean choiceMode) {
        this.choiceMode = choiceMode;
    }

    public boolean isChoiceMode() {
        return this.choiceMode;
    }

    /**
     * Reads the default display's metrics and returns the width in pixels as a float.
     */
    public float getScreenWidth(Activity activity) {
        float w;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        w = (float) outMetrics.widthPixels;

        return w;
    }
}
