package com.ixriren.bizbox.next.tab.view.datewheel;

/**
 * Fires when the selected time is changed
 */
public interface TimeChangedListener {

  /**
   * Fires after changing the current item
   *
   * @param time HHmm
   */
  void onTimeChanged(String time);
}
