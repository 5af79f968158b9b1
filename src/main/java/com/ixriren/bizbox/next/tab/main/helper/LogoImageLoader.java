/*
 * Fetches a company logo from the server through Universal Image Loader and keeps a PNG copy in an
 * external cache file named after the logo, so later requests skip the network. The constructor
 * resolves the cache directory and file, then builds display options whose placeholder is either
 * the caller's resource or a default picked by logo type. Both load and display call buildLogoUrl,
 * which returns null once the cache file exists. In that case display decodes the cached file
 * through MainDataHelper instead. The shared listener writes the finished bitmap to the cache file
 * unless that file is already there.
 */
package com.ixriren.bizbox.next.tab.main.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.main.data.LogoData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** 메인 로고 이미지 로더 */
public class LogoImageLoader {

	private Context context;
	private LogoData logo;
	private File cacheDir;
	private File cacheFile;
	/**
	 * A value of 0 or less means the caller gave no placeholder, so initDisplayOptions picks one
	 * from the logo type.
	 */
	private int resId = 0;
	private DisplayImageOptions displayOptions;

	private static final String EMPTY_PATH = "";

	static String getEmptyString() {
		return EMPTY_PATH;
	}

	public LogoImageLoader(Context context, LogoData logo) {
		// Passes 0 so the placeholder comes from the logo type.
		this(context, logo, 0);
	}

	public LogoImageLoader(Context context, LogoData logo, int imageViewResId) {
		this.context = context;
		this.logo = logo;
		this.resId = imageViewResId;
		cacheDir = BizboxNextApplication.getExternalCachePath(context, 18);
		// MainDataHelper.decodeLogoBitmap rebuilds this same path from the same directory call and
		// save file name, so both sides must stay in step.
		cacheFile = new File(cacheDir, this.logo.getSaveFileName());
		initDisplayOptions();
	}

	private void initDisplayOptions() {
		if (displayOptions == null) {
			int defaultResId = resId;
			// Example: with resId 0 and a LOGO_02 logo, img_main_logo is shown while loading, for
			// an empty URI and on failure.
			if (defaultResId <= 0) {
				// 기본 각 타입 구분
				switch (logo.getImgType()) {
				case LOGO_01:
					defaultResId = R.drawable.img_login_logo;
					break;
				case LOGO_02:
					defaultResId = R.drawable.img_main_logo;
					break;
				default:
					defaultResId = R.drawable.img_login_logo;
					break;
				}
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;

			// The library's own disk cache is turned on, but it is separate from cacheFile, which
			// only the listener below writes.
			displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(defaultResId) // 로딩 중
					.showImageForEmptyUri(defaultResId) // 빈 URL
					.showImageOnFail(defaultResId) // 이미지 로딩 실패
					.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).decodingOptions(options)
					.displayer(new FadeInBitmapDisplayer(300)).build();
		}
	}

	ImageLoadingListener loadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			AppLog.logDebug(getEmptyString(), "onLoadingStarted : " + imageUri);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			AppLog.logDebug(getEmptyString(), "onLoadingFailed : " + imageUri);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			AppLog.logDebug(getEmptyString(), "onLoadingComplete : " + cacheFile.getAbsolutePath());
			// Returning early means an existing cache file is never overwritten, so the first
			// completed load wins.
			if (cacheFile.exists()) {
				return;
			}

			if (!cacheDir.exists()) {
				// mkdir creates only the last directory level, and its result is not checked.
				cacheDir.mkdir();
			}

			OutputStream outputStream = null;
			try {
				// createNewFile returns false if the file appeared since the exists check, so only
				// the call that created the file writes into it.
				if (cacheFile.createNewFile()) {

					outputStream = new FileOutputStream(cacheFile);
					// PNG is lossless, so the quality argument of 100 has no effect.
					loadedImage.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
				}

			} catch (Exception e) {
				// Failures are only printed, and the caller is not told.
				e.printStackTrace();

			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			AppLog.logDebug(getEmptyString(), "onLoadingCancelled : " + imageUri);
		}
	};

	private String buildLogoUrl() {
		// An existing cache file yields null, which tells load and display to skip the network.
		if (cacheFile.isFile()) {
			return null;
		} else {
			String protocolUrl = BizboxNextApplication.buildProtocolUrl(context, "");
			// The logo's file id, serial, type and the image path sequence are appended as query
			// parameters to the base protocol URL.
			String url = protocolUrl + "&fileId=" + logo.getFileId() + "&fileSn=" + logo.getFileSn() + "&pathSeq="
					+ FilePathSeq.IMAGE.value() + "&phType=" + logo.getPhType();
			return url;
		}
	}

	/**
	 * 이미지 캐시에 로딩
	 */
	public void load() {
		String imageUri = buildLogoUrl();
		// A null URI means the logo is already cached, so nothing is fetched.
		if (imageUri != null) {
			ImageLoader.getInstance().loadImage(imageUri, loadingListener);
		}
	}

	/**
	 * 이미지뷰에 표시
	 */
	public void display(ImageView imageView) {
		String imageUri = buildLogoUrl();
		if (imageUri != null) {
			ImageLoader.getInstance().displayImage(imageUri, imageView, displayOptions, loadingListener);
		} else {
			// decodeLogoBitmap returns null if the cache path is not a file at decode time, and
			// that clears the view.
			imageView.setImageBitmap(MainDataHelper.decodeLogoBitmap(context, logo));
		}
	}
}
