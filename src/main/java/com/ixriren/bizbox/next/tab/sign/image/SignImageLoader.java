/*
 * Loads a remote image, picked by an ApprovalSignTypeInfo's file id, file serial and path
 * sequence, into an ImageView through the Universal Image Loader singleton, and keeps a PNG copy
 * of the first loaded bitmap in an external cache folder. The constructor fixes the cache folder
 * and target file from the info object and builds the display options once. displayImage then
 * composes the download URL from the same info and passes the URL, view, options and listener to
 * ImageLoader. The listener runs when the library finishes and writes the file only when it is not
 * already there, so an existing copy is never overwritten.
 */
package com.ixriren.bizbox.next.tab.sign.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalSignTypeInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SignImageLoader {
    private static final String TAG = "a";

    /**
     * Kept for buildDownloadUrl, which needs it to resolve the base URL for the P018 service.
     */
    private Context context;
    private File saveDir; //저장 위치 (기본경로+하위폴더명)
    /**
     * Target PNG inside saveDir, named by approvalInfo.getSaveFileName(); the listener writes it
     * at most once.
     */
    private File saveFile;

    private ApprovalSignTypeInfo approvalInfo;

    private DisplayImageOptions displayOptions;

    public SignImageLoader(Context context, ApprovalSignTypeInfo approvalInfo) {
        this.context = context;

        this.approvalInfo = approvalInfo;

        //캐시 저장을 위한 폴더 경로 지정
        saveDir = BizboxNextApplication.getExternalCachePath(context, 18);
        saveFile = new File(saveDir, approvalInfo.getSaveFileName());

        initOptions();
    }

    /**
     * Uses one placeholder drawable for the loading, empty-URI and failure states, no memory cache
     * but a disk cache, EXIF-based orientation, full-size decoding (inSampleSize 1) and a 300 ms
     * fade-in.
     */
    private void initOptions() {
        if (displayOptions == null) {
            BitmapFactory.Options bfo = new BitmapFactory.Options();
            bfo.inSampleSize = 1;
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.btn_pic_none)
                    .showImageForEmptyUri(R.drawable.btn_pic_none)
                    .showImageOnFail(R.drawable.btn_pic_none)
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .decodingOptions(bfo)
                    .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
                    .build();
        }
    }

    /**
     * Appends fileId, fileSn and pathSeq to the P018 base URL, each joined with '&' and written
     * without URL encoding. For example, fileId 12, fileSn 1 and pathSeq 3 give base +
     * "&fileId=12&fileSn=1&pathSeq=3".
     */
    private String buildDownloadUrl() {    // 파일 다운로드 URL 조합
        StringBuilder downloadUrl = new StringBuilder();
        downloadUrl.append(BizboxNextApplication.buildProtocolUrl(context, "P018"));
        downloadUrl.append("&");
        downloadUrl.append("fileId");
        downloadUrl.append("=");
        downloadUrl.append(approvalInfo.getFileId());
        downloadUrl.append("&");
        downloadUrl.append("fileSn");
        downloadUrl.append("=");
        downloadUrl.append(approvalInfo.getFileSn());
        downloadUrl.append("&");
        downloadUrl.append("pathSeq");
        downloadUrl.append("=");
        downloadUrl.append(approvalInfo.getPathSeq());

        AppLog.logDebug(TAG, "Download url : " + downloadUrl.toString());
        return downloadUrl.toString();
    }

    /**
     * Every stage is logged, but only completion has a side effect: saving the delivered bitmap to
     * saveFile.
     */
    com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener = new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String url, View view) {
            AppLog.logDebug(TAG, "onLoadingStarted : " + url);
        }

        @Override
        public void onLoadingFailed(String url, View view, FailReason failReason) {
            AppLog.logDebug(TAG, "onLoadingFailed : " + url);
        }

        @Override
        public void onLoadingComplete(String url, View view, Bitmap bitmap) {
            AppLog.logDebug(TAG, "onLoadingComplete : " + saveFile.getAbsolutePath());

            // Keeps the first saved copy; once the file exists, later loads of the same image
            // leave it untouched.
            if(saveFile.exists()) {
                return;
            }

            // mkdir creates only the last folder level, so the parent of saveDir must already
            // exist for the save to succeed.
            if(!saveDir.exists()) {
                saveDir.mkdir();
            }

            OutputStream out = null;
            try {
                // createNewFile returns false if the file appeared after the exists check, and in
                // that case nothing is written.
                if(saveFile.createNewFile()) {
                    out = new FileOutputStream(saveFile);
                    // PNG is lossless, so the quality argument of 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(out != null)
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }

        @Override
        public void onLoadingCancelled(String url, View view) {
            AppLog.logDebug(TAG, "onLoadingCancelled : " + url);
        }
    };

    /**
     * Starts an asynchronous load into imageView; the placeholder from initOptions shows until the
     * library reports completion or failure.
     */
    public void displayImage(ImageView imageView) {
        String imageUri = buildDownloadUrl();
        if(imageUri != null) {
            ImageLoader.getInstance().displayImage(imageUri, imageView, displayOptions, listener);
        }
    }
}
