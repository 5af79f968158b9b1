/*
 * Video-post writing screen built on BoardBaseActivity. A radio group chooses between a video
 * file, picked from storage or recorded, and a typed video URL, and a separate bar picks an
 * optional thumbnail from the gallery, the camera or a document scan. Activity results set
 * videoFileInfo or thumbFileInfo and refresh the matching labels. For camera and recorder
 * launches, the target path is stored in imagePath or videoPath before launch and read back as a
 * fallback when the result carries no data URI. validateInput then copies the title, contents,
 * thumbnail and either the video file list or the URL into sendData, and the base class uploads
 * them and sends the post.
 */
package com.ixriren.bizbox.next.tab.board;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.board.data.BoardOption;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.dialog.ImageSelectDialog;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;
import com.ixriren.bizbox.next.tab.utils.CacheFileManager;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NotiWriteVideoActivity extends BoardBaseActivity {

    private static final String TAG = NotiWriteVideoActivity.class.getSimpleName();
    /**
     * Request codes that onActivityResult switches on; each must stay distinct.
     */
    private static final int REQUEST_GALLERY_IMAGE = 0x04;
    private static final int REQUEST_CAMERA_IMAGE = 0x05;
    private static final int REQUEST_DOC_PHOTO = 0x08;//문서스캔
    private static final int REQUEST_SELECT_VIDEO = 0x06;
    private static final int REQUEST_VIDEO_CAPTURE = 0x07;

    /**
     * Null until a video or thumbnail has been chosen; a later choice replaces the earlier one.
     */
    private AttFileInfo videoFileInfo;
    private AttFileInfo thumbFileInfo;
    /**
     * Output paths set just before a camera or recorder launch.
     */
    protected String imagePath;
    protected String videoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreateWithLayout(savedInstanceState, R.layout.activity_noti_write_video);

        // When the session check fails, the views are left uninitialised.
        if (!super.initWithActivity(this)) {
            return;
        }
        initViews();

    }

    /**
     * Checking the file option opens the video menu every time it is checked and disables the URL
     * field; checking the URL option enables the field. The labels are filled at the end, so the
     * thumbnail hint shows before any selection.
     */
    private void initViews() {
        final GroupLinearLayout radioAddSelect = (GroupLinearLayout) findViewById(R.id.radio_video_add_select);
        radioAddSelect.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
            @Override
            public void onGroupChecked(ViewGroup viewGroup, View view) {
                switch (view.getId()) {
                    case R.id.check_add_file:
                        showVideoMenu();
                        findViewById(R.id.et_video_url).setEnabled(false);
                        break;
                    case R.id.check_add_url:
                        findViewById(R.id.et_video_url).setEnabled(true);
                        break;

                }
            }
        });
        findViewById(R.id.ll_thumbnail_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showThumbnailMenu();
            }
        });

        initTitle();
        updateThumbnailView();
        updateVideoFileView();
    }

    private void initTitle() {

        EditText etTitle = (EditText) findViewById(R.id.et_title);
        // sendData holds a title only in reply mode, where it carries the "[RE]" prefix set by the
        // base class.
        etTitle.setText(sendData.getArt_title());
    }


    /**
     * With no thumbnail, the hint text is shown with its parenthesised part made smaller;
     * otherwise the chosen file's name is shown.
     */
    private void updateThumbnailView() {
        TextView tvThumbnail = (TextView) findViewById(R.id.tv_thumbnail);
        if (thumbFileInfo == null) {
            String hint = getString(R.string.noti_write_thumbnail_select);
            //괄호 안의 텍스트만 12dp 크기로 표시
            int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

            // The span covers the first "(" through the first ")" inclusive; for a hint shaped
            // like "Abc (xy)", the indices are 4 and 7, so the span is [4, 8).
            int sIndex = hint.indexOf("(");
            int eIndex = hint.indexOf(")");
            SpannableStringBuilder ssb = new SpannableStringBuilder(hint);
            ssb.setSpan(new AbsoluteSizeSpan(textSize), sIndex, eIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvThumbnail.setText(ssb);

        } else {
            tvThumbnail.setText(thumbFileInfo.getFullFileName());
        }
    }


    /**
     * Does nothing while no video is chosen, leaving the path field as it is.
     */
    private void updateVideoFileView() {
        if (videoFileInfo == null) {
            return;
        }
        TextView etImgFile = (TextView) findViewById(R.id.et_file_path);
        etImgFile.setText(videoFileInfo.getFullFileName());
    }


    /**
     * Menu item ids follow the order of addItem: 0 gallery, 1 camera, 2 document scan. The gallery
     * opens directly in single-select mode, while the camera and the scan run only after the
     * camera permission is granted; a denial does nothing.
     */
    protected void showThumbnailMenu() {
        COptionMenu menu = new COptionMenu(this);
        menu.addItem(getString(R.string.select_gallery));
        menu.addItem(getString(R.string.select_camera));
        menu.addItem(getString(R.string.select_doc_photo));
        menu.setBottomItemRes(R.string.cancel);
        menu.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int id = view.getId();
                switch (id) {
                    case 0: //select_gallery
                        Intent intentImage = IntentFactory.createIntent(true, IntentActions.IMAGE_SELECT);
                        intentImage.putExtra("extra_image_select_type", ImageSelectDialog.SelectMode.ONE.name());
                        startActivityForResult(intentImage, REQUEST_GALLERY_IMAGE);
                        break;
                    case 1: //select_camera
                    case 2: //select_doc_photo
                        PermissionListener listener = new PermissionListener() {
                            @Override
                            public void onPermissionGranted(List<String> grantedPermissions) {
                                // Cleared first and then set by whichever branch runs, so
                                // onActivityResult never reads a path from an earlier launch.
                                imagePath = null;
                                if (id == 1) {
                                    Intent imageFile = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    File cacheDirectory = BizboxNextApplication.getExternalCachePath(getBaseContext(), 14);
                                    if (!cacheDirectory.exists()) {
                                        cacheDirectory.mkdirs();
                                    }
                                    // The file name is the current time in milliseconds plus
                                    // ".jpg" inside the cache directory, which is created if
                                    // missing; the camera writes the full image there through
                                    // EXTRA_OUTPUT.
                                    imagePath = cacheDirectory.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                                    imageFile.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
                                    startActivityForResult(imageFile, REQUEST_CAMERA_IMAGE);
                                } else if (id == 2) {
                                    File cacheDirectory = BizboxNextApplication.getExternalCachePath(getBaseContext(), 14);
                                    if (!cacheDirectory.exists()) {
                                        cacheDirectory.mkdirs();
                                    }
                                    imagePath = cacheDirectory.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                                    Intent captureIntent = IntentFactory.createIntent(true, IntentActions.DOCUMENT_CAMERA);
                                    // The scanner is given this path, but its result may report a
                                    // different saved path, which onActivityResult prefers.
                                    captureIntent.putExtra("extra_image_path", imagePath);
                                    startActivityForResult(captureIntent, REQUEST_DOC_PHOTO);
                                }

                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {

                            }
                        };
                        // The permission result is delivered to the listener, which uses the final
                        // id captured from the clicked item to pick the camera or scan branch.
                        PermissionChecker.checkCameraPermission(NotiWriteVideoActivity.this, null, listener);
                        break;
                }
            }
        });
        menu.show();
    }

    /**
     * 동영상 선택 메뉴
     */
    protected void showVideoMenu() {
        // Item 0 opens the video picker in single-select mode; item 1 starts the system recorder
        // writing to a fresh cache file.
        COptionMenu menu = new COptionMenu(this);
        menu.addItem(getString(R.string.select_video));
        menu.addItem(getString(R.string.select_video_pic));
        menu.setBottomItemRes(R.string.cancel);
        menu.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case 0: { //select_video
                        Intent videoFile = IntentFactory.createIntent(true, IntentActions.VIDEO_SELECT);
                        videoFile.putExtra("select_type", ImageSelectDialog.SelectMode.ONE.name());
                        startActivityForResult(videoFile, REQUEST_SELECT_VIDEO);
                        break;
                    }
                    case 1: { //select_video_pic
                        videoPath = null;
                        Intent videoCaptureFile = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

                        File cacheDirectory = BizboxNextApplication.getExternalCachePath(getBaseContext(), 14);
                        if (!cacheDirectory.exists()) {
                            cacheDirectory.mkdirs();
                        }

                        // The name is the current time in milliseconds plus ".mp4", in the same
                        // cache directory as the images.
                        videoPath = cacheDirectory.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".mp4";

                        videoCaptureFile.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(videoPath)));
                        startActivityForResult(videoCaptureFile, REQUEST_VIDEO_CAPTURE);

                        break;
                    }

                }
            }
        });
        menu.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri uri = null;
        switch (requestCode) {
            case REQUEST_GALLERY_IMAGE: {
                // Every existing path is processed and the last one wins the thumbnail.
                // rewriteRotatedJpeg may return a new file, and a null return falls back to the
                // original file.
                List<String> imageList = data.getStringArrayListExtra("extra_image_select_result");
                for (String filePath : imageList) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        File tempFile = null;
                        tempFile = ImageUtils.rewriteRotatedJpeg(file);
                        if (tempFile == null) {
                            tempFile = file;
                        }
                        thumbFileInfo = new AttFileInfo(tempFile);
                        updateThumbnailView();
                    }
                }
                break;
            }
            // A URI from the result intent is preferred; otherwise the pre-set imagePath is used
            // if the file exists, it is rewritten in place for rotation, and the media scanner is
            // notified. With neither, the thumbnail is left unchanged.
            case REQUEST_CAMERA_IMAGE: {
                if (data != null) {
                    uri = data.getData();
                }
                if (uri == null && imagePath != null) {
                    File file = new File(imagePath);
                    if (file.exists()) {
                        uri = Uri.fromFile(file);
                        ImageUtils.rewriteRotatedJpeg(file);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    }
                }
                if (uri == null) {
                    break;
                }
                // Building a File from uri.getPath() gives a filesystem path only for file-scheme
                // URIs such as the ones created above.
                thumbFileInfo = new AttFileInfo(new File(uri.getPath()));
                updateThumbnailView();
                break;
            }
            case REQUEST_SELECT_VIDEO: {
                // Each returned path is logged, and the last one becomes the video, without an
                // existence check.
                List<String> videoList = data.getStringArrayListExtra("selected_video");
                for (String filePath : videoList) {
                    File file = new File(filePath);
                    videoFileInfo = new AttFileInfo(file);
                    AppLog.log(TAG, "filePath=" + filePath);
                    updateVideoFileView();
                }
                break;
            }

            // The URI is found the same way as for a camera image, using videoPath as the
            // fallback.
            case REQUEST_VIDEO_CAPTURE: {
                if (data != null) {
                    uri = data.getData();
                }
                if (uri == null && videoPath != null) {
                    File file = new File(videoPath);
                    if (file.exists()) {
                        uri = Uri.fromFile(file);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    }
                }

                if (uri == null) {
                    break;
                }
                File videoFile = new File(uri.getPath());
                File file;
                // Returning here ends the method just as break would, since nothing follows the
                // switch.
                if (!videoFile.exists()) {
                    return;
                }

                // The video is accepted only when a full-screen frame can be extracted. The frame
                // is saved beside the cache files as the video name plus ".jpg", e.g. "clip.mp4"
                // becomes "clip.mp4.jpg", and the bitmap is recycled after the label update.
                Bitmap videoThumb = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(), MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);

                if (videoThumb != null) {
                    File cacheDirectory = BizboxNextApplication.getExternalCachePath(NotiWriteVideoActivity.this, 14);
                    file = new File(cacheDirectory, videoFile.getName() + ".jpg");
                    file = CacheFileManager.saveBitmap(NotiWriteVideoActivity.this, file, videoThumb);
                    videoFileInfo = new AttFileInfo(videoFile);

                    updateVideoFileView();
                    videoThumb.recycle();
                }

                break;
            }

            // A non-empty saved path in the result replaces imagePath; otherwise the path chosen
            // before launch is kept. The thumbnail is built from imagePath whether or not that
            // file exists.
            case REQUEST_DOC_PHOTO: {
                if (data != null && data.hasExtra("extra_save_image_path")) {
                    String savedPath = data.getStringExtra("extra_save_image_path");
                    if (savedPath != null && savedPath.length() != 0) {
                        imagePath = savedPath;
                        File file = new File(imagePath);
                        if (file.exists()) {
                            uri = Uri.fromFile(file);
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                            imagePath = uri.getPath();
                        }
                    }
                }
                thumbFileInfo = new AttFileInfo(new File(imagePath));
                updateThumbnailView();
                break;
            }

        }
    }

    @Override
    protected boolean validateInput() {
        EditText etTitle = (EditText) findViewById(R.id.et_title);
        String title = etTitle.getText().toString();
        if (!StringUtils.isNotEmpty(title)) {
            DialogHelper.showDialog(this, null, getString(R.string.noti_write_title_input), new DismissCallback() {
                @Override
                public void onDismiss() {
                    findViewById(R.id.et_title).requestFocus();
                }
            });
            return false;
        }
        sendData.setArt_title(title);

        EditText etContent = (EditText) findViewById(R.id.et_contents);
        String contents = etContent.getText().toString();
        if (!StringUtils.isNotEmpty(contents)) {
            DialogHelper.showDialog(this, null, getString(R.string.noti_write_contents_input), new DismissCallback() {
                @Override
                public void onDismiss() {
                    findViewById(R.id.et_contents).requestFocus();
                }
            });
            return false;
        }
        sendData.setArt_content(contents);


        // isShown is true only when the bar and all its ancestors are visible. A null
        // thumbFileInfo is stored as null, and the base class then skips the thumbnail upload.
        if (findViewById(R.id.ll_thumbnail_bar).isShown()) {
            sendData.setThumImage(thumbFileInfo);
        }

        GroupLinearLayout rgAddSelect = (GroupLinearLayout) findViewById(R.id.radio_video_add_select);
        // Only the first checked view counts. The file option sets the file list only when a video
        // was chosen, and the URL option stores the field's text even when it is empty; with
        // nothing checked, neither is set.
        List<View> checkVeiws = rgAddSelect.getCheckViews();
        if ((checkVeiws != null) && (checkVeiws.size() > 0)) {
            switch (checkVeiws.get(0).getId()) {
                case R.id.check_add_file: {
                    if (videoFileInfo != null) {
                        List<AttFileInfo> infoList = new ArrayList<>();
                        infoList.add(videoFileInfo);
                        sendData.setFileList(infoList);
                    }

                    break;
                }
                case R.id.check_add_url: {
                    EditText etVideoUrl = (EditText) findViewById(R.id.et_video_url);

                    sendData.setVideoUrl(etVideoUrl.getText().toString());
                    break;
                }

            }
        }
        return true;
    }

    @Override
    protected void onBoardOptionLoaded(BoardOption boardOption) {
    }
}
