package com.ixriren.bizbox.next.tab.chatting.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.b.a.b.a.d;
import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import java.util.HashMap;

/**
 * <pre>
 * 이모티콘의 전반적인 데이터를 관리 한다.(버전체크 포함)
 * </pre>
 */
public class ChatEmoticonInfo {


    /**
     * <pre>
     * 이미지 정보를 담는 클래스
     * </pre>
     */
    public static class EmoticonValue {

        private String imageName = null;
        private int sortOrder = 0;

        /**
         * Package-private, so only the loaders in this package create values.
         */
        EmoticonValue(String a_sImageName, int a_nSortOrder) {
            imageName = a_sImageName;
            sortOrder = a_nSortOrder;
        }

        public String getImageName() {
            return imageName;
        }

        public int getSortOrder() {
            return sortOrder;
        }
    }


    /**
     * Maps a key of the form series_index_size to its image. The HashMap keeps no iteration order,
     * so callers must sort by getSortOrder.
     */
    private HashMap<String, EmoticonValue> hmEmoticonData = new HashMap<String, EmoticonValue>();
    /**
     * Shared instance, created lazily in getInstance without synchronization.
     */
    private static ChatEmoticonInfo chatEmoticonInfo;

    private Context mContext;
    private d_2 imageLoader;
    private c_2 imageLoaderOptions;
    /**
     * Stored as 20 and never changed anywhere in this class.
     */
    private int emoticonSaveDirPathType = 20;
    /**
     * True once a config-based reload has chosen a table. It is cleared only when a call finds no
     * config and the map is not empty.
     */
    private boolean isVersionCheck = false;


    /**
     * The constructor is private, so instances come only from getInstance. It keeps the context it
     * is given, builds the image loader and sets the display options shared by all emoticon
     * images.
     */
    private ChatEmoticonInfo(Context a_context) {
        mContext = a_context;

        imageLoader = d_2.a();
        // imageLoaderOptions is always null here, because the constructor is the only place that
        // assigns it. The block therefore runs once for each instance.
        if (imageLoaderOptions == null) {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. A 100x100 image takes
            // 20,000 bytes instead of 40,000.
            bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            // A sample size of 1 decodes at full resolution with no downscaling.
            bitmapOptions.inSampleSize = 1; // 원본.

            // One resource id serves all three placeholder slots below. The image shown while
            // loading, on empty input and on failure is therefore the same.
            int nEmptyEmoticonResId = getEmptyEmoticonOfImageResId();

            // The same Bitmap config is set both on the builder and inside bitmapOptions. A change
            // to one should be matched in the other.
            imageLoaderOptions = new c_2.a()
                    .b(nEmptyEmoticonResId)
                    .c(nEmptyEmoticonResId)
                    .d(nEmptyEmoticonResId)
                    .a(true)
                    .b(false).d(false).e(true).a(Bitmap.Config.RGB_565).a(bitmapOptions)
                    .a(d.EXACTLY).a(new com.b.a.b.c.b(0)).d();
        }
    }


    /**
     * Returns the single shared instance. Only the context from the first call is stored. Later
     * contexts are used only to read the application config.
     */
    public static ChatEmoticonInfo getInstance(Context a_context) {
        if (chatEmoticonInfo == null) {
            chatEmoticonInfo = new ChatEmoticonInfo(a_context);
        }
        // This step runs on every call, not just on creation. A config that becomes available
        // later can still reload the map.
        chatEmoticonInfo.initRegitEmoticonInfo(a_context);

        return chatEmoticonInfo;
    }


    /**
     * Chooses which emoticon table fills the map, based on the application's NextSContext. It runs
     * on every getInstance call, but rebuilds the map only in two cases: the map is empty and no
     * config exists yet, or a config is present and this check has not run since the flag was last
     * cleared.
     */
    private void initRegitEmoticonInfo(Context a_context) {

        // The application context must be a BizboxNextApplication, or this cast throws
        // ClassCastException.
        BizboxNextApplication AppContext = (BizboxNextApplication) a_context.getApplicationContext();
        NextSContext nxConfig = null;
        // Either a missing application or a null config leads into the no-config branch.
        if (AppContext != null) nxConfig = AppContext.getNextSContext2();
        if (nxConfig == null) {
            // With no config but data already loaded, the flag is reset. A later call that finds a
            // config then clears the map and reloads it under the version rule.
            if (!hmEmoticonData.isEmpty()) isVersionCheck = false;
            // With no config and an empty map, the table from regitEmoticonInfo_New is loaded with
            // a null argument. That method must therefore accept null.
            if (hmEmoticonData.isEmpty()) {
                regitEmoticonInfo_New(nxConfig);
            }
        } else if (!isVersionCheck) { // 버전 체크.
            // The flag is set before the reload, so later calls with a config skip this branch.
            // They keep whatever table was chosen here.
            isVersionCheck = true;

            // The map is cleared first because both loaders assign sortOrder from the current map
            // size. Leftover entries would shift every order value.
            if (!hmEmoticonData.isEmpty()) hmEmoticonData.clear();
            // The config's answer for 2436 picks between the two tables. The value is passed as it
            // stands.
            if (nxConfig.isSetUpVersionCheck(2436)) {
                regitEmoticonInfo_New(nxConfig);
            } else {
                regitEmoticonInfo();
            }
        }
    }

    // 정렬 순서는 등록 순서(현재 맵 크기)로 정해진다.
    private void regitEmoticonInfo() {
        // Blocks of three sizes (s, m, l) share one base key. Each group of five bases adds 15
        // entries. So 002_01_s is 15, 001_06_s is 30 and 003_01_s is 120.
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


        // This block is placed after the 002_01 to 002_05 group, not after 001_05. Its order
        // values are 30 to 44, so series numbers do not sort by order.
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

        // Eight groups of 15 come before this line, so the 003 series starts at order 120. It ends
        // with 003_20_l at 179, for 180 entries in all.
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

}
