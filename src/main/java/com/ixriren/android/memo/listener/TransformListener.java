package com.ixriren.android.memo.listener;

import android.graphics.Matrix;

/**
 * Receives image transforms and the end of an area selection.
 */
public interface TransformListener {
	
	/**
	 * 이미지 변환시 콜백 
	 * 
	 * @param matrix 변경되는 행렬
	 */
	public void onTransform(Matrix matrix);
	
	/**
	 * 영역 선택 해제 시 콜백
	 */
	public void onReset();
	
}
