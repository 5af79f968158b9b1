/*
 * Keeps one shared table that maps emoticon codes with a size suffix to bundled image file names
 * and display positions. It turns codes into file names, asset drawables, download addresses and
 * images shown in views. getInstance creates the single instance and then fills or refills the
 * table from the version checks of the application's NextSContext, and every lookup reads that
 * table. Codes travel in a short form such as "001_01": getFullCode adds a size suffix for lookups
 * and getPureEmoticonCode removes it again. Images that are not found locally are downloaded,
 * shown and written to a cache directory for reuse.
 */
package com.ixriren.bizbox.next.tab.chatting.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;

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
 * 이모티콘의 전반적인 데이터를 관리 한다.(버전체크 포함)
 * </pre>
 */
public class ChatEmoticonInfo {


    /**
     * Size variants of one emoticon. Each constant carries the suffix that follows the short code
     * in a table key, so "001_01" plus EMOTICON_M's suffix gives the key "001_01_m". The helpers
     * below look for a suffix anywhere in a string, not only at its end, and they test the
     * constants in declaration order L, M, S wherever values() is walked.
     */
    public static enum EmoticonSizeKind {
        /** 이모티콘 사이즈 종류별 큰 경우 */
        EMOTICON_L("_l"),
        /** 이모티콘 사이즈 종류별 중간 경우 */
        EMOTICON_M("_m"),
        /** 이모티콘 사이즈 종류별 작은 경우 */
        EMOTICON_S("_s");

        /**
         * Suffix set once by the constant's constructor and read through getValue by every helper
         * in this enum and by the outer class.
         */
        private String value = null;

        EmoticonSizeKind(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }


        /**
         * This overloads Object.equals rather than overriding it, because the parameter type is
         * EmoticonSizeKind. Collections and calls typed as Object therefore still use identity.
         * Here two constants count as equal only when their suffix strings match, and a null
         * argument gives false instead of throwing.
         */
        public boolean equals(EmoticonSizeKind compare) {
            if (compare == null) {
                return false;
            }
            return getValue().equals(compare.getValue());
        }

        /**
         * 해당 Code에서 사이즈 값이 시작되는 위치
         *
         * @param code
         * @return
         */
        public int getPositionContain(String code) {
            // Returns the index where the suffix first occurs, or -1 when it is absent. For
            // "001_01_s" and EMOTICON_S this is 6, and getPureEmoticonCode cuts the code at that
            // index to get "001_01". A null code throws NullPointerException here, so callers
            // check for null first.
            return code.indexOf(getValue());
        }

        /**
         * Substring test: "001_01_s" matches EMOTICON_S, while a short code such as "001_01"
         * matches no constant because it holds only digits and underscores. A null code throws.
         */
        public boolean isContainValue(String code) {
            return code.contains(getValue());
        }

        /**
         * Reports whether the code carries any of the three suffixes, so it tells full codes from
         * short ones without knowing which size is meant. Null or empty input counts as having no
         * suffix and does not throw.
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

    /**
     * Single-method callback that receives the code of the emoticon the user selected.
     */
    public static interface OnEmoticonSelectListener {
        public void selectedEmoticon(String code);
    }

    /**
     * Table entry: the file name for one size variant, used both for the asset path and for the
     * download, plus its place in the registration sequence. In this class entries are made only
     * by the two registration methods, which set sortOrder to the map size at the time of
     * insertion, so within one registration pass every entry has its own order.
     */
    public static class EmoticonValue {
        private String imageName = null;
        private int sortOrder = 0;

        EmoticonValue (String img, int sort) {
            imageName = img;
            sortOrder = sort;
        }

        public String getImageName() {
            return imageName;
        }
        
        public int getSortOrder() {
            return sortOrder;
        }
        
        
    }

    /**
     * Orders table keys by the sortOrder of their entries, so getPureEmoticonCodeCodes can list
     * emoticons in registration order rather than in HashMap iteration order. A key that is not
     * registered as given is first completed with sizeKind's suffix. A key still not found, or a
     * null key, gets order 0. A TreeSet drops elements this comparator reports as equal, so its
     * use depends on every registered entry having a distinct sortOrder.
     */
    private class SortOrderComparator implements Comparator {
        /**
         * Suffix used to complete a key that is not itself in the table before its order is looked
         * up.
         */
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
            // Trace for EMOTICON_S: "001_02_s" has order 3 and "002_01_s" has order 15. Both are
            // registered, so each is looked up unchanged and the result is -1. The short key
            // "001_02" is not registered, so it becomes "001_02_s" and also yields 3.
            int key1SortOrder = 0;
            if (key1 != null) {
                String o1Key = key1;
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
            // Explicit three-way comparison of the two orders rather than subtraction. Ties,
            // including two unknown keys that both default to 0, return 0.
            return (key1SortOrder > key2SortOrder) ? 1 : (key1SortOrder < key2SortOrder) ? -1 : 0;
        } // end method

        /**
         * Raw Comparator, so the Object arguments are cast. Anything other than a String fails
         * with ClassCastException; null is passed through and handled as order 0.
         */
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareSortOrder((String) obj1, (String) obj2);
        }// end method
    } // end inner obj


    /**
     * Shared table from full code (short code plus size suffix) to entry. It is filled by the
     * registration methods and read by every lookup. Being a plain HashMap, its iteration order
     * says nothing about display order; sortOrder carries that.
     */
    private HashMap<String, EmoticonValue> hmEmoticonData = new HashMap<String, EmoticonValue>();
    /**
     * The single instance handed out by getInstance. It is created on the first call and then kept
     * for as long as the class stays loaded.
     */
    private static ChatEmoticonInfo chatEmoticonInfo;

    /**
     * Context from the first getInstance call. Later calls pass their context only to
     * initRegitEmoticonInfo and do not replace this one.
     */
    private Context mContext;
    /**
     * Shared loader instance used by applyLocalNotExsitEmoticon to fetch images that are not
     * bundled and that have no cached file yet.
     */
    private ImageLoader imageLoader;
    /**
     * Display settings shared by every download started in applyLocalNotExsitEmoticon; built once,
     * in the constructor.
     */
    private DisplayImageOptions imageLoaderOptions;
    /**
     * Directory type passed to BizboxNextApplication.getExternalCachePath when ImageSaveListener
     * saves a download. applyLocalNotExsitEmoticon reads back from the same type written as the
     * literal 20, so both values have to stay equal for saved files to be found again.
     */
    private int emoticonSaveDirPathType = 20;
    /**
     * True once the table has been built from a non-null NextSContext; while it stays true,
     * getInstance leaves the table alone. It is cleared only when a later call finds no
     * NextSContext and a non-empty table, which lets the next call that has one rebuild.
     */
    private boolean isVersionCheck = false;


    private ChatEmoticonInfo(Context a_context) {
        // Private, so getInstance is the only way to obtain an instance and its table.
        mContext = a_context;

        imageLoader = ImageLoader.getInstance();
        // In a new instance the field is still null at this point, so the options are built on
        // every construction, and construction happens once.
        if (imageLoaderOptions == null) {
            // RGB_565 stores two bytes per pixel with no alpha channel. An inSampleSize of 1
            // decodes at full resolution with no subsampling.
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmapOptions.inSampleSize = 1; // 원본.

            int nEmptyEmoticonResId = getEmptyEmoticonOfImageResId();

            // One placeholder drawable is shown while loading, for an empty address and on
            // failure. The loader's memory and disk caches are off because ImageSaveListener
            // writes each finished bitmap to the cache directory, and later calls read that file
            // directly. EXACTLY scaling decodes to the target view's size, and a 0 ms fade shows
            // the bitmap at once.
            imageLoaderOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(nEmptyEmoticonResId)
                    .showImageForEmptyUri(nEmptyEmoticonResId)
                    .showImageOnFail(nEmptyEmoticonResId)
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(false).cacheOnDisk(false).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(bitmapOptions)
                    .imageScaleType(ImageScaleType.EXACTLY).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(0)).build();
        }
    }


    /**
     * Creates the instance on first use and, on every call, lets initRegitEmoticonInfo decide
     * whether the table must be built or rebuilt. Callers therefore always get a filled table. A
     * caller's context is used for the configuration lookup each time, but only the first one is
     * stored.
     */
    public static ChatEmoticonInfo getInstance(Context a_context) {
        if (chatEmoticonInfo == null) {
            chatEmoticonInfo = new ChatEmoticonInfo(a_context);
        }
        // Runs even when the instance already exists, because the NextSContext may have appeared
        // since the previous call and the table is then rebuilt from it.
        chatEmoticonInfo.initRegitEmoticonInfo(a_context);

        return chatEmoticonInfo;
    }


    /**
     * Picks the registration to run from the application's NextSContext. With none, the larger set
     * is registered without its version-gated block, and only while the table is empty. With one,
     * the table is rebuilt once, by the larger set when isSetUpVersionCheck(2436) holds and by the
     * 180-entry set otherwise, and is then left alone until the flag is reset.
     */
    private void initRegitEmoticonInfo(Context a_context) {

        // The application context must be a BizboxNextApplication, or this cast throws
        // ClassCastException before any check below runs.
        BizboxNextApplication AppContext = (BizboxNextApplication) a_context.getApplicationContext();
        NextSContext nxConfig = null;
        if (AppContext != null) nxConfig = AppContext.getNextSContext();
        // Example sequence: a first call without configuration builds 480 entries. A later call
        // with a configuration clears them and builds again, giving 489 entries if check 2739
        // holds. A still later call without configuration only resets the flag, keeping the 489
        // entries until a call with configuration rebuilds them.
        if (nxConfig == null) {
            if (!hmEmoticonData.isEmpty()) isVersionCheck = false;
            if (hmEmoticonData.isEmpty()) {
                regitEmoticonInfo_New(nxConfig);
            }
        } else if (!isVersionCheck) { // 버전 체크.
            // Set before registering, so this branch runs once per reset of the flag, even if
            // registration is later repeated through another path.
            isVersionCheck = true;

            // Clearing first matters because both registration methods number entries by the
            // current map size. With 480 entries left behind, each put would replace an existing
            // key, the size would stay at 480, and every entry would receive order 480. The
            // TreeSet in getPureEmoticonCodeCodes would then collapse them into one.
            if (!hmEmoticonData.isEmpty()) hmEmoticonData.clear();
            // The value 2436 is passed as is to isSetUpVersionCheck. True selects the set with
            // groups 001 to 008; false selects the 180-entry set limited to groups 001 to 003.
            if (nxConfig.isSetUpVersionCheck(2436)) {
                regitEmoticonInfo_New(nxConfig);
            } else {
                regitEmoticonInfo();
            }
        }
    }

    // 정렬 순서는 등록 순서(현재 맵 크기)로 정해진다.
    private void regitEmoticonInfo() {
        // Registers 60 emoticons in three sizes, 180 entries with orders 0 to 179. The entries of
        // each emoticon are written s, m, l, so a small variant's order is always a multiple of
        // three: "001_01_s" gets 0 and "001_01_l" gets 2. Each file name is "talk_emoti" + key +
        // ".png", the same pattern getMakeImageFileName composes for unregistered codes.
        hmEmoticonData.put("001_01_s", new EmoticonValue("talk_emoti001_01_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_01_m", new EmoticonValue("talk_emoti001_01_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_01_l", new EmoticonValue("talk_emoti001_01_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("001_02_s", new EmoticonValue("talk_emoti001_02_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_02_m", new EmoticonValue("talk_emoti001_02_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_02_l", new EmoticonValue("talk_emoti001_02_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("001_03_s", new EmoticonValue("talk_emoti001_03_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_03_m", new EmoticonValue("talk_emoti001_03_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_03_l", new EmoticonValue("talk_emoti001_03_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("001_04_s", new EmoticonValue("talk_emoti001_04_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_04_m", new EmoticonValue("talk_emoti001_04_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_04_l", new EmoticonValue("talk_emoti001_04_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("001_05_s", new EmoticonValue("talk_emoti001_05_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_05_m", new EmoticonValue("talk_emoti001_05_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_05_l", new EmoticonValue("talk_emoti001_05_l.png", hmEmoticonData.size()));

        // The 002 group starts at order 15, since five 001 emoticons (15 entries) come before it.
        // The groups alternate in runs of five, so listing by sortOrder interleaves 001 and 002
        // five at a time.
        hmEmoticonData.put("002_01_s", new EmoticonValue("talk_emoti002_01_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_01_m", new EmoticonValue("talk_emoti002_01_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_01_l", new EmoticonValue("talk_emoti002_01_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("002_02_s", new EmoticonValue("talk_emoti002_02_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_02_m", new EmoticonValue("talk_emoti002_02_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_02_l", new EmoticonValue("talk_emoti002_02_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("002_03_s", new EmoticonValue("talk_emoti002_03_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_03_m", new EmoticonValue("talk_emoti002_03_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_03_l", new EmoticonValue("talk_emoti002_03_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("002_04_s", new EmoticonValue("talk_emoti002_04_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_04_m", new EmoticonValue("talk_emoti002_04_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_04_l", new EmoticonValue("talk_emoti002_04_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("002_05_s", new EmoticonValue("talk_emoti002_05_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_05_m", new EmoticonValue("talk_emoti002_05_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_05_l", new EmoticonValue("talk_emoti002_05_l.png", hmEmoticonData.size()));


        // Order 30 here: ten emoticons, five from each group, have been registered so far.
        hmEmoticonData.put("001_06_s", new EmoticonValue("talk_emoti001_06_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_06_m", new EmoticonValue("talk_emoti001_06_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_06_l", new EmoticonValue("talk_emoti001_06_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("001_07_s", new EmoticonValue("talk_emoti001_07_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_07_m", new EmoticonValue("talk_emoti001_07_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_07_l", new EmoticonValue("talk_emoti001_07_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("001_08_s", new EmoticonValue("talk_emoti001_08_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_08_m", new EmoticonValue("talk_emoti001_08_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_08_l", new EmoticonValue("talk_emoti001_08_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("001_09_s", new EmoticonValue("talk_emoti001_09_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_09_m", new EmoticonValue("talk_emoti001_09_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_09_l", new EmoticonValue("talk_emoti001_09_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("001_10_s", new EmoticonValue("talk_emoti001_10_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_10_m", new EmoticonValue("talk_emoti001_10_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_10_l", new EmoticonValue("talk_emoti001_10_l.png", hmEmoticonData.size()));

        // "002_06_s" gets order 45, continuing the run-of-five alternation.
        hmEmoticonData.put("002_06_s", new EmoticonValue("talk_emoti002_06_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_06_m", new EmoticonValue("talk_emoti002_06_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_06_l", new EmoticonValue("talk_emoti002_06_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("002_07_s", new EmoticonValue("talk_emoti002_07_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_07_m", new EmoticonValue("talk_emoti002_07_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_07_l", new EmoticonValue("talk_emoti002_07_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("002_08_s", new EmoticonValue("talk_emoti002_08_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_08_m", new EmoticonValue("talk_emoti002_08_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_08_l", new EmoticonValue("talk_emoti002_08_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("002_09_s", new EmoticonValue("talk_emoti002_09_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_09_m", new EmoticonValue("talk_emoti002_09_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_09_l", new EmoticonValue("talk_emoti002_09_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("002_10_s", new EmoticonValue("talk_emoti002_10_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_10_m", new EmoticonValue("talk_emoti002_10_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_10_l", new EmoticonValue("talk_emoti002_10_l.png", hmEmoticonData.size()));

        // "001_11_s" gets order 60, the start of the third 001 run.
        hmEmoticonData.put("001_11_s", new EmoticonValue("talk_emoti001_11_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_11_m", new EmoticonValue("talk_emoti001_11_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_11_l", new EmoticonValue("talk_emoti001_11_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("001_12_s", new EmoticonValue("talk_emoti001_12_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_12_m", new EmoticonValue("talk_emoti001_12_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_12_l", new EmoticonValue("talk_emoti001_12_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("001_13_s", new EmoticonValue("talk_emoti001_13_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_13_m", new EmoticonValue("talk_emoti001_13_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_13_l", new EmoticonValue("talk_emoti001_13_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("001_14_s", new EmoticonValue("talk_emoti001_14_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_14_m", new EmoticonValue("talk_emoti001_14_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_14_l", new EmoticonValue("talk_emoti001_14_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("001_15_s", new EmoticonValue("talk_emoti001_15_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_15_m", new EmoticonValue("talk_emoti001_15_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_15_l", new EmoticonValue("talk_emoti001_15_l.png", hmEmoticonData.size()));

        // "002_11_s" gets order 75.
        hmEmoticonData.put("002_11_s", new EmoticonValue("talk_emoti002_11_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_11_m", new EmoticonValue("talk_emoti002_11_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_11_l", new EmoticonValue("talk_emoti002_11_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("002_12_s", new EmoticonValue("talk_emoti002_12_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_12_m", new EmoticonValue("talk_emoti002_12_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_12_l", new EmoticonValue("talk_emoti002_12_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("002_13_s", new EmoticonValue("talk_emoti002_13_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_13_m", new EmoticonValue("talk_emoti002_13_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_13_l", new EmoticonValue("talk_emoti002_13_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("002_14_s", new EmoticonValue("talk_emoti002_14_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_14_m", new EmoticonValue("talk_emoti002_14_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_14_l", new EmoticonValue("talk_emoti002_14_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("002_15_s", new EmoticonValue("talk_emoti002_15_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_15_m", new EmoticonValue("talk_emoti002_15_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_15_l", new EmoticonValue("talk_emoti002_15_l.png", hmEmoticonData.size()));

        // "001_16_s" gets order 90, the last 001 run in this set.
        hmEmoticonData.put("001_16_s", new EmoticonValue("talk_emoti001_16_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_16_m", new EmoticonValue("talk_emoti001_16_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_16_l", new EmoticonValue("talk_emoti001_16_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("001_17_s", new EmoticonValue("talk_emoti001_17_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_17_m", new EmoticonValue("talk_emoti001_17_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_17_l", new EmoticonValue("talk_emoti001_17_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("001_18_s", new EmoticonValue("talk_emoti001_18_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_18_m", new EmoticonValue("talk_emoti001_18_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_18_l", new EmoticonValue("talk_emoti001_18_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("001_19_s", new EmoticonValue("talk_emoti001_19_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_19_m", new EmoticonValue("talk_emoti001_19_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_19_l", new EmoticonValue("talk_emoti001_19_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("001_20_s", new EmoticonValue("talk_emoti001_20_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_20_m", new EmoticonValue("talk_emoti001_20_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("001_20_l", new EmoticonValue("talk_emoti001_20_l.png", hmEmoticonData.size()));

        // "002_16_s" gets order 105; after this run both groups hold 20 emoticons each.
        hmEmoticonData.put("002_16_s", new EmoticonValue("talk_emoti002_16_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_16_m", new EmoticonValue("talk_emoti002_16_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_16_l", new EmoticonValue("talk_emoti002_16_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("002_17_s", new EmoticonValue("talk_emoti002_17_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_17_m", new EmoticonValue("talk_emoti002_17_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_17_l", new EmoticonValue("talk_emoti002_17_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("002_18_s", new EmoticonValue("talk_emoti002_18_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_18_m", new EmoticonValue("talk_emoti002_18_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_18_l", new EmoticonValue("talk_emoti002_18_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("002_19_s", new EmoticonValue("talk_emoti002_19_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_19_m", new EmoticonValue("talk_emoti002_19_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_19_l", new EmoticonValue("talk_emoti002_19_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("002_20_s", new EmoticonValue("talk_emoti002_20_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_20_m", new EmoticonValue("talk_emoti002_20_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("002_20_l", new EmoticonValue("talk_emoti002_20_l.png", hmEmoticonData.size()));

        // Group 003 is registered in one unbroken run of 20 emoticons, starting at order 120 and
        // ending with "003_20_l" at 179, the last entry of this set.
        hmEmoticonData.put("003_01_s", new EmoticonValue("talk_emoti003_01_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_01_m", new EmoticonValue("talk_emoti003_01_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_01_l", new EmoticonValue("talk_emoti003_01_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("003_02_s", new EmoticonValue("talk_emoti003_02_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_02_m", new EmoticonValue("talk_emoti003_02_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_02_l", new EmoticonValue("talk_emoti003_02_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("003_03_s", new EmoticonValue("talk_emoti003_03_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_03_m", new EmoticonValue("talk_emoti003_03_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_03_l", new EmoticonValue("talk_emoti003_03_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("003_04_s", new EmoticonValue("talk_emoti003_04_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_04_m", new EmoticonValue("talk_emoti003_04_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_04_l", new EmoticonValue("talk_emoti003_04_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("003_05_s", new EmoticonValue("talk_emoti003_05_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_05_m", new EmoticonValue("talk_emoti003_05_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_05_l", new EmoticonValue("talk_emoti003_05_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("003_06_s", new EmoticonValue("talk_emoti003_06_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_06_m", new EmoticonValue("talk_emoti003_06_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_06_l", new EmoticonValue("talk_emoti003_06_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("003_07_s", new EmoticonValue("talk_emoti003_07_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_07_m", new EmoticonValue("talk_emoti003_07_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_07_l", new EmoticonValue("talk_emoti003_07_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("003_08_s", new EmoticonValue("talk_emoti003_08_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_08_m", new EmoticonValue("talk_emoti003_08_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_08_l", new EmoticonValue("talk_emoti003_08_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("003_09_s", new EmoticonValue("talk_emoti003_09_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_09_m", new EmoticonValue("talk_emoti003_09_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_09_l", new EmoticonValue("talk_emoti003_09_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("003_10_s", new EmoticonValue("talk_emoti003_10_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_10_m", new EmoticonValue("talk_emoti003_10_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_10_l", new EmoticonValue("talk_emoti003_10_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("003_11_s", new EmoticonValue("talk_emoti003_11_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_11_m", new EmoticonValue("talk_emoti003_11_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_11_l", new EmoticonValue("talk_emoti003_11_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("003_12_s", new EmoticonValue("talk_emoti003_12_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_12_m", new EmoticonValue("talk_emoti003_12_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_12_l", new EmoticonValue("talk_emoti003_12_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("003_13_s", new EmoticonValue("talk_emoti003_13_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_13_m", new EmoticonValue("talk_emoti003_13_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_13_l", new EmoticonValue("talk_emoti003_13_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("003_14_s", new EmoticonValue("talk_emoti003_14_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_14_m", new EmoticonValue("talk_emoti003_14_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_14_l", new EmoticonValue("talk_emoti003_14_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("003_15_s", new EmoticonValue("talk_emoti003_15_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_15_m", new EmoticonValue("talk_emoti003_15_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_15_l", new EmoticonValue("talk_emoti003_15_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("003_16_s", new EmoticonValue("talk_emoti003_16_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_16_m", new EmoticonValue("talk_emoti003_16_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_16_l", new EmoticonValue("talk_emoti003_16_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("003_17_s", new EmoticonValue("talk_emoti003_17_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_17_m", new EmoticonValue("talk_emoti003_17_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_17_l", new EmoticonValue("talk_emoti003_17_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("003_18_s", new EmoticonValue("talk_emoti003_18_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_18_m", new EmoticonValue("talk_emoti003_18_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_18_l", new EmoticonValue("talk_emoti003_18_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("003_19_s", new EmoticonValue("talk_emoti003_19_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_19_m", new EmoticonValue("talk_emoti003_19_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_19_l", new EmoticonValue("talk_emoti003_19_l.png", hmEmoticonData.size()));

        hmEmoticonData.put("003_20_s", new EmoticonValue("talk_emoti003_20_s.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_20_m", new EmoticonValue("talk_emoti003_20_m.png", hmEmoticonData.size()));
        hmEmoticonData.put("003_20_l", new EmoticonValue("talk_emoti003_20_l.png", hmEmoticonData.size()));

    }


	/**
	 * 
	 * 기능별 설명 : [네이티브]새로운 이모티콘 아이콘 key & value 데이터 생성<br/>
	 */
	private void regitEmoticonInfo_New(NextSContext mNextSContext) {
    	
    	// 정렬 순서는 등록 시점의 맵 크기(등록 순서)로 부여한다.

        hmEmoticonData.put( "001_01_s", new EmoticonValue("talk_emoti001_01_s.png", hmEmoticonData.size()) );
        // The first 60 emoticons repeat the basic set with the same keys and in the same order, so
        // shared codes keep the same sortOrder whichever set is chosen. "001_01_s" is 0 and this
        // "001_01_m" is 1 in both.
        hmEmoticonData.put( "001_01_m", new EmoticonValue("talk_emoti001_01_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_01_l", new EmoticonValue("talk_emoti001_01_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "001_02_s", new EmoticonValue("talk_emoti001_02_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_02_m", new EmoticonValue("talk_emoti001_02_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_02_l", new EmoticonValue("talk_emoti001_02_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "001_03_s", new EmoticonValue("talk_emoti001_03_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_03_m", new EmoticonValue("talk_emoti001_03_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_03_l", new EmoticonValue("talk_emoti001_03_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "001_04_s", new EmoticonValue("talk_emoti001_04_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_04_m", new EmoticonValue("talk_emoti001_04_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_04_l", new EmoticonValue("talk_emoti001_04_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "001_05_s", new EmoticonValue("talk_emoti001_05_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_05_m", new EmoticonValue("talk_emoti001_05_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_05_l", new EmoticonValue("talk_emoti001_05_l.png", hmEmoticonData.size()) );

        // As in the basic set, "002_01_s" gets order 15 after the first five 001 emoticons.
        hmEmoticonData.put( "002_01_s", new EmoticonValue("talk_emoti002_01_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_01_m", new EmoticonValue("talk_emoti002_01_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_01_l", new EmoticonValue("talk_emoti002_01_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "002_02_s", new EmoticonValue("talk_emoti002_02_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_02_m", new EmoticonValue("talk_emoti002_02_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_02_l", new EmoticonValue("talk_emoti002_02_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "002_03_s", new EmoticonValue("talk_emoti002_03_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_03_m", new EmoticonValue("talk_emoti002_03_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_03_l", new EmoticonValue("talk_emoti002_03_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "002_04_s", new EmoticonValue("talk_emoti002_04_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_04_m", new EmoticonValue("talk_emoti002_04_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_04_l", new EmoticonValue("talk_emoti002_04_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "002_05_s", new EmoticonValue("talk_emoti002_05_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_05_m", new EmoticonValue("talk_emoti002_05_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_05_l", new EmoticonValue("talk_emoti002_05_l.png", hmEmoticonData.size()) );

        // "001_06_s" gets order 30, matching the basic set.
        hmEmoticonData.put( "001_06_s", new EmoticonValue("talk_emoti001_06_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_06_m", new EmoticonValue("talk_emoti001_06_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_06_l", new EmoticonValue("talk_emoti001_06_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "001_07_s", new EmoticonValue("talk_emoti001_07_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_07_m", new EmoticonValue("talk_emoti001_07_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_07_l", new EmoticonValue("talk_emoti001_07_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "001_08_s", new EmoticonValue("talk_emoti001_08_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_08_m", new EmoticonValue("talk_emoti001_08_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_08_l", new EmoticonValue("talk_emoti001_08_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "001_09_s", new EmoticonValue("talk_emoti001_09_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_09_m", new EmoticonValue("talk_emoti001_09_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_09_l", new EmoticonValue("talk_emoti001_09_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "001_10_s", new EmoticonValue("talk_emoti001_10_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_10_m", new EmoticonValue("talk_emoti001_10_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_10_l", new EmoticonValue("talk_emoti001_10_l.png", hmEmoticonData.size()) );

        // "002_06_s" gets order 45.
        hmEmoticonData.put( "002_06_s", new EmoticonValue("talk_emoti002_06_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_06_m", new EmoticonValue("talk_emoti002_06_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_06_l", new EmoticonValue("talk_emoti002_06_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "002_07_s", new EmoticonValue("talk_emoti002_07_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_07_m", new EmoticonValue("talk_emoti002_07_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_07_l", new EmoticonValue("talk_emoti002_07_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "002_08_s", new EmoticonValue("talk_emoti002_08_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_08_m", new EmoticonValue("talk_emoti002_08_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_08_l", new EmoticonValue("talk_emoti002_08_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "002_09_s", new EmoticonValue("talk_emoti002_09_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_09_m", new EmoticonValue("talk_emoti002_09_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_09_l", new EmoticonValue("talk_emoti002_09_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "002_10_s", new EmoticonValue("talk_emoti002_10_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_10_m", new EmoticonValue("talk_emoti002_10_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_10_l", new EmoticonValue("talk_emoti002_10_l.png", hmEmoticonData.size()) );

        // "001_11_s" gets order 60.
        hmEmoticonData.put( "001_11_s", new EmoticonValue("talk_emoti001_11_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_11_m", new EmoticonValue("talk_emoti001_11_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_11_l", new EmoticonValue("talk_emoti001_11_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "001_12_s", new EmoticonValue("talk_emoti001_12_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_12_m", new EmoticonValue("talk_emoti001_12_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_12_l", new EmoticonValue("talk_emoti001_12_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "001_13_s", new EmoticonValue("talk_emoti001_13_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_13_m", new EmoticonValue("talk_emoti001_13_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_13_l", new EmoticonValue("talk_emoti001_13_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "001_14_s", new EmoticonValue("talk_emoti001_14_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_14_m", new EmoticonValue("talk_emoti001_14_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_14_l", new EmoticonValue("talk_emoti001_14_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "001_15_s", new EmoticonValue("talk_emoti001_15_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_15_m", new EmoticonValue("talk_emoti001_15_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_15_l", new EmoticonValue("talk_emoti001_15_l.png", hmEmoticonData.size()) );

        // "002_11_s" gets order 75.
        hmEmoticonData.put( "002_11_s", new EmoticonValue("talk_emoti002_11_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_11_m", new EmoticonValue("talk_emoti002_11_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_11_l", new EmoticonValue("talk_emoti002_11_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "002_12_s", new EmoticonValue("talk_emoti002_12_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_12_m", new EmoticonValue("talk_emoti002_12_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_12_l", new EmoticonValue("talk_emoti002_12_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "002_13_s", new EmoticonValue("talk_emoti002_13_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_13_m", new EmoticonValue("talk_emoti002_13_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_13_l", new EmoticonValue("talk_emoti002_13_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "002_14_s", new EmoticonValue("talk_emoti002_14_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_14_m", new EmoticonValue("talk_emoti002_14_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_14_l", new EmoticonValue("talk_emoti002_14_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "002_15_s", new EmoticonValue("talk_emoti002_15_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_15_m", new EmoticonValue("talk_emoti002_15_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_15_l", new EmoticonValue("talk_emoti002_15_l.png", hmEmoticonData.size()) );

        // "001_16_s" gets order 90.
        hmEmoticonData.put( "001_16_s", new EmoticonValue("talk_emoti001_16_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_16_m", new EmoticonValue("talk_emoti001_16_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_16_l", new EmoticonValue("talk_emoti001_16_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "001_17_s", new EmoticonValue("talk_emoti001_17_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_17_m", new EmoticonValue("talk_emoti001_17_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_17_l", new EmoticonValue("talk_emoti001_17_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "001_18_s", new EmoticonValue("talk_emoti001_18_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_18_m", new EmoticonValue("talk_emoti001_18_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_18_l", new EmoticonValue("talk_emoti001_18_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "001_19_s", new EmoticonValue("talk_emoti001_19_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_19_m", new EmoticonValue("talk_emoti001_19_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_19_l", new EmoticonValue("talk_emoti001_19_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "001_20_s", new EmoticonValue("talk_emoti001_20_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_20_m", new EmoticonValue("talk_emoti001_20_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "001_20_l", new EmoticonValue("talk_emoti001_20_l.png", hmEmoticonData.size()) );

        // "002_16_s" gets order 105.
        hmEmoticonData.put( "002_16_s", new EmoticonValue("talk_emoti002_16_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_16_m", new EmoticonValue("talk_emoti002_16_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_16_l", new EmoticonValue("talk_emoti002_16_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "002_17_s", new EmoticonValue("talk_emoti002_17_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_17_m", new EmoticonValue("talk_emoti002_17_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_17_l", new EmoticonValue("talk_emoti002_17_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "002_18_s", new EmoticonValue("talk_emoti002_18_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_18_m", new EmoticonValue("talk_emoti002_18_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_18_l", new EmoticonValue("talk_emoti002_18_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "002_19_s", new EmoticonValue("talk_emoti002_19_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_19_m", new EmoticonValue("talk_emoti002_19_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_19_l", new EmoticonValue("talk_emoti002_19_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "002_20_s", new EmoticonValue("talk_emoti002_20_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_20_m", new EmoticonValue("talk_emoti002_20_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "002_20_l", new EmoticonValue("talk_emoti002_20_l.png", hmEmoticonData.size()) );

        // Group 003 again spans orders 120 to 179, so everything up to this block is identical in
        // both sets.
        hmEmoticonData.put( "003_01_s", new EmoticonValue("talk_emoti003_01_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_01_m", new EmoticonValue("talk_emoti003_01_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_01_l", new EmoticonValue("talk_emoti003_01_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "003_02_s", new EmoticonValue("talk_emoti003_02_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_02_m", new EmoticonValue("talk_emoti003_02_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_02_l", new EmoticonValue("talk_emoti003_02_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "003_03_s", new EmoticonValue("talk_emoti003_03_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_03_m", new EmoticonValue("talk_emoti003_03_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_03_l", new EmoticonValue("talk_emoti003_03_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "003_04_s", new EmoticonValue("talk_emoti003_04_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_04_m", new EmoticonValue("talk_emoti003_04_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_04_l", new EmoticonValue("talk_emoti003_04_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "003_05_s", new EmoticonValue("talk_emoti003_05_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_05_m", new EmoticonValue("talk_emoti003_05_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_05_l", new EmoticonValue("talk_emoti003_05_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "003_06_s", new EmoticonValue("talk_emoti003_06_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_06_m", new EmoticonValue("talk_emoti003_06_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_06_l", new EmoticonValue("talk_emoti003_06_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "003_07_s", new EmoticonValue("talk_emoti003_07_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_07_m", new EmoticonValue("talk_emoti003_07_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_07_l", new EmoticonValue("talk_emoti003_07_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "003_08_s", new EmoticonValue("talk_emoti003_08_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_08_m", new EmoticonValue("talk_emoti003_08_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_08_l", new EmoticonValue("talk_emoti003_08_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "003_09_s", new EmoticonValue("talk_emoti003_09_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_09_m", new EmoticonValue("talk_emoti003_09_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_09_l", new EmoticonValue("talk_emoti003_09_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "003_10_s", new EmoticonValue("talk_emoti003_10_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_10_m", new EmoticonValue("talk_emoti003_10_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_10_l", new EmoticonValue("talk_emoti003_10_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "003_11_s", new EmoticonValue("talk_emoti003_11_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_11_m", new EmoticonValue("talk_emoti003_11_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_11_l", new EmoticonValue("talk_emoti003_11_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "003_12_s", new EmoticonValue("talk_emoti003_12_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_12_m", new EmoticonValue("talk_emoti003_12_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_12_l", new EmoticonValue("talk_emoti003_12_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "003_13_s", new EmoticonValue("talk_emoti003_13_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_13_m", new EmoticonValue("talk_emoti003_13_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_13_l", new EmoticonValue("talk_emoti003_13_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "003_14_s", new EmoticonValue("talk_emoti003_14_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_14_m", new EmoticonValue("talk_emoti003_14_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_14_l", new EmoticonValue("talk_emoti003_14_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "003_15_s", new EmoticonValue("talk_emoti003_15_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_15_m", new EmoticonValue("talk_emoti003_15_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_15_l", new EmoticonValue("talk_emoti003_15_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "003_16_s", new EmoticonValue("talk_emoti003_16_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_16_m", new EmoticonValue("talk_emoti003_16_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_16_l", new EmoticonValue("talk_emoti003_16_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "003_17_s", new EmoticonValue("talk_emoti003_17_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_17_m", new EmoticonValue("talk_emoti003_17_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_17_l", new EmoticonValue("talk_emoti003_17_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "003_18_s", new EmoticonValue("talk_emoti003_18_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_18_m", new EmoticonValue("talk_emoti003_18_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_18_l", new EmoticonValue("talk_emoti003_18_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "003_19_s", new EmoticonValue("talk_emoti003_19_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_19_m", new EmoticonValue("talk_emoti003_19_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_19_l", new EmoticonValue("talk_emoti003_19_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "003_20_s", new EmoticonValue("talk_emoti003_20_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_20_m", new EmoticonValue("talk_emoti003_20_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "003_20_l", new EmoticonValue("talk_emoti003_20_l.png", hmEmoticonData.size()) );

        // Group 004 begins at order 180, right after the 180 entries the two sets share, and its
        // first 20 emoticons end at 239.
        hmEmoticonData.put( "004_01_s", new EmoticonValue("talk_emoti004_01_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_01_m", new EmoticonValue("talk_emoti004_01_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_01_l", new EmoticonValue("talk_emoti004_01_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "004_02_s", new EmoticonValue("talk_emoti004_02_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_02_m", new EmoticonValue("talk_emoti004_02_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_02_l", new EmoticonValue("talk_emoti004_02_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "004_03_s", new EmoticonValue("talk_emoti004_03_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_03_m", new EmoticonValue("talk_emoti004_03_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_03_l", new EmoticonValue("talk_emoti004_03_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "004_04_s", new EmoticonValue("talk_emoti004_04_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_04_m", new EmoticonValue("talk_emoti004_04_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_04_l", new EmoticonValue("talk_emoti004_04_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "004_05_s", new EmoticonValue("talk_emoti004_05_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_05_m", new EmoticonValue("talk_emoti004_05_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_05_l", new EmoticonValue("talk_emoti004_05_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "004_06_s", new EmoticonValue("talk_emoti004_06_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_06_m", new EmoticonValue("talk_emoti004_06_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_06_l", new EmoticonValue("talk_emoti004_06_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "004_07_s", new EmoticonValue("talk_emoti004_07_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_07_m", new EmoticonValue("talk_emoti004_07_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_07_l", new EmoticonValue("talk_emoti004_07_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "004_08_s", new EmoticonValue("talk_emoti004_08_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_08_m", new EmoticonValue("talk_emoti004_08_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_08_l", new EmoticonValue("talk_emoti004_08_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "004_09_s", new EmoticonValue("talk_emoti004_09_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_09_m", new EmoticonValue("talk_emoti004_09_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_09_l", new EmoticonValue("talk_emoti004_09_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "004_10_s", new EmoticonValue("talk_emoti004_10_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_10_m", new EmoticonValue("talk_emoti004_10_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_10_l", new EmoticonValue("talk_emoti004_10_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "004_11_s", new EmoticonValue("talk_emoti004_11_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_11_m", new EmoticonValue("talk_emoti004_11_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_11_l", new EmoticonValue("talk_emoti004_11_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "004_12_s", new EmoticonValue("talk_emoti004_12_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_12_m", new EmoticonValue("talk_emoti004_12_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_12_l", new EmoticonValue("talk_emoti004_12_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "004_13_s", new EmoticonValue("talk_emoti004_13_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_13_m", new EmoticonValue("talk_emoti004_13_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_13_l", new EmoticonValue("talk_emoti004_13_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "004_14_s", new EmoticonValue("talk_emoti004_14_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_14_m", new EmoticonValue("talk_emoti004_14_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_14_l", new EmoticonValue("talk_emoti004_14_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "004_15_s", new EmoticonValue("talk_emoti004_15_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_15_m", new EmoticonValue("talk_emoti004_15_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_15_l", new EmoticonValue("talk_emoti004_15_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "004_16_s", new EmoticonValue("talk_emoti004_16_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_16_m", new EmoticonValue("talk_emoti004_16_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_16_l", new EmoticonValue("talk_emoti004_16_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "004_17_s", new EmoticonValue("talk_emoti004_17_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_17_m", new EmoticonValue("talk_emoti004_17_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_17_l", new EmoticonValue("talk_emoti004_17_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "004_18_s", new EmoticonValue("talk_emoti004_18_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_18_m", new EmoticonValue("talk_emoti004_18_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_18_l", new EmoticonValue("talk_emoti004_18_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "004_19_s", new EmoticonValue("talk_emoti004_19_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_19_m", new EmoticonValue("talk_emoti004_19_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_19_l", new EmoticonValue("talk_emoti004_19_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "004_20_s", new EmoticonValue("talk_emoti004_20_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_20_m", new EmoticonValue("talk_emoti004_20_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "004_20_l", new EmoticonValue("talk_emoti004_20_l.png", hmEmoticonData.size()) );

        // 이모티콘 004_21~23 버젼체크(2739)
        if ( null != mNextSContext && mNextSContext.isSetUpVersionCheck( 2739 ) ) {
        	hmEmoticonData.put( "004_21_s", new EmoticonValue("talk_emoti004_21_s.png", hmEmoticonData.size()) );
        	hmEmoticonData.put( "004_21_m", new EmoticonValue("talk_emoti004_21_m.png", hmEmoticonData.size()) );
        	hmEmoticonData.put( "004_21_l", new EmoticonValue("talk_emoti004_21_l.png", hmEmoticonData.size()) );
        	
        	hmEmoticonData.put( "004_22_s", new EmoticonValue("talk_emoti004_22_s.png", hmEmoticonData.size()) );
        	hmEmoticonData.put( "004_22_m", new EmoticonValue("talk_emoti004_22_m.png", hmEmoticonData.size()) );
        	hmEmoticonData.put( "004_22_l", new EmoticonValue("talk_emoti004_22_l.png", hmEmoticonData.size()) );
        	
        	hmEmoticonData.put( "004_23_s", new EmoticonValue("talk_emoti004_23_s.png", hmEmoticonData.size()) );
        	hmEmoticonData.put( "004_23_m", new EmoticonValue("talk_emoti004_23_m.png", hmEmoticonData.size()) );
        	hmEmoticonData.put( "004_23_l", new EmoticonValue("talk_emoti004_23_l.png", hmEmoticonData.size()) );
        }

        // Orders from here depend on the block above: "005_01_s" is 240 without it and 249 with
        // it. Only relative order is used for sorting, so comparisons stay right, but a sortOrder
        // value from one registration cannot be compared with one from another.
        hmEmoticonData.put( "005_01_s", new EmoticonValue("talk_emoti005_01_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_01_m", new EmoticonValue("talk_emoti005_01_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_01_l", new EmoticonValue("talk_emoti005_01_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "005_02_s", new EmoticonValue("talk_emoti005_02_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_02_m", new EmoticonValue("talk_emoti005_02_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_02_l", new EmoticonValue("talk_emoti005_02_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "005_03_s", new EmoticonValue("talk_emoti005_03_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_03_m", new EmoticonValue("talk_emoti005_03_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_03_l", new EmoticonValue("talk_emoti005_03_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "005_04_s", new EmoticonValue("talk_emoti005_04_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_04_m", new EmoticonValue("talk_emoti005_04_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_04_l", new EmoticonValue("talk_emoti005_04_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "005_05_s", new EmoticonValue("talk_emoti005_05_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_05_m", new EmoticonValue("talk_emoti005_05_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_05_l", new EmoticonValue("talk_emoti005_05_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "005_06_s", new EmoticonValue("talk_emoti005_06_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_06_m", new EmoticonValue("talk_emoti005_06_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_06_l", new EmoticonValue("talk_emoti005_06_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "005_07_s", new EmoticonValue("talk_emoti005_07_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_07_m", new EmoticonValue("talk_emoti005_07_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_07_l", new EmoticonValue("talk_emoti005_07_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "005_08_s", new EmoticonValue("talk_emoti005_08_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_08_m", new EmoticonValue("talk_emoti005_08_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_08_l", new EmoticonValue("talk_emoti005_08_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "005_09_s", new EmoticonValue("talk_emoti005_09_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_09_m", new EmoticonValue("talk_emoti005_09_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_09_l", new EmoticonValue("talk_emoti005_09_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "005_10_s", new EmoticonValue("talk_emoti005_10_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_10_m", new EmoticonValue("talk_emoti005_10_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_10_l", new EmoticonValue("talk_emoti005_10_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "005_11_s", new EmoticonValue("talk_emoti005_11_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_11_m", new EmoticonValue("talk_emoti005_11_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_11_l", new EmoticonValue("talk_emoti005_11_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "005_12_s", new EmoticonValue("talk_emoti005_12_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_12_m", new EmoticonValue("talk_emoti005_12_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_12_l", new EmoticonValue("talk_emoti005_12_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "005_13_s", new EmoticonValue("talk_emoti005_13_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_13_m", new EmoticonValue("talk_emoti005_13_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_13_l", new EmoticonValue("talk_emoti005_13_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "005_14_s", new EmoticonValue("talk_emoti005_14_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_14_m", new EmoticonValue("talk_emoti005_14_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_14_l", new EmoticonValue("talk_emoti005_14_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "005_15_s", new EmoticonValue("talk_emoti005_15_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_15_m", new EmoticonValue("talk_emoti005_15_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_15_l", new EmoticonValue("talk_emoti005_15_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "005_16_s", new EmoticonValue("talk_emoti005_16_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_16_m", new EmoticonValue("talk_emoti005_16_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_16_l", new EmoticonValue("talk_emoti005_16_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "005_17_s", new EmoticonValue("talk_emoti005_17_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_17_m", new EmoticonValue("talk_emoti005_17_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_17_l", new EmoticonValue("talk_emoti005_17_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "005_18_s", new EmoticonValue("talk_emoti005_18_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_18_m", new EmoticonValue("talk_emoti005_18_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_18_l", new EmoticonValue("talk_emoti005_18_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "005_19_s", new EmoticonValue("talk_emoti005_19_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_19_m", new EmoticonValue("talk_emoti005_19_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_19_l", new EmoticonValue("talk_emoti005_19_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "005_20_s", new EmoticonValue("talk_emoti005_20_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_20_m", new EmoticonValue("talk_emoti005_20_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "005_20_l", new EmoticonValue("talk_emoti005_20_l.png", hmEmoticonData.size()) );

        // "006_01_s" gets order 300, or 309 with the version-gated block.
        hmEmoticonData.put( "006_01_s", new EmoticonValue("talk_emoti006_01_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_01_m", new EmoticonValue("talk_emoti006_01_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_01_l", new EmoticonValue("talk_emoti006_01_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "006_02_s", new EmoticonValue("talk_emoti006_02_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_02_m", new EmoticonValue("talk_emoti006_02_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_02_l", new EmoticonValue("talk_emoti006_02_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "006_03_s", new EmoticonValue("talk_emoti006_03_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_03_m", new EmoticonValue("talk_emoti006_03_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_03_l", new EmoticonValue("talk_emoti006_03_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "006_04_s", new EmoticonValue("talk_emoti006_04_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_04_m", new EmoticonValue("talk_emoti006_04_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_04_l", new EmoticonValue("talk_emoti006_04_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "006_05_s", new EmoticonValue("talk_emoti006_05_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_05_m", new EmoticonValue("talk_emoti006_05_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_05_l", new EmoticonValue("talk_emoti006_05_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "006_06_s", new EmoticonValue("talk_emoti006_06_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_06_m", new EmoticonValue("talk_emoti006_06_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_06_l", new EmoticonValue("talk_emoti006_06_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "006_07_s", new EmoticonValue("talk_emoti006_07_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_07_m", new EmoticonValue("talk_emoti006_07_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_07_l", new EmoticonValue("talk_emoti006_07_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "006_08_s", new EmoticonValue("talk_emoti006_08_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_08_m", new EmoticonValue("talk_emoti006_08_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_08_l", new EmoticonValue("talk_emoti006_08_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "006_09_s", new EmoticonValue("talk_emoti006_09_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_09_m", new EmoticonValue("talk_emoti006_09_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_09_l", new EmoticonValue("talk_emoti006_09_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "006_10_s", new EmoticonValue("talk_emoti006_10_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_10_m", new EmoticonValue("talk_emoti006_10_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_10_l", new EmoticonValue("talk_emoti006_10_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "006_11_s", new EmoticonValue("talk_emoti006_11_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_11_m", new EmoticonValue("talk_emoti006_11_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_11_l", new EmoticonValue("talk_emoti006_11_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "006_12_s", new EmoticonValue("talk_emoti006_12_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_12_m", new EmoticonValue("talk_emoti006_12_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_12_l", new EmoticonValue("talk_emoti006_12_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "006_13_s", new EmoticonValue("talk_emoti006_13_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_13_m", new EmoticonValue("talk_emoti006_13_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_13_l", new EmoticonValue("talk_emoti006_13_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "006_14_s", new EmoticonValue("talk_emoti006_14_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_14_m", new EmoticonValue("talk_emoti006_14_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_14_l", new EmoticonValue("talk_emoti006_14_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "006_15_s", new EmoticonValue("talk_emoti006_15_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_15_m", new EmoticonValue("talk_emoti006_15_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_15_l", new EmoticonValue("talk_emoti006_15_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "006_16_s", new EmoticonValue("talk_emoti006_16_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_16_m", new EmoticonValue("talk_emoti006_16_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_16_l", new EmoticonValue("talk_emoti006_16_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "006_17_s", new EmoticonValue("talk_emoti006_17_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_17_m", new EmoticonValue("talk_emoti006_17_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_17_l", new EmoticonValue("talk_emoti006_17_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "006_18_s", new EmoticonValue("talk_emoti006_18_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_18_m", new EmoticonValue("talk_emoti006_18_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_18_l", new EmoticonValue("talk_emoti006_18_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "006_19_s", new EmoticonValue("talk_emoti006_19_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_19_m", new EmoticonValue("talk_emoti006_19_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_19_l", new EmoticonValue("talk_emoti006_19_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "006_20_s", new EmoticonValue("talk_emoti006_20_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_20_m", new EmoticonValue("talk_emoti006_20_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "006_20_l", new EmoticonValue("talk_emoti006_20_l.png", hmEmoticonData.size()) );

        // "007_01_s" gets order 360, or 369 with the version-gated block.
        hmEmoticonData.put( "007_01_s", new EmoticonValue("talk_emoti007_01_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_01_m", new EmoticonValue("talk_emoti007_01_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_01_l", new EmoticonValue("talk_emoti007_01_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "007_02_s", new EmoticonValue("talk_emoti007_02_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_02_m", new EmoticonValue("talk_emoti007_02_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_02_l", new EmoticonValue("talk_emoti007_02_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "007_03_s", new EmoticonValue("talk_emoti007_03_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_03_m", new EmoticonValue("talk_emoti007_03_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_03_l", new EmoticonValue("talk_emoti007_03_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "007_04_s", new EmoticonValue("talk_emoti007_04_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_04_m", new EmoticonValue("talk_emoti007_04_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_04_l", new EmoticonValue("talk_emoti007_04_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "007_05_s", new EmoticonValue("talk_emoti007_05_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_05_m", new EmoticonValue("talk_emoti007_05_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_05_l", new EmoticonValue("talk_emoti007_05_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "007_06_s", new EmoticonValue("talk_emoti007_06_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_06_m", new EmoticonValue("talk_emoti007_06_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_06_l", new EmoticonValue("talk_emoti007_06_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "007_07_s", new EmoticonValue("talk_emoti007_07_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_07_m", new EmoticonValue("talk_emoti007_07_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_07_l", new EmoticonValue("talk_emoti007_07_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "007_08_s", new EmoticonValue("talk_emoti007_08_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_08_m", new EmoticonValue("talk_emoti007_08_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_08_l", new EmoticonValue("talk_emoti007_08_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "007_09_s", new EmoticonValue("talk_emoti007_09_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_09_m", new EmoticonValue("talk_emoti007_09_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_09_l", new EmoticonValue("talk_emoti007_09_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "007_10_s", new EmoticonValue("talk_emoti007_10_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_10_m", new EmoticonValue("talk_emoti007_10_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_10_l", new EmoticonValue("talk_emoti007_10_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "007_11_s", new EmoticonValue("talk_emoti007_11_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_11_m", new EmoticonValue("talk_emoti007_11_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_11_l", new EmoticonValue("talk_emoti007_11_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "007_12_s", new EmoticonValue("talk_emoti007_12_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_12_m", new EmoticonValue("talk_emoti007_12_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_12_l", new EmoticonValue("talk_emoti007_12_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "007_13_s", new EmoticonValue("talk_emoti007_13_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_13_m", new EmoticonValue("talk_emoti007_13_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_13_l", new EmoticonValue("talk_emoti007_13_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "007_14_s", new EmoticonValue("talk_emoti007_14_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_14_m", new EmoticonValue("talk_emoti007_14_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_14_l", new EmoticonValue("talk_emoti007_14_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "007_15_s", new EmoticonValue("talk_emoti007_15_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_15_m", new EmoticonValue("talk_emoti007_15_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_15_l", new EmoticonValue("talk_emoti007_15_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "007_16_s", new EmoticonValue("talk_emoti007_16_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_16_m", new EmoticonValue("talk_emoti007_16_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_16_l", new EmoticonValue("talk_emoti007_16_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "007_17_s", new EmoticonValue("talk_emoti007_17_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_17_m", new EmoticonValue("talk_emoti007_17_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_17_l", new EmoticonValue("talk_emoti007_17_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "007_18_s", new EmoticonValue("talk_emoti007_18_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_18_m", new EmoticonValue("talk_emoti007_18_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_18_l", new EmoticonValue("talk_emoti007_18_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "007_19_s", new EmoticonValue("talk_emoti007_19_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_19_m", new EmoticonValue("talk_emoti007_19_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_19_l", new EmoticonValue("talk_emoti007_19_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "007_20_s", new EmoticonValue("talk_emoti007_20_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_20_m", new EmoticonValue("talk_emoti007_20_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "007_20_l", new EmoticonValue("talk_emoti007_20_l.png", hmEmoticonData.size()) );

        // Group 008 ends the table. "008_20_l" gets order 479, or 488 with the gated block, so the
        // table holds 480 or 489 entries.
        hmEmoticonData.put( "008_01_s", new EmoticonValue("talk_emoti008_01_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_01_m", new EmoticonValue("talk_emoti008_01_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_01_l", new EmoticonValue("talk_emoti008_01_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "008_02_s", new EmoticonValue("talk_emoti008_02_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_02_m", new EmoticonValue("talk_emoti008_02_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_02_l", new EmoticonValue("talk_emoti008_02_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "008_03_s", new EmoticonValue("talk_emoti008_03_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_03_m", new EmoticonValue("talk_emoti008_03_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_03_l", new EmoticonValue("talk_emoti008_03_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "008_04_s", new EmoticonValue("talk_emoti008_04_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_04_m", new EmoticonValue("talk_emoti008_04_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_04_l", new EmoticonValue("talk_emoti008_04_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "008_05_s", new EmoticonValue("talk_emoti008_05_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_05_m", new EmoticonValue("talk_emoti008_05_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_05_l", new EmoticonValue("talk_emoti008_05_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "008_06_s", new EmoticonValue("talk_emoti008_06_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_06_m", new EmoticonValue("talk_emoti008_06_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_06_l", new EmoticonValue("talk_emoti008_06_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "008_07_s", new EmoticonValue("talk_emoti008_07_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_07_m", new EmoticonValue("talk_emoti008_07_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_07_l", new EmoticonValue("talk_emoti008_07_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "008_08_s", new EmoticonValue("talk_emoti008_08_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_08_m", new EmoticonValue("talk_emoti008_08_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_08_l", new EmoticonValue("talk_emoti008_08_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "008_09_s", new EmoticonValue("talk_emoti008_09_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_09_m", new EmoticonValue("talk_emoti008_09_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_09_l", new EmoticonValue("talk_emoti008_09_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "008_10_s", new EmoticonValue("talk_emoti008_10_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_10_m", new EmoticonValue("talk_emoti008_10_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_10_l", new EmoticonValue("talk_emoti008_10_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "008_11_s", new EmoticonValue("talk_emoti008_11_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_11_m", new EmoticonValue("talk_emoti008_11_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_11_l", new EmoticonValue("talk_emoti008_11_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "008_12_s", new EmoticonValue("talk_emoti008_12_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_12_m", new EmoticonValue("talk_emoti008_12_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_12_l", new EmoticonValue("talk_emoti008_12_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "008_13_s", new EmoticonValue("talk_emoti008_13_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_13_m", new EmoticonValue("talk_emoti008_13_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_13_l", new EmoticonValue("talk_emoti008_13_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "008_14_s", new EmoticonValue("talk_emoti008_14_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_14_m", new EmoticonValue("talk_emoti008_14_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_14_l", new EmoticonValue("talk_emoti008_14_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "008_15_s", new EmoticonValue("talk_emoti008_15_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_15_m", new EmoticonValue("talk_emoti008_15_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_15_l", new EmoticonValue("talk_emoti008_15_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "008_16_s", new EmoticonValue("talk_emoti008_16_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_16_m", new EmoticonValue("talk_emoti008_16_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_16_l", new EmoticonValue("talk_emoti008_16_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "008_17_s", new EmoticonValue("talk_emoti008_17_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_17_m", new EmoticonValue("talk_emoti008_17_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_17_l", new EmoticonValue("talk_emoti008_17_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "008_18_s", new EmoticonValue("talk_emoti008_18_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_18_m", new EmoticonValue("talk_emoti008_18_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_18_l", new EmoticonValue("talk_emoti008_18_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "008_19_s", new EmoticonValue("talk_emoti008_19_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_19_m", new EmoticonValue("talk_emoti008_19_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_19_l", new EmoticonValue("talk_emoti008_19_l.png", hmEmoticonData.size()) );

        hmEmoticonData.put( "008_20_s", new EmoticonValue("talk_emoti008_20_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_20_m", new EmoticonValue("talk_emoti008_20_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_20_l", new EmoticonValue("talk_emoti008_20_l.png", hmEmoticonData.size()) );

    }

    /**
     * Gets the image file names.
     *
     * @return the image file names
     */
    public ArrayList<EmoticonValue> getImageFileNames() {
        // Returns a new list, so callers can change it without touching the table. Its order
        // follows HashMap iteration, not sortOrder.
        return new ArrayList<EmoticonValue>(hmEmoticonData.values());
    }

    /**
     * 해당 code로 이미지 Name 반환
     *
     * @param code
     * @return
     */
    public String getMakeImageFileName(String code, EmoticonSizeKind sizeKind) {
        // Builds the full key and takes the registered file name when there is one; otherwise it
        // composes a name with the same pattern the tables use. Example: ("001_01", EMOTICON_M)
        // finds "talk_emoti001_01_m.png", while ("009_01", EMOTICON_S) is not registered and
        // yields "talk_emoti009_01_s.png". A null or empty code or a null size kind returns null;
        // any other input always gets a name.
        if (code == null || code.length() == 0) {
            return null;
        }

        if (sizeKind == null) {
            return null;
        }
        String imageName = null;

        // getFullCode adds the suffix only when the code lacks it, so "001_01_m" passed with
        // EMOTICON_M is looked up unchanged.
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
        // Looks the code up exactly as given, with no suffix added, so only full codes such as
        // "001_01_s" return true.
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
        // With a size kind, the code is completed first, so ("001_01", EMOTICON_L) checks
        // "001_01_l". Null or empty codes are never registered.
        if (code == null || code.length() == 0) {
            return false;
        }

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
        // Tries the suffixes in declaration order L, M, S and strips the first one found, so
        // "001_01_m" becomes "001_01". A code with no suffix comes back unchanged, and null or
        // empty input gives null.
        if (code == null || code.length() == 0) {
            return null;
        }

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
        // Cuts the code at the first occurrence of the given suffix, so "001_01_s" with EMOTICON_S
        // gives "001_01". When that suffix is absent, or the size kind is null, the code is
        // returned as it is.
        if (code == null || code.length() == 0) {
            return null;
        }

        if (sizeKind == null) {
            return code;
        }

        if (isFullCode(code, sizeKind)) {
            // isFullCode has just confirmed the suffix is present, so the index found here points
            // at its first occurrence.
            int containIdx = sizeKind.getPositionContain(code);
            if (containIdx >= 0) {
                return code.substring(0, containIdx);
            }
        }
        return code;
    }

    /**
     * Same as the two-argument form with no limit on how many codes come back.
     */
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
        // Returns short codes for one size kind in registration order, at most addCount of them.
        // All table keys are sorted by SortOrderComparator; keys without the wanted suffix are
        // skipped and the rest are stripped to their short form. Example: EMOTICON_S with addCount
        // 3 yields "001_01", "001_02", "001_03". An addCount of 0 or less, a null size kind or an
        // empty table gives an empty list.
        ArrayList<String> emoticonCodes = new ArrayList<String>();
        if (sizeKind == null) {
            return emoticonCodes;
        }

        // keySet is a live view of the table; copying it into the TreeSet below takes a sorted
        // snapshot.
        Set<String> emoticonInSet = hmEmoticonData.keySet();
        if (emoticonInSet == null || emoticonInSet.isEmpty()) {
            return emoticonCodes;
        }
        int cnt = 0;
        // All sizes are sorted together, and the size filter comes afterwards. This works because
        // orders are unique across the whole table, not only within one size.
        Set<String> emoticonCodeSet = new TreeSet<String>(new SortOrderComparator(sizeKind));
        emoticonCodeSet.addAll(emoticonInSet);
        for (String code : emoticonCodeSet) {
            if (code == null || code.length() == 0) {
                continue;
            }
            // The limit is tested before the size filter, but cnt grows only when a code is added,
            // so the result holds the first min(addCount, matching keys) codes.
            if (cnt >= addCount) {
                break;
            }
            if (!sizeKind.isContainValue(code)) {
                continue;
            }
            // Stripping with the same kind that passed the filter shortens the key, for example
            // "002_03_s" to "002_03".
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
        // Returns the map's live values view rather than a copy. Later registration or clearing
        // shows through it, and removing from it removes table entries.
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
        // Loads the bundled image of a registered code from the app's assets under "emoticons/".
        // It returns null when the code is empty, is not registered in that size, or has no file
        // name, and also when opening or decoding fails. The context must not be null, since its
        // AssetManager is fetched before any check. Unlike getMakeImageFileName, unregistered
        // codes get no composed name.
        AssetManager assetManager = context.getAssets();
        InputStream ims = null;
        Drawable emoticonDrawable = null;
        try {
            if (code == null || code.length() == 0) {
                return null;
            }

            // With a null size kind, getFullCode returns null and isRegitCode(null) is false, so
            // the method returns null at the next check.
            String fullCode = getFullCode(code, sizeKind);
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
            // An error while opening or decoding is printed, and the result stays null; nothing is
            // thrown to the caller.
            try {
                ims = assetManager.open("emoticons/" + imageName);
                // load image as Drawable
                if (ims != null) {
                    emoticonDrawable = Drawable.createFromStream(ims, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // The stream is closed in finally on every path after a successful open, including
            // when decoding throws. Close errors are ignored.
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
        // Resolves the placeholder resource through ImageUtils.getDrawableWithTheme with the given
        // context.
        return ImageUtils.getDrawableWithTheme(context, getEmptyEmoticonOfImageResId());
    }

    /**
     * The one place the placeholder resource is named. It is used for the loader's loading, empty
     * and failure images, and by applyLocalNotExsitEmoticon before anything else.
     */
    public int getEmptyEmoticonOfImageResId() {
        return R.drawable.talk_noimage;
    }

    /**
     * Image-loader callback that saves a downloaded bitmap into the emoticon cache directory under
     * fileName. applyLocalNotExsitEmoticon can then decode that file next time instead of
     * downloading again. Only completion is handled; start, cancel and failure leave nothing on
     * disk.
     */
    private class ImageSaveListener implements ImageLoadingListener {

        /**
         * Context used to resolve the cache directory when loading completes.
         */
        private Context context;
        /**
         * Name of the file to write in the cache directory; without one, completion writes
         * nothing.
         */
        private String fileName;

        private ImageSaveListener(Context context) {
            this(context, null);
        }

        private ImageSaveListener(Context context, String fileName) {
            this.context = context;
            setFileName(fileName);
        }

        /**
         * fileName is read only when loading completes, so any change must be made before then to
         * take effect.
         */
        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        /**
         * Writes nothing when the context or fileName is missing, when the bitmap is null or
         * already recycled, when the cache directory cannot be found or made, or when the resolved
         * file lies outside that directory. Otherwise any existing file is overwritten with a PNG
         * encoding of the bitmap.
         */
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (context == null || fileName == null || fileName.length() == 0) {
                return;
            }
            if (loadedImage == null || loadedImage.isRecycled()) {
                return;
            }

            // The directory type comes from the enclosing instance's emoticonSaveDirPathType,
            // which applyLocalNotExsitEmoticon mirrors with its literal 20.
            File saveDirectory = BizboxNextApplication.getExternalCachePath(context, emoticonSaveDirPathType);
            if (saveDirectory == null) {
                return;
            }
            if (!saveDirectory.isDirectory()) {//일단 생성 여부 확인
                // mkdirs also creates missing parent directories. If it fails, the image is simply
                // not cached, and the next display downloads it again.
                if (!saveDirectory.mkdirs()) {
                    return;
                }
            }

            File file = new File(saveDirectory, fileName);
            // Skips a fileName that resolves outside the directory, such as one with "../" in it;
            // no file is written for such a name.
            if (!isInsideDirectory(saveDirectory, file)) {
                return;
            }
            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(file);
                // PNG is lossless, so Android ignores the quality argument of 0 for this format
                // and stores the pixels exactly.
                loadedImage.compress(Bitmap.CompressFormat.PNG, 0, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // flush and close each have their own try, so a failing flush still lets the
                // stream close.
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
        public void onLoadingStarted(String arg0, View arg1) {
        }

        @Override
        public void onLoadingCancelled(String arg0, View arg1) {
        }

        /**
         * On failure the loader shows the configured placeholder image, and no file is written, so
         * the next call tries the download again.
         */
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
        // Resolves the file name through getMakeImageFileName, which composes a name even for
        // unregistered codes, then builds the address from that name. A null context, contextInfo
        // or size kind, or an empty code, gives null.
        if (context == null || contextInfo == null) {
            return null;
        }
        if (code == null || code.length() == 0) {
            return null;
        }
        if (sizeKind == null) {
            return null;
        }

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
        // Builds the download address from the base returned by getProtocolUrl("P232"). A slash is
        // added if the base lacks one, then "img/emoticon/12/", the file name and a mobileId query
        // parameter. Example: base "B", mobile id "M" and image "talk_emoti001_01_s.png" give
        // "B/img/emoticon/12/talk_emoti001_01_s.png?mobileId=M". A missing or empty base gives
        // null.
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
        // The slash is added only when it is missing, so the path has one separator whether or not
        // the configured base ends with one.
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
        // A null mobile id becomes an empty value, giving "...?mobileId=", so the parameter is
        // always present. The id is appended as it is.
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
        // Shows an emoticon that is not bundled. The placeholder is set at once; then a cached
        // file is decoded if one exists, and otherwise the image is downloaded into the view and
        // saved by ImageSaveListener for the next call. After the placeholder it stops when there
        // is no NextSContext, no file name or no address, or when the cached path falls outside
        // the directory.
        if (context == null || imageView == null) {
            return;
        }
        // Set before any lookup, so the view shows the placeholder instead of an earlier image
        // when a step below returns early.
        imageView.setImageResource(getEmptyEmoticonOfImageResId());
        BizboxNextApplication app = (BizboxNextApplication) context.getApplicationContext();
        if (app == null) {
            return;
        }
        NextSContext contextInfo = app.getNextSContext();
        if (contextInfo == null) {
            return;
        }

        // A null or empty code or a null size kind yields no name. Unregistered codes still get a
        // composed name, so their downloaded copies are cached as well.
        String imageName = getMakeImageFileName(code, sizeKind);
        if (imageName == null || imageName.length() == 0) {
            return;
        }
        // The literal 20 is the same directory type as emoticonSaveDirPathType, where
        // ImageSaveListener writes. new File accepts a null parent, and the name is then treated
        // as a path relative to the working directory.
        File saveDirectory = BizboxNextApplication.getExternalCachePath(context, 20);
        File imageFile = new File(saveDirectory, imageName);
        if (!isInsideDirectory(saveDirectory, imageFile)) {
            return;
        }
        // The cached copy is decoded on the calling thread; only a missing file leads to a
        // download.
        if (imageFile.isFile()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
        } else {
            String url = getEmoticonDownloadUrl(context, contextInfo, imageName);
            if (url == null || url.length() == 0) {
                return;
            }
            // A new listener for each request carries the file name, because onLoadingComplete
            // receives only the address. The loader's own caches are off, so the saved file is
            // what later calls find.
            imageLoader.displayImage(url, imageView, imageLoaderOptions, new ImageSaveListener(context, imageName));
        }
    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments and symbolic links, and
     * requires the file path to start with the directory path plus a separator. Example: directory
     * "/c/emo" and file "/c/emo/../x.png" resolve to "/c/x.png", which fails. The added separator
     * also stops "/c/emo2/a.png" from matching "/c/emo". A null directory stands for the working
     * directory, and an IOException counts as outside.
     */
    private static boolean isInsideDirectory(File directory, File file) {
        try {
            File base = (directory != null) ? directory : new File("").getAbsoluteFile();
            String dirPath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Appends the suffix only when the code does not already contain that same suffix; other
     * suffixes are not looked at. Examples with EMOTICON_S: "001_01" becomes "001_01_s",
     * "001_01_s" stays as it is, and "001_01_m" becomes "001_01_m_s", which is not in the table. A
     * null code or size kind gives null, which isRegitCode treats as not registered.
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

    /**
     * Without a size kind, any of the three suffixes makes the code count as full.
     */
    public boolean isFullCode(String code) {
        return isFullCode(code, null);
    }

    /**
     * With a size kind only that suffix counts, so "001_01_m" is full for EMOTICON_M but not for
     * EMOTICON_S. Null or empty codes are never full.
     */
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
