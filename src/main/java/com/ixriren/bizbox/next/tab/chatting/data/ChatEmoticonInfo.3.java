package com.ixriren.bizbox.next.tab.chatting.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * <pre>
 * 1. Package       : com.ixriren.bizbox.next.tab.chatting.data
 * 2. Comment       : 모바일 톡톡 이모티콘 부분
 *
 * </pre>
 */
public class ChatEmoticonInfo {

    private HashMap<String, EmoticonValue> hmEmoticonData = new HashMap<String, EmoticonValue>();
    private int emoticonSaveDirPathType = 20;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageLoaderOptions;

    public static enum EmoticonSizeKind {
        /** 이모티콘 사이즈 종류별 큰 경우 */
        EMOTICON_L("_l"),
        /** 이모티콘 사이즈 종류별 중간 경우 */
        EMOTICON_M("_m"),
        /** 이모티콘 사이즈 종류별 작은 경우 */
        EMOTICON_S("_s");

        private String value = null;

        EmoticonSizeKind(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }


        public boolean equals(EmoticonSizeKind compare) {
            if (compare == null) {
                return false;
            }
            return this.equals(compare.getValue());
        }

        /**
         * 해당 Code에서 사이즈 값이 시작되는 위치
         *
         * @param code
         * @return
         */
        public int getPositionContain(String code) {
            // Returns the first occurrence of the suffix, or -1 if it is absent. For example,
            // "ab_s" with EMOTICON_S gives 2.
            return code.indexOf(getValue());
        }

        public boolean isContainValue(String code) {
            return code.contains(getValue());
        }

        /**
         * True if any size suffix occurs anywhere in the code, not only at its end.
         */
        public static boolean isContainEmoticonSizeKind(String code) {
            if (code == null || code.length() == 0) {
                return false;
            }

            EmoticonSizeKind[] kinds = EmoticonSizeKind.values();
            for (EmoticonSizeKind sizeKind : kinds) {
                if (sizeKind.isContainValue(code)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static interface OnEmoticonSelectListener {
        public void selectedEmoticon(String code);
    }

    public static class EmoticonValue {
        /**
         * 이미지 명
         */
        private String imageName = null;
        /**
         * 정렬 순서
         */
        private int sortOrder = 0;

        EmoticonValue(String imageName, int sortOrder) {
            this.imageName = imageName;
            this.sortOrder = sortOrder;
        }

        public String getImageName() {
            return imageName;
        }

        public int getSortOrder() {
            return sortOrder;
        }
    }

    private class SortOrderComparator implements Comparator {
        private EmoticonSizeKind sizeKind;

        /**
         * Instantiates a new sort order comparator.
         *
         * @param sizeKind 사이즈 종류
         */
        public SortOrderComparator(EmoticonSizeKind sizeKind) {
            this.sizeKind = sizeKind;
        }

        /** 순서 비교 */
        public int compareSortOrder(String key1, String key2) {
            int key1SortOrder = 0;
            if (key1 != null) {
                String o1Key = key1;
                // The keys being sorted are map keys and are normally already full codes. Only a
                // code that is not registered gets the size suffix appended before the lookup.
                if (!isRegitCode(key1)) {
                    o1Key = getFullCode(key1, sizeKind);
                }
                EmoticonValue value1 = hmEmoticonData.get(o1Key);
                if (value1 != null) {
                    key1SortOrder = value1.getSortOrder();
                }
            }
            int key2SortOrder = 0;
            if (key2 != null) {
                String o2Key = key2;
                if (!isRegitCode(key2)) {
                    o2Key = getFullCode(key2, sizeKind);
                }
                EmoticonValue value2 = hmEmoticonData.get(o2Key);
                if (value2 != null) {
                    key2SortOrder = value2.getSortOrder();
                }
            }
            // The ordering is ascending by sort order, and a null key counts as order 0.
            return (key1SortOrder > key2SortOrder) ? 1 : (key1SortOrder < key2SortOrder) ? -1 : 0;
        } // end method

        @Override
        public int compare(Object obj1, Object obj2) {
            return compareSortOrder((String) obj1, (String) obj2);
        }// end method
    } // end inner obj

    /**
     * Gets the image file names.
     *
     * @return the image file names
     */
    public ArrayList<EmoticonValue> getImageFileNames() {
        // Returns a new list, so changes to it do not touch the map. getValues instead returns the
        // map's live view.
        return new ArrayList<EmoticonValue>(hmEmoticonData.values());
    }

    /**
     * 해당 code로 이미지 Name 반환
     *
     * @param code
     * @return
     */
    public String getMakeImageFileName(String code, EmoticonSizeKind sizeKind) {
        if (code == null || code.length() == 0) {
            return null;
        }

        if (sizeKind == null) {
            return null;
        }
        String imageName = null;

        // A registered code uses its mapped image name. Any other code gets a name built from its
        // parts, so the result is never null once code and sizeKind are non-null.
        String fullCode = getFullCode(code, sizeKind);
        if (isRegitCode(fullCode)) {
            EmoticonValue emoticonValue = hmEmoticonData.get(fullCode);
            if (emoticonValue != null) {
                imageName = emoticonValue.getImageName();
            }
        }

        if (imageName == null || imageName.length() == 0) {
            //TODO 미 등록 된 경우 기본 이미지 세팅 및 고민 해야함.
            imageName = "talk_emoti" + code + sizeKind.getValue() + ".png";
        }
        return imageName;
    }

    /**
     * 코드 추가 여부
     *
     * @param code
     */
    public boolean isRegitCode(String code) {
        return isRegitCode(code, null);
    }

    /**
     * 코드 추가 여부
     *
     * @param code
     * @param sizeKind
     * @return
     */
    public boolean isRegitCode(String code, EmoticonSizeKind sizeKind) {
        // A null or empty code is never registered.
        if (code == null || code.length() == 0) {
            return false;
        }

        // Without a size, the code is looked up exactly as given. With a size, the suffix is added
        // first, so either "03" or "03_s" matches the key "03_s".
        if (sizeKind == null) {
            return hmEmoticonData.containsKey(code);
        } else {
            String fullCode = getFullCode(code, sizeKind);
            return hmEmoticonData.containsKey(fullCode);
        }
    }

    /**
     * 전송용 code
     *
     * @param code
     * @return
     */
    public String getPureEmoticonCode(String code) {
        if (code == null || code.length() == 0) {
            return null;
        }

        // Sizes are tried in declaration order, L, then M, then S. The first suffix found anywhere
        // in the code decides which one is stripped.
        for (EmoticonSizeKind sizeKind : EmoticonSizeKind.values()) {
            if (sizeKind.isContainValue(code)) {
                return getPureEmoticonCode(code, sizeKind);
            }
        }

        return code;
    }

    /**
     * 전송용 code
     *
     * @param code
     * @param sizeKind
     * @return
     */
    public String getPureEmoticonCode(String code, EmoticonSizeKind sizeKind) {
        if (code == null || code.length() == 0) {
            return null;
        }

        if (sizeKind == null) {
            return code;
        }

        if (isFullCode(code, sizeKind)) {
            int containIdx = sizeKind.getPositionContain(code);
            if (containIdx >= 0) {
                // Everything from the first suffix occurrence onward is dropped. For example,
                // "12_l" gives "12", which is the form sent to the server.
                return code.substring(0, containIdx);
            }
        }
        return code;
    }

    public ArrayList<String> getPureEmoticonCodeCodes(EmoticonSizeKind sizeKind) {
        return getPureEmoticonCodeCodes(sizeKind, Integer.MAX_VALUE);
    }

    /**
     * 전송용
     *
     * @param sizeKind 사이즈 종류
     * @param addCount 반환 개수.
     * @return ArrayList<String> 코드 반환.
     */
    public ArrayList<String> getPureEmoticonCodeCodes(EmoticonSizeKind sizeKind, int addCount) {
        // A null size or an empty map gives an empty list, never null.
        ArrayList<String> emoticonCodes = new ArrayList<String>();
        if (sizeKind == null) {
            return emoticonCodes;
        }

        Set<String> emoticonInSet = hmEmoticonData.keySet();
        if (emoticonInSet == null || emoticonInSet.isEmpty()) {
            return emoticonCodes;
        }
        int cnt = 0;
        // Ordering is by each code's registered sort order, not by text. Codes that share a sort
        // order compare equal, so the TreeSet keeps only the first of them. Unregistered codes all
        // sort as 0.
        Set<String> emoticonCodeSet = new TreeSet<String>(new SortOrderComparator(sizeKind));
        emoticonCodeSet.addAll(emoticonInSet);
        for (String code : emoticonCodeSet) {
            if (code == null || code.length() == 0) {
                continue;
            }
            // The count check runs before the size filter, so addCount limits the number of
            // returned codes, not the number of keys scanned.
            if (cnt >= addCount) {
                break;
            }
            // Only keys carrying this size's suffix are returned, and each is stripped to its pure
            // form. For example, with EMOTICON_S, "07_s" gives "07" and "07_l" is skipped.
            if (!sizeKind.isContainValue(code)) {
                continue;
            }
            String pureCode = getPureEmoticonCode(code, sizeKind);
            if (pureCode != null && pureCode.length() > 0) {
                emoticonCodes.add(pureCode);
                cnt++;
            }
        }
        return emoticonCodes;
    }

    /**
     * Gets the values.
     *
     * @return the values
     */
    public Collection<EmoticonValue> getValues() {
        return hmEmoticonData.values();
    }

    /**
     * 해당 code로 Drawable Image 반환
     *
     * @param context
     * @param code
     * @return
     */
    public Drawable getRegiDrawableImage(Context context, String code, EmoticonSizeKind sizeKind) {
        AssetManager assetManager = context.getAssets();
        InputStream ims = null;
        Drawable emoticonDrawable = null;
        try {
            if (code == null || code.length() == 0) {
                return null;
            }

            String fullCode = getFullCode(code, sizeKind);
            // Only registered codes are loaded from assets. An unknown code gives null rather than
            // a fallback image.
            if (!isRegitCode(fullCode)) {
                return null;
            }

            EmoticonValue emoticonValue = hmEmoticonData.get(fullCode);
            if (sizeKind == null) {
                return null;
            }
            String imageName = emoticonValue.getImageName();
            if (imageName == null || imageName.length() == 0) {
                return null;
            }
            try {
                // Images are read from the "emoticons" folder in the app assets. Any open or
                // decode error yields a null drawable.
                ims = assetManager.open("emoticons/" + imageName);
                // load image as Drawable
                if (ims != null) {
                    emoticonDrawable = Drawable.createFromStream(ims, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // The stream is closed on every path, including early returns; close errors are
            // ignored.
            if (ims != null) {
                try {
                    ims.close();
                } catch (IOException e2) {
                }
            }
        }

        return emoticonDrawable;
    }

    /**
     * Gets the empty emoticon Image
     *
     * @param context
     * @return
     */
    public Drawable getEmptyEmoticonDrawable(Context context) {
        return ImageUtils.getDrawableWithTheme(context, getEmptyEmoticonOfImageResId());
    }

    public int getEmptyEmoticonOfImageResId() {
        return R.drawable.talk_noimage;
    }

    private class ImageSaveListener implements ImageLoadingListener {

        private Context context;
        private String fileName;

        private ImageSaveListener(Context context) {
            this(context, null);
        }

        private ImageSaveListener(Context context, String fileName) {
            this.context = context;
            setFileName(fileName);
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // There is nothing to save without a target name or a context for the cache path.
            if (context == null || fileName == null || fileName.length() == 0) {
                return;
            }
            // A recycled bitmap cannot be compressed, so it is skipped.
            if (loadedImage == null || loadedImage.isRecycled()) {
                return;
            }

            File saveDirectory = BizboxNextApplication.getExternalCachePath(context, emoticonSaveDirPathType);
            if (saveDirectory == null) {
                return;
            }
            // The directory is created on first use. If it cannot be created, saving is abandoned
            // silently.
            if (!saveDirectory.isDirectory()) {//일단 생성 여부 확인
                if (!saveDirectory.mkdirs()) {
                    return;
                }
            }

            File file = new File(saveDirectory, fileName);
            // The file name comes from the server-facing code, so a name such as "../x.png" is
            // refused here rather than written outside the cache directory.
            if (!isInsideDirectory(saveDirectory, file)) {
                return;
            }
            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(file);
                // PNG is lossless, so the quality argument has no effect on the output.
                loadedImage.compress(Bitmap.CompressFormat.PNG, 0, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // Flush and close are attempted separately, so a flush failure still closes the
                // stream.
                if (fos != null) {
                    try {
                        fos.flush();
                    } catch (IOException e2) {
                    }
                    try {
                        fos.close();
                    } catch (IOException e2) {
                    }
                }
            }
        }

        @Override
        public void a(String arg0, View arg1) {
        }

        @Override
        public void b(String arg0, View arg1) {
        }

        @Override
        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
        }
    }

    /**
     * Gets the emoticon download url.
     *
     * @param context     the context
     * @param contextInfo the context info
     * @param code        the code
     * @param sizeKind    the size kind
     * @return the emoticon download url
     */
    public String getEmoticonDownloadUrl(Context context, NextSContext contextInfo, String code, EmoticonSizeKind sizeKind) {
        if (context == null || contextInfo == null) {
            return null;
        }
        if (code == null || code.length() == 0) {
            return null;
        }
        if (sizeKind == null) {
            return null;
        }

        // This holds an image file name, not a code. It is never null here, because code and
        // sizeKind were checked above.
        String fullCode = getMakeImageFileName(code, sizeKind);
        if (fullCode == null) {
            return null;
        }
        return getEmoticonDownloadUrl(context, contextInfo, fullCode);
    }

    /**
     * Gets the emoticon download url.
     *
     * @param context     the context
     * @param contextInfo the context info
     * @param imageName   the image file name
     * @return the emoticon download url
     */
    public String getEmoticonDownloadUrl(Context context, NextSContext contextInfo, String imageName) {
        if (context == null || contextInfo == null) {
            return null;
        }

        if (imageName == null || imageName.length() == 0) {
            return null;
        }
        String url = contextInfo.getProtocolUrl("P232");
        if (url == null || url.length() == 0) {
            return null;
        }
        StringBuffer reqUrl = new StringBuffer();
        reqUrl.append(url);
        // Adds a separator only when the protocol URL lacks one, so the path never gets a doubled
        // or missing slash.
        if (!url.endsWith("/")) {
            reqUrl.append("/");
        }
        reqUrl.append("img/emoticon/");
        reqUrl.append("12");
        reqUrl.append("/");
        reqUrl.append(imageName);

        String mobileId = null;
        if (contextInfo != null) {
            mobileId = contextInfo.getMobileId();
        }
        if (mobileId == null) {
            mobileId = "";
        }
        reqUrl.append("?");
        reqUrl.append("mobileId");
        reqUrl.append("=");
        reqUrl.append(mobileId);
        AppLog.debug("ChatEmoticonInfo", "Url : " + reqUrl.toString());
        return reqUrl.toString();

    }

    /**
     * Applies the local not exsit emoticon.
     *
     * @param context   the context
     * @param imageView the image view
     * @param code      the code
     * @param sizeKind  the size kind
     */
    public void applyLocalNotExsitEmoticon(Context context, ImageView imageView, String code, EmoticonSizeKind sizeKind) {
        if (context == null || imageView == null) {
            return;
        }
        // The placeholder is shown first, so the view has an image even if any later step returns
        // early.
        imageView.setImageResource(getEmptyEmoticonOfImageResId());
        BizboxNextApplication app = (BizboxNextApplication) context.getApplicationContext();
        if (app == null) {
            return;
        }
        NextSContext contextInfo = app.getNextSContext2();
        if (contextInfo == null) {
            return;
        }

        String imageName = getMakeImageFileName(code, sizeKind);
        if (imageName == null || imageName.length() == 0) {
            return;
        }
        // This must be the same directory type as emoticonSaveDirPathType, or downloaded images
        // would never be found again.
        File saveDirectory = BizboxNextApplication.getExternalCachePath(context, 20);
        File imageFile = new File(saveDirectory, imageName);
        // The same containment rule as the save listener applies, so a crafted code cannot make
        // the view read a file outside the emoticon cache.
        if (!isInsideDirectory(saveDirectory, imageFile)) {
            return;
        }
        // A cached file is decoded directly. Otherwise the image is downloaded, and the listener
        // stores it under the same name, so the next call finds it locally.
        if (imageFile.isFile()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
        } else {
            String url = getEmoticonDownloadUrl(context, contextInfo, imageName);
            if (url == null || url.length() == 0) {
                return;
            }
            // The listener writes the bitmap to the cache only after a successful load. Failure
            // callbacks do nothing, so the placeholder stays.
            imageLoader.displayImage(url, imageView, imageLoaderOptions, new ImageSaveListener(context, imageName));
        }
    }

    /**
     * Keeps a cache write or read from escaping its directory. Both paths are made canonical, so
     * "..", "." and symbolic links are resolved before the check. A null directory falls back to
     * the current working directory.
     */
    private static boolean isInsideDirectory(File directory, File file) {
        try {
            File base = (directory != null) ? directory : new File("").getAbsoluteFile();
            String dirPath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The trailing separator stops a sibling that shares the prefix from passing. For
            // example, "/cache/emo2/x.png" is not inside "/cache/emo".
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Appends the size suffix unless the code already contains it anywhere. For example, "01" with
     * EMOTICON_M gives "01_m", while "01_m" stays "01_m". A null code or a null size gives null.
     */
    private String getFullCode(String code, EmoticonSizeKind sizeKind) {
        if (code == null) {
            return null;
        }

        if (sizeKind == null) {
            return null;
        }

        if (!sizeKind.isContainValue(code)) {
            return code + sizeKind.getValue();
        } else {
            return code;
        }
    }

    public boolean isFullCode(String code) {
        return isFullCode(code, null);
    }

    public boolean isFullCode(String code, EmoticonSizeKind sizeKind) {
        if (code == null || code.length() == 0) {
            return false;
        }
        if (sizeKind != null) {
            return sizeKind.isContainValue(code);
        } else {
            return EmoticonSizeKind.isContainEmoticonSizeKind(code);
        }
    }

    public void applyLocalEmoticon(Locale emoticonLocale) {
    }
}
