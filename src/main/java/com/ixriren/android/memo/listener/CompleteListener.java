package com.ixriren.android.memo.listener;

/**
 * Called once a drawing action such as pen or eraser is finished.
 */
public interface CompleteListener {
	
	/**
	 * 그림 작업(펜, 지우개 등)이 완료되었을 때 콜백 
	 */
	public void onComplete();
}
