package com.ixriren.bizbox.next.tab.chatting.data;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import java.util.HashMap;

/**
 * 
 * 기능별 설명 : 이모티콘 관리 Class<br/>
 */
public class ChatEmoticonInfo {
    

    /**
     * Holds the image file name and the display position of one emoticon. HashMap iteration does
     * not follow insertion order, so callers that need a stable listing must sort by sortOrder
     * rather than by map order.
     */
    public static class EmoticonValue {
        private String imageName = null;
        private int sortOrder = 0;

        /**
         * Package-private, so entries can only be built inside this package, as the registration
         * method does.
         */
        EmoticonValue (String img, int sort) {
            imageName = img;
            sortOrder = sort;
        }

        /**
         * The file name is kept as given, with no path. Callers resolve it against wherever the
         * images live.
         */
        public String getImageName() {
            return imageName;
        }
        
        /**
         * Zero-based position in registration order, taken from the map size when the entry was
         * added. It is not tied to the key text, so 001_06 comes after 002_05 rather than after
         * 001_05.
         */
        public int getSortOrder() {
            return sortOrder;
        }
        
        
    }

    // key = 이모티콘 ID, value = 이미지 파일명과 정렬 순서
    private HashMap<String, EmoticonValue> hmEmoticonData = new HashMap<String, EmoticonValue>();
    
	/**
	 * 
	 * 기능별 설명 : [네이티브]새로운 이모티콘 아이콘 key & value 데이터 생성<br/>
	 */
	private void regitEmoticonInfo_New(NextSContext mNextSContext) {
    	
    	// 정렬 순서는 등록 시점의 맵 크기(등록 순서)로 부여한다.

        hmEmoticonData.put( "001_01_s", new EmoticonValue("talk_emoti001_01_s.png", hmEmoticonData.size()) );
        // Each sort order is the map size just before the put, so orders run 0, 1, 2 in call
        // order. Here 001_01_s is 0, this entry is 1 and 001_01_l is 2. Reusing an existing key
        // replaces its value without growing the map, so the next entry gets the same order as the
        // replaced one, and orders stop being unique.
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

        // The 001 and 002 groups are interleaved in blocks of five sets of three. 001_01 to 001_05
        // take orders 0 to 14, and 002_01 to 002_05 take 15 to 29. Listing by sortOrder follows
        // this interleaving, not the numeric key order.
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

        // 001_06 to 001_10 continue at order 30, right after 002_05_l at 29.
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

        // By this point the 001 and 002 groups fill orders 0 to 119, so 003_01_s starts at 120.
        // The 003 group then runs straight through to 003_20_l at 179.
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

        // 004_01_s starts at 180, and 004_20_l ends at 239, before the version-gated sets.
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
        	// The three 004_21 to 004_23 sets are added only when the context is non-null and its
        	// version check for 2739 passes. When the context is null, the check is skipped and
        	// these nine entries are left out without any error.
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

        // Every entry from here on takes its sort order from the map size, so it depends on
        // whether the gated block above ran. With the gate passing, 005_01_s gets 249 (240 + 9).
        // Without it, 005_01_s gets 240. Moving or adding entries anywhere above shifts all later
        // orders by the same amount.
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

        // 008_01_s is 429 with the gated block and 420 without it, because the 005 to 007 groups
        // each add 60 entries after 005_01_s.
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

        // This is the last registration, so 008_20_l holds the largest sort order. That is 488
        // when the 004_21 to 004_23 block was added and 479 when it was not, for a total of 489 or
        // 480 entries.
        hmEmoticonData.put( "008_20_s", new EmoticonValue("talk_emoti008_20_s.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_20_m", new EmoticonValue("talk_emoti008_20_m.png", hmEmoticonData.size()) );
        hmEmoticonData.put( "008_20_l", new EmoticonValue("talk_emoti008_20_l.png", hmEmoticonData.size()) );

    }
    
	
}
