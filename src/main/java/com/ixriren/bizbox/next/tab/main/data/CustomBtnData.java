/*
 * Describes one server-configured custom button and turns its downloaded images into a
 * pressed/unpressed selector drawable. Each CustomButtonImgInfo downloads its own image file into
 * a folder the caller gives. On completion it decodes the file as a scaled Bitmap and calls
 * OnCustomButtonListener.drawCustomButton. After that, getButtonSelectorDrawable can be called
 * again to build the selector. The selector is only built once every image in the list has a
 * bitmap.
 */
package com.ixriren.bizbox.next.tab.main.data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;

import com.ixriren.bizbox.next.common.helper.http.ConnectionListener;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.service.FileRequestTask;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;
import java.util.List;

public class CustomBtnData {

    private String url;
    private String btnNm; //커스텀버튼 명
    private String showType;
    private String mimeType;
    private List<CustomButtonImgInfo> imgList;
    /**
     * Cached selector; stays null until a build pass finds a bitmap for every image in imgList.
     */
    private StateListDrawable buttonSelectorDrawable;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBtnNm() {
        return btnNm;
    }

    public void setBtnNm(String btnNm) {
        this.btnNm = btnNm;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public List<CustomButtonImgInfo> getImgList() {
        return imgList;
    }

    public void setImgList(List<CustomButtonImgInfo> imgList) {
        this.imgList = imgList;
    }

    /**
     * Builds the selector lazily from imgList: type "A" maps to the not-pressed state and "B" to
     * the pressed state. If any image still lacks a bitmap, the half-built drawable is dropped and
     * null is returned, so a later call after downloads finish tries again. Once built, the same
     * drawable is returned even if bitmaps are replaced afterwards. Requires imgList to be set.
     */
    @JsonIgnore
    public Drawable getButtonSelectorDrawable(Resources resources) {
        if (buttonSelectorDrawable == null) {
            buttonSelectorDrawable = new StateListDrawable();
            for (CustomButtonImgInfo imginfo : getImgList()) {
                Bitmap b = imginfo.getBitmap();
                if (b == null) {
                    // Discarding the drawable here, rather than skipping the image, keeps a
                    // partial selector from being cached.
                    buttonSelectorDrawable = null;
                    break;
                }

                int[] state = null;
                if ("A".equals(imginfo.getImgType())) {
                    state = new int[]{-android.R.attr.state_pressed};
                } else if ("B".equals(imginfo.getImgType())) {
                    state = new int[]{android.R.attr.state_pressed};
                }

                BitmapDrawable bmpDrawable = new BitmapDrawable(resources, imginfo.getBitmap());
                buttonSelectorDrawable.addState(state, bmpDrawable);
            }
        }
        return buttonSelectorDrawable;
    }


    /**
     * One image of a button, holding its own decoded bitmap and its own download task.
     */
    public static class CustomButtonImgInfo {
        private String imgType; //이미지 타입. A(일반) / B(터치)
        private int ver; //버전
        private String displayType;
        private String url;//이미지의 실제 url
        private String imgFileName;//이미지 파일명

        /**
         * Filled by download's completion callback or by setBitmap; read by
         * getButtonSelectorDrawable.
         */
        private Bitmap buttonBitmap;
        private FileRequestTask mDownloadFile;

        /**
         * new Handler() binds to the Looper of the thread that creates this object, so instances
         * must be created on a thread that has one; download posts its request to that thread.
         */
        private Handler mHandler = new Handler();

        public String getImgType() {
            return imgType;
        }

        public void setImgType(String imgType) {
            this.imgType = imgType;
        }

        public String getDisplayType() {
            return displayType;
        }

        public void setDisplayType(String displayType) {
            this.displayType = displayType;
        }

        public int getVer() {
            return ver;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Derives and caches a local file name when none is set: the part of url from its last
         * separator up to its last dot, then version, displayType and imgType. For url
         * ".../img/btn.png", ver 3, displayType "P" and imgType "A", the result is
         * "/btn_3_P_A.png". The leading separator is kept, and onComplete appends the name
         * directly to folderPath.
         */
        @JsonIgnore
        public String getImgFileName() {
            if (!StringUtils.isNotEmpty(imgFileName)) {
                imgFileName = url.substring(url.lastIndexOf(File.separator), url.lastIndexOf(".")) + "_" + ver + "_" + displayType + "_" + imgType + ".png";
            }
            return imgFileName;
        }


        @JsonIgnore
        public void setBitmap(Bitmap b) {
            this.buttonBitmap = b;
        }

        @JsonIgnore
        public Bitmap getBitmap() {
            return buttonBitmap;
        }


        /**
         * Synchronized so that concurrent calls share one FileRequestTask per image. Sets a
         * listener on the task and posts the request to mHandler's thread. listener must be
         * non-null; it is called only from onComplete, not on error or cancel.
         */
        @JsonIgnore
        public synchronized void download(final NextSContext mContext, final String folderPath, final int widthDp, final int heightDp, final OnCustomButtonListener listener) {
            if (mDownloadFile == null) {
                mDownloadFile = new FileRequestTask();
            }
            mDownloadFile.setListener(new ConnectionListener() {

                @Override
                public void onStarted(Object tag) {

                }

                @Override
                public void onCancelled(Object tag) {

                }

                @Override
                public void onError(final Object tag, final Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onSizeKnown(final Object tag, final long size) {

                }

                @Override
                public void onProgress(final Object tag, final long bytesSoFar, final long bytesExpected, final int percent) {

                }

                @Override
                public void onComplete(Object tag, long result, File loadedFile) {
                    // Decodes the saved file at folderPath plus the file name, scaled to the given
                    // dp size, before notifying the listener, so the next selector build finds
                    // this bitmap.
                    setBitmap(ImageUtils.loadScaledBitmap(folderPath + getImgFileName(), widthDp, heightDp));
                    listener.drawCustomButton();
                }
            });

            // The request runs later on the Handler's thread, outside this synchronized method.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String url = getUrl();
                    String fileName = getImgFileName();
                    mDownloadFile.executeTask(url, folderPath, fileName);
                }
            });
        }
    }

    /**
     * Called after an image's bitmap has been set, which is the point where the selector can be
     * rebuilt.
     */
    public interface OnCustomButtonListener {
        void drawCustomButton();
    }

}
