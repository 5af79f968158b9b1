package com.ixriren.bizbox.next.tab.view.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

/**
 * FAB를 사용하는 메뉴
 */
public class FloatingActionMenu implements View.OnClickListener, Animation.AnimationListener {

    /* animation duration in milliseconds */
    private static final long ANIMATION_DURATION = 200L;

    /* delay used to create a staggered animation */
    private static final long STAGGER_DELAY = 50L;

    private static final int DEFAULT_RADIUS = 250; // 메뉴 펼쳐지는 원의 반지름

    private int angleStep = 45;

    private int radius = DEFAULT_RADIUS;

    private int childSize = 0; // 아이템 크기 (0 이면 아이템 자체 크기)

    private int centerY = -1;
    private int centerX = -1;

    private int startAngle;
    private int endAngle;
    private Window window;

    // PopupWindow 의 Container
    private RelativeLayout rootLayout;

    // 메뉴 컨테이너.
    private RelativeLayout menuLayout;

    private FloatingActionMenuListener itemClickListener;
    private Context context;
 
    // 메뉴를 표시하는 팝업
    private PopupWindow popupWindow;
    
    // 중앙 버튼 이미지를 보여주기 위한 이미지 뷰 
    private ImageView centerImage;

    private Matrix rotationMatrix;
    private float[] pointBuffer;

    // 애니메이션이 진행 중인지 여부
    private boolean animating = false;

    // 닫기 애니메이션이 끝나면 팝업을 닫을지 여부
    private boolean dismissWhenDone = false;

    private View anchorView; // 메뉴의 기준이 되는 뷰
    private Drawable centerDrawable; // 중앙 버튼 이미지
 
    /**
     * 개별 아이템의 클릭 이벤트 및 중앙 이미지 등록 시 이벤트를 받는 리스너
     */
    public interface FloatingActionMenuListener {
    	/**
    	 * 
    	 * @param id 선택된 아이템 ID 
    	 */
        void onItemClick(int id);
        
        /**
         * 중앙 이미지가 등록되었을 때
         */
        void onMenuOpened();
    }

    /**
     * 
     * @param startAngle 시작 각도
     * @param endAngle 끝 각도
     * @param anchorView 메뉴의 기준이 되는 뷰
     * @param context 컨텍스트
     */
    public FloatingActionMenu(int startAngle, int endAngle, View anchorView, Context context) {
        this(startAngle, endAngle, anchorView, null, context);
    }

	/**
	 * 
	 * @param startAngle 시작 각도
	 * @param endAngle 끝 각도
	 * @param anchorView 메뉴의 기준이 되는 뷰
	 * @param centerDrawable 중앙 버튼 이미지 (null 이면 기준 뷰를 캡처해서 사용)
	 * @param context 컨텍스트
	 */
	public FloatingActionMenu(int startAngle, int endAngle, View anchorView, Drawable centerDrawable, Context context) {
        this.centerDrawable = centerDrawable;
        this.context = context;
        this.anchorView = anchorView;
        // Reduces the angles into -360..360, with the sign kept. 360 stays 360 and 400 becomes 39.
        this.startAngle = startAngle % 361;
        this.endAngle = endAngle % 361;

        rotationMatrix = new Matrix();
        pointBuffer = new float[2];

        
        // create a popup
        popupWindow = new PopupWindow(this.context);
        
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        // create a layout to hold our layouts
        rootLayout = new RelativeLayout(this.context);
        menuLayout = new RelativeLayout(this.context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(params);
        menuLayout.setLayoutParams(params);

        rootLayout.addView(menuLayout);

        menuLayout.setOnClickListener(this);

        popupWindow.setContentView(rootLayout);

        setDimmed(false);

		// The context must be an Activity. Any other Context throws ClassCastException here.
		Activity activity = (Activity) this.context;
        window = activity == null ? null : activity.getWindow();

        if (window != null) {
            // 기준 뷰의 높이가 바뀌면 메뉴를 다시 띄운다.
            this.anchorView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Zero bottoms mean the view is not laid out yet. The menu is re-shown only
                    // when the bottom edge moves while the popup is open.
                    if (bottom != 0 && oldBottom != 0 && bottom != oldBottom && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        show();
                    }
                }
            });
        }
        
        // Posted to the Looper of the constructing thread, so the capture runs after the current
        // message and the anchor has a chance to be laid out first.
        new Handler().post(new Runnable() {// 중앙 이미지를 만들어 등록한다.
            @Override
            public void run() {
                Drawable drawableCurrent;

                if (FloatingActionMenu.this.centerDrawable == null) { // 중앙 이미지가 없으면 기준 뷰를 캡처해서 사용한다.
                    FloatingActionMenu.this.anchorView.buildDrawingCache();
                    FloatingActionMenu.this.anchorView.setDrawingCacheEnabled(true);
                    Bitmap drawingCache = FloatingActionMenu.this.anchorView.getDrawingCache();
                    if(drawingCache == null) {
                    	try {
	                    	int[] size = measureView(FloatingActionMenu.this.anchorView);
	                    	// createBitmap throws for a zero width or height. The catch then
	                    	// leaves drawableCurrent null and no center image is added.
	                    	Bitmap bitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
	                        Canvas canvas = new Canvas(bitmap);
	                        FloatingActionMenu.this.anchorView.draw(canvas);
	                    	drawableCurrent = new BitmapDrawable(FloatingActionMenu.this.context.getResources(), bitmap);
                    	}
                    	catch(Exception err) {
                    		err.printStackTrace();
                    		drawableCurrent = null;
                    	}
                    } else {
                    	drawableCurrent = new BitmapDrawable(FloatingActionMenu.this.context.getResources(), drawingCache);
                    }
                } else {
                	drawableCurrent = FloatingActionMenu.this.centerDrawable;
                }

                // drawable 이 없다면 아무것도 하지 않습니다. 
                if (drawableCurrent != null) {
                    addCenterImage(drawableCurrent);
                }
            }
        });
    }

    /**
     * 팝업 배경의 어둡게 처리 여부를 설정한다.
     * @param dimmed true 면 반투명 검정 배경
     */
    public void setDimmed(boolean dimmed) {
        if (popupWindow != null) {
            // 0x88000000 is black at alpha 0x88 (about 53%). The other value has alpha 0, so it is
            // fully transparent.
            popupWindow.setBackgroundDrawable(new ColorDrawable(dimmed ? 0x88000000 : 0x00909090));
        }
    }
    
    /**
     * 중앙에 올 버튼 이미지를 붙입니다. 
     * @param drawable 중앙 버튼 이미지
     */
    private void addCenterImage(Drawable drawable) {
        centerImage = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (anchorView != null) {
        	int[] size = measureView(anchorView); // 기준 뷰와 같은 크기로 맞춘다.
        	params.width = size[0];
            params.height = size[1];
        }

        centerImage.setLayoutParams(params);
        centerImage.setImageDrawable(drawable);
        rootLayout.addView(centerImage);
        centerImage.bringToFront();

        if (itemClickListener != null) {
        	// onMenuOpened fires when the center image is attached, not when the popup shows. A
        	// listener set after this post has run never receives it.
        	itemClickListener.onMenuOpened();
        }
    }

    /**
     * 중앙 위치 등을 다시 계산 합니다. 
     */
    private void updateCenter() {
        Rect size = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(size); // 보이는 화면 영역으로 팝업 크기를 잡는다.
        // The popup spans from the origin to the visible frame's right and bottom, matching the
        // 0,0 offset used in show().
        popupWindow.setWidth(size.right);
        popupWindow.setHeight(size.bottom);

        Rect visibleFrameSize = new Rect();
        anchorView.getGlobalVisibleRect(visibleFrameSize); // 기준 뷰의 화면상 위치
        int[] dim = measureView(anchorView); // 뷰의 가로 세로 사이즈
        int halfWidth = dim[0] / 2;
        int halfHeight = dim[1] / 2;
        // The anchor's center in window coordinates: the visible top-left plus half its measured
        // size.
        centerX = visibleFrameSize.left + halfWidth;
        centerY = visibleFrameSize.top + halfHeight;
    }

    /**
     * 메뉴 아이템을 추가한다. ID는 추가된 순서로 지정된다.
     * @param view 추가할 아이템 뷰
     */
    public void addItem(View view) {
    	// Ids follow the insertion order 0, 1, 2 and so on. Mixing this with addItemWithId can
    	// produce duplicate ids.
    	view.setId(menuLayout.getChildCount());
        view.setOnClickListener(this);
        if (childSize > 0) {
            view.setLayoutParams(new RelativeLayout.LayoutParams(childSize, childSize));
        }
        menuLayout.addView(view);
    }
    
    /**
     * 메뉴 아이템의 ID를 지정해서 추가한다. 
     * @param view 추가할 아이템 뷰
     * @param resId 지정할 아이디값 
     */
    public void addItemWithId(View view, int resId) {
    	view.setId(resId);
        view.setOnClickListener(this);
        menuLayout.addView(view);
    }

    /**
     * 몇개의 아이템이 있는지 알려준다 
     * @return 아이템 개수 
     */
    public int getItemCount() {
		if(menuLayout == null) {
			return 0;
		}
		else {
			return menuLayout.getChildCount();
		}
    }

    /**
     * 팝업이 표시된 상태에서 애니메이션 중인지 여부 
     */
    private boolean isBusy() {
        // The animating flag only blocks input while the popup is showing.
        return animating && popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 팝업을 띄우고 메뉴를 펼친다.
     */
    public void show() {
    	
        if (this.isBusy()) {
        	return;
        }
        
        updateCenter(); // centerX, centerY 를 다시 계산한다. 
        // updateCenter runs even when there are no items. With no items nothing is shown.
        if (getItemCount() < 1) {
            return;
        }

        int[] dim = measureView(anchorView);
        int halfWidth = dim[0] / 2;
        int halfHeight = dim[1] / 2;
        
        // 중앙 이미지를 기준 뷰 위치에 맞춘다.
        if (centerImage != null) {
            RelativeLayout.LayoutParams centerParams = (RelativeLayout.LayoutParams) centerImage.getLayoutParams();
            
            // Places the center image so its center matches the anchor's center.
            centerParams.leftMargin = centerX - halfWidth;
            centerParams.topMargin = centerY - halfHeight;
        }

        expand(); // 이동시작 
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // setAttachedInDecor exists only from API 22 on.
            popupWindow.setAttachedInDecor(false);
        }
        
        popupWindow.setClippingEnabled(false);
        // Clipping is disabled so items beyond the screen edges can still be drawn.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * FAB를 처리할 리스너 설정 
     * @param listener setting 될 리스너 
     */
    public void setOnItemClickListener(FloatingActionMenuListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 아이템 클릭 처리
     * @param view 클릭된 뷰 
     */
    @Override
    public void onClick(View view) {

        if (this.isBusy()) {
            return;
        }
        
        // 아이템이 클릭된 경우 리스너에 알린다.
        if (itemClickListener != null && !view.equals(menuLayout)) {
            itemClickListener.onItemClick(view.getId());
        }

        if (view.equals(menuLayout)) {
            collapse(); // 닫아준다. 
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 메뉴가 펼쳐지는 원의 반지름 설정
     * @param radius 반지름값
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * 아이템 크기 설정 (addItem 으로 추가하는 아이템에 적용)
     * @param size 가로, 세로 크기 (0 이면 아이템 자체 크기)
     */
    public void setChildSize(int size) {
        this.childSize = size;
    }

    /**
     * 메뉴가 펼쳐지는 원의 반지름 반환 
     * @return 반지름
     */
    public int getRadius() {
        return this.radius;
    }

    /**
	 * <pre>
	 * 메뉴 펼치기 애니메이션 처리 함수
	 * </pre>
	 */
    private void expand() {
        int[] dim = measureView(anchorView); // 앵커뷰의 사이즈
        
        computeAngleStep(); // 입력된 시작 끝값으로 계산함 

        animating = true;
        dismissWhenDone = false;

        for (int i = 0; i < menuLayout.getChildCount(); i++) {

            View item = menuLayout.getChildAt(i);

            AnimationSet animSet = new AnimationSet(false);

            positionItem(i); // 각 아이템 위치 설정(매트릭스 버퍼들)

            int[] itemDim = measureView(item);
            int width = itemDim[0];
            int height = itemDim[1] / 2;

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) item.getLayoutParams();
            
            // Example: point x 400, item width 100, anchor width 80 gives a left margin of 400 -
            // 100 + 40 = 340. The top margin centers the item vertically on the point.
            lp.leftMargin = (int) pointBuffer[0] - width + (dim[0] / 2);
            lp.topMargin = (int) pointBuffer[1] - height;

            int deltaX = centerX - (int) pointBuffer[0];
            int deltaY = centerY - (int) pointBuffer[1];

            // The item starts offset by (center - target) and animates to its laid-out position,
            // so it appears to fly out from the center.
            TranslateAnimation itemAnim = new TranslateAnimation(Animation.ABSOLUTE, deltaX, Animation.RELATIVE_TO_SELF, 0.0F, Animation.ABSOLUTE, deltaY, Animation.RELATIVE_TO_SELF, 0.0F);
            itemAnim.setDuration(ANIMATION_DURATION);
            itemAnim.setInterpolator(new OvershootInterpolator(3.0f));
            // Items start 50ms apart. With 4 items the last starts at 150ms and ends at 350ms.
            itemAnim.setStartOffset(i * STAGGER_DELAY);

            animSet.addAnimation(itemAnim);

            // Only the last item, which starts latest, gets the listener, so animating clears
            // after every item has finished.
            if (i + 1 == getItemCount()) {
                animSet.setAnimationListener(this);
            }
            animSet.setZAdjustment(Animation.ZORDER_BOTTOM);
            animSet.setFillBefore(true);

            item.setAnimation(animSet);
        }

        // The center image turns from 45 to 90 degrees on expand and back on collapse. fillAfter
        // keeps the final angle.
        RotateAnimation rotateAnim = new RotateAnimation(45.0F, 90.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnim.setDuration(ANIMATION_DURATION);
        rotateAnim.setStartOffset(STAGGER_DELAY);
        rotateAnim.setFillAfter(true);
        if (centerImage != null) {
            centerImage.startAnimation(rotateAnim);
        }
    }

    /**
	 * <pre>
	 * 메뉴 접기 애니매이션
	 * </pre>
	 */
    private void collapse() {

        computeAngleStep();

        animating = true;
        dismissWhenDone = true;

        // 모든 아이템을 중앙으로 모은다.
        for (int i = 0; i < menuLayout.getChildCount(); i++) {

            View item = menuLayout.getChildAt(i);
            AnimationSet animSet = new AnimationSet(false);

            positionItem(i); // 매트릭스 포인터 셋팅 

            int deltaX = centerX - (int) pointBuffer[0];
            int deltaY = centerY - (int) pointBuffer[1];

            // Collapse runs in reverse, ending at the center. fillAfter holds the items there
            // until the popup is dismissed.
            TranslateAnimation translaionAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.ABSOLUTE, deltaX, Animation.RELATIVE_TO_SELF, 0.0F, Animation.ABSOLUTE, deltaY);
            
            translaionAnim.setDuration(ANIMATION_DURATION);
            translaionAnim.setStartOffset(i * STAGGER_DELAY);
            
            animSet.addAnimation(translaionAnim);
            
            if (i + 1 == getItemCount()) {
                animSet.setAnimationListener(this);
            }
            animSet.setZAdjustment(Animation.ZORDER_BOTTOM);
            animSet.setFillAfter(true);
            item.startAnimation(animSet);
        }

        
        RotateAnimation rotateAnim = new RotateAnimation(90.0F, 45.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnim.setDuration(ANIMATION_DURATION);
        rotateAnim.setStartOffset(STAGGER_DELAY);
        rotateAnim.setFillAfter(true);
        if (centerImage != null) {
            centerImage.startAnimation(rotateAnim);
        }
	}
	
	/** 
	 * <pre>
	 * 가로, 세로 사이즈 얻기
	 * </pre>
	 * @param view 크기를 잴 뷰
	 * @return [가로, 세로]
	 */
    private int[] measureView(View view) {
        int[] dim = new int[2];

        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // An explicit pixel size in the layout params wins over the measured size. MATCH_PARENT
        // and WRAP_CONTENT fall back to measuring with no constraint.
        dim[0] = (view.getLayoutParams().width != ViewGroup.LayoutParams.MATCH_PARENT && view.getLayoutParams().width != ViewGroup.LayoutParams.WRAP_CONTENT)
                ? view.getLayoutParams().width
                : view.getMeasuredWidth();
        dim[1] = (view.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT && view.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT)
                ? view.getLayoutParams().height
                : view.getMeasuredHeight();

        return dim;
    }

    /**
     * 아이템 사이의 각도를 계산합니다.
     */
    private void computeAngleStep() {
        // With fewer than 2 items the previous angleStep is kept, which starts at 45.
        int cnt = getItemCount() - 1;
        if (cnt < 1) {
            return;
        }
        
        // endAngle 과 startAngle 의 차이값을 (아이템 개수 - 1)로 나눠서 step을 결정한다. 
        angleStep = (endAngle - startAngle) / (getItemCount() - 1);
    }

    /**
     * 아이템의 위치를 pointBuffer 에 계산한다. 
     * @param position 포지션 
     */
    private void positionItem(int position) {
    	// matrix 계산을 위한 버퍼 
        pointBuffer[0] = centerX + radius;
        // Starts one radius to the right of the center, then rotates around the center. On screen,
        // with y pointing down, positive degrees turn clockwise: 90 degrees with radius 250 and
        // center (500,800) gives (500,1050).
        pointBuffer[1] = centerY;

        // When start equals end, items lie on one line at distances radius, 2*radius and so on,
        // turned by startAngle.
        if (angleStep == 0) {
            // 각도 간격이 0 이면 직선으로 배치
            pointBuffer[0] += (radius * position);
            rotationMatrix.setRotate(startAngle, centerX, centerY);
        } else {
            rotationMatrix.setRotate(startAngle + (angleStep * position), centerX, centerY);
        }
        rotationMatrix.mapPoints(pointBuffer);
    }

    /**
     * 마지막 아이템의 애니메이션이 끝날 때 호출 
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        animating = false;
        if (dismissWhenDone) { // 접기 애니메이션이 끝나면 팝업을 닫는다.
            // The dismiss is posted so it runs after this animation callback has returned.
            anchorView.post(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                }
            });
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * popup window의 표시 여부를 반환
     * @return 표시 여부 
     */
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 메뉴를 펼치거나 닫는 애니매이션 처리 
     * @param isExpand true 면 펼치고 false 면 접는다 
     */
    public void setExpanded(boolean isExpand) {
    	
    	// Requests made while an animation runs in the shown popup are ignored.
    	if(isBusy()) {
    		return;
    	}

        if (isExpand) {
        	expand();
        } else {
        	collapse();
        }
    }
    
    /**
     * 해제할 때 
     */
    public void dismiss() {
    	// Clears the listener so no later item clicks are reported. Any open popup closes without
    	// the collapse animation.
    	itemClickListener = null;
		
    	if(popupWindow != null) {
    		if(popupWindow.isShowing()) {
    			popupWindow.dismiss();
    		}
    	}
    }
}
