/*
 * Shows the image files passed in the intent as a swipeable pager, lets the user rotate or delete
 * the current image, and on leaving either rewrites every remaining file from its in-memory bitmap
 * or discards all changes. Decoded bitmaps live in bitmapCache, keyed by path, which is shared by
 * a background loader, the pager adapter, the rotate buttons and the save task. The adapter
 * decodes on demand when an entry is missing or null, so the loader and the pager may both decode
 * the same file. currentPosition is written by the adapter's setPrimaryItem and read by the
 * buttons and the title. The surviving path list goes back through setResult under
 * "extra_show_image_path".
 */
package com.obdafen.scantrans;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdafen.R;
import com.obdafen.eris.HSPrep;
import com.ixriren.bizbox.next.tab.view.CustomViewPager;
import com.ixriren.android.photoviewlibrary.PhotoView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class CaptureImageShowActivity extends Activity {
	private ImagePagerAdapter pagerAdapter;
	private CustomViewPager viewPager;
	private ArrayList<String> imagePaths;
	/**
	 * Holds the current, possibly rotated, version of each image, and that version is what a save
	 * writes back to disk. A value can be null when decoding failed.
	 */
	private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	private int currentPosition = 0;
	private int screenWidth = 0;
	private int screenHeight = 0;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture_image_show);

		// These screen dimensions are the decode target, so images are held at roughly screen
		// size, and the files rewritten on save have that reduced resolution.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;

		// Precondition: the intent carries this list, because every later step reads imagePaths
		// without a null check.
		if (getIntent().hasExtra("extra_show_image_path")) {
			imagePaths = getIntent().getStringArrayListExtra("extra_show_image_path");
		}

		if (getIntent().hasExtra("extra_show_image_position")) {
			currentPosition = getIntent().getIntExtra("extra_show_image_position", 0);
		}

		// Decoding starts before the pager exists, but instantiateItem decodes any uncached path
		// on its own, so the first page can appear before this task reaches it.
		new LoadImagesTask().execute();

		viewPager = (CustomViewPager) findViewById(R.id.viewPager);
		pagerAdapter = new ImagePagerAdapter(imagePaths);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(0);
		viewPager.setCurrentItem(currentPosition);

		// The title is 1-based, so position 0 of 3 images reads "1/3".
		updateTitle(currentPosition);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				updateTitle(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		findViewById(R.id.iv_left_image).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A task built with false writes nothing and returns RESULT_CANCELED.
				new SaveImagesTask(false).execute();
			}
		});

		findViewById(R.id.tv_right_text).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A task built with true rewrites every image and returns the path list with
				// RESULT_OK.
				new SaveImagesTask(true).execute();
			}
		});

		((ImageView) findViewById(R.id.ivRotateLeft)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String imagePath = pagerAdapter.getImagePath(currentPosition);
				if (imagePath == null) return;
				Bitmap bitmap = bitmapCache.get(imagePath);
				// The rotated bitmap replaces the cache entry, and notifyDataSetChanged then
				// pushes it into the visible PhotoView. The angle passed is the view's rotation
				// plus 270, so an unrotated view gives 270.
				bitmap = pagerAdapter.rotateLeft(bitmap, pagerAdapter.getCurrentView());
				bitmapCache.put(imagePath, bitmap);
				pagerAdapter.notifyDataSetChanged();
			}
		});
		((ImageView) findViewById(R.id.ivRotateRight)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String imagePath = pagerAdapter.getImagePath(currentPosition);
				if (imagePath==null)  return;

				Bitmap bitmap = bitmapCache.get(imagePath);
				bitmap = pagerAdapter.rotateRight(bitmap, pagerAdapter.getCurrentView());
				bitmapCache.put(imagePath, bitmap);
				pagerAdapter.notifyDataSetChanged();
			}
		});
		((ImageView) findViewById(R.id.ivDelete)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The adapter shares this same list object, so removing here also shrinks the
				// pager's count and shifts later paths down by one.
				String imagePath = imagePaths.remove(currentPosition);
				bitmapCache.remove(imagePath);

				// Deleting the last image returns the now-empty list with RESULT_OK without
				// running a save pass.
				if (imagePaths.isEmpty()) {
					Intent intent = new Intent();
					intent.putExtra("extra_show_image_path", imagePaths);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					// Deleting the last page steps back one. Example: with 3 images at position 2,
					// the list drops to 2 items, position 2 now equals the count, and
					// currentPosition becomes 1.
					if (currentPosition == pagerAdapter.getCount()) {
						currentPosition--;
					}
					updateTitle(currentPosition);
					pagerAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Runs on the loader's background thread, decoding paths one after another and overwriting any
	 * entry the pager already cached for the same path.
	 */
	private void loadAllBitmaps(int reqWidth, int reqHeight) {
		if (imagePaths.isEmpty()) return;

		for (String imagePath : imagePaths) {
			Bitmap bitmap = decodeSampledBitmap(imagePath, reqWidth, reqHeight);
			bitmapCache.put(imagePath, bitmap);
		}

	}

	/**
	 * Writes over the source file. Type 1 means PNG, which ignores the quality value; anything
	 * else is JPEG at quality 95. Returns false for a null or empty path, or a null bitmap.
	 */
	private boolean saveBitmap(String path, Bitmap bitmap, int fileType) {
		boolean result = false;

		if ((path == null) || path.length() == 0 || bitmap == null) {
			return false;
		}

		// Used as the compress quality, which only affects JPEG.
		int colorCount = 95;
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(path);

			if (fileType == 1)
				result = bitmap.compress(Bitmap.CompressFormat.PNG, colorCount, outStream);
			else {
				result = bitmap.compress(Bitmap.CompressFormat.JPEG, colorCount, outStream);

				try {
					ExifInterface exifToCopy = new ExifInterface(path);
					exifToCopy.saveAttributes();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// Flushing and closing in finally releases the file handle even when compress fails.
			if (outStream != null) {
				try {
					outStream.flush();
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;

	}

	private void updateTitle(int position) {
		((TextView) findViewById(R.id.tv_center_title)).setText(position + 1 + "/" + imagePaths.size());
	}

	/**
	 * Returns a power of two. Example: a 4000x3000 image with a 1080x1920 request gives halves of
	 * 2000 and 1500. At 1, 2000 is greater than 1080, so the size doubles to 2. Then 1000 and 750
	 * both fit, so 2 is returned and the image decodes at 2000x1500.
	 */
	private int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			// Double inSampleSize until both halved dimensions fit within the
			// requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight || (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	@SuppressWarnings({"TryWithIdenticalCatches", "ConstantConditions"})
	private Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
		// sample size can be chosen before the real decode.
		options.inJustDecodeBounds = true;

		Bitmap bitmap;
		try {
			BitmapFactory.decodeFile(path, options);

			options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
			options.inJustDecodeBounds = false;
			try {
				// decodeFile returns null for an unreadable file, and that null is cached and
				// displayed as is.
				bitmap = BitmapFactory.decodeFile(path, options);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				// Retry at half the resolution
				options.inSampleSize *= 2;
				bitmap = BitmapFactory.decodeFile(path, options);
			}
		} catch (Throwable e) {
			throw e;
		}
		return bitmap;
	}

	class LoadImagesTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return loadImages(params);
		}

		protected Void loadImages(Void... params) {
			loadAllBitmaps(screenWidth, screenHeight);
			return null;
		}
	}

	@SuppressWarnings("SuspiciousNameCombination")
	class SaveImagesTask extends AsyncTask<Void, Void, Void> {
		boolean saveOnExit;

		/**
		 * Runs on the thread that creates the task, which is the UI thread here. One dialog is
		 * reused across tasks, and making it non-cancelable keeps the user from dismissing it
		 * while files are being written.
		 */
		public SaveImagesTask(boolean saveOnExit) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(CaptureImageShowActivity.this);
			}
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Saving...");
			this.saveOnExit = saveOnExit;
		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... voids) {
			return saveAllImages(voids);
		}

		@Override
		protected void onPostExecute(Void voids) {
			saveAndFinish(voids);
		}

		protected void onProgressUpdate(Void... viod) {
			updateProgress(viod);
		}

		/**
		 * Called from onPostExecute on the UI thread, so the result code is set before finish.
		 */
		protected void saveAndFinish(Void voids) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (saveOnExit) {
				Intent intent = new Intent();
				intent.putExtra("extra_show_image_path", imagePaths);
				setResult(RESULT_OK, intent);
			} else {
				setResult(RESULT_CANCELED);
			}

			// Because this already runs on the UI thread, runOnUiThread executes finish
			// immediately rather than posting it.
			runOnUiThread(new Runnable() {
				public void run() {
					finish();
				}
			});
		}

		@Override
		protected void onCancelled() {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		protected void updateProgress(Void... voids) {

		}

		protected Void saveAllImages(Void... params) {

			// On save every image is written as JPEG, including ones that were never edited; a
			// cancel writes none.
			if (saveOnExit && pagerAdapter.getCount() > 0) {
				// Null cache entries are skipped in effect, because saveBitmap returns false for a
				// null bitmap. Type 0 selects JPEG.
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					String imagePath = pagerAdapter.getImagePath(i);
					Bitmap bitmap = bitmapCache.get(imagePath);
					saveBitmap(imagePath, bitmap, 0);
				}
			}
			return null;
		}

	}

	/**
	 * The adapter holds the activity's own list reference, so deletions made through the activity
	 * are reflected here.
	 */
	class ImagePagerAdapter extends PagerAdapter {
		private ArrayList<String> imagePaths;
		private LayoutInflater inflater;
		private View currentView;

		ImagePagerAdapter(ArrayList<String> imagePaths) {
			this.imagePaths = imagePaths;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			PhotoView photoView = new PhotoView(view.getContext());

			Bitmap bitmap;
			String imagePath = imagePaths.get(position);
			if (bitmapCache.containsKey(imagePath)) {
				bitmap = bitmapCache.get(imagePath);
				if (bitmap == null) {
					bitmap = decodeSampledBitmap(imagePaths.get(position), screenWidth, screenHeight);
					bitmapCache.put(imagePath, bitmap);
				}
			} else {
				bitmap = decodeSampledBitmap(imagePaths.get(position), screenWidth, screenHeight);
				bitmapCache.put(imagePath, bitmap);
			}

			photoView.setImageBitmap(bitmap);
			view.addView(photoView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

			return photoView;
		}

		/**
		 * Returns null only for an empty list; a position outside the list throws.
		 */
		public String getImagePath(int position) {
			if (imagePaths.isEmpty()) return null;
			return imagePaths.get(position);
		}

		/**
		 * The pager calls this with the page it treats as current, which keeps currentPosition and
		 * currentView in step with swiping.
		 */
		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			currentPosition = position;
			currentView = (View) object;
		}

		public View getCurrentView() {
			return currentView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the views themselves, so the key object and the page view are the same
			// instance.
			return view.equals(object);
		}

		/**
		 * getItemPosition is not overridden, so its default POSITION_UNCHANGED leaves existing
		 * pages in place. This is why the current page's bitmap is refreshed from the cache by
		 * hand before the base notification.
		 */
		@Override
		public void notifyDataSetChanged() {
			PhotoView view = (PhotoView) getCurrentView();
			if (view != null) {
				String imagePath = getImagePath(currentPosition);
				if (imagePath==null)  return;
				view.setImageBitmap(bitmapCache.get(imagePath));
			}
			super.notifyDataSetChanged();
		}

		/**
		 * Adds three quarter turns to the view's current rotation and returns the bitmap produced
		 * by the native call.
		 */
		public Bitmap rotateLeft(Bitmap bitmap, View view) {
			return HSPrep.GetDegRotateBitmap(bitmap, view.getRotation() + 270);
		}

		public Bitmap rotateRight(Bitmap bitmap, View view) {
			return HSPrep.GetDegRotateBitmap(bitmap, view.getRotation() + 90);
		}

		/**
		 * Returning null gives the pager no saved state, so nothing is restored into this adapter
		 * after recreation.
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
