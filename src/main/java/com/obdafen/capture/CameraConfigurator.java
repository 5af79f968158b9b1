/*
 * Holds the camera sizing and setup for a legacy android.hardware.Camera, keeping the chosen
 * screen, preview and picture sizes as mutable Points that later calls read and overwrite.
 * readParameters or configure pick a preview size by squared pixel distance to a target and
 * configure also picks a JPEG picture size and a continuous focus mode, then commits everything in
 * one setParameters call. updatePreviewSize only changes the stored preview size, so
 * applyPreviewSize must follow it to reach the camera. Flash, zoom and rotated preview setters
 * each fetch fresh parameters, change one setting and write them back.
 */
package com.obdafen.capture;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

final class CameraConfigurator
{
	private final Context context;
	/**
	 * Screen size in landscape order (x is never smaller than y once updateScreenSize or configure
	 * has run); the field defaults are used only until a camera has been read.
	 */
	private Point screenSize = new Point(800, 480);
	private Point previewSize = new Point(800, 480);
	/**
	 * Filled by findClosestSize with the largest supported preview size, landscape order; reset to
	 * 0x0 at the start of each search.
	 */
	private Point maxPreviewSize = new Point(1600, 1200);
	private Point pictureSize = new Point(1600, 1200);
	private Point defaultPreviewSize = new Point(1600, 1200);
	private int maxZoom;
	private int quality;
	private int previewFormat;
	private String previewFormatName;

	private int maxExposure;
	private int minExposure;
	
	public String deviceModel = Build.MODEL;

	CameraConfigurator(Context context)
	{
		this.context = context;
		deviceModel = Build.MODEL;
	}

	public Point getMaxPreviewSize()
	{
		return maxPreviewSize;
	}

	public Point getPreviewSize()
	{
		return previewSize;
	}

	public Point getPictureSize()
	{
		return pictureSize;
	}

	public Point getScreenSize()
	{
		return screenSize;
	}

	public int getMaxZoom()
	{
		return maxZoom;
	}

	public int getPreviewFormat()
	{
		return previewFormat;
	}

	public String getPreviewFormatName()
	{
		return previewFormatName;
	}

	/**
	 * Reads the default display and swaps width and height when needed so x holds the longer side,
	 * e.g. a 720x1280 portrait display becomes 1280x720.
	 */
	public void updateScreenSize()
	{
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenSize.x = display.getWidth();
		screenSize.y = display.getHeight();
		if (screenSize.x < screenSize.y)
		{
			int tempx = screenSize.x;
			screenSize.x = screenSize.y;
			screenSize.y = tempx;
		}
	}

	/**
	 * Caches format and zoom limits from the camera, then refreshes the screen size before
	 * choosing the preview size nearest to it, since findClosestSize measures against screenSize.
	 */
	void readParameters(Camera camera)
	{
		if (camera == null)
			return;

		Camera.Parameters parameters = camera.getParameters();
		previewFormat = parameters.getPreviewFormat();
		maxZoom = parameters.getMaxZoom();
		previewFormatName = parameters.get("preview-format");
		updateScreenSize();
		findClosestSize(camera, previewSize, screenSize);

		minExposure = parameters.getMinExposureCompensation();
		maxExposure = parameters.getMaxExposureCompensation();
	}

	/**
	 * Looks for the first supported preview size, in the camera's list order, that covers the
	 * screen and whose height is at least the current preview height times factor; e.g. a 1280x720
	 * preview with factor 1.5 needs a height of 1080 or more. If none qualifies the current size
	 * is kept. Returns true only when both width and height changed, and only updates the field,
	 * so applyPreviewSize has to be called afterwards.
	 */
	public boolean updatePreviewSize(Camera camera, float factor)
	{
		if (camera == null)
			return false;

		Camera.Parameters parameters = camera.getParameters();
		List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();

		Point newsize = new Point(800, 480);
		newsize.x = previewSize.x;
		newsize.y = previewSize.y;

		int newfactor = (int) (previewSize.y * factor);

		for (Camera.Size size : supportedPreviewSizes)
		{
			if (size.width >= screenSize.x && size.height >= screenSize.y && size.height >= newfactor)
			{
				newsize.x = size.width;
				newsize.y = size.height;
				break;
			}
		}

		if (previewSize.x != newsize.x && previewSize.y != newsize.y)
		{
			previewSize.x = newsize.x;
			previewSize.y = newsize.y;
			return true;
		}

		return false;
	}

	public void applyPreviewSize(Camera camera)
	{
		if (camera == null)
			return;

		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(previewSize.x, previewSize.y);
		camera.setParameters(parameters);
	}

	/**
	 * Portrait dimensions are passed to the camera swapped and the display rotated 90 degrees,
	 * since the preview size itself is set in landscape order.
	 */
	public void setPreviewSizeRotated(Camera camera, int width, int height)
	{
		if (camera == null)
			return;

		Camera.Parameters parameters = camera.getParameters();

		if (width < height)
		{
			parameters.setPreviewSize(height, width);
			camera.setDisplayOrientation(90);
		}
		else
		{
			parameters.setPreviewSize(width, height);
			camera.setDisplayOrientation(0);
		}

		camera.setParameters(parameters);
	}

	/**
	 * Mutates both Points: screen is swapped into landscape order in place, and newsize receives
	 * the supported size whose squared distance to screen is smallest. If every distance reaches
	 * 8000000 or more, newsize is left as it was; e.g. for a 1280x720 target a supported 1280x720
	 * gives distance 0 and wins.
	 */
	public void findClosestSize(Camera camera, Point newsize, Point screen)
	{
		if (camera == null)
			return;

		Camera.Parameters parameters = camera.getParameters();
		List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();

		int min = 8000000;

		if(screen.x < screen.y)
		{
			int tempx = screen.x;
			screen.x = screen.y;
			screen.y = tempx;
		}

		maxPreviewSize.y = 0;
		maxPreviewSize.x = 0;
		
		// First pass records the largest landscape-ordered size into maxPreviewSize, ignoring the
		// 2048x1152 cap used below.
		for (Camera.Size size : supportedPreviewSizes)
		{
			int sizex = 0, sizey = 0;
			
			if(size.width < size.height)
			{
				sizex = size.height; 
				sizey = size.width;
			}
			else
			{
				sizex = size.width; 
				sizey = size.height;
			}
			
			if(sizex >= maxPreviewSize.x && sizey > maxPreviewSize.y)
			{
				maxPreviewSize.x = sizex;
				maxPreviewSize.y = sizey;
			}
		}		
		
		for (Camera.Size size : supportedPreviewSizes)
		{
			int sizex = 0, sizey = 0;
			
			if(size.width < size.height)
			{
				sizex = size.height; 
				sizey = size.width;
			}
			else
			{
				sizex = size.width; 
				sizey = size.height;
			}

				// Sizes wider than 2048 or taller than 1152 are never chosen as the preview.
				if(sizex > 2048 || sizey > 1152)
					continue;
				
				int dx = sizex - screen.x;
				int dy = sizey - screen.y;
				int dist = (dx * dx) + (dy * dy);
				if (dist >= 0 && dist < min)
				{
					newsize.x = sizex;
					newsize.y = sizey;
					min = dist;
				}
		}
	}
	
	/**
	 * Same nearest-size search over picture sizes, with no size cap; the ratio weighting favours
	 * sizes proportionally taller than the target. E.g. target 2048x1440 (factor 0.703125) and
	 * candidate 1600x1200 (0.75): raw distance 200704 + 57600 = 258304, scaled by 0.9375 to
	 * 242160.
	 */
	private void findClosestPictureSize(Camera camera, Point newsize, Point screen)
	{
		if (camera == null)
			return;

		Camera.Parameters parameters = camera.getParameters();
		List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();

		int min = 8000000;

		float factor = (float) screen.y / screen.x;

		for (Camera.Size size : supportedPictureSizes)
		{
			int sizex = 0, sizey = 0;
			
			if(size.width < size.height)
			{
				sizex = size.height; 
				sizey = size.width;
			}
			else
			{
				sizex = size.width; 
				sizey = size.height;
			}
			
			float sizefactor = (float) sizey / sizex;
			int dx = sizex - screen.x;
			int dy = sizey - screen.y;
			int dist = (dx * dx) + (dy * dy);
			
			// weight the distance by how far the aspect ratio differs from the target
			dist = (int)((float)dist * factor / sizefactor);
			
			if (dist >= 0 && dist < min)
			{
				newsize.x = sizex;
				newsize.y = sizey;
				min = dist;
			}
		}
	}

	private void findPictureSize(Camera camera, Point newsize, int newfactor)
	{
		if (camera == null)
			return;

		Camera.Parameters parameters = camera.getParameters();
		List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();

		int minDiff = 10000;
		int maxx = 0;
		int maxy = 0;
		
		for (Camera.Size size : supportedPictureSizes)
		{
			if(size.width < size.height)
				continue;
			
			if(size.width > maxx && size.width <= 3264)
			{
				maxx = size.width;
				maxy = size.height;
			}
		}

		if(newfactor > 0)
		{
			for (Camera.Size size : supportedPictureSizes)
			{
				if(size.width < size.height)
					continue;
				
				int diff = newfactor - size.width;
				if(diff < 0) diff = -diff;
				if(diff < minDiff)
				{
					newsize.x = size.width;
					newsize.y = size.height;
					minDiff = diff;
				}
			}
		}
		else
		{
			newsize.x = maxx;
			newsize.y = maxy;
		}

	}	
	
	/**
	 * Chooses and applies the full camera setup; orientation is the display rotation in degrees
	 * passed to setDisplayOrientation.
	 */
	void configure(Camera camera, int orientation)
	{
		int szModelList[] = {1280,1280,1280};
		int szSizeList[] = {720,768,960};
		float szFactorList[] = new float[3];
		
		if (camera == null)
			return;

		Camera.Parameters parameters = camera.getParameters();
		
		if(screenSize.x < screenSize.y)
		{
			int tempx = screenSize.x;
			screenSize.x = screenSize.y;
			screenSize.y = tempx;			
		}
		
		float fScreenRatio = (float)screenSize.x / (float)screenSize.y;
		float fCurrentRatio = (float)szModelList[0] / (float)szSizeList[0];
		szFactorList[0] = fScreenRatio - fCurrentRatio;
		if(szFactorList[0] < 0)
			szFactorList[0] = -szFactorList[0];
		fCurrentRatio = (float)szModelList[1] / (float)szSizeList[1];
		szFactorList[1] = fScreenRatio - fCurrentRatio;
		if(szFactorList[1] < 0)
			szFactorList[1] = -szFactorList[1];
		fCurrentRatio = (float)szModelList[2] / (float)szSizeList[2];
		szFactorList[2] = fScreenRatio - fCurrentRatio;
		if(szFactorList[2] < 0)
			szFactorList[2] = -szFactorList[2];
		
		int nIndex = 0;
		for(int i = 1; i < 3; i++)
		{
			if(szFactorList[i] < szFactorList[nIndex])
				nIndex = i;
		}
		
		// The preview target is fixed at 1280x720 here, so the first branch below runs and picks
		// the supported preview size nearest to 1280x720.
		defaultPreviewSize.x = 1280; 
		defaultPreviewSize.y = 720;		
		
		if(defaultPreviewSize.x == 1280 || defaultPreviewSize.x == 720)
		{
			findClosestSize(camera, previewSize, defaultPreviewSize);
		}
		else if(screenSize.x == 960 || screenSize.x == 800)
		{
			defaultPreviewSize.x = 1280; 
			defaultPreviewSize.y = szSizeList[nIndex];
			findClosestSize(camera, previewSize, defaultPreviewSize);
		}
		else if(screenSize.x >= 1920 && screenSize.y >= 1080)
		{
			defaultPreviewSize.x = 1920; 
			defaultPreviewSize.y = szSizeList[nIndex];
			findClosestSize(camera, previewSize, defaultPreviewSize);
		}		
		else
		{
			findClosestSize(camera, previewSize, screenSize);
		}
		
		// Picture target height is twice the screen height below 1500 pixels wide, otherwise the
		// screen height, and the width is then forced to 2048. E.g. 1280x720 gives 2048x1440,
		// 800x480 gives 2048x960, 1920x1080 gives 2048x1080.
		Point newscreen = new Point(0, 0);
		newscreen.x = screenSize.x * 20 / 10;
		newscreen.y = screenSize.y * 20 / 10;

		if(screenSize.x >= 1500)
		{
			newscreen.x = screenSize.x;
			newscreen.y = screenSize.y;
		}

		if(newscreen.x < 1500)
		{
			float fkoeff = (float) screenSize.y / screenSize.x;
			newscreen.x = 1600;
			newscreen.y = (int) ((float) newscreen.x * fkoeff);
		}
		
		newscreen.x = 2048;
		findClosestPictureSize(camera, pictureSize, newscreen);
		
        if(pictureSize.x < pictureSize.y)
        {
			int tempx = pictureSize.x;
			pictureSize.x = pictureSize.y;
			pictureSize.y = tempx;			
        }

		parameters.setPreviewSize(previewSize.x, previewSize.y);
		parameters.setPictureSize(pictureSize.x, pictureSize.y);
		parameters.setPictureFormat(ImageFormat.JPEG);
		parameters.setZoom(0);

		camera.getParameters().getSupportedSceneModes();

		List<String> supportedFocusModes = parameters.getSupportedFocusModes();
		// Prefers continuous picture focus, falls back to continuous video, and otherwise leaves
		// the camera's current focus mode untouched.
		if (supportedFocusModes != null)
		{
			if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
			{
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			}
			else
			if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
			{
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			}
		}

		quality = 50;

		camera.setDisplayOrientation(orientation);
		// Nothing above reaches the camera until this single call commits all edited parameters.
		camera.setParameters(parameters);
	}

	void setFlash(Camera camera, int flash)
	{
		if (camera == null)
			return;

		Camera.Parameters parameters = camera.getParameters();
		// A null flash mode means the camera offers no flash control, so nothing is changed.
		if(parameters.getFlashMode() == null)
			return;

		// Zero turns the flash off; any other value switches on torch mode, a steady light rather
		// than a flash at capture.
		if (flash == 0)
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		else
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

		camera.setParameters(parameters);
	}

	void setZoom(Camera camera, int zoom)
	{
		if (camera == null)
			return;

		Camera.Parameters parameters = camera.getParameters();

		int maxZoomLevel = parameters.getMaxZoom();
		// Requests above the camera's maximum are clamped to that maximum.
		if (zoom <= maxZoomLevel)
			parameters.setZoom(zoom);
		else
			parameters.setZoom(maxZoomLevel);

		camera.setParameters(parameters);
	}
}
