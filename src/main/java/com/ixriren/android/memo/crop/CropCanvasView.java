package com.ixriren.android.memo.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ixriren.android.memo.CanvasView;
import com.ixriren.android.memo.listener.MotionListener;
import com.ixriren.library.memo.resource.StringIds;

/**
 * 자르기 기능이 포함된 캔버스 전체 영역을 구성하는 커스텀 레이아웃 클래스
 *     자르기 오버레이 뷰와 자르기에 필요한 캔버스 뷰를 가지고 있음
 *     캔버스를 줌, 드래그 했을때 자르기 영역을 시각화하여 나타내기 위해 사용되는 컨테이너 뷰
 */
public class CropCanvasView extends FrameLayout {

	private Context context;

	private CanvasView canvasView;		// 캔버스 뷰
	private CropOverlayView cropOverlay;// 오버레이 뷰

	private RectF cropRect;

	public CropCanvasView(Context context) {
		this(context, null);
	}

	public CropCanvasView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	/**
	 * The canvas is added before the overlay, so the overlay draws and receives touches on top.
	 * Crop starts off.
	 */
	public CropCanvasView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		canvasView = new CanvasView(context);
		canvasView.setDCanvasScaleMoveEventListener(touchListener);
		cropOverlay = new CropOverlayView(context);
		setUseCrop(false);
		this.addView(canvasView);
		this.addView(cropOverlay);
		cropRect = new RectF();
	}

	/**
	 * 캔버스 뷰 객체 얻기
	 */
	public CanvasView getDCanvasView(){
		return canvasView;
	}

	/**
	 * 오버레이 뷰 경계선 색 지정하기
	 * @param color
	 */
	public void setBoarderColor(int color) {
		if(cropOverlay != null){
			cropOverlay.setBoarderColor(color);
		}
	}

	/**
	 * 오버레이 테두리 선 길이, 두께 설정
	 * @param BorderLineLength
	 * @param BorderLineThickness
	 * @param BorderThickness
	 */
	public void applyCropMargins(float BorderLineLength, float BorderLineThickness, float BorderThickness){
		if(cropOverlay != null){
			cropOverlay.setBorderSize(BorderLineLength, BorderLineThickness, BorderThickness);
		}
	}

	/**
	 * 캔버스 뷰 마진 설정
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setCanvasMargins(int left, int top, int right, int bottom){
		// Only the existing params are changed; the new margins take effect on the next layout
		// pass.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) canvasView.getLayoutParams();
		params.setMargins(left, top, right, bottom);
		if(cropOverlay != null){
			cropOverlay.setCanvasOffset(left, top);
		}
	}

	/**
	 * 캔버스 뷰의 사이즈에 맞추어서 자르기 영역 설절
	 */
	private void fitCanvasToCrop(){
		if(canvasView == null || cropOverlay == null){
			return;
		}
		// 자르기 사이즈 갱신
		updateCropSize(canvasView.getWidth(), canvasView.getHeight());

		// 오버레이 & 캔버스 조정
		if(cropOverlay.getRevisionMarginLeft() != 0){
			cropOverlay.setRevisionMarginLeft(0);
		}
		if(cropOverlay.getRevisionMarginTop() != 0){
			cropOverlay.setRevisionMarginTop(0);
		}
		cropOverlay.setCropWindowRect(new RectF(0, 0, canvasView.getWidth(), canvasView.getHeight()));
		if(canvasView.getTranslationX() != 0){
			canvasView.setTranslationX(0);
		}
		if(canvasView.getTranslationY() != 0){
			canvasView.setTranslationY(0);
		}
		canvasView.setClipRect(null);
		canvasView.invalidate();
	}

	/**
	 * 자르기 오버레이 뷰 사이즈 조절
	 * 캔버스 내에서 display에 나타나는 실제 pixel 기준이므로
	 *  실제 그림 내용과 다를 수 있으므로 주의함
	 * @param width			-> pixel
	 * @param height		-> pixel
	 */
	private void updateCropSize(int width, int height){
		if(cropOverlay == null){
			return;
		}
		// Float copies of the pixel size are used for the overlay bounds.
		float ovrWidth = width;
		float ovrHeight = height;
		cropOverlay.setCropAreaSize(ovrWidth, ovrHeight);	// 외곽선 표시 비율위해 width & height 설정
		float[] points = new float[]{0, 0, ovrWidth, 0, ovrWidth, ovrHeight, 0, ovrHeight};
		cropOverlay.setBoundsPoints(points, width, height);
		Rect rect = new Rect(0, 0, width, height);
		cropOverlay.setInitialCropWindowRect(rect);
		cropOverlay.invalidate();
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// 자르기 기능이 활성상태일 때만 clip 적용
		if(cropOverlay.getVisibility() == VISIBLE){
			// 자르기 기능 활성상태일때 자르기 영역 문서만 보여주도록 clipRect 설정
			if(child.equals(canvasView)){
				canvas.save();
				canvas.clipRect(cropRect);
			}
			// 자식 레이아웃들 각각 draw
			boolean result = super.drawChild(canvas, child, drawingTime);
			if(child.equals(canvasView)){
				canvas.restore();
			}
			return result;
		} else {
			return super.drawChild(canvas, child, drawingTime);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// 레이아웃 될 때마다 캔버스뷰의 위치 정보 반영
		if(cropOverlay.getVisibility() == VISIBLE){
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) canvasView.getLayoutParams();
			cropRect = new RectF(params.leftMargin, params.topMargin, params.leftMargin + canvasView.getWidth(), params.topMargin + canvasView.getHeight());
			// 자르기 영역 초기화 할 때
			if(cropOverlay.isCropWindowInitialized() == false){   
				fitCanvasToCrop();
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 화면 전환
		boolean resetCropSize = (oldw < oldh && w > h)
				|| (oldw > oldh && w < h);
		// 이전 화면 높이와 변경된 화면 높이 차이가 기준값 이하일 때
		boolean restoreCropSize = false;
		// oldh is 0 on the first sizing, so that pass is skipped.
		if( oldh != 0 ){
			restoreCropSize = Math.abs(h - oldh) <= CanvasView.getHeightChangeThreshold(context);
		}
		// 둘 중 하나라도 해당하면 자르기 윈도우 다시 초기화
		resetCropSize = restoreCropSize || resetCropSize;
		if(resetCropSize == true ){
			cropOverlay.setInitCropWindow(false);
			Toast.makeText(context, StringIds.systemui_alert, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 캔버스 저장 (캔버스 -> 이미지)
	 * @param fileFullPath
	 * @param fileName
	 */
	public boolean saveCanvas(String fileFullPath, String fileName){
		boolean result = false;
		// 자르기 기능이 동작 중 일때
		if(cropOverlay.getVisibility() == VISIBLE){
			float[] points = canvasView.toCanvasPoints(getDcanvasCropRect());
			// points[5] is the y of the third corner (right, bottom) in the x,y array returned by
			// toCanvasPoints.
			RectF cropRect = new RectF(points[0], points[1], points[2], points[5]);
			result = canvasView.saveCroppedImage(fileFullPath, fileName, cropRect);
		} else {
			result = canvasView.saveImage(fileFullPath, fileName);
		}
		return result;
	}

	/**
	 * 자르기 기능 동작 설정
	 * @param useCrop
	 */
	public void setUseCrop(boolean useCrop) {
		if(useCrop){
			// 자르기 기능 활성화 (자르기 기능에 현재 보여지는 캔버스뷰 기준 좌표축 동기화)
			cropOverlay.setVisibility(View.VISIBLE);
			cropOverlay.setCropWindowChangeListener(cropListener);
		} else {
			// 자르기 기능 비활성화
			cropOverlay.setVisibility(View.GONE);
			cropOverlay.setCropWindowChangeListener(null);
		}
	}
	/**
	 * 크롭 기능 활성화 여부 가져오기
	 */
	public boolean isCropEnabled(){
		if(cropOverlay != null && cropOverlay.getVisibility() == VISIBLE){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 오버레이 영역을 캔버스뷰 기준 좌표계로 Rect 얻기
	 */
	private RectF getDcanvasCropRect(){
		RectF cropRect = new RectF(cropOverlay.getCropWindowRect());
		if(canvasView.getTranslationX() < 0){
			float diff = canvasView.getTranslationX() * -1;
			cropRect.left += diff;
			cropRect.right += diff;
		}
		if(canvasView.getTranslationY() < 0){
			float diff = canvasView.getTranslationY() * -1;
			cropRect.top += diff;
			cropRect.bottom += diff;
		}
		return cropRect;
	}

	/**
	 * 일정 영역(자르기 윈도우프레임)만큼 잘릴 수 있도록 캔버스 캔버스, 자르기 윈도우 설정
	 * 기존 캔버스 뷰 => 자르기 영역으로 대응시키도록 함
	 * 자르기 윈도우가 캔버스 뷰의 사이즈보다 클 경우 자르기 윈도우 크기 기준으로 넓이가 채워질 수 있도록 캔버스 뷰 설정
	 */
	private void adjustCropScale(){
		// 초기값 설정 (현재 캔버스뷰, 자르기 윈도우 값)
		RectF currentCropRect = getDcanvasCropRect();
		float[] points = canvasView.toCanvasPoints(currentCropRect);
		RectF canvasCropRect = new RectF(points[0], points[1], points[2], points[5]);
		float cropWidth = Math.abs(canvasCropRect.right - canvasCropRect.left);
		float cropHeight = Math.abs(canvasCropRect.bottom - canvasCropRect.top);
		float canvasWidth = canvasView.getWidth();
		float canvasHeight = canvasView.getHeight();

		// 캔버스 뷰와 자르기 기능 오버레이 영역 (이상) 일치시키도록 계산
		float minScale = Math.min(canvasWidth / cropWidth, canvasHeight / cropHeight);
		float newScaleX = minScale;
		float newScaleY = minScale;
		// 자르기 영역 최대 확대 가능 값이 최대 이상으로 자를 수 없도록 계산
		if(minScale > canvasView.getMaxScaleX()){
			newScaleX = canvasView.getMaxScaleX();
		}
		if(minScale > canvasView.getMaxScaleY()){
			newScaleY = canvasView.getMaxScaleY();
		}

		// 자르기 영역 사이즈
		float cropWindowWidth = cropWidth * newScaleX;
		float cropWindowHeight = cropHeight * newScaleY;
		// 계산된 자르기 영역이 화면 크기 안에 들어오도록 최종 캔버스 크기 값 재설정
		if(cropWindowWidth > canvasWidth){
			cropWindowWidth = canvasWidth;
		}
		if(cropWindowHeight > canvasHeight){
			cropWindowHeight = canvasHeight;
		}
		// 화면 절반에 자르기 crop 영역 값이 center 위치할 수 있도록
		// 자르기 영역 시작 좌표 계산
		float cropWindowLeft = (canvasWidth - cropWindowWidth) / 2;
		float cropWindowTop = (canvasHeight - cropWindowHeight) / 2;

		// 기존 캔버스 뷰 좌표 대비 새로 계산된 자르기 영역을 자르기 윈도우의 (0,0)에 대응시킬 수 있도록 조정
		//  일정 비율만큼 확대 & 이동(mTranslate) -> 화면에서 교체 확인
		//  이동 좌표를 왼쪽 상단 (0,0) 고정위치로 변경
		float translateX = cropWindowLeft - canvasCropRect.left * newScaleX;
		float translateY = cropWindowTop - canvasCropRect.top * newScaleY;
		// 자르기 적용
		int ret = canvasView.applyScaleAndTranslate(newScaleX, newScaleY, translateX, translateY);

		// A return value of 1 here is handled as hitting the maximum scale, which shows the
		// max-scale notice.
		if(ret == 1){
			Toast.makeText(context, StringIds.maxscale_alert, Toast.LENGTH_LONG).show();
		}

		// 자르기 윈도우 영역 설정
		RectF updateCropRect = new RectF(cropWindowLeft, cropWindowTop, cropWindowLeft + cropWindowWidth, cropWindowTop + cropWindowHeight);
		cropOverlay.setCropWindowRect(updateCropRect);

		// 변경된 자르기 윈도우의 좌표 값 다시 얻은 뒤 위치 조정 (자르기 윈도우 최대 크기보다 클 경우 조정)
		currentCropRect = cropOverlay.getCropWindowRect();
		points = canvasView.toCanvasPoints(currentCropRect);
		RectF newCropRect = new RectF(points[0], points[1], points[2], points[5]);

		// 변경된 Crop 영역이 적용된 Rect 값과 현재 설정된 Crop 영역 값의 일치 여부
		if(canvasCropRect.equals(newCropRect) == true){
			// 자르기 윈도우 영역 조절하지 않아도 되므로 x, y 값 다시 재설정해 줌
			if(canvasView.getTranslationX() != 0){
				canvasView.setTranslationX(0);
			}
			if(canvasView.getTranslationY() != 0){
				canvasView.setTranslationY(0);
			}
			// 자르기 영역이 화면 사이즈만큼 늘어났을때는 다시 자르기 윈도우 사이즈 조정해줘야 함 (top, bottom만큼 revision마진 제거 & 크기 조정)
			boolean flag = false;
			// 크롭 영역이 일치하지 않을 때 사이즈 재조정
			if(cropOverlay.getMaxCropWidth() != canvasView.getWidth() || cropOverlay.getMaxCropHeight() != canvasView.getHeight()){
				updateCropSize((int)canvasWidth, (int)canvasHeight);
				flag = true;
			}
			// 왼쪽 revision margin 영역이 0이 아닐경우
			if(cropOverlay.getRevisionMarginLeft() != 0){
				cropOverlay.setRevisionMarginLeft(0f);
				flag = true;
			}
			// 위쪽 revision margin 영역이 0이 아닐경우
			if(cropOverlay.getRevisionMarginTop() != 0){
				cropOverlay.setRevisionMarginTop(0f);
				flag = true;
			}
			if(flag == true){
				cropOverlay.setCropWindowRect(currentCropRect);
			}
			// 자료에서 자르기 완료할 때 (적용된 자료 영역 안에서 영역이 넘칠 경우 설정)
		} else if(canvasCropRect.equals(newCropRect) == false){
			float diffTranslateX = 0;
			float diffTranslateY = 0;
			float diffCropX = 0;
			float diffCropY = 0;
			RectF finalCropRect = new RectF(cropWindowLeft, cropWindowTop, cropWindowLeft
					+ cropWindowWidth, cropWindowTop + cropWindowHeight);
			// 최대 자르기 영역 값보다 계산된 크기가 더 클경우 (stage 1)
			if(ret == 1){
				finalCropRect = new RectF(0, 0, 0f + canvasWidth, 0f + canvasHeight);
			}
			// (stage 2)
			//* 오른쪽일 때 로직 처리 부분
			if(canvasCropRect.right > newCropRect.right){
				// 1. newScale 값을 통해서 화면에 실제 적용되는 scrollX 값 계산
				diffCropX = (newCropRect.right - canvasCropRect.right) * newScaleX;
				// 2. 실제 scroll 값과, diffCropX 값을 뺀 값이 View 사이즈 - width값보다 큰지 검사 (scrollX 음수)
				//  => 만약 작다면 canvasView의 scroll 값도 잘못되었다고 판단
				if(canvasView.getDCanvasScrollX() - diffCropX  > canvasView.getDCanvasScaleWidth() - canvasWidth){
					float maxDiffCropX = -(canvasWidth - (cropWindowLeft + cropWindowWidth));
					if(diffCropX < maxDiffCropX){
						diffCropX = maxDiffCropX;
					}
					diffTranslateX = diffCropX;		// (diffCropX 만큼 음수)
					canvasWidth = canvasWidth - Math.abs(diffTranslateX);
					finalCropRect.left = cropWindowLeft;
					finalCropRect.right = cropWindowLeft + cropWindowWidth;
				}
				// 오른쪽 보정은 revision 마진에 반영하지 않음
				diffCropX = 0;
				//* 왼쪽일 때 로직 처리 부분
			} else if(canvasCropRect.left < newCropRect.left){
				// 1. newScale 값을 통해서 화면에 실제 적용되는 scrollX 값 계산
				diffCropX = (newCropRect.left - canvasCropRect.left) * newScaleX;
				// 2. 실제 scroll 값과, diffCropX 값을 뺀 값이 0보다 작은지 검사 (scrollX 음수)
				//  => 만약 작다면 canvasView의 scroll 값도 잘못되었다고 판단
				if(canvasView.getDCanvasScrollX() - diffCropX < 0){
					if(diffCropX > cropWindowLeft){
						diffCropX = cropWindowLeft;
					}
					diffTranslateX = diffCropX;		// (diffCropX 만큼 양수)
					canvasWidth = canvasWidth - Math.abs(diffTranslateX);
					finalCropRect.left = cropWindowLeft - Math.abs(diffTranslateX);
					finalCropRect.right = finalCropRect.left + cropWindowWidth;
				} else {
					diffCropX = 0;
				}
			}

			//* 하단일때 로직 처리 부분
			if(canvasCropRect.bottom > newCropRect.bottom){
				// 1. newScale 값을 통해서 화면에 실제 적용되는 scrollY 값 계산
				diffCropY = (newCropRect.bottom - canvasCropRect.bottom) * newScaleY;
				// 2. 실제 scroll 값과, diffCropX 값을 뺀 값이 View 사이즈 - height값보다 큰지 검사 (scrollX 음수)
				//  => 만약 작다면 canvasView의 scroll 값도 잘못되었다고 판단
				if(canvasView.getDCanvasScrollY() - diffCropY > canvasView.getDCanvasScaleHeight() - canvasHeight){
					diffTranslateY = -(canvasHeight - (cropWindowTop + cropWindowHeight));
					// Keeps the larger of the two negative offsets, so the bottom shift never
					// exceeds the free space below the window.
					if(!(diffCropY < diffTranslateY)){
						diffTranslateY = diffCropY;
					}
					canvasHeight = canvasHeight - Math.abs(diffTranslateY);
					finalCropRect.top = cropWindowTop;
					finalCropRect.bottom = cropWindowTop + cropWindowHeight;
				}
				// 하단 보정은 revision 마진에 반영하지 않음
				diffCropY = 0;
				//* 상단일때 로직 처리 부분
			} else if(canvasCropRect.top < newCropRect.top){
				// 1. newScale 값을 통해서 화면에 실제 적용되는 scrollY 값 계산
				diffCropY = (newCropRect.top - canvasCropRect.top) * newScaleY;
				// 2. 실제 scroll 값과, diffCropX 값을 뺀 값이 0보다 작은지 검사 (scrollX 음수)
				//  => 만약 작다면 canvasView의 scroll 값도 잘못되었다고 판단
				if(canvasView.getDCanvasScrollY() - diffCropY < 0){
					if(diffCropY > cropWindowTop){
						diffCropY = cropWindowTop;
					}
					diffTranslateY = diffCropY;		// (diffCropY 만큼 양수)
					canvasHeight = canvasHeight - Math.abs(diffTranslateY);
					finalCropRect.top = cropWindowTop - Math.abs(diffTranslateY);
					finalCropRect.bottom  = finalCropRect.top + cropWindowHeight;
				} else {
					diffCropY = 0;
				}
			}
			// Both translations are set on every pass, which clears any offset left over from an
			// earlier adjustment.
			canvasView.setTranslationX(diffTranslateX);
			canvasView.setTranslationY(diffTranslateY);
			updateCropSize((int)canvasWidth, (int)canvasHeight);
			cropOverlay.setRevisionMarginLeft(diffCropX);
			cropOverlay.setRevisionMarginTop(diffCropY);
			cropOverlay.setCropWindowRect(finalCropRect);
		}
	}

	private MotionListener touchListener= new MotionListener() {
		@Override
		public boolean onMotion(MotionEvent event) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// 더블 탭, 멀티 터치, 이동 시 오버레이 영역 설정
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Canvas motion state is set to 0 while the canvas itself is being dragged or
				// zoomed, and to 1 once it settles. Touches on the crop window do not change it.
				// The event is never consumed.
				if(cropOverlay != null && cropOverlay.isCropWindowTouched() == false){
					cropOverlay.setCanvasMotionState(0);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				if(cropOverlay != null && cropOverlay.isCropWindowChanging() == false && cropOverlay.isCropWindowTouched() == false){
					cropOverlay.setCanvasMotionState(1);
				}
				break;
			}
			return false;
		}
	};

	/**
	 * 오버레이 뷰 변경 리스너
	 */
	private CropOverlayView.CropWindowChangeListener cropListener = new CropOverlayView.CropWindowChangeListener() {
		@Override
		public void onCropWindowChanged(boolean inProgress) {
			// While a crop drag is in progress, the canvas is rescaled and clipped to the crop.
			// When the drag ends, the clip is removed.
			if(inProgress == false){
				if(canvasView != null && canvasView.isClipRectSet()) {
					canvasView.setClipRect(null);
					canvasView.invalidate();
				}
			} else if(inProgress == true){
				// 범위 나갈 경우 처리
				adjustCropScale();
				if(canvasView != null && canvasView.isClipRectSet() == false){
					RectF cropRect = getDcanvasCropRect();
					canvasView.setClipRect(cropRect);
					canvasView.invalidate();
				}
			}
		}
	};

}
