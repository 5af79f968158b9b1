package com.ixriren.bizbox.next.tab.core.activity.pdf;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

/**
 * PDF 썸네일 이미지 생성기
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP) public class PdfPageRenderer {

	private PdfiumCore pdfiumCore;

	/** 썸네일 이미지의 긴 변 크기 */
	public static final int TARGET_SIZE = 300;

	private static PdfPageRenderer instance = null;

	/**
	 * 인스턴스 가져오기
	 * @return PdfPageRenderer
	 */
	public static PdfPageRenderer getInstance() {
		// Lazily creates one shared instance; the check is not synchronized, so the first calls
		// from two threads can each build their own instance.
		if (instance == null) {
			instance = new PdfPageRenderer();
		}
		return instance;
	}

	private PdfPageRenderer() {
	}

	/**
	 * 해당 페이지의 썸네일 이미지를 Bitmap 형식으로 생성함
	 * @param pdfDocument PdfDocument
	 * @param pdfiumCore PdfiumCore
	 * @param pageNum page number
	 * @return 썸네일 이미지 Bitmap
	 */
	public Bitmap renderPage(PdfDocument pdfDocument, PdfiumCore pdfiumCore, int pageNum) {
		// The longer side is scaled to TARGET_SIZE and the other keeps the ratio, e.g. a 600x800
		// page gives scale 0.375 and a 225x300 bitmap.
		int originX, originY, targetX, targetY;
		float scale;
		this.pdfiumCore = pdfiumCore;

		// The page is opened before its size is read and before rendering; the size and render
		// calls below use the same pageNum.
		pdfiumCore.openPage(pdfDocument, pageNum);

		// X, Y 중 해상도가 더 큰쪽을 채우도록 계산
		originX = pdfiumCore.getPageWidthPoint(pdfDocument, pageNum);
		originY = pdfiumCore.getPageHeightPoint(pdfDocument, pageNum);
		// A square page takes the else branch, which gives the same result, TARGET_SIZE on both
		// sides.
		if (originX > originY) {

			// 썸네일 이미지는 가로로 채움
			scale = (float) TARGET_SIZE / originX;
			targetX = (int) (originX * scale);
			// The int cast truncates, so a very thin page can give 0 here, and createBitmap
			// rejects a zero width or height.
			targetY = (int) (originY * scale);

		} else {

			// 썸네일 이미지는 세로로 채움
			scale = (float) TARGET_SIZE / originY;
			targetX = (int) (originX * scale);
			targetY = (int) (originY * scale);

		}

		// PDF 페이지 사이즈에 따라서 썸네일 비트맵을 적당히 만든다.
		Bitmap thumbnailBitmap = Bitmap.createBitmap(targetX, targetY, Bitmap.Config.RGB_565);

		// PDF를 렌더링 한다.
		pdfiumCore.renderPageBitmap(pdfDocument, thumbnailBitmap, pageNum, 0, 0, targetX, targetY);

		// 썸네일
		return thumbnailBitmap;
	}

	/**
	 * 투명하지 않은 픽셀이 있는 영역만 남기고 잘라냄
	 */
	private Bitmap trimBitmap(Bitmap bitmap) {

		// Scans every pixel column by column and keeps the smallest margin seen on each side.
		int imageWidth = bitmap.getWidth();
		int imageHeight = bitmap.getHeight();
		int topEmptySpace = imageHeight;
		int leftEmptySpace = imageWidth;
		// Each margin starts at the full width or height, so a bitmap with no opaque pixel gives a
		// crop size of zero or less.
		int rightEmptySpace = imageWidth;
		int bottomEmptySpace = imageHeight;

		for (int x = 0; x < imageWidth; x++) {

			for (int y = 0; y < imageHeight; y++) {

				if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {

					int leftEmpty = x;
					if (leftEmpty < leftEmptySpace) {
						leftEmptySpace = leftEmpty;
					}

					// The right margin counts from x itself, so the rightmost opaque column at x =
					// width-1 leaves a margin of 1.
					int rightEmpty = imageWidth - x;
					if (rightEmpty < rightEmptySpace) {
						rightEmptySpace = rightEmpty;
					}

					int topEmpty = y;
					if (topEmpty < topEmptySpace) {
						topEmptySpace = topEmpty;
					}

					int bottomEmpty = imageHeight - y;
					if (bottomEmpty < bottomEmptySpace) {
						bottomEmptySpace = bottomEmpty;
					}

				}

			}
		}

		return Bitmap.createBitmap(bitmap, leftEmptySpace, topEmptySpace, (imageWidth - leftEmptySpace - rightEmptySpace),
				(imageHeight - topEmptySpace - bottomEmptySpace));

	}

}
