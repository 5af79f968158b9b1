/*
 * Shows and fetches profile images for an id and a key. Universal Image Loader handles display and
 * FileRequestTask handles downloads. Both paths get their URL from
 * ChatIconLoader.buildAppProfileUrl, and any file they store is named key plus .png inside the
 * cache directory chosen in the constructor. When useCache is set, display writes the loaded
 * bitmap to that file and records it in cacheFile. downloadImage records its file in
 * downloadedFile. The two path getters return those files only once they exist on disk, and each
 * reflects the latest call of its kind on this object.
 */
package com.ixriren.bizbox.next.tab.organize.database;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixriren.bizbox.next.common.constant.LoginConstants;
import com.ixriren.bizbox.next.common.helper.http.ConnectionListener;
import com.ixriren.bizbox.next.common.service.FileRequestTask;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.chatting.ChatIconLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProfileImageLoader {

	private static final String TAG = "b";

	private Context context;
	private int size;

	private DisplayImageOptions displayOptions;
	private File cacheDir;
	private boolean useCache = false;
	private boolean enabled = false;

	private File cacheFile;
	private String cacheKey;
	private String imageId;

	private File downloadedFile;
	
	public static interface ProfileImageListener {
		public void onDownloaded(File file);
		public void onError(Exception ex);
	}

	public ProfileImageLoader(Context context, int size, boolean useCache) {
		this.context = context;
		this.size = size;
		this.useCache = useCache;

		this.cacheDir = BizboxNextApplication.getExternalCachePath(context, 14);
		initOptions();
	}

	public ProfileImageLoader(Context context, int size) {
		this(context, size, false);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * The options are built only once. Images decode at full size (inSampleSize 1) with density
	 * 320, skip the memory cache but use the disk cache, and each load starts after a 100 ms
	 * delay.
	 */
	private void initOptions() {
		if(displayOptions==null) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inSampleSize = 1;
			opt.inDensity = 320;

			displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(size)
				.showImageForEmptyUri(size)
				.showImageOnFail(size)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.decodingOptions(opt)
				.delayBeforeLoading(100)
				.build();
		}
	}

	private String buildImageUrl(String id, String key) {
		return ChatIconLoader.buildAppProfileUrl(context, id, key);
	}

	public String getCachedFilePath() {
		if(cacheFile!=null && cacheFile.exists()) {
			return cacheFile.getAbsolutePath();
		}
		return null;
	}

	public String getDownloadedFilePath() {
		if(downloadedFile!=null && downloadedFile.exists()) {
			return downloadedFile.getAbsolutePath();
		}
		return null;
	}

	/**
	 * Cancels any pending or running display task bound to this view.
	 */
	public void cancelDisplay(ImageView iv) {
		ImageLoader.getInstance().cancelDisplayTask(iv);
	}

	public void displayResource(ImageView iv) {
		String url = "drawable://" + size;
		ImageLoader.getInstance().displayImage(url, iv, displayOptions);
	}

	/**
	 * Same as display; it passes its arguments through unchanged.
	 */
	public void load(ImageView iv, String id, String key) {
		display(iv, id, key);
	}

	public void display(ImageView iv, String id, String key) {
		// These fields keep the id and key of the latest call; each new call overwrites them.
		cacheKey = key;
		imageId = id;

		if(!useCache) {
			ImageLoader.getInstance().displayImage(buildImageUrl(id, key), iv, displayOptions);
		} else {
			// cacheFile is replaced on every call, while targetFile fixes the destination for this
			// particular load. The listener therefore writes where this call asked, even if
			// display runs again before the load completes.
			cacheFile = new File(cacheDir, key + ".png");
			final File targetFile = cacheFile;
			ImageLoader.getInstance().displayImage(buildImageUrl(id, key), iv, displayOptions, new ImageLoadingListener() {
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					AppLog.log(TAG,  "onLoadingCancelled : " + arg0);
				}
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					AppLog.log(TAG,  "onLoadingStarted : " + arg0);
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					AppLog.log(TAG,  "onLoadingFailed : " + arg0);
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					AppLog.log(TAG,  "onLoadingComplete : " + targetFile.getAbsolutePath());

					// Creates the cache directory if it is absent. mkdir adds only the last
					// directory level.
					if(!cacheDir.exists()) cacheDir.mkdir();

					OutputStream os = null;
					try {
						// an already cached file is kept as it is
						if(targetFile.createNewFile()) {
							os = new FileOutputStream(targetFile);
							// Writes the decoded bitmap as PNG. PNG is lossless, so the quality
							// value of 100 has no effect.
							arg2.compress(Bitmap.CompressFormat.PNG, 100, os);
						} 
					} catch(Exception ex) {
						ex.printStackTrace();
					} finally {
						// The stream is closed whether compress succeeded or threw. Failures in
						// either step are only printed and are not reported to the caller.
						try {
							if(os!=null) os.close();
						} catch(IOException ex) {
							ex.printStackTrace();
						}
					}
				}
			});
		}
	}


	/**
	 * Downloads the image into cacheDir as key.png, sending the session key as the cookie. On
	 * completion the listener receives that rebuilt path rather than the file the task reports.
	 * Without a listener, downloadedFile is not set. Errors are printed and then forwarded to the
	 * listener's onError.
	 */
	public void downloadImage(String id, final String key, final ProfileImageListener listener) {
		FileRequestTask task = new FileRequestTask();
		task.setCookie(LoginConstants.getSessionKey());
		task.setListener(new ConnectionListener() {
			@Override
			public void onStarted(Object reference) {
			}
			@Override
			public void onSizeKnown(Object reference, long totalSize) {
			}
			@Override
			public void onProgress(Object reference, long progress, long total, int percent) {
			}
			@Override
			public void onComplete(Object reference, long size, File file) {
				if(listener!=null) {
					downloadedFile = new File(cacheDir, key + ".png");
					listener.onDownloaded(downloadedFile);
				}
			}
			@Override
			public void onCancelled(Object reference) {
			}
			@Override
			public void onError(Object reference, Exception ex) {
				ex.printStackTrace();
				if(listener!=null) {
					listener.onError(ex);
				}
			}
		});

		// The directory and file name passed here are the same ones onComplete rebuilds for
		// downloadedFile.
		task.executeTask(buildImageUrl(id, key), cacheDir.getAbsolutePath(), key + ".png");
	}

}
