package com.ixriren.android.memo.listener;

/**
 * Receives state changes raised while drawing: whether an object changed and whether undo is now
 * possible.
 */
public interface StateListener {
	
	/**
	 * 그림이 발생할 때 상태 변화시 콜백 
	 */
	public void onStatesChanged(boolean changedObject, boolean undoEnabled);
}
