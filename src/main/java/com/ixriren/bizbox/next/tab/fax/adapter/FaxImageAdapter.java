/*
 * Pages fax images in a ViewPager, one PhotoView per file. Each page's bitmap is loaded on a
 * thread-pool AsyncTask through Universal Image Loader and kept in a table keyed by file path.
 * instantiateItem creates the view and starts a task, which is tracked by path. When the load
 * ends, showImage adds the view to the container, records it by position and sends a message to
 * the fragment's handler. rotateImage replaces the cached bitmap for one page, and
 * notifyDataSetChanged then pushes that bitmap into the page last rotated. release cancels the
 * tasks, recycles bitmaps and sets the view and bitmap tables to null, after which paging and
 * rotation can no longer use them.
 */
package com.ixriren.bizbox.next.tab.fax.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixriren.android.photoviewlibrary.PhotoView;
import com.ixriren.android.photoviewlibrary.PhotoViewAttacher;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.fax.FaxHandler;
import com.ixriren.bizbox.next.tab.fax.FaxViewFragment;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * <pre>
 * com.ixriren.bizbox.next.tab.fax.adapter
 * FaxImageAdapter.java
 * </pre>
 */
public class FaxImageAdapter extends PagerAdapter {

	private static final String TAG = "d";

	private FaxViewFragment fragment;
	private Context context;
	private ArrayList<AttFileInfo> files;
	/**
	 * Set only by rotateImage and read by notifyDataSetChanged, so it names the page last rotated.
	 */
	private int currentPosition = 0;

	private SparseArray<View> pageViews = null;
	/**
	 * Written from showImage on the UI thread and read from loadImage on a background thread.
	 * Hashtable locks each single call, but not the check-then-get pairs.
	 */
	private Hashtable<String, Bitmap> bitmapCache = null;

	private FaxHandler handler = null;

	public FaxImageAdapter(FaxViewFragment _fragment, ArrayList<AttFileInfo> _files) {
		fragment = _fragment;
		context = _fragment.getActivity();
		files = _files;

		pageViews = new SparseArray<View>();
		bitmapCache = new Hashtable<String, Bitmap>();
		handler = new FaxHandler(_fragment);
		// The field has no initializer, so the options are built for every new adapter. The memory
		// cache is off and the disk cache is on, because decoded pages are held in bitmapCache
		// instead.
		if (displayOptions == null) {
			displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.down_thumnail_icon_image_s)
					.showImageForEmptyUri(R.drawable.down_thumnail_icon_untitle_s).showImageOnFail(R.drawable.down_thumnail_icon_xls_s).imageScaleType(ImageScaleType.NONE_SAFE)
					.cacheInMemory(false)
					.cacheOnDisk(true)
					.considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300)).build();
		}
	}

	@Override
	public int getCount() {
		return files.size();
	}

	private DisplayImageOptions displayOptions;
	/**
	 * Keyed by file path, so a second page with the same path replaces the earlier task's entry.
	 */
	private Hashtable<String, ImageLoadTask> loadTasks = new Hashtable<String, FaxImageAdapter.ImageLoadTask>();

	/**
	 * 현재 시작된 쓰레드를 중단하고 캐시를 비운다.
	 */
	public void release() {
		try {

			if (loadTasks != null && !loadTasks.isEmpty()) {
				for (String key : loadTasks.keySet()) {
					if (key == null)
						continue;
					ImageLoadTask tasks = loadTasks.get(key);
					if (tasks == null)
						continue;
					// Cancelling with interrupt still runs onCancelled, whose showImage call only
					// marks the fragment as loaded.
					tasks.cancel(true);
				}

				loadTasks.clear();
			}

			if (pageViews != null) {
				pageViews.clear();
				pageViews = null;
			}

			if (bitmapCache != null && bitmapCache.size() > 0) {
				// Bitmaps are looked up by the paths of the first bitmapCache.size() files, in
				// list order, and recycled before the table is cleared.
				for (int i = 0; bitmapCache.size() > i; i++) {
					Bitmap bmp = bitmapCache.get(files.get(i).getFilePath());
					if (bmp != null) {
						AppLog.logMessage(TAG, "onDestroyBmp() Bitmap recycle()");
						bmp.recycle();
					}
				}

				bitmapCache.clear();
				bitmapCache = null;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 이미지 캐시 객체를 반환한다.
	 */
	public Hashtable<String, Bitmap> getBitmapCache() {
		// Returns the live table, not a copy, and null once release has run.
		return bitmapCache;
	}


	@Override
	public Object instantiateItem(final ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(context);
		PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
		// A tap sends message 0 to the fragment's handler only while the control group is
		// INVISIBLE. Taps while it is shown, or with no fragment or control group, do nothing
		// here.
		attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener(){

			@Override
			public void onViewTap(View view, float x, float y) {
				View controlGroup = null;
				if (fragment == null) {
					controlGroup = null;
				} else {
					controlGroup = fragment.getControlGroup();
				}
				if (controlGroup == null)
					return;
				if (controlGroup.getVisibility() == View.INVISIBLE) {
					handler.sendEmptyMessage(0);
				}

			}

		});

		// 비트맵 캐시 네임으로 사용하기 위해 Path 저장
		String strImageUrl = files.get(position).getFilePath();

		AppLog.logMessage(TAG, "instantiateItem() loadImageSync()  strImageUrl:" + strImageUrl);

		// The view is not added to the container here. showImage adds it after the load finishes,
		// so the returned page stays empty until then.
		ImageLoadTask tasks = new ImageLoadTask(strImageUrl, container, photoView, position);
		tasks.startLoading();

		loadTasks.put(strImageUrl, tasks);

		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		AppLog.logMessage(TAG, "destroyItem()");
		container.removeView((View) object);
		// Keeps pageViews limited to pages the pager still holds, which notifyDataSetChanged
		// relies on.
		pageViews.remove(position);
		// The files may already be cleared for new data, so the page's task is found by its view.
		for (Iterator<ImageLoadTask> it = loadTasks.values().iterator(); it.hasNext();) {
			ImageLoadTask task = it.next();
			// Matched by identity with the page view that instantiateItem returned.
			if (task.photoView == object) {
				task.cancel(true);
				it.remove();
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Only the page at currentPosition is refreshed. Other pages keep the drawable they were
		// given when loaded.
		PhotoView photoView = (PhotoView) pageViews.get(currentPosition);
		if (photoView != null) {
			AppLog.logMessage(TAG, "------- notifyDataSetChanged() PhotoView ReFresh()");
			photoView.setImageBitmap(bitmapCache.get(files.get(currentPosition).getFilePath()));
		}

		super.notifyDataSetChanged();
	}

	/**
	 * 해당 위치의 캐시 이미지를 90도 회전시킨다.
	 */
	public void rotateImage(int p) {
		// Callers are expected to call notifyDataSetChanged afterwards, so the rotated bitmap is
		// pushed into this page.
		currentPosition = p;

		Bitmap bmp = bitmapCache.get(files.get(p).getFilePath());

		if (bmp != null) {
			Bitmap bmp_rotation = rotateBitmap(bmp);
			// The old bitmap is recycled as soon as the rotated copy exists. Any view still
			// drawing it has to be given the new one, which notifyDataSetChanged does for
			// currentPosition.
			bmp.recycle();
			bitmapCache.put(files.get(p).getFilePath(), bmp_rotation);
		}
	}

	private Bitmap rotateBitmap(Bitmap _bmp) {
		Bitmap retVal = null;
		Matrix mat = new Matrix();
		// A 90 degree turn swaps the sides. For example, an 800x600 page becomes 600x800, with
		// filtering on.
		mat.postRotate(90);
		retVal = Bitmap.createBitmap(_bmp, 0, 0, _bmp.getWidth(), _bmp.getHeight(), mat, true);

		return retVal;
	}

	/**
	 * Loads one page's bitmap off the UI thread and then shows it. Cancelled runs also end in
	 * showImage, so the fragment's loaded flag is always set.
	 */
	class ImageLoadTask extends AsyncTask<String, Integer, Object> {

		private String filePath;
		private ViewGroup container;
		private PhotoView photoView;
		private int position;

		ImageLoadTask(String path, ViewGroup container, PhotoView photoView, int position) {
			this.filePath = path;
			this.container = container;
			this.photoView = photoView;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			fragment.showImageLoading();
		}

		/**
		 * 파일 로드 실행
		 */
		@Override
		protected Object doInBackground(String... params) {

			// loadImage uses the filePath field and ignores the execute arguments.
			return loadImage(params);
		}

		/**
		 * 파일 로드 완료 후 보여주기
		 */
		@Override
		protected void onPostExecute(Object result) {
			showImage((Bitmap) result);
		}

		@Override
		protected void onCancelled(Object result) {
			showImage((Bitmap) result);
		}

		/**
		 * 파일 로드 실행
		 */
		protected Bitmap loadImage(String... params){

			if (fragment == null)
				return null;

			if (isCancelled())
				return null;

			Bitmap bm = null;
			try {
				ImageLoader loader = ImageLoader.getInstance();
				// A cache hit reuses the stored bitmap. For example, a page rotated earlier comes
				// back rotated when its view is created again.
				if (bitmapCache.containsKey(filePath)) {
					bm = bitmapCache.get(filePath);
				} else {
					bm = loader.loadImageSync(filePath, displayOptions);
				}
			} catch (Exception e) {
				// On a load error the stack trace is printed and a null bitmap is passed on.
				e.printStackTrace();
			}
			
			return bm;
		}

		/**
		 * 로드 완료된 파일 보여주기
		 * 
		 * @param bmp
		 */
		protected void showImage(Bitmap bmp) {
			if (fragment == null || fragment.getActivity() == null)
				return;

			// A cancelled task only reports loading as finished and never attaches its view.
			if (isCancelled()) {
				fragment.setImageLoaded(true);
				return;
			}

			if (context == null)
				return;

			// 로드가 끝난 이미지를 캐시에 등록한다.
			if (bmp != null && !bitmapCache.containsKey(filePath)) {
				bitmapCache.put(filePath, bmp);
			}

			photoView.setImageDrawable(new BitmapDrawable(fragment.getResources(), bmp));

			// The view is attached only now. destroyItem cancels the task for a page that leaves
			// early, so cancelled loads stop at the check above.
			container.addView(photoView);

			pageViews.put(position, photoView);

			handler.sendEmptyMessage(0);
			fragment.setImageLoaded(true);
		}

		/**
		 * 쓰레드 시작
		 */
		public void startLoading() {
			// The thread-pool executor lets several pages load in parallel instead of one after
			// another on the serial default.
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filePath);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Valid because instantiateItem returns the PhotoView itself as the page key.
		return view == object;
	}
}
