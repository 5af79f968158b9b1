package com.ixriren.bizbox.next.tab.core.base;

/**
 * 현재 탭을 닫거나, 새로운 탭을 여는 인터페이스
 */
public interface TabListener {
	
	/**
	 * isClose tells whether the current tab closes while the target fragment opens.
	 */
	BaseFragment onOpen(BaseFragment targetFragment, boolean isClose);
	void onRefresh();
	void onClose();
}
