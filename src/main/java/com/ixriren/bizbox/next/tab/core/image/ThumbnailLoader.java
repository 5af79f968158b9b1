/*
 * Loads an image file off the UI thread and reports the result through ThumbnailListener.
 * onPreExecute calls onStart, doInBackground decodes the file, and onPostExecute calls onError or
 * onSuccess; either cancellation callback calls onCancel. A file name ending in gif yields a
 * GifDrawable, and any other file is decoded as an upright Bitmap sized toward the requested width
 * and height. The listener and size are read during the load, so they are set before execute.
 */
package com.ixriren.bizbox.next.tab.core.image;

import android.content.Context;
import android.os.AsyncTask;

import com.ixriren.bizbox.next.common.util.FileUtil;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;

import pl.droidsonroids.gif.GifDrawable;

public class ThumbnailLoader extends AsyncTask<String, Void, Object> {

	private int reqWidth;
	private int reqHeight;
	private Context context;
	private ThumbnailListener listener;
	private boolean isGif = false;
	/**
	 * Set only by a failed GIF load. onPostExecute checks it to choose onError instead of
	 * onSuccess.
	 */
	private Exception error;

	public interface ThumbnailListener {
		void onStart();
		void onError(Exception e);
		void onSuccess(Object data);
		void onCancel();
	}

	public ThumbnailLoader(Context context) {
		this.context = context;
	}

	public void setListener(ThumbnailListener l) {
		listener = l;
	}

	public void setSize(int w, int h) {
		reqWidth = w;
		reqHeight = h;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onStart();
		}
		super.onPreExecute();
	}

	@Override
	protected void onCancelled(Object data) {
		super.onCancelled(data);
		if (listener != null) {
			listener.onCancel();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (listener != null) {
			listener.onCancel();
		}
	}

	@Override
	protected Object doInBackground(String... args) {
		return loadImage(args);
	}

	@Override
	protected void onPostExecute(Object data) {

		// A cancelled task reports only through onCancelled, never through onError or onSuccess.
		if (isCancelled()) {
			return;
		}

		if (listener != null) {
			if (error != null) {
				listener.onError(error);
			} else {
				listener.onSuccess(data);
			}
		}

	}

	/**
	 * Expects args[0] as the file path and args[1] as a file name whose extension chooses the
	 * decoder. A width or height left at 0 falls back to the screen's pixel size; for example,
	 * setSize(200, 0) on a 1080x1920 screen requests 200x1920.
	 */
	protected Object loadImage(String... args) {

		String file = args[0];
		String filename = args[1];

		String extension = FileUtil.getExtension(filename);

		if (reqWidth == 0) {
			reqWidth = context.getResources().getDisplayMetrics().widthPixels;
		}

		if (reqHeight == 0) {
			reqHeight = context.getResources().getDisplayMetrics().heightPixels;
		}

		// The match ignores case, so an extension of GIF also counts as gif.
		if (StringUtils.isNotEmpty(extension) && extension.toLowerCase().equals("gif")) {
			isGif = true;
		}

		if (isGif) {
			GifDrawable gifDrawable = null;
			try {
				gifDrawable = new GifDrawable(file);
			} catch (Exception e) {
				e.printStackTrace();
				// On a GIF load failure the error is kept and sent to onError on the UI thread
				// in place of onSuccess.
				error = e;
			}
			return gifDrawable;
		}

		return ImageUtils.loadUprightBitmap(file, reqWidth, reqHeight);

	}
}
