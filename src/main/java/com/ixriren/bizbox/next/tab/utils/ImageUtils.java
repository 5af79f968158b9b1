/*
 * Static helpers that decode image files into Bitmaps, scaled and turned upright by their EXIF
 * orientation, and that write rotated or downscaled copies back to disk. They also round bitmap
 * corners and resolve colors and drawables. File decoders read the image bounds first and choose a
 * sample size from them before decoding pixels. getExifRotation supplies the angle used by
 * loadUprightBitmap and rewriteRotatedJpeg, and callers pass its value to createResizedImageCache.
 * rotateBitmap, rotateBitmapFallback, makeRoundedBitmapWithBorder and scaleBitmapToFit can recycle
 * the Bitmap they are given, so callers must use only the returned one.
 */
package com.ixriren.bizbox.next.tab.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.media.ExifInterface;
import android.os.Build;
import android.util.TypedValue;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {
	/**
	 * Longest side, in pixels, targeted by createResizedImageCache for full-size copies;
	 * thumbnails use thumbnailSize instead.
	 */
	private static final int fullImageSize = 1280;
	private static final int thumbnailSize = 512;
	/**
	 * Compression quality for cached copies; PNG output ignores it because PNG is lossless.
	 */
	private static final int jpegQuality = 98;
	private static final int retryLimit = 5;

	/**
	 * Subsamples by the integer ratio of the longer side to its target, then stretches to exactly
	 * bitmapWidth x bitmapHeight without keeping aspect. For example, 4000x3000 into 800x600 gives
	 * 4000/800 = 5; the decoder rounds this down to a power of two (4), and the result is scaled
	 * to 800x600. A zero target throws, and an unreadable file gives null.
	 */
	public static Bitmap loadScaledBitmap(String path, int bitmapWidth, int bitmapHeight) {
		if (bitmapWidth == 0 || bitmapHeight == 0) {
			throw new IllegalArgumentException("resize argument is wrong");
		}

		int imageWidth = getImageWidth(path);
		int imageHeight = getImageHeight(path);

		if(imageWidth <= 0 || imageHeight <= 0) {
			return null;
		}

		int widthScale = 0;
		int heightScale = 0;
		int scale = 1;

		if(imageWidth > imageHeight) {
			widthScale = imageWidth / bitmapWidth;
			scale = widthScale;
		} else {
			heightScale = imageHeight / bitmapHeight;
			scale = heightScale;
		}

		// A ratio of 0 (image smaller than the target) or 1 means decode at full size.
		if (scale < 2) {
			scale = 1;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;

		Bitmap b = BitmapFactory.decodeFile(path, options);
		return Bitmap.createScaledBitmap(b, bitmapWidth, bitmapHeight, true);
	}

	/**
	 * A bounds-only decode reads the header without allocating pixels. outWidth stays -1 when the
	 * file cannot be decoded, which is why callers test for <= 0.
	 */
	public static int getImageWidth(String path) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int out = options.outWidth;

			return out;
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getImageHeight(String path) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int out = options.outHeight;

			return out;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The angle is read before decoding so that decodeSampledBitmap can measure the upright
	 * bounds. The decoded bitmap is then rotated to match.
	 */
	public static Bitmap loadUprightBitmap(String path, int width, int height) {
		int degrees = getExifRotation(path);
		return rotateBitmap(decodeSampledBitmap(path, width, height, degrees), degrees);
	}

	/**
	 * Two passes over the file: bounds first, then pixels with the chosen sample size. A width or
	 * height of 0 or less leaves that side unconstrained. For example, 4032x3024 at 90 degrees
	 * becomes 3024x4032; for a 1000x1000 target this gives scaleW 3, scaleH 4 and sample size 4.
	 * Returns null for a missing file or a failed decode.
	 */
	public static Bitmap decodeSampledBitmap(String path, int width, int height, int degrees) {
		if(new File(path).exists() == false){
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses half the memory of ARGB_8888 but drops alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = true;
		options.inSampleSize = 1;
		options.inPurgeable = true;

		BitmapFactory.decodeFile(path, options);

		// swap the bounds for images rotated by exif orientation
		if (degrees == 90 || degrees == 270) {
			int tmp = options.outWidth;
			options.outWidth = options.outHeight;
			options.outHeight = tmp;
		}
		// The division is on ints, so the ratio is truncated before it becomes a float.
		float scaleW = width > 0 ? (options.outWidth / width) : 1;
		float scaleH = height > 0 ? (options.outHeight / height) : 1;

		int scale = (int)(scaleW > scaleH ? scaleW : scaleH);
		// A scale of 0, from an image smaller than the target, passes through unchanged, and the
		// decoder treats values below 1 as 1.
		if(scale != 1) {
			// round an odd sample size down to an even one
			int mod = scale % 2;
			scale = (mod == 0)?scale:scale-1;
		}
		options.inSampleSize = scale;
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Rotates about the centre into a new bitmap sized to the rotated bounds, then recycles the
	 * source. Null or a 0 angle returns the input untouched. On OutOfMemoryError the unrotated
	 * source is returned.
	 */
	public static Bitmap rotateBitmap(Bitmap source, int degrees) {
		if (degrees == 0 || source == null) {
			return source;
		}

		Matrix matrix = new Matrix();
		matrix.setRotate(degrees, (float) source.getWidth() / 2, (float) source.getHeight() / 2);
		try {
			Bitmap bmp = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
			if (source != bmp) {
				source.recycle();
				source = bmp;
			}
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		}
		return source;
	}

	/**
	 * Maps the EXIF orientation tag to 0, 90, 180 or 270. Unreadable files, missing tags and
	 * mirrored orientations all give 0.
	 */
	public static int getExifRotation(String path) {

		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);
		} catch (IOException e) {
		}

		int degrees = 0;
		if (exif != null) {
			final int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			if (orientation != -1) {
				// We only recognize a subset of orientation tag values
				switch (orientation) {

					case ExifInterface.ORIENTATION_ROTATE_90:
						degrees = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						degrees = 180;
						break;

					case ExifInterface.ORIENTATION_ROTATE_270:
						degrees = 270;
						break;

				}
			}
		}
		return degrees;
	}

	/**
	 * Performs the same steps as rotateBitmap, including recycling the source and falling back on
	 * OutOfMemoryError; rewriteRotatedJpeg relies on this one.
	 */
	public static Bitmap rotateBitmapFallback(Bitmap original, int degrees) {

		if (degrees == 0 || original == null) {
			return original;
		}
		Matrix m = new Matrix();
		m.setRotate(degrees, (float) original.getWidth() / 2, (float) original.getHeight() / 2);
		try {
			Bitmap bmp = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), m, true);
			if (original != bmp) {
				original.recycle();
				original = bmp;
			}
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		}

		return original;
	}

	/**
	 * Bakes the EXIF rotation into the pixels of a .jpg or .jpeg file. Returns null when the file
	 * is missing, has another extension or needs no rotation. A full-resolution decode is rotated
	 * and written at quality 100 to a temporary file beside the original, which then replaces the
	 * original by delete and rename. Returns f when the swap succeeds, otherwise the temporary
	 * file, and null if an exception is caught.
	 */
	public static final File rewriteRotatedJpeg(File f)
	{
		if (f == null) return null;
		if (!f.isFile()) return null;

		final String absPath = f.getAbsolutePath();

		if (absPath == null) return null;
		if (absPath.length() == 0) return null;
		if (!(absPath.toLowerCase().endsWith(".jpg") || absPath.toLowerCase().endsWith(".jpeg"))) return null;
		final int exifRotate = getExifRotation(absPath);
		if (exifRotate == 0) return null;

		FileOutputStream fos = null;
		Bitmap b = null;
		File converted = null;

		try
		{
			// decode & rotate
			{
				// No sampling here, so the whole image is held in memory at once.
				b = BitmapFactory.decodeFile(absPath);
				b = rotateBitmapFallback(b, exifRotate);
				if (b == null) return null;
			}

			// get temporary path
			final File parentDir = f.getParentFile();
			if (!parentDir.isDirectory()) parentDir.mkdirs();
			final File cache = new File(parentDir, ("rotate" + "_" + System.nanoTime() + ".jpg"));

			fos = new FileOutputStream(cache);
			// The new file is written completely before the original is deleted, so a failed write
			// leaves the original in place.
			b.compress(Bitmap.CompressFormat.JPEG, 100, fos);

			boolean originDeleted = false;
			if (f.isFile())
			{
				originDeleted = f.delete();
			}
			if (originDeleted)
			{
				boolean cacheRenamed = cache.renameTo(f);
				if (cacheRenamed)
				{
					converted = f;
				}
			}
			// If the delete or the rename fails, the caller receives the temporary file. When the
			// delete succeeded but the rename failed, that temporary file is the only remaining
			// copy.
			if (converted == null)
			{
				converted = cache;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// Flush and close run even after an exception, and the bitmap is recycled whether or
			// not the write succeeded.
			try
			{
				if (fos != null)
				{
					fos.flush();
				}
			}
			catch (IOException ioe) {}
			try
			{
				if (fos != null)
				{
					fos.close();
				}
			}
			catch (IOException ioe) {}

			if (b != null)
			{
				try
				{
					b.recycle();
				}
				catch (Exception ex)
				{

				}
			}
		}

		return converted;
	}

	/**
	 * Returns the path of a downscaled and rotated copy in the external cache, or absPath itself
	 * when no cache directory is available, when the image needs no subsampling, or when writing
	 * fails. An existing cached file with the derived name is returned as is, without checking it.
	 */
	public static String createResizedImageCache(Context c, int exifRotate, String absPath, boolean autoRetry, boolean isThumbnail)
	{
		File baseStorageFile = null;
		File cache = BizboxNextApplication.getExternalCachePath(c, 14);
		if (cache != null)
		{
			if (!cache.exists())
			{
				cache.mkdirs();
			}
			baseStorageFile = cache;
		}
		else
		{
			return absPath;
		}

		// File.hashCode is derived from the path, so the same path maps to the same cache name. A
		// negative hash is negated (-12345 becomes 12345), and 0 is replaced by the current time
		// in milliseconds.
		long fileHashSize = (long)(new File(absPath).hashCode());
		if (0L == fileHashSize)
		{
			fileHashSize = System.currentTimeMillis();
		}
		else if (0L > fileHashSize)
		{
			fileHashSize *= -1L;
		}

		// The extension is copied as written. Only the exact string "jpg" is later written as
		// JPEG, and anything else, including "jpeg", is written as PNG.
		String fileFormat = "jpg";
		int lastPeriod = absPath.lastIndexOf(".");
		if (lastPeriod != -1)
		{
			fileFormat = absPath.substring(lastPeriod + 1);
		}

		int maxImg = fullImageSize;

		String cachedAbsPath = baseStorageFile.getAbsolutePath() + File.separator + fileHashSize + ((isThumbnail)?"_thum":"") + "." + fileFormat;

		if((new File(cachedAbsPath)).exists())
		{
			return cachedAbsPath;
		}
		if (isThumbnail)
		{
			maxImg = thumbnailSize;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(absPath, options);
		int  width = options.outWidth;
		int  height = options.outHeight;
		int inDsize = 1;
		// Sample size is the smaller of the rounded side ratios. For example, 4000x3000 against
		// 1280 gives round(2.34)=2 and round(3.125)=3, so 2; against 512 it gives 6 and 8, so 6.
		if (height > maxImg || width > maxImg)
		{
			final int heightRatio = Math.round((float)height/ (float)maxImg);
			final int widthRatio = Math.round((float)width / (float)maxImg);
			inDsize = widthRatio < heightRatio ? widthRatio : heightRatio;
		}

		options.inJustDecodeBounds = false;
		options.inSampleSize = inDsize;
		Bitmap bmp = null;

		// When the size stays 1, as with 1500x1000 against 1280 (ratios round to 1 and 1), the
		// original path is returned without caching or rotating.
		if(inDsize > 1)
		{
			options.inPurgeable = true;
			bmp = BitmapFactory.decodeFile(absPath, options);
			int bmpWidth  = bmp.getWidth();
			int bmpHeight = bmp.getHeight();
			int newWidth = maxImg;
			int newHeight = maxImg;
			float scaleWidth = 1.0F;
			float scaleHeight = 1.0F;
			// The longer side is scaled to exactly maxImg. For example, 2000x1500 after sampling
			// gives ratio 1.5625, newHeight 960 and both scales 0.64, which yields 1280x960.
			if (bmpWidth >= bmpHeight)
			{
				float ratio = bmpWidth / (float)maxImg;
				newHeight = (int)(bmpHeight / ratio);

				scaleWidth = newWidth / (float)bmpWidth;
				scaleHeight = newHeight / (float)bmpHeight;
			}
			else
			{
				float ratio = bmpHeight / (float)maxImg;
				newWidth = (int)(bmpWidth / ratio);

				scaleWidth = newWidth / (float)bmpWidth;
				scaleHeight = newHeight / (float)bmpHeight;
			}

			// create a matrix for the manipulation
			Matrix matrix = new Matrix();
			if (exifRotate != 0)
			{
				matrix.postRotate(exifRotate);
			}
			if(scaleWidth != 1.0f || scaleHeight != 1.0f) {
				// resize the bitmap
				matrix.postScale(scaleWidth, scaleHeight);
			}

			// Rotation and scale are applied in one pass, with filtering off.
			Bitmap bmpOut = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight, matrix, false);
			// draw this bitmap into memory
			OutputStream out = null;
			try
			{
				out = new FileOutputStream(cachedAbsPath);
				bmpOut.compress((fileFormat.equals("jpg") == true)?Bitmap.CompressFormat.JPEG: Bitmap.CompressFormat.PNG, jpegQuality , out);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				// The finally block still closes the stream and recycles both bitmaps before this
				// return.
				return absPath;
			}
			finally
			{
				try
				{
					if (out != null)
					{
						out.close();
					}
				}
				catch (Exception e)
				{

				}
				try
				{
					bmp.recycle();
					bmpOut.recycle();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			return cachedAbsPath;
		}
		else
		{
			return absPath;
		}
	}

	public static float dipToPixels( final Context context, final float dipValue )
	{
		return TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics() );
	}

	/**
	 * Truncates toward zero; 3 dp at density 1.5 is 4.5 and yields 4.
	 */
	public static int dpToPx(Activity activity, int dps)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, activity.getResources().getDisplayMetrics());
	}

	/**
	 * A border width of -1 skips the border step.
	 */
	public static Bitmap makeRoundedBitmap(Context context, Bitmap bitmap, float radiusDp)
	{
		return makeRoundedBitmapWithBorder(context, bitmap, radiusDp, 0, -1);
	}

	/**
	 * An opaque rounded rectangle is drawn as a mask, then SRC_IN draws the bitmap only where the
	 * mask has alpha. The input bitmap is recycled, and a null context or bitmap gives null.
	 */
	public static Bitmap makeRoundedBitmapWithBorder(Context context, Bitmap bitmap, float radiusDp, int borderColorRGB, float borderWidthDp)
	{
		if (context == null) return null;
		if (bitmap == null) return null;
		final int radiusPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp, context.getResources().getDisplayMetrics());
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		// Only the opaque alpha of this colour matters, because SRC_IN keeps the bitmap's own
		// colours.
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		paint.setColor(color);

		// Clears the new canvas to fully transparent, so the corners outside the mask stay clear.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rectF, radiusPx, radiusPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		// 테두리 작업
		// borderWidthDp 가 0-이상 이면 테두리
		if (borderWidthDp >= 0.0F)
		{
			// The stroke is centred on the bitmap edge, so half of it falls outside and is
			// clipped. A width of 0 still draws a one-pixel hairline.
			int borderWidthPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidthDp, context.getResources().getDisplayMetrics());
			paint.setColor(borderColorRGB);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeWidth(borderWidthPx);

			canvas.drawRoundRect(rectF, radiusPx, radiusPx, paint);
		}

		if(bitmap != null) {
			bitmap.recycle();
		}

		return output;
	}

	public static Bitmap scaleBitmapToFit(Bitmap bitmap, int fitWidth, int fitHeight)
	{
		if(bitmap == null) return null;
		float bmpWidth = bitmap.getWidth();
		float bmpHeight = bitmap.getHeight();

		// The longer side is fitted to its target. A square bitmap keeps its size. The input is
		// recycled unless it is itself the returned bitmap.
		if(bmpWidth < bmpHeight) {
			// For example, 400x800 fitted to height 300 gives ratio 0.375 and 150x300.
			float ratio = fitHeight / bmpHeight;
			float width = ratio * bmpWidth;
			float height = ratio * bmpHeight;
			bmpWidth = width;
			bmpHeight = height;
		} else if(bmpWidth > bmpHeight) {
			float ratio = fitWidth / bmpWidth;
			float width = ratio * bmpWidth;
			float height = ratio * bmpHeight;
			bmpWidth = width;
			bmpHeight = height;
		}

		Bitmap scale = Bitmap.createScaledBitmap(bitmap, (int) bmpWidth, (int)bmpHeight, true);
		if(bitmap != null && scale != bitmap) {
			bitmap.recycle();
		}

		return scale;
	}

	public static PaintDrawable createRoundedDrawable(int color){
		PaintDrawable colorChipDrawable = new PaintDrawable(color);
		// A 100-pixel corner radius makes small chips render as pills or circles.
		colorChipDrawable.setCornerRadius(100f);
		return colorChipDrawable;
	}

	public static PaintDrawable createColorChipDrawable(Context context, String colorStr){
		return createRoundedDrawable(getColorFromString(context, colorStr));
	}

	public static PaintDrawable createColorDrawable(Context context, String colorStr){
		return new PaintDrawable(getColorFromString(context, colorStr));
	}

	/**
	 * A null or empty string falls back to the first entry of the colour array. Color.parseColor
	 * throws IllegalArgumentException on a string it cannot parse.
	 */
	public static int getColorFromString(Context context, String colorString){
		if(StringUtils.isNotEmpty(colorString)) {
			return Color.parseColor(colorString);
		} else {
			return Color.parseColor(context.getResources().getStringArray(R.array.schnew_color_chip)[0]);
		}
	}

	/*
	 *	API 23 이상에서는 컬러를 받아오는 방법이 변경되었기 때문에 이를 해결하기 위함.
	 */

	public static int getColorCompat(final Context context, final int color) {

		// Context.getColor on newer APIs resolves against the context's theme, while the older
		// call uses no theme.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return context.getColor(color);
		} else {
			return context.getResources().getColor(color);
		}
	}

	/*
	 *	API 21 이상에서는 Drawable를 받아오는 방법이 변했기 때문에 이를 해결하기 위함 (theme 적용 제외)
	 */

	public static Drawable getDrawableCompat(Context context, final int id){

		// Both branches load the drawable without applying a theme themselves.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			return context.getDrawable(id);
		} else{
			return context.getResources().getDrawable(id);
		}
	}

	/**
	 * Unlike getDrawableCompat, this applies the context's theme on API 21 and above and returns
	 * null for a null context.
	 */
	public static Drawable getDrawableWithTheme(Context context, int resId){

		if (context == null) return null;

		Resources res = context.getResources();

		if (Build.VERSION.SDK_INT >= 21){
			return res.getDrawable(resId, context.getTheme());
		} else {
			return res.getDrawable(resId);
		}
	}
}
