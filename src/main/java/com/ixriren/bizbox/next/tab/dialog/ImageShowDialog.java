/*
 * Shows device images from the MediaStore in a swipeable full-screen pager and lets the user pick
 * one or several of them. onCreate reads the intent extras, fills imageList with either every
 * image or one bucket's images, sorts it newest first, and opens the pager at the image that was
 * passed in. Each page loads its picture in the background through ThumbnailLoader and carries a
 * check toggle that writes into selectedData, keyed by image id. The confirm or other title
 * buttons, or a tap in single-select mode, return the selection as the activity result. A swipe
 * gesture on the pager fades the background and finishes the activity once it is dismissed.
 */
package com.ixriren.bizbox.next.tab.dialog;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixriren.android.photoviewlibrary.PhotoView;
import com.ixriren.android.photoviewlibrary.SwipeDismissController;
import com.ixriren.bizbox.next.common.util.FileUtil;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.image.ThumbnailLoader;
import com.ixriren.bizbox.next.tab.dialog.data.ImageDialogData;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.CustomViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ImageShowDialog extends BaseContentActivity {

    /**
     * Intent extra keys: the caller passes the image type, the starting image and any earlier
     * checks, and gets back a single chosen image under KEY_SELECT_DATA or the checked map under
     * KEY_CHECK_DATA.
     */
    public static final String KEY_IMAGE_TYPE = "image_type";
    public static final String KEY_SHOW_DATA = "show_data";
    public static final String KEY_CHECK_DATA = "check_data";
    public static final String KEY_SELECT_DATA = "select_data";

    private CustomViewPager viewPager;

    /**
     * Index of the page the pager last settled on, written by ImagePagerAdapter.setPrimaryItem and
     * read by returnSelectedImage.
     */
    private int currentPosition;
    private int screenWidth;
    private int screenHeight;

    /**
     * Stays MULTI unless the intent names another mode; it decides whether a check tap toggles the
     * image or returns it at once.
     */
    private ImageSelectDialog.SelectMode selectType = ImageSelectDialog.SelectMode.MULTI;

    private ImageShowDialog.ImagePagerAdapter pagerAdapter;

    private SwipeDismissController dismissController;

    /**
     * The same list instance is handed to the pager adapter, so the adapter reads the list as
     * onCreate filled and sorted it.
     */
    ArrayList<ImageDialogData> imageList = new ArrayList<>();
    /**
     * Maps image id to its data, so checking the same image twice never makes a duplicate entry.
     */
    private HashMap<String, ImageDialogData> selectedData = new HashMap<>();

    /**
     * Orders images newest first by file modification time; if either side is null,
     * compareByModified returns 0 and the pair counts as equal.
     */
    private Comparator<ImageDialogData> dateComparator = new Comparator<ImageDialogData>() {

        /**
         * 내림차순 (최신 순)
         */
        @Override
        public int compare(ImageDialogData lhs, ImageDialogData rhs) {
            return compareByModified(lhs, rhs);
        }

        /**
         * 수정된 날짜로 비교
         */
        public int compareByModified(ImageDialogData lhs, ImageDialogData rhs) {
            int result = 0;
            if (lhs != null && rhs != null) {
                // For example, lhs at 200 and rhs at 100 gives -1, so lhs sorts ahead of rhs.
                if (lhs.getImageFile().lastModified() < rhs.getImageFile().lastModified()) {
                    result = 1;
                } else if (lhs.getImageFile().lastModified() == rhs.getImageFile().lastModified()) {
                    result = 0;
                } else {
                    result = -1;
                }
            }

            return result;
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_show);
        // When the session check fails, onCreate returns before any view or list is set up.
        if (! ((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
            return;
        }

        Intent intent = getIntent();

        if (intent.hasExtra("extra_image_select_type")) {
            // Enum.valueOf throws IllegalArgumentException if the string does not name a
            // SelectMode constant.
            selectType = ImageSelectDialog.SelectMode.valueOf(intent.getStringExtra("extra_image_select_type"));
        }

        if (intent.hasExtra(KEY_SHOW_DATA)) {
            int showType = intent.getIntExtra(KEY_IMAGE_TYPE, 0);
            ImageDialogData showData = intent.getParcelableExtra(KEY_SHOW_DATA);

            Cursor cursor;
            // Type 10 loads all external images and type 11 loads only the bucket of the passed
            // image; any other type leaves imageList empty and the pager shows no pages.
            if (showType == 10) {        // 전체 이미지
                cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
                loadImages(cursor);
            } else if (showType == 11) {        // 선택한 bucket 의 이미지
                cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "bucket_id = ?", new String[]{String.valueOf(showData.getBucketId())}, null);
                if (cursor.moveToFirst()) {
                    int columnID = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                    int columnPath = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                    int columnBucketId = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID);

                    // Clears old entries before refilling so the list holds only this bucket's
                    // rows.
                    if (!imageList.isEmpty()) {
                        imageList.clear();
                    }

                    do {
                        final String id = cursor.getString(columnID);
                        final String path = cursor.getString(columnPath);
                        final String bucketId = cursor.getString(columnBucketId);
                        imageList.add(new ImageDialogData(id, path, bucketId));
                    } while (cursor.moveToNext());
                    cursor.close();
                }
            }

            // Sorting happens before the position search, so the index found below matches the
            // order the pager shows.
            Collections.sort(imageList, dateComparator);

            // Defaults to the first page when no id matches; if several rows share the id, the
            // last match wins.
            int position = 0;
            for (int index = 0; index < imageList.size(); index++) {
                if (imageList.get(index).getImageId().equals(showData.getImageId())) {
                    position = index;
                }
            }

            viewPager = (CustomViewPager) findViewById(R.id.view_pager);
            pagerAdapter = new ImageShowDialog.ImagePagerAdapter(imageList);
            viewPager.setAdapter(pagerAdapter);

            viewPager.setCurrentItem(position);

            screenWidth = getResources().getDisplayMetrics().widthPixels;
            screenHeight = getResources().getDisplayMetrics().heightPixels;
        }

        // Replaces the empty map with the caller's earlier checks, so pages open with those images
        // already marked.
        if (intent.hasExtra(KEY_CHECK_DATA)) {
            selectedData = (HashMap<String, ImageDialogData>) getIntent().getSerializableExtra(KEY_CHECK_DATA);
        }

        // Dismissing through the controller finishes the activity without setting a result.
        dismissController = new SwipeDismissController(findViewById(R.id.view_pager), new SwipeDismissController.OnDismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        }, new SwipeDismissController.OnSwipeListener() {
            @Override
            public void onSwipe(float dismissProgress, int direction) {
                // Fades the backdrop as the drag grows; for example, progress 2 with direction 1
                // gives 1 - 0.25 * 2 = 0.5.
                float alpha = 1.0f - (1.0f / direction / 4) * Math.abs(dismissProgress);
                findViewById(R.id.backgroundView).setAlpha(alpha);
            }
        });
    }

    /**
     * Refills imageList from the cursor's id, path and bucket columns; an empty cursor leaves the
     * list unchanged.
     */
    private void loadImages(Cursor cursor) {
        if (cursor.moveToFirst()) {
            if (!imageList.isEmpty()) {
                imageList.clear();
            }
            // If a column is missing, getColumnIndexOrThrow throws, the error is only printed, and
            // the list stays empty because it was cleared first.
            try {
                int columnID = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int columnPath = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                int columnBucketId = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID);

                do {
                    final String id = cursor.getString(columnID);
                    final String path = cursor.getString(columnPath);
                    final String bucketId = cursor.getString(columnBucketId);
                    imageList.add(new ImageDialogData(id, path, bucketId));
                } while (cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTitleButtonClick(int buttonType) {
        // Confirm returns the checked map under "extra_image_select_result", but only when
        // something is checked; otherwise the activity finishes without calling setResult.
        if (buttonType == CommonTitleView.TYPE_CONFIRM) {
            if (!selectedData.isEmpty()) {
                Intent intent = new Intent();
                intent.putExtra("extra_image_select_result", selectedData);
                setResult(RESULT_OK, intent);
            }
            finish();
        } else {
            // Any other title button hands back the current checks under KEY_CHECK_DATA before the
            // base class handles the button.
            if (!selectedData.isEmpty()) {
                Intent intent = new Intent();
                intent.putExtra(KEY_CHECK_DATA, selectedData);
                setResult(RESULT_OK, intent);
            }
            super.onTitleButtonClick(buttonType);
        }
    }

    /**
     * Returns the image on the page the pager last settled on; an empty list raises
     * IndexOutOfBoundsException, and the activity then finishes without a result.
     */
    public void returnSelectedImage() {
        try {
            ImageDialogData item = pagerAdapter.getItem(currentPosition);
            Intent intent = new Intent();
            intent.putExtra(KEY_SELECT_DATA, item);
            setResult(RESULT_OK, intent);
            finish();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Builds one page per image in the shared list; each page object is its own inflated layout.
     */
    class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<ImageDialogData> images;
        private LayoutInflater inflater;
        private View currentView;


        ImagePagerAdapter(ArrayList<ImageDialogData> images) {
            this.images = images;
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }

        @Override
        public int getCount() {
            return images.size();
        }


        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Reads the image for this index and inflates a fresh page layout for it.
            final ImageDialogData data = images.get(position);

            View imageLayout = inflater.inflate(R.layout.view_list_row_image_show, null);

            String extension = FileUtil.getExtension(data.getImagePath());
            // The extension check ignores case, so "GIF" and "gif" both count.
            boolean isGif = StringUtils.isNotEmpty(extension) && extension.toLowerCase().equals("gif") ? true : false;

            PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.img_show_photo);
            // Sharing one controller across all pages lets a drag on any photo drive the same
            // dismiss gesture.
            photoView.setSwipeDismissController(dismissController);

            final View vImageLayout = imageLayout;
            ThumbnailLoader task = new ThumbnailLoader(ImageShowDialog.this);
            // The progress view shows while loading and hides on success, error or cancel.
            task.setListener(new ThumbnailLoader.ThumbnailListener() {
                @Override
                public void onStart() {
                    vImageLayout.findViewById(R.id.view_progress).setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(Object thumbnail) {
                    vImageLayout.findViewById(R.id.view_progress).setVisibility(View.GONE);
                    PhotoView photoView = (PhotoView) vImageLayout.findViewById(R.id.img_show_photo);
                    // Only Drawable and Bitmap results are applied; any other result just hides
                    // the progress view.
                    if (thumbnail instanceof Drawable) {
                        photoView.setImageDrawable((Drawable) thumbnail);
                    } else if (thumbnail instanceof Bitmap) {
                        photoView.setImageBitmap((Bitmap) thumbnail);
                    }
                }

                @Override
                public void onError(Exception e) {
                    vImageLayout.findViewById(R.id.view_progress).setVisibility(View.GONE);
                }

                @Override
                public void onCancel() {
                    vImageLayout.findViewById(R.id.view_progress).setVisibility(View.GONE);
                }
            });

            // On Honeycomb and newer, the thread pool lets several pages load at once rather than
            // one after another.
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
                // GIFs pass their stored path as the first argument, other images their file's
                // absolute path; the raw path is always the second argument.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isGif ? data.getImagePath() : data.getImageFile().getAbsolutePath(), data.getImagePath());
            } else {
                task.execute(isGif ? data.getImagePath() : data.getImageFile().getAbsolutePath(), data.getImagePath());
            }

            final View checkLayout = imageLayout.findViewById(R.id.ll_img_selected_check);
            final View checkIcon = imageLayout.findViewById(R.id.img_selected_check);
            final View strokeView = imageLayout.findViewById(R.id.img_selected_stroke);

            // The page's first check state comes from selectedData, so checks made on other pages
            // or passed in by the caller show up here.
            if (selectedData.get(data.getImageId()) != null) {
                checkIcon.setSelected(true);
                strokeView.setVisibility(View.VISIBLE);
            } else {
                checkIcon.setSelected(false);
                strokeView.setVisibility(View.GONE);
            }

            // The tag carries this page's data, so the click handler reads the image from the view
            // itself.
            checkLayout.setTag(data);
            checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageDialogData tag = (ImageDialogData) v.getTag();
                    if (tag == null) {
                        return;
                    }

                    switch (selectType) {
                        case MULTI:
                            // In MULTI mode a tap toggles the image in or out of selectedData and
                            // updates the icon and stroke to match.
                            if (selectedData.get(tag.getImageId()) != null) {
                                selectedData.remove(tag.getImageId());
                                checkIcon.setSelected(false);
                                strokeView.setVisibility(View.GONE);
                            } else {
                                selectedData.put(tag.getImageId(), tag);
                                checkIcon.setSelected(true);
                                strokeView.setVisibility(View.VISIBLE);
                            }
                            break;
                        case ONE:
                            // In ONE mode the map is cleared so it holds only the tapped image,
                            // and that image is returned right away.
                            selectedData.clear();
                            selectedData.put(tag.getImageId(), tag);

                            try {
                                // Uses this page's own position, not currentPosition, so the
                                // tapped image is the one returned.
                                ImageDialogData item = pagerAdapter.getItem(position);
                                Intent intent = new Intent();
                                intent.putExtra(KEY_SELECT_DATA, item);
                                setResult(RESULT_OK, intent);
                                finish();
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                                finish();
                            }
                            break;
                    }
                }
            });

            // Returning the layout itself as the page key is what lets isViewFromObject match the
            // view against the object with equals.
            view.addView(imageLayout);

            return imageLayout;
        }

        public ImageDialogData getItem(int position) {
            return images.get(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // ViewPager calls this whenever the shown page settles; returnSelectedImage
            // relies on the value.
            currentPosition = position;
            currentView = (View) object;
        }

        /**
         * Returns the view of the page last made primary, or null before the pager has settled on
         * any page.
         */
        public View getCurrentView() {
            return currentView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * Returning null means the pager saves no adapter state, so pages are rebuilt from
         * imageList.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
    }
}
