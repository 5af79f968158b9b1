/*
 * Builds a group chat icon by drawing up to four participant pictures into one bitmap of the size
 * given at construction. combine asks tilesFor for one rectangle per picture, loads each picture
 * at its tile's size, falls back to the default resource when loading gives nothing, and draws the
 * centre crop from centerCrop into that tile. setDefaultResId has to be called before combine for
 * the fallback to apply.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

/**
 * 단체 대화방 아이콘: 참여자 사진 (최대 4장)을 하나의 이미지로 합친다
 *
 * One picture fills the icon, two sit side by side, three are one half and two quarters, four a
 * 2x2 grid. A picture that cannot be loaded (or a null URL) is replaced by the default image.
 */
public class ChatRoomIconCombine {

    private static final int MAX_TILES = 4;

    private final int width;
    private final int height;
    /**
     * 0 means no default image; a picture that fails to load then leaves its tile transparent.
     */
    private int defaultResId = 0;

    public ChatRoomIconCombine(Context context, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setDefaultResId(int defaultResId) {
        this.defaultResId = defaultResId;
    }

    /**
     * Loads the pictures (blocking, so off the UI thread) and draws them into one bitmap.
     *
     * @return null when there is nothing to draw
     */
    public Bitmap combine(Resources resources, List<String> imageUrls) {
        if (imageUrls == null || imageUrls.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        int count = Math.min(imageUrls.size(), MAX_TILES);
        Rect[] tiles = tilesFor(count);

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        boolean drawn = false;
        for (int i = 0; i < count; i++) {
            Rect tile = tiles[i];
            // Tile i gets URL i, and loading at the tile's size lets the loader decode a smaller
            // bitmap.
            Bitmap picture = load(imageUrls.get(i), tile.width(), tile.height());
            if (picture == null && defaultResId != 0) {
                picture = BitmapFactory.decodeResource(resources, defaultResId);
            }
            if (picture == null) {
                continue;
            }
            canvas.drawBitmap(picture, centerCrop(picture, tile), tile, paint);
            drawn = true;
        }
        // Every tile failed and there was no default image, so the blank bitmap is freed and null
        // is returned, as for empty input.
        if (!drawn) {
            result.recycle();
            return null;
        }
        return result;
    }

    /**
     * Returns null for a null or empty URL, an uninitialised ImageLoader, or an exception while
     * loading.
     */
    private Bitmap load(String url, int tileWidth, int tileHeight) {
        if (url == null || url.length() == 0 || !ImageLoader.getInstance().isInited()) {
            return null;
        }
        try {
            return ImageLoader.getInstance().loadImageSync(url, new ImageSize(tileWidth, tileHeight));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * With an odd size the right or lower tiles take the extra pixel. A 100x100 icon with three
     * pictures gives (0,0,50,100), (50,0,100,50) and (50,50,100,100); the default case serves
     * four.
     */
    private Rect[] tilesFor(int count) {
        int halfW = width / 2;
        int halfH = height / 2;
        switch (count) {
            case 1:
                return new Rect[]{new Rect(0, 0, width, height)};
            case 2:
                return new Rect[]{new Rect(0, 0, halfW, height), new Rect(halfW, 0, width, height)};
            case 3:
                return new Rect[]{new Rect(0, 0, halfW, height), new Rect(halfW, 0, width, halfH),
                        new Rect(halfW, halfH, width, height)};
            default:
                return new Rect[]{new Rect(0, 0, halfW, halfH), new Rect(halfW, 0, width, halfH),
                        new Rect(0, halfH, halfW, height), new Rect(halfW, halfH, width, height)};
        }
    }

    // the middle part of the picture with the tile's aspect ratio
    private Rect centerCrop(Bitmap picture, Rect tile) {
        int pw = picture.getWidth();
        int ph = picture.getHeight();
        // Compares aspect ratios by cross-multiplying in long, so large sizes cannot overflow int;
        // true means the picture is wider than the tile. A 400x300 picture in a 50x100 tile gives
        // 40000 > 15000, so w = 150 and the crop is (125,0,275,300).
        if ((long) pw * tile.height() > (long) ph * tile.width()) {
            int w = ph * tile.width() / Math.max(1, tile.height());
            return new Rect((pw - w) / 2, 0, (pw + w) / 2, ph);
        }
        int h = pw * tile.height() / Math.max(1, tile.width());
        return new Rect(0, (ph - h) / 2, pw, (ph + h) / 2);
    }
}
