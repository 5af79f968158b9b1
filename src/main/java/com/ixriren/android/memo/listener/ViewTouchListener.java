package com.ixriren.android.memo.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Receives touches on views other than the pen and eraser tools.
 */
public interface ViewTouchListener {
	
	/**
	 * 펜, 지우개 도구 이외의 뷰 객체 터치 이벤트 발생시
	 * @param view 타치된 뷰 객체
	 * @param event 터치 이벤트
	 */
	public boolean onViewTouch(View view, MotionEvent event);
}
