package com.ixriren.bizbox.next.tab.view;

/**
 * 리스트 스크롤 상태 리스너: 스크롤 중이면 onExpandChanged(true), 멈추면 onExpandChanged(false)
 */
public interface CustomScrollStateListener extends OnExpandListener {
}
