package com.ixriren.bizbox.next.tab.view.datewheel;

public interface TimeScrollListener {

  /**
   * Fires after a wheel has finished scrolling
   *
   * @param time HHmm
   */
  void onTimeScroll(String time);
}
