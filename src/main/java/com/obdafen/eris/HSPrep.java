/*
 * Declares Java entry points into a native image library, which is loaded once when the class is
 * first initialised, plus two plain Java helpers: one reports heap headroom in kilobytes and one
 * maps the display rotation to a degree value. All image, focus, perspective and configuration
 * calls are static native methods, so their behaviour lives in the library. Callers pass bitmaps,
 * YUV byte arrays and int coordinate arrays, and get bitmaps, ints or floats back. A load failure
 * is only printed, so a missing library shows up later, at the first native call, rather than when
 * the class loads.
 */
package com.obdafen.eris;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Java side of the ObdafenIPP native image library: skew, focus, perspective, rotation and filter
 * routines.
 */
public class HSPrep {
	static {
		// Catching UnsatisfiedLinkError keeps class initialisation from failing, so the Java
		// helpers below stay callable even when the library is absent.
		try {
			System.loadLibrary("ObdafenIPP");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns how many more kilobytes the heap may grow before it reaches its limit, computed as
	 * maxMemory minus used memory, where used is total minus free. Example: total 40000, free
	 * 10000 and max 256000 give used 30000 and a result of 226000. The oi argument is only echoed
	 * into the log line to tag the caller.
	 */
	public static long getAvailableMemoryKb(int oi) {
		Runtime rt = Runtime.getRuntime();
		// Each figure is truncated to whole kilobytes before the subtraction, so the result can be
		// a kilobyte or two off the exact byte difference.
		long totalMem = rt.totalMemory() / 1024L;
		long freeMem = rt.freeMemory() / 1024L;
		long usedMem = totalMem - freeMem;
		long maxMem = rt.maxMemory() / 1024L;

		Log.d(" HSchk:", " RunTime [" + oi + "] kb: totalMem=" + totalMem + ", freeMem= " + freeMem + ",usedMem= "
				+ usedMem + ", maxMem= " + maxMem);

		return maxMem - usedMem;
	}

	/**
	 * Maps the display rotation with a quarter-turn offset: ROTATION_0 gives 90, ROTATION_90 gives
	 * 0, ROTATION_180 gives 270 and ROTATION_270 gives 180. Any other value leaves 0.
	 */
	private int getDisplayRotationDegrees(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int rotation = wm.getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 90;
			break;
		case Surface.ROTATION_90:
			degrees = 0;
			break;
		case Surface.ROTATION_180:
			degrees = 270;
			break;
		case Surface.ROTATION_270:
			degrees = 180;
			break;
		}
		return degrees;

	}

	/**
	 * Every method from here on has no Java body and is bound to the loaded library on first call.
	 * If loading failed, each call throws UnsatisfiedLinkError.
	 */
	public static final native void ChangeDebugFileName(String sz_OutFileName);

	public static final native void FocusTest(String sz_DrawFileName);

	public static final native float GetBitmapConfidentSkewAngle(Bitmap bitmap, int tetragonCoordinates[]);

	public static final native float GetBitmapSkewAngle(Bitmap bitmap);

	public static final native Bitmap GetDegRotateBitmap(Bitmap bitmap, float rotate);

	public static final native Bitmap GetDegRotateFillBitmap(Bitmap bitmap, float rotate, int byColor);

	public static final native int GetFocusValueBitmap(Bitmap bitmap, int dir, int bCheck);

	public static final native int GetFocusValueYuv420(byte[] yuvData, int rows, int cols, int dir, int bCheck,
			int threCountLimit);

	public static final native int GetFocusValueYuv420fDatas(byte[] yuvData, int rows, int cols, int dir, int bCheck,
			int threCountLimit, int FocusValueDatas[]);

	public static final native int GetPerspectiveCorner(Bitmap bitmap, int inTetragonCoordinates[],
			int outCorner[]);

	public static final native int GetCorrectCorner(int inCorner[]);

	public static final native Bitmap ImageBW(Bitmap bitmap);

	public static final native Bitmap ImageGray(Bitmap bitmap);

	public static final native Bitmap ImageLevelBW(Bitmap bitmap, int leverl);

	public static final native Bitmap ImageLevelColorEnhances(Bitmap bitmap, int level);

	public static final native Bitmap ImageLevelEdge(Bitmap bitmap, int level);

	public static final native Bitmap ImageLevelEnhances(Bitmap bitmap, int level);

	public static final native Bitmap MatrixRotateBitmap(Bitmap bitmap, Matrix matrix, float rotate);

	public static final native Bitmap PerspectiveAnimationModeTrans(Bitmap input,
	           int tetragonCoordinates[], float percentage, int imageMode);

	public static final native Bitmap PerspectiveAnimationTrans(Bitmap input, int tetragonCoordinates[],
			float percentage);

	public static final native Bitmap PerspectiveMatrixTrans(Bitmap input, int[] tetragonCoordinates, 
			float angle, int transX, int transY);

	public static final native Bitmap PerspectiveMatrixTransArea(Bitmap input,
			int[] tetragonCoordinates, int threshold[], float angle,
			int transX, int transY);

	public static final native Bitmap PerspectiveMatrixTransAreaFillColor(
			Bitmap input, int[] tetragonCoordinates, int threshold[],
			float angle, int bgAreaColor, int transX, int transY);

	public static final native Bitmap PerspectiveMatrixTransFillColor(Bitmap input, int[] tetragonCoordinates, 
			float angle, int bgAreaColor, int transX, int transY);


	public static final native Bitmap PerspectiveTransform(Bitmap bitmap, int tetragonCoordinates[], int preview);

	public static final native int PreviewPerspectiveDetect(byte[] yuvdata, int inWidth, int inHeight,
			int direction, int performMode, int preViewTetragonCoordinates[], float confidentNeeds[]);

	public static final native void SetCurrentFilename(String sz_FileName);

	public static final native void SetExternalStorage(String sz_filepath);

	/**
	 * These two are static native like the rest but not final.
	 */
	public static native String GetVersion();
	public static native int SetActivity(Context context);
}
